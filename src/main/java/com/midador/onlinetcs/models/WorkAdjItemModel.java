/*
 * One row from getWorkAdjustableGroupList; isMarked and isSelected are plain booleans that default
 * to false.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class WorkAdjItemModel implements Serializable {
    public String ClassDescription;
    public String PaperName;
    public int PaperNameID;
    public boolean isMarked;
    public boolean isSelected;
    public int CourseSemesterYearID;
}
