/*
 * Serializable parent profile with contact details, relation, occupation, name and photo path.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class ParentProfileModel implements Serializable {
    public int ParentID;
    public String Address1;
    public String Address2;
    public String Address3;
    public String Mobile;
    public String Email;
    public String Relation;
    public String Occupation;
    public String ParentName;
    public String PhotoPath;
}
