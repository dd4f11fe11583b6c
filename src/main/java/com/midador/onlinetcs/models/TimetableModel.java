/*
 * Groups one day's slots under DayName; Timetable stays null until it is assigned.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;
import java.util.List;

public class TimetableModel implements Serializable {
    public String DayName;
    public List<TimetableItemModel> Timetable = null;
}
