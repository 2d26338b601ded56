/*
 * Serves as the manager home screen: it shows order counts by state and routes taps to order
 * entry, scanning, order lists, the profile screen, going back and logging out. initLayoutId,
 * initView, initEvent and setData override the base class. initEvent uses the views that initView
 * finds, so it has to run after it. setData and onResume both lead to loadData, which posts the
 * manager base parameters and writes five counters from the reply. onResume reloads only when the
 * need_refresh preference is non-empty and then clears it, so another screen can ask for exactly
 * one refresh by setting that flag.
 */
package evvolin.com.aause.activitys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvolin.findCarAndGoods.activitys.OrderListActivity;
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import evvolin.com.R;
import evvolin.com.aause.fragment.HomeFragment;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;
import evvolin.com.utils.SPUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class AdaminActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "AdaminActivity";

    private RelativeLayout writeorder_rl, uljj_rl, allorder_rl, daifahuo_rl, yifahuo_rl, complete_rl;
    private RelativeLayout wode_rl, quxiao_rl;
    private LinearLayout linear_backhome,linear_logout;

    /** 全部订单 */
    private TextView allorder_txt;
    private TextView tv_wuliu_title;
    /** 待发货 */
    private TextView daifahuo_txt;
    /** 已发货 */
    private TextView yifahuo_txt;
    /** 物流驻中 */
    private TextView wuliuzhuzhong_txt;
    /** 已取消 */
    private TextView quxiao_txt;

    /**
     * These three are refilled from a fresh manager parameter map on every click, so they always
     * hold the values of the latest click.
     */
    private String sign;
    private String token;
    private String timestamp;
    // 扫描页使用的用户类型
    private String type = "2";
    /**
     * Request code used to open the scan screen. onActivityResult only calls super, so that
     * screen's result is not inspected here.
     */
    public static final int REQUEST_CODE = 111;

    /**
     * Raw counter strings from the last successful loadData, shown exactly as received with no
     * number conversion.
     */
    private String quanbu,daifh,yifh,yiwc,yiqx;
    private String parentid;
    @Override
    protected void initView() {

        writeorder_rl = (RelativeLayout) findViewById(R.id.writeorder_rl);
        uljj_rl = (RelativeLayout) findViewById(R.id.uljj_rl);
        allorder_rl = (RelativeLayout) findViewById(R.id.allorder_rl);
        daifahuo_rl = (RelativeLayout) findViewById(R.id.daifahuo_rl);
        yifahuo_rl = (RelativeLayout) findViewById(R.id.yifahuo_rl);
        complete_rl = (RelativeLayout) findViewById(R.id.complete_rl);

        wode_rl = (RelativeLayout) findViewById(R.id.wode_rl);
        quxiao_rl = (RelativeLayout) findViewById(R.id.quxiao_rl);
        linear_backhome = (LinearLayout) findViewById(R.id.linear_backhome);
        linear_logout= (LinearLayout) findViewById(R.id.linear_logout);
        allorder_txt   = (TextView) findViewById(R.id.allorder_txt);
        tv_wuliu_title = (TextView) findViewById(R.id.tv_wuliu_title);
        daifahuo_txt =(TextView) findViewById(R.id.daifahuo_txt);
        yifahuo_txt =(TextView) findViewById(R.id.yifahuo_txt);
        wuliuzhuzhong_txt = (TextView) findViewById(R.id.wuliuzhuzhong_txt);
        quxiao_txt =(TextView) findViewById(R.id.quxiao_txt);
    }

    @Override
    protected void initEvent() {
        writeorder_rl.setOnClickListener(this);
        uljj_rl.setOnClickListener(this);
        allorder_rl.setOnClickListener(this);
        daifahuo_rl.setOnClickListener(this);
        yifahuo_rl.setOnClickListener(this);
        complete_rl.setOnClickListener(this);

        wode_rl.setOnClickListener(this);
        quxiao_rl.setOnClickListener(this);
        linear_backhome.setOnClickListener(this);
        linear_logout.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        loadData();
    }
    public void loadData() {
        PostFormBuilder postFormBuilder = OkHttpUtils.post();
        String url = "https://mall.example/wladmin/index";
        PostFormBuilder url1 = postFormBuilder.url(url);
        url1.params(RequestUtils.getManagerBaseParams(this)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request is only logged. The counters keep whatever text they showed
                // before.
                Log.i(TAG, "数据请求失败e:" + e);

            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "response:"+response);
                try {
                    JSONObject reObject = new JSONObject(response);
                    // getInt, getString and getJSONObject throw on a missing key. The catch then
                    // skips every update, so all counters keep their previous text; data is read
                    // only on success, an error reply carries none.
                    int status  = reObject.getInt("status");
                    String msg  = reObject.getString("msg");
                    // Status 0 is success. 1000 and 4000 show a toast with the server msg
                    // appended, and any other status is ignored without feedback.
                    if (status==0) {
                        JSONObject jsonData = reObject.getJSONObject("data");
                        Log.i(TAG,"jsonData------------"+jsonData);
                        quanbu = jsonData.getString("quanbu");
                        daifh = jsonData.getString("daifh");
                        yifh = jsonData.getString("yifh");
                        yiwc = jsonData.getString("yiwc");
                        yiqx = jsonData.getString("yiqx");

                        allorder_txt.setText(quanbu);
                        daifahuo_txt.setText(daifh);
                        yifahuo_txt.setText(yifh);
                        wuliuzhuzhong_txt.setText(yiwc);
                        quxiao_txt.setText(yiqx);
                    }else if(status==1000){
                        Toast.makeText(AdaminActivity.this, "信息验证有问题……"+msg, Toast.LENGTH_LONG).show();

                    }else if(status==4000){
                        // The login screen opens on top, but this screen is not finished, so it
                        // stays in the back stack.
                        Toast.makeText(AdaminActivity.this, "token过期……"+msg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(AdaminActivity.this, LoginWuLiuActivity.class);
                        startActivity(intent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        });
    }
    @Override
    protected int initLayoutId() {
        return R.layout.activity_adamin;
    }

    @Override
    public void onClick(View v) {
        // The manager's stored token, a fresh timestamp and their sign are forwarded, and the
        // parentid stored at login. SPUtils also stores the token before each screen that needs it.
        Map<String, String> managerParams = RequestUtils.getManagerBaseParams(this);
        token = managerParams.get("token");
        timestamp = managerParams.get("timestamp");
        sign = managerParams.get("sign");
        parentid = PreferencesUtils.getString(this, RequestUtils.MANAGER_PARENT_ID, "");
        // Each branch builds its own intent. Clicks on views that none of the cases match do
        // nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.writeorder_rl:// 运单填写
                intent = new Intent(this, WriteOrderActivity.class);
                SPUtils.putToken(getApplicationContext(), token);
                intent.putExtra("token", token);
                intent.putExtra("timestamp", timestamp);
                intent.putExtra("sign", sign);
                startActivity(intent);
                break;
            case R.id.uljj_rl:// 扫描异常件
                // With FLAG_ACTIVITY_CLEAR_TOP, if the scan screen already runs in this task, the
                // activities above it are cleared instead of stacking a second copy.
                intent = new Intent(this, MipcaActivityCapture.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SPUtils.putToken(getApplicationContext(), token);
                intent.putExtra("token", token);
                intent.putExtra("timestamp", timestamp);
                intent.putExtra("sign", sign);
                intent.putExtra("type", type);
                // Logs only whether a token is present, masked, never its value.
                Log.e(TAG, "token------" + (token != null ? "***" : null));
                startActivityForResult(intent, REQUEST_CODE);

                break;
            // orderType codes used by the tiles: 0 all, 1 awaiting shipment, 2 shipped, 3
            // cancelled, 4 completed. Only these list tiles skip the token extras.
            case R.id.allorder_rl:// 全部订单
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("orderType", 0);
                startActivity(intent);
                break;
            case R.id.daifahuo_rl:// 待发货
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("orderType", 1);
                startActivity(intent);
                break;
            case R.id.yifahuo_rl:// 已发货
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("orderType", 2);
                startActivity(intent);
                break;
            case R.id.complete_rl:// 已完成
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("orderType", 4);
                startActivity(intent);
                break;

            case R.id.wode_rl:// 我的
                // Unlike the other screens, this one also gets parentid, which is an empty string
                // if none was stored.
                intent = new Intent(this, ZmanagerActivity.class);
                SPUtils.putToken(getApplicationContext(), token);
                intent.putExtra("token", token);
                intent.putExtra("timestamp", timestamp);
                intent.putExtra("sign", sign);
                intent.putExtra("parentid", parentid);
                startActivity(intent);
                break;
            case R.id.quxiao_rl:// 已取消
                intent = new Intent(this, OrderListActivity.class);
                intent.putExtra("orderType", 3);
                startActivity(intent);
                break;
            case R.id.linear_backhome:
                finish();
                break;
            case R.id.linear_logout:
                // finish only schedules the close, so the lines after it still run: the stored
                // manager token is blanked and a live HomeFragment is reloaded.
                Intent intent1 = new Intent(AdaminActivity.this,LoginWuLiuActivity.class);
                startActivity(intent1);
                finish();

                PreferencesUtils.putString(this, "manager_token", "");
                // getStrackFragment returns null when no HomeFragment is held, and then the reload
                // is skipped.
                HomeFragment strackFragment = (HomeFragment) AppFragmentManager.getAppManager().getStrackFragment(HomeFragment.class);
                if (strackFragment != null) {
                    strackFragment.loadData();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty or absent flag means no reload. Clearing it afterwards stops repeated reloads
        // on later resumes.
        if (!StringUtils.isEmpty(PreferencesUtils.getString(this, "need_refresh", ""))) {
            loadData();
            PreferencesUtils.putString(this, "need_refresh", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
