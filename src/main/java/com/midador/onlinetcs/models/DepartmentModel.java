/*
 * Serializable department id and name set by the constructor; toString returns the name.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class DepartmentModel implements Serializable {
    public int DepartmentID;
    public String DepartmentName;

    public DepartmentModel(int id,String name){
        DepartmentID = id;
        DepartmentName = name;
    }

    @Override
    public String toString() {
        return DepartmentName;
    }
}
