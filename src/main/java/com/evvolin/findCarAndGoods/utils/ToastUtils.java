/*
 * Shows short toast messages, mostly through one shared Toast whose view is the custom
 * toast_custom layout, with a separate centered standard toast for resource ids.
 */
package com.evvolin.findCarAndGoods.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvolin.findCarAndGoods.R;

public class ToastUtils {

    public static Toast toast;

    public static void showToast(Context context, String msg) {
        // A null context returns silently, showing nothing.
        if (context == null) {
            return;
        }
        showToastCustom(context, msg);
    }

    private static void showToastCustom(Context context, String msg) {
        Context appContext = context.getApplicationContext();
        // A new view is inflated on every call and set on the shared toast, so each message gets
        // its own view inside the same toast object.
        View view = LayoutInflater.from(appContext).inflate(R.layout.toast_custom, null);
        TextView textView = view.findViewById(R.id.tipTextView);
        textView.setText(msg);
        if (toast == null) {
            // The shared toast holds only the application context, so no activity is kept alive
            // after it closes.
            toast = new Toast(appContext);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToastCustom(context, context.getResources().getString(resId));
    }

    public static void showToastCenter(Context context, int resId) {
        if (context == null) {
            return;
        }
        // a fresh toast so the given text is shown, not a previous message
        toast = Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT);
        // Centered with a 10 pixel offset on each axis; this toast becomes the shared one, so the
        // next custom toast reuses it with its own view.
        toast.setGravity(Gravity.CENTER, 10, 10);
        toast.show();
    }
}
