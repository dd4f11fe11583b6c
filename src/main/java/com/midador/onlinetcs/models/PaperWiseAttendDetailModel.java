/*
 * Serializable attendance detail for one hour on a day, with its counts as ints.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class PaperWiseAttendDetailModel implements Serializable {
    public String dayname;
    public int hour;
    public String AttendanceDate;
    public int MaximumHour;
    public int Attendance;
}
