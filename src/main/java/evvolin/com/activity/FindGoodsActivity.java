/*
 * Empty activity: calls only the superclass onCreate and sets no layout, so it displays a blank
 * window.
 */
package evvolin.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

public class FindGoodsActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
