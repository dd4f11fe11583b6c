/*
 * Serializable holder of an app version number and per-user access values stored as int codes,
 * plus a boolean for hour adjustment.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class AppPermissionModel implements Serializable {
    public int APP_VERSION;
    public int AccessID;
    public int AccessUserID;
    public int AccessTimeline;
    public int AccssTimelinePosting;
    public int AccssCanBlockDeletePost;
    public boolean Have_AdjustHour;
}
