/*
 * Lets the user pick a province and city from a bundled area list, then fetches the area managers
 * for that city and shows them in a two-column grid. getCityList reads area.json at startup, and
 * loadRegionListSuccess turns it into the parallel province and city lists the picker needs.
 * Confirming the picker stores cityid, which the search button posts as "area". A popup from the
 * title menu offers writing an order or viewing orders, and both choices are gated on a stored
 * user token. The popup's lifetime is tracked through popupWindow, which is nulled on dismiss so
 * the next menu tap builds a fresh one.
 */
package evvolin.com.aause.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview2.OptionsPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.activitys.UserLoginActivity;
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.AreaManagerModel;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.ScreenUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import evvolin.com.R;
import evvolin.com.aause.adapters.FaHuoAdapter;
import evvolin.com.utils.OkHttpUtils;

import okhttp3.Call;

public class FaHuoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "FaHuoActivity";
    private RecyclerView recyclerView;
    private FaHuoAdapter adapter;
    private List<AreaManagerModel> datas;
    private TextView search_bar_tv;
    private TextView dizhi;
    private TextView tishi;
    private TextView item_search;
    /**
     * Id of the selected city. It stays null until the first picker confirmation, and the search
     * refuses to run while it is empty.
     */
    private String cityid;
    /**
     * Reused across searches; only the "area" key is ever put, so each search overwrites the
     * previous value.
     */
    public Map<String, String> params = new HashMap<>();
    private List<CityModel> cityModelList = new ArrayList<>();

    private OptionsPickerView pvOptions;
    private List<CityModel> optionsProvinceData;//省
    /**
     * Index-aligned with optionsProvinceData: optionsCityData.get(i) holds the cities of province
     * i. optionsCityAreaData is indexed [province][city] in the same way.
     */
    private List<List<CityModel>> optionsCityData;//市
    private List<List<List<CityModel>>> optionsCityAreaData;//县
    /**
     * Last confirmed picker positions, both 0 at first. They are passed back in so the picker
     * reopens at the previous choice.
     */
    private int selectedOriginLocationProvince, selectedOriginLocationCity;
    private CityModel selectedOriginLocationProvinceModel,selectedOriginLocationCityModel;
    private ImageView iv_add;
    /**
     * Non-null only from creation until dismissal.
     */
    private PopupWindow popupWindow;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fh_main);

        initTitle();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        search_bar_tv = (TextView) findViewById(R.id.search_bar_tv);
        item_search = (TextView) findViewById(R.id.item_search);
        dizhi = (TextView) findViewById(R.id.dizhi);
        tishi = (TextView) findViewById(R.id.tishi);
        item_search.setOnClickListener(this);
        search_bar_tv.setOnClickListener(this);
        // datas is still null here; the grid only gets rows from the first successful search
        // response.
        adapter = new FaHuoAdapter(FaHuoActivity.this, null, datas);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        // The area list is read on the main thread during onCreate, before any picker tap. If
        // reading or parsing fails, the picker lists stay null and the picker never opens.
        getCityList();
    }

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.title_tv);
        titleTv.setText(R.string.btn_fahuo);
        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_add = (ImageView) findViewById(R.id.title_menu);
        iv_add.setImageResource(R.mipmap.fenlei);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu icon toggles the popup: a tap while it is showing dismisses it, and
                // otherwise a new one is built.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    getPopWindowView();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_bar_tv:
                // Reopens the picker at the remembered positions with an empty title.
                showPickerView(selectedOriginLocationProvince, selectedOriginLocationCity, "");
                break;
            case R.id.item_search:
                if (StringUtils.isEmpty(cityid)) {
                    Toast.makeText(this, R.string.edit_addres, Toast.LENGTH_SHORT).show();
                } else {
                    params.put("area", String.valueOf(cityid));
                    Log.i(TAG, "请求area-------" + cityid);
                    OkHttpUtils.post()
                            .url("https://logistics.example/wuliuhome/get_wladmin")
                            .params(params)
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int i) {
                                    Log.i(TAG, "请求失败e-------" + e);
                                }

                                @Override
                                public void onResponse(String response, int i) {
                                    Log.i(TAG, "请求成功response-------" + response);
                                    if (!StringUtils.isEmpty(response)) {
                                        Gson gson = new Gson();
                                        BaseModel<ArrayList<AreaManagerModel>> model = gson.fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<AreaManagerModel>>>() {
                                        }.getType());

                                        if (model != null) {
                                            // Status 0 with a non-null list is handed to
                                            // adapter.addData(1, datas). A null list or a non-zero
                                            // status toasts the server message. An empty body or
                                            // an unparsable model does nothing, and onError only
                                            // logs.
                                            if (model.getStatus() == 0) {
                                                datas = model.getData();

                                                if (datas != null) {
                                                    adapter.addData(1, datas);
                                                } else {
                                                    ToastUtils.showToast(FaHuoActivity.this, model.getMsg());
                                                }
                                            } else {
                                                ToastUtils.showToast(FaHuoActivity.this, model.getMsg());
                                            }
                                        }
                                    }
                                }
                            });
                }
                break;
            case R.id.my_order_tv:
                // Dismissing first fires the dismiss listener, which nulls popupWindow before
                // navigation.
                popupWindow.dismiss();
                // Both menu items need a non-empty stored user_token. Without one they open the
                // login screen with "from" set to "FaHuoActivity".
                if (!StringUtils.isEmpty(PreferencesUtils.getString(FaHuoActivity.this, "user_token", ""))) {
                    startActivity(new Intent(this,FaHuoMyOrder1Activity.class));
                } else {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("from", "FaHuoActivity");
                    startActivity(intent);
                }
                break;
            case R.id.write_order_tv:
                popupWindow.dismiss();
                if (!StringUtils.isEmpty(PreferencesUtils.getString(FaHuoActivity.this, "user_token", ""))) {
                    Intent intent = new Intent(this, WriteOrderActivity.class);
                    intent.putExtra("from", "user");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    intent.putExtra("from", "FaHuoActivity");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 选择地址
     */
    private void showPickerView(int provincePosition, int cityPosition, String areaPosition) {// 弹出选择器

        //条件选择器初始化
        if (optionsProvinceData != null && optionsProvinceData.size() > 0 && optionsCityData != null && optionsCityData.size() > 0) {
            // A new picker is built on every open, and only when both province and city lists are
            // loaded; otherwise the tap does nothing.
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    selectedOriginLocationProvinceModel = optionsProvinceData.get(options1);
                    // option2 indexes the city list of the chosen province, which relies on
                    // optionsCityData being aligned with optionsProvinceData.
                    selectedOriginLocationCityModel = optionsCityData.get(options1).get(option2);
                    selectedOriginLocationProvince = options1;
                    selectedOriginLocationCity = option2;
                    // When the city name equals the province name it is shown once. For example,
                    // province "A" with city "A" gives "A", while province "A" with city "B" gives
                    // "AB".
                    if (selectedOriginLocationProvinceModel.getPickerViewText().equals(selectedOriginLocationCityModel.getPickerViewText())) {
                        search_bar_tv.setText(selectedOriginLocationProvinceModel.getPickerViewText());
                        dizhi.setText(selectedOriginLocationProvinceModel.getPickerViewText());
                    } else {
                        search_bar_tv.setText(selectedOriginLocationProvinceModel.getPickerViewText() + selectedOriginLocationCityModel.getPickerViewText());
                        dizhi.setText(selectedOriginLocationProvinceModel.getPickerViewText() + selectedOriginLocationCityModel.getPickerViewText());
                    }
                    // The id comes from the city level; the third, area level is never read here.
                    cityid = selectedOriginLocationCityModel.getId();
                }
            }).setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText(areaPosition)//标题
                    .setSubCalSize(14)//确定和取消文字大小
                    .setTitleSize(16)//标题文字大小
                    .setTitleColor(Color.parseColor("#666666"))//标题文字颜色
                    .setSubmitColor(Color.parseColor("#666666"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#666666"))//取消按钮文字颜色


                    .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色
                    .setTitleBgColor(Color.parseColor("#f5f5f5"))//标题背景颜色


                    .setSelectOptions(provincePosition, cityPosition, 0)
                    .setCyclic(false, false, false)
                    .setContentTextSize(16)//滚轮文字大小
                    .setDividerColor(Color.parseColor("#58C0D5"))//设置分割线的颜色
                    .setOutSideCancelable(true)//点击外部dismiss default true
                    .isDialog(false)//是否显示为对话框样式
                    .build();

            pvOptions.setPicker(optionsProvinceData, optionsCityData, null);//省市两级选择
            pvOptions.show();
        }
    }

    private void getPopWindowView() {
        // Only one popup exists at a time; this guard returns until onDismiss clears the field.
        if (popupWindow != null) {
            return;
        }
        // Both width and height are 100 dp, converted to pixels for the screen density.
        int popupWindowHeight = ScreenUtils.dip2px(this, 100);
        View view = getLayoutInflater().inflate(R.layout.send_goods_popup_window_view, null, false);
        int popupWindowWidth = ScreenUtils.dip2px(this, 100);
        // The popup is focusable, and with outside touch enabled a tap outside it dismisses it.
        popupWindow = new PopupWindow(view, popupWindowWidth, popupWindowHeight, true);
        int xoff = ScreenUtils.dip2px(this, -15);
        int yoff = ScreenUtils.dip2px(this, -80);
        popupWindow.showAsDropDown(iv_add, yoff, 0);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Nulling the field on dismiss is what lets the toggle in initTitle and the guard above
        // build a new popup next time.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow = null;
            }
        });
        final TextView write_order_tv = (TextView) view.findViewById(R.id.write_order_tv);
        final TextView my_order_tv = (TextView) view.findViewById(R.id.my_order_tv);

        // Both menu items are routed to this activity's onClick, which handles write_order_tv and
        // my_order_tv.
        write_order_tv.setOnClickListener(this);
        my_order_tv.setOnClickListener(this);

    }

    /**
     * Reads the whole asset into one string with line breaks dropped, which is harmless for JSON.
     * It parses the string into a province list whose children are cities and whose grandchildren
     * are areas. On IOException the trace is printed and the picker lists remain null.
     */
    private void getCityList() {
        AssetManager assets = getAssets();

        // The reader uses the platform default charset, and the stream is closed on both paths.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open("area.json")))) {
            String str;
            StringBuffer buffer = new StringBuffer();
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }

            if (!StringUtils.isEmpty(buffer.toString())) {
                Gson gson = new Gson();
                cityModelList = gson.fromJson(buffer.toString(), new TypeToken<ArrayList<CityModel>>() {
                }.getType());
                loadRegionListSuccess(cityModelList);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the tree into per-level lists. For example, province P0 with cities C0 and C1 gives
     * optionsCityData [[C0, C1]] and optionsCityAreaData [[areas of C0, areas of C1]]. Null or
     * empty input leaves the previous lists untouched.
     */
    private void loadRegionListSuccess(List<CityModel> data) {//处理区域

        if (data != null && data.size() > 0) {
            this.optionsProvinceData = data;
            this.optionsCityData = new ArrayList<>();
            this.optionsCityAreaData = new ArrayList<>();

            for (int i = 0; i < data.size(); i++) {//遍历省份
                CityModel provinceModel = data.get(i);
                List<CityModel> cityArray = provinceModel.getChild();
                List<CityModel> C_A_Data = new ArrayList<>();
                List<List<CityModel>> P_C_Data = new ArrayList<>();

                for (int c = 0; c < cityArray.size(); c++) {//遍历该省份的所有城市
                    CityModel cityModel = cityArray.get(c);
                    List<CityModel> areaArray = cityModel.getChild();
                    List<CityModel> areaData = new ArrayList<>();
                    C_A_Data.add(cityArray.get(c));

                    // A city without areas gets one placeholder with empty id and name, so every
                    // city slot has at least one area entry and indices stay aligned.
                    if (areaArray != null && areaArray.size() > 0) {
                        for (int a = 0; a < areaArray.size(); a++) {//该城市对应地区所有数据
                            CityModel areaModel = areaArray.get(a);
                            areaData.add(areaModel);
                        }
                    } else {//添加一个空数据
                        CityModel areaModel = new CityModel();
                        areaModel.setId("");
                        areaModel.setName("");
                        areaData.add(areaModel);
                    }
                    P_C_Data.add(areaData);
                }
                // Both lists get exactly one entry per province, in the same order as data.
                this.optionsCityAreaData.add(P_C_Data);
                this.optionsCityData.add(C_A_Data);
            }
        }
    }
}
