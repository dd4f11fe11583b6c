/*
 * Serializable calendar-day record with ids, holiday text, date parts, weekday name and flags;
 * isHoliday is a string and today is an int.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class CalanderModel implements Serializable {
    public int CalendarID;
    public int AcademicYearID;
    public  String Holiday;
    public  String Remarks;
    public  String Month;
    public  String YEAR;
    public  int DAY;
    public String CalendarDateS;
    public  String DaysName;
    public String isHoliday;
    public int today;
}
