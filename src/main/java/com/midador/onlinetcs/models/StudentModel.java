/*
 * Serializable student record combining contact and enrollment details, course and semester names,
 * ids, register number, photo, parent name and attendance with its total hours.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class StudentModel implements Serializable {
    public int ID;
    public String Address1;
    public String Address2;
    public String Address3;
    public String Phone;
    public String Mobile;
    public String Email;
    public String EnrollmentDate;
    public String SemesterName;
    public String Religion;
    public String CourseName;
    /**
     * Both counts are ints that default to 0 until set, so a ratio of Attendance to TotalHour
     * needs TotalHour checked for zero first.
     */
    public int Attendance;
    public int SemesterYearstudentID;
    public int CourseSemesterYearID;
    public int StudentID;
    public String Image;
    public String ParentName;
    public String Semester;
    public String RegisterNo;
    public String StudentName;
    public int TotalHour;
}
