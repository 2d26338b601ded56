/*
 * Lets a user hand over an order by its number. onCreate reads the token, sign and timestamp
 * extras from the launching intent into fields inherited from BaseActivity, saves the token with
 * SPUtils, and wires the title bar and the confirm button. Each confirm click trims the typed
 * number and, if it is not blank, puts all four values into the inherited params map and posts it
 * to the transfer endpoint. The reply's status decides the outcome: 0 toasts success and closes
 * the screen, 1000 toasts that no such order exists, and unparsable JSON toasts a retry message.
 */
package evvolin.com.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import evvolin.com.R;
import evvolin.com.utils.SPUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 交接功能
 * */
public class IntoOrderNumberActivity extends BaseActivity {
    private static final String TAG = "IntoOrderNumberActivity";
    private EditText edit_ordernumber;
    private Button btn_queren;
    /**
     * Overwritten on every confirm click with the trimmed text, so it always holds the most recent
     * attempt.
     */
    private String order_number;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate------------------");
        setContentView(R.layout.activity_intoorder_number);

        intent = getIntent();
        // getStringExtra returns null for a missing extra, and that null is what later goes into
        // the request parameters.
        token = intent.getStringExtra("token");
        sign = intent.getStringExtra("sign");
        timestamp = intent.getStringExtra("timestamp");

        SPUtils.putToken(getApplicationContext(), token);

        initTitle();
        edit_ordernumber = ((EditText) findViewById(R.id.edit_ordernumber));
        btn_queren = ((Button) findViewById(R.id.btn_queren));

        btn_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first makes input such as "   " count as empty, so whitespace alone
                // shows the prompt toast and sends nothing.
                order_number = edit_ordernumber.getText().toString().trim();
                Log.e(TAG, "order_number-------" + order_number);

                if (order_number == null || order_number.toString().trim().equals("")) {
                    Toast.makeText(IntoOrderNumberActivity.this, R.string.ordernumber, Toast.LENGTH_SHORT).show();
                } else {
                    SPUtils.getToken(IntoOrderNumberActivity.this, token);

                    // The map is inherited and kept between clicks; put replaces the value for an
                    // existing key, so a second click resends the same credentials with the newly
                    // typed order_no.
                    params.put("sign", sign);
                    params.put("token", token);
                    params.put("timestamp", timestamp);
                    params.put("order_no", order_number);

                    // The callback runs once the request completes, so the screen stays open and
                    // the button stays active while the request is in flight.
                    OkHttpUtils.post().tag(this).url("https://mall.example/wladmin/transfer").params(params).build().execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Network or HTTP failures only log and toast; the screen stays open
                            // so the user can press confirm again.
                            Log.e(TAG, "请求失败response-------" + e);
                            Toast.makeText(IntoOrderNumberActivity.this, "请求失败，请重试", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e(TAG, "请求成功response-------" + response);
                            JSONObject json = null;
                            try {
                                json = new JSONObject(response);

                                // getInt and getString throw JSONException when a key is missing
                                // or has the wrong type, which lands in the catch below along with
                                // malformed JSON.
                                int status = json.getInt("status");
                                String msg = json.getString("msg");

                                // Only 0 and 1000 are handled; any other status produces no toast
                                // and leaves the screen as it is.
                                if (status == 0) {
                                    Toast.makeText(IntoOrderNumberActivity.this, "交接成功……" + msg, Toast.LENGTH_SHORT).show();
                                    IntoOrderNumberActivity.this.finish();
                                } else if (status == 1000) {
                                    Toast.makeText(IntoOrderNumberActivity.this, "查无此单……" + msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(IntoOrderNumberActivity.this, "返回数据异常，请重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the title text and makes the back icon close the screen.
     */
    private void initTitle() {
        TextView title_txt = ((TextView) findViewById(R.id.title_txt));
        title_txt.setText(R.string.intoorder);
        ImageView back_iv = ((ImageView) findViewById(R.id.back_iv));
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntoOrderNumberActivity.this.finish();
            }
        });
    }
}
