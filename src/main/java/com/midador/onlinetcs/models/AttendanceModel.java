/*
 * Serializable per-student attendance row in which isPresent is an int code rather than a boolean.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class AttendanceModel implements Serializable {
    public int SemesterYearstudentID;
    public int StudentID;
    public String StudentName;
    public String ClassDescription;
    public String ClassRollNo;
    public int AttendanceDetailID;
    public int isPresent;
}
