package evvolin.com.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One "please wait" dialog per screen: showLoading shows it with a message (or changes the message of the one
 * shown), dismiss closes it.
 */
public class ProgressDialogUtil {

    private static final Map<Activity, ProgressDialog> DIALOGS = new WeakHashMap<>();

    public static void showLoading(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ProgressDialog dialog = DIALOGS.get(activity);
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            DIALOGS.put(activity, dialog);
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        ProgressDialog dialog = DIALOGS.remove(activity);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
