/*
 * Semester id and short name; toString returns the short name, or null if unset.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class SemesterRightModel implements Serializable {
    public int SemesterYearID;
    public String shortName;

    @Override
    public String toString() {
        return shortName;
    }
}
