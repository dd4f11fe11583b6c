/*
 * Counts for one paper inside a WorkloadModel's PaperList; each int count starts at zero and each
 * String starts at null until assigned.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class WorkloadItemModel implements Serializable {
    public int staffid;
    public int  CourseSemesterYearID;
    public int Practicalcnt ;
    public int classcnt ;
    public  int Compcnt;
    public String AttendanceStatus;
    public String PaperName;
    public String SubjectComponentName;
    public String  HourStatus;
    public int workLoadCnt;
}
