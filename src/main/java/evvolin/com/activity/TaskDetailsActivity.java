/*
 * Shows one order's sender, receiver, goods, remark, order number and creation time, and lets the
 * user hand the order to a team member. onCreate stores the session extras, then initView binds
 * the views and initData posts order_id with sign, token and timestamp to the orderdetail
 * endpoint, filling the views from the Gson-parsed reply. The assign row is shown only when the
 * state extra is non-empty. Tapping it clears any earlier pick, fetches the team through initdata
 * into the shared dialog, and on confirm posts the chosen member's wid with order_id to uassign,
 * closing the screen on success.
 */
package evvolin.com.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.bean.MyTeam;
import evvolin.com.bean.daifahuo;
import evvolin.com.utils.OkHttpUtils;
import evvolin.com.utils.SPUtils;
import evvolin.com.widget.CustomDialogList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * token, sign, timestamp, wid, intent and gson are not declared here, so they are inherited from
 * BaseActivity; all three requests send sign, token and timestamp taken from them.
 */
public class TaskDetailsActivity extends BaseActivity {

    private TextView fh_name;
    private TextView fh_tel;
    private TextView fh_address;
    private TextView consigneewrite_tv;
    private TextView sh_tle;
    private TextView sh_address;
    private TextView huowudetail_tv;
    private TextView remark;
    private TextView txt_orderid;
    private TextView txt_creatime;
    private String f_name;
    private String f_tel;
    private String f_address;
    private String s_name;
    private String s_tel;
    private String s_address;
    private String hw;

    /**
     * Set in initData from the order_id extra; the detail request and the assign request both send
     * it.
     */
    private String order_id;

    private daifahuo orderDetail;
    private String remark_tv;
    private String order_no;
    private String create_time;
    private RelativeLayout tv_fenpei_order;
    /**
     * Created once in onCreate and reused on every tap of the assign row; its message and its yes
     * and no handlers are set again on each tap.
     */
    CustomDialogList customDialogList;
    private List<MyTeam.DataBean> data = new ArrayList<>();
    /**
     * Display names for the dialog list, rebuilt on every team fetch in the same order as the
     * reply's data array, so a row position is also an index into that array.
     */
    private ArrayList<String> names = new ArrayList<>();
    private MyTeam team;
    /**
     * wid of the member picked in the dialog; reset to null each time the assign row is tapped and
     * set only by a row tap, so confirming without a tap is refused.
     */
    String personwid;
    /**
     * Copied from the state extra; when it is missing or empty the assign row is hidden.
     */
    private String state;
    public static final String TAG = "TaskDetailsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canceldetail);
        intent = getIntent();
        token = intent.getStringExtra("token");
        // The token is saved through SPUtils before the views are bound and any request is sent.
        SPUtils.putToken(getApplicationContext(), token);
        sign = intent.getStringExtra("sign");
        state = intent.getStringExtra("state");
        timestamp = intent.getStringExtra("timestamp");
        wid = intent.getStringExtra("wid");
        Log.d("zxr", "Twid=" + wid);
        Log.d("zxr", "state=" + state);
        customDialogList = new CustomDialogList(this);


        // initView must run before the visibility check below: it assigns tv_fenpei_order, which
        // would still be null otherwise, and it also starts the detail request through initData.
        initTitle();
        initView();

        if (TextUtils.isEmpty(state)) {
            tv_fenpei_order.setVisibility(View.GONE);
        } else {
            tv_fenpei_order.setVisibility(View.VISIBLE);
        }


        tv_fenpei_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //分配订单
                customDialogList.setMessage("将此订单指派给");
                //得到自己建立的团队数据
                personwid = null;
                // The team fetch is asynchronous: the dialog is shown below before the reply
                // arrives, and its list is filled and made clickable when onResponse runs.
                initdata();

                customDialogList.setYesOnclickListener("确定", new CustomDialogList.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        if (TextUtils.isEmpty(personwid)) {
                            Toast.makeText(TaskDetailsActivity.this, "请选择团队成员", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Built only after a member is picked; personwid goes in as wid, replacing
                        // the user's own wid used by the team fetch.
                        Map<String, String> map = new HashMap<>();
                        SPUtils.getToken(TaskDetailsActivity.this, token);
                        map.put("sign", sign);
                        map.put("token", token);
                        map.put("timestamp", timestamp);
                        map.put("wid", personwid);
                        map.put("order_id", order_id);
                        OkHttpUtils.post().url("https://logistics.example/wladmin/uassign").params(map).build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Toast.makeText(TaskDetailsActivity.this, "指派失败", Toast.LENGTH_SHORT).show();
                                customDialogList.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    if (!TextUtils.isEmpty(response)) {
                                        Log.d("zxr", "response=" + response);
                                        JSONObject jsonObject = new JSONObject(response);
                                        String getmsg = jsonObject.getString("msg");
                                        // Success is recognised only by this exact msg text; any
                                        // other msg shows the failure toast and closes the dialog,
                                        // while an empty reply or a JSONException, including a
                                        // missing msg field, leaves the dialog open with no
                                        // message.
                                        if (getmsg.equals("指派成功")) {
                                            customDialogList.dismiss();
                                            // Closing the details screen after a successful
                                            // assignment returns the user to the screen that
                                            // opened it.
                                            finish();
                                        } else {
                                            Toast.makeText(TaskDetailsActivity.this, "指派失败", Toast.LENGTH_SHORT).show();
                                            customDialogList.dismiss();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });


                customDialogList.setNoOnclickListener("取消", new CustomDialogList.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        customDialogList.dismiss();
                    }
                });
                customDialogList.show();
            }
        });

    }

    //取出所有团队的数据
    private void initdata() {

        // Posts the user's own wid from the intent, not personwid, to uassignList; each element of
        // the reply's data array is a team member with a name and a wid.
        gson = new Gson();
        //设置参数
        Map<String, String> map = new HashMap<>();
        SPUtils.getToken(this, token);
        map.put("sign", sign);
        map.put("token", token);
        map.put("timestamp", timestamp);
        map.put("wid", wid);

        com.zhy.http.okhttp.OkHttpUtils
                .post()
                .url("https://logistics.example/wladmin/uassignList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        customDialogList.dismiss();
                        Toast.makeText(TaskDetailsActivity.this, "获取团队成员失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("zxr", "请求成功response-------" + response);
                        // Both lists are cleared before parsing so that opening the dialog again
                        // does not append the same members a second time.
                        data.clear();
                        names.clear();
                        if (!TextUtils.isEmpty(response)) {
                            Log.d("zxr", "response=" + response);
                            try {
                                //请求网络数据成功之后，得到data数组
                                JSONObject jsonObject = new JSONObject(response);
                                final JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty array closes the dialog and shows a toast; no list is
                                // set and no click handler is installed in that case.
                                if (jsonArray.length() <= 0) {
                                    customDialogList.dismiss();
                                    Toast.makeText(TaskDetailsActivity.this, "您还没有指派团队成员列表！", Toast.LENGTH_SHORT).show();
                                } else {
                                    //遍历数组元素，得到指定的某一项
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject subJsonObject = jsonArray.getJSONObject(i);
                                        Log.d("zxr", "name=" + subJsonObject.getString("name"));  //获取指定的数据
                                        Log.d("zxr", "wid=" + subJsonObject.getString("wid"));
                                        names.add(subJsonObject.getString("name"));
                                    }
                                    // The dialog receives the names before the row click handler
                                    // is attached.
                                    customDialogList.setdata(names);
                                    customDialogList.lv().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Every child row's marker is reset to the unselected
                                            // image before the tapped row's marker is set, so
                                            // among those rows at most one looks selected.
                                            for (int i = 0; i < parent.getChildCount(); i++) {
                                                ((ImageView) parent.getChildAt(i).findViewById(R.id.item_personselect)).setImageResource(R.mipmap.unselected);
                                            }
                                            ImageView imageView = (ImageView) view.findViewById(R.id.item_personselect);
                                            try {
                                                // The row position indexes the same jsonArray the
                                                // names came from; for data [{name: A, wid: 7},
                                                // {name: B, wid: 9}], tapping the second row sets
                                                // personwid to 9.
                                                personwid = jsonArray.getJSONObject(position).getString("wid");
                                                Log.d("zxr", "personwid=" + jsonArray.getJSONObject(position).getString("wid"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            imageView.setImageResource(R.drawable.sex_on);
                                        }
                                    });
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                });

    }

    private void initTitle() {
        // Sets a fixed title and makes the back icon finish the activity.
        TextView title_txt = ((TextView) findViewById(R.id.title_txt));  //标题
        title_txt.setText(R.string.taskdetails);
        ImageView back = (ImageView) findViewById(R.id.back_iv);   //返回
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initView() {
        // Binds every view that initData's reply handler writes to; initData is called last so
        // those views exist before a reply can fill them.
        super.initView();
        fh_name = ((TextView) findViewById(R.id.fh_name));
        fh_tel = ((TextView) findViewById(R.id.fh_tel));
        fh_address = ((TextView) findViewById(R.id.fh_address));

        consigneewrite_tv = ((TextView) findViewById(R.id.consigneewrite_tv));
        sh_tle = ((TextView) findViewById(R.id.sh_tle));
        sh_address = ((TextView) findViewById(R.id.sh_address));

        huowudetail_tv = ((TextView) findViewById(R.id.huowudetail_tv)); //货物明细
        remark = ((TextView) findViewById(R.id.remark)); //备注

        txt_orderid = ((TextView) findViewById(R.id.txt_orderid));  //订单号
        txt_creatime = ((TextView) findViewById(R.id.txt_creatime));  //成单时间
        tv_fenpei_order = ((RelativeLayout) findViewById(R.id.tv_fenpei_order)); //分配订单

        initData();
    }

    private void initData() {
        // Reads the same extras onCreate already stored, plus order_id, which only this method
        // sets.
        intent = getIntent();
        token = intent.getStringExtra("token");
        sign = intent.getStringExtra("sign");
        timestamp = intent.getStringExtra("timestamp");
        order_id = intent.getStringExtra("order_id");
        Log.e("TaskDetailsActivity", "timestamp=" + timestamp + "order_id=" + order_id);

        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        SPUtils.getToken(this, token);
        map.put("sign", sign);
        map.put("token", token);
        map.put("timestamp", timestamp);
        gson = new Gson();
        OkHttpUtils
                .post()
                .url("https://logistics.example/wladmin/orderdetail")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("TaskDetailsActivity", "请求失败e" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("TaskDetailsActivity", "请求成功response" + response);
                        try {
                            // A reply Gson cannot parse becomes null, and a reply without a data
                            // object is skipped too, so the views keep their layout text; onError
                            // above only logs.
                            orderDetail = gson.fromJson(response, daifahuo.class);
                        } catch (JsonParseException e) {
                            orderDetail = null;
                        }
                        if (orderDetail != null && orderDetail.getData() != null) {
                            f_name = orderDetail.getData().getFh_name();
                            f_tel = orderDetail.getData().getFh_phone();
                            f_address = orderDetail.getData().getFh_address();

                            s_name = orderDetail.getData().getSh_name();
                            s_tel = orderDetail.getData().getSh_phone();
                            s_address = orderDetail.getData().getSh_address();
                            hw = orderDetail.getData().getHw_name();
                            remark_tv = orderDetail.getData().getHw_remark();
                            order_no = orderDetail.getData().getOrder_no();
                            create_time = orderDetail.getData().getCreate_time();
                            // Each value is copied into a field and then into its view, sender
                            // fields first, then receiver, goods, remark, order number and
                            // creation time.
                            fh_name.setText(f_name);
                            fh_tel.setText(f_tel);
                            fh_address.setText(f_address);

                            consigneewrite_tv.setText(s_name);
                            sh_tle.setText(s_tel);
                            sh_address.setText(s_address);
                            huowudetail_tv.setText(hw);
                            remark.setText(remark_tv);
                            txt_orderid.setText(order_no);
                            txt_creatime.setText(create_time);
                        }
                    }
                });
    }
}
