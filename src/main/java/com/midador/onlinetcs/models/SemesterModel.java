/*
 * Serializable semester entry whose constructor sets SemesterYearID and shortName.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class SemesterModel implements Serializable {
    public int SemesterYearID;
    public String shortName;

    public int SemeteryearStudentID;
    public String SemesterName;
    /**
     * This is a separate field from shortName, differing only in case; the constructor and
     * toString use only shortName.
     */
    public String ShortName;

    public SemesterModel(int id,String shortname){
        SemesterYearID = id;
        shortName = shortname;
    }
    @Override
    public String toString() {
        return shortName;
    }
}
