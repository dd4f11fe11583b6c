/*
 * Serializable, cloneable description of one timetable hour: subject, class, room, batch, ids for
 * timetable group, class and period, a freeze flag and edit permission. The constructors set only
 * the hour, course and day names, and optionally hourType.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class HourModel implements Serializable,Cloneable {

    public int id;
    public String hourName;
    public String courseName;
    public String dayName;
    public String shortName;
    public String PaperName;
    public String PeriodOrder;
    public String Period;
    public String ClassName;
    public String MarkedStaff;
    public String AdjustmentDate;
    public short PaperNameID;
    public String RoomName;
    public boolean IsBatch;
    public int PaperBatchID;
    public String PaperBatch;
    public int TimeTableGroupID;
    public int CourseSemesterYearID;
    public int PeriodNo;
    public String StrCourseSemesterYearID;
    public int freeze;
    public String currentDate;
    public boolean CanEdit = false;
    public int DayPeriodID;
    public String hourType;
    public HourModel(String hr,String course,String day){
        hourName = hr;
        courseName = course;
        dayName = day;
    }

    public HourModel(String hr,String course,String day,String hourType){
        hourName = hr;
        courseName = course;
        dayName = day;
        this.hourType = hourType;
    }

    /**
     * Makes a shallow copy through Object.clone, copying every field value. The copy shares the
     * same String objects, which is harmless because they are immutable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
