/*
 * Holds one day's label, date and hour list; the list starts empty, never null.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;
import java.util.ArrayList;

public class AttendDayModel implements Serializable {
    public String day;
    public String date;
    public ArrayList<HourModel> hourModels = new ArrayList<>();
}
