package com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces;

/**
 * A row of one picker level was chosen; auto is true when the picker set it itself, not the user.
 */
public interface OnOptionsSelectedListener {
    void onOptionsSelected(int index, boolean auto);
}
