/*
 * Serializable staff-and-department record with name, code and display text, plus an int code and
 * a priority.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class DepartmentModelGen implements Serializable {
    public String StaffName;
    public String StaffCode;
    public String DisplayName;
    public String Description;
    public String ShortName;
    public int Code;
    public int Priority;
}
