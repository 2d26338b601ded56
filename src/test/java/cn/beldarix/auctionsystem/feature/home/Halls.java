package cn.beldarix.auctionsystem.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import evvolin.com.R;

import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the halls, lots, companies and search share: starting screens, reading rows and texts. */
final class Halls {

    private Halls() {
    }

    static <T extends Activity> T start(Class<T> screen, String key, String value) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(key, value)).setup().get();
    }

    /** The next intent the activity started, checked to open screen. */
    static Intent opened(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Taps 确认缴纳 and enters the pay password in the ShuRuMiMa it opens (giving up with Back when it is refused),
     * handing the answer back to the deposit screen as Android does.
     */
    static void payDeposit(JnBzjAct deposit, String password) {
        deposit.findViewById(R.id.tv_pay).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(deposit).getNextStartedActivityForResult();
        assertEquals(ShuRuMiMa.class.getName(), asked.intent.getComponent().getClassName());
        ShuRuMiMa entry = Robolectric.buildActivity(ShuRuMiMa.class, asked.intent).setup().get();
        ((TextView) ((ViewGroup) entry.findViewById(R.id.edit)).getChildAt(0)).setText(password);
        if (!entry.isFinishing()) {
            entry.onBackPressed();
        }
        shadowOf(deposit).receiveResult(asked.intent, shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
    }

    /** Waits until the list holds count rows. */
    static void rows(AdapterView<?> list, int count) {
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
    }

    /** Row i of a list or grid as its adapter makes it (with its listeners). */
    static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The texts of one view of every row, in order. */
    static String column(AdapterView<?> list, int id) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.append(i == 0 ? "" : ",").append(text(row(list, i), id));
        }
        return texts.toString();
    }

    /** The view showing exactly this text (for views the code names by an android:onClick handler only). */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
