/*
 * Serializable paper with names, code, id, percentage and group data; toString returns PaperName,
 * or null if unset.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class PaperModel implements Serializable {
    public String ShortName;
    public String PaperName;
    public String PaperCode;
    public  int PaperNameID;
    public float Percentage;
    public int GroupID;
    public int SemesteryearStudentID;

    @Override
    public String toString() {
        return  PaperName;
    }
}
