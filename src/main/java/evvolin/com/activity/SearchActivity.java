/*
 * Looks up orders matching an order number passed in by the launching screen. onCreate sets the
 * title bar and then calls initData, which reads the token, sign, timestamp and order_no extras
 * into this class's own fields. It builds a new parameter map with these values and orderType,
 * posts it to the order list endpoint, and logs either the error or the raw reply.
 */
package evvolin.com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.aause.models.test;
import evvolin.com.adapter.AllOrderAdapter;
import evvolin.com.utils.SPUtils;

import okhttp3.Call;

public class SearchActivity extends BaseActivity {
    private static final String TAG = "SearchActivity";
    private TextView search_bar_tv;
    private TextView item_search;
    private ListView mlistview;
    private test t;
    private AllOrderAdapter mAdapter;

    /**
     * These fields hide the inherited ones of the same names. initData reads them, and the order
     * number, from the extras, as the other screens of this package do.
     */
    private String token;
    private String sign;
    private String timestamp;

    /**
     * Filled from the order_no extra and sent as the search key.
     */
    private String order_no;
    /**
     * Never assigned in this class, so it keeps the int default and is sent as "0".
     */
    private int orderType;

    /**
     * Also hides the inherited intent field; initData stores getIntent() here.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searchlist);

        initTitle();
        initData();
    }

    private void initData() {

        // A new map is built for each call, so no values carry over from the inherited params map.
        Map<String, String> map = new HashMap<String, String>();

        intent = getIntent();
        token = intent.getStringExtra("token");
        sign = intent.getStringExtra("sign");
        timestamp = intent.getStringExtra("timestamp");
        order_no = intent.getStringExtra("order_no");
        SPUtils.getToken(this, token);
        map.put("sign", sign);
        map.put("token", token);
        map.put("timestamp", timestamp);
        // String.valueOf turns the int into text because the request parameters are all strings.
        map.put("orderType", String.valueOf(orderType));
        map.put("order_no", order_no);

        OkHttpUtils.post().url("https://mall.example/wladmin/order_list").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "请求失败e-------" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is only logged; nothing here parses it or fills the list view.
                Log.i(TAG, "请求成功response-------" + response);
            }
        });
    }

    /**
     * Calls the base implementation first, then looks up the search bar, search item and list
     * view.
     */
    @Override
    protected void initView() {
        super.initView();
        search_bar_tv = (TextView) findViewById(R.id.search_bar_tv);
        item_search = (TextView) findViewById(R.id.item_search);
        mlistview = (ListView) findViewById(R.id.search_lv);
    }

    /**
     * Sets the search title and makes the back icon close the screen.
     */
    private void initTitle() {
        TextView title_txt = ((TextView) findViewById(R.id.title_txt));
        title_txt.setText(R.string.search);
        ImageView back_iv = ((ImageView) findViewById(R.id.back_iv));
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.this.finish();
            }
        });
    }
}
