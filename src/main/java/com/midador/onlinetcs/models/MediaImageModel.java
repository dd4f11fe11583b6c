/*
 * Image media item with its poster's profile and image URL; getType returns 2.
 */
package com.midador.onlinetcs.models;

import java.io.Serializable;

public class MediaImageModel extends SuperMediaModel implements Serializable {
    public MediaProfileModel userInfo;
    public String imageUrl;

    @Override
    public int getType() {
        return 2;
    }
}
