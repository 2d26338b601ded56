/*
 * Shows the full detail of one goods posting and lets the user call its publisher or cancel it. A
 * caller passes the posting id through setData(Object...); setData() then runs loadData, which
 * posts that id with the base request parameters and parses the reply as
 * BaseModel<SearchGoodsModel>. initData fills the text views and collects the one or two phone
 * numbers into mobileList. The contact button opens callDialog, which stores the chosen number in
 * phone; getPermission dials it once CALL_PHONE is granted. The cancel button opens a confirm
 * dialog whose yes button runs cancelGoods, which refreshes two list screens and pops this
 * fragment.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.SearchGoodsModel;
import com.evvolin.findCarAndGoods.utils.RefreshUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

public class FindGoodsMyReceivedDetailFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private SimpleDraweeView headerImgSdv;
    private TextView nickNameTv;
    private TextView dataTv;
    private TextView originLocationTv;
    private TextView destinationTv;
    private TextView goodsTypeTv;
    private TextView goodsDetailTv;
    private TextView carRequireTv;
    private TextView carTimeTv;
    private TextView phoneTv;
    private TextView markTv;
    /**
     * Taken from the first setData parameter and sent as cargoods_id by both the detail request
     * and the cancel request, so it must be set before either runs.
     */
    private String cargoodsId;
    /**
     * Stays null until a detail response with status 0 and non-null data arrives; initData is only
     * called after that check.
     */
    private SearchGoodsModel searchGoodsModel;
    private TextView cancelTv;
    private TextView contactCarTv;
    private MaterialDialog contactDialog;
    /**
     * Filled by initData with the non-empty phone values in order (getPhone first, then
     * getPhone2), so it holds zero to two entries per load; callDialog reads indexes 0 and 1 from
     * it.
     */
    private List<String> mobileList = new ArrayList<>();
    private MaterialDialog callDialog;
    /**
     * Number that getPermission dials. callDialog resets it to the first list entry each time it
     * opens, and the phone1/phone2 taps overwrite it with their entry.
     */
    private String phone;

    public FindGoodsMyReceivedDetailFragment() {
    }

    @Override
    protected int initLayoutId() {
        return R.layout.find_goods_my_reveived_detail;
    }

    @Override
    protected void initView(View v) {
        titleTv = (TextView) v.findViewById(R.id.title_tv);
        backIv = (ImageView) v.findViewById(R.id.back_iv);
        headerImgSdv = (SimpleDraweeView) v.findViewById(R.id.header_img_sdv);
        nickNameTv = (TextView) v.findViewById(R.id.nick_name_tv);
        dataTv = (TextView) v.findViewById(R.id.data_tv);
        originLocationTv = (TextView) v.findViewById(R.id.origin_location_tv);
        destinationTv = (TextView) v.findViewById(R.id.destination_tv);
        goodsTypeTv = (TextView) v.findViewById(R.id.goods_type_tv);
        goodsDetailTv = (TextView) v.findViewById(R.id.goods_detail_tv);
        carRequireTv = (TextView) v.findViewById(R.id.car_require_tv);
        carTimeTv = (TextView) v.findViewById(R.id.car_time_tv);
        phoneTv = (TextView) v.findViewById(R.id.phone_tv);
        markTv = (TextView) v.findViewById(R.id.mark_tv);
        cancelTv = (TextView) v.findViewById(R.id.cancel_tv);
        contactCarTv = (TextView) v.findViewById(R.id.contact_car_tv);
        titleTv.setText(mainGroup.getString(R.string.my_received_info));
    }

    @Override
    protected void initEvent(View v) {
        backIv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        contactCarTv.setOnClickListener(this);
    }

    @Override
    public void setData(Object... params) {
        super.setData(params);
        cargoodsId = (String) params[0];
    }

    @Override
    protected void setData() {
        loadData();
    }


    @Override
    public void onClick(View v) {
        // All three clickable views share this listener and are told apart by id. Back pops the
        // fragment back stack rather than finishing the activity.
        int id = v.getId();
        if (id == R.id.back_iv) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.contact_car_tv) {
            callDialog();
        } else if (id == R.id.cancel_tv) {
            contactDialog();
        }
    }

    /**
     * Each field shows its server value, or the "none" string when StringUtils.isEmpty reports it
     * empty. Labelled fields keep their prefix string in both cases, so a missing load time reads
     * as the car time label followed by "none". The caller must ensure searchGoodsModel is
     * non-null.
     */
    private void initData() {
        if (!StringUtils.isEmpty(searchGoodsModel.getHead_ico())) {
            headerImgSdv.setImageURI(Uri.parse(searchGoodsModel.getHead_ico()));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getUsername())) {
            nickNameTv.setText(searchGoodsModel.getUsername());
        } else {
            nickNameTv.setText(mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getFbtime())) {
            dataTv.setText(searchGoodsModel.getFbtime());
        } else {
            dataTv.setText(mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getArea_start())) {
            originLocationTv.setText(searchGoodsModel.getArea_start());
        } else {
            originLocationTv.setText(mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getArea_start())) {
            originLocationTv.setText(searchGoodsModel.getArea_start());
        } else {
            originLocationTv.setText(mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getArea_end())) {
            destinationTv.setText(searchGoodsModel.getArea_end());
        } else {
            destinationTv.setText(mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getZctime())) {
            carTimeTv.setText(mainGroup.getString(R.string.car_time_) + searchGoodsModel.getZctime());
        } else {
            carTimeTv.setText(mainGroup.getString(R.string.car_time_) + mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getHw_type())) {
            goodsTypeTv.setText(mainGroup.getString(R.string.goods_type_) + searchGoodsModel.getHw_type());
        } else {
            goodsTypeTv.setText(mainGroup.getString(R.string.goods_type_) + mainGroup.getString(R.string.none));
        }
        // The "none" text appears only when all four fields are empty. Otherwise only the non-empty
        // fields are joined. For example, name "steel", weight "2", unit "t" and
        // volume "3" give "steel 2t 3" followed by the stere string.
        if(StringUtils.isEmpty(searchGoodsModel.getHw_name())&&StringUtils.isEmpty(searchGoodsModel.getWeight())
                &&StringUtils.isEmpty(searchGoodsModel.getWeight_unit())&& StringUtils.isEmpty(searchGoodsModel.getTiji())){
            goodsDetailTv.setText(mainGroup.getString(R.string.goods_info_) + mainGroup.getString(R.string.none));
        }else {
            String goodsInfo = (StringUtils.isEmpty(searchGoodsModel.getHw_name()) ? "" : searchGoodsModel.getHw_name() + " ")
                    + (StringUtils.isEmpty(searchGoodsModel.getWeight()) ? "" : searchGoodsModel.getWeight()
                    + (StringUtils.isEmpty(searchGoodsModel.getWeight_unit()) ? "" : searchGoodsModel.getWeight_unit()) + " ")
                    + (StringUtils.isEmpty(searchGoodsModel.getTiji()) ? "" : searchGoodsModel.getTiji() + mainGroup.getString(R.string.stere));
            goodsDetailTv.setText(mainGroup.getString(R.string.goods_info_) + goodsInfo.trim());
        }
        // Once any of length, type or count is non-empty, all three are passed through
        // StringUtils.orEmpty and joined with single spaces. The separators stay even when a field
        // is empty, so length "9.6", an empty type and count "1" give the label, "9.6", two
        // spaces, and "1".
        if(StringUtils.isEmpty(searchGoodsModel.getCarlen())&&StringUtils.isEmpty(searchGoodsModel.getCartype())
                &&StringUtils.isEmpty(searchGoodsModel.getCarnum())){
            carRequireTv.setText(mainGroup.getString(R.string.car_require_) + mainGroup.getString(R.string.none));
        }else{
            carRequireTv.setText(mainGroup.getString(R.string.car_require_)+StringUtils.orEmpty(searchGoodsModel.getCarlen())+" "+StringUtils.orEmpty(searchGoodsModel.getCartype())+" "+StringUtils.orEmpty(searchGoodsModel.getCarnum()));
        }
        // Both numbers are shown on one line, separated by a space, whenever at least one is
        // present. The "none" text appears only when both are empty.
        if(StringUtils.isEmpty(searchGoodsModel.getPhone())&&StringUtils.isEmpty(searchGoodsModel.getPhone2())){
            phoneTv.setText(mainGroup.getString(R.string.phone_) + mainGroup.getString(R.string.none));
        }else {
            phoneTv.setText(mainGroup.getString(R.string.phone_) + StringUtils.orEmpty(searchGoodsModel.getPhone())+" "+StringUtils.orEmpty(searchGoodsModel.getPhone2()));

        }
        if (!StringUtils.isEmpty(searchGoodsModel.getRemark())) {
            markTv.setText(mainGroup.getString(R.string.mark_) + searchGoodsModel.getRemark());
        } else {
            markTv.setText(mainGroup.getString(R.string.mark_) + mainGroup.getString(R.string.none));
        }
        // Order matters here: callDialog treats index 0 as the default selection and index 1 as
        // the second choice. An empty phone with a non-empty phone2 therefore leaves phone2 at
        // index 0.
        if (!StringUtils.isEmpty(searchGoodsModel.getPhone())) {
            mobileList.add(searchGoodsModel.getPhone());
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getPhone2())) {
            mobileList.add(searchGoodsModel.getPhone2());
        }

    }

    private void loadData() {

        // The detail request carries the shared base parameters plus the posting id. On a network
        // error only the progress dialog is closed and the views keep their layout defaults.
        OkHttpUtils.post()
                .url("https://shop.example/sjadmin/hwDetail")
                .params(RequestUtils.getBaseParams(mainGroup))//请求参数
                .addParams("cargoods_id", cargoodsId)

                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "SearchGoodsDetailFragment  SEARCH_CAR_DETAIL" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the SearchGoodsModel type argument, so Gson
                            // builds the data field as that class and the cast below holds. A
                            // reply that is not valid JSON makes Gson throw, and no catch handles
                            // it here.
                            BaseModel model = gson.fromJson(response.toString(), new TypeToken<BaseModel<SearchGoodsModel>>() {
                            }.getType());
                            // Status 0 is the success code; only then is the data read and
                            // displayed.
                            if (model != null && model.getStatus() == 0) {
                                searchGoodsModel = (SearchGoodsModel) model.getData();
                                if (searchGoodsModel != null) {
                                    initData();
                                }
                            } else if (model != null) {
                                // When status is not 0 the server message is shown. If parsing
                                // returned null, nothing is shown.
                                ToastUtils.showToast(mainGroup, model.getMsg());
                            }

                        }

                    }
                });
    }

    //取消委托
    private void contactDialog(){
        // Builds a yes/no confirmation from the shared dialog layout with the cancel-order text.
        // The dialog is stored in contactDialog so the button listeners can close it.
        View contactView = View.inflate(mainGroup, R.layout.dialog_layout, null);
        TextView contentTv = (TextView) contactView.findViewById(R.id.content);
        contentTv.setText(R.string.contacted_user_cancel_order);
        // The dialog is shown before its buttons are wired. The listeners attach to views of the
        // already-shown custom view, so they still take effect.
        contactDialog = new MaterialDialog.Builder(mainGroup)
                .customView(contactView, false).show();
        TextView noTv = (TextView) contactView.findViewById(R.id.no);
        TextView yesTv = (TextView) contactView.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes starts the cancel request and closes the dialog at once, without waiting for
                // the server's answer.
                cancelGoods();
                contactDialog.dismiss();
            }
        });
    }

    private void cancelGoods() {
        // Posts the same posting id to the cancel endpoint. The reply is parsed as a plain
        // BaseModel because only status and msg are read.
        OkHttpUtils.post()
                .url("https://shop.example/sjadmin/sjCancelCard")
                .params(RequestUtils.getBaseParams(mainGroup))//请求参数
                .addParams("cargoods_id", cargoodsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "SearchGoodsDetailFragment  GET_CAR" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel model = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                            }.getType());
                            // On success the server message is toasted, the search-goods list and
                            // the received-goods list are told to refresh, and this detail page is
                            // popped. A non-zero status or a failed request leaves the page open
                            // with no message.
                            if (model != null && model.getStatus() == 0) {
                                ToastUtils.showToast(mainGroup, model.getMsg());
                                RefreshUtils.refreshSearchGoodsFragment();
                                RefreshUtils.refreshFindGoodsMyReceivedFragment();
                                getFragmentManager().popBackStack();
                            }

                        }

                    }
                });
    }

    //联系电话对话框
    private void callDialog() {
        // Does nothing when no number was collected. With one number, only phone1 is shown and no
        // tap handler is set. With two, both rows are shown, and tapping a row selects its number
        // and swaps the selected and unselected icons between the rows.
        if (mobileList != null && mobileList.size() > 0) {
            View callView = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
            final TextView phone1 = (TextView) callView.findViewById(R.id.phone1);
            final TextView phone2 = (TextView) callView.findViewById(R.id.phone2);
            // The first number is preselected. With ["A", "B"] and no tap, pressing yes dials A;
            // tapping the second row first makes it dial B.
            phone = mobileList.get(0);
            if (mobileList != null && mobileList.size() == 1) {
                phone1.setText(mobileList.get(0));
                phone1.setVisibility(View.VISIBLE);
                Drawable nav_up = null;
                // Passing a null drawable clears the right-hand compound drawable, so a single
                // number shows no selection icon.
                phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
            } else {
                phone1.setVisibility(View.VISIBLE);
                phone2.setVisibility(View.VISIBLE);
                phone1.setText(mobileList.get(0));
                phone2.setText(mobileList.get(1));
                phone1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = mobileList.get(0);
                        Drawable nav_up = mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected);
                        phone1.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                        Drawable nav_up_un = mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected);
                        phone2.setCompoundDrawablesWithIntrinsicBounds(nav_up_un, null, null, null);
                    }
                });
                phone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = mobileList.get(1);
                        Drawable nav_up = mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected);
                        phone1.setCompoundDrawablesWithIntrinsicBounds(nav_up, null, null, null);
                        Drawable nav_up_un = mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected);
                        phone2.setCompoundDrawablesWithIntrinsicBounds(nav_up_un, null, null, null);
                    }
                });

            }
            callDialog = new MaterialDialog.Builder(mainGroup)
                    .customView(callView, false).show();
            TextView noTv = (TextView) callView.findViewById(R.id.no);
            TextView yesTv = (TextView) callView.findViewById(R.id.yes);
            noTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDialog.dismiss();
                }
            });
            yesTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the permission request starts, so the system
                    // permission prompt or the call screen appears without this dialog behind it.
                    callDialog.dismiss();
                    getPermission();
                }
            });


        } else {
            return;
        }
    }

    /**
     * 申请权限
     */
    public void getPermission() {
        // RxPermissions emits true when CALL_PHONE is granted, either already or after the prompt.
        // The call then uses the number stored in phone as a "tel:" URI. On denial an explanatory
        // dialog is shown instead.
        RxPermissions rxPermissions = new RxPermissions(mainGroup);
        // Only the call permission is asked for; CALL_PHONE is needed for ACTION_CALL to place
        // the call directly.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {

                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        } else {
                            new MaterialDialog.Builder(mainGroup)
                                    .content(R.string.open_permissions)
                                    .positiveText(R.string.i_known)
                                    .positiveColorRes(R.color.color_primary)
                                    .negativeColor(Color.parseColor("#333333"))
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();

                                        }
                                    }).show();
                        }
                    }
                });
    }
}
