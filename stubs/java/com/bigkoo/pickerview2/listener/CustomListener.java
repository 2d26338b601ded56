/*
 * Stand-in for Android-PickerView 3.2 (com.bigkoo.pickerview2, not served): told the picker's own layout (see
 * TimePickerView.Builder.setLayoutRes) once it is made, so the app can wire its buttons.
 */
package com.bigkoo.pickerview2.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
