/*
 * Shows one transport order's full details to a manager account and offers the order actions.
 * setData reads the order id from the launching intent, and loadData posts it to the order-detail
 * endpoint. A status-0 reply is stored in orderDetailModel and drawn by loadDataSuccess: it fills
 * the text fields, initOther then sets the title and hides buttons by order type and status, and
 * initTransferInfoView lists the transfer stops. The cancel, complete and deliver buttons post the
 * same id to their own endpoints and reload the details on success, while delete closes the screen
 * instead. Pay, re-edit and print open other screens and do nothing until the details have loaded.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.OrderDetailModel;
import com.evvolin.findCarAndGoods.model.TransferInfoModel;
import com.evvolin.findCarAndGoods.utils.OkHttpUtils;
import com.evvolin.findCarAndGoods.utils.RefreshUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Registers itself as the click listener for the seven action buttons; the back icon gets its own
 * listener in initTitle.
 */
public class TreamOrderDetailsActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Raw order status from the last loaded details. initOther writes it and initTransferInfoView
     * reads it to pick each stop's icon, so it stays 0 until the first successful load.
     */
    private int orderStatus;
    /**
     * Integer extra "type" from the intent, default 0. It is only stored here and is separate from
     * the string type in the details that initOther switches on.
     */
    private int type;

    /**
     * Screen title; found in initTitle and set by initOther to the status label.
     */
    private TextView tv;
    private ImageView iv;

    private TextView consignorNameTv;
    private TextView consignorTelTv;
    private TextView consignorAddressTv;

    private TextView consigneeNameTv;
    private TextView consigneeTelTv;
    private TextView consigneeAddressTv;

    private TextView transportGoodsTv;
    private TextView remarkTv;

    private TextView orderNumTv;
    private TextView createTimeTv;

    private ImageView statusIv;

    /**
     * Row holding all action buttons; hidden as a whole for order types 1 to 3 and for cancelled
     * or completed orders.
     */
    private LinearLayout operaItemLl;

    private TextView deleteTv;
    private TextView cancelTv;
    private TextView reEditTv;

    private TextView printTv;
    private TextView payTv;
    private TextView fahuoTv;
    private TextView completedTv;

    /**
     * Assignee row; hidden together with its text for order types 1 to 3.
     */
    private LinearLayout widnameLl;
    private TextView widnameTv;

    /**
     * Outer logistics block, made visible only when the details carry at least one transfer stop;
     * wuliuInfoLl below is the container the stop rows are added to.
     */
    private LinearLayout wuliuInfo;
    private LinearLayout wuliuInfoLl;

    /**
     * Last successfully parsed details. It is null until the first load succeeds, which is why the
     * pay, re-edit and print clicks return early while it is null.
     */
    private OrderDetailModel orderDetailModel;

    /**
     * Order id from the intent, sent with every request made here; null if the extra is missing.
     */
    private String orderId;

    /**
     * Label of the logistics section, restyled by initOther: white for shipped orders, gray for
     * cancelled or completed ones.
     */
    private TextView wuliuInfoTv;
    @Override
    protected int initLayoutId() {
        // Every id looked up in initView must exist in this layout, or the lookup returns null and
        // later calls on that field fail.
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        // Each view is looked up once and kept in a field. initEvent and the network callbacks use
        // these fields, so they must be set before those run.
        iv = (ImageView)findViewById(R.id.back_iv);

        consignorNameTv = (TextView)findViewById(R.id.consignor_name_tv);
        consignorTelTv = (TextView)findViewById(R.id.consignor_tel_tv);
        consignorAddressTv = (TextView)findViewById(R.id.consignor_address_tv);

        consigneeNameTv = (TextView)findViewById(R.id.consignee_name_tv);
        consigneeTelTv = (TextView)findViewById(R.id.consignee_tel_tv);
        consigneeAddressTv = (TextView)findViewById(R.id.consignee_address_tv);

        transportGoodsTv = (TextView)findViewById(R.id.transport_goods_tv);
        remarkTv = (TextView)findViewById(R.id.remark_tv);

        orderNumTv = (TextView)findViewById(R.id.order_num_tv);
        createTimeTv = (TextView)findViewById(R.id.create_time_tv);

        // Order-level status icon. initTransferInfoView declares a local of the same name for each
        // stop row, and that local does not touch this one.
        statusIv = (ImageView)findViewById(R.id.status);

        operaItemLl = (LinearLayout)findViewById(R.id.opera_item_ll);
        deleteTv = (TextView)findViewById(R.id.delete_tv);
        cancelTv = (TextView)findViewById(R.id.cancel_tv);
        reEditTv = (TextView)findViewById(R.id.re_edit_tv);
        printTv = (TextView) findViewById(R.id.print_tv);
        payTv = (TextView)findViewById(R.id.pay_tv);
        fahuoTv = (TextView)findViewById(R.id.fahuo_tv);
        completedTv = (TextView)findViewById(R.id.completed_tv);

        widnameLl = (LinearLayout)findViewById(R.id.widname_ll);
        widnameTv = (TextView)findViewById(R.id.widname_tv);

        wuliuInfo = (LinearLayout)findViewById(R.id.wuliu_info);
        wuliuInfoLl = (LinearLayout)findViewById(R.id.wuliu_info_ll);
        wuliuInfoTv = (TextView)findViewById(R.id.wuliu_info_tv);
        // Called last because initTitle attaches a listener to iv, which is found above, and also
        // looks up the title view that initOther writes to.
        initTitle();
    }

    @Override
    protected void initEvent() {
        // The back icon is not listed here; initTitle handles it. Buttons hidden later keep these
        // listeners but cannot be tapped while gone.
        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        fahuoTv.setOnClickListener(this);
        completedTv.setOnClickListener(this);
        reEditTv.setOnClickListener(this);
        printTv.setOnClickListener(this);
    }

    @Override
    protected void setData() {
        // Both extras are read before loadData because the request sends orderId.
        orderId = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type",0);
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click from any view without a branch here does nothing.
        int id = v.getId();
        if (id == R.id.delete_tv) {
            delete();
        } else if (id == R.id.cancel_tv) {
            cancel();
        } else if (id == R.id.pay_tv) {
            if (orderDetailModel == null) return;
            // Payment opens a separate screen titled "在线支付" on the order's pay link.
            Intent payIntent = new Intent(this, PayActivity.class);
            // The pay link from the loaded details is appended to a fixed host prefix, and the
            // order id is passed along as well.
            payIntent.putExtra("url", "https://shop.example" + orderDetailModel.getPayLink());
            payIntent.putExtra("order_id", orderId);
            payIntent.putExtra("name", "在线支付");
            startActivity(payIntent);
        } else if (id == R.id.fahuo_tv) {
            delivery();
        } else if (id == R.id.completed_tv) {
            completed();
        } else if (id == R.id.re_edit_tv) {
            if (orderDetailModel == null) return;
            // Re-edit reopens the order form in manager-edit mode, keyed by the id inside the
            // loaded details rather than the intent's orderId.
            Intent intent = new Intent(this, WriteOrderActivity.class);
            intent.putExtra("from", "manager_edit");
            intent.putExtra("order_id", orderDetailModel.getOrder_id());
            startActivity(intent);
        }else if (id == R.id.print_tv) {
            if (orderDetailModel == null) return;
            // The print screen also gets its id from the loaded details.
            Intent intent = new Intent(this, OrderPrintActivity.class);
            intent.putExtra("order_id", orderDetailModel.getOrder_id());
            startActivity(intent);
        }
    }
    public void loadData() {
        // Fetches the details with the manager base params plus order_id. It runs on first open
        // and again after cancel, complete or deliver succeeds, so the screen redraws in place.
        PostFormBuilder builder = OkHttpUtils.post().url("https://shop.example/wladmin/orderdetail");
        builder.params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog is closed on both outcomes; the action requests below never
                // touch it.
                cancelProgressDialog();
                ToastUtils.showToast(TreamOrderDetailsActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", response);
                cancelProgressDialog();
                // An empty body shows nothing and no toast. Status 0 means success; any other
                // status shows the server message, and a success with null data does nothing.
                if (!StringUtils.isEmpty(response)) {
                    BaseModel<OrderDetailModel> baseModel = new Gson().fromJson(response.toString(),
                            new TypeToken<BaseModel<OrderDetailModel>>() {
                            }.getType());
                    if (baseModel != null && baseModel.getStatus() == 0) {
                        // Stored before drawing so the click handlers and initTransferInfoView can
                        // read it.
                        orderDetailModel = baseModel.getData();
                        if (orderDetailModel != null) {
                            loadDataSuccess(orderDetailModel);
                        }
                    } else if (baseModel != null) {
                        ToastUtils.showToast(TreamOrderDetailsActivity.this, baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Fills the shipper, receiver, order number and time fields directly. It then builds one
     * summary string of label and value pairs for the goods text view, putting a default in place
     * of each empty value.
     */
    private void loadDataSuccess(OrderDetailModel orderDetailModel) {
        consignorNameTv.setText(orderDetailModel.getFh_name());
        consignorTelTv.setText(orderDetailModel.getFh_phone());
        consignorAddressTv.setText(orderDetailModel.getFh_address());

        consigneeNameTv.setText(orderDetailModel.getSh_name());
        consigneeTelTv.setText(orderDetailModel.getSh_phone());
        consigneeAddressTv.setText(orderDetailModel.getSh_address());

        orderNumTv.setText(orderDetailModel.getOrder_no());
        createTimeTv.setText(orderDetailModel.getCreate_time());

        // An empty remark shows the none string resource instead of a blank field.
        if (!StringUtils.isEmpty(orderDetailModel.getHw_remark())) {
            remarkTv.setText(orderDetailModel.getHw_remark());
        } else {
            remarkTv.setText(getString(R.string.none));
        }

        // Example: hw_num "3", an empty weight and volume "1.2" give "件数:3件  货物重量:0kg  货物体积:1.2m³
        // ", followed by the other pairs. Each pair ends with two spaces to separate it from the
        // next.
        StringBuffer sb = new StringBuffer();
        sb.append("件数:");
        if (!StringUtils.isEmpty(orderDetailModel.getHw_num())) {
            sb.append(orderDetailModel.getHw_num());
            sb.append("件  ");
        } else {
            sb.append("0件  ");
        }
        sb.append("货物重量:");
        if (!StringUtils.isEmpty(orderDetailModel.getHw_weight())) {
            sb.append(orderDetailModel.getHw_weight());
            sb.append("kg  ");
        } else {
            sb.append("0kg  ");
        }
        sb.append("货物体积:");
        if (!StringUtils.isEmpty(orderDetailModel.getHw_volume())) {
            sb.append(orderDetailModel.getHw_volume());
            sb.append("m³  ");
        } else {
            sb.append("0m³  ");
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
            // Pickup type "1" means 自寄 (the order form's 自送). Any other non-empty value shows 取件.
            if ("1".equals(orderDetailModel.getQh_type())) {
                sb.append("自寄");
                sb.append("  ");
            } else {
                sb.append("取件");
                sb.append("  ");
            }
        } else {
            sb.append("无  ");
        };
        sb.append("收货方式:");
        // Receipt type "1" shows 自提 and any other non-empty value shows 配送. An empty value writes
        // 无 followed by one space rather than two.
        if (!StringUtils.isEmpty(orderDetailModel.getSh_type())) {
            if ("1".equals(orderDetailModel.getSh_type())) {
                sb.append("自提");
                sb.append("  ");
            } else {
                sb.append("配送");
                sb.append("  ");
            }
        } else {
            sb.append("无 ");
        };
        sb.append("运费:");
        if (!StringUtils.isEmpty(orderDetailModel.getSum())) {
            sb.append(orderDetailModel.getSum());
            sb.append("元  ");
        } else {
            sb.append("0元  ");
        }
        sb.append("价值:");
        if (!StringUtils.isEmpty(orderDetailModel.getHw_price())) {
            sb.append(orderDetailModel.getHw_price());
            sb.append("元  ");
        } else {
            sb.append("0元  ");
        }
        sb.append("保费:");
        if (!StringUtils.isEmpty(orderDetailModel.getHw_premium())) {
            sb.append(orderDetailModel.getHw_premium());
            sb.append("元  ");
        } else {
            // The premium default is written as "0.00元", unlike the other money defaults, which
            // use "0元".
            sb.append("0.00元  ");
        }
        sb.append("结算方式:");
        // Settlement type "1" shows 在线支付, "0" shows 提付, and any other non-empty value shows 现付. An
        // empty value shows 无.
        if (!StringUtils.isEmpty(orderDetailModel.getPay_type())) {
            if ("1".equals(orderDetailModel.getPay_type())) {
                sb.append("在线支付");
                sb.append("  ");
            } else if ("0".equals(orderDetailModel.getPay_type())) {
                sb.append("提付");
                sb.append("  ");
            } else {
                sb.append("现付");
                sb.append("  ");
            }
        } else {
            sb.append("无  ");
        };

        // initOther must run before initTransferInfoView because it sets orderStatus, which the
        // stop rows read for their icons. The summary text is set last.
        initOther(orderDetailModel);
        initTransferInfoView();
        transportGoodsTv.setText(sb.toString());
    }

    private void initTransferInfoView() {
        // Reads the field rather than a parameter, so it depends on loadData having stored the
        // model first.
        List<TransferInfoModel> wladminDetail = orderDetailModel.getWladminDetail();
        // With a null or empty list, the block's visibility is left as it is and no rows are
        // built.
        if (wladminDetail != null && wladminDetail.size() > 0) {
            wuliuInfo.setVisibility(View.VISIBLE);
            // Existing rows are cleared so that a reload after an action does not append a second
            // copy of the stops.
            wuliuInfoLl.removeAllViews();
            for (int i = 0; i < wladminDetail.size(); i++) {
                // Each stop gets a freshly inflated row, and its child views are found inside that
                // row, not in the activity.
                View wuliuItemView = View.inflate(this, R.layout.wuliu_info_item, null);
                TextView noteTv = (TextView) wuliuItemView.findViewById(R.id.note_tv);
                String note = wladminDetail.get(i).getNote();
                ImageView statusIv = (ImageView)wuliuItemView.findViewById(R.id.status);
                TextView orderNumTv = (TextView) wuliuItemView.findViewById(R.id.order_num_tv);
                LinearLayout addressLl = (LinearLayout) wuliuItemView.findViewById(R.id.address_ll);
                TextView phoneTv = (TextView) wuliuItemView.findViewById(R.id.phone_tv);
                TextView addressTv = (TextView) wuliuItemView.findViewById(R.id.address_tv);
                View view = wuliuItemView.findViewById(R.id.view);

                orderNumTv.setText(wladminDetail.get(i).getName());
                phoneTv.setText(wladminDetail.get(i).getPhone());
                addressTv.setText(wladminDetail.get(i).getAddress());
                // The last row hides its connector view, so with three stops only the first two
                // show it.
                if(i == wladminDetail.size() - 1){
                    view.setVisibility(View.GONE);
                }
                // Shipped statuses keep the row's default icon. Cancelled and completed stops show
                // the matching mark, and any other status also keeps the default.
                if(orderStatus == 3 || orderStatus ==8 || orderStatus == 11){
                }else if(orderStatus == 5){
                    statusIv.setImageResource(R.mipmap.cancel);
                }else if(orderStatus == 6){
                    statusIv.setImageResource(R.mipmap.complete);
                }
                // A stop with a note shows only the note; a stop without one shows the phone and
                // address row instead.
                if (!StringUtils.isEmpty(note)) {
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText(note);
                    addressLl.setVisibility(View.GONE);
                } else {
                    noteTv.setVisibility(View.GONE);
                    addressLl.setVisibility(View.VISIBLE);
                }
                // Rows are added in list order, so the first stop in the reply appears at the top.
                wuliuInfoLl.addView(wuliuItemView);
            }
        }
    }

    /**
     * Looks up the title view and makes the back icon close the screen; iv must already be found
     * when this runs.
     */
    private void initTitle() {
        tv = (TextView)findViewById(R.id.title_tv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initOther(OrderDetailModel orderDetailModel) {
        // This is the string type from the details, not the intent's integer extra. Types 1, 2 and
        // 3 hide the action row and the assignee row, and type 1 still fills the assignee text
        // with the assignee name. Other values leave both rows as laid out.
        String type = orderDetailModel.getType();
        if("1".equals(type)) {
            operaItemLl.setVisibility(View.GONE);
            widnameLl.setVisibility(View.GONE);
            widnameTv.setVisibility(View.GONE);
            widnameTv.setText("此订单已指派于" + orderDetailModel.getWidname());
        }else if("2".equals(type)) {
            operaItemLl.setVisibility(View.GONE);
            widnameLl.setVisibility(View.GONE);
            widnameTv.setVisibility(View.GONE);
        }else if("3".equals(type)) {
            operaItemLl.setVisibility(View.GONE);
            widnameLl.setVisibility(View.GONE);
            widnameTv.setVisibility(View.GONE);
        }
        // Views are only hidden here, never made visible again, so after a reload a button stays
        // hidden even if the new status would allow it. Statuses outside the four groups below
        // leave the title and buttons unchanged.
        int confirm = orderDetailModel.getConfirm();
        orderStatus = orderDetailModel.getOrderStatus();
        // For the awaiting-shipment group (1, 2, 4, 7), the status icon and every button except
        // pay and completed are hidden, whatever the confirm value.
        if (orderStatus == 1 || orderStatus == 2 || orderStatus == 4 || orderStatus == 7) {//待发货
            tv.setText("待发货");
            statusIv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            if (confirm == 0) {
                reEditTv.setVisibility(View.GONE);
                printTv.setVisibility(View.GONE);
            }else{
                printTv.setVisibility(View.GONE);
                reEditTv.setVisibility(View.GONE);
            }
        }else if(orderStatus == 3 || orderStatus ==8 || orderStatus == 11) {//已发货
            completedTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            printTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            tv.setText("已发货");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.white));
            wuliuInfoTv.setBackgroundResource(R.drawable.shape_trans_left_right_radius_3);
        }else if(orderStatus == 5) {//已取消
            operaItemLl.setVisibility(View.GONE);
            operaItemLl.setVisibility(View.GONE);
            completedTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            printTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            tv.setText("已取消");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.gray_6));
            wuliuInfoTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
        }else if(orderStatus == 6) {//已完成
            operaItemLl.setVisibility(View.GONE);
            operaItemLl.setVisibility(View.GONE);
            operaItemLl.setVisibility(View.GONE);
            completedTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            printTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            tv.setText("已完成");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.gray_6));
            wuliuInfoTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
        }
    }
    //取消订单
    private void cancel() {
        // Posts the order id to the cancel endpoint. On status 0 it reloads this screen and
        // refreshes the order list so both show the new state. Any other status shows the server
        // message, and an empty body or null model does nothing.
        PostFormBuilder builder = OkHttpUtils.post().url("https://shop.example/wladmin/cancelOrder");
        builder.params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the screen keeps its current data.
                ToastUtils.showToast(TreamOrderDetailsActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    BaseModel baseModel = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {}.getType());
                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {
                            loadData();
                            RefreshUtils.refreshOrderListActivity();
                        } else {
                            ToastUtils.showToast(TreamOrderDetailsActivity.this, baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }
    //删除
    private void delete() {
        // On success the order list is refreshed and this screen closes, since there is no order
        // left to reload. A failure shows the server message and keeps the screen open.
        PostFormBuilder builder = OkHttpUtils.post().url("https://shop.example/wladmin/delete");
        builder.params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(TreamOrderDetailsActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    BaseModel baseModel = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {}.getType());
                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {//删除成功
                            RefreshUtils.refreshOrderListActivity();
                            finish();
                        } else {
                            ToastUtils.showToast(TreamOrderDetailsActivity.this, baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }
    //完成
    private void completed() {
        // Uses the same request and reply handling as cancel, against the completed endpoint.
        PostFormBuilder builder = OkHttpUtils.post().url("https://shop.example/wladmin/completed");
        builder.params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(TreamOrderDetailsActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    BaseModel baseModel = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {}.getType());
                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {
                            loadData();
                            RefreshUtils.refreshOrderListActivity();
                        } else {
                            ToastUtils.showToast(TreamOrderDetailsActivity.this, baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }
    //发货
    private void delivery() {
        // Follows the same flow as cancel against the delivery endpoint: a reload and list refresh
        // on status 0, and the server message otherwise.
        PostFormBuilder builder = OkHttpUtils.post().url("https://shop.example/wladmin/delivery");
        builder.params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showToast(TreamOrderDetailsActivity.this, "网络异常");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    BaseModel baseModel = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {}.getType());
                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {
                            loadData();
                            RefreshUtils.refreshOrderListActivity();
                        } else {
                            ToastUtils.showToast(TreamOrderDetailsActivity.this, baseModel.getMsg());
                        }
                    }
                }
            }
        });
    }
}
