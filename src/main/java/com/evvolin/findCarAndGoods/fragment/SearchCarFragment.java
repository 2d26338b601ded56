/*
 * Shows a paged list of vehicle listings fetched by form POST and filtered by origin, destination
 * and vehicle type chosen in drop-down pickers. setData pulls picker data from the hosting
 * FindCarActivity and makes the first request. Each of the three header tabs toggles a popup
 * picker, and a confirmed choice stores the picked positions for reopening, updates the filter
 * fields and restarts loading from page 1. loadData sends the current filters and page, tags the
 * call with a sequence number so outdated responses are dropped, and on success hands the page to
 * SearchCarAdapter and advances pageNum and isHasMore, which pull-to-refresh resets and load-more
 * reads. A call dialog offers up to two numbers and dials the chosen one only after CALL_PHONE is
 * granted.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.adapter.SearchCarAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.evvolin.findCarAndGoods.view.SelectOptionPickerView.view.PerfectOptionsView;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import rx.functions.Action1;

/****
 * 找车
 *
 */

public class SearchCarFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    /**
     * Next page to request. It starts at 1, is reset to 1 by pull-to-refresh and by every new
     * picker selection, and is advanced only after a successful response that carries a data list.
     */
    public int pageNum = 1;
    /**
     * Cleared when the page just loaded reaches the server's total page count, or when a success
     * response has no data list; load-more sends nothing while this is false.
     */
    private boolean isHasMore = true;
    /**
     * True from the moment loadData starts until one of its callbacks runs, so onMoreAsked never
     * stacks a second request on top of one in flight.
     */
    private boolean isLoading = false;
    private LinearLayout titleBarLl, originLocationLl, destinationLl, carStyleLl;//标题栏容器布局 出发地 目的地 车型
    private ImageView originLocationIv, destinationIv, carStyleIv;//箭头
    private SuperRecyclerView superSrv;
    private SearchCarAdapter adapter;
    private List<SearchCarModel> dataList;
    /**
     * Replaced in setData by the hosting activity's list. carlenList is indexed by car type
     * position, so carlenList.get(i) holds the lengths offered for cartypeList.get(i).
     */
    private List<String> cartypeList = new ArrayList<>();//车型的list
    private List<List<String>> carlenList = new ArrayList<>();//车长的list
    private List<String> carnumList = new ArrayList<>();//车辆数量的list
    //三级选择器数据
    private List<CityModel> optionsProvinceData;
    private List<List<CityModel>> optionsCityData;
    private List<List<List<CityModel>>> optionsCityAreaData;
    private TextView carStyleTv, destinationTv, originLocationTv;
    /**
     * Decides which filter the open picker edits: 0 origin, 1 destination, 2 vehicle. It keeps its
     * last value after the popup closes, which is what lets a second tap on the same tab simply
     * close the picker.
     */
    private int selectModel;//是出发地0？还是目的地1？还是车2？
    /**
     * Request filters read by loadData. Each is added only when non-empty, so a null value leaves
     * that filter out of the request.
     */
    private String areaStart, areaEnd, cartype, carlen, carnum;
    //参数,开始地，结束地，车型，车长，车辆数
    private CityModel selectedOriginLocationProvinceModel, selectedOriginLocationCityModel, selectedOriginLocationCityAreaModel;//出发地
    private CityModel selectedDestinationProvinceModel, selectedDestinationCityModel, selectedDestinationCityAreaModel;//目的地
    /**
     * Non-null only while a picker is open: the dismiss listener sets it back to null, and onClick
     * relies on it to decide whether to close the current picker before opening another.
     */
    public PopupWindow popupWindow;
    /**
     * Picker positions of the last origin choice, -1 until the user picks one. They are passed
     * back to setOption so the picker reopens on the previous choice; the district index stays -1
     * when the picker reported no third position.
     */
    private int selectedOriginLocationProvince = -1, selectedOriginLocationCity = -1, selectedOriginLocationCityArea = -1;//选择的出发地位置
    private int selectedDestinationProvince = -1, selectedDestinationCity = -1, selectedDestinationCityArea = -1;//选择的目的地位置
    /**
     * Positions of the last vehicle choice, also -1 until set and fed back into setOption when the
     * vehicle picker is reopened.
     */
    private int cartypeOption = -1, carlenOption = -1, carnumOption = -1;//车型，车长，车数量
    private PostFormBuilder postFormBuilder;
    private MaterialDialog.Builder callDialogBuilder;
    private MaterialDialog callDialog;
    /**
     * Number dialed once the permission is granted. It defaults to the first entry of the list and
     * changes when the user taps the second number.
     */
    private String phone;
    /**
     * Numbers shown by the call dialog; the item click handlers read from this field rather than
     * from the method parameter.
     */
    private List<String> phoneList;
    /**
     * Counter bumped by each loadData call. A response whose captured value no longer matches was
     * overtaken by a newer request and is dropped before it touches the list or the paging state.
     */
    private int requestSeq;

    @Override
    protected int initLayoutId() {
        return R.layout.search_car;
    }

    @Override
    protected void initView(View view) {
        titleBarLl = (LinearLayout) view.findViewById(R.id.title_bar_ll);
        originLocationLl = (LinearLayout) view.findViewById(R.id.origin_location_ll);
        originLocationIv = (ImageView) view.findViewById(R.id.origin_location_iv);
        destinationLl = (LinearLayout) view.findViewById(R.id.destination_ll);
        destinationIv = (ImageView) view.findViewById(R.id.destination_iv);
        carStyleLl = (LinearLayout) view.findViewById(R.id.car_style_ll);
        carStyleIv = (ImageView) view.findViewById(R.id.car_style_iv);
        superSrv = (SuperRecyclerView) view.findViewById(R.id.super_srv);
        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the activity and this fragment; rows arrive later through addData
        // once a response is parsed.
        adapter = new SearchCarAdapter(mainGroup, this, dataList);
        superSrv.setAdapter(adapter);
        carStyleTv = (TextView) view.findViewById(R.id.car_style_tv);
        destinationTv = (TextView) view.findViewById(R.id.destination_tv);
        originLocationTv = (TextView) view.findViewById(R.id.origin_location_tv);
    }

    @Override
    protected void initEvent(View view) {
        // All three header tabs route to onClick, which tells them apart by view id.
        originLocationLl.setOnClickListener(this);
        destinationLl.setOnClickListener(this);
        carStyleLl.setOnClickListener(this);
        superSrv.setRefreshListener(this);//下拉刷新
        superSrv.setOnMoreListener(this);//加载更多
    }

    @Override
    protected void setData() {
        // The host activity must be a FindCarActivity, or these casts fail. The lists are read
        // once here, so picker data has to be present by now; otherwise getPopupWindow returns
        // without showing anything.
        optionsProvinceData = ((FindCarActivity) mainGroup).optionsProvinceData;
        optionsCityData = ((FindCarActivity) mainGroup).optionsCityData;
        optionsCityAreaData = ((FindCarActivity) mainGroup).optionsCityAreaData;
        cartypeList = ((FindCarActivity) mainGroup).cartypeList;
        carlenList = ((FindCarActivity) mainGroup).carlenList;
        //网络请求找车列表数据
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Each branch follows the same toggle. With a picker open, it is closed and all three tabs
        // go back to the gray, arrow-down look, and a picker for the tapped tab is opened only if
        // a different tab was active. Tapping the active tab again therefore just closes it. With
        // no picker open, the tapped tab is highlighted and its picker opened straight away.
        switch (v.getId()) {
            case R.id.origin_location_ll://出发地
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    originLocationIv.setImageResource(R.mipmap.arrow_bottom);
                    carStyleIv.setImageResource(R.mipmap.arrow_bottom);
                    destinationIv.setImageResource(R.mipmap.arrow_bottom);
                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    // Comparing with the previous selectModel is what makes the tab a toggle.
                    // selectModel is set before getPopupWindow because the value passed in decides
                    // which filter the picker's result updates.
                    if (selectModel != 0) {
                        originLocationIv.setImageResource(R.mipmap.arrow_top);
                        originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                        selectModel = 0;
                        //选择出发地
                        getPopupWindow(originLocationLl, selectModel, selectedOriginLocationProvince, selectedOriginLocationCity, selectedOriginLocationCityArea, "选择地址");
                    }
                } else {
                    originLocationIv.setImageResource(R.mipmap.arrow_top);
                    selectModel = 0;
                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                    //选择出发地
                    getPopupWindow(originLocationLl, selectModel, selectedOriginLocationProvince, selectedOriginLocationCity, selectedOriginLocationCityArea, "选择地址");
                }
                break;
            case R.id.destination_ll://目的地
                // For example, the origin picker is open with selectModel 0 and the user taps
                // destination. The origin picker is dismissed, 0 != 1, so selectModel becomes 1
                // and the destination picker opens at the saved destination positions.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    originLocationIv.setImageResource(R.mipmap.arrow_bottom);
                    carStyleIv.setImageResource(R.mipmap.arrow_bottom);
                    destinationIv.setImageResource(R.mipmap.arrow_bottom);
                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    if (selectModel != 1) {
                        destinationIv.setImageResource(R.mipmap.arrow_top);
                        destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                        selectModel = 1;
                        //选择目的地
                        getPopupWindow(destinationLl, selectModel, selectedDestinationProvince, selectedDestinationCity, selectedDestinationCityArea, "选择地址");
                    }
                } else {
                    destinationIv.setImageResource(R.mipmap.arrow_top);
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                    selectModel = 1;
                    //选择目的地
                    getPopupWindow(destinationLl, selectModel, selectedDestinationProvince, selectedDestinationCity, selectedDestinationCityArea, "选择地址");
                }

                break;
            case R.id.car_style_ll://车型
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    originLocationIv.setImageResource(R.mipmap.arrow_bottom);
                    carStyleIv.setImageResource(R.mipmap.arrow_bottom);
                    destinationIv.setImageResource(R.mipmap.arrow_bottom);
                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    // The vehicle tab passes the stored type, length and count positions instead
                    // of address positions, and uses its own title.
                    if (selectModel != 2) {
                        carStyleIv.setImageResource(R.mipmap.arrow_top);
                        carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                        selectModel = 2;
                        //选择车型
                        getPopupWindow(carStyleLl, selectModel, cartypeOption, carlenOption, carnumOption, "选择车辆类型");
                    }
                } else {
                    carStyleIv.setImageResource(R.mipmap.arrow_top);
                    selectModel = 2;
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                    //选择车辆
                    getPopupWindow(carStyleLl, selectModel, cartypeOption, carlenOption, carnumOption, "选择车辆类型");
                }
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Restarts paging at page 1 with the current filters. isLoading is not checked here, so an
        // older request still in flight is left to be discarded by the requestSeq check.
        pageNum = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The footer spinner is hidden up front so it does not linger when no request is sent. A
        // page is requested only when the last response said more exist and none is in flight.
        superSrv.hideMoreProgress();
        if (isHasMore && !isLoading) {
            loadData();
        }
    }

    /*******
     * 弹出地址或车型的选择窗口
     ******/
    private void getPopupWindow(View
                                        popupWindowView, int selectModel,
                                final int option1, final int option2, final int option3, String title) {
        // Returns without showing anything while any address level is missing or empty. The same
        // check runs for the vehicle picker, so it is blocked too.
        if (optionsProvinceData == null || optionsProvinceData.size() <= 0 || optionsCityData == null || optionsCityData.size() <= 0 || optionsCityAreaData == null || optionsCityAreaData.size() <= 0) {
            return;
        }
        PerfectOptionsView.Builder builder = new PerfectOptionsView.Builder(mainGroup, new PerfectOptionsView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Closing first triggers the dismiss listener, which resets the tab styling and
                // clears popupWindow before the selection is applied.
                popupWindow.dismiss();
                // selectModel here is the parameter captured when this picker was built, so the
                // result goes to the filter whose tab opened it.
                if (selectModel == 0) {
                    //出发地
                    selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);//省
                    selectedOriginLocationCityModel = optionsCityData.get(options1).get(options2);//市
                    // When the third index is -1 the city entry is used as the district, so the
                    // label and area_start come from the city. Otherwise the district is read at
                    // [options1][options2][options3].
                    if (options3 == -1) {//是否是直辖市
                        selectedOriginLocationCityAreaModel = optionsCityData.get(options1).get(options2);//区
                        originLocationTv.setText(selectedOriginLocationCityAreaModel.getPickerViewText());
                    } else {
                        selectedOriginLocationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);//区
                        originLocationTv.setText(selectedOriginLocationCityAreaModel.getPickerViewText());
                    }
                    // Positions are saved so the next opening of this picker starts on them, and
                    // the chosen entry's id becomes the origin filter.
                    selectedOriginLocationProvince = options1;
                    selectedOriginLocationCity = options2;
                    selectedOriginLocationCityArea = options3;
                    areaStart = selectedOriginLocationCityAreaModel.getId();
                    //查询列表
                    pageNum = 1;
                    // Any new filter starts paging over from page 1 and re-enables load-more
                    // before reloading.
                    isHasMore = true;
                    loadData();
                } else if (selectModel == 1) {
                    //目的地
                    selectedDestinationProvinceModel = optionsProvinceData.get(options1);//省
                    selectedDestinationCityModel = optionsCityData.get(options1).get(options2);//市
                    // Same rule as for the origin: a third index of -1 uses the city entry, and
                    // its id becomes area_end.
                    if (options3 == -1) {//是否是直辖市
                        selectedDestinationCityAreaModel = optionsCityData.get(options1).get(options2);//区
                        destinationTv.setText(selectedDestinationCityAreaModel.getPickerViewText());
                    } else {
                        selectedDestinationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);//区
                        destinationTv.setText(selectedDestinationCityAreaModel.getPickerViewText());
                    }
                    selectedDestinationProvince = options1;
                    selectedDestinationCity = options2;
                    selectedDestinationCityArea = options3;
                    areaEnd = selectedDestinationCityAreaModel.getId();
                    //查询列表
                    pageNum = 1;
                    isHasMore = true;
                    loadData();

                } else {
                    //车系
                    cartype = cartypeList.get(options1);
                    // The length list is chosen by the type position, so only lengths offered for
                    // the picked type can be returned. The label shows type and length joined with
                    // no separator.
                    carlen = carlenList.get(options1).get(options2);
                    carStyleTv.setText(cartype + carlen);
                    // The three positions are stored so the vehicle picker reopens on them.
                    cartypeOption = options1;
                    carlenOption = options2;
                    carnumOption = options3;
                    pageNum = 1;
                    isHasMore = true;
                    loadData();
                }
            }
        }).setThemeStyle("1")
                .setPickViewBackgroundColor("#eeeeee")
                .setRootBackgroundColor("#40000000")
                .setOption(option1, option2, option3)//默认选中项
                .setPickContentSelectedBackGroundColor("#ffffff")
                .setPickContentSelectedTextColor("#4ABDCC")
                .setContentImage(mainGroup.getResources().getDrawable(R.mipmap.options_back),
                        mainGroup.getResources().getDrawable(R.mipmap.options_back),
                        mainGroup.getResources().getDrawable(R.mipmap.options_back))
                .setPickContentTextColor(Color.parseColor("#666666"))
                .setpickContentTextSize(16)//选项文字大小
                .isShowLabel(false);
        // The picker view is built from the configured options and then placed first in the popup
        // layout's header container.
        PerfectOptionsView titlePicker = builder.build();
        View diy_view = mainGroup.getLayoutInflater().inflate(R.layout.popup_window, null, false);
        final LinearLayout findAdapterHeadLl = (LinearLayout) diy_view.findViewById(R.id.find_adapter_head_ll);
        LinearLayout dismissView = (LinearLayout) diy_view.findViewById(R.id.dismiss);
        findAdapterHeadLl.addView(titlePicker, 0);
        // The popup has a fixed size of 1080 by 1450 pixels and drops 20 pixels below the tapped
        // tab. It is created non-focusable and made focusable after it is shown.
        popupWindow = new PopupWindow(diy_view, 1080, 1450, false);
        popupWindow.showAsDropDown(popupWindowView, 0, 20);
        popupWindow.setFocusable(true);
        // Dismissals from a selection, the dismiss area and a tab tap all pass through here, so
        // tab styling is reset and popupWindow is cleared in one place.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                originLocationIv.setImageResource(R.mipmap.arrow_bottom);
                carStyleIv.setImageResource(R.mipmap.arrow_bottom);
                destinationIv.setImageResource(R.mipmap.arrow_bottom);
                originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                popupWindow = null;
            }
        });
        // Address mode feeds all three levels. Vehicle mode feeds the types and the lengths for
        // each type, with null as the third level.
        if (selectModel != 2) {
            //出发地，目的地
            titlePicker.setPicker(optionsProvinceData, optionsCityData, optionsCityAreaData);
        } else {
            //车辆
            titlePicker.setPicker(cartypeList, carlenList, null);
        }
        popupWindow.setOutsideTouchable(false);
        // Tapping the popup's dismiss area closes the picker without changing any filter.
        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });

    }

    /*******
     * 请求车主找车列表数据
     ******/
    private void loadData() {
        // Set before the request is built. Both callbacks clear it, whether the response is
        // current or stale.
        isLoading = true;
        // The form always carries the page number, and each filter below is sent only when
        // non-empty. With nothing chosen, the first load sends page=1 alone and gets the
        // unfiltered list.
        postFormBuilder = OkHttpUtils.post().url("https://freight.example/wuliuhome/sijiCardList").addParams("page", "" + pageNum);
        if (!StringUtils.isEmpty(areaStart)) {
            postFormBuilder.addParams("area_start", areaStart);
        }
        if (!StringUtils.isEmpty(areaEnd)) {
            postFormBuilder.addParams("area_end", areaEnd);
        }
        if (!StringUtils.isEmpty(cartype)) {
            postFormBuilder.addParams("cartype", cartype);
        }
        if (!StringUtils.isEmpty(carlen)) {
            postFormBuilder.addParams("carlen", carlen);
        }
        if (!StringUtils.isEmpty(carnum)) {
            postFormBuilder.addParams("carnum", carnum);
        }

        // The sequence number is captured for each call. For example, a refresh (seq 4) sent while
        // page 2 (seq 3) is still pending makes the page-2 response arrive with 3 != 4, so it is
        // ignored.
        final int seq = ++requestSeq;
        postFormBuilder
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the progress dialog is closed and the next load-more may ask
                        // again. Paging state stays as it was.
                        isLoading = false;
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isLoading = false;
                        Log.e("responses", "SearchCarFragment  SEARCH_CAR" + response);
                        cancelProgressDialog();
                        // Stale responses are discarded only after the loading flag and the
                        // progress dialog are cleared, so those two are updated for every
                        // response.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<ArrayList<SearchCarModel>> responseObject = new Gson().fromJson(
                                    response.toString(), new TypeToken<BaseModel<ArrayList<SearchCarModel>>>() {
                                    }.getType());

                            if (responseObject != null) {
                                // Only status 0 is handled; any other status leaves the list, the
                                // page number and the load-more flag as they were.
                                if (responseObject.getStatus() == 0) {
                                    dataList = responseObject.getData();
                                    if (dataList != null) {
                                        if (dataList.size() > 0) {
                                            // The adapter gets the page number that was just
                                            // requested, before it is advanced below. An empty
                                            // list is still handed over, so the adapter sees that
                                            // page even when it has no rows.
                                            adapter.addData(pageNum, dataList);
                                        } else {
                                            adapter.addData(pageNum, new ArrayList<SearchCarModel>());
                                        }
                                        // Worked example: with totalpage 3, the response for page
                                        // 3 advances pageNum to 4, and 4 > 3, so load-more stops.
                                        // After page 2, pageNum 3 is not greater than 3 and
                                        // load-more stays on.
                                        pageNum++;
                                        if (pageNum > responseObject.getTotalpage()) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                    } else {
                                        // A success status with no data list ends paging and shows
                                        // the server's message.
                                        isHasMore = false;
                                        ToastUtils.showToast(mainGroup, responseObject.getMsg());
                                    }
                                }
                            }
                        }
                    }
                });
    }

    //**********打电话的dialog**********///

    public void callDialog(List<String> phoneList) {
        // Stored first so the item click handlers below can read it. A null or empty list returns
        // without a dialog.
        this.phoneList = phoneList;
        if (phoneList == null || phoneList.size() < 1) {
            return;
        }
        if (phoneList != null && phoneList.size() > 0) {

            View view = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
            final TextView phone1 = (TextView) view.findViewById(R.id.phone1);             //电话1
            final TextView phone2 = (TextView) view.findViewById(R.id.phone2);          //电话2

            //设置电话手机号码显示,最多显示两个
            phone = phoneList.get(0);//默认拨打第一个电话

            // At most two numbers are shown, and any beyond the second are ignored. With one, its
            // selection icon is removed and it gets no click handler, since phone already holds
            // it. With two, tapping either sets phone and swaps the selected and unselected icons.
            if (phoneList.size() == 1) {
                phone1.setText(phoneList.get(0));
                phone1.setVisibility(View.VISIBLE);
                phone1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            } else {
                phone1.setVisibility(View.VISIBLE);
                phone2.setVisibility(View.VISIBLE);
                phone1.setText(phoneList.get(0));
                phone2.setText(phoneList.get(1));
                phone1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = SearchCarFragment.this.phoneList.get(0);
                        phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                        phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                    }
                });
                phone2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        phone = SearchCarFragment.this.phoneList.get(1);
                        phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                        phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                    }
                });
            }
            // The dialog is shown with the custom view. The cancel and confirm buttons are then
            // looked up in that view and wired to this dialog instance.
            callDialog = new MaterialDialog.Builder(mainGroup)
                    .customView(view, false)
                    .show();
            //点击取消
            TextView no = (TextView) view.findViewById(R.id.no);                      //取消
            //点击确定拨打电话
            TextView yes = (TextView) view.findViewById(R.id.yes);                    //确定，拨打电话
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callDialog.dismiss();
                }
            });
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the permission request, and the chosen number stays
                    // in phone for the permission callback to dial.
                    callDialog.dismiss();
                    //检测权限后拨打电话
                    getPermission();
                }
            });
        }
    }

    /**********
     * 拨打电话权限
     ********/
    public void getPermission() {
        // RxPermissions emits true only when the call permission is granted. If it is refused,
        // the call is not placed.
        new RxPermissions(mainGroup).request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean granted) {
                        if (granted) {
                            //拨打电话服务
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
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
                                    })
                                    .show();
                        }
                    }
                });

    }

}
