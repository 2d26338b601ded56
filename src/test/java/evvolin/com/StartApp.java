/*
 * Boots the app under Robolectric as a phone's launcher would and prints a text outline of its
 * first screen. It reseeds the server, asks the package manager for the manifest's launcher
 * activity, and builds that activity with the launcher intent. It then runs the main looper for
 * about three seconds, so that answers from background requests reach the views, and walks the
 * view tree.
 */
package evvolin.com;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import evvolin.com.testing.Drive;

/**
 * The start command (README): starts the app under Robolectric as a phone would, from the manifest's launcher,
 * with the server stand-in up, and prints what the first screen shows. Run by `mvn exec:exec@start`, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Drive.server();
        // Limiting the intent to the app's own package keeps other launchers out of the
        // resolution.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        System.out.println("Starting " + first.getName() + " (launcher)");
        // setClass turns the implicit launcher intent into one aimed at the resolved class, while
        // keeping its action and category.
        Activity activity = Robolectric.buildActivity(first, launcher.setClass(RuntimeEnvironment.getApplication(), first))
                .setup().get();
        // Idling every 50 ms for three seconds in wall-clock time lets network threads post their
        // results, and lets the main looper run them.
        long until = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        System.out.println("The screen shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println(indent + "[WebView] " + ((WebView) view).getUrl());
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Text is printed when present. An empty EditText shows its hint in parentheses
            // instead, and a view with neither is left out.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : view instanceof EditText && text.getHint() != null ? "(" + text.getHint() + ")" : "";
            if (!shown.isEmpty()) {
                System.out.println(indent + "[" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the parent's indent, so the output is a flat list in depth-first
            // order.
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}
