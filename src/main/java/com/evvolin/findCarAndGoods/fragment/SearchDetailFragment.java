/*
 * Shows one driver's posted vehicle listing, fetched by its id, and lets the user phone the driver
 * or take the order. setData(Object...) stores the listing id, and setData() then calls loadData.
 * loadData posts that id with the saved user_token cookie and parses the JSON into
 * BaseModel<SearchCarModel>. On status 0, initData fills the views and collects the driver's
 * numbers. Those numbers feed callDialog, whose chosen number waits in the phone field until
 * getPermission gets CALL_PHONE and dials. The accept button confirms through contactDialog, after
 * which getCar posts the same id and, on success, closes the page and refreshes two other lists.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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
import com.evvolin.findCarAndGoods.activitys.HomeRecommendDetailActivity;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RefreshUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * Describe:司机找车详情页面
 */

public class SearchDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Filled by initData from the loaded listing; contactCarTv and receivedTv act as buttons and
     * are wired to onClick in initEvent.
     */
    private TextView titleTv, nickNameTv, dataTv, originLocationTv, destinationTv, departureTimeTv, carryingVolumeTv,
            driverMobileTv, markTv, contactCarTv,carShapeTv,carryingWeightTv,receivedTv;
    private SimpleDraweeView headerImgSdv;
    private ImageView backIv;
    /**
     * Kept in fields so the anonymous button listeners inside each dialog can dismiss the dialog
     * they belong to.
     */
    private MaterialDialog callDialog, contactDialog;
    private MaterialDialog.Builder callDialogBuilder, contactDialogBuilder;
    /**
     * initData appends phone and then phone2 when each is non-empty, and it never clears the list;
     * callDialog offers only entries 0 and 1.
     */
    private List<String>mobileList=new ArrayList<>();
    /**
     * phone is the number that will be dialled, reset to the first entry each time callDialog
     * opens and changed by taps; sijifbId is the listing id that both requests send.
     */
    private String phone,sijifbId;
    /**
     * Stays null until loadData receives status 0 with non-null data; contactDialog's confirm
     * button checks it before calling getCar.
     */
    private SearchCarModel searchCarModel;
    @Override
    protected int initLayoutId() {
        return R.layout.search_car_detail;
    }

    @Override
    protected void initView(View view) {
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        backIv = (ImageView) view.findViewById(R.id.back_iv);
        headerImgSdv = (SimpleDraweeView) view.findViewById(R.id.header_img_sdv);
        nickNameTv = (TextView) view.findViewById(R.id.nick_name_tv);
        dataTv = (TextView) view.findViewById(R.id.data_tv);
        originLocationTv = (TextView) view.findViewById(R.id.origin_location_tv);
        destinationTv = (TextView) view.findViewById(R.id.destination_tv);
        departureTimeTv = (TextView) view.findViewById(R.id.departure_time_tv);
        carShapeTv= (TextView) view.findViewById(R.id.car_shape_tv);
        carryingWeightTv= (TextView) view.findViewById(R.id.carrying_weight_tv);
        carryingVolumeTv = (TextView) view.findViewById(R.id.carrying_volume_tv);
        driverMobileTv = (TextView) view.findViewById(R.id.driver_mobile_tv);
        markTv = (TextView) view.findViewById(R.id.mark_tv);
        contactCarTv = (TextView) view.findViewById(R.id.contact_car_tv);
        receivedTv= (TextView) view.findViewById(R.id.received_tv);

        titleTv.setText(mainGroup.getString(R.string.car_sources_info));
    }

    @Override
    protected void initEvent(View view) {
        // All three clickable views share this fragment's onClick, which tells them apart by view
        // id.
        backIv.setOnClickListener(this);
        contactCarTv.setOnClickListener(this);
        receivedTv.setOnClickListener(this);
    }

    @Override
    public void setData(Object... params) {
        super.setData(params);
        // Callers must pass the listing id as a String in the first argument; a different type
        // throws ClassCastException, and an empty array throws ArrayIndexOutOfBoundsException.
        sijifbId=(String) params[0];
    }

    @Override
    protected void setData() {
        // loadData posts whatever sijifbId holds at this moment, so the id must already be stored
        // by setData(Object...).
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // When the host is HomeRecommendDetailActivity, the whole activity is closed; in
                // any other host, only this fragment is popped off the back stack.
                if (mainGroup instanceof HomeRecommendDetailActivity) {
                    mainGroup.finish();
                }else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.contact_car_tv://联系车主
                // callDialog returns without showing anything while no phone number has been
                // collected.
                callDialog();
                break;
            case R.id.received_tv://接单
                contactDialog();
                break;
        }
    }

    private void initData() {
        // When the head icon URL is empty, an empty Uri is set instead of the missing value.
        if (!StringUtils.isEmpty(searchCarModel.getHead_ico())) {
            headerImgSdv.setImageURI(Uri.parse(searchCarModel.getHead_ico()));
        } else {
            headerImgSdv.setImageURI(Uri.parse(""));
        }

        // The name, publish time, start area and end area are shown exactly as received, whichever
        // branch runs.
        if (!StringUtils.isEmpty(searchCarModel.getName())) {
            nickNameTv.setText(searchCarModel.getName());
        }else {
            nickNameTv.setText(searchCarModel.getName());
        }

        if (!StringUtils.isEmpty(searchCarModel.getFbtime())) {
            dataTv.setText(searchCarModel.getFbtime());
        }else {
            dataTv.setText(searchCarModel.getFbtime());
        }

        if (!StringUtils.isEmpty(searchCarModel.getArea_start())) {
            originLocationTv.setText(searchCarModel.getArea_start());
        }else {
            originLocationTv.setText(searchCarModel.getArea_start());
        }

        if (!StringUtils.isEmpty(searchCarModel.getArea_end())) {
            destinationTv.setText(searchCarModel.getArea_end());
        }else {
            destinationTv.setText(searchCarModel.getArea_end());
        }

        // Each labelled line is built from the label string plus the value, or the label plus the
        // none string when the value is empty. For example, an empty fctime gives departure_time_
        // followed by none.
        if (!StringUtils.isEmpty(searchCarModel.getFctime())) {
            departureTimeTv.setText(mainGroup.getString(R.string.departure_time_) + searchCarModel.getFctime());
        }else {
            departureTimeTv.setText(mainGroup.getString(R.string.departure_time_) + mainGroup.getString(R.string.none));
        }

        // The vehicle line falls back to "none" only when length, type and plate are all empty; if
        // any one is present the others are concatenated, a null among them as empty text.
        if (StringUtils.isEmpty(searchCarModel.getCarlen())&&StringUtils.isEmpty(searchCarModel.getCartype())&&StringUtils.isEmpty(searchCarModel.getCarnum())) {
            carShapeTv.setText(mainGroup.getString(R.string.car_shape_) + mainGroup.getString(R.string.none));
        }else {
            carShapeTv.setText(mainGroup.getString(R.string.car_shape_) + StringUtils.orEmpty(searchCarModel.getCarlen())+StringUtils.orEmpty(searchCarModel.getCartype())+" "+StringUtils.orEmpty(searchCarModel.getCarnum()));
        }

        // The weight line shows none only when both weight and unit are empty. A weight of "10"
        // with an empty unit gives the label followed by "10".
        if (StringUtils.isEmpty(searchCarModel.getWeight())&&StringUtils.isEmpty(searchCarModel.getWeight_unit())) {
            carryingWeightTv.setText(mainGroup.getString(R.string.carrying_weight_) +  mainGroup.getString(R.string.none));
        }else {
            carryingWeightTv.setText(mainGroup.getString(R.string.carrying_weight_) +StringUtils.orEmpty(searchCarModel.getWeight())+StringUtils.orEmpty(searchCarModel.getWeight_unit()));
        }

        // A non-empty volume gets the stere string appended after the number.
        if (StringUtils.isEmpty(searchCarModel.getTiji())) {
            carryingVolumeTv.setText(mainGroup.getString(R.string.carrying_volume_) + mainGroup.getString(R.string.none));
        }else {
            carryingVolumeTv.setText(mainGroup.getString(R.string.carrying_volume_) +searchCarModel.getTiji()+ mainGroup.getString(R.string.stere));
        }

        // Both numbers are joined with one space. When only phone2 exists, the text after the
        // label starts with that space.
        if (StringUtils.isEmpty(searchCarModel.getPhone())&&StringUtils.isEmpty(searchCarModel.getPhone2())) {
            driverMobileTv.setText(mainGroup.getString(R.string.phone_) + mainGroup.getString(R.string.none));
        }else {
            driverMobileTv.setText(mainGroup.getString(R.string.phone_) + StringUtils.orEmpty(searchCarModel.getPhone())+" "+StringUtils.orEmpty(searchCarModel.getPhone2()));
        }

        if (StringUtils.isEmpty(searchCarModel.getRemark())) {
            markTv.setText(mainGroup.getString(R.string.mark_) + mainGroup.getString(R.string.none));
        }else {
            markTv.setText(mainGroup.getString(R.string.mark_) + searchCarModel.getRemark());
        }
        // Because phone is added first, it becomes entry 0 whenever it is present; if only phone2
        // exists, phone2 becomes entry 0 and is the default for dialling.
        if (!StringUtils.isEmpty(searchCarModel.getPhone())) {
            mobileList.add(searchCarModel.getPhone());
        }
        if (!StringUtils.isEmpty(searchCarModel.getPhone2())) {
            mobileList.add(searchCarModel.getPhone2());
        }
    }

    /**
     * Requests the listing detail for sijifbId, sending the stored token as the Cookie header (an
     * empty string if none is saved).
     */
    private void loadData(){
        OkHttpUtils.post()
                .url("https://logistics.example/wuliuhome/sijiCardDetail")
                .addHeader("Cookie", PreferencesUtils.getString(mainGroup, "user_token", ""))
                .addParams("sijifb_id", sijifbId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, only cancelProgressDialog runs; no message is
                        // shown and the views keep their layout defaults.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "SearchDetailFragment  SEARCH_CAR_DETAIL" + response);
                        cancelProgressDialog();
                        // An empty response is ignored. Otherwise, status 0 means success, and any
                        // other status shows the server's msg as a toast.
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<SearchCarModel> follow = (BaseModel<SearchCarModel>) new Gson()
                                    .fromJson(response.toString(), new TypeToken<BaseModel<SearchCarModel>>(){}.getType());
                            if (follow != null && follow.getStatus() == 0) {
                                searchCarModel=follow.getData();
                                // initData reads searchCarModel on every line, so it runs only
                                // when the data object is present.
                                if (searchCarModel!=null) {
                                    initData();
                                }
                            }else if (follow != null) {
                                ToastUtils.showToast(mainGroup,follow.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Takes the order for this listing by posting the same id and cookie as loadData; it is
     * reached only from contactDialog's confirm button.
     */
    private void getCar(){
        OkHttpUtils.post()
                .url("https://logistics.example/wuliuhome/userGetCard")
                .addHeader("Cookie", PreferencesUtils.getString(mainGroup, "user_token", ""))
                .addParams("sijifb_id", sijifbId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        // Unlike loadData, a failed request here shows the exception message as a
                        // toast.
                        ToastUtils.showToast(mainGroup, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "SearchDetailFragment  GET_CAR" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<FindCarMyPublicModel> follow = (BaseModel<FindCarMyPublicModel>) new Gson()
                                    .fromJson(response.toString(),
                                            new TypeToken<BaseModel<FindCarMyPublicModel>>() {
                                            }.getType());
                            // Only on success does the page close and the car list and reservation
                            // list refresh; a non-zero status shows the server message, as in
                            // loadData.
                            if (follow != null && follow.getStatus() == 0) {

                                // The server's msg is shown on success as well.
                                ToastUtils.showToast(mainGroup,follow.getMsg());
                                if (mainGroup instanceof HomeRecommendDetailActivity) {
                                    mainGroup.finish();
                                }else if (getFragmentManager() != null) {
                                    getFragmentManager().popBackStack();
                                }

                                // Both other lists are refreshed after the page is closed, so they
                                // reflect the order just taken.
                                RefreshUtils.refreshSearchCarFragment();
                                RefreshUtils.refreshFindCarMyReserveFragment();
                            }else if (follow != null) {
                                ToastUtils.showToast(mainGroup,follow.getMsg());
                            }
                        }
                    }
                });
    }

    private void contactDialog() {
        // A confirmation dialog built from a custom layout, with its own no and yes text views in
        // place of the dialog's standard buttons.
        View dialogView = View.inflate(mainGroup, R.layout.dialog_layout, null);
        ((TextView) dialogView.findViewById(R.id.content)).setText(R.string.contacted_driver);
        contactDialog = new MaterialDialog.Builder(mainGroup)
                .customView(dialogView, false)
                .show();

        TextView no = (TextView) dialogView.findViewById(R.id.no);
        TextView yes = (TextView) dialogView.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The order is requested only after the details have loaded; the dialog is
                // dismissed whether or not the request is sent.
                if (searchCarModel!=null) {
                    getCar();
                }
                contactDialog.dismiss();
            }
        });
    }

    private void callDialog() {
        // No dialog opens until initData has gathered at least one number.
        if (mobileList == null || mobileList.size() <= 0) {
            return;
        }
        View dialogView = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
        final TextView phone1 = (TextView) dialogView.findViewById(R.id.phone1);
        final TextView phone2 = (TextView) dialogView.findViewById(R.id.phone2);
        // The first number is preselected, so confirming without a tap dials entry 0.
        phone = mobileList.get(0);
        // With a single number, its selection icon is removed and no tap listeners are attached,
        // because there is nothing to choose between.
        if (mobileList.size() == 1) {
            phone1.setText(mobileList.get(0));
            phone1.setVisibility(View.VISIBLE);
            phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            phone1.setVisibility(View.VISIBLE);
            phone2.setVisibility(View.VISIBLE);
            phone1.setText(mobileList.get(0));
            phone2.setText(mobileList.get(1));
            // Each tap stores the matching entry in phone and swaps the selected and unselected
            // icons, so the icons show which number will be dialled.
            phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phone = mobileList.get(0);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected),
                            null, null, null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected),
                            null, null, null);
                }
            });
            phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phone = mobileList.get(1);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected),
                            null, null, null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected),
                            null, null, null);
                }
            });
        }
        // The dialog is shown before the no and yes listeners are attached; both views come from
        // the same inflated layout, so the order of these steps does not matter.
        callDialog = new MaterialDialog.Builder(mainGroup)
                .customView(dialogView, false)
                .show();

        TextView no = (TextView) dialogView.findViewById(R.id.no);
        TextView yes = (TextView) dialogView.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
                // Dismisses the dialog first, then requests the permission; the number dialled is
                // whatever phone holds at that moment.
                getPermission();
            }
        });
    }

    /**
     * 获取权限
     */
    public void getPermission() {
        // Requests CALL_PHONE through RxPermissions, tied to the host activity, and reacts to the
        // single Boolean result in the callback.
        RxPermissions rxPermissions = new RxPermissions(mainGroup);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)//电话
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // RxPermissions emits true only when the call permission is granted.
                        if (aBoolean) {
                            // ACTION_CALL dials phone directly without opening the dialer first,
                            // which is why the permission is needed; the Uri is "tel:" followed by
                            // the stored number.
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                        } else {
                            // On denial, a notice asks the user to open the permission. Because
                            // autoDismiss is false, the positive callback has to dismiss the
                            // dialog itself.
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
