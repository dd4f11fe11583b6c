/*
 * Text media item with ids, author, date, text, profile image and like data; getType returns 3,
 * distinct from the other media types.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class MediaTextModel extends SuperMediaModel implements Serializable {
    public int id;
    public int accountID;
    public int groupID;

    public String userName;
    public String cdate;
    public String textData;
    public String  profileImage;

    public int likeCount;
    public int hasLike;

    @Override
    public int getType() {
        return 3;
    }
}
