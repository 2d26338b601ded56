/*
 * Shows one freight order's details to a manager and lets the manager act on it. setData reads the
 * order id from the intent and calls loadData. loadData posts that id to the order-detail
 * endpoint; a status-0 reply is stored in orderDetailModel and drawn by loadDataSuccess, which
 * fills the fields, builds the goods summary, calls initOther to pick the title and buttons from
 * the model's type and status, and then calls initTransferInfoView to build the logistics rows.
 * Each action button posts the same id to its own endpoint. On success it either reloads this
 * screen or closes it, and it asks the order list to refresh.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 货运平台--订单详情页面
 */

public class OrderDetailsActivity extends BaseFragmentActivity implements View.OnClickListener{
    /**
     * Back arrow in the title bar. initTitle gives it a click listener that finishes the activity.
     */
    private ImageView iv;
    private TextView tv;
    private SwipeRefreshLayout swipeLayout;
    private TextView consignorNameTv;// 发货人姓名 superAdminDetail[fh_name]
    private TextView consignorTelTv;// 发货人电话 superAdminDetail[fh_phone]
    private TextView consignorAddressTv;// 发货人地址 superAdminDetail[fh_address]
    private TextView consigneeNameTv;// 收货人姓名 superAdminDetail[sh_name]
    private TextView consigneeTelTv;// 收货人电话 superAdminDetail[sh_phone]
    private TextView consigneeAddressTv;// 收货人地址 superAdminDetail[sh_address]
    private TextView transportGoodsTv;// 运输货物 superAdminDetail[hw_name, quantity，volume，weight, packtype]
    private TextView remarkTv;// 货物备注 superAdminDetail[hw_remark]
    private TextView orderNumTv;// 订单号 superAdminDetail[order_no]
    private TextView createTimeTv;// 创建时间 superAdminDetail[create_time]
    private ImageView statusIv;// 状态 （已发货、已完成、已取消） superAdminDetail[order_status]

    private LinearLayout operaItemLl;// 操作栏
    private TextView deleteTv;// 删除
    private TextView cancelTv;// 取消
    private TextView reEditTv;// 重新编辑 superAdminDetail[confirm] 0显示 其他不显示
    private TextView printTv;// 打印
    private TextView payTv;// 支付
    private TextView fahuoTv;// 发货
    private TextView completedTv;// 完成
    private LinearLayout widnameLl;// 指派信息
    private TextView widnameTv;// 指派接口返回的名字 widname
    private LinearLayout wuliuInfo;// 物流信息
    private LinearLayout wuliuInfoLl;// 物流信息列表
    private TextView wuliuInfoTv;

    /**
     * Taken from the "order_id" intent extra in setData. It is sent as the order_id parameter by
     * loadData, cancel, delete, completed and delivery.
     */
    private String orderId;
    /**
     * Read from the intent's int extra "type", which defaults to 0 when absent. It is separate
     * from the string type that initOther reads from the loaded model.
     */
    private int type;
    /**
     * Last parsed detail payload. It stays null until a reply with status 0 arrives. The pay,
     * re-edit and print clicks and initTransferInfoView all read it.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Copied from the model in initOther. initTransferInfoView reads it to choose each row's icon,
     * so initOther has to run before it.
     */
    private int orderStatus;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initView() {
        // Every view reference is looked up here. initEvent's listeners and the response handlers
        // write to these fields.
        iv = (ImageView)findViewById(R.id.back_iv);
        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_layout);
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
        statusIv = (ImageView) findViewById(R.id.status);

        operaItemLl = (LinearLayout)findViewById(R.id.opera_item_ll);
        deleteTv = (TextView)findViewById(R.id.delete_tv);
        cancelTv = (TextView)findViewById(R.id.cancel_tv);
        reEditTv = (TextView)findViewById(R.id.re_edit_tv);
        printTv = (TextView)findViewById(R.id.print_tv);
        payTv = (TextView)findViewById(R.id.pay_tv);
        fahuoTv = (TextView)findViewById(R.id.fahuo_tv);
        completedTv = (TextView)findViewById(R.id.completed_tv);
        widnameLl = (LinearLayout)findViewById(R.id.widname_ll);
        widnameTv = (TextView)findViewById(R.id.widname_tv);
        wuliuInfo = (LinearLayout)findViewById(R.id.wuliu_info);
        wuliuInfoLl = (LinearLayout)findViewById(R.id.wuliu_info_ll);
        wuliuInfoTv = (TextView)findViewById(R.id.wuliu_info_tv);

        // initTitle attaches its listener to iv, so it runs only after iv has been found above.
        initTitle();
    }

    @Override
    protected void initEvent() {
        // This activity is the shared listener for seven buttons. onClick tells them apart by view
        // id.
        deleteTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        fahuoTv.setOnClickListener(this);
        completedTv.setOnClickListener(this);
        reEditTv.setOnClickListener(this);
        printTv.setOnClickListener(this);
        // Pulling down sends the same detail request again. Both of loadData's callbacks stop the
        // spinner, so it never keeps spinning after an error.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    @Override
    protected void setData() {
        // Both values come from the launching intent. The numeric type falls back to 0 when the
        // caller did not supply it.
        orderId = getIntent().getStringExtra("order_id");
        type = getIntent().getIntExtra("type",0);
        // The first load happens here. Later loads come from pull-to-refresh and from the cancel,
        // completed and delivery success paths.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // The seven cases match the seven buttons registered in initEvent. Any other id falls
        // through and nothing happens.
        switch (v.getId()){
            case R.id.delete_tv:
                delete();
                break;
            case R.id.cancel_tv:
                cancel();
                break;
            case R.id.pay_tv:
                // The pay screen loads the order's pay link, as the shipper's detail screen does.
                Intent intent = new Intent(OrderDetailsActivity.this, PayActivity.class);
                // The pay URL is a fixed host prefix followed by the model's pay link. The intent
                // also carries the order id and the page title "在线支付" (online payment).
                intent.putExtra("url", "https://shop.example" + orderDetailModel.getPayLink());
                intent.putExtra("order_id", orderId);
                intent.putExtra("name","在线支付");
                startActivity(intent);
                break;
            case R.id.fahuo_tv:
                delivery();
                break;
            case R.id.completed_tv:
                completed();
                break;
            case R.id.re_edit_tv:
                Intent intent2 = new Intent(OrderDetailsActivity.this, WriteOrderActivity.class);
                // The "manager_edit" marker goes out as the from extra. The id comes from the
                // loaded model rather than the intent's orderId field.
                intent2.putExtra("from","manager_edit");
                intent2.putExtra("order_id",orderDetailModel.getOrder_id());
                startActivity(intent2);
                break;
            case R.id.print_tv:
                // The print screen receives the order id taken from the loaded model.
                Intent intent3 = new Intent(OrderDetailsActivity.this, OrderPrintActivity.class);
                intent3.putExtra("order_id",orderDetailModel.getOrder_id());
                startActivity(intent3);
                break;
        }
    }


    /**
     * Posts the manager base parameters plus order_id. On a network error only the refresh spinner
     * stops. On a reply, the spinner and progress dialog are cleared first. A status of 0 then
     * updates orderDetailModel and redraws the page. A non-zero status shows the server's message.
     * An empty body changes nothing.
     */
    public void loadData() {
        OkHttpUtils.post().url("https://freight.example/wladmin/orderdetail")
                .params(RequestUtils.getManagerBaseParams(OrderDetailsActivity.this))
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        swipeLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        swipeLayout.setRefreshing(false);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)){
                            // The anonymous TypeToken subclass keeps the generic argument, so Gson
                            // builds data as an OrderDetailModel instead of a generic map.
                            BaseModel<OrderDetailModel> model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<OrderDetailModel>>(){}.getType());
                            if (model != null && model.getStatus() == 0){
                                // The field is overwritten before the null check. A status-0 reply
                                // with no data therefore leaves the field null while the old
                                // values stay on screen.
                                orderDetailModel = model.getData();
                                if (orderDetailModel != null){
                                    loadDataSuccess(orderDetailModel);
                                }
                            }else if (model != null) {
                                ToastUtils.showToast(OrderDetailsActivity.this,model.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Copies the sender, receiver, order number and creation time straight into their views. An
     * empty remark shows the R.string.none text instead. It then builds one summary line for
     * transportGoodsTv.
     */
    private void loadDataSuccess(OrderDetailModel model) {
        consignorNameTv.setText(model.getFh_name());
        consignorTelTv.setText(model.getFh_phone());
        consignorAddressTv.setText(model.getFh_address());
        consigneeNameTv.setText(model.getSh_name());
        consigneeTelTv.setText(model.getSh_phone());
        consigneeAddressTv.setText(model.getSh_address());
        orderNumTv.setText(model.getOrder_no());
        createTimeTv.setText(model.getCreate_time());
        if (!StringUtils.isEmpty(model.getHw_remark())){
            remarkTv.setText(model.getHw_remark());
        }else{
            remarkTv.setText(getString(R.string.none));
        }
        // Each segment is label, value and unit, followed by two spaces. An empty value is
        // replaced by zero or "无" (none). For example, num "3", empty weight and volume "1.2" give
        // "件数:3件  货物重量:0kg  货物体积:1.2m³  ".
        StringBuffer sb=new StringBuffer();
        sb.append("件数:");
        if (!StringUtils.isEmpty(model.getHw_num())){
            sb.append(model.getHw_num());
            sb.append("件  ");
        }else {
            sb.append("0件  ");
        }
        sb.append("货物重量:");
        if (!StringUtils.isEmpty(model.getHw_weight())){
            sb.append(model.getHw_weight());
            sb.append("kg  ");
        }else {
            sb.append("0kg  ");
        }

        sb.append("货物体积:");
        if (!StringUtils.isEmpty(model.getHw_volume())){
            sb.append(model.getHw_volume());
            sb.append("m³  ");
        }else {
            sb.append("0m³  ");
        }

        sb.append("货物名称:");
        if (!StringUtils.isEmpty(model.getHw_name())){
            sb.append(model.getHw_name());
            sb.append("  ");
        }else {
            sb.append("无  ");
        }

        sb.append("包装方式:");
        if (!StringUtils.isEmpty(model.getHw_packtype())){
            sb.append(model.getHw_packtype());
            sb.append("  ");
        }else {
            sb.append("无  ");
        }

        sb.append("寄件方式:");
        // A non-empty qh_type of "1" means self-send ("自寄", the order form's 自送). Any other
        // non-empty value is shown as pickup ("取件").
        if (!StringUtils.isEmpty(model.getQh_type())){
            if ("1".equals(model.getQh_type())){
                sb.append("自寄");
                sb.append("  ");
            }else{
                sb.append("取件");
                sb.append("  ");
            }
        }else {
            sb.append("无  ");
        }

        sb.append("收货方式:");
        // A receive type of "1" shows "自提" (self pickup). Any other non-empty value shows "配送"
        // (delivery). An empty value shows "无".
        if (!StringUtils.isEmpty(model.getSh_type())){
            if ("1".equals(model.getSh_type())){
                sb.append("自提");
                sb.append("  ");
            }else{
                sb.append("配送");
                sb.append("  ");
            }
        }else {
            sb.append("无 ");
        }

        sb.append("运费:");
        if (!StringUtils.isEmpty(model.getSum())){
            sb.append(model.getSum());
            sb.append("元  ");
        }else {
            sb.append("0元  ");
        }

        sb.append("价值:");
        if (!StringUtils.isEmpty(model.getHw_price())){
            sb.append(model.getHw_price());
            sb.append("元  ");
        }else {
            sb.append("0元  ");
        }

        // The premium fallback is written as "0.00元", while the freight and value fallbacks above
        // use "0元".
        sb.append("保费:");
        if (!StringUtils.isEmpty(model.getHw_premium())){
            sb.append(model.getHw_premium());
            sb.append("元  ");
        }else {
            sb.append("0.00元  ");
        }

        sb.append("结算方式:");
        // A pay type of "-1" shows "现付" (pay at shipping) and "0" shows "提付" (pay at pickup). Any
        // other non-empty code shows "在线支付" (online payment).
        if (!StringUtils.isEmpty(model.getPay_type())){
            if ("-1".equals(model.getPay_type())){
                sb.append("现付");
                sb.append("  ");
            }else if ("0".equals(model.getPay_type())){
                sb.append("提付");
                sb.append("  ");
            }else {
                sb.append("在线支付");
                sb.append("  ");
            }
        }else {
            sb.append("无  ");
        }
        // initOther sets orderStatus, and the logistics rows built next read that field, so this
        // order must hold. The summary text is set last and does not depend on either call.
        initOther(model);
        // 物流信息列表
        initTransferInfoView();
        transportGoodsTv.setText(sb.toString());
    }

    /**
     * Reads the list from the orderDetailModel field, which loadData has just set to the same
     * model. When the list is null or empty the method returns early, so rows and visibility from
     * an earlier load stay as they were.
     */
    private void initTransferInfoView() {
        List<TransferInfoModel> wladminDetail = orderDetailModel.getWladminDetail();
        if (wladminDetail != null && wladminDetail.size() > 0){
            wuliuInfo.setVisibility(View.VISIBLE);
            // Clearing first means a refresh replaces the rows instead of adding them again after
            // the old ones.
            wuliuInfoLl.removeAllViews();
            for (int i = 0; i < wladminDetail.size(); i++) {
                // Each row is inflated with no parent and then attached with addView at the end of
                // the loop.
                View wuliuInfoView = View.inflate(this,R.layout.wuliu_info_item,null);
                TextView noteTv = (TextView) wuliuInfoView.findViewById(R.id.note_tv);
                String notestr = wladminDetail.get(i).getNote();
                ImageView ivStatus =  (ImageView) wuliuInfoView.findViewById(R.id.status);
                TextView orderNumTv = (TextView) wuliuInfoView.findViewById(R.id.order_num_tv);
                LinearLayout addressLl = (LinearLayout) wuliuInfoView.findViewById(R.id.address_ll);
                TextView phoneTv = (TextView) wuliuInfoView.findViewById(R.id.phone_tv);
                TextView addressTv = (TextView) wuliuInfoView.findViewById(R.id.address_tv);
                View view = wuliuInfoView.findViewById(R.id.view);

                orderNumTv.setText(wladminDetail.get(i).getName());// name
                phoneTv.setText(wladminDetail.get(i).getPhone());
                addressTv.setText(wladminDetail.get(i).getAddress());

                // Only the final entry hides its connector view. With three entries, that happens
                // at i == 2.
                if (i == wladminDetail.size() - 1){
                    view.setVisibility(View.GONE);
                }
                // 根据订单状态 设置状态图片
                if (orderStatus == 3
                        || orderStatus == 8
                        || orderStatus == 11){
                    // 已发货状态保留默认图片
                }else if (orderStatus == 5){
                    ivStatus.setImageResource(R.mipmap.cancel);
                }else if (orderStatus == 6){
                    ivStatus.setImageResource(R.mipmap.complete);
                }

                // A non-empty note replaces the phone and address block for that row. An empty
                // note shows the address block instead.
                if (!StringUtils.isEmpty(notestr)){
                    noteTv.setVisibility(View.VISIBLE);
                    noteTv.setText(notestr);
                    addressLl.setVisibility(View.GONE);
                }else {
                    noteTv.setVisibility(View.GONE);
                    addressLl.setVisibility(View.VISIBLE);
                }

                wuliuInfoLl.addView(wuliuInfoView);
            }
        }
    }

    /**
     * Binds the title text view, which initOther later sets to the status wording, and makes the
     * back arrow close the screen.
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

    /**
     * Model type "1" hides the operation bar and shows who the order was assigned to. Type "2"
     * hides both. Type "3" shows the operation bar. Any other type leaves the current visibility
     * unchanged. After that, the status code sets the title, the buttons and the logistics header
     * style.
     */
    private void initOther(OrderDetailModel model) {
        String type = model.getType();
        if ("1".equals(type)){// 控件显示的逻辑判断
            operaItemLl.setVisibility(View.GONE);
            widnameLl.setVisibility(View.VISIBLE);
            widnameTv.setVisibility(View.VISIBLE);
            widnameTv.setText("此订单已指派给物流管理员"+model.getWidname());// 改变指派人名字
        }else if ("2".equals(type)){
            operaItemLl.setVisibility(View.GONE);
            widnameLl.setVisibility(View.GONE);
            widnameTv.setVisibility(View.GONE);
        }else if ("3".equals(type)){
            operaItemLl.setVisibility(View.VISIBLE);
            widnameLl.setVisibility(View.GONE);
            widnameTv.setVisibility(View.GONE);
        }
        // 是否显示编辑按钮
        int isConfirm = model.getConfirm();
        // 根据订单状态，判断图标 对应文字 及 页面的布局样式
        orderStatus = model.getOrderStatus();
        // Statuses 1, 2, 4 and 7 all get the title "待发货" (awaiting shipment) and show delete,
        // cancel and ship. A status outside every branch leaves the title and buttons as they
        // were.
        if (orderStatus == 1
                || orderStatus == 2
                || orderStatus == 4
                || orderStatus == 7){
            tv.setText("待发货");
            statusIv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.VISIBLE);
            cancelTv.setVisibility(View.VISIBLE);
            fahuoTv.setVisibility(View.VISIBLE);
            if (isConfirm == 0){// 可修改
                reEditTv.setVisibility(View.VISIBLE);
                printTv.setVisibility(View.GONE);
            }else {// 不可修改
                printTv.setVisibility(View.VISIBLE);
                reEditTv.setVisibility(View.GONE);
            }
        } else if (orderStatus == 3
                || orderStatus == 8
                || orderStatus == 11) {
            // For shipped statuses 3, 8 and 11, the buttons shown are complete, cancel and print.
            // The logistics header switches to white text on its coloured shape.
            completedTv.setVisibility(View.VISIBLE);
            reEditTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.VISIBLE);
            printTv.setVisibility(View.VISIBLE);
            deleteTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            tv.setText("已发货");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.white));
            wuliuInfoTv.setBackgroundResource(R.drawable.shape_trans_left_right_radius_3);
        } else if (orderStatus == 6) {
            // For status 6 the whole operation bar is hidden and the complete stamp is shown. The
            // title becomes "已完成" (completed) and the logistics header turns gray.
            operaItemLl.setVisibility(View.GONE);
            operaItemLl.setVisibility(View.GONE);
            operaItemLl.setVisibility(View.GONE);
            completedTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            printTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.complete);
            tv.setText("已完成");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.gray_6));
            wuliuInfoTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
        }else if (orderStatus == 5) {
            // For status 5 the operation bar is hidden and the cancel stamp is shown. The title
            // becomes "已取消" (cancelled) and the header uses the same gray style as status 6.
            operaItemLl.setVisibility(View.GONE);
            operaItemLl.setVisibility(View.GONE);
            completedTv.setVisibility(View.GONE);
            cancelTv.setVisibility(View.GONE);
            printTv.setVisibility(View.GONE);
            deleteTv.setVisibility(View.GONE);
            fahuoTv.setVisibility(View.GONE);
            statusIv.setVisibility(View.VISIBLE);
            statusIv.setImageResource(R.mipmap.cancel);
            tv.setText("已取消");
            wuliuInfoTv.setTextColor(getResources().getColor(R.color.gray_6));
            wuliuInfoTv.setBackgroundResource(R.drawable.graycd_shape_trans_radius_3);
        }
    }

    // 取消订单
    private void cancel() {
        // Posts the order id to the cancel endpoint. On status 0 it reloads this page so the
        // cancelled layout appears, then refreshes the order list. A non-zero status shows the
        // server message, and a network failure shows a generic retry toast.
        OkHttpUtils.post().url("https://freight.example/wladmin/cancelOrder")
                .params(RequestUtils.getManagerBaseParams(OrderDetailsActivity.this))
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(OrderDetailsActivity.this,"网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)){
                            // The raw BaseModel is enough here because only the status and message
                            // are read.
                            BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>(){}.getType());
                            if (model != null){
                                if (model.getStatus() == 0){
                                    loadData();
                                    RefreshUtils.refreshOrderListActivity();
                                }else {
                                    ToastUtils.showToast(OrderDetailsActivity.this,model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    // 删除订单
    private void delete() {
        // On success the list is refreshed and the screen closes with no reload, because the order
        // no longer exists. A non-zero status shows the server message.
        OkHttpUtils.post().url("https://freight.example/wladmin/delete")
                .params(RequestUtils.getManagerBaseParams(OrderDetailsActivity.this))
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(OrderDetailsActivity.this,"网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)){
                            BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>(){}.getType());
                            if (model != null){
                                if (model.getStatus() == 0){
                                    RefreshUtils.refreshOrderListActivity();
                                    finish();
                                }else {
                                    ToastUtils.showToast(OrderDetailsActivity.this,model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    // 完成运输
    private void completed() {
        // Marks the transport as finished. On status 0 it reloads the detail, which should now
        // carry status 6 and the completed layout, and refreshes the order list. It handles errors
        // the same way cancel does.
        OkHttpUtils.post().url("https://freight.example/wladmin/completed")
                .params(RequestUtils.getManagerBaseParams(OrderDetailsActivity.this))
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(OrderDetailsActivity.this,"网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)){
                            BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>(){}.getType());
                            if (model != null){
                                if (model.getStatus() == 0){
                                    loadData();
                                    RefreshUtils.refreshOrderListActivity();
                                }else {
                                    ToastUtils.showToast(OrderDetailsActivity.this,model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    // 发货
    private void delivery() {
        // Posts the ship action. On success it reloads the detail so the shipped branch of
        // initOther can apply, then refreshes the order list. A non-zero status shows the server
        // message.
        OkHttpUtils.post().url("https://freight.example/wladmin/delivery")
                .params(RequestUtils.getManagerBaseParams(OrderDetailsActivity.this))
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(OrderDetailsActivity.this,"网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!StringUtils.isEmpty(response)){
                            BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>(){}.getType());
                            if (model != null){
                                if (model.getStatus() == 0){
                                    loadData();
                                    RefreshUtils.refreshOrderListActivity();
                                }else {
                                    ToastUtils.showToast(OrderDetailsActivity.this,model.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}
