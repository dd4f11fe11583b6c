/*
 * Serializable staff record with id, names, title, sex, marital and status codes, dates,
 * department and photo.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class StaffModel implements Serializable {
    public int StaffID;
    public String  StaffName;
    public String  Title;
    public String  Sex;
    public int MaritalStatus;
    public String  dateofB;
    public String  joinDt;
    public String  ShortName;
    public String  Department;
    public int Status;
    public String  StaffPhoto;
}
