/*
 * Runs the order form for a freight booking. setData reads the "from" and "order_id" extras to
 * pick one of three modes (new order, edit an existing order, user-filled order); in edit mode
 * loadData fetches the order and loadDataSuccess copies it into the widgets. Region choices come
 * from a bundled JSON asset, flattened into three parallel lists for a cascading picker; a chosen
 * region's id goes into fh_area or sh_area, and those ids are what gets sent. Focusing a phone box
 * looks up saved contacts by the typed name and lists them in a popup, and setLinkMan fills that
 * side of the form. Save and submit validate in preRequest and post in request, while apply
 * validates and posts inside preApply; one popupWindow field is shared by the packing menu and the
 * contact list.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview2.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.LinkManAdapter;
import com.evvolin.findCarAndGoods.base.AppManager;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.model.LinkManModel;
import com.evvolin.findCarAndGoods.model.OrderDetailModel;
import com.evvolin.findCarAndGoods.utils.KeyboardUtils;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.ScreenUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that a single onClick dispatches every button, the radio-like
 * option rows and the rows of the packing popup.
 */
public class WriteOrderActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Raw "from" extra. Empty means a new order, "user" means user-filled, and any other non-empty
     * value means editing. request also checks it to choose the update endpoint and to add
     * order_id.
     */
    private String from;
    private int editType;// 编辑类型 0-新建 1-在订单详情中编辑 2-用户填写订单
    /**
     * Read from the "order_id" extra. It is sent by loadData and, in request, whenever "from" is
     * non-empty.
     */
    private String orderId;// 订单ID
    /**
     * Assigned only in loadData's success callback. initShowView checks it in the same call that
     * starts loadData, so on first display that request has not yet answered.
     */
    private OrderDetailModel orderDetailModel;
    /**
     * Shared by the packing menu and the contact list. Each builder returns early while this is
     * set, and the dismiss listeners set it back to null, so a second popup is not stacked over
     * the first.
     */
    private PopupWindow popupWindow;

    private EditText consignorNameEt;
    private EditText consignorPhoneEt;
    private TextView consignorAddressTv;
    private EditText consignorAddressEt;

    private EditText consigneeNameEt;
    private EditText consigneePhoneEt;
    private TextView consigneeAddressTv;
    private EditText consigneeAddressEt;

    private EditText goodsNameEt;
    private TextView goodsNumMTv;
    private EditText goodsNumEt;
    private TextView goodsNumPTv;
    private EditText goodsWeightEt;
    private EditText goodsVolumeEt;
    private TextView goodsPackingTv;
    private EditText goodsPriceEt;
    private TextView premiumTv;

    private TextView selfMailTv;
    private TextView getGoodsTv;
    private TextView sinceTv;
    private TextView distributionTv;
    private EditText goodsMailFeeEt;
    private TextView payNowTv;
    private TextView payToFaceToFaceTv;
    private TextView putPayTv;

    private EditText markEt;

    private TextView saveTv;
    private TextView submitTv;
    private TextView applyTv;

    /**
     * Region ids rather than display text. They are set by the picker callback, by setLinkMan or
     * by a loaded order, and preRequest and preApply both reject an empty one.
     */
    private String fh_area;
    private String sh_area;
    private String consignorName;
    private String consignorPhone;
    private String consignorAddress;
    private String consigneeName;
    private String consigneePhone;
    private String consigneeAddress;
    private String goodsName;
    /**
     * Mirrors the count box; it is overwritten from goodsNum() by the +/- buttons and by both
     * validation paths.
     */
    private int goodsNum;
    private String goodsWeight;
    private String goodsVolume;
    private String goodsPacking;
    private String goodsPrice;
    private String premium;
    private String mailMethod = "1";// 取（寄）货方式 1 自送 2 接货
    private String getGoodsMethod = "1";// 派（收）货方式 1 自提  2 配送
    /**
     * Freight fee text. It is always sent by request, even when empty; preApply sends it only when
     * non-empty.
     */
    private String goodsMailFee;
    /**
     * Only the pay_now/face-to-face/put-pay clicks and loadDataSuccess assign it, and each time to
     * one of the three codes listed, so it is never empty.
     */
    private String payMethod = "-1";// 支付方式 1 立即支付 0付款时间 -1现场交费
    private String mark;

    /**
     * Set by the save or submit click just before preRequest, because request reads this field
     * when it builds the form.
     */
    private String type;// 0-保存 1-提交

    @Override
    protected int initLayoutId() {
        return R.layout.activity_write_order;
    }

    @Override
    protected void initView() {
        consignorNameEt = (EditText) findViewById(R.id.consignor_name_et);
        consignorPhoneEt = (EditText) findViewById(R.id.consignor_phone_et);
        consignorAddressTv = (TextView) findViewById(R.id.consignor_address_tv);
        consignorAddressEt = (EditText) findViewById(R.id.consignor_address_et);

        consigneeNameEt = (EditText) findViewById(R.id.consignee_name_et);
        consigneePhoneEt = (EditText) findViewById(R.id.consignee_phone_et);
        consigneeAddressTv = (TextView) findViewById(R.id.consignee_address_tv);
        consigneeAddressEt = (EditText) findViewById(R.id.consignee_address_et);

        goodsNameEt = (EditText) findViewById(R.id.goods_name_et);
        goodsNumMTv = (TextView) findViewById(R.id.goods_num_m_tv);
        goodsNumEt = (EditText) findViewById(R.id.goods_num_et);
        goodsNumPTv = (TextView) findViewById(R.id.goods_num_p_tv);
        goodsWeightEt = (EditText) findViewById(R.id.goods_weight_et);
        goodsVolumeEt = (EditText) findViewById(R.id.goods_volume_et);
        goodsPackingTv = (TextView) findViewById(R.id.goods_packing_tv);
        goodsPriceEt = (EditText) findViewById(R.id.goods_price_et);
        premiumTv = (TextView) findViewById(R.id.premium_tv);

        selfMailTv = (TextView) findViewById(R.id.self_mail_tv);
        getGoodsTv = (TextView) findViewById(R.id.get_goods_tv);
        sinceTv = (TextView) findViewById(R.id.since_tv);
        distributionTv = (TextView) findViewById(R.id.distribution_tv);
        goodsMailFeeEt = (EditText) findViewById(R.id.goods_mail_fee_et);
        payNowTv = (TextView) findViewById(R.id.pay_now_tv);
        payToFaceToFaceTv = (TextView) findViewById(R.id.pay_to_face_to_face_tv);
        putPayTv = (TextView) findViewById(R.id.put_pay_tv);

        markEt = (EditText) findViewById(R.id.mark_et);

        saveTv = (TextView) findViewById(R.id.save_tv);
        submitTv = (TextView) findViewById(R.id.submit_tv);
        applyTv = (TextView) findViewById(R.id.apply_tv);
    }

    private void initTitle() {
        // The title depends on editType, which is why initShowView calls this only after editType
        // has been decided.
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        if (editType == 0) {
            titleTv.setText("远达物流单");
        } else if (editType == 1) {
            titleTv.setText("编辑订单");
        } else {
            titleTv.setText("填写订单");
        }
        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        // The back arrow simply finishes the screen; nothing typed is saved.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void setData() {
        from = getStringExtra("from");
        orderId = getStringExtra("order_id");
        initShowView();
        getCityList();
    }

    private void initShowView() {
        // Trace of the modes: "from"="user" gives editType 2 (apply and pay-now shown, save and
        // submit hidden, red stars turned white). "from"="detail" gives editType 1, shows save and
        // submit, and starts loadData. An empty "from" gives editType 0 with save and submit.
        if (!StringUtils.isEmpty(from)) {
            if ("user".equals(from)) {
                editType = 2;
                showView(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, R.color.white);
                // In user mode the freight fee box is read-only, so whatever it holds is sent
                // unchanged.
                goodsMailFeeEt.setEnabled(false);
                goodsMailFeeEt.setClickable(false);
            } else {
                editType = 1;
                // Pay-now is shown for an edited order unless its uid is "0". Before loadData
                // answers, the model is null and pay-now stays hidden.
                if (orderDetailModel != null) {
                    if ("0".equals(orderDetailModel.getUid())) {
                        showView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, R.color.circular_red);
                    } else {
                        showView(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, R.color.circular_red);
                    }
                } else {
                    showView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, R.color.circular_red);
                }
                // Asynchronous. When loadData returns, loadDataSuccess makes the same visibility
                // choice again using the real uid.
                loadData();
            }
        } else {
            editType = 0;
            showView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, R.color.circular_red);
        }
        initTitle();
    }

    /**
     * The first four arguments take View visibility constants in the order save, submit, apply,
     * pay-now. color is a colour resource used for the star markers; star3 and star4 are set to
     * white whatever color is passed.
     */
    private void showView(int saveVisibility, int submitVisibility, int applyVisibility, int payNowVisibility,
                          int color) {
        ((TextView) findViewById(R.id.star1)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star2)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star3)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.star4)).setTextColor(getResources().getColor(R.color.white));
        ((TextView) findViewById(R.id.star5)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star6)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star7)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star8)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star9)).setTextColor(getResources().getColor(color));
        ((TextView) findViewById(R.id.star10)).setTextColor(getResources().getColor(color));
        // Buttons hidden with GONE collapse, so in user mode apply takes the place of save and
        // submit.
        saveTv.setVisibility(saveVisibility);
        submitTv.setVisibility(submitVisibility);
        applyTv.setVisibility(applyVisibility);
        payNowTv.setVisibility(payNowVisibility);
    }

    @Override
    public void initEvent() {
        consignorAddressTv.setOnClickListener(this);
        consigneeAddressTv.setOnClickListener(this);
        goodsNumMTv.setOnClickListener(this);
        goodsNumPTv.setOnClickListener(this);
        selfMailTv.setOnClickListener(this);
        getGoodsTv.setOnClickListener(this);
        goodsPackingTv.setOnClickListener(this);
        sinceTv.setOnClickListener(this);
        distributionTv.setOnClickListener(this);
        payNowTv.setOnClickListener(this);
        payToFaceToFaceTv.setOnClickListener(this);
        putPayTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);
        applyTv.setOnClickListener(this);
        // Recomputes the premium shown in premiumTv on every edit of the declared price.
        goodsPriceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The pattern gives at least one integer digit and exactly two decimals, e.g. 0.5
                // becomes "0.50" and 12.345 becomes "12.34" under DecimalFormat's default
                // half-even rounding.
                DecimalFormat df = new DecimalFormat("######0.00");
                // An empty price counts as 0, which displays "0.00". Text that Double.parseDouble
                // cannot read throws NumberFormatException.
                Double price = (!StringUtils.isEmpty(goodsPriceEt.getText().toString().trim())) ? Double.parseDouble
                        (goodsPriceEt.getText().toString().trim()) : 0;
                // The premium is one hundredth of the price: a price of 250 shows "2.50" and 333
                // shows "3.33".
                premiumTv.setText(df.format(price / 100));
            }
        });
        consignorPhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus triggers a lookup; requestData(0) searches by the consignor
                // name typed so far and does nothing when that name is empty.
                if (hasFocus) {
                    requestData(0);
                }
            }
        });
        consigneePhoneEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Same lookup for the consignee side, with type 1 so the result popup anchors
                    // under the consignee phone box.
                    requestData(1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden before any click is handled, so pickers and popups are not
        // covered by it.
        KeyboardUtils.setHideInputMethod(this);
        switch (v.getId()) {
            case R.id.consignor_address_tv:
                // selectModel tells the picker callback which side to write. The stored origin
                // indices reopen the picker at the previous origin choice; they start at 0, i.e.
                // the first entries.
                selectModel = 0;
                showPickerView(selectModel, selectedOriginLocationProvince, selectedOriginLocationCity,
                        selectedOriginLocationCityArea, "选择地址");
                break;
            case R.id.consignee_address_tv:
                // Destination counterpart, using the separately stored destination indices so the
                // two sides remember their own picks.
                selectModel = 1;
                showPickerView(selectModel, selectedDestinationProvince, selectedDestinationCity,
                        selectedDestinationCityArea, "选择地址");
                break;
            case R.id.goods_num_m_tv:
                // An empty count box counts as 0. Decrementing never goes below 1: a value of 1
                // stays 1 and 5 becomes 4.
                goodsNum = goodsNum();
                if (goodsNum - 1 < 1) {
                    goodsNum = 1;
                } else {
                    goodsNum = goodsNum - 1;
                }
                goodsNumEt.setText("" + goodsNum);
                break;
            case R.id.goods_num_p_tv:
                // Incrementing has no upper bound; an empty box becomes 1.
                goodsNum = goodsNum();
                goodsNum = goodsNum + 1;
                goodsNumEt.setText("" + goodsNum);
                break;
            // The two "mail method" rows act as a radio pair: each click sets the code and swaps
            // the selected and unselected icons on both rows.
            case R.id.self_mail_tv:
                mailMethod = "1";
                selfMailTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                getGoodsTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                break;
            case R.id.get_goods_tv:
                mailMethod = "2";
                selfMailTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                getGoodsTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                break;
            // Same radio pattern for the delivery method, stored in getGoodsMethod.
            case R.id.since_tv:
                getGoodsMethod = "1";
                sinceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                distributionTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                break;
            case R.id.distribution_tv:
                getGoodsMethod = "2";
                sinceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                distributionTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                break;
            // Three-way radio for payment: pay-now "1", face-to-face "-1", put-pay "0". Each case
            // resets the icons on all three rows.
            case R.id.pay_now_tv:
                payMethod = "1";
                payNowTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                payToFaceToFaceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                putPayTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                break;
            case R.id.pay_to_face_to_face_tv:
                payMethod = "-1";
                payNowTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                payToFaceToFaceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                putPayTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                break;
            case R.id.put_pay_tv:
                payMethod = "0";
                payNowTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                payToFaceToFaceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                putPayTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                break;
            case R.id.goods_packing_tv:
                // Acts as a toggle: the first tap opens the packing menu, and a tap while any
                // popup is held closes it instead.
                if (popupWindow == null) {
                    getPopWindowView();
                } else {
                    hidepopupWindowView();
                }
                break;
            case R.id.save_tv:
                // type must be set before preRequest, because request copies it into the form.
                type = "0";
                preRequest();
                break;
            case R.id.submit_tv:
                type = "1";
                preRequest();
                break;
            case R.id.apply_tv:
                // Apply does not use type; preApply validates and posts by itself.
                preApply();
                break;
            // These ids belong to rows in the packing popup, which getPopWindowView wires to this
            // listener. Both validation paths re-read the packing from goodsPackingTv, so the
            // label text is what gets sent.
            case R.id.options1:
                goodsPacking = "铁箱";
                goodsPackingTv.setText("铁箱");
                hidepopupWindowView();
                break;
            case R.id.options2:
                goodsPacking = "木箱";
                goodsPackingTv.setText("木箱");
                hidepopupWindowView();
                break;
            case R.id.options3:
                goodsPacking = "纸箱";
                goodsPackingTv.setText("纸箱");
                hidepopupWindowView();
                break;
            case R.id.options4:
                goodsPacking = "软包装";
                goodsPackingTv.setText("软包装");
                hidepopupWindowView();
                break;
        }
    }

    /**
     * The count box as a number; an empty box counts as 0.
     */
    private int goodsNum() {
        // Integer.parseInt throws NumberFormatException for text such as "1.5" or values beyond
        // int range.
        String num = goodsNumEt.getText().toString().trim();
        return StringUtils.isEmpty(num) ? 0 : Integer.parseInt(num);
    }

    /**
     * 打包方式弹出框
     */
    private void getPopWindowView() {
        // If the contact popup is open, this returns without opening the menu.
        if (popupWindow != null) {
            return;
        }
        // The menu is a fixed 60 by 120 dp box converted to pixels, anchored directly under the
        // packing label.
        int height = ScreenUtils.dip2px(this, 120);
        View view = getLayoutInflater().inflate(R.layout.goods_packing_popup_window_view, null, false);
        int width = ScreenUtils.dip2px(this, 60);
        // Passing true makes the popup focusable, so taps outside it dismiss it together with
        // setOutsideTouchable.
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.showAsDropDown(goodsPackingTv, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the shared field on any dismissal (outside tap or option pick) lets the
                // next tap open a popup again.
                WriteOrderActivity.this.popupWindow = null;
            }
        });
        TextView options1 = (TextView) view.findViewById(R.id.options1);
        TextView options2 = (TextView) view.findViewById(R.id.options2);
        TextView options3 = (TextView) view.findViewById(R.id.options3);
        TextView options4 = (TextView) view.findViewById(R.id.options4);
        // Option rows route back into onClick, where each sets the packing text and closes the
        // menu.
        options1.setOnClickListener(this);
        options2.setOnClickListener(this);
        options3.setOnClickListener(this);
        options4.setOnClickListener(this);

    }

    /**
     * 隐藏弹出框
     */
    private void hidepopupWindowView() {
        // Does nothing when no popup is showing. It clears the field itself as well as through the
        // dismiss listener.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 获取订单详情
     */
    private void loadData() {
        // Posts the manager base params plus order_id. On status 0 the order data is kept and
        // copied into the form; any other status shows the server message, and a failed call does
        // nothing.
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url("https://mall.example/wladmin/orderUpdate").params(RequestUtils.getManagerBaseParams(this)).addParams("order_id", orderId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic argument so Gson can build the
                            // OrderDetailModel inside BaseModel's data.
                            BaseModel<OrderDetailModel> model = gson.fromJson(response.toString(), new
                                    TypeToken<BaseModel<OrderDetailModel>>() {
                                    }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    orderDetailModel = model.getData();
                                    if (orderDetailModel != null) {
                                        loadDataSuccess(orderDetailModel);
                                    }
                                } else {
                                    ToastUtils.showToast(WriteOrderActivity.this, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 显示订单详情
     */
    private void loadDataSuccess(OrderDetailModel orderDetailModel) {
        // Forces edit mode and repeats the visibility choice from initShowView, now with the
        // order's real uid.
        editType = 1;
        if (orderDetailModel != null) {
            if ("0".equals(orderDetailModel.getUid())) {
                showView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, R.color.circular_red);
            } else {
                showView(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE, R.color.circular_red);
            }
        } else {
            showView(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, R.color.circular_red);
        }
        consignorNameEt.setText(orderDetailModel.getFh_name());// 发货人
        consignorPhoneEt.setText(orderDetailModel.getFh_phone());// 发货人电话
        // The area id is kept in a field while only its text goes to the label, because validation
        // and the request use the id.
        fh_area = orderDetailModel.getFh_area();
        consignorAddressTv.setText(orderDetailModel.getFh_areaText());// 发货所在地区
        consignorAddressEt.setText(orderDetailModel.getFh_address());// 发货（取货）地址
        consigneeNameEt.setText(orderDetailModel.getSh_name());// 收货人
        consigneePhoneEt.setText(orderDetailModel.getSh_phone());// 收货人电话
        sh_area = orderDetailModel.getSh_area();
        consigneeAddressTv.setText(orderDetailModel.getSh_areaText());// 收货所在地区
        consigneeAddressEt.setText(orderDetailModel.getSh_address());// 收货（送货）地址

        // Optional goods fields are cleared when empty on the server, so no stale text stays in a
        // box.
        if (!StringUtils.isEmpty(orderDetailModel.getHw_name())) {
            goodsNameEt.setText(orderDetailModel.getHw_name());// 货物名称
        } else {
            goodsNameEt.setText("");
        }
        if (!StringUtils.isEmpty(orderDetailModel.getHw_num())) {
            goodsNumEt.setText(orderDetailModel.getHw_num());// 货物件数
        } else {
            goodsNumEt.setText("");
        }
        if (!StringUtils.isEmpty(orderDetailModel.getHw_weight())) {
            goodsWeightEt.setText(orderDetailModel.getHw_weight());// 货物重量
        } else {
            goodsWeightEt.setText("");
        }
        if (!StringUtils.isEmpty(orderDetailModel.getHw_volume())) {
            goodsVolumeEt.setText(orderDetailModel.getHw_volume());// 货物体积
        } else {
            goodsVolumeEt.setText("");
        }
        if (!StringUtils.isEmpty(orderDetailModel.getHw_packtype())) {
            goodsPackingTv.setText(orderDetailModel.getHw_packtype());// 打包方式
        } else {
            goodsPackingTv.setText("");
        }
        if (!StringUtils.isEmpty(orderDetailModel.getHw_price())) {
            // Setting the price fires the TextWatcher, which writes price/100 into premiumTv. The
            // premium from the server is set on the next step, so the server value is what remains
            // displayed.
            goodsPriceEt.setText(orderDetailModel.getHw_price());// 声明价格
        } else {
            goodsPriceEt.setText("");
        }
        if (!StringUtils.isEmpty(orderDetailModel.getHw_premium())) {
            premiumTv.setText(orderDetailModel.getHw_premium());// 保险费用
        } else {
            premiumTv.setText("");
        }

        // qh_type "1" selects self-mail; any other non-empty value is treated as "2". An empty
        // value leaves the current choice untouched.
        if (!StringUtils.isEmpty(orderDetailModel.getQh_type())) {// 取（寄）货方式
            if ("1".equals(orderDetailModel.getQh_type())) {
                mailMethod = "1";
                selfMailTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                getGoodsTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
            } else {
                mailMethod = "2";
                selfMailTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                getGoodsTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
            }
        }
        // Same mapping for sh_type: "1" keeps the pickup choice, anything else non-empty becomes
        // "2".
        if (!StringUtils.isEmpty(orderDetailModel.getSh_type())) {// 派（收）货方式
            if ("1".equals(orderDetailModel.getSh_type())) {
                getGoodsMethod = "1";
                sinceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                distributionTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
            } else {
                getGoodsMethod = "2";
                sinceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                distributionTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
            }
        }

        // The fee is shown as sent by the server; in user mode the box is disabled, so this value
        // is submitted unchanged.
        if (!StringUtils.isEmpty(orderDetailModel.getSum())) {
            goodsMailFeeEt.setText(orderDetailModel.getSum());// 运费(元)
        } else {
            goodsMailFeeEt.setText("");
        }

        // pay_type "1" and "0" map to themselves; any other non-empty value is treated as
        // face-to-face "-1".
        if (!StringUtils.isEmpty(orderDetailModel.getPay_type())) {// 支付方式
            if ("1".equals(orderDetailModel.getPay_type())) {
                payMethod = "1";
                payNowTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                payToFaceToFaceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                putPayTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
            } else if ("0".equals(orderDetailModel.getPay_type())) {
                payMethod = "0";
                payNowTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                payToFaceToFaceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                putPayTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
            } else {
                payMethod = "-1";
                payNowTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
                payToFaceToFaceTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.selected), null, null, null);
                putPayTv.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R
                        .mipmap.unselected), null, null, null);
            }

            if (!StringUtils.isEmpty(orderDetailModel.getHw_remark())) {
                markEt.setText(orderDetailModel.getHw_remark());// 货物备注
            } else {
                markEt.setText("");
            }
        }
    }

    /**
     * 申请运输
     */
    private void preApply() {
        // Each passed check adds its key as it goes. Because every failure returns, a partly
        // filled map is discarded.
        Map<String, String> params = new HashMap<>();
        consignorName = consignorNameEt.getText().toString().trim();
        consignorPhone = consignorPhoneEt.getText().toString().trim();
        consignorAddress = consignorAddressEt.getText().toString().trim();

        consigneeName = consigneeNameEt.getText().toString().trim();
        consigneePhone = consigneePhoneEt.getText().toString().trim();
        consigneeAddress = consigneeAddressEt.getText().toString().trim();

        goodsName = goodsNameEt.getText().toString().trim();
        // goodsNum is read before any check; an empty count is sent as 0.
        goodsNum = goodsNum();
        goodsWeight = goodsWeightEt.getText().toString().trim();
        goodsVolume = goodsVolumeEt.getText().toString().trim();
        goodsPacking = goodsPackingTv.getText().toString().trim();
        goodsPrice = goodsPriceEt.getText().toString().trim();
        premium = premiumTv.getText().toString().trim();
        goodsMailFee = goodsMailFeeEt.getText().toString().trim();

        mark = markEt.getText().toString().trim();

        if (StringUtils.isEmpty(consignorName)) {
            ToastUtils.showToast(this, getString(R.string.consignor_name_none));
            return;
        } else {
            params.put("fh_name", consignorName);// 发货人姓名
        }
        if (StringUtils.isEmpty(consignorPhone)) {
            ToastUtils.showToast(this, getString(R.string.info_is_not_right));
            return;
        } else {
            params.put("fh_phone", consignorPhone);// 发货人电话
        }
        // Only lengths 11 and 12 pass: "0123456789" (10 characters) is rejected, while an
        // 11-character number passes.
        if (consignorPhone.length() != 11 && consignorPhone.length() != 12) {
            ToastUtils.showToast(this, getString(R.string.consignor_phone_is_not_right));
            return;
        } else {
            params.put("fh_phone", consignorPhone);// 发货人电话
        }
        // fh_area holds the region id from the picker or a chosen contact; typing a detailed
        // address does not set it.
        if (StringUtils.isEmpty(fh_area)) {
            ToastUtils.showToast(this, getString(R.string.consignor_address_none));
            return;
        } else {
            params.put("fh_area", fh_area);// 发货人所在地
        }
        if (StringUtils.isEmpty(consignorAddress)) {
            ToastUtils.showToast(this, getString(R.string.consignor_address_more_none));
            return;
        } else {
            params.put("fh_address", consignorAddress);// 发货详细地址
        }

        if (StringUtils.isEmpty(consigneeName)) {
            ToastUtils.showToast(this, getString(R.string.consignee_name_none));
            return;
        } else {
            params.put("sh_name", consigneeName);// 收货人姓名
        }
        if (StringUtils.isEmpty(consigneePhone)) {
            ToastUtils.showToast(this, getString(R.string.consignee_phone_none));
            return;
        } else {
            params.put("sh_phone", consigneePhone);// 收货人电话
        }
        if (consigneePhone.length() != 11 && consigneePhone.length() != 12) {
            ToastUtils.showToast(this, getString(R.string.consignee_phone_is_not_right));
            return;
        } else {
            params.put("sh_phone", consigneePhone);// 收货人电话
        }
        if (StringUtils.isEmpty(sh_area)) {
            ToastUtils.showToast(this, getString(R.string.consignee_address_none));
            return;
        } else {
            params.put("sh_area", sh_area);// 收货人所在地
        }
        if (StringUtils.isEmpty(consigneeAddress)) {
            ToastUtils.showToast(this, getString(R.string.consignee_address_more_none));
            return;
        } else {
            params.put("sh_address", consigneeAddress);// 收货详细地址
        }

        if (!StringUtils.isEmpty(goodsName)) {
            params.put("hw_name", goodsName);// 货物名称
        }
        // hw_num is always sent, as "0" when the count box is empty.
        params.put("hw_num", goodsNum + "");// 件数

        if (!StringUtils.isEmpty(goodsWeight)) {
            params.put("hw_weight", goodsWeight);// 货物重量
        }
        if (!StringUtils.isEmpty(goodsVolume)) {
            params.put("hw_volume", goodsVolume);// 货物体积
        }
        if (!StringUtils.isEmpty(goodsPacking)) {
            params.put("hw_packtype", goodsPacking);// 打包方式
        }
        if (!StringUtils.isEmpty(goodsPrice)) {
            params.put("hw_price", goodsPrice);// 声明价格
        }
        if (!StringUtils.isEmpty(premium)) {
            params.put("hw_premium", premium);// 保险费
        }
        // mailMethod, getGoodsMethod and payMethod are only ever assigned non-empty codes, so
        // these three keys are always present.
        if (!StringUtils.isEmpty(mailMethod)) {
            params.put("qh_type", mailMethod);// 寄货方式
        }
        if (!StringUtils.isEmpty(getGoodsMethod)) {
            params.put("sh_type", getGoodsMethod);// 收货方式
        }
        if (!StringUtils.isEmpty(goodsMailFee)) {
            params.put("sum", goodsMailFee);// 运费
        }
        if (!StringUtils.isEmpty(payMethod)) {
            params.put("pay_type", payMethod);// 支付方式
        }
        if (!StringUtils.isEmpty(mark)) {
            params.put("hw_remark", mark);// 货物备注
        }


        PostFormBuilder builder = OkHttpUtils.post();
        // The user token from preferences is sent as the Cookie header, with "" as the fallback
        // when none is stored.
        builder.addHeader("Cookie", PreferencesUtils.getString(this, "user_token", "")).url(
                "https://mall.example/wuliuhome/order_add").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel model = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    if (model != null) {
                        // The status is not checked: the message is shown and the screen finishes
                        // even when the server rejects the order.
                        ToastUtils.showToast(WriteOrderActivity.this, model.getMsg());
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 保存和提交
     */
    private void preRequest() {
        consignorName = consignorNameEt.getText().toString().trim();
        consignorPhone = consignorPhoneEt.getText().toString().trim();
        consignorAddress = consignorAddressEt.getText().toString().trim();

        consigneeName = consigneeNameEt.getText().toString().trim();
        consigneePhone = consigneePhoneEt.getText().toString().trim();
        consigneeAddress = consigneeAddressEt.getText().toString().trim();

        goodsName = goodsNameEt.getText().toString().trim();
        // As in preApply, an empty count box counts as 0.
        goodsNum = goodsNum();
        goodsWeight = goodsWeightEt.getText().toString().trim();
        goodsVolume = goodsVolumeEt.getText().toString().trim();
        goodsPacking = goodsPackingTv.getText().toString().trim();
        goodsPrice = goodsPriceEt.getText().toString().trim();
        premium = premiumTv.getText().toString().trim();
        goodsMailFee = goodsMailFeeEt.getText().toString().trim();

        mark = markEt.getText().toString().trim();

        // Rule order matters to the user: only the first problem is reported, e.g. an empty name
        // hides a bad phone.
        if (StringUtils.isEmpty(consignorName)) {
            ToastUtils.showToast(this, getString(R.string.consignor_name_none));
        } else if (StringUtils.isEmpty(consignorPhone)) {
            ToastUtils.showToast(this, getString(R.string.consignor_phone_none));
        } else if (consignorPhone.length() != 11 && consignorPhone.length() != 12) {
            ToastUtils.showToast(this, getString(R.string.consignor_phone_is_not_right));
        } else if (StringUtils.isEmpty(fh_area)) {
            ToastUtils.showToast(this, getString(R.string.consignor_address_none));
        } else if (StringUtils.isEmpty(consigneeName)) {
            ToastUtils.showToast(this, getString(R.string.consignee_name_none));
        } else if (StringUtils.isEmpty(consigneePhone)) {
            ToastUtils.showToast(this, getString(R.string.consignee_phone_none));
        } else if (consigneePhone.length() != 11 && consigneePhone.length() != 12) {
            ToastUtils.showToast(this, getString(R.string.consignee_phone_is_not_right));
        } else if (StringUtils.isEmpty(sh_area)) {
            ToastUtils.showToast(this, getString(R.string.consignee_address_none));
        } else if (StringUtils.isEmpty(goodsName)) {
            ToastUtils.showToast(this, getString(R.string.goods_name_none));
        } else if (StringUtils.isEmpty(goodsPacking)) {
            ToastUtils.showToast(this, getString(R.string.info_is_not_right));
        } else if (StringUtils.isEmpty(mailMethod)) {
            ToastUtils.showToast(this, getString(R.string.info_is_not_right));
        } else if (StringUtils.isEmpty(getGoodsMethod)) {
            ToastUtils.showToast(this, getString(R.string.info_is_not_right));
        } else {
            // Reached only when every rule passed; request reads the fields filled above rather
            // than the widgets.
            request();
        }
    }

    /**
     * 保存或提交订单
     */
    private void request() {
        // The manager base params form the base map, and the order fields are added on top.
        Map<String, String> params = RequestUtils.getManagerBaseParams(this);
        params.put("fh_name", consignorName);// 发货人姓名
        params.put("fh_phone", consignorPhone);// 发货人电话
        params.put("fh_area", fh_area);// 发货人所在地
        if (!StringUtils.isEmpty(consignorAddress)) {
            params.put("fh_address", consignorAddress);// 发货详细地址
        }

        params.put("sh_name", consigneeName);// 收货人姓名
        params.put("sh_phone", consigneePhone);// 收货人电话
        params.put("sh_area", sh_area);// 收货人所在地
        if (!StringUtils.isEmpty(consigneeAddress)) {
            params.put("sh_address", consigneeAddress);// 收货详细地址
        }

        // Name and packing are always present here because preRequest rejected empty values for
        // both.
        params.put("hw_name", goodsName);// 货物名称
        params.put("hw_num", "" + goodsNum);// 件数
        if (!StringUtils.isEmpty(goodsWeight)) {
            params.put("hw_weight", goodsWeight);// 货物重量
        }
        params.put("hw_packtype", goodsPacking);// 打包方式
        if (!StringUtils.isEmpty(goodsVolume)) {
            params.put("hw_volume", goodsVolume);// 货物体积
        }
        // Price, fee and premium are sent even when empty, unlike preApply, which leaves empty
        // ones out.
        params.put("hw_price", goodsPrice);// 声明价格
        params.put("sum", goodsMailFee);// 运费
        params.put("qh_type", mailMethod);// 寄货方式
        params.put("sh_type", getGoodsMethod);// 收货方式
        params.put("hw_premium", premium);// 保险费

        params.put("pay_type", payMethod);// 支付方式
        params.put("type", type);// 0-保存 1-提交
        // Any non-empty "from" marks an edit, so the existing order id travels with it.
        if (!StringUtils.isEmpty(from)) {
            params.put("order_id", orderId);// 订单ID
        }
        if (!StringUtils.isEmpty(mark)) {
            params.put("hw_remark", mark);// 备注内容
        }

        PostFormBuilder builder = OkHttpUtils.post();
        // The same "from" test chooses the update endpoint for edits and the add endpoint for new
        // orders.
        if (!StringUtils.isEmpty(from)) {// 编辑
            builder.url("https://mall.example/wladmin/updateAction");
        } else {// 新增
            builder.url("https://mall.example/wladmin/orderAdd");
        }

        builder.params(RequestUtils.getManagerBaseParams(this));
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Both keys must be present; a missing "status" or "msg", or a body that is
                    // not JSON, ends in the JSONException branch with no message to the user.
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("msg");
                    if (status == 0) {
                        // finish() only schedules closing, so the refresh lookup and the
                        // preference write below still run.
                        finish();
                        // If an OrderDetailsActivity is on the app stack it reloads its data so
                        // the edit shows up there.
                        OrderDetailsActivity activity = (OrderDetailsActivity) AppManager.getAppManager()
                                .getStrackActivity(OrderDetailsActivity.class);
                        if (activity != null) {
                            activity.loadData();
                        }
                        // Records the "need_refresh" flag as the string "true" in preferences.
                        PreferencesUtils.putString(WriteOrderActivity.this, "need_refresh", "true");
                    } else if (status == 1) {
                        Toast.makeText(WriteOrderActivity.this, msg, Toast.LENGTH_SHORT).show();
                    } else if (status == 1000) {
                        Toast.makeText(WriteOrderActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else if (status == 4000) {
                        Toast.makeText(WriteOrderActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(WriteOrderActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取收（寄）货人
     */
    private void requestData(int type) {
        // type 0 searches by the consignor name and 1 by the consignee name. An empty name sends
        // nothing.
        String name;
        if (type == 0) {
            name = consignorNameEt.getText().toString().trim();
        } else {
            name = consigneeNameEt.getText().toString().trim();
        }
        if (StringUtils.isEmpty(name)) {
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post();
        // User mode queries the user contact endpoint with the stored token as cookie; the other
        // modes use the manager endpoint with base params.
        if (editType == 2) {
            builder.url("https://mall.example/wuliuhome/linkman").addHeader("Cookie", PreferencesUtils
                    .getString(this, "user_token"));
        } else {
            builder.url("https://mall.example/wladmin/linkman").params(RequestUtils.getManagerBaseParams(this));
        }

        builder.addParams("name", name).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", response);
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    BaseModel<List<LinkManModel>> model = gson.fromJson(response.toString(), new
                            TypeToken<BaseModel<List<LinkManModel>>>() {
                            }.getType());
                    if (model != null) {
                        if (model.getStatus() == 0) {
                            // The method's type argument is captured by the callback, so each
                            // response fills the list and popup for the side that asked.
                            if (type == 0) {
                                consignorList = model.getData();
                                getPopWindowView(consignorList, type);
                            } else {
                                consigneeList = model.getData();
                                getPopWindowView(consigneeList, type);
                            }
                        } else {
                            ToastUtils.showToast(WriteOrderActivity.this, model.getMsg());
                        }
                    }
                }
            }
        });
    }

    /**
     * 联系人
     */
    private void getPopWindowView(List<LinkManModel> list, int type) {
        // If the packing menu or an earlier contact list is open, the new results are stored in
        // their list field but not shown.
        if (popupWindow != null) {
            return;
        }
        // No popup is created for a null or empty result.
        if (list == null || list.size() < 1) {
            return;
        }
        int height = 0;
        // Each row gets 30 dp, capped at three rows: two contacts give 60 dp, five give 90 dp,
        // with the rest reached by scrolling.
        if (list.size() > 3) {
            height = ScreenUtils.dip2px(this, 90);
        } else {
            height = ScreenUtils.dip2px(this, list.size() * 30);
        }
        View view = getLayoutInflater().inflate(R.layout.link_man_popup_window_view, null, false);
        int width = ScreenUtils.dip2px(this, 100);
        popupWindow = new PopupWindow(view, width, height, true);
        // Anchored under the phone box that triggered the lookup.
        if (type == 0) {
            popupWindow.showAsDropDown(consignorPhoneEt, 0, 0);
        } else {
            popupWindow.showAsDropDown(consigneePhoneEt, 0, 0);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WriteOrderActivity.this.popupWindow = null;
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.super_srv);
        recyclerView.setLayoutManager(new LinearLayoutManager(WriteOrderActivity.this));
        // The list and the side code are handed to the adapter.
        adapter = new LinkManAdapter(this, null, list, type);
        recyclerView.setAdapter(adapter);
    }

    private LinkManAdapter adapter;
    private List<LinkManModel> consignorList = new ArrayList<>();
    private List<LinkManModel> consigneeList = new ArrayList<>();

    /**
     * Closes the contact popup, whose dismiss listener clears the shared field, then copies the
     * contact's phone, region text, address and region id into the side named by type (0
     * consignor). The name box is not changed. A null model only closes the popup.
     */
    public void setLinkMan(LinkManModel model, int type) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (model != null) {
            if (type == 0) {
                consignorPhoneEt.setText(model.getPhone());
                consignorPhone = model.getPhone();
                consignorAddressTv.setText(model.getArea_text());
                consignorAddressEt.setText(model.getAddress());
                consignorAddress = model.getAddress();
                // Setting the region id here satisfies the region check without the picker; the
                // stored picker indices are not changed, so the picker still reopens at its last
                // pick.
                fh_area = model.getArea_id();
            } else {
                consigneePhoneEt.setText(model.getPhone());
                consigneePhone = model.getPhone();
                consigneeAddressTv.setText(model.getArea_text());
                consigneeAddressEt.setText(model.getAddress());
                consigneeAddress = model.getAddress();
                sh_area = model.getArea_id();
            }
        }
    }

    /**
     * 获取地址
     */
    private List<CityModel> cityModelList = new ArrayList<>();
    /**
     * Parallel lists for the picker: optionsCityData.get(i) holds the cities of province i, and
     * optionsCityAreaData.get(i).get(j) holds the districts of city j in that province.
     */
    private List<CityModel> optionsProvinceData;
    private List<List<CityModel>> optionsCityData;
    private List<List<List<CityModel>>> optionsCityAreaData;

    private OptionsPickerView pvOptions;
    // 0-选择发货地址 1-选择收货地址
    private int selectModel;
    /**
     * Last wheel positions chosen for the origin, passed back to showPickerView so it reopens
     * there.
     */
    private int selectedOriginLocationProvince;
    private int selectedOriginLocationCity;
    private int selectedOriginLocationCityArea;
    /**
     * Models from the last origin pick; the district model's id becomes fh_area.
     */
    private CityModel selectedOriginLocationProvinceModel;
    private CityModel selectedOriginLocationCityModel;
    private CityModel selectedOriginLocationCityAreaModel;
    /**
     * Destination counterparts of the origin indices and models; the district id becomes sh_area.
     */
    private int selectedDestinationProvince;
    private int selectedDestinationCity;
    private int selectedDestinationCityArea;
    private CityModel selectedDestinationProvinceModel;
    private CityModel selectedDestinationCityModel;
    private CityModel selectedDestinationCityAreaModel;

    private void getCityList() {
        // Reads the region tree bundled in the app's assets. try-with-resources closes the reader
        // on both success and failure.
        AssetManager am = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("area_jjxc.json")))) {
            StringBuffer textBuffer = new StringBuffer();
            String line = "";
            // Lines are joined without separators, which JSON parsing tolerates.
            while ((line = reader.readLine()) != null) {
                textBuffer.append(line);
            }
            // Only non-empty content is parsed. If reading fails, the picker lists stay null and
            // showPickerView does nothing.
            if (!StringUtils.isEmpty(textBuffer.toString())) {
                cityModelList = new Gson().fromJson(textBuffer.toString(), new
                        TypeToken<ArrayList<CityModel>>() {
                        }.getType());
                loadRegionListSuccess(cityModelList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址
     */
    private void loadRegionListSuccess(List<CityModel> data) {
        // Null or empty data leaves the picker lists unset.
        if (data != null && data.size() > 0) {
            optionsProvinceData = data;

            optionsCityData = new ArrayList<>();
            optionsCityAreaData = new ArrayList<>();

            // For each province, the picker gets a city list at the same index and a list of
            // per-city district lists, so indices line up across the three wheels.
            for (int i = 0; i < data.size(); i++) {//遍历省份
                List<CityModel> cityModelsList = data.get(i).getChild();

                ArrayList<CityModel> CityList = new ArrayList<>();//该省的城市列表（第二级）
                ArrayList<List<CityModel>> CityAreaList = new ArrayList<>();//该省的所有地区列表（第三级）

                for (int j = 0; j < cityModelsList.size(); j++) {//遍历该省份的所有城市
                    CityList.add(cityModelsList.get(j));//添加城市

                    List<CityModel> cityAreaModelsList = cityModelsList.get(j).getChild();
                    ArrayList<CityModel> cityAreaList = new ArrayList<>();
                    if (cityAreaModelsList != null && cityAreaModelsList.size() > 0) {
                        for (int k = 0; k < cityAreaModelsList.size(); k++) {
                            cityAreaList.add(cityAreaModelsList.get(k));
                        }
                    } else {
                        CityModel area = new CityModel();
                        area.setId("");
                        area.setName("");
                        cityAreaList.add(area);
                    }
                    CityAreaList.add(cityAreaList);
                }
                optionsCityAreaData.add(CityAreaList);
                optionsCityData.add(CityList);
            }
        }
    }

    /**
     * 地址选择器
     */
    private void showPickerView(int selectModel, int selectOptions1, int selectOptions2, int selectOptions3, String title) {
        // The picker opens only after getCityList has filled all three lists; otherwise the tap
        // has no effect.
        if (optionsProvinceData != null && optionsProvinceData.size() > 0 && optionsCityData != null && optionsCityData
                .size() > 0 && optionsCityAreaData != null && optionsCityAreaData.size() > 0) {
            // A new picker is built on every open, with the given indices as the default
            // selection.
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The selectModel parameter, not the field, picks the side here; 0 writes the
                    // origin and 1 the destination.
                    if (selectModel == 0) {
                        selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);
                        selectedOriginLocationCityModel = optionsCityData.get(options1).get(options2);
                        selectedOriginLocationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get
                                (options3);
                        selectedOriginLocationProvince = options1;
                        selectedOriginLocationCity = options2;
                        selectedOriginLocationCityArea = options3;

                        // When the province and city names match, the city is left out of the
                        // label. Province "A", city "A", district "B" shows "AB", while "P", "C",
                        // "D" shows "PCD".
                        if (selectedOriginLocationProvinceModel.getPickerViewText().equals(selectedOriginLocationCityModel.getPickerViewText())) {
                            consignorAddressTv.setText(selectedOriginLocationProvinceModel.getPickerViewText() +
                                    selectedOriginLocationCityAreaModel.getPickerViewText());
                        } else {
                            consignorAddressTv.setText(selectedOriginLocationProvinceModel.getPickerViewText() +
                                    selectedOriginLocationCityModel.getPickerViewText() + selectedOriginLocationCityAreaModel
                                    .getPickerViewText());
                        }
                        // The stored region is the district-level id; for a city with no districts
                        // that is the placeholder's empty id.
                        fh_area = selectedOriginLocationCityAreaModel.getId();
                    } else if (selectModel == 1) {
                        selectedDestinationProvinceModel = optionsProvinceData.get(options1);
                        selectedDestinationCityModel = optionsCityData.get(options1).get(options2);
                        selectedDestinationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get
                                (options3);
                        selectedDestinationProvince = options1;
                        selectedDestinationCity = options2;
                        selectedDestinationCityArea = options3;
                        // Same labelling rule for the destination side.
                        if (selectedDestinationProvinceModel.getPickerViewText().equals(selectedDestinationCityModel.getPickerViewText())) {
                            consigneeAddressTv.setText(selectedDestinationProvinceModel.getPickerViewText() +
                                    selectedDestinationCityAreaModel.getPickerViewText());
                        } else {
                            consigneeAddressTv.setText(selectedDestinationProvinceModel.getPickerViewText() +
                                    selectedDestinationCityModel.getPickerViewText() + selectedDestinationCityAreaModel
                                    .getPickerViewText());
                        }
                        // Destination district id, which preRequest and preApply then require to
                        // be non-empty.
                        sh_area = selectedDestinationCityAreaModel.getId();
                    }
                }
            }).setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText(title)//标题
                    .setSubCalSize(14)//确定和取消文字大小
                    .setTitleSize(16)//标题文字大小
                    .setTitleColor(Color.parseColor("#666666"))//标题文字颜色
                    .setSubmitColor(Color.parseColor("#666666"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色
                    .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色
                    .setTitleBgColor(Color.parseColor("#f5f5f5"))//标题背景颜色
                    .setSelectOptions(selectOptions1, selectOptions2, selectOptions3)  //设置默认选中项
                    .setCyclic(false, false, false)//循环与否
                    .setContentTextSize(16)//滚轮文字大小
                    .setDividerColor(Color.parseColor("#58C0D5"))//设置分割线的颜色
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            // The three lists must stay index-aligned, as built in loadRegionListSuccess, for the
            // cascading wheels to show matching children.
            pvOptions.setPicker(optionsProvinceData, optionsCityData, optionsCityAreaData);//三级选择器
            pvOptions.show();
        }
    }
}
