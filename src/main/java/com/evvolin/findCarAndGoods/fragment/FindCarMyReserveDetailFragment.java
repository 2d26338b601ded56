/*
 * Shows the detail of one reserved vehicle listing and lets the user cancel the reservation or
 * phone the driver. The listing id must be stored through setData(Object...) before loadData runs,
 * since both requests send it. A successful detail reply fills searchCarModel, and initData copies
 * it into the views and collects its non-empty phones into mobileList. The cancel button opens a
 * confirm dialog whose yes action posts the cancellation; on success it pops this fragment and
 * asks two list screens to refresh. The contact button lets the user pick one of up to two numbers
 * into phone, which getPermission dials once call permission is granted.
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
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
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
 * @Description FindCarMyReserveDetailFragment.java 我的预定
 */
public class FindCarMyReserveDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private SimpleDraweeView headerImgSdv;
    private TextView nickNameTv;
    private TextView dataTv;
    private TextView originLocationTv;
    private TextView destinationTv;
    private TextView departureTimeTv;
    private TextView carShapeTv;
    private TextView carryingWeightTv;
    private TextView carryingVolumeTv;
    private TextView driverMobileTv;
    private TextView markTv;
    private TextView cancelOrderTv;
    private TextView contactCarTv;

    /**
     * Listing id taken from args[0]; sent as sijifb_id by both the detail request and the cancel
     * request.
     */
    private String sijifbId;
    /**
     * Detail returned by the server; it stays null until a load succeeds, and initData reads it
     * without a null check, so initData must only run after it is set.
     */
    private SearchCarModel searchCarModel;
    /**
     * Kept in a field so the listeners created alongside the dialog can dismiss it.
     */
    private MaterialDialog contactDialog;
    private MaterialDialog.Builder contactDialogBuilder;
    private MaterialDialog callDialog;
    private MaterialDialog.Builder callDialogBuilder;
    /**
     * Non-empty driver numbers, phone first and then phone2, filled by initData; callDialog shows
     * at most its first two entries and opens nothing while it is empty.
     */
    private List<String> mobileList = new ArrayList<>();
    /**
     * Number that getPermission dials; callDialog presets it to the first entry, and tapping
     * either option in the two-number dialog switches it.
     */
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.find_car_my_reserve_detail;
    }

    @Override
    protected void initView(View rootView) {
        titleTv = (TextView) rootView.findViewById(R.id.title_tv);
        backIv = (ImageView) rootView.findViewById(R.id.back_iv);
        headerImgSdv = (SimpleDraweeView) rootView.findViewById(R.id.header_img_sdv);
        nickNameTv = (TextView) rootView.findViewById(R.id.nick_name_tv);
        dataTv = (TextView) rootView.findViewById(R.id.data_tv);
        originLocationTv = (TextView) rootView.findViewById(R.id.origin_location_tv);
        destinationTv = (TextView) rootView.findViewById(R.id.destination_tv);
        departureTimeTv = (TextView) rootView.findViewById(R.id.departure_time_tv);
        carShapeTv = (TextView) rootView.findViewById(R.id.car_shape_tv);
        carryingWeightTv = (TextView) rootView.findViewById(R.id.carrying_weight_tv);
        carryingVolumeTv = (TextView) rootView.findViewById(R.id.carrying_volume_tv);
        driverMobileTv = (TextView) rootView.findViewById(R.id.driver_mobile_tv);
        markTv = (TextView) rootView.findViewById(R.id.mark_tv);
        cancelOrderTv = (TextView) rootView.findViewById(R.id.cancel_order_tv);
        contactCarTv = (TextView) rootView.findViewById(R.id.contact_car_tv);

        titleTv.setText(mainGroup.getString(R.string.my_reserve_info));
    }

    @Override
    protected void initEvent(View rootView) {
        // All clickable views route to this fragment's onClick, which dispatches on the view id.
        backIv.setOnClickListener(this);
        cancelOrderTv.setOnClickListener(this);
        cancelOrderTv.setOnClickListener(this);
        contactCarTv.setOnClickListener(this);
    }

    @Override
    public void setData(Object... args) {
        super.setData(args);
        // args[0] must be a String; calling with no arguments throws
        // ArrayIndexOutOfBoundsException, and any other type throws ClassCastException.
        sijifbId = (String) args[0];
    }

    @Override
    protected void setData() {
        // Only starts the request; the views stay at their layout defaults until the response
        // callback succeeds.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Back pops the back stack, cancel opens the confirmation dialog, and contact opens the
        // number picker; any other id does nothing.
        int id = v.getId();
        if (id == R.id.back_iv) {
            getFragmentManager().popBackStack();
        } else if (id == R.id.cancel_order_tv) {
            contactDialog();
        } else if (id == R.id.contact_car_tv) {
            callDialog();
        }
    }

    /**
     * Copies each field of searchCarModel into its view, then records the usable phone numbers.
     * For example, when carlen, cartype and carnum are all empty, the car row shows the car_shape_
     * label followed by the none string; otherwise the three parts are joined, with a space before
     * the plate number.
     */
    private void initData() {
        //head_ico	string	车主头像
        if (!StringUtils.isEmpty(searchCarModel.getHead_ico())) {
            headerImgSdv.setImageURI(Uri.parse(searchCarModel.getHead_ico()));
        } else {
            // With no avatar URL, an empty Uri is still set instead of leaving the view alone.
            headerImgSdv.setImageURI(Uri.parse(""));
        }

        //name	string	车主
        if (!StringUtils.isEmpty(searchCarModel.getName())) {
            nickNameTv.setText(searchCarModel.getName());
        } else {
            nickNameTv.setText(searchCarModel.getName());
        }

        //fbtime	string	发布时间
        if (!StringUtils.isEmpty(searchCarModel.getFbtime())) {
            dataTv.setText(searchCarModel.getFbtime());
        } else {
            dataTv.setText(searchCarModel.getFbtime());
        }

        //area_start	string	始发地
        if (!StringUtils.isEmpty(searchCarModel.getArea_start())) {
            originLocationTv.setText(searchCarModel.getArea_start());
        } else {
            originLocationTv.setText(searchCarModel.getArea_start());
        }

        //area_end	string	目的地
        if (!StringUtils.isEmpty(searchCarModel.getArea_end())) {
            destinationTv.setText(searchCarModel.getArea_end());
        } else {
            destinationTv.setText(searchCarModel.getArea_end());
        }

        //fctime	string	出车时间
        if (!StringUtils.isEmpty(searchCarModel.getFctime())) {
            // The departure row always carries its label, with the none string standing in when
            // fctime is empty.
            departureTimeTv.setText(mainGroup.getString(R.string.departure_time_) + searchCarModel.getFctime());
        } else {
            departureTimeTv.setText(mainGroup.getString(R.string.departure_time_) + mainGroup.getString(R.string.none));
        }


        //carlen	string	车长
        //cartype	string	车的类型
        //carnum	string	车牌号
        if (StringUtils.isEmpty(searchCarModel.getCarlen())
                && StringUtils.isEmpty(searchCarModel.getCartype())
                && StringUtils.isEmpty(searchCarModel.getCarnum())) {
            carShapeTv.setText(mainGroup.getString(R.string.car_shape_) + mainGroup.getString(R.string.none));
        } else {
            carShapeTv.setText(mainGroup.getString(R.string.car_shape_) + StringUtils.orEmpty(searchCarModel.getCarlen())
                    + StringUtils.orEmpty(searchCarModel.getCartype()) + " " + StringUtils.orEmpty(searchCarModel.getCarnum()));
        }

        //weight	string	载重
        //weight_unit	string	载重的单位
        if (StringUtils.isEmpty(searchCarModel.getWeight()) && StringUtils.isEmpty(searchCarModel.getWeight_unit())) {
            carryingWeightTv.setText(mainGroup.getString(R.string.carrying_weight_) + mainGroup.getString(R.string.none));
        } else {
            // Weight and unit are appended with no separator, so weight 10 with unit t reads as
            // the label followed by 10t.
            carryingWeightTv.setText(mainGroup.getString(R.string.carrying_weight_) + searchCarModel.getWeight() + searchCarModel.getWeight_unit());
        }

        //tiji	string	载货体积立方
        if (StringUtils.isEmpty(searchCarModel.getTiji())) {
            carryingVolumeTv.setText(mainGroup.getString(R.string.carrying_volume_) + mainGroup.getString(R.string.none));
        } else {
            // The volume value is followed by the stere string as its unit.
            carryingVolumeTv.setText(mainGroup.getString(R.string.carrying_volume_) + searchCarModel.getTiji() + mainGroup.getString(R.string.stere));
        }

        //phone	string	电话
        //phone2	string	电话2
        if (StringUtils.isEmpty(searchCarModel.getPhone()) && StringUtils.isEmpty(searchCarModel.getPhone2())) {
            driverMobileTv.setText(mainGroup.getString(R.string.phone_) + mainGroup.getString(R.string.none));
        } else {
            // Both numbers are shown in one row, separated by a space.
            driverMobileTv.setText(mainGroup.getString(R.string.phone_) + StringUtils.orEmpty(searchCarModel.getPhone()) + " " + StringUtils.orEmpty(searchCarModel.getPhone2()));

        }

        //remark	string	备注
        if (StringUtils.isEmpty(searchCarModel.getRemark())) {
            markTv.setText(mainGroup.getString(R.string.mark_) + mainGroup.getString(R.string.none));
        } else {
            markTv.setText(mainGroup.getString(R.string.mark_) + searchCarModel.getRemark());
        }

        // Only non-empty numbers are added, in phone then phone2 order, so index 0 is the first
        // available number.
        if (!StringUtils.isEmpty(searchCarModel.getPhone())) {
            mobileList.add(searchCarModel.getPhone());
        }
        if (!StringUtils.isEmpty(searchCarModel.getPhone2())) {
            mobileList.add(searchCarModel.getPhone2());
        }
    }


    private void loadData() {
        // The Cookie header comes from FindCarActivity, so mainGroup must be that activity or the
        // cast throws ClassCastException.
        OkHttpUtils
                .post()
                .url("https://api.example/wuliuhome/sijiCardDetail")
                .addHeader("Cookie", ((FindCarActivity) mainGroup).cooks)
                .addParams("sijifb_id", sijifbId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure only the progress dialog is closed; no data is set
                        // and no message is shown.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "FindCarMyReserveDetailFragment" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            // The reply is parsed as a BaseModel wrapping a SearchCarModel. Status
                            // 0 means success, and any other status shows the server's msg as a
                            // toast.
                            BaseModel baseResponse = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<SearchCarModel>>() {
                            }.getType());
                            if (baseResponse != null && baseResponse.getStatus() == 0) {
                                searchCarModel = (SearchCarModel) baseResponse.getData();
                                // A success reply without data leaves the views untouched and
                                // mobileList empty.
                                if (searchCarModel != null) {
                                    initData();
                                }
                            } else if (baseResponse != null) {
                                ToastUtils.showToast(mainGroup, baseResponse.getMsg());

                            }
                        }
                    }
                });
    }

    private void contactDialog() {
        // Builds the confirmation dialog from dialog_layout. Yes posts the cancellation, and no
        // only dismisses the dialog.
        View view = View.inflate(mainGroup, R.layout.dialog_layout, null);
        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText(R.string.contacted_driver_cancel_order);

        // The custom view is shown first; its yes and no buttons are then looked up inside that
        // same inflated view to attach the listeners.
        contactDialog = new MaterialDialog.Builder(mainGroup).customView(view, false).show();
        final TextView noTv = (TextView) view.findViewById(R.id.no);
        TextView yesTv = (TextView) view.findViewById(R.id.yes);

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDialog.dismiss();
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cancel request is asynchronous, so the dialog closes without waiting for the
                // server's answer.
                cancelReserveInfo();
                contactDialog.dismiss();
            }
        });
    }

    private void cancelReserveInfo() {
        // Posts the same sijifb_id to cancel the reservation. Only a status 0 reply has any
        // visible effect.
        OkHttpUtils
                .post()
                .url("https://api.example/wuliuhome/userCancelCard")
                .addHeader("Cookie", ((FindCarActivity) mainGroup).cooks)
                //入参  sijifb_id
                .addParams("sijifb_id", sijifbId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "FindCarMyReserveDetailFragment  USER_CAR_CANCEL" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel baseResponse = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<FindCarMyPublicModel>>() {
                            }.getType());
                            if (baseResponse != null && baseResponse.getStatus() == 0) {
                                // On success the server's msg is toasted before this screen
                                // closes.
                                ToastUtils.showToast(mainGroup, baseResponse.getMsg());
                                // The fragment may already be detached when the reply arrives,
                                // leaving getFragmentManager null, so the pop is guarded; the two
                                // refresh calls still run either way.
                                if (getFragmentManager() != null) {
                                    getFragmentManager().popBackStack();
                                }
                                RefreshUtils.refreshSearchCarFragment();
                                RefreshUtils.refreshFindCarMyReserveFragment();
                            }
                        }
                    }
                });
    }

    private void callDialog() {
        // No dialog opens without a stored number, for example before the detail has loaded or
        // when both phones are empty.
        if (mobileList == null || mobileList.size() <= 0) {
            return;
        }
        View view = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
        final TextView phone1 = (TextView) view.findViewById(R.id.phone1);
        final TextView phone2 = (TextView) view.findViewById(R.id.phone2);
        // The first number is preselected, so confirming without tapping an option dials it.
        phone = mobileList.get(0);
        if (mobileList.size() == 1) {
            phone1.setText(mobileList.get(0));
            phone1.setVisibility(View.VISIBLE);
            // With a single number, its compound drawables are removed and no click listener is
            // set, because there is nothing to choose between.
            phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            phone1.setVisibility(View.VISIBLE);
            phone2.setVisibility(View.VISIBLE);
            phone1.setText(mobileList.get(0));
            phone2.setText(mobileList.get(1));
            // Tapping an option stores its number in phone and swaps the selected and unselected
            // icons, so the icons show which number will be dialled.
            phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = mobileList.get(0);
                    Drawable drawablePhone = mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, null, null);
                    Drawable drawablePhone2 = mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(drawablePhone2, null, null, null);
                }
            });
            phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = mobileList.get(1);
                    Drawable drawablePhone = mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(drawablePhone, null, null, null);
                    Drawable drawablePhone2 = mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(drawablePhone2, null, null, null);
                }
            });
        }

        // The dialog is shown after the options are prepared; its yes and no buttons are then
        // found in the same view.
        callDialog = new MaterialDialog.Builder(mainGroup).customView(view, false).show();
        final TextView noTv = (TextView) view.findViewById(R.id.no);
        TextView yesTv = (TextView) view.findViewById(R.id.yes);

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
            }
        });

        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, and dialling happens later in the permission callback.
                callDialog.dismiss();
                getPermission();
            }
        });
    }

    /**
     * Requests the call permission; only when it is granted is the stored phone dialled with
     * ACTION_CALL.
     */
    public void getPermission() {
        RxPermissions rxPermission = new RxPermissions(mainGroup);
        rxPermission.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            // The chosen number is dialled directly through a tel: Uri, which
                            // needs the CALL_PHONE permission that was just granted.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        } else {
                            // On denial, a notice with the open_permissions message is shown.
                            // Because autoDismiss is false, the positive button's callback has to
                            // dismiss the notice itself.
                            new MaterialDialog
                                    .Builder(mainGroup)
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
                                    })
                                    .show();
                        }
                    }
                });
    }
}
