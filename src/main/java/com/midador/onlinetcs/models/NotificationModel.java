/*
 * Serializable notification record with ids, a type, a title and a date.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class NotificationModel implements Serializable {
    public int NotifID;
    public int NotifType;
    public int NotifContentID;
    public int NotifGroupID;
    public String NotifTitle;
    public String NotifDate;

    /**
     * Arguments are taken in field order, so swapping two int arguments still compiles but stores
     * the wrong ids.
     */
    public NotificationModel(int nid,int ntype,int ncontentid,int groupid,String title,String date){
        NotifID = nid;
        NotifType = ntype;
        NotifContentID = ncontentid;
        NotifGroupID = groupid;
        NotifTitle = title;
        NotifDate = date;
    }
}
