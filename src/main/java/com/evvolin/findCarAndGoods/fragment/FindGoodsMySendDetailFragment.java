/*
 * Shows one published listing fetched by an id and lets the owner either delete it or, when its
 * status is "2", call one of its phone numbers. The id must arrive as the first argument of
 * setData(Object...) before loadData posts it as sijifb_id. A status-0 reply is stored in
 * searchCarModel, and initData fills the views, the phone list and the button label from it.
 * onClick reads the same model to choose between two paths: the delete confirmation, which leads
 * to deleteSendInfo, or the number chooser, which leads to getPermission and the dial intent. The
 * phone field carries the chosen number from callDialog to getPermission.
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
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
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

public class FindGoodsMySendDetailFragment extends BaseFragment  implements View.OnClickListener{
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
    private TextView deleteTv;
    /**
     * Listing id read from the first setData argument and sent as sijifb_id by both the detail
     * request and the delete request.
     */
    private String sijifbId;
    /**
     * The model both fills the views and decides the button's action: a status of "2" means
     * contact, and anything else means delete.
     */
    private SearchCarModel searchCarModel;
    private MaterialDialog deleteDialog;
    /**
     * Numbers are appended by initData in phone, phone2 order and skip empty ones. callDialog's
     * row positions 0 and 1 rely on that order.
     */
    private List<String> mobileList = new ArrayList<>();
    private MaterialDialog callDialog;
    /**
     * The number getPermission dials. callDialog sets it to the first entry and changes it when
     * the user taps a row.
     */
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.find_goods_my_public_detail;
    }

    @Override
    protected void initView(View view) {
        titleTv = view.findViewById(R.id.title_tv);
        backIv = view.findViewById(R.id.back_iv);
        headerImgSdv = view.findViewById(R.id.header_img_sdv);
        nickNameTv = view.findViewById(R.id.nick_name_tv);
        dataTv = view.findViewById(R.id.data_tv);
        originLocationTv = view.findViewById(R.id.origin_location_tv);
        destinationTv = view.findViewById(R.id.destination_tv);
        departureTimeTv = view.findViewById(R.id.departure_time_tv);
        carShapeTv = view.findViewById(R.id.car_shape_tv);
        carryingWeightTv = view.findViewById(R.id.carrying_weight_tv);
        carryingVolumeTv = view.findViewById(R.id.carrying_volume_tv);
        driverMobileTv = view.findViewById(R.id.driver_mobile_tv);
        deleteTv = view.findViewById(R.id.delete_tv);
        markTv = view.findViewById(R.id.mark_tv);

        titleTv.setText(mainGroup.getString(R.string.my_public_info));
    }

    @Override
    protected void initEvent(View view) {
        backIv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    @Override
    public void setData(Object... data) {
        super.setData(data);
        // Callers must put the listing id as a String in the first slot. A value of another type
        // fails the cast, and an empty argument array has no index 0.
        sijifbId = (String) data[0];
    }

    @Override
    protected void setData() {
        // Every call sends a new detail request with the id stored at that moment.
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                // Back leaves the detail by popping this entry off the fragment back stack.
                getFragmentManager().popBackStack();
                break;
            case R.id.delete_tv:
                // searchCarModel stays null until the detail request succeeds. A tap before then,
                // or after a failed load, is ignored.
                if (searchCarModel == null)
                    break;
                // The comparison is written as "2".equals(...), so a null status goes to the
                // delete branch without throwing. This branch must stay in step with the button
                // label chosen at the end of initData.
                if ("2".equals(searchCarModel.getStatus()))
                    callDialog();
                else
                    deleteDialog();
                break;
        }
    }

    /**
     * Writes every field of searchCarModel into the views and the phone list. It dereferences the
     * model directly, so callers must check that it is non-null first, as loadData does.
     */
    private void initData() {
        if (!StringUtils.isEmpty(searchCarModel.getHead_ico())) {
            headerImgSdv.setImageURI(Uri.parse(searchCarModel.getHead_ico()));//头像
        } else {
            headerImgSdv.setImageURI(Uri.parse(""));
        }

        if (!StringUtils.isEmpty(searchCarModel.getName()))
            nickNameTv.setText(searchCarModel.getName());
        else
            nickNameTv.setText(searchCarModel.getName());
        if (!StringUtils.isEmpty(searchCarModel.getFbtime()))
            dataTv.setText(searchCarModel.getFbtime());
        else
            dataTv.setText(searchCarModel.getFbtime());
        if (!StringUtils.isEmpty(searchCarModel.getArea_start()))
            originLocationTv.setText(searchCarModel.getArea_start());
        else
            originLocationTv.setText(searchCarModel.getArea_start());
        if (!StringUtils.isEmpty(searchCarModel.getArea_end()))
            destinationTv.setText(searchCarModel.getArea_end());
        else
            destinationTv.setText(searchCarModel.getArea_end());
        // Optional fields use the same pattern: a localized label followed by the value, or by the
        // none string when the value is empty. For example, an empty fctime shows the departure
        // label plus the none text.
        if (!StringUtils.isEmpty(searchCarModel.getFctime())) {
            departureTimeTv.setText(mainGroup.getString(R.string.departure_time_) + searchCarModel.getFctime());
        } else {
            departureTimeTv.setText(mainGroup.getString(R.string.departure_time_) + mainGroup.getString(R.string.none));
        }

        // Shows the field when any one part is present. Missing parts are shown as empty text.
        if (!StringUtils.isEmpty(searchCarModel.getCarlen()) || !StringUtils.isEmpty(searchCarModel.getCartype()) || !StringUtils.isEmpty(searchCarModel.getCarnum())) {
            // Length and type are joined with no separator, and a space comes before the count.
            // For example, carlen "4.2", cartype "X" and carnum "2" give the label followed by
            // "4.2X 2".
            carShapeTv.setText(mainGroup.getString(R.string.car_shape_) + StringUtils.orEmpty(searchCarModel.getCarlen()) + StringUtils.orEmpty(searchCarModel.getCartype()) + " " + StringUtils.orEmpty(searchCarModel.getCarnum()));
        } else {
            carShapeTv.setText(mainGroup.getString(R.string.car_shape_) + mainGroup.getString(R.string.none));
        }

        // Weight and unit are concatenated directly. The branch is taken when either one is
        // non-empty.
        if (!StringUtils.isEmpty(searchCarModel.getWeight()) || !StringUtils.isEmpty(searchCarModel.getWeight_unit())) {
            carryingWeightTv.setText(mainGroup.getString(R.string.carrying_weight_) + searchCarModel.getWeight() + searchCarModel.getWeight_unit());
        } else {
            carryingWeightTv.setText(mainGroup.getString(R.string.carrying_weight_) + mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchCarModel.getTiji())) {
            // The volume is followed by the localized stere unit string.
            carryingVolumeTv.setText(mainGroup.getString(R.string.carrying_volume_) + searchCarModel.getTiji() + mainGroup.getString(R.string.stere));
        } else {
            carryingVolumeTv.setText(mainGroup.getString(R.string.carrying_volume_) + mainGroup.getString(R.string.none));
        }
        // Same rule as the car shape. A missing number is shown as empty text.
        if (!StringUtils.isEmpty(searchCarModel.getPhone()) || !StringUtils.isEmpty(searchCarModel.getPhone2())) {
            driverMobileTv.setText(mainGroup.getString(R.string.phone_) + StringUtils.orEmpty(searchCarModel.getPhone()) + " " + StringUtils.orEmpty(searchCarModel.getPhone2()));
        } else {
            driverMobileTv.setText(mainGroup.getString(R.string.phone_) + mainGroup.getString(R.string.none));
        }
        if (!StringUtils.isEmpty(searchCarModel.getRemark())) {
            markTv.setText(mainGroup.getString(R.string.mark_) + searchCarModel.getRemark());
        } else {
            markTv.setText(mainGroup.getString(R.string.mark_) + mainGroup.getString(R.string.none));
        }
        // The dial list is built in the order phone, then phone2. Only non-empty numbers are
        // added, so the list can hold one number or none.
        if (!StringUtils.isEmpty(searchCarModel.getPhone())) {
            mobileList.add(searchCarModel.getPhone());
        }
        if (!StringUtils.isEmpty(searchCarModel.getPhone2())) {
            mobileList.add(searchCarModel.getPhone2());
        }
        // The label must match the branch onClick takes: status "2" shows the contact text, and
        // every other status shows delete.
        if ("2".equals(searchCarModel.getStatus()))
            deleteTv.setText(mainGroup.getString(R.string.contact_goods));
        else
            deleteTv.setText(mainGroup.getString(R.string.delete));
    }

    /**
     * Posts the base parameters plus the listing id. A status-0 reply stores the model and renders
     * it. A non-zero status shows the server message. A transport error only closes the progress
     * dialog, so the views stay empty and the button stays inert.
     */
    private void loadData() {
        OkHttpUtils.post()
                .url("https://api.example/sjadmin/sjCardDetail")
                .params(RequestUtils.getBaseParams(mainGroup))
                .addParams("sijifb_id", sijifbId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "FindGoodsMySendDetailFragment  USER_PUSH_CARD_DETAIL" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<SearchCarModel> model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<SearchCarModel>>() {
                            }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    // The value is assigned even when data is null, which leaves
                                    // searchCarModel null so that onClick keeps ignoring the
                                    // button.
                                    searchCarModel = model.getData();
                                    if (searchCarModel != null)
                                        initData();
                                } else {
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Posts the listing id to the delete endpoint. On status 0 it leaves the detail and asks
     * RefreshUtils to reload the list fragment. The server message is toasted for every parsed
     * reply, whether it succeeded or failed, and a transport error toasts the exception message.
     */
    private void deleteSendInfo() {
        OkHttpUtils.post()
                .url("https://api.example/sjadmin/sjDelCard")
                .params(RequestUtils.getBaseParams(mainGroup))
                .addParams("sijifb_id", sijifbId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtils.showToast(mainGroup, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "FindGoodsMySendDetailFragment  USER_PUSH_CARD_DETAIL" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<FindCarMyPublicModel> model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<FindCarMyPublicModel>>() {
                            }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    // Pops the detail first so the list reload happens after the
                                    // user returns to the list screen.
                                    getFragmentManager().popBackStack();
                                    RefreshUtils.refreshFindGoodsMySendFragment();
                                }
                                ToastUtils.showToast(mainGroup, model.getMsg());
                            }
                        }
                    }
                });
    }

    /**
     * Builds a yes/no confirmation from a custom layout. Yes starts the delete request and closes
     * the dialog; no only closes it. No request is sent until yes is tapped.
     */
    private void deleteDialog() {
        View dialogView = View.inflate(mainGroup, R.layout.dialog_layout, null);
        TextView contentTv = dialogView.findViewById(R.id.content);
        contentTv.setText(R.string.confirm_delete);
        // The dialog is kept in a field so the anonymous click handlers below can dismiss it.
        deleteDialog = new MaterialDialog.Builder(mainGroup)
                .customView(dialogView, false)
                .show();
        TextView noTv = dialogView.findViewById(R.id.no);
        TextView yesTv = dialogView.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSendInfo();
                deleteDialog.dismiss();
            }
        });
    }

    private void callDialog() {
        // With no numbers collected, no dialog appears and nothing is dialed.
        if (mobileList == null || mobileList.size() <= 0) {
            return;
        }
        View dialogView = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
        TextView phone1 = (TextView) dialogView.findViewById(R.id.phone1);
        TextView phone2 = (TextView) dialogView.findViewById(R.id.phone2);
        // Defaults to the first number so that tapping yes without choosing a row still dials
        // phone.
        phone = mobileList.get(0);
        // With a single number, only phone1 is made visible and its drawables are cleared. It gets
        // no click listener, so the choice cannot change.
        if (mobileList.size() == 1) {
            phone1.setText(mobileList.get(0));
            phone1.setVisibility(View.VISIBLE);
            phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            phone1.setVisibility(View.VISIBLE);
            phone2.setVisibility(View.VISIBLE);
            phone1.setText(mobileList.get(0));
            phone2.setText(mobileList.get(1));
            // With two numbers, each row sets phone and swaps the selected and unselected icons.
            // For example, tapping phone2 sets phone to mobileList.get(1) and gives phone2 the
            // selected icon.
            phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = mobileList.get(0);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                }
            });
            phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = mobileList.get(1);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                }
            });
        }
        // Both the yes and no views come from the same inflated dialogView, so their listeners can
        // be attached after show().
        callDialog = new MaterialDialog.Builder(mainGroup)
                .customView(dialogView, false)
                .show();
        TextView noTv = dialogView.findViewById(R.id.no);
        TextView yesTv = dialogView.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the chooser before requesting the permission. The call only starts later,
                // in getPermission's grant branch.
                callDialog.dismiss();
                getPermission();
            }
        });
    }

    /**
     * Requests the call permission. A denial blocks the call and shows the open-permissions
     * notice instead.
     */
    public void getPermission() {
        // RxPermissions emits one Boolean for the CALL_PHONE request, which is true when the
        // permission is granted.
        new RxPermissions(mainGroup).request(Manifest.permission.CALL_PHONE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // ACTION_CALL dials straight away without the dialer's confirmation step,
                    // which is why it is reached only after CALL_PHONE is granted.
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                } else {
                    // autoDismiss(false) keeps the notice open until the positive callback below
                    // dismisses it explicitly.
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
