/*
 * Stand-in for Android-PickerView 3.2 (renamed here to com.bigkoo.pickerview2, not served): an item of an
 * options picker that gives its own row text.
 */
package com.bigkoo.pickerview2.model;

public interface IPickerViewData {
    String getPickerViewText();
}
