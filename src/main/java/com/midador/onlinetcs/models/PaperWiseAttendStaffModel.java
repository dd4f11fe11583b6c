/*
 * Serializable staff-side attendance summary for one student.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class PaperWiseAttendStaffModel implements Serializable {
    public int Attendance;
    public int TotalHour;
    public String RegisterNo;
    public String StudentName;
}
