/*
 * Shows the details of one goods listing fetched from the server, and lets the user take the order
 * or phone the owner. The listing id arrives through setData(Object...), and setData() then posts
 * it to hwDetail. On success, initData fills every text view from the parsed model and appends the
 * non-empty phone numbers to mobileList. The call dialog picks one of those numbers into the phone
 * field, and getPermission dials it once CALL_PHONE is granted. Confirming the take dialog posts
 * the same id to sjGetCard; on status 0 the screen closes and two other lists are refreshed.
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

public class SearchGoodsDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private SimpleDraweeView headerImgSdv;
    private TextView nickNameTv;
    private TextView dataTv;
    private TextView originLocationTv;
    private TextView destinationTv;
    private TextView carTimeTv;
    private TextView goodsTypeTv;
    private TextView goodsDetailTv;
    private TextView carRequireTv;
    private TextView markTv;
    private TextView phoneTv;
    private MaterialDialog callDialog;
    private MaterialDialog contactDialog;
    /**
     * Listing id: the first argument of setData(Object...), sent as cargoods_id by both loadData
     * and getGoods; it stays null until that setter runs.
     */
    private String cargoodsId;
    /**
     * Assigned only when the detail response has status 0 and non-null data; initData reads it
     * without a null check, so initData must run only after that assignment.
     */
    private SearchGoodsModel searchGoodsModel;
    private TextView receivedTv, contactCarTv;
    /**
     * Non-empty phone numbers in the order phone, then phone2; each initData call appends up to
     * two entries, and callDialog reads only indices 0 and 1.
     */
    private List<String> mobileList = new ArrayList<>();
    private MaterialDialog.Builder callDialogBuilder, contactDialogBuilder;
    /**
     * The number getPermission dials; callDialog sets it to the first entry and, when there are
     * two numbers, a tap on either row replaces it.
     */
    private String phone;

    @Override
    protected int initLayoutId() {
        return R.layout.search_goods_detail;
    }

    @Override
    protected void initView(View inflate) {
        titleTv = (TextView) inflate.findViewById(R.id.title_tv);
        backIv = (ImageView) inflate.findViewById(R.id.back_iv);
        headerImgSdv = (SimpleDraweeView) inflate.findViewById(R.id.header_img_sdv);
        nickNameTv = (TextView) inflate.findViewById(R.id.nick_name_tv);
        dataTv = (TextView) inflate.findViewById(R.id.data_tv);
        originLocationTv = (TextView) inflate.findViewById(R.id.origin_location_tv);
        destinationTv = (TextView) inflate.findViewById(R.id.destination_tv);
        goodsTypeTv = (TextView) inflate.findViewById(R.id.goods_type_tv);
        goodsDetailTv = (TextView) inflate.findViewById(R.id.goods_detail_tv);
        carRequireTv = (TextView) inflate.findViewById(R.id.car_require_tv);
        carTimeTv = (TextView) inflate.findViewById(R.id.car_time_tv);
        markTv = (TextView) inflate.findViewById(R.id.mark_tv);
        phoneTv = (TextView) inflate.findViewById(R.id.phone_tv);
        receivedTv = (TextView) inflate.findViewById(R.id.received_tv);
        contactCarTv = (TextView) inflate.findViewById(R.id.contact_car_tv);
        titleTv.setText(mainGroup.getString(R.string.goods_sources_info));
    }

    @Override
    protected void initEvent(View inflate) {
        backIv.setOnClickListener(this);
        receivedTv.setOnClickListener(this);
        contactCarTv.setOnClickListener(this);
    }

    @Override
    public void setData(Object... obj) {
        super.setData(obj);
        // The first argument must be a String holding the listing id; an empty array throws
        // ArrayIndexOutOfBoundsException and any other type throws ClassCastException.
        cargoodsId = (String) obj[0];
    }

    @Override
    protected void setData() {
        // Starts the detail request, which sends cargoodsId, so setData(Object...) has to have run
        // first or cargoods_id goes out as null.
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // When hosted by HomeRecommendDetailActivity the whole activity closes; otherwise
                // only this fragment is popped from the back stack. getGoods closes the screen the
                // same way after a successful take.
                if (mainGroup instanceof HomeRecommendDetailActivity) {
                    mainGroup.finish();
                } else {
                    getFragmentManager().popBackStack();
                }
                break;
            case R.id.contact_car_tv:
                // contact_car_tv leads to phoning the owner through the number picker, while
                // received_tv leads to the take-order confirmation.
                callDialog();
                break;
            case R.id.received_tv:
                contactDialog();
                break;
        }
    }

    //加載数据
    private void initData() {
        // With an empty head_ico no URI is set, so the image view keeps whatever the layout gives
        // it.
        if (!StringUtils.isEmpty(searchGoodsModel.getHead_ico())) {
            headerImgSdv.setImageURI(Uri.parse(searchGoodsModel.getHead_ico()));
        }
        // Each plain field shows its value, or the shared "none" string when StringUtils.isEmpty
        // reports it empty.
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
        // Labelled fields put their label string in front of the value or of "none", e.g. the
        // car_time_ label followed by the zctime value.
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
        // Falls back to "none" only when all four goods fields are empty; if any is set, the
        // others are concatenated, so a missing piece prints as empty text.
        if (StringUtils.isEmpty(searchGoodsModel.getHw_name()) && StringUtils.isEmpty(searchGoodsModel.getWeight()) && StringUtils.isEmpty(searchGoodsModel.getWeight_unit()) && StringUtils.isEmpty(searchGoodsModel.getTiji())) {
            goodsDetailTv.setText(mainGroup.getString(R.string.goods_info_) + mainGroup.getString(R.string.none));
        } else {
            goodsDetailTv.setText(mainGroup.getString(R.string.goods_info_) + StringUtils.orEmpty(searchGoodsModel.getHw_name()) + " " + StringUtils.orEmpty(searchGoodsModel.getWeight()) + StringUtils.orEmpty(searchGoodsModel.getWeight_unit()) + " " + StringUtils.orEmpty(searchGoodsModel.getTiji()) + mainGroup.getString(R.string.stere));
        }
        // As with the goods details, "none" is used only when all three car fields are empty; e.g.
        // carlen "9.6m", cartype empty and carnum "1" gives the label plus "9.6m  1", with two
        // spaces around the missing type.
        if (StringUtils.isEmpty(searchGoodsModel.getCarlen()) && StringUtils.isEmpty(searchGoodsModel.getCartype()) && StringUtils.isEmpty(searchGoodsModel.getCarnum())) {
            carRequireTv.setText(mainGroup.getString(R.string.car_require_) + mainGroup.getString(R.string.none));
        } else {
            carRequireTv.setText(mainGroup.getString(R.string.car_require_) + StringUtils.orEmpty(searchGoodsModel.getCarlen()) + " " + StringUtils.orEmpty(searchGoodsModel.getCartype()) + " " + StringUtils.orEmpty(searchGoodsModel.getCarnum()));
        }
        // Either phone number alone is enough to print the line; with only phone2 set, the text is
        // the label, a space, then phone2.
        if (StringUtils.isEmpty(searchGoodsModel.getPhone()) && StringUtils.isEmpty(searchGoodsModel.getPhone2())) {
            phoneTv.setText(mainGroup.getString(R.string.phone_) + mainGroup.getString(R.string.none));

        } else {
            phoneTv.setText(mainGroup.getString(R.string.phone_) + StringUtils.orEmpty(searchGoodsModel.getPhone()) + " " + StringUtils.orEmpty(searchGoodsModel.getPhone2()));
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getRemark())) {
            markTv.setText(mainGroup.getString(R.string.mark_) + searchGoodsModel.getRemark());
        } else {
            markTv.setText(mainGroup.getString(R.string.mark_) + mainGroup.getString(R.string.none));
        }

        // Only non-empty numbers enter the list, so its indices do not match the fields; e.g.
        // phone empty and phone2 set leaves phone2 at index 0 and a size of 1.
        if (!StringUtils.isEmpty(searchGoodsModel.getPhone())) {
            mobileList.add(searchGoodsModel.getPhone());
        }
        if (!StringUtils.isEmpty(searchGoodsModel.getPhone2())) {
            mobileList.add(searchGoodsModel.getPhone2());
        }
    }

    //获取记载详情数据
    private void loadData() {
        // The base request parameters from RequestUtils are sent together with the listing id;
        // results come back through the StringCallback below.
        OkHttpUtils
                .post()
                .url("https://findcar.example/sjadmin/hwDetail")
                .params(RequestUtils.getBaseParams(mainGroup))
                .addParams("cargoods_id", cargoodsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the progress dialog is closed and the exception
                        // message is shown; the views keep their layout defaults.
                        cancelProgressDialog();
                        ToastUtils.showToast(mainGroup, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "SearchGoodsDetailFragment  SEARCH_CAR_DETAIL" + response);
                        cancelProgressDialog();
                        // An empty body is ignored without any message.
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic argument, so getData returns a
                            // SearchGoodsModel and not a raw map.
                            BaseModel<SearchGoodsModel> baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel<SearchGoodsModel>>() {
                            }.getType());
                            // Success requires status 0, and initData then runs only if data is
                            // also present; status 0 with null data changes nothing.
                            if (null != baseModel && baseModel.getStatus() == 0) {
                                searchGoodsModel = baseModel.getData();
                                if (searchGoodsModel != null) {
                                    initData();
                                }
                            } else if (null != baseModel) {
                                // Reached for a non-zero status; a null parse result shows
                                // nothing.
                                ToastUtils.showToast(mainGroup, baseModel.getMsg());
                            }
                        }
                    }
                });
    }

    //获取此货源
    private void getGoods() {
        // Sends the same parameters as loadData to a different endpoint, which takes the listing
        // for the current user.
        OkHttpUtils
                .post()
                .url("https://findcar.example/sjadmin/sjGetCard")
                .params(RequestUtils.getBaseParams(mainGroup))
                .addParams("cargoods_id", cargoodsId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtils.showToast(mainGroup, e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "SearchGoodsDetailFragment  GET_CAR" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            // Parsed as a raw BaseModel, because only the status and message are
                            // read from this response.
                            BaseModel baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                            }.getType());
                            // Only status 0 counts as a successful take; any other status shows
                            // the server message to the user.
                            if (null != baseModel && baseModel.getStatus() == 0) {
                                // On success the server message is shown first, then the screen
                                // closes in the same way as the back button.
                                ToastUtils.showToast(mainGroup, baseModel.getMsg());
                                if (mainGroup instanceof HomeRecommendDetailActivity) {
                                    mainGroup.finish();
                                } else {
                                    getFragmentManager().popBackStack();
                                }
                                //刷新我已接單
                                RefreshUtils.refreshFindGoodsMyReceivedFragment();

                                //刷新查貨源
                                RefreshUtils.refreshSearchGoodsFragment();
                            } else if (null != baseModel) {
                                ToastUtils.showToast(mainGroup, baseModel.getMsg());
                            }
                        }
                    }
                });
    }

    //接此訂單
    private void contactDialog() {
        // A fresh view and dialog are built on every tap, and contactDialog always points at the
        // most recent one, which the two listeners below dismiss.
        View inflate = View.inflate(mainGroup, R.layout.dialog_layout, null);
        TextView contentTv = (TextView) inflate.findViewById(R.id.content);
        contentTv.setText(R.string.contacted_user);
        contactDialog = new MaterialDialog.Builder(mainGroup)
                .customView(inflate, false)
                .show();
        TextView noTv = (TextView) inflate.findViewById(R.id.no);
        TextView yesTv = (TextView) inflate.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contactDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only started here; the outcome arrives later in getGoods'
                // callback, after this dialog is gone.
                getGoods();
                contactDialog.dismiss();
            }
        });
    }

    //聯繫貨主
    private void callDialog() {
        // With no numbers collected, which includes before the detail has loaded, the tap does
        // nothing.
        if (mobileList == null || mobileList.size() <= 0) {
            return;
        }
        View inflate = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
        TextView phone1 = (TextView) inflate.findViewById(R.id.phone1);
        TextView phone2 = (TextView) inflate.findViewById(R.id.phone2);
        // The first number is preselected, so confirming without tapping a row dials index 0.
        phone = mobileList.get(0);
        // With a single number, only phone1 is shown, without a selection icon or click listener;
        // phone2 keeps the visibility the layout gives it.
        if (mobileList.size() == 1) {
            phone1.setText(mobileList.get(0));
            phone1.setVisibility(View.VISIBLE);
            phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            phone1.setVisibility(View.VISIBLE);
            phone2.setVisibility(View.VISIBLE);
            phone1.setText(mobileList.get(0));
            phone2.setText(mobileList.get(1));
            // Tapping a row makes its number the one to dial and swaps the selected and unselected
            // icons between the two rows.
            phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phone = mobileList.get(0);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                }
            });

            phone2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phone = mobileList.get(1);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                }
            });
        }
        // The listeners below are attached after show(), and by then callDialog already holds this
        // dialog, so their dismiss calls reach it.
        callDialog = new MaterialDialog.Builder(mainGroup)
                .customView(inflate, false)
                .show();
        TextView noTv = (TextView) inflate.findViewById(R.id.no);
        TextView yesTv = (TextView) inflate.findViewById(R.id.yes);
        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
            }
        });
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the permission request, and the call uses whatever
                // phone holds when permission is granted.
                callDialog.dismiss();
                getPermission();
            }
        });
    }

    /**
     * Requests the call permission; a refusal blocks the call and shows the explanation dialog
     * instead.
     */
    public void getPermission() {
        // RxPermissions asks for CALL_PHONE and passes the outcome to the subscriber as a single
        // Boolean.
        final RxPermissions rxPermissions = new RxPermissions(mainGroup);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // ACTION_CALL places the call directly, without the dialer asking for
                            // confirmation, which is why the CALL_PHONE grant must come first.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                            startActivity(intent);
                        } else { // permission denied
                            // autoDismiss(false) keeps the explanation dialog open until the
                            // positive handler dismisses it.
                            new MaterialDialog.Builder(mainGroup).
                                    content(R.string.open_permissions)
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
