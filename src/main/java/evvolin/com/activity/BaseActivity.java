package evvolin.com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the logistics manager's plain screens: the manager's token, sign and timestamp (read by
 * the screens from their extras), a Gson for the replies and a map for request parameters. The
 * screen in front is kept in activity, so another screen can start an activity for a result on it.
 */
public class BaseActivity extends Activity {

    public static Activity activity;

    protected String token;
    protected String sign;
    protected String timestamp;
    protected String wid;
    protected Intent intent;
    protected Gson gson = new Gson();
    protected Map<String, String> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    /**
     * Looks up the views; screens that have any override it, calling super.
     */
    protected void initView() {
    }
}
