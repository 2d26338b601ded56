/*
 * Stand-in for Android-PickerView 3.x (here under com.bigkoo.pickerview2, not served): an item shown by its text.
 */
package com.bigkoo.pickerview2.model;

public interface IPickerViewData {
    String getPickerViewText();
}
