/*
 * Shows one freight order's details, loaded from the server by the order id passed in the
 * launching Intent, and lets the user delete, cancel or pay for it. initView binds the views and
 * reads the extras. initData posts the order id with the stored user token as a Cookie, parses the
 * reply into BaseModel<OrderDetailModel> and fills the sender, receiver and goods text. It then
 * calls initOther to choose which action bar and stamp appear, and initTransferInfoView to set the
 * title and build the logistics rows. The fields orderDetailModel, orderStatus and url carry the
 * latest successful reply between these methods and the click handler.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.fragment.OrderFragment;
import com.evvolin.findCarAndGoods.fragment.OrderFragment1;
import com.evvolin.findCarAndGoods.fragment.OrderFragment2;
import com.evvolin.findCarAndGoods.fragment.OrderFragment3;
import com.evvolin.findCarAndGoods.fragment.OrderFragment4;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.model.OrderDetailModel;
import com.evvolin.findCarAndGoods.model.TransferInfoModel;
import com.evvolin.findCarAndGoods.utils.OkHttpUtils;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单详情
 */
public class UserOrderDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Log tag, used by the error callback of initData.
     */
    public static final String TAG = "UserOrderDetailsAc";
    private TextView tv;
    /**
     * Taken from the "order_id" Intent extra in initView; it is the only parameter of the detail,
     * cancel and delete requests and the extra passed on to PayActivity.
     */
    private String order_id;
    private TextView fh_name;
    private TextView fh_tel;
    private TextView fh_address;
    /**
     * These string copies of the reply are written only by initData and then pushed straight into
     * the matching TextViews.
     */
    private String f_name;
    private String f_tel;
    private String f_address;
    private TextView consigneewrite_tv;
    private TextView sh_tle;
    private TextView sh_address;
    private String s_name;
    private String s_tel;
    private String s_address;
    private TextView huowudetail_tv;
    private String hw;
    private TextView remark;
    private String remark_tv;
    private TextView txt_orderid;
    private TextView txt_creatime;
    private String order_no;
    private String create_time;
    private RelativeLayout deleteLl;
    private TextView deleteTv;
    private TextView cancelTv;
    private ImageView statusIv;
    /**
     * Latest successfully parsed order; null until the first reply with status 0 and non-null
     * data. initOther and initTransferInfoView dereference it without a check, so they are called
     * only after the null test in initData.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Copied from orderDetailModel in initData just before initOther runs; initTransferInfoView
     * reads this field.
     */
    private int orderStatus;
    private RelativeLayout payLl;
    private TextView payTv;
    /**
     * Relative payment link, assigned only when the status is 2 and confirm is non-zero; otherwise
     * it keeps whatever an earlier load left. onClick prepends the host before handing it to
     * PayActivity.
     */
    private String url;
    /**
     * Read from the "type" Intent extra, defaulting to 0 when the extra is absent.
     */
    private int Type;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout wuliuInfo;
    private LinearLayout wuliuInfoLl;
    private TextView wuliuInfoTv;

    @Override
    protected int initLayoutId() {
        // Layout inflated by BaseFragmentActivity for this screen; every id looked up in initView
        // must exist in it.
        return R.layout.activity_user_order_details;
    }

    @Override
    protected void initView() {
        deleteLl = (RelativeLayout) findViewById(R.id.delete_ll);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        cancelTv = (TextView) findViewById(R.id.cancel_tv);
        statusIv = (ImageView) findViewById(R.id.status);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        payLl = (RelativeLayout) findViewById(R.id.pay_ll);
        payTv = (TextView) findViewById(R.id.pay_tv);
        fh_name = (TextView) findViewById(R.id.fh_name);
        fh_tel = (TextView) findViewById(R.id.fh_tel);
        fh_address = (TextView) findViewById(R.id.fh_address);
        consigneewrite_tv = (TextView) findViewById(R.id.consigneewrite_tv);
        sh_tle = (TextView) findViewById(R.id.sh_tle);
        sh_address = (TextView) findViewById(R.id.sh_address);
        huowudetail_tv = (TextView) findViewById(R.id.huowudetail_tv);
        remark = (TextView) findViewById(R.id.remark);
        txt_orderid = (TextView) findViewById(R.id.txt_orderid);
        txt_creatime = (TextView) findViewById(R.id.txt_creatime);
        wuliuInfo = (LinearLayout) findViewById(R.id.wuliu_info);
        wuliuInfoLl = (LinearLayout) findViewById(R.id.wuliu_info_ll);
        wuliuInfoTv = (TextView) findViewById(R.id.wuliu_info_tv);
        // The extras are read here, so initData must not send a request before initView has run,
        // or order_id would be null.
        order_id = getIntent().getStringExtra("order_id");
        Type = getIntent().getIntExtra("type", 0);
        // Pull-to-refresh simply reloads the order; both callbacks of initData call
        // setRefreshing(false), so the spinner stops on success and on failure.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // initTitle assigns the title view tv, which initTransferInfoView writes to, so it has to
        // run before any reply is handled.
        initTitle();
    }

    @Override
    public void onClick(View view) {
        // The three action buttons get this listener only in initOther, so they respond only after
        // a detail load has succeeded at least once.
        switch (view.getId()) {
            case R.id.delete_tv:
                delete();
                break;
            case R.id.cancel_tv:
                cancel();
                break;
            case R.id.pay_tv:
                // Builds the full payment page address by prefixing the host to the relative link
                // stored in url, and passes the order id and the page title "在线支付" along.
                Intent intent = new Intent(UserOrderDetailsActivity.this, PayActivity.class);
                intent.putExtra("url", "https://shop.example" + url);
                intent.putExtra("order_id", order_id);
                intent.putExtra("name", "在线支付");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void setData() {
        // The base class's data hook just starts the detail request.
        initData();
    }

    @Override
    protected void onResume() {
        // Reloading on every resume makes the status, buttons and logistics reflect changes made
        // elsewhere, for example after returning from PayActivity.
        super.onResume();
        initData();
    }

    /**
     * Fetches the order and redraws the whole screen; it is called from setData, onResume,
     * pull-to-refresh and after a successful cancel.
     */
    private void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("order_id", order_id);
        // The Cookie header is the saved "user_token" preference, or an empty string when none is
        // stored.
        OkHttpUtils
                .post()
                .addHeader("Cookie", PreferencesUtils.getString(UserOrderDetailsActivity.this, "user_token", ""))
                .url("https://shop.example/wuliuhome/order_detail")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the spinner is stopped and the error logged; all views
                        // keep the contents of the previous load.
                        swipeLayout.setRefreshing(false);
                        Log.i(TAG, "请求失败e" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeLayout.setRefreshing(false);
                        Log.e("responses", "SearchCarFragment  SEARCH_CAR" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            // 解析json数据
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic type so Gson can fill BaseModel's
                            // data as an OrderDetailModel; status 0 is treated as success.
                            BaseModel<OrderDetailModel> model = gson.fromJson(response.toString(), new TypeToken<BaseModel<OrderDetailModel>>() {
                            }.getType());
                            // A non-zero status leaves the screen unchanged with no message; the
                            // toast below is shown only when the status is 0 but data is missing.
                            if (model != null && model.getStatus() == 0) {
                                //请求数据成功
                                orderDetailModel = model.getData();
                                if (orderDetailModel != null) {
                                    f_name = orderDetailModel.getFh_name();
                                    f_tel = orderDetailModel.getFh_phone();
                                    f_address = orderDetailModel.getFh_address();
                                    s_name = orderDetailModel.getSh_name();
                                    s_tel = orderDetailModel.getSh_phone();
                                    s_address = orderDetailModel.getSh_address();
                                    hw = orderDetailModel.getHw_name();
                                    remark_tv = orderDetailModel.getHw_remark();
                                    order_no = orderDetailModel.getOrder_no();
                                    create_time = orderDetailModel.getCreate_time();
                                    fh_name.setText(f_name);
                                    fh_tel.setText(f_tel);
                                    fh_address.setText(f_address);
                                    consigneewrite_tv.setText(s_name);
                                    sh_tle.setText(s_tel);
                                    sh_address.setText(s_address);
                                    txt_orderid.setText(order_no);
                                    txt_creatime.setText(create_time);
                                    // An empty remark shows the "none" string resource instead of
                                    // a blank field.
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_remark())) {
                                        remark.setText(orderDetailModel.getHw_remark());
                                    } else {
                                        remark.setText(getString(R.string.none));
                                    }
                                    // Builds the single goods summary line: each entry is a label,
                                    // the value with its unit, and two spaces. Empty values become
                                    // 0 with the unit or "无". For example hw_num "3" and an empty
                                    // weight give "件数:3件  货物重量:0kg  ".
                                    StringBuffer sb = new StringBuffer();
                                    sb.append("件数:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_num())) {
                                        sb.append(orderDetailModel.getHw_num());
                                        sb.append("件  ");
                                    } else {
                                        sb.append(0 + "件  ");
                                    }
                                    sb.append("货物重量:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_weight())) {
                                        sb.append(orderDetailModel.getHw_weight());
                                        sb.append("kg  ");
                                    } else {
                                        sb.append(0 + "kg  ");
                                    }
                                    sb.append("货物体积:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_volume())) {
                                        sb.append(orderDetailModel.getHw_volume());
                                        sb.append("m³  ");
                                    } else {
                                        sb.append(0 + "m³  ");
                                    }
                                    sb.append("货物名称:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_name())) {
                                        sb.append(orderDetailModel.getHw_name());
                                        sb.append("  ");
                                    } else {
                                        sb.append("无  ");
                                    }
                                    sb.append("包装方式:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_packtype())) {
                                        sb.append(orderDetailModel.getHw_packtype());
                                        sb.append("  ");
                                    } else {
                                        sb.append("无  ");
                                    }
                                    sb.append("寄件方式:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getQh_type())) {
                                        // Only "1" means self-send (the order form's 自送). Any
                                        // other non-empty value is shown as pickup.
                                        if ("1".equals(orderDetailModel.getQh_type())) {
                                            sb.append("自寄");
                                            sb.append("  ");
                                        } else {
                                            sb.append("取件");
                                            sb.append("  ");
                                        }
                                    } else {
                                        sb.append("无  ");
                                    }
                                    sb.append("收货方式:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getSh_type())) {
                                        // Same rule as the send method: "1" shows self-pickup 自提,
                                        // any other non-empty value shows delivery 配送.
                                        if ("1".equals(orderDetailModel.getSh_type())) {
                                            sb.append("自提");
                                            sb.append("  ");
                                        } else {
                                            sb.append("配送");
                                            sb.append("  ");
                                        }
                                    } else {
                                        // This fallback has one trailing space, unlike the two
                                        // used by the other entries.
                                        sb.append("无 ");
                                    }
                                    sb.append("运费:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getSum())) {
                                        sb.append(orderDetailModel.getSum());
                                        sb.append("元  ");
                                    } else {
                                        sb.append(0 + "元  ");
                                    }
                                    sb.append("价值:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_price())) {
                                        sb.append(orderDetailModel.getHw_price());
                                        sb.append("元  ");
                                    } else {
                                        sb.append(0 + "元  ");
                                    }
                                    sb.append("保费:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getHw_premium())) {
                                        sb.append(orderDetailModel.getHw_premium());
                                        sb.append("元  ");
                                    } else {
                                        // The premium fallback is written with two decimals,
                                        // "0.00元", while freight and value fall back to "0元".
                                        sb.append("0.00元  ");
                                    }
                                    sb.append("结算方式:");
                                    if (!StringUtils.isEmpty(orderDetailModel.getPay_type())) {
                                        // Settlement mapping: "0" gives 提付, "-1" gives 现付, and any
                                        // other non-empty value, such as "2", gives 在线支付.
                                        if ("0".equals(orderDetailModel.getPay_type())) {
                                            sb.append("提付");
                                            sb.append("  ");
                                        } else if ("-1".equals(orderDetailModel.getPay_type())) {
                                            sb.append("现付");
                                            sb.append("  ");
                                        } else {
                                            sb.append("在线支付");
                                            sb.append("  ");
                                        }
                                    } else {
                                        sb.append("无  ");
                                    }
                                    // orderStatus must be stored before initTransferInfoView(),
                                    // which reads the field rather than orderDetailModel.
                                    orderStatus = orderDetailModel.getOrderStatus();
                                    // initOther sets the buttons and stamp, then
                                    // initTransferInfoView sets the title and logistics; the
                                    // summary text is set last, after both have run.
                                    initOther();
                                    initTransferInfoView();
                                    huowudetail_tv.setText(sb.toString());
                                } else {
                                    // Reached when the status is 0 but data is null; the server's
                                    // message is shown.
                                    ToastUtils.showToast(UserOrderDetailsActivity.this, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Looks up the title view for later use and makes the back arrow close this screen.
     */
    private void initTitle() {
        tv = (TextView) findViewById(R.id.title_tv);
        // 设置返回事件
        ImageView iv = (ImageView) findViewById(R.id.back_iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Maps orderStatus to the title: 1, 2, 4 and 7 show pending shipment, 3, 8 and 11 shipped with
     * white logistics label text, 5 cancelled and 6 completed with grey label styling. Any other
     * value leaves the title and label as they were.
     */
    private void initTransferInfoView() {
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 4 || orderStatus == 7) {
            tv.setText("待发货");
        } else if (orderStatus == 3 || orderStatus == 8 || orderStatus == 11) {
            tv.setText("已发货");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.white));
            wuliuInfoTv.setBackgroundResource(R.drawable.shape_trans_left_right_radius_3);
        } else if (orderStatus == 5) {
            tv.setText("已取消");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.gray_6));
            wuliuInfoTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);

        } else if (orderStatus == 6) {
            tv.setText("已完成");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.gray_6));
            wuliuInfoTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
        }
        // orderDetailModel is always set by the time this runs, because it is only called from the
        // success branch after the null check. If the list is null or empty, the section keeps
        // whatever visibility and rows it already had.
        List<TransferInfoModel> wuliuList = orderDetailModel.getWladminDetail();
        if (wuliuList != null && wuliuList.size() > 0) {
            // 显示物流信息
            wuliuInfo.setVisibility(View.VISIBLE);
            // Old rows are removed first, so repeated loads rebuild the list instead of appending
            // duplicates.
            wuliuInfoLl.removeAllViews();
            for (int i = 0; i < wuliuList.size(); i++) {
                // One row view is inflated per logistics entry, in list order, and appended to
                // wuliuInfoLl at the end of the loop.
                View view = View.inflate(this, R.layout.wuliu_info_item, null);
                // 物流信息提示
                TextView  hintTv = (TextView) view.findViewById(R.id.note_tv);
                String note = wuliuList.get(i).getNote();
                ImageView status = (ImageView) view.findViewById(R.id.status);
                TextView orderNumTv = (TextView) view.findViewById(R.id.order_num_tv);
                LinearLayout addressLl = (LinearLayout) view.findViewById(R.id.address_ll);
                TextView phoneTv = (TextView) view.findViewById(R.id.phone_tv);
                TextView addressTv = (TextView) view.findViewById(R.id.address_tv);
                View line = view.findViewById(R.id.view);
                orderNumTv.setText(wuliuList.get(i).getName());
                phoneTv.setText(wuliuList.get(i).getPhone());
                addressTv.setText(wuliuList.get(i).getAddress());
                // The connector line is hidden only on the last row. For example, with three
                // entries, rows 0 and 1 keep it and row 2 does not.
                if (i == wuliuList.size() - 1) {
                    line.setVisibility(View.GONE);
                }
                // Statuses 3, 8, 11 and 6 use the complete icon and 5 the cancel icon; for 1, 2, 4
                // and 7 the row keeps the image from its layout.
                if (orderStatus == 3 || orderStatus == 8 || orderStatus == 11) {
                    status.setImageResource(R.mipmap.complete);
                } else if (orderStatus == 5) {
                    status.setImageResource(R.mipmap.cancel);
                } else if (orderStatus == 6) {
                    status.setImageResource(R.mipmap.complete);
                }
                // A non-empty note replaces the contact block: the note text is shown and the
                // phone and address group is hidden; otherwise the reverse.
                if (!StringUtils.isEmpty(note)){
                    hintTv.setVisibility(View.VISIBLE);
                    hintTv.setText(note);
                    addressLl.setVisibility(View.GONE);
                } else {
                    hintTv.setVisibility(View.GONE);
                    addressLl.setVisibility(View.VISIBLE);
                }
                wuliuInfoLl.addView(view);
            }
        }
    }

    /**
     * Sets the action area from orderStatus and confirm. With confirm 0, statuses 1, 2 and 7 show
     * the delete and cancel bar. Confirmed status 2 shows the pay bar and stores the pay link.
     * Status 4 shows the paid stamp, and the other listed statuses hide the bar and stamp.
     * Branches that never touch payLl leave it at its layout or earlier visibility.
     */
    private void initOther() {
        // The listeners are set again on every load; each call replaces the previous one, so there
        // is never more than one listener per button.
        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        // Zero means the order is not yet confirmed, which is when delete and cancel are offered.
        int confirm = orderDetailModel.getConfirm();
        // This local shadows the field of the same name. Both are read from orderDetailModel.getOrderStatus()
        // during the same response, so they agree here.
        final int orderStatus = orderDetailModel.getOrderStatus();
        // Confirmed status 1 shows the confirm stamp and hides both the pay bar and the delete
        // bar.
        if (orderStatus == 1) {
            if (confirm == 0) {
                deleteLl.setVisibility(View.VISIBLE);
                statusIv.setVisibility(View.GONE);
            } else {
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.mipmap.confirm);
                payLl.setVisibility(View.GONE);
                deleteLl.setVisibility(View.GONE);
            }
        } else if (orderStatus == 2) {
            // In the confirmed branch the stamp stays hidden even though its image is set; only
            // the pay bar is shown.
            if (confirm == 0) {
                deleteLl.setVisibility(View.VISIBLE);
                statusIv.setVisibility(View.GONE);
            } else {
                statusIv.setVisibility(View.GONE);
                statusIv.setImageResource(R.mipmap.confirm);
                payLl.setVisibility(View.VISIBLE);
                url = orderDetailModel.getPayLink();
                deleteLl.setVisibility(View.GONE);
            }
        } else if (orderStatus == 3) {
            deleteLl.setVisibility(View.GONE);
            statusIv.setVisibility(View.GONE);
        } else if (orderStatus == 4) {
            deleteLl.setVisibility(View.GONE);
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.paid);
            payLl.setVisibility(View.GONE);
        } else if (orderStatus == 5) {
            deleteLl.setVisibility(View.GONE);
            statusIv.setVisibility(View.GONE);
        } else if (orderStatus == 6) {
            deleteLl.setVisibility(View.GONE);
            statusIv.setVisibility(View.GONE);

        } else if (orderStatus == 7) {
            // Status 7 mirrors status 1, except that the confirmed case does not touch the pay
            // bar.
            if (confirm == 0) {
                deleteLl.setVisibility(View.VISIBLE);
                statusIv.setVisibility(View.GONE);
            } else {
                statusIv.setVisibility(View.VISIBLE);
                statusIv.setImageResource(R.mipmap.confirm);
                deleteLl.setVisibility(View.GONE);
            }
        } else if (orderStatus == 8) {
            deleteLl.setVisibility(View.GONE);
            statusIv.setVisibility(View.GONE);
        } else if (orderStatus == 11) {
            deleteLl.setVisibility(View.GONE);
            statusIv.setVisibility(View.GONE);
        }
    }

    /**
     * Empty: click listeners are registered in initView, initTitle and initOther instead.
     */
    @Override
    protected void initEvent() {

    }

    /**
     * Asks the server to cancel this order. On status 0 it reloads the details so the new status
     * appears, refreshes any open order lists and sets the "need_refresh" preference; on any other
     * status it toasts the server message. Only status and msg of the reply are used, even though
     * it is parsed as a list type.
     */
    private void cancel() {
        OkHttpUtils
                .post()
                .url("https://shop.example/wuliuhome/cancel")
                .addHeader("Cookie", PreferencesUtils.getString(this, "user_token"))
                .addParams("order_id", order_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // 解析json数据
                            BaseModel<ArrayList<FindCarMyPublicModel>> baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<FindCarMyPublicModel>>>() {
                            }.getType());
                            if (baseModel != null) {
                                if (baseModel.getStatus() == 0) {
                                    initData();
                                    refreshOrderFragment();
                                    PreferencesUtils.putString(UserOrderDetailsActivity.this, "need_refresh", "UserOrderDetailsActivity");
                                } else {
                                    ToastUtils.showToast(UserOrderDetailsActivity.this, baseModel.getMsg());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Looks up each of the five order list fragment classes in AppFragmentManager's stack and
     * calls onRefresh on every one found; classes with no instance on the stack are skipped.
     */
    public void refreshOrderFragment() {
        OrderFragment fM = (OrderFragment) AppFragmentManager.getAppManager()
                .getStrackFragment(OrderFragment.class);
        if (null != fM) {
            fM.onRefresh();
        }
        OrderFragment1 fM1 = (OrderFragment1) AppFragmentManager.getAppManager()
                .getStrackFragment(OrderFragment1.class);
        if (null != fM1) {
            fM1.onRefresh();
        }

        OrderFragment2 fM2 = (OrderFragment2) AppFragmentManager.getAppManager()
                .getStrackFragment(OrderFragment2.class);
        if (null != fM2) {
            fM2.onRefresh();
        }

        OrderFragment3 fM3 = (OrderFragment3) AppFragmentManager.getAppManager()
                .getStrackFragment(OrderFragment3.class);
        if (null != fM3) {
            fM3.onRefresh();
        }
        
        OrderFragment4 fM4 = (OrderFragment4) AppFragmentManager.getAppManager()
                .getStrackFragment(OrderFragment4.class);
        if (null != fM4) {
            fM4.onRefresh();
        }
    }

    /**
     * Asks the server to delete this order. On status 0 it closes the screen, refreshes the open
     * order lists and sets the "need_refresh" preference; otherwise it toasts the server message.
     */
    private void delete() {
        OkHttpUtils
                .post()
                .url("https://shop.example/wuliuhome/delete")
                .addHeader("Cookie", PreferencesUtils.getString(this, "user_token"))
                .addParams("order_id", order_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // 解析json数据
                            BaseModel<ArrayList<FindCarMyPublicModel>> baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<FindCarMyPublicModel>>>() {
                            }.getType());
                            if (baseModel != null) {
                                if (baseModel.getStatus() == 0) {
                                    // finish only schedules the activity's destruction, so the
                                    // refresh and the preference write below still run within this
                                    // callback.
                                    UserOrderDetailsActivity.this.finish();
                                    refreshOrderFragment();
                                    // Stores this activity's name under "need_refresh", the same
                                    // marker cancel writes after a successful cancel.
                                    PreferencesUtils.putString(UserOrderDetailsActivity.this, "need_refresh", "UserOrderDetailsActivity");
                                } else {
                                    ToastUtils.showToast(UserOrderDetailsActivity.this, baseModel.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}
