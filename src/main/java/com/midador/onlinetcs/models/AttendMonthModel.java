/*
 * Serializable month summary with ids and year, plus working-day and attendance totals held as
 * doubles so they can be fractional.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class AttendMonthModel implements Serializable {
    public String shortName;
    public int id;
    public String Nmonth;
    public int WMonthID;
    public int WYear;
    public double WorkingDays;
    public double TotalAttendance;
    public int SemesterYearStudentID;
    public int CourseSemesterYearID;
}
