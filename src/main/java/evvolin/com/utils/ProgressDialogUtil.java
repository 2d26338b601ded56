/*
 * Keeps at most one ProgressDialog per activity. A repeated showLoading reuses that dialog and
 * only changes its message. dismiss removes the entry and closes the dialog if it is showing.
 */
package evvolin.com.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * One "please wait" dialog per screen: showLoading shows it with a message (or changes the message of the one
 * shown), dismiss closes it.
 */
public class ProgressDialogUtil {

    /**
     * Keys and values are both weak. An entry drops out once its activity is collected, and a
     * collected dialog is rebuilt on the next show.
     */
    private static final Map<Activity, WeakReference<ProgressDialog>> DIALOGS = new WeakHashMap<>();

    public static void showLoading(Activity activity, String message) {
        // For a null or finishing activity the call does nothing, and no dialog is created.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<ProgressDialog> ref = DIALOGS.get(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            DIALOGS.put(activity, new WeakReference<>(dialog));
        }
        dialog.setMessage(message);
        dialog.show();
    }

    public static void dismiss(Activity activity) {
        // The entry is removed even when the dialog is no longer showing, so the next showLoading
        // starts with a new dialog.
        WeakReference<ProgressDialog> ref = DIALOGS.remove(activity);
        ProgressDialog dialog = ref == null ? null : ref.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
