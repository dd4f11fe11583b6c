/*
 * Serializable attendance entry for one student, filled in one step by its constructor.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class AttendancePojo implements Serializable {
    public int SemesterYearstudentID;
    public int isPresent;
    public int AttendanceDetailID;

    /**
     * All three values are set here, and there is no no-argument constructor.
     */
    public  AttendancePojo(int SemesterYearstudentID,int isPresent,int AttendanceDetailID){
        this.SemesterYearstudentID=SemesterYearstudentID;
        this.isPresent=isPresent;
        this.AttendanceDetailID=AttendanceDetailID;
    }
}
