/*
 * Serializable incident entry whose constructor sets all five fields: an int type, a name, a
 * description, and the date and time as text.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class IncidentModel implements Serializable {
    public String incidentDate;
    public String incidentTime;
    public int incidentType;
    public String incidentName;
    public String incidentDescription;

    public IncidentModel(int incidentType,String name,String description,String date, String time){
        this.incidentType = incidentType;
        this.incidentName = name;
        this.incidentDescription = description;
        this.incidentDate = date;
        this.incidentTime = time;
    }
}
