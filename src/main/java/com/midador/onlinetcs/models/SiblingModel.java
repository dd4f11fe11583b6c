/*
 * Serializable sibling student record with ids, register number, name, class and photo path.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class SiblingModel implements Serializable {
    public int StudentID;
    public int SemesterYearStudentID;
    public String  RegNo;
    public String  StudentName;
    public int CourseSemesterYearID;
    public String  ClassName;
    public String PhotoPath;
}
