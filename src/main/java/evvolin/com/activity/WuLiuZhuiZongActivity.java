/*
 * Screen that inflates its list layout and wires only the title bar: a fixed title string and a
 * back icon that finishes the activity.
 */
package evvolin.com.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evvolin.com.R;

public class WuLiuZhuiZongActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wuliuzhuizong_list);
        initTitle();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; before
     * that both lookups would return null.
     */
    private void initTitle() {
        TextView title_txt = ((TextView) findViewById(R.id.title_txt));
        title_txt.setText(R.string.complete);
        ImageView back = (ImageView) findViewById(R.id.back_iv);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
