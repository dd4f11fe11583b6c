/*
 * Class id and description; toString returns the description, or null if unset.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class ClassModel implements Serializable {
    public int CourseSemesterYearID;
    public String ClassDescription;

    @Override
    public String toString() {
        return ClassDescription;
    }
}
