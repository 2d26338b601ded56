package com.evvolin.findCarAndGoods.view.SelectOptionPickerView.interfaces;

/**
 * An item the options picker shows by its own text.
 */
public interface OptionsViewData {
    String getPickerViewText();
}
