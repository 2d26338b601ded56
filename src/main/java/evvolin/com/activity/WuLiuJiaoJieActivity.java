/*
 * Bare activity whose creation only delegates to its platform superclass; it sets no layout or
 * listeners.
 */
package evvolin.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class WuLiuJiaoJieActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
