/*
 * Serializable course id and name set by the constructor; toString returns the name.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class CourseModel implements Serializable {
    public int CourseID;
    public String CourseName;

    public CourseModel(int id,String name){
        CourseID = id;
        CourseName = name;
    }

    @Override
    public String toString() {
        return CourseName;
    }
}
