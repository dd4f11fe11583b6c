/*
 * One timetable slot, nested in TimetableModel; its Integer IDs can be null, unlike int fields,
 * which default to zero.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class TimetableItemModel implements Serializable {
    public String PaperName;
    public Integer PeriodID;
    public Integer DayID;
    public String PaperCode;
    public String Period;
    public String DayName;
    public String ClassName;
    public String PeriodOrder;
}
