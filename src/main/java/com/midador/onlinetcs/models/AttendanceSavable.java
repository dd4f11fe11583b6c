/*
 * Serializable batch of attendance entries for one staff member, class, paper, date and hour.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendanceSavable implements Serializable {
    public int StaffID;
    public int CourseSemesteryearID;
    public int PaperBatchID;
    public int PaperID;
    public String AttendanceDate;
    public int HourNo;
    public int DayPeriodID;
    public int TimeTableGroupID;
    /**
     * This field is not initialised, so it stays null until a list is assigned.
     */
    public ArrayList<AttendancePojo>AttendanceList;
}
