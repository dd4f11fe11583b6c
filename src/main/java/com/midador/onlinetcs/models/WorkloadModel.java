/*
 * A workload summary that getWorkLoad returns in a list; PaperList starts as an empty ArrayList,
 * so it is not null unless it is replaced.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;
import java.util.ArrayList;

public class WorkloadModel implements Serializable {
    public String StaffName;
    public String ClassName;
    public int TotalWorkLoadCount;
    public int ClassCount;
    public ArrayList<WorkloadItemModel> PaperList= new ArrayList<WorkloadItemModel>();
}
