/*
 * Stand-in for lzy NineGridView 0.2 (com.lzy.widget:ninegridview, not served): one image to preview, by the
 * URL (or path) of its thumbnail and of its full-size picture.
 */
package com.lzy.ninegrid;

import java.io.Serializable;

public class ImageInfo implements Serializable {

    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
