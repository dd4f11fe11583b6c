/*
 * Serializable per-paper attendance summary for a student: paper ids and names, a percentage as a
 * float, and hour, present and absent counts.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class PaperWiseAttendStudentModel implements Serializable {
    public String  shortname;
    public int  PaperNameID;
    public String paperdescription;
    public float per;
    public int TotalHour;
    public int Attendance;
    public int TotalAbsent;
    public int SemesterYearStudentID;
}
