/*
 * A per-staff tally of total, marked and unmarked hours, sent back as a list by
 * getStaffUnmarkedHours.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class UnmarkedStaffModel implements Serializable {
    public int TotalHour ;
    public int MarkedCount;
    public int StaffID;
    public int UNMarkedCount;
    public String Department;
    public String StaffName;
    public String StaffPhoto;
}
