/*
 * Runs the form for publishing a goods listing. It loads the user's contact phones from the server
 * and builds two sets of three-level picker data: addresses from a bundled JSON asset, and vehicle
 * type, length and count from string-array resources. onClick routes every tap to one of the
 * pickers, the weight-unit popup or the time picker, or toggles a phone selection. Picker
 * callbacks store both the shown text and the chosen indices, so a picker reopens on the last
 * choice. requestUserPushCard checks the fields, posts only the non-empty ones, and on status 0
 * resets the form through clearAllData.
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
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.activitys.UserLoginActivity;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.model.PhoneModel;
import com.evvolin.findCarAndGoods.utils.KeyboardUtils;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RefreshUtils;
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
 *
 * Describe  发布货源
 */
public class PublicGoodsSourcesFragment extends BaseFragment implements View.OnClickListener {

    //选择时间
    private RelativeLayout carTimeRl;
    private TextView carTimeTv;
    //选择车辆要求
    private RelativeLayout carRequireRl;
    private TextView carRequireTv;
    //选择货物单位
    private TextView goodsWeightUnitTv;
    //Popuwindow
    private PopupWindow popupWindow;
    //选择货物类型
    private RelativeLayout goodsTypeRl;
    private TextView goodsTypeTv;
    private TimePickerView pvCustomTime;
    private TextView destinationTv;
    private TextView originLocationTv;
    private EditText areaStartDetailEt;
    private EditText areaEndDetailEt;
    private EditText goodsNameEt;
    private EditText goodsWeightEt;
    private EditText goodsVolumeEt;
    private EditText markEt;
    private TextView publicNowTv;
    /**
     * Rebuilt on every publish attempt, so parameters from an earlier attempt never carry over.
     */
    private PostFormBuilder postFormBuilder;
    private String weight;
    /**
     * Holds the id of the chosen origin area, not its text; it is set only by the address picker
     * callback, and requestUserPushCard treats an empty value as no origin chosen.
     */
    private String areaStart;
    private String areaStartDetail;
    /**
     * Destination area id, filled and checked the same way as areaStart.
     */
    private String areaEnd;
    private String areaEndDetail;
    private String hwName;
    private String hwType;
    /**
     * Stays null until a unit is tapped in the popup; the publish request then falls back to the
     * ton string.
     */
    private String weightUnit;
    private String tiji;
    private String remark;
    private List<CityModel> cityModelList = new ArrayList<>();
    //控件选择后选择数据
    private String cartype;//车辆名称
    private String carlen;//车长
    private String carnum;//车辆数目
    private String zctime;//配货时间
    private String phone;
    private String phone2;
    //选择地址
    private OptionsPickerView pvOptions;
    /**
     * The three address levels must stay index-aligned: optionsCityData.get(p) lists the cities of
     * province p, and optionsCityAreaData.get(p).get(c) lists the areas of city c, because the
     * picker callback indexes all three with the same options.
     */
    private List<CityModel> optionsProvinceData;//第一集地址
    private List<List<CityModel>> optionsCityData;//第二集地址
    private List<List<List<CityModel>>> optionsCityAreaData;//第三集地址
    /**
     * 0 for origin, 1 for destination, 2 for vehicle; showPickerView receives it as a parameter
     * and its callback branches on that value.
     */
    private int selectModel;//选择对象
    /**
     * Index fields start at 0, so a picker opened for the first time starts on its first entry.
     */
    private int selectedOriginLocationProvince;//原出发地 选中的省
    private int selectedOriginLocationCity;//原出发地 选中的地级市
    private int selectedOriginLocationCityArea;//原出发地 选中的市辖区
    private CityModel selectedOriginLocationProvinceModel;//原出发地 选中的省
    private CityModel selectedOriginLocationCityModel;//原出发地 选中的地级市
    private CityModel selectedOriginLocationCityAreaModel;//原出发地 选中的市辖区
    private int selectedDestinationProvince;//目的地 选中的省
    private int selectedDestinationCity;//目的地 选中的地级市
    private int selectedDestinationCityArea;//目的地 选中的市辖区
    private CityModel selectedDestinationProvinceModel;//目的地 选中的省
    private CityModel selectedDestinationCityModel;//目的地 选中的地级市
    private CityModel selectedDestinationCityAreaModel;//目的地 选中的市辖区
    /**
     * Vehicle picker levels, aligned like the address levels: carlenList has one list per type,
     * and carnumList has one list per type and length.
     */
    public List<String> cartypeList;//车辆类型
    public List<List<String>> carlenList;//车辆长度
    public List<List<List<String>>> carnumList;//车辆数目
    private int cartypeOption;//车辆名称选择项
    private int carlenOption;//车长选择项
    private int carnumOption;//车辆数目选择项
    public String[] cartypeStr;
    //实体  车辆长度
    public String[] carLenArr;
    //实体  面包车长度
    public String[] mianbaoCarLenArr;
    //实体  人力三轮车长度
    public String[] renliCarLenArr;
    //实体  车辆数目
    public String[] carNumArr;
    private TextView phone1SelectTv;
    private TextView phone2SelectTv;
    private LinearLayout phone1Ll;
    private LinearLayout phone2Ll;
    /**
     * Flipped on each tap of its row; phone and phone2 hold the number to send, or an empty string
     * when deselected.
     */
    private boolean isSelectPhone1;
    private boolean isSelectPhone2;
    private TextView phone1Tv;
    private TextView phone2Tv;
    private LinearLayout phoneLl;
    //成功自定义dialog
    private MaterialDialog publicSuccessDialog;
    /**
     * Null until getPhone gets a status 0 response; requestUserPushCard will not post while it is
     * null.
     */
    private PhoneModel phoneModel;//手机号信息

    @Override
    protected int initLayoutId() {
        return R.layout.public_goods_sources;
    }

    @Override
    protected void initView(View view) {
        originLocationTv = view.findViewById(R.id.origin_location_tv);
        areaStartDetailEt = view.findViewById(R.id.area_start_detail_et);
        destinationTv = view.findViewById(R.id.destination_tv);
        areaEndDetailEt = view.findViewById(R.id.area_end_detail_et);
        goodsTypeRl = view.findViewById(R.id.goods_type_rl);
        goodsTypeTv = view.findViewById(R.id.goods_type_tv);
        goodsNameEt = view.findViewById(R.id.goods_name_et);
        goodsWeightEt = view.findViewById(R.id.goods_weight_et);
        goodsWeightUnitTv = view.findViewById(R.id.goods_weight_unit_tv);
        goodsVolumeEt = view.findViewById(R.id.goods_volume_et);
        carRequireRl = view.findViewById(R.id.car_require_rl);
        carRequireTv = view.findViewById(R.id.car_require_tv);
        carTimeRl = view.findViewById(R.id.car_time_rl);
        carTimeTv = view.findViewById(R.id.car_time_tv);
        markEt = view.findViewById(R.id.mark_et);
        phoneLl = view.findViewById(R.id.phone_ll);
        phone1SelectTv = view.findViewById(R.id.phone1_select_tv);
        phone2SelectTv = view.findViewById(R.id.phone2_select_tv);
        phone1Tv = view.findViewById(R.id.phone1_tv);
        phone2Tv = view.findViewById(R.id.phone2_tv);
        phone1Ll = view.findViewById(R.id.phone1_ll);
        phone2Ll = view.findViewById(R.id.phone2_ll);
        publicNowTv = view.findViewById(R.id.public_now_tv);
    }

    @Override
    protected void initEvent(View view) {
        originLocationTv.setOnClickListener(this);
        //目的地
        destinationTv.setOnClickListener(this);
        //货物类型选择
        goodsTypeRl.setOnClickListener(this);
        //货物重量单位
        goodsWeightUnitTv.setOnClickListener(this);
        //车辆信息
        carRequireRl.setOnClickListener(this);
        //车辆配货时间
        carTimeRl.setOnClickListener(this);
        //立即发布
        publicNowTv.setOnClickListener(this);
        //联系方式
        phone1Ll.setOnClickListener(this);
        phone2Ll.setOnClickListener(this);
        phone1Tv.setOnClickListener(null);
        phone2Tv.setOnClickListener(null);
    }

    @Override
    protected void setData() {
        // getPhone only starts the request; its callback fills the phone rows later, while the
        // rest of this method builds the picker data right away.
        getPhone();
        //列表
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
        // Second vehicle level: one length list per type, chosen by comparing the type name. The
        // two names tested get renliCarLenArr or mianbaoCarLenArr, and every other type gets its
        // own copy of carLenArr. For example, with three types where only the second matches the
        // mianbao name, the lists come from carLenArr, mianbaoCarLenArr and carLenArr.
        for (int i = 0; i < cartypeList.size(); i++) {
            List<String> itemlist = new ArrayList<>();
            if (cartypeList.get(i).equals("人力三轮")) {
                for (int j = 0; j < renliCarLenArr.length; j++) {
                    itemlist.add(renliCarLenArr[j]);
                }
            } else if (cartypeList.get(i).equals("面包车")) {
                for (int j = 0; j < mianbaoCarLenArr.length; j++) {
                    itemlist.add(mianbaoCarLenArr[j]);
                }
            } else {
                for (int j = 0; j < carLenArr.length; j++) {
                    itemlist.add(carLenArr[j]);
                }
            }
            carlenList.add(itemlist);
        }
        // Third vehicle level: each length of each type gets the full carNumArr, so
        // carnumList.get(t).get(l) exists for every index pair the picker can offer. For example,
        // a type with 4 lengths gets 4 identical count lists.
        for (int i = 0; i < carlenList.size(); i++) {
            List<List<String>> itemArrayList = new ArrayList<>();
            List<String> itemList = carlenList.get(i);
            for (int j = 0; j < itemList.size(); j++) {
                List<String> itemlist = new ArrayList<>();
                for (int k = 0; k < carNumArr.length; k++) {
                    itemlist.add(carNumArr[k]);
                }
                itemArrayList.add(itemlist);
            }
            carnumList.add(itemArrayList);
        }
        // Reads and parses the asset on the calling thread; until it succeeds, showPickerView
        // shows nothing.
        getCityList();
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any tap action, so pickers and popups are not covered by
        // it.
        KeyboardUtils.setHideInputMethod(mainGroup);
        switch (v.getId()) {
            case R.id.back_iv:
                getFragmentManager().popBackStack();
                break;
            case R.id.origin_location_tv://原出发地
                // The mode and the stored indices are passed together, so the picker opens on the
                // previous origin choice and its callback writes back into the origin fields.
                selectModel = 0;
                showPickerView(selectModel, selectedOriginLocationProvince, selectedOriginLocationCity, selectedOriginLocationCityArea, "选择地址");
                break;
            case R.id.destination_tv://目的地
                selectModel = 1;
                showPickerView(selectModel, selectedDestinationProvince, selectedDestinationCity, selectedDestinationCityArea, "选择地址");
                break;
            case R.id.goods_type_rl://选择货物类型
                // The goods type list is an overlay owned by the activity; the chosen type comes
                // back through setGoodsType.
                if (mainGroup != null) {
                    ((FindCarActivity) mainGroup).selectGoodsTypeRl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.car_require_rl://车辆信息
                selectModel = 2;
                showPickerView(selectModel, cartypeOption, carlenOption, carnumOption, "选择车辆信息");
                break;
            case R.id.car_time_rl://配货时间
                // A new time picker is built on every tap, with its range counted from the current
                // moment.
                initCustomTimePicker();
                break;
            case R.id.public_now_tv://立即发布
                requestUserPushCard();
                break;
            case R.id.goods_weight_unit_tv://货源重量单位
                // A null popupWindow means no popup is open, so the tap creates and shows one;
                // otherwise it closes the open one. The dismiss listener keeps this state right
                // when the popup is closed by an outside touch.
                if (popupWindow == null) {
                    getPopWindowView();
                } else {
                    hidepopupWindowView();
                }
                break;
            // dun and ko are the popup's item views; getPopWindowView attaches this same listener
            // to them, so their taps arrive here.
            case R.id.dun://货源重量单位-吨
                weightUnit = mainGroup.getString(R.string.ton);
                goodsWeightUnitTv.setText(weightUnit);
                hidepopupWindowView();
                break;
            case R.id.ko://货源重量单位-千克
                weightUnit = mainGroup.getString(R.string.kg);
                goodsWeightUnitTv.setText(weightUnit);
                hidepopupWindowView();
                break;
            case R.id.phone1_ll://切换联系电话1的选中状态
                // Flips the first phone's selection and its icon; when selected, phone takes the
                // number from phoneModel only if the model has loaded, and when deselected it is
                // emptied so it is left out of the post.
                isSelectPhone1 = !isSelectPhone1;
                if (isSelectPhone1) {
                    phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.color_primary_selected), null);
                    if (phoneModel != null) {
                        phone = phoneModel.getPhone();
                    }
                } else {
                    phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.color_primary_unselected), null);
                    phone = "";
                }
                break;
            case R.id.phone2_ll://切换联系电话2的选中状态
                // Same toggle for the second phone; it stays unselected after loading until the
                // user taps this row.
                isSelectPhone2 = !isSelectPhone2;
                if (isSelectPhone2) {
                    if (phoneModel != null) {
                        phone2 = phoneModel.getPhone2();
                    }
                    phone2SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.color_primary_selected), null);
                } else {
                    phone2 = "";
                    phone2SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.mipmap.color_primary_unselected), null);
                }
                break;
        }
    }

    //获取城市地址数据
    private void getCityList() {
        // Joins the asset's lines without separators before parsing. The try-with-resources closes
        // the reader. On IOException the trace is printed and the picker levels stay null.
        AssetManager am = mainGroup.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open("area_jjxc.json")))) {
            StringBuffer sb = new StringBuffer();
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            // An empty file skips parsing, which leaves the picker levels unset.
            if (!StringUtils.isEmpty(sb.toString())) {
                Gson gson = new Gson();
                cityModelList = gson.fromJson(sb.toString(), new TypeToken<ArrayList<CityModel>>() {
                }.getType());
                loadRegionListSuccess(cityModelList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //选择器弹框
    private void showPickerView(final int selectModel, int defaultProvince, int defaultCity, int defaultArea, String title) {
        // Returns without showing anything until loadRegionListSuccess has filled all three
        // address levels. The check runs for every mode, so the vehicle picker (mode 2) also waits
        // for the address data.
        if (optionsProvinceData == null || optionsProvinceData.size() <= 0
                || optionsCityData == null || optionsCityData.size() <= 0
                || optionsCityAreaData == null || optionsCityAreaData.size() <= 0) {
            return;
        }
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(mainGroup, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 to options3 are the wheel indices at confirm time; they are saved so
                // the next opening starts there.
                if (selectModel == 0) {//原出发地
                    selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);
                    selectedOriginLocationCityModel = optionsCityData.get(options1).get(options2);
                    selectedOriginLocationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);
                    selectedOriginLocationProvince = options1;
                    selectedOriginLocationCity = options2;
                    selectedOriginLocationCityArea = options3;
                    // When province and city have the same text, the city is left out of the
                    // label. For example, province A, city A and area B show AB rather than AAB.
                    if (selectedOriginLocationProvinceModel.getPickerViewText().equals(selectedOriginLocationCityModel.getPickerViewText())) {
                        originLocationTv.setText(selectedOriginLocationProvinceModel.getPickerViewText() + selectedOriginLocationCityAreaModel.getPickerViewText());
                    } else {
                        originLocationTv.setText(selectedOriginLocationProvinceModel.getPickerViewText() + selectedOriginLocationCityModel.getPickerViewText() + selectedOriginLocationCityAreaModel.getPickerViewText());
                    }
                    // For a city with no areas, the selected area is the placeholder from
                    // loadRegionListSuccess, whose id is empty, so the origin check in
                    // requestUserPushCard then fails.
                    areaStart = selectedOriginLocationCityAreaModel.getId();
                } else if (selectModel == 1) {//目的地
                    selectedDestinationProvinceModel = optionsProvinceData.get(options1);
                    selectedDestinationCityModel = optionsCityData.get(options1).get(options2);
                    selectedDestinationCityAreaModel = optionsCityAreaData.get(options1).get(options2).get(options3);
                    selectedDestinationProvince = options1;
                    selectedDestinationCity = options2;
                    selectedDestinationCityArea = options3;
                    if (selectedDestinationProvinceModel.getPickerViewText().equals(selectedDestinationCityModel.getPickerViewText())) {
                        // Same label rule as the origin: the city text is dropped when it equals
                        // the province text.
                        destinationTv.setText(selectedDestinationProvinceModel.getPickerViewText() + selectedDestinationCityAreaModel.getPickerViewText());
                    } else {
                        destinationTv.setText(selectedDestinationProvinceModel.getPickerViewText() + selectedDestinationCityModel.getPickerViewText() + selectedDestinationCityAreaModel.getPickerViewText());
                    }
                    areaEnd = selectedDestinationCityAreaModel.getId();
                } else {//车辆信息
                    // Vehicle branch: the three chosen strings are kept for the form and shown
                    // together as one label.
                    cartype = cartypeList.get(options1);
                    carlen = carlenList.get(options1).get(options2);
                    carnum = carnumList.get(options1).get(options2).get(options3);
                    cartypeOption = options1;
                    carlenOption = options2;
                    carnumOption = options3;
                    carRequireTv.setText(cartype + " " + carlen + "  " + carnum);
                }
            }
        }).setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText(title)
                .setSubCalSize(14)
                .setTitleSize(16)
                .setTitleColor(Color.parseColor("#666666"))
                .setSubmitColor(Color.parseColor("#666666"))
                .setCancelColor(Color.parseColor("#666666"))
                .setBgColor(Color.parseColor("#ffffff"))
                .setTitleBgColor(Color.parseColor("#f5f5f5"))
                .setSelectOptions(defaultProvince, defaultCity, defaultArea)
                .setCyclic(false, false, false)
                .setContentTextSize(16)
                .setDividerColor(Color.parseColor("#58C0D5"))
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        //设置源数据
        if (selectModel != 2) {
            pvOptions.setPicker(optionsProvinceData, optionsCityData, optionsCityAreaData);
        } else {
            pvOptions.setPicker(cartypeList, carlenList, carnumList);
        }
        //弹出显示
        pvOptions.show();
    }

    //选择配货时间
    private void initCustomTimePicker() {
        //时间选择器
        //Calendar.getInstance()当前时间
        Calendar selectedDate = Calendar.getInstance();
        // The start of the range is the current time and the end is three years later, so the
        // picker cannot pick a past date.
        selectedDate.setTime(new Date());// 这里可以设置初始显示的时间
        //设置有效时间的起始日期
        Calendar startDate = (Calendar) selectedDate.clone();
        //设置有效时间的结束日期
        Calendar endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.YEAR, 3);
        //时间选择器 ，自定义布局
        pvCustomTime = new TimePickerView.Builder(mainGroup, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Only the label is set here; requestUserPushCard reads zctime back from this
                // text.
                carTimeTv.setText(getTime(date));
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the wheel values to onTimeSelect before the
                                // picker closes; cancel closes it without calling onTimeSelect.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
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

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // 24-hour, zero-padded fields to the minute; for example, hour 9 and minute 5 show as
        // 09:05.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**
     * 查询手机号
     */
    private void getPhone() {
        // The saved user_token preference is sent as the Cookie header; the same is done for the
        // publish request.
        OkHttpUtils
                .post()
                .url("https://api.logistics.example/wuliuhome/getUserPhone")
                .addHeader("Cookie", PreferencesUtils.getString(mainGroup, "user_token"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure phoneModel stays null, so requestUserPushCard later asks the
                        // user to complete the profile.
                        cancelProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "FindCarMyReserveDetailFragment" + response);
                        cancelProgressDialog();
                        // An empty body is ignored, with no message shown.
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel<PhoneModel>>() {
                            }.getType());
                            if (baseModel != null) {
                                if (baseModel.getStatus() == 0) {
                                    phoneModel = (PhoneModel) baseModel.getData();
                                    if (phoneModel != null) {
                                        if (phoneModel != null) {
                                            phoneLl.setVisibility(View.VISIBLE);
                                            // A first number that is present becomes selected by
                                            // default and fills phone. Without it, the icon is
                                            // removed and a placeholder text is shown.
                                            if (!StringUtils.isEmpty(phoneModel.getPhone())) {
                                                phone = phoneModel.getPhone();
                                                phone1Ll.setVisibility(View.VISIBLE);
                                                phone1Tv.setText(phone);
                                                isSelectPhone1 = true;
                                                phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                                        getResources().getDrawable(R.mipmap.color_primary_selected), null);
                                            } else {
                                                phone1SelectTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                                phone1Tv.setText(getString(R.string.none));
                                            }
                                            // A second number is shown but left unselected: phone2
                                            // stays empty until its row is tapped.
                                            if (!StringUtils.isEmpty(phoneModel.getPhone2())) {
                                                phone2 = "";
                                                phone2Ll.setVisibility(View.VISIBLE);
                                                phone2Tv.setText(phoneModel.getPhone2());
                                            } else {
                                                // Without a second number, the row's listener is
                                                // removed, so phone2 can never be toggled on.
                                                phone2Ll.setOnClickListener(null);
                                            }
                                        }
                                    }
                                } else if (4000 == baseModel.getStatus()) {
                                    mainGroup.finish();
                                    mainGroup.openActivity(UserLoginActivity.class);
                                    PreferencesUtils.putString(mainGroup, "user_token", "");
                                    ToastUtils.showToast(mainGroup, baseModel.getMsg());
                                } else {
                                    ToastUtils.showToast(mainGroup, baseModel.getMsg());
                                }
                            } else {
                                ToastUtils.showToast(mainGroup, "获取联系电话失败");
                            }
                        }

                    }
                });
    }

    //加载地址数据成功
    private void loadRegionListSuccess(List<CityModel> modelList) {
        // A null or empty list returns early, so the pickers stay disabled.
        if (modelList == null || modelList.size() <= 0) {
            return;
        }
        optionsProvinceData = modelList;
        optionsCityData = new ArrayList<>();
        optionsCityAreaData = new ArrayList<>();
        //设置级联数据
        for (int i = 0; i < modelList.size(); i++) {//遍历省份
            // Builds one city list and one list of area lists per province, in province order, so
            // the three levels line up by index.
            List<CityModel> cityList = modelList.get(i).getChild();
            List<CityModel> cityListData = new ArrayList<>();
            List<List<CityModel>> areaList = new ArrayList<>();
            for (int c = 0; c < cityList.size(); c++) {//遍历该省份的所有城市
                cityListData.add(cityList.get(c));
                List<CityModel> areaListData = cityList.get(c).getChild();
                List<CityModel> areaListDatas = new ArrayList<>();
                // A city without areas gets one placeholder with an empty id and name. This keeps
                // every third-level list non-empty, so an area index always exists.
                if (areaListData != null && areaListData.size() > 0) {
                    for (int a = 0; a < areaListData.size(); a++) {
                        areaListDatas.add(areaListData.get(a));
                    }
                } else {
                    CityModel areaModel = new CityModel();
                    areaModel.setId("");
                    areaModel.setName("");
                    areaListDatas.add(areaModel);
                }
                areaList.add(areaListDatas);
            }
            optionsCityAreaData.add(areaList);
            optionsCityData.add(cityListData);
        }
    }

    //点击货源类型item
    public void setGoodsType(String hwType) {
        // Public so the activity's type overlay can hand over the picked type; it also hides that
        // overlay.
        this.hwType = hwType;
        ((FindCarActivity) mainGroup).selectGoodsTypeRl.setVisibility(View.GONE);
        goodsTypeTv.setText(this.hwType);
    }

    //创建PopupWindow
    private void getPopWindowView() {
        // Does nothing if a popup already exists, so repeated calls never open two.
        if (popupWindow != null) {
            return;
        }
        // Size is 60 dp wide by 80 dp high, converted to pixels for the screen density.
        int popupHeight = ScreenUtils.dip2px(mainGroup, 80);
        View view = mainGroup.getLayoutInflater().inflate(R.layout.goods_unit_popup_window_view, null, false);
        int popupWidth = ScreenUtils.dip2px(mainGroup, 60);
        popupWindow = new PopupWindow(view, popupWidth, popupHeight, true);
        // Anchored directly below the unit label with no offset.
        popupWindow.showAsDropDown(goodsWeightUnitTv, 0, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        //PopopwWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resets the field on any dismiss, including an outside touch, so the next tap on
                // the unit label creates a fresh popup.
                popupWindow = null;
            }
        });
        //点击item
        TextView dunTv = view.findViewById(R.id.dun);
        TextView koTv = view.findViewById(R.id.ko);
        dunTv.setOnClickListener(this);
        koTv.setOnClickListener(this);
    }

    private void hidepopupWindowView() {
        // Clears the field itself as well, so onClick's null check shows no popup open.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    private void clearAllData() {
        // Resets the form after a successful publish. weightUnit, the unit label, the phone
        // selections and areaStartDetail and areaEndDetail are left as they are and carry over to
        // the next listing.
        originLocationTv.setText("");
        areaStartDetailEt.setText("");
        destinationTv.setText("");
        areaEndDetailEt.setText("");
        goodsTypeTv.setText("");
        goodsNameEt.setText("");
        goodsWeightEt.setText("");
        goodsVolumeEt.setText("");
        carRequireTv.setText("");
        carTimeTv.setText("");
        markEt.setText("");

        areaStart = "";
        areaEnd = "";
        hwType = "";
        hwName = "";
        weight = "";
        tiji = "";
        cartype = "";
        carlen = "";
        carnum = "";
        zctime = "";
        remark = "";

        // Reset indices make every picker reopen on its first entry.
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
     * 发布卡片
     */
    private void requestUserPushCard() {
        // Text inputs are read again on each attempt; hwType comes from the label, so it shows
        // what setGoodsType last set.
        areaStartDetail = areaStartDetailEt.getText().toString().trim();
        areaEndDetail = areaEndDetailEt.getText().toString().trim();
        hwName = goodsNameEt.getText().toString().trim();
        hwType = goodsTypeTv.getText().toString().trim();
        weight = goodsWeightEt.getText().toString().trim();
        tiji = goodsVolumeEt.getText().toString().trim();
        zctime = carTimeTv.getText().toString().trim();
        remark = markEt.getText().toString().trim();
        // Checks run in order: origin, destination, goods type, weight, profile phones, then
        // chosen phone. The first failing check shows its toast and stops, so only one problem is
        // reported per tap.
        if (StringUtils.isEmpty(areaStart)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_origin_location);
            return;
        }
        if (StringUtils.isEmpty(areaEnd)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_destination);
            return;
        }
        if (StringUtils.isEmpty(hwType)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_goods_type);
            return;
        }
        if (StringUtils.isEmpty(weight)) {
            ToastUtils.showToast(mainGroup, R.string.please_select_goods_weight);
            return;
        }
        // Also covers a getPhone request that failed or has not returned yet.
        if (phoneModel == null) {
            ToastUtils.showToast(mainGroup, "请到个人中心补全信息");
            return;
        }
        if (StringUtils.isEmpty(phoneModel.getPhone()) && StringUtils.isEmpty(phoneModel.getPhone2())) {
            ToastUtils.showToast(mainGroup, "请到个人中心补全信息");
            return;
        }
        // The profile has at least one number, but both are deselected.
        if (StringUtils.isEmpty(phone) && StringUtils.isEmpty(phone2)) {
            ToastUtils.showToast(mainGroup, "至少选择一个联系电话");
            return;
        }
        showProgressDialog("");
        postFormBuilder = OkHttpUtils.post()
                .url("https://api.logistics.example/wuliuhome/userPushCard")
                .addHeader("Cookie", PreferencesUtils.getString(mainGroup, "user_token"));
        // Each optional value is added only when non-empty, so blank fields are left out of the
        // request instead of being sent as empty strings.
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
        if (!StringUtils.isEmpty(hwType)) {
            postFormBuilder.addParams("hw_type", hwType);
        }
        if (!StringUtils.isEmpty(hwName)) {
            postFormBuilder.addParams("hw_name", hwName);
        }
        if (!StringUtils.isEmpty(weight)) {
            postFormBuilder.addParams("weight", weight);
        }
        // A missing unit defaults to the ton string, so weight_unit is always sent.
        if (!StringUtils.isEmpty(weightUnit)) {
            postFormBuilder.addParams("weight_unit", weightUnit);
        } else {
            postFormBuilder.addParams("weight_unit", mainGroup.getString(R.string.ton));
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
        if (!StringUtils.isEmpty(zctime)) {
            postFormBuilder.addParams("zctime", zctime);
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
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                cancelProgressDialog();
                ToastUtils.showToast(mainGroup, "发布失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // The progress dialog is closed before parsing, so it also closes when the body is
                // empty.
                cancelProgressDialog();
                Log.e("responses", "PublicGoodsSourcesFragment  USER_PUSH_CARD" + response);
                if (!StringUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    // Parsed without a data type, since only the status and message are read.
                    BaseModel baseModel = gson.fromJson(response.toString(), new TypeToken<BaseModel>() {
                    }.getType());
                    // Status 0 clears the form, shows the success dialog and asks the "my sent" list
                    // to refresh; any other status shows the server's message.
                    if (baseModel != null && baseModel.getStatus() == 0) {
                        //清除所有数据
                        clearAllData();
                        //显示成功
                        publicSuccessDialog();
                        //刷新
                        RefreshUtils.refreshFindCarMySendFragment();
                    } else if (baseModel != null) {
                        ToastUtils.showToast(mainGroup, baseModel.getMsg());
                    }
                }
            }
        });
    }

    //操作成功弹框
    private void publicSuccessDialog() {
        // The custom view is inflated first so its yes button can be wired after show; tapping it
        // only closes the dialog.
        View view = View.inflate(mainGroup, R.layout.dialog_public_success_layout, null);
        publicSuccessDialog = new MaterialDialog.Builder(mainGroup)
                .customView(view, false)
                .show();
        TextView yesTv = view.findViewById(R.id.yes);
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicSuccessDialog.dismiss();
            }
        });
    }
}
