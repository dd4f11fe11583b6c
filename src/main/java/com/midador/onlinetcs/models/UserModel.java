/*
 * A serializable holder for a user's numeric IDs and text values such as ApiKey; the ints default
 * to zero and the strings to null until assigned.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class UserModel implements Serializable {
    public int ID;
    public int InstitutionID;
    public int DepartmentID;
    public int GroupID;
    public int ParentID;
    public int StaffID;
    public int AcademicYearID;

    public String UserID;
    public String ApiKey;
    public String UserImage;
    public String Portaltype;
    public String Name;
}
