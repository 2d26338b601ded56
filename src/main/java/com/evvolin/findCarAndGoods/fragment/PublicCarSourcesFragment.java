/*
 * Collects a vehicle listing and posts it as a form. setData builds the vehicle type, length and
 * count option lists from string arrays, loads a three-level region tree from an asset JSON file,
 * and requests the user's phone numbers; the pickers need these lists first. onClick handles every
 * tap: it opens the region, vehicle or time picker or the weight-unit popup, or toggles a phone
 * row. Picker callbacks store the display text, the values sent on submit and the chosen
 * positions, so a reopened picker starts where it left off. A successful submit clears the form
 * and those positions.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bigkoo.pickerview2.OptionsPickerView;
import com.bigkoo.pickerview2.TimePickerView;
import com.bigkoo.pickerview2.listener.CustomListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.DriverLoginActivity;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.model.PhoneModel;
import com.evvolin.findCarAndGoods.utils.KeyboardUtils;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RefreshUtils;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

/**
 * 发布车源页面
 */

public class PublicCarSourcesFragment extends BaseFragment implements View.OnClickListener {

    private TextView originLocationTv;//出发地
    private EditText areaStartDetailEt;//出发地详细地址
    private TextView destinationTv;//目的地
    private EditText areaEndDetailEt;//目的地详细地址
    private RelativeLayout carShapeRl;//车型
    private TextView carShapeTv;
    private EditText carryingWeightEt;//装载重量
    /**
     * Shows the current unit. Tapping it opens or closes the unit popup.
     */
    private TextView carWeightUnitTv;//载重单位 默认吨
    private EditText carryingVolumeEt;//装载体积
    private RelativeLayout departureTimeRl;//发车时间
    private TextView departureTimeTv;
    private EditText markEt;//备注
    private LinearLayout phoneLl;
    private TextView phone1SelectTv;
    private TextView phone2SelectTv;
    private TextView phone1Tv;
    private TextView phone2Tv;
    private LinearLayout phone1Ll;//点击整行选取第1个联系方式
    private LinearLayout phone2Ll;//点击整行选取第2个联系方式
    private TextView publicNowTv;//立即发布
    /**
     * Records which picker the last tap opened: 0 is origin, 1 is destination and 2 is vehicle
     * type. The picker callback reads the copy passed into showPickerView, not this field.
     */
    private int selectModel;

    /**
     * areaStart and areaEnd hold the id of the chosen third-level region, not its name. Submit
     * refuses to post while either is empty.
     */
    private String areaStart;//起点
    private String areaStartDetail;//起点 详细地址
    private String areaEnd;//终点
    private String areaEndDetail;//终点 详细地址
    private String weight;//重量
    private String tiji;//体积
    /**
     * cartype, carlen and carnum are set together by the vehicle picker. All three must be filled
     * before submit goes ahead.
     */
    private String cartype;//车型
    private String carlen;//车长
    private String carnum;//车辆数
    /**
     * fctime is read back from the departure time label at submit, so it carries the "yyyy-MM-dd
     * HH:mm" text that getTime wrote there.
     */
    private String fctime;//发车时间
    private String remark;//备注
    /**
     * phone and phone2 are the numbers actually sent. They follow the two row toggles, not the
     * numbers shown on screen.
     */
    private String phone;
    private String phone2;

    /**
     * Non-null only while the unit popup is open. The dismiss listener and hidepopupWindowView
     * both reset it, and onClick uses that state to choose between opening and closing.
     */
    private PopupWindow popupWindow;
    /**
     * Stays null until an option in the popup is tapped. Submit then falls back to the ton string.
     */
    private String weightUnit;
    private PostFormBuilder postFormBuilder;
    /**
     * Null until the phone request returns status 0 with a data object.
     */
    private PhoneModel phoneModel;

    /**
     * Each tap on a phone row flips that row's flag.
     */
    private boolean isSelectPhone1;
    private boolean isSelectPhone2;
    private MaterialDialog publicSuccessDialog;

    //地址选择器选中项
    private CityModel selectedOriginLocationProvinceModel;//选中的省
    /**
     * Only the names of these region models are read for the labels, and only the area model's id
     * is read for submit.
     */
    private CityModel selectedOriginLocationCityModel;//选中的市
    private CityModel selectedOriginLocationCityAreaModel;//选中的县

    private CityModel selectedDestinationProvinceModel;//选中的省
    private CityModel selectedDestinationCityModel;//选中的市
    private CityModel selectedDestinationCityAreaModel;//选中的县

    /**
     * Picker positions of the last region choices. They are passed back as the default selection
     * when a picker reopens, and clearAllData resets them to 0.
     */
    private int selectedOriginLocationProvince;
    private int selectedOriginLocationCity;
    private int selectedOriginLocationCityArea;
    private int selectedDestinationProvince;
    private int selectedDestinationCity;
    private int selectedDestinationCityArea;

    private OptionsPickerView pvOptions;
    /**
     * The region data is split into parallel levels. optionsCityData.get(i) holds the cities of
     * province i, and optionsCityAreaData.get(i).get(j) holds the areas of city j in province i.
     */
    private List<CityModel> optionsProvinceData;
    private List<List<CityModel>> optionsCityData;
    private List<List<List<CityModel>>> optionsCityAreaData;
    /**
     * Starts as an empty list and is replaced by the parsed asset list.
     */
    private List<CityModel> cityModelList = new ArrayList<>();

    public String[] cartypeStr;
    public String[] carLenArr;
    public String[] mianbaoCarLenArr;
    public String[] renliCarLenArr;
    public String[] carNumArr;

    /**
     * The vehicle option levels are shaped like the region lists. carlenList.get(i) gives the
     * lengths for type i, and carnumList.get(i).get(j) gives the counts for type i and length j.
     */
    public List<String> cartypeList;
    public List<List<String>> carlenList;
    public List<List<List<String>>> carnumList;
    /**
     * Last vehicle picker positions, reused as its default selection.
     */
    private int cartypeOption;
    private int carlenOption;
    private int carnumOption;

    /**
     * Rebuilt each time it opens. The buttons in its custom layout reach it through this field.
     */
    private TimePickerView pvCustomTime;

    @Override
    protected int initLayoutId() {
        return R.layout.public_car_sources;
    }

    @Override
    protected void initView(View view) {
        originLocationTv = (TextView) view.findViewById(R.id.origin_location_tv);
        areaStartDetailEt = (EditText) view.findViewById(R.id.area_start_detail_et);
        destinationTv = (TextView) view.findViewById(R.id.destination_tv);
        areaEndDetailEt = (EditText) view.findViewById(R.id.area_end_detail_et);
        carShapeRl = (RelativeLayout) view.findViewById(R.id.car_shape_rl);
        carShapeTv = (TextView) view.findViewById(R.id.car_shape_tv);
        carryingWeightEt = (EditText) view.findViewById(R.id.carrying_weight_et);
        carWeightUnitTv = (TextView) view.findViewById(R.id.car_weight_unit_tv);
        carryingVolumeEt = (EditText) view.findViewById(R.id.carrying_volume_et);
        departureTimeRl = (RelativeLayout) view.findViewById(R.id.departure_time_rl);
        departureTimeTv = (TextView) view.findViewById(R.id.departure_time_tv);
        markEt = (EditText) view.findViewById(R.id.mark_et);
        phoneLl = (LinearLayout) view.findViewById(R.id.phone_ll);
        phone1SelectTv = (TextView) view.findViewById(R.id.phone1_select_tv);
        phone2SelectTv = (TextView) view.findViewById(R.id.phone2_select_tv);
        phone1Tv = (TextView) view.findViewById(R.id.phone1_tv);
        phone2Tv = (TextView) view.findViewById(R.id.phone2_tv);
        phone1Ll = (LinearLayout) view.findViewById(R.id.phone1_ll);
        phone2Ll = (LinearLayout) view.findViewById(R.id.phone2_ll);
        publicNowTv = (TextView) view.findViewById(R.id.public_now_tv);
    }


    /**
     * Sends taps on the form to onClick. The popup's two unit options are wired later, when the
     * popup is built.
     */
    @Override
    protected void initEvent(View rootView) {
        originLocationTv.setOnClickListener(this);
        destinationTv.setOnClickListener(this);
        carShapeRl.setOnClickListener(this);
        departureTimeRl.setOnClickListener(this);
        publicNowTv.setOnClickListener(this);
        carWeightUnitTv.setOnClickListener(this);
        phone1Ll.setOnClickListener(this);
        phone2Ll.setOnClickListener(this);

        // Only the whole rows toggle a number; the number labels themselves have no handler.
        phone1Tv.setOnClickListener(null);
        phone2Tv.setOnClickListener(null);
    }

    /**
     * Builds the vehicle picker levels first, then loads the region data and fetches the phone
     * numbers.
     */
    @Override
    protected void setData() {
        cartypeList = new ArrayList<>();
        carlenList = new ArrayList<>();
        carnumList = new ArrayList<>();

        cartypeStr = getResources().getStringArray(R.array.car_type_arr);
        mianbaoCarLenArr = getResources().getStringArray(R.array.mianbao_car_len_arr);
        carLenArr = getResources().getStringArray(R.array.car_len_arr);
        renliCarLenArr = getResources().getStringArray(R.array.renli_car_len_arr);
        carNumArr = getResources().getStringArray(R.array.car_num_arr);

        for (int i = 0; i < cartypeStr.length; i++) {
            cartypeList.add(cartypeStr[i]);
        }

        // The length list depends on the type. The entry equal to "人力三轮" uses renli_car_len_arr,
        // the entry equal to "面包车" uses mianbao_car_len_arr, and every other type shares
        // car_len_arr.
        for (int i = 0; i < cartypeList.size(); i++) {
            List<String> strings = new ArrayList<>();
            if (cartypeList.get(i).equals("人力三轮")) {
                for (int j = 0; j < renliCarLenArr.length; j++) {
                    strings.add(renliCarLenArr[j]);
                }
            } else if (cartypeList.get(i).equals("面包车")) {
                for (int j = 0; j < mianbaoCarLenArr.length; j++) {
                    strings.add(mianbaoCarLenArr[j]);
                }
            } else {
                for (int j = 0; j < carLenArr.length; j++) {
                    strings.add(carLenArr[j]);
                }
            }
            carlenList.add(strings);
        }

        // Each length gets its own full copy of car_num_arr, because the picker needs one
        // third-level list for each second-level entry. For a type with 5 lengths and a count
        // array of 4 entries, carnumList.get(i) holds 5 lists of 4 strings each.
        for (int i = 0; i < carlenList.size(); i++) {
            List<List<String>> carnums = new ArrayList<>();
            List<String> options2Items_01 = carlenList.get(i);
            for (int j = 0; j < options2Items_01.size(); j++) {
                List<String> options3items_01 = new ArrayList<>();
                for (int k = 0; k < carNumArr.length; k++) {
                    options3items_01.add(carNumArr[k]);
                }
                carnums.add(options3items_01);
            }
            carnumList.add(carnums);
        }

        getCityList();
        getPhone();
    }

    @Override
    public void onClick(View v) {
        // Hiding the keyboard first keeps it from covering a picker or popup opened by the same
        // tap.
        KeyboardUtils.setHideInputMethod(mainGroup);
        switch (v.getId()) {
            case R.id.back_iv:
                getFragmentManager().popBackStack();
                break;
            case R.id.origin_location_tv:
                // The stored positions are passed in so the picker reopens on the previous choice.
                selectModel = 0;
                showPickerView(selectModel, selectedOriginLocationProvince, selectedOriginLocationCity, selectedOriginLocationCityArea, "选择地址");
                break;
            case R.id.destination_tv:
                selectModel = 1;
                showPickerView(selectModel, selectedDestinationProvince, selectedDestinationCity, selectedDestinationCityArea, "选择地址");
                break;
            case R.id.car_shape_rl:
                selectModel = 2;
                showPickerView(selectModel, cartypeOption, carlenOption, carnumOption, "选择车辆类型");
                break;
            case R.id.departure_time_rl:
                //时间选择器
                setTimePickerView();
                break;
            case R.id.public_now_tv:
                requestUserPushCard();
                break;
            case R.id.car_weight_unit_tv:
                // A null popup means it is closed, so this tap opens it; otherwise the tap closes
                // it.
                if (popupWindow == null) {
                    getPopWindowView();
                } else {
                    hidepopupWindowView();
                }
                break;
            // Taps on the popup's options arrive here because getPopWindowView registers this
            // fragment as their listener.
            case R.id.dun:
                weightUnit = mainGroup.getString(R.string.ton);
                carWeightUnitTv.setText(weightUnit);
                hidepopupWindowView();
                break;
            case R.id.ko:
                weightUnit = mainGroup.getString(R.string.kg);
                carWeightUnitTv.setText(weightUnit);
                hidepopupWindowView();
                break;
            case R.id.phone1_ll:
                // Selecting copies the number from phoneModel if it has arrived; if not, phone
                // keeps whatever value it had. Deselecting clears the number so it is no longer
                // part of the submitted form.
                isSelectPhone1 = !isSelectPhone1;
                if (isSelectPhone1) {
                    if (phoneModel != null) {
                        phone = phoneModel.getPhone();
                    }
                    phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.color_primary_selected), null);
                } else {
                    phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.color_primary_unselected), null);
                    phone = "";
                }
                break;
            case R.id.phone2_ll:
                // Works the same way as the first row, but for the second number, read through
                // getPhone2.
                isSelectPhone2 = !isSelectPhone2;
                if (isSelectPhone2) {
                    if (phoneModel != null) {
                        phone2 = phoneModel.getPhone2();
                    }
                    phone2SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.color_primary_selected), null);
                } else {
                    phone2 = "";
                    phone2SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.color_primary_unselected), null);
                }
                break;
        }
    }

    /**
     * Reads the whole region asset into one string, parses it with Gson into the province list and
     * passes that to loadRegionListSuccess. On an IOException only the stack trace is printed; the
     * region lists stay null, and showPickerView then returns without showing anything.
     */
    private void getCityList() {

        AssetManager am = mainGroup.getAssets();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(am.open("area_jjxc.json")))) {
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            if (!StringUtils.isEmpty(sb.toString())) {
                cityModelList = new Gson().fromJson(sb.toString(), new TypeToken<ArrayList<CityModel>>() {
                }.getType());
                loadRegionListSuccess(cityModelList);
            }
        } catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh picker on every call. The guard checks only the region lists, so if they
     * failed to load, the vehicle picker (selectModel 2) does not open either. The callback
     * branches on the captured selectModel: 0 and 1 store the region models, positions and area
     * id, and any other value stores the vehicle strings.
     */
    private void showPickerView(final int selectModel, int selectedProvince, int selectedCity, int selectedArea, String title) {
        if (optionsProvinceData == null || optionsProvinceData.size() <= 0 || optionsCityData == null || optionsCityData.size() <= 0
                || optionsCityAreaData == null || optionsCityAreaData.size() <= 0) {
            return;
        }
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(mainGroup, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是对应每一个省市县区的position
                if (selectModel == 0) {//0出发地

                    selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);//省
                    selectedOriginLocationCityModel = optionsCityData.get(options1).get(options2);//市
                    selectedOriginLocationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);//县

                    selectedOriginLocationProvince = options1;
                    selectedOriginLocationCity = options2;
                    selectedOriginLocationCityArea = options3;

                    // When the province and city names match, the city is left out of the label. A
                    // province "A" with city "A" and area "B" shows "AB", not "AAB".
                    if (selectedOriginLocationProvinceModel.getPickerViewText().equals(selectedOriginLocationCityModel.getPickerViewText())) {
                        originLocationTv.setText(selectedOriginLocationProvinceModel.getPickerViewText() + selectedOriginLocationCityAreaModel.getPickerViewText());
                    } else {
                        originLocationTv.setText(selectedOriginLocationProvinceModel.getPickerViewText()
                                + selectedOriginLocationCityModel.getPickerViewText()
                                + selectedOriginLocationCityAreaModel.getPickerViewText());
                    }
                    // Only the area id is submitted; the label text is for display only.
                    areaStart = selectedOriginLocationCityAreaModel.getId();
                } else if (selectModel == 1) {
                    selectedDestinationProvinceModel = optionsProvinceData.get(options1);//省
                    selectedDestinationCityModel = optionsCityData.get(options1).get(options2);//市
                    selectedDestinationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);//县

                    selectedDestinationProvince = options1;
                    selectedDestinationCity = options2;
                    selectedDestinationCityArea = options3;

                    if (selectedDestinationProvinceModel.getPickerViewText().equals(selectedDestinationCityModel.getPickerViewText())) {
                        destinationTv.setText(selectedDestinationProvinceModel.getPickerViewText() + selectedDestinationCityAreaModel.getPickerViewText());
                    } else {
                        destinationTv.setText(selectedDestinationProvinceModel.getPickerViewText()
                                + selectedDestinationCityModel.getPickerViewText()
                                + selectedDestinationCityAreaModel.getPickerViewText());
                    }
                    areaEnd = selectedDestinationCityAreaModel.getId();
                } else {
                    //车型
                    if (options1 == 0 && options2 == 0 && options3 == 0) {
                        cartype = cartypeList.get(0);
                        carlen = carlenList.get(options1).get(options2);
                        carnum = carnumList.get(options1).get(options2).get(options3);
                    } else {
                        cartype = cartypeList.get(options1);
                        carlen = carlenList.get(options1).get(options2);
                        carnum = carnumList.get(options1).get(options2).get(options3);
                    }

                    cartypeOption = options1;
                    carlenOption = options2;
                    carnumOption = options3;

                    // The label puts one space after the type and two before the count. Type T,
                    // length L and count N show as "T L  N".
                    carShapeTv.setText(cartype + " " + carlen + "  " + carnum);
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
                .setSelectOptions(selectedProvince, selectedCity, selectedArea)//默认选中项
                .setCyclic(false, false, false)
                .setContentTextSize(16)//字体大小
                .setDividerColor(Color.parseColor("#58C0D5"))
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();


        // Both modes share one builder and differ only in the data set here, so the three default
        // positions must be valid indexes into these lists.
        if (selectModel == 2) {
            pvOptions.setPicker(cartypeList, carlenList, carnumList);
        } else {
            pvOptions.setPicker(optionsProvinceData, optionsCityData, optionsCityAreaData);
        }

        pvOptions.show();
    }


    /**
     * 自定义时间选择器
     */

    private void setTimePickerView() {
        // Builds the picker anew each time, so it opens on the current time rather than the last
        // chosen one. The selectable range runs from now to three years later.
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date());
        Calendar startDate = (Calendar) selectedDate.clone();
        Calendar endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.YEAR, 3);
        // The type flags show year, month, day, hour and minute columns and hide seconds, and all
        // column labels are blank.
        pvCustomTime = new TimePickerView.Builder(mainGroup, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                departureTimeTv.setText(getTime(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the shown date to onTimeSelect, which writes
                                // the label. Cancel only dismisses and leaves the label unchanged.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setDividerColor(Color.parseColor("#58C0D5"))
                .build();

        pvCustomTime.show();

    }

    /**
     * Formats to the minute in the default time zone. This text is what submit later sends as
     * fctime.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


    /**
     * 从assets读取的省市县数据拆分为三级列表
     *
     * @param cityModelList
     */
    private void loadRegionListSuccess(List<CityModel> cityModelList) {
        // Null or empty input leaves the three region lists as they were.
        if (cityModelList == null || cityModelList.size() <= 0) {
            return;
        }

        // The provinces are used as the first level directly; the loops below build only the two
        // lower levels.
        optionsProvinceData = cityModelList;

        optionsCityData = new ArrayList<>();
        optionsCityAreaData = new ArrayList<>();
        for (int i = 0; i < cityModelList.size(); i++) {//遍历省份
            List<CityModel> cityModels = cityModelList.get(i).getChild();//该省的城市列表（第二级）

            List<CityModel> cityAreaList = new ArrayList<>();//该省的城市列表
            List<List<CityModel>> cityAreaChildList = new ArrayList<>();//该省的所有地区列表（第三级）
            // Each city adds one entry to the city level and one list to the area level, so the
            // two stay the same length and share indexes.
            for (int j = 0; j < cityModels.size(); j++) {
                cityAreaList.add(cityModels.get(j));
                List<CityModel> areaModels = cityModels.get(j).getChild();
                if (areaModels != null && areaModels.size() > 0) {
                    List<CityModel> areaList = new ArrayList<>();//该城市的所有地区列表
                    for (int k = 0; k < areaModels.size(); k++) {
                        areaList.add(areaModels.get(k));
                    }
                    cityAreaChildList.add(areaList);
                } else {
                    // A city with no areas still gets one blank entry, so
                    // optionsCityAreaData.get(i).get(j).get(0) exists. Picking that city stores a
                    // blank id as areaStart or areaEnd.
                    List<CityModel> areaList = new ArrayList<>();//该城市无地区时放一个空项
                    CityModel cityModel = new CityModel();
                    cityModel.setId("");
                    cityModel.setName("");
                    areaList.add(cityModel);
                    cityAreaChildList.add(areaList);
                }
            }

            optionsCityAreaData.add(cityAreaChildList);
            optionsCityData.add(cityAreaList);
        }
    }

    /**
     * 获取手机号
     */

    private void getPhone() {
        // Posts the base parameters and parses the reply as BaseModel<PhoneModel>. Only status 0
        // with a data object changes the phone section.
        OkHttpUtils.post().url("https://freight.example/sjadmin/getSjPhone")
                .params(RequestUtils.getBaseParams(mainGroup))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failure also dismisses the progress dialog, and the phone fields stay unset.
                cancelProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("responses", "PublicCarSourcesFragment" + response);
                cancelProgressDialog();
                if (!StringUtils.isEmpty(response)) {
                    BaseModel<PhoneModel> baseModel = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<PhoneModel>>() {
                    }.getType());

                    if (baseModel != null && baseModel.getStatus() == 0) {
                        phoneModel = baseModel.getData();
                        // A null data object leaves phoneModel null, so the row toggles have no
                        // number to copy.
                        if (phoneModel == null) {
                            return;
                        }

                        if (phoneModel != null) {
                            // The phone section shows only once a PhoneModel arrives. Phone 1
                            // starts selected, with its number preset, and isSelectPhone1 is set
                            // to match, so the first tap on row 1 deselects it.
                            phoneLl.setVisibility(View.VISIBLE);
                            if (!StringUtils.isEmpty(phoneModel.getPhone())) {
                                phone = phoneModel.getPhone();
                                phone1Ll.setVisibility(View.VISIBLE);
                                phone1Tv.setText(phone);
                                isSelectPhone1 = true;
                                phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.color_primary_selected), null);
                            } else {
                                phone = "";
                            }
                            // Phone 2 is shown but not preselected. phone2 stays empty here, so
                            // it is sent only once the row is toggled on.
                            if (!StringUtils.isEmpty(phoneModel.getPhone2())) {
                                phone2 = "";
                                phone2Ll.setVisibility(View.VISIBLE);
                                phone2Tv.setText(phoneModel.getPhone2());
                            } else {
                                // Without a second number the row loses its listener, so phone2
                                // stays unset.
                                phone2Ll.setOnClickListener(null);
                            }
                        }
                    } else if (baseModel != null) {
                        // Any other status shows the server message.
                        ToastUtils.showToast(mainGroup, baseModel.getMsg());
                    }
                }
            }
        });

    }


    /**
     * 单位选择器
     */

    private void getPopWindowView() {
        // Prevents a second popup from being built while one is open.
        if (popupWindow != null) {
            return;
        }

        // The size is fixed at 60 by 80 dp, converted to pixels for the current screen density.
        int heightDp = 80;
        final int height = ScreenUtils.dip2px(mainGroup, heightDp);

        View view = mainGroup.getLayoutInflater().inflate(R.layout.goods_unit_popup_window_view, null, false);

        final int widthDp = 60;
        int width = ScreenUtils.dip2px(mainGroup, widthDp);
        // The popup is focusable, so a tap outside it or the back key dismisses it. The dismiss
        // listener then nulls the field, so the next tap on the unit builds a new popup.
        popupWindow = new PopupWindow(view, width, height, true);

        popupWindow.showAsDropDown(carWeightUnitTv, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });


        TextView dun = (TextView) view.findViewById(R.id.dun);
        TextView ko = (TextView) view.findViewById(R.id.ko);

        // Both options go through onClick, which sets weightUnit, updates the label and closes the
        // popup.
        dun.setOnClickListener(this);
        ko.setOnClickListener(this);
    }

    /**
     * Closes the popup only if it is showing. The field is nulled here as well as by the dismiss
     * listener.
     */
    private void hidepopupWindowView() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * Resets the labels, the submitted fields and the picker positions after a successful post.
     * phone, phone2, weightUnit and the unit label are left as they are, so the next listing
     * reuses the contact and unit choices. The detail fields need no reset because submit rereads
     * them from their inputs.
     */
    private void clearAllData() {
        originLocationTv.setText("");//出发地
        areaStartDetailEt.setText("");//出发地详细地址
        destinationTv.setText("");//目的地
        areaEndDetailEt.setText("");//目的地详细地址
        carShapeTv.setText("");
        carryingWeightEt.setText("");//装载重量
        carryingVolumeEt.setText("");//装载体积
        departureTimeTv.setText("");
        markEt.setText("");//备注

        areaStart = "";
        areaEnd = "";
        weight = "";
        tiji = "";
        cartype = "";
        carlen = "";
        carnum = "";
        fctime = "";
        remark = "";

        selectedOriginLocationProvince = 0;
        selectedOriginLocationCity = 0;
        selectedOriginLocationCityArea = 0;
        selectedDestinationProvince = 0;
        selectedDestinationCity = 0;
        selectedDestinationCityArea = 0;

        cartypeOption = 0;
        carlenOption = 0;
        carnumOption = 0;
    }

    /**
     * 请求发布车源
     */
    private void requestUserPushCard() {
        //这两个无需判断
        weight = carryingWeightEt.getText().toString().trim();//重量
        // Typed inputs are reread from the views on each submit, so only the picker-set values
        // (areas and vehicle) live solely in fields.
        tiji = carryingVolumeEt.getText().toString().trim();//体积
        fctime = departureTimeTv.getText().toString().trim();//发车时间
        areaStartDetail = areaStartDetailEt.getText().toString().trim();//起点 详细地址
        areaEndDetail = areaEndDetailEt.getText().toString().trim();//终点 详细地址

        remark = markEt.getText().toString().trim();//备注

        // The order of the checks decides which message shows first: origin, then destination,
        // then the vehicle choice.
        if (StringUtils.isEmpty(areaStart)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_origin_location);
            return;
        }

        if (StringUtils.isEmpty(areaEnd)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_destination);
            return;
        }

        if (StringUtils.isEmpty(cartype) || StringUtils.isEmpty(carlen) || StringUtils.isEmpty(carnum)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_car_type);
            return;
        }

        // The progress dialog is shown only once validation passes. Both callbacks dismiss it.
        showProgressDialog("");

        postFormBuilder = OkHttpUtils.post().url("https://freight.example/sjadmin/sjPushCard");

        postFormBuilder.params(RequestUtils.getBaseParams(mainGroup));

        // Optional fields are added only when non-empty, so blank inputs are left out of the form.
        if (!StringUtils.isEmpty(areaStart)) {
            postFormBuilder.addParams("area_start", areaStart);
        }
        if (!StringUtils.isEmpty(areaStartDetail)) {
            postFormBuilder.addParams("area_start_detail", areaStartDetail);
        }
        if (!StringUtils.isEmpty(areaEnd)) {
            postFormBuilder.addParams("area_end", areaEnd);
        }
        if (!StringUtils.isEmpty(areaEndDetail)) {
            postFormBuilder.addParams("area_end_detail", areaEndDetail);
        }
        // A unit is sent only when a weight is given. Without a choice in the popup, the ton
        // string is used.
        if (!StringUtils.isEmpty(weight)) {
            postFormBuilder.addParams("weight", weight);
            if (!StringUtils.isEmpty(weightUnit)) {
                postFormBuilder.addParams("weight_unit", weightUnit);
            } else {
                postFormBuilder.addParams("weight_unit", mainGroup.getString(R.string.ton));
            }
        }
        if (!StringUtils.isEmpty(tiji)) {
            postFormBuilder.addParams("tiji", tiji);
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
        if (!StringUtils.isEmpty(fctime)) {
            postFormBuilder.addParams("fctime", fctime);
        }
        if (!StringUtils.isEmpty(phone)) {
            postFormBuilder.addParams("phone", phone);
        }
        if (!StringUtils.isEmpty(phone2)) {
            postFormBuilder.addParams("phone2", phone2);
        }
        if (!StringUtils.isEmpty(remark)) {
            postFormBuilder.addParams("remark", remark);
        }

        // Any parsed reply shows its message as a toast. Status 0 refreshes the listing, shows the
        // success dialog and clears the form. Status 4000 closes the host activity, opens driver
        // login and blanks the stored "driver_token".
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                cancelProgressDialog();
                Log.e("responses", "PublicCarSourcesFragment  USER_PUSH_CARD" + response);
                if (!StringUtils.isEmpty(response)) {
                    BaseModel baseModel = new Gson().fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());

                    if (baseModel != null) {
                        if (baseModel.getStatus() == 0) {
                            //刷新我的发布列表
                            RefreshUtils.refreshFindGoodsMySendFragment();
                            //弹出对话框
                            publicSuccessDialog();
                            clearAllData();
                        } else if (4000 == baseModel.getStatus()) {
                            mainGroup.finish();
                            mainGroup.openActivity(DriverLoginActivity.class);
                            PreferencesUtils.putString(mainGroup, "driver_token", "");
                        }
                        ToastUtils.showToast(mainGroup, baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Shows a dialog with a custom layout whose yes button dismisses it. The dialog is kept in a
     * field so that click handler can reach it.
     */
    private void publicSuccessDialog() {
        View v = View.inflate(mainGroup, R.layout.dialog_public_success_layout, null);
        publicSuccessDialog = new MaterialDialog.Builder(mainGroup)
                .customView(v, false)
                .show();

        TextView yes = (TextView) v.findViewById(R.id.yes);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicSuccessDialog.dismiss();

            }
        });

    }


}
