package cn.beldarix.auctionsystem.feature.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview2.lib.WheelView;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the "mine" tests share: following the screens' intents, tapping by text, lists' rows and the region picker. */
final class Screens {

    private Screens() {
    }

    /** Hands the finished child's result back to the screen that started it for a result. */
    static void result(Activity from, Activity child) {
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The screen's views of a type, in layout order. */
    static <V extends View> List<V> all(Activity activity, Class<V> type) {
        List<V> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    /** Taps the shown view with this text (a button the layout wires with android:onClick). */
    static void tap(Activity activity, String text) {
        for (TextView view : all(activity, TextView.class)) {
            if (view.isShown() && text.equals(view.getText().toString())) {
                view.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("nothing shows " + text);
    }

    /** The list's rows as laid out now. */
    static List<View> rows(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, Math.max(list.getMeasuredHeight(), 4000));
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** In the region picker over the screen, chooses province, city and district by position and confirms. */
    static void pickRegion(Activity activity, int... positions) {
        List<WheelView> wheels = all(activity, WheelView.class);
        for (int i = 0; i < positions.length; i++) {
            shadowOf(wheels.get(i)).performItemClick(positions[i]);
        }
        tap(activity, "确定");
    }

    private static <V extends View> void collect(View view, Class<V> type, List<V> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }
}
