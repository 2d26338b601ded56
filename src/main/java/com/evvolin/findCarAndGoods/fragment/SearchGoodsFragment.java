/*
 * Shows a paged list of freight listings fetched from a server, filtered by origin area,
 * destination area and vehicle type and length, and lets the user phone a listing's contact. Three
 * header tabs each open a drop-down picker in a PopupWindow. A choice stores the picked indices
 * and ids in fields, resets paging to page 1 and calls loadData, which posts the page number and
 * every non-empty filter. Pull-to-refresh and load-more go through the same loadData, and a
 * sequence counter lets only the newest request's answer change the list. The region and vehicle
 * option lists come from the host FindGoodsActivity in setData, so a picker can only show data
 * that host has already loaded.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.evvolin.findCarAndGoods.activitys.FindGoodsActivity;
import com.evvolin.findCarAndGoods.activitys.DriverLoginActivity;
import com.evvolin.findCarAndGoods.adapter.SearchGoodsAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.model.SearchGoodsModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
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

/**
 * 找货源
 */
public class SearchGoodsFragment extends BaseFragment implements View.OnClickListener
        , SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    /**
     * Each header tab is a clickable row whose arrow points up and whose label turns the primary
     * color while its picker is open.
     */
    private LinearLayout originLocationLl;
    private ImageView originLocationIv;
    private LinearLayout destinationLl;
    private ImageView destinationIv;
    private LinearLayout carStyleLl;
    private ImageView carStyleIv;

    /**
     * Which picker is open or was last opened: 0 for origin, 1 for destination, 2 for vehicle.
     * onClick compares it to tell a second tap on the same tab from a switch to another tab.
     */
    private int selectModel;

    /**
     * Indices of the last origin pick in the province, city and district lists. They are -1 until
     * a pick is made, and they are handed back to the picker so it reopens on the same entry. The
     * district index stays -1 when the picker reports no third-level choice.
     */
    private int selectedOriginLocationProvince = -1;
    private int selectedOriginLocationCity = -1;
    private int selectedOriginLocationCityArea = -1;

    /**
     * The same three indices for the destination pick.
     */
    private int selectedDestinationProvince = -1;
    private int selectedDestinationCity = -1;
    private int selectedDestinationCityArea = -1;

    /**
     * The picker popup currently on screen, or null. The dismiss listener and the close area set
     * it back to null, and onClick checks it before opening another.
     */
    public PopupWindow popupWindow;

    private SuperRecyclerView superSrv;
    private SearchGoodsAdapter adapter;

    /**
     * Holds only the rows of the most recent page from the server. Each successful response
     * replaces it before the rows are handed to the adapter.
     */
    private List<SearchGoodsModel> dataList;

    private TextView carStyleTv;
    private TextView destinationTv;
    private TextView originLocationTv;

    /**
     * Rebuilt by each loadData call, which adds the optional filter parameters to it one by one
     * before building the request.
     */
    private PostFormBuilder postFormBuilder;

    /**
     * Three-level region lists shared with the host activity: provinces, cities per province and
     * districts per city. They are indexed by the picker's options1, options2 and options3.
     */
    private List<CityModel> optionsProvinceData;
    private List<List<CityModel>> optionsCityData;
    private List<List<List<CityModel>>> optionsCityAreaData;

    /**
     * Models of the last origin pick. The district model falls back to the city model when no
     * district was picked, and its id becomes areaStart.
     */
    private CityModel selectedOriginLocationProvinceModel;
    private CityModel selectedOriginLocationCityModel;
    private CityModel selectedOriginLocationCityAreaModel;

    /**
     * Models of the last destination pick, filled the same way. The district-level model's id
     * becomes areaEnd.
     */
    private CityModel selectedDestinationProvinceModel;
    private CityModel selectedDestinationCityModel;
    private CityModel selectedDestinationCityAreaModel;

    /**
     * Default empty lists that setData replaces with the host activity's vehicle type list and
     * per-type length lists.
     */
    private List<String> cartypeList = new ArrayList<String>();
    private List<List<String>> carlenList = new ArrayList<List<String>>();
    private List<String> carnumList = new ArrayList<String>();


    /**
     * 车型option
     */
    private int cartypeOption = -1;
    /**
     * 车长option
     */
    private int carlenOption = -1;
    /**
     * 核定载人option
     */
    private int carnumOption = -1;
    /**
     * 货车类型
     */
    private String cartype;
    /**
     * 车长
     */
    private String carlen;
    /**
     * 核定载人
     */
    private String carnum;



    /**
     * Region ids sent as area_start and area_end. While one is null, loadData leaves that
     * parameter out, so no filter applies.
     */
    private String areaStart;
    private String areaEnd;

    /**
     * Next page to request, starting at 1. Every filter change and every refresh sets it back to
     * 1, and a successful response moves it one past the page just loaded.
     */
    public int pageNum = 1;
    /**
     * Whether another page may exist. Load-more requests nothing once it is false.
     */
    private boolean isHasMore = true;
    /**
     * Incremented for each request. A callback whose captured id no longer equals it belongs to an
     * older request and is ignored, so a slow earlier page cannot overwrite results for new
     * filters.
     */
    private int requestSeq;
    private MaterialDialog callDialog;
    private  MaterialDialog.Builder callDialogBuilder;
    /**
     * The number that a granted call permission dials. It is set to the first number when the call
     * dialog opens and changed by taps on the two-number choice.
     */
    private String phone;



    @Override
    protected int initLayoutId() {
        return R.layout.search_goods;
    }

    /**
     * Binds the header tabs and the list. The adapter receives the fragment itself as well as the
     * host, and rows reach it later through addData.
     */
    @Override
    protected void initView(View view) {
        originLocationLl = (LinearLayout) view.findViewById(R.id.origin_location_ll);
        originLocationIv = (ImageView) view.findViewById(R.id.origin_location_iv);
        destinationLl = (LinearLayout) view.findViewById(R.id.destination_ll);
        destinationIv = (ImageView) view.findViewById(R.id.destination_iv);
        carStyleLl = (LinearLayout) view.findViewById(R.id.car_style_ll);
        carStyleIv = (ImageView) view.findViewById(R.id.car_style_iv);
        superSrv = (SuperRecyclerView) view.findViewById(R.id.super_srv);
        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SearchGoodsAdapter(mainGroup, this, dataList);
        superSrv.setAdapter(adapter);

        carStyleTv = (TextView) view.findViewById(R.id.car_style_tv);
        destinationTv = (TextView) view.findViewById(R.id.destination_tv);
        originLocationTv = (TextView) view.findViewById(R.id.origin_location_tv);
    }

    /**
     * Routes taps on the three tabs to onClick, and routes the list's pull-to-refresh and
     * load-more callbacks to this fragment.
     */
    @Override
    protected void initEvent(View view) {
        originLocationLl.setOnClickListener(this);
        destinationLl.setOnClickListener(this);
        carStyleLl.setOnClickListener(this);
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);
    }

    /**
     * Takes the picker data from the host activity, so the host must be a FindGoodsActivity. Then
     * it fetches page 1 with every filter still null, so nothing is filtered.
     */
    @Override
    protected void setData() {
        optionsProvinceData = ((FindGoodsActivity)mainGroup).optionsProvinceData;
        optionsCityData = ((FindGoodsActivity)mainGroup).optionsCityData;
        optionsCityAreaData = ((FindGoodsActivity)mainGroup).optionsCityAreaData;
        cartypeList = ((FindGoodsActivity)mainGroup).cartypeList;
        carlenList = ((FindGoodsActivity)mainGroup).carlenList;
        loadData();
    }


    /**
     * Each tab toggles its picker. With no popup open, it highlights the tab and opens that tab's
     * picker. With a popup open, it closes it, greys all tabs, and opens this tab's picker only if
     * the open one belonged to another tab. Example: origin is open and destination is tapped, so
     * origin closes and destination opens; tapping destination again just closes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.origin_location_ll:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    originLocationIv.setImageResource(R.mipmap.arrow_bottom);
                    carStyleIv.setImageResource(R.mipmap.arrow_bottom);
                    destinationIv.setImageResource(R.mipmap.arrow_bottom);

                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));

                    // selectModel still names the picker just closed, so a different value means
                    // the tap switches tabs.
                    if (selectModel != 0) {
                        originLocationIv.setImageResource(R.mipmap.arrow_top);
                        originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                        selectModel = 0;
                        getPopupWindow(originLocationLl,selectModel,selectedOriginLocationProvince,
                                selectedOriginLocationCity,selectedOriginLocationCityArea,"选择地址");
                    }
                } else {
                    originLocationIv.setImageResource(R.mipmap.arrow_top);
                    selectModel = 0;
                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                    getPopupWindow(originLocationLl,selectModel,selectedOriginLocationProvince,
                            selectedOriginLocationCity,selectedOriginLocationCityArea,"选择地址");
                }

                break;
            // The same toggle for the destination tab, with the destination's stored indices.
            case R.id.destination_ll:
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
                        getPopupWindow(destinationLl,selectModel,selectedDestinationProvince,
                                selectedDestinationCity,selectedDestinationCityArea,"选择地址");
                    }
                } else {
                    destinationIv.setImageResource(R.mipmap.arrow_top);
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                    selectModel = 1;
                    getPopupWindow(destinationLl,selectModel,selectedDestinationProvince,
                            selectedDestinationCity,selectedDestinationCityArea,"选择地址");
                }
                break;
            // The same toggle for the vehicle tab, passing the three stored vehicle option indices
            // instead of region indices.
            case R.id.car_style_ll:
                if (popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    originLocationIv.setImageResource(R.mipmap.arrow_bottom);
                    carStyleIv.setImageResource(R.mipmap.arrow_bottom);
                    destinationIv.setImageResource(R.mipmap.arrow_bottom);

                    originLocationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    destinationTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));

                    if (selectModel != 2){
                        carStyleIv.setImageResource(R.mipmap.arrow_top);
                        carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                        selectModel = 2;
                        getPopupWindow(carStyleLl,selectModel,cartypeOption,carlenOption,carnumOption,"选择车辆类型");
                    }
                }else {
                    carStyleIv.setImageResource(R.mipmap.arrow_top);
                    selectModel = 2;
                    carStyleTv.setTextColor(mainGroup.getResources().getColor(R.color.color_primary));
                    getPopupWindow(carStyleLl,selectModel,cartypeOption,carlenOption,carnumOption,"选择车辆类型");
                }
                break;
        }
    }

    /**
     * @param parent 父控件
     * @param selectModel 选择model，0是选择出发地，1是选择目的地，2是选择车辆信息
     * @param selectedOptionsProvince 被选中的省份index
     * @param selectedOptionsCity 被选中的城市index
     * @param selectedOptionsCityArea 被选中的地区index
     * @param title 头部标题
     */
    private void getPopupWindow(View parent, final int selectModel, int selectedOptionsProvince, int selectedOptionsCity, int selectedOptionsCityArea,String title) {
        // Returns without showing anything when any region list is missing or empty. This check
        // does not look at selectModel, so it also blocks the vehicle picker.
        if (optionsProvinceData == null || optionsProvinceData.size() <= 0
                || optionsCityData == null || optionsCityData.size() <= 0
                || optionsCityAreaData == null || optionsCityAreaData.size() <= 0){
            return;
        }

        // Runs when the user confirms a choice: it closes the popup, stores the picked indices and
        // values for the active mode, resets paging and reloads from page 1.
        PerfectOptionsView originLocationSelectOptionsView = new PerfectOptionsView.Builder(mainGroup, new PerfectOptionsView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                popupWindow.dismiss();
                // selectModel here is the parameter captured when the popup was built, so the pick
                // goes to the tab that opened it.
                if (selectModel == 0){
                    selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);
                    selectedOriginLocationCityModel = optionsCityData.get(options1).get(options2);
                    // A third index of -1 means no district was picked, so the city model stands
                    // in and its id is sent as the area. For example, options (3, 5, -1) sends the
                    // id of the city at index 5 under the province at index 3.
                    if (options3 == -1) {
                        selectedOriginLocationCityAreaModel = optionsCityData.get(options1).get(options2);
                        originLocationTv.setText(selectedOriginLocationCityAreaModel.getPickerViewText());
                    } else {
                        selectedOriginLocationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);
                        originLocationTv.setText(selectedOriginLocationCityAreaModel.getPickerViewText());
                    }

                    // Saved so the next opening of this picker starts on the same entry through
                    // setOption.
                    selectedOriginLocationProvince = options1;
                    selectedOriginLocationCity = options2;
                    selectedOriginLocationCityArea = options3;

                    // Sent as area_start from now on. Any destination and vehicle filters are
                    // kept, so all set filters apply together.
                    areaStart = selectedOriginLocationCityAreaModel.getId();
                    pageNum = 1;
                    isHasMore = true;
                    loadData();
                }else if (selectModel == 1){
                    selectedDestinationProvinceModel = optionsProvinceData.get(options1);
                    selectedDestinationCityModel = optionsCityData.get(options1).get(options2);
                    if (options3 == -1) {
                        selectedDestinationCityAreaModel = optionsCityData.get(options1).get(options2);
                        destinationTv.setText(selectedDestinationCityAreaModel.getPickerViewText());
                    } else {
                        selectedDestinationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);
                        destinationTv.setText(selectedDestinationCityAreaModel.getPickerViewText());
                    }

                    selectedDestinationProvince = options1;
                    selectedDestinationCity = options2;
                    selectedDestinationCityArea = options3;

                    areaEnd = selectedDestinationCityAreaModel.getId();
                    pageNum = 1;
                    isHasMore = true;
                    loadData();
                }else {
                    cartype = cartypeList.get(options1);
                    carlen = carlenList.get(options1).get(options2);
                    carStyleTv.setText(cartype + carlen);
                    cartypeOption = options1;
                    carlenOption = options2;
                    carnumOption = options3;

                    // Any filter change restarts paging, so the request asks for page 1 of the new
                    // result set and load-more is enabled again.
                    pageNum = 1;
                    isHasMore = true;
                    loadData();
                }
            }
        })
                .setThemeStyle("1")
                .setPickViewBackgroundColor("#eeeeee")
                .setRootBackgroundColor("#40000000")
                .setOption(selectedOptionsProvince, selectedOptionsCity, selectedOptionsCityArea)
                .setPickContentSelectedBackGroundColor("#ffffff")
                .setPickContentSelectedTextColor("#4ABDCC")
                .setContentImage(mainGroup.getResources().getDrawable(R.mipmap.options_back)
                        , mainGroup.getResources().getDrawable(R.mipmap.options_back)
                        , mainGroup.getResources().getDrawable(R.mipmap.options_back))
                .setPickContentTextColor(Color.parseColor("#666666"))
                .setpickContentTextSize(16)
                .isShowLabel(false)
                .build();


        // The picker is inserted at index 0 of the popup layout's head container, ahead of that
        // container's own children.
        View popupWindowView = mainGroup.getLayoutInflater().inflate(R.layout.popup_window, null, false);
        LinearLayout headLL = (LinearLayout) popupWindowView.findViewById(R.id.find_adapter_head_ll);
        LinearLayout dismiss = (LinearLayout) popupWindowView.findViewById(R.id.dismiss);
        headLL.addView(originLocationSelectOptionsView, 0);

        // The size is fixed at 1080 by 1450 pixels whatever the screen, and the popup drops 20
        // pixels below the tapped tab.
        popupWindow = new PopupWindow(popupWindowView, 1080, 1450, false);
        popupWindow.showAsDropDown(parent, 0, 20);
        popupWindow.setFocusable(true);
        // Any dismissal, whether by a pick, the close area or a tab tap, returns all tabs to grey
        // with arrows down. It also clears popupWindow so onClick sees no open popup.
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
        // Region modes get three linked levels. The vehicle mode gets the type and length lists
        // with no third level.
        if (selectModel != 2){
            originLocationSelectOptionsView.setPicker(optionsProvinceData,optionsCityData,optionsCityAreaData);
        }else {
            originLocationSelectOptionsView.setPicker(cartypeList, carlenList,null);
        }
        popupWindow.setOutsideTouchable(false);
        // The close area dismisses the popup, and the dismiss listener above then resets the tabs.
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        });


    }

    /**
     * Pull-to-refresh reloads page 1 with the current filters and re-enables load-more.
     */
    @Override
    public void onRefresh() {
        pageNum = 1;
        isHasMore = true;
        loadData();
    }

    /**
     * The more-progress indicator is hidden at once. A request goes out only while another page
     * may exist, and it asks for whatever page number the last success left in pageNum.
     */
    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        superSrv.hideMoreProgress();
        if (isHasMore) {
            loadData();
        }
    }

    /**
     * Posts the base parameters from RequestUtils plus the page number and each non-empty filter.
     * The id captured here ties both callbacks to this particular request.
     */
    private void loadData() {
        final int requestId = ++requestSeq;
        postFormBuilder = OkHttpUtils.post()
                .url("https://freight.example/sjadmin/hwList")
                .params(RequestUtils.getBaseParams(mainGroup))
                .addParams("page", pageNum + "");
        // The filters are optional. An empty or null one is left out entirely rather than sent
        // blank.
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

        // The callbacks compare their captured id with requestSeq before touching the list, the
        // refresh state or the paging fields.
        postFormBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        // A stale failure returns after the progress dialog is cancelled, so only
                        // the newest request stops the refresh spinner and shows the toast.
                        if (requestId != requestSeq) {
                            return;
                        }
                        superSrv.setRefreshing(false);
                        ToastUtils.showToast(mainGroup, "网络请求失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        // The same check guards successful responses, so an answer to an older
                        // request changes nothing.
                        if (requestId != requestSeq) {
                            return;
                        }
                        // The body is parsed as a BaseModel wrapping a list of listings. An empty
                        // body or a null parse result changes nothing.
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<ArrayList<SearchGoodsModel>> model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<SearchGoodsModel>>>() {
                            }.getType());
                            if (model != null) {
                                // Status 0 is success and 4000 sends the user to driver login. Any
                                // other status only shows the server's message.
                                if (model.getStatus() == 0) {
                                    //获取数据成功
                                    dataList = model.getData();
                                    if (dataList != null) {
                                        // The page number passed here is the page just loaded,
                                        // since the increment comes after.
                                        adapter.addData(pageNum, dataList);
                                        // After page n loads, pageNum becomes n+1, and if that
                                        // exceeds the total page count no more pages are
                                        // requested. For example, with a total of 3, loading page
                                        // 3 gives pageNum 4, which is greater than 3, so isHasMore
                                        // turns false.
                                        pageNum = pageNum + 1;
                                        if (pageNum > model.getTotalpage()) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                    } else {
                                        // A success status with null data is treated as the end of
                                        // the list.
                                        isHasMore = false;
                                    }


                                } else if (4000 == model.getStatus()) {
                                    // token expired: back to login
                                    mainGroup.finish();
                                    // Closes the host, opens the driver login screen, clears the
                                    // stored driver token and shows the server's message.
                                    mainGroup.openActivity(DriverLoginActivity.class);
                                    PreferencesUtils.putString(mainGroup,"driver_token","");
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                } else {
                                    //获取数据失败
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Shows a dialog for calling a listing's contact and does nothing for a null or empty list.
     * Only the first two numbers are offered; any further ones are ignored.
     */
    public void callDialog(final List<String> mobileList) {
        if (mobileList == null || mobileList.size() <= 0){
            return;
        }
        View view = View.inflate(mainGroup,R.layout.dialog_call_layout,null);
        final TextView phone1 = view.findViewById(R.id.phone1);
        final TextView phone2 = view.findViewById(R.id.phone2);

        // Defaults to the first number, so confirming without a tap dials it.
        phone = mobileList.get(0);

        // With one number, its selection icon is removed and the second row is left as the layout
        // defines it. With two, a tap on either row switches phone and swaps the selected and
        // unselected icons.
        if (mobileList.size() == 1) {
            phone1.setText(mobileList.get(0));
            phone1.setVisibility(View.VISIBLE);
            phone1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        } else {
            phone1.setVisibility(View.VISIBLE);
            phone2.setVisibility(View.VISIBLE);
            phone1.setText(mobileList.get(0));
            phone2.setText(mobileList.get(1));
            phone1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = mobileList.get(0);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected),null,null,null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected),null,null,null);
                }
            });
            phone2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    phone = mobileList.get(1);
                    phone1.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_unselected),null,null,null);
                    phone2.setCompoundDrawablesWithIntrinsicBounds(mainGroup.getResources().getDrawable(R.mipmap.color_primary_selected),null,null,null);
                }
            });
        }
        callDialog = new MaterialDialog.Builder(mainGroup)
                .customView(view,false)
                .show();
        TextView no = view.findViewById(R.id.no);
        TextView yes = view.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        // Confirming closes the dialog and then asks for the permission. The number is read from
        // phone only when the permission result arrives.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
                getPermission();
            }
        });
    }

    /**
     * Asks for the call permission. RxPermissions emits true only if it is granted, so denying it
     * blocks the call.
     */
    public void getPermission() {
        // A new RxPermissions is created on the host for each request.
        RxPermissions rxPermissions = new RxPermissions(mainGroup);
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // When granted, the number in phone is placed with ACTION_CALL, which
                        // starts the call directly instead of opening the dialer.
                        if (aBoolean) {
                            SearchGoodsFragment.this.startActivity(new Intent(Intent.ACTION_CALL,
                                    Uri.parse("tel:" + phone)));

                        } else {
                            // On denial, a dialog asks the user to enable the permission.
                            // autoDismiss is off, so its positive button closes it explicitly.
                            new MaterialDialog.Builder(mainGroup).content(R.string.open_permissions)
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
