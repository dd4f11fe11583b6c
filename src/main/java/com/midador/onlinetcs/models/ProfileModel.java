/*
 * Serializable staff profile with contact details, joining date, names, grade and photo.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class ProfileModel implements Serializable {
    public String Phone;
    public String Email;
    public String JoiningDt;
    public String StaffName;
    public String ShortName;
    public String DisplayName;
    public String GradeName;
    public String StaffPhoto;
}
