/*
 * Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview2): hands a custom picker layout to the caller to wire.
 */
package com.bigkoo.pickerview2.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
