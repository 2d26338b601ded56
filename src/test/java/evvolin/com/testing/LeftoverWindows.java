package evvolin.com.testing;

import android.view.View;
import android.view.WindowManagerGlobal;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Before each test sets the app up, closes the windows earlier tests left open: the app's countdown threads go on
 * ticking into their views, and a redraw of those would otherwise run inside the next test's set-up.
 */
public class LeftoverWindows implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }
}
