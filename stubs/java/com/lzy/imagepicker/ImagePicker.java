/*
 * Stand-in for lzy ImagePicker 0.6 (com.lzy.widget:imagepicker, not served): the shared settings of the image
 * picker screen (ui.ImageGridActivity) and the result it returns.
 */
package com.lzy.imagepicker;

public class ImagePicker {

    /** Result code of the picker screen when images were picked. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Extra of the result: ArrayList of bean.ImageItem. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private boolean crop = true;

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Whether a single picked image is cut to a centred square before it is returned. */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}
