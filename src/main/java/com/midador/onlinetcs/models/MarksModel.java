/*
 * Serializable assessment result: item, date and attendance text, maximum and obtained marks as
 * doubles, and the best mark as text.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class MarksModel implements Serializable {
    public String AssessmentItem;
    public String AssessmentDate;
    public String Attendance;
    public double Maximum;
    public double MarkObtained;
    public String BestMark;
}
