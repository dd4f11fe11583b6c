/*
 * Serializable attendance date with its detail rows; Details stays null until assigned.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;
import java.util.ArrayList;

public class PaperWiseAttendModel implements Serializable {
    public String AttendanceDate;
    public ArrayList<PaperWiseAttendDetailModel>Details;
}
