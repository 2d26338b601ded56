/*
 * Holds a list of picture addresses and, in the nested HeadIcon, a single one; each accessor only
 * reads or replaces its field, null until set.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * Addresses of uploaded pictures.
 */
public class UploadResult {
    private List<String> img;

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    /**
     * Address of an uploaded avatar.
     */
    public static class HeadIcon {
        private String img;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
