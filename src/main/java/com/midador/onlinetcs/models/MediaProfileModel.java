/*
 * Media item holding a user's image, name and post body; getType returns 1.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class MediaProfileModel extends SuperMediaModel implements Serializable {

    public String userImage;
    public String userName;
    public String postBody;

    @Override
    public int getType() {
        return 1;
    }
}
