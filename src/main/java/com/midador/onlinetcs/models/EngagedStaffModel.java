/*
 * Serializable record of a staff member's engagement: id, name, photo, day, period, paper, class
 * and priority.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class EngagedStaffModel implements Serializable{
public   int StaffID;
public String StaffName;
public String  StaffPhoto;
public String DayName;
public String Period;
    public String PaperDescription;
    public String ClassDescription;
    public int Priority;
}
