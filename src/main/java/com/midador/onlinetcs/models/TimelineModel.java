package com.midador.onlinetcs.models;

import java.io.Serializable;

/**
 * Serializable timeline post with text, status, type, account type, creation date, ids and like
 * count.
 */
public class TimelineModel implements Serializable {
    public String TimeLinePostText;
    public String TimeLineStatus;
    public String TimeLineType;
    public String TimeLineAccountType;
    public String CreatedDate;
    public int TimeLineID;
    public String TimeLineDescription;
    public int TimeLineAccountID;
    public int TimeLineLike;
}
