/*
 * Shows three fragments in a ViewPager under a three-tab strip, and builds lookup data that other
 * code can read through public fields. initView must run before initEvent, because initEvent
 * attaches listeners to the views and pager that initView looks up. setData fills car-type and
 * car-length lists from string-array resources, then builds a three-level region tree from a
 * bundled JSON asset. All taps go through onClick, which first closes any open popup in the
 * stacked SearchGoodsFragment. The title menu opens a small popup whose two entries also report
 * back to onClick.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.FindGoodsRecordFragment;
import com.evvolin.findCarAndGoods.fragment.PublicCarSourcesFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsFragment;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.utils.ScreenUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FindGoodsActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backIv;
    private ImageView menu;
    private TextView titleTv;
    private TextView searchGoodsTv;
    private TextView publicCarSourcesTv;
    private TextView myRecordTv;
    private ViewPager viewPager;
    /**
     * Pages in display order: the list index is the ViewPager position and the tab index 0, 1 or 2
     * that onClick and onPageSelected use.
     */
    private List<BaseFragment> fragmentList;

    public BaseFragment searchGoodsFragment;
    public BaseFragment publicCarSourcesFragment;
    public BaseFragment findGoodsRecordFragment;

    private FragmentStatePagerAdapter adapter;
    private PopupWindow popupWindow;

    public List<String> cartypeList;
    /**
     * Index-aligned with cartypeList, so carlenList.get(i) holds the length options for the car
     * type cartypeList.get(i).
     */
    public List<List<String>> carlenList;

    public String[] cartypeStr;
    public String[] carLenArr;
    public String[] mianbaoCarLenArr;
    public String[] renliCarLenArr;

    /**
     * The three region lists are index-aligned: optionsCityData.get(p) holds the cities of
     * province p, and optionsCityAreaData.get(p).get(c) holds the areas of city c. They stay null
     * unless loadRegionListSuccess receives a non-empty list.
     */
    public List<CityModel> optionsProvinceData;
    public List<List<CityModel>> optionsCityData;
    public List<List<List<CityModel>>> optionsCityAreaData;
    public List<List<List<String>>> carnumList;

    /**
     * Replaced by the parsed asset list in getCityList; it stays empty if the asset cannot be read
     * or is blank.
     */
    private List<CityModel> cityModelList = new ArrayList<>();

    @Override
    protected int initLayoutId() {
        // Fresco has to be initialized before any of its drawee views are created, so it is done
        // here alongside returning the layout id.
        Fresco.initialize(this);
        return R.layout.activity_find_goods;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);

        backIv = findViewById(R.id.back_iv);
        menu = findViewById(R.id.title_menu);

        searchGoodsTv = findViewById(R.id.search_goods_tv);
        publicCarSourcesTv = findViewById(R.id.public_car_sources_tv);
        myRecordTv = findViewById(R.id.my_record_tv);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        searchGoodsFragment = new SearchGoodsFragment();
        publicCarSourcesFragment = new PublicCarSourcesFragment();
        findGoodsRecordFragment = new FindGoodsRecordFragment();

        fragmentList = new ArrayList<BaseFragment>();

        fragmentList.add(searchGoodsFragment);
        fragmentList.add(publicCarSourcesFragment);
        fragmentList.add(findGoodsRecordFragment);

        // The adapter serves the instances already built in fragmentList rather than creating new
        // fragments per position.
        adapter = new FindingCategoryAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        titleTv.setText(R.string.find_goods);
    }

    /**
     * Index of the highlighted tab, from 0 to 2. Tab taps set it, and so do swipes through
     * onPageSelected.
     */
    private int currentPager = 0;

    @Override
    protected void initEvent() {
        searchGoodsTv.setOnClickListener(this);
        publicCarSourcesTv.setOnClickListener(this);
        myRecordTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        menu.setOnClickListener(this);

        // With three pages, a limit of 2 keeps both other pages alive from any position, so
        // switching tabs does not destroy and recreate fragment views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Restyles the tab strip when the user swipes, so the highlight matches the page.
                // The styling for each index is the same as in the matching onClick branch.
                currentPager = i;
                if (currentPager == 0) {
                    currentPager = 0;
                    searchGoodsTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_left_bottom));
                    searchGoodsTv.setTextColor(getResources().getColor(R.color.white));
                    publicCarSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                    publicCarSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                    myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                    myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                } else if (currentPager == 1) {
                    currentPager = 1;
                    searchGoodsTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));
                    publicCarSourcesTv.setBackground(getResources().getDrawable(R.color.color_primary));
                    publicCarSourcesTv.setTextColor(getResources().getColor(R.color.white));
                    myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                    myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                } else if (currentPager == 2) {
                    currentPager = 2;
                    searchGoodsTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));
                    publicCarSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                    publicCarSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                    myRecordTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_right_bottom));
                    myRecordTv.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    protected void setData() {
        cartypeList = new ArrayList<>();
        carlenList = new ArrayList<>();
        // The four arrays are read fresh from resources each time setData runs.
        cartypeStr = getResources().getStringArray(R.array.car_type_arr);
        mianbaoCarLenArr = getResources().getStringArray(R.array.mianbao_car_len_arr);
        carLenArr = getResources().getStringArray(R.array.car_len_arr);
        renliCarLenArr = getResources().getStringArray(R.array.renli_car_len_arr);

        for (int i = 0; i < cartypeStr.length; i++) {
            cartypeList.add(cartypeStr[i]);
        }

        // Builds one length list per car type, so carlenList ends up the same size as cartypeList.
        for (int i = 0; i < cartypeList.size(); i++) {
            List<String> list = new ArrayList<>();
            // Chooses the length array by exact string match. "人力三轮" gets renliCarLenArr, "面包车"
            // gets mianbaoCarLenArr, and every other type gets carLenArr. For types ["面包车", "X"]
            // the result is [mianbao lengths, carLenArr lengths].
            if (cartypeList.get(i).equals("人力三轮")) {
                for (int j = 0; j < renliCarLenArr.length; j++) {
                    list.add(renliCarLenArr[j]);
                }
            } else if (cartypeList.get(i).equals("面包车")) {
                for (int j = 0; j < mianbaoCarLenArr.length; j++) {
                    list.add(mianbaoCarLenArr[j]);
                }
            } else {
                for (int j = 0; j < carLenArr.length; j++) {
                    list.add(carLenArr[j]);
                }
            }
            carlenList.add(list);
        }

        // Runs synchronously, so the region lists are built before setData returns.
        getCityList();
    }

    @Override
    public void onClick(View v) {
        // Looks up the search fragment from the app's fragment stack. If that fragment has a
        // non-null popupWindow, most taps below only dismiss it and do nothing else.
        SearchGoodsFragment fragment = (SearchGoodsFragment) AppFragmentManager.getAppManager().getStrackFragment(SearchGoodsFragment.class);
        switch (v.getId()) {
            case R.id.back_iv: {
                // While the fragment's popup is open, back closes the popup; otherwise back
                // finishes the activity.
                if (fragment!=null&&fragment.popupWindow!=null){
                    fragment.popupWindow.dismiss();
                }else {
                    finish();
                }
            }
            break;
            case R.id.title_menu: {
                // The menu opens this activity's popup only when the fragment has no popup open.
                if (fragment!=null&&fragment.popupWindow!=null){
                    fragment.popupWindow.dismiss();
                }else {
                    getPopWindowView();
                }
            }
            break;
            case R.id.search_goods_tv: {
                // setCurrentItem fires onPageSelected only when the page actually changes, so the
                // tabs are restyled directly here as well. That keeps the styling right when the
                // current tab is tapped again.
                currentPager = 0;
                viewPager.setCurrentItem(currentPager);
                searchGoodsTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_left_bottom));
                searchGoodsTv.setTextColor(getResources().getColor(R.color.white));
                publicCarSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                publicCarSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
            }
            break;
            case R.id.public_car_sources_tv: {
                // Same dismiss-first rule as the back and menu taps, then selects page 1 and
                // styles its tab as the active one.
                if (fragment!=null&&fragment.popupWindow!=null){
                    fragment.popupWindow.dismiss();
                }else {
                    currentPager = 1;
                    viewPager.setCurrentItem(currentPager);
                    searchGoodsTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));

                    publicCarSourcesTv.setBackground(getResources().getDrawable(R.color.color_primary));
                    publicCarSourcesTv.setTextColor(getResources().getColor(R.color.white));

                    myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                    myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                }
            }
            break;
            case R.id.my_record_tv: {
                // Same dismiss-first rule, then selects page 2 and styles the right-hand tab as
                // active.
                if (fragment!=null&&fragment.popupWindow!=null){
                    fragment.popupWindow.dismiss();
                }else {
                    currentPager = 2;
                    viewPager.setCurrentItem(currentPager);
                    searchGoodsTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchGoodsTv.setTextColor(getResources().getColor(R.color.gray_3));

                    publicCarSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                    publicCarSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));

                    myRecordTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_right_bottom));
                    myRecordTv.setTextColor(getResources().getColor(R.color.white));
                }
            }
            break;
            // These two ids belong to views inside this activity's popup, wired up in
            // getPopWindowView, so popupWindow is set when they fire. Dismissing it also resets
            // the field to null through the dismiss listener.
            case R.id.person_info_tv: {
                popupWindow.dismiss();
                openActivity(DriverInfoActivity.class);
            }
            break;
            case R.id.user_protocol_tv: {
                popupWindow.dismiss();
                openActivity(DriverProtocolActivity.class);
            }
            break;
        }
    }

    private void getPopWindowView() {
        // Prevents a second popup while one is showing; the dismiss listener clears the field so
        // the next tap can build a new one.
        if (popupWindow != null) {
            return;
        }
        // The popup is 100 dp by 100 dp, converted to pixels for the current screen density.
        int popupWindowHeight = ScreenUtils.dip2px(this, 100);
        View popupView = getLayoutInflater().inflate(R.layout.find_goods_popup_window_view, null, false);
        int popupWindowWidth = ScreenUtils.dip2px(this, 100);
        popupWindow = new PopupWindow(popupView, popupWindowWidth, popupWindowHeight, true);


        int constellationViewHeight = ScreenUtils.dip2px(this, -15);
        int constellationViewWidth = ScreenUtils.dip2px(this, -80);

        // Anchors the popup under the menu icon, shifted 80 dp to the left, with no vertical
        // offset.
        popupWindow.showAsDropDown(menu, constellationViewWidth, 0);
        popupWindow.setOutsideTouchable(true);
        // Being focusable and touchable outside lets the popup close on an outside tap or back
        // press, and either way the dismiss listener runs.
        popupWindow.setFocusable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent_44));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting to null is what lets getPopWindowView create a new popup the next time
                // it is called.
                popupWindow = null;
            }
        });

        TextView personInfoTv = (TextView) popupView.findViewById(R.id.person_info_tv);
        TextView userProtocolTv = (TextView) popupView.findViewById(R.id.user_protocol_tv);

        // Taps on the popup entries are handled by this activity's onClick, under the
        // person_info_tv and user_protocol_tv cases.
        personInfoTv.setOnClickListener(this);
        userProtocolTv.setOnClickListener(this);
    }

    /**
     * 加载行政区域选择数据
     */
    private void getCityList() {
        AssetManager assetManager = getAssets();
        // Try-with-resources closes the reader even when reading fails. An IOException is only
        // printed, which leaves the region lists unset.
        try (BufferedReader br = new BufferedReader(new InputStreamReader(assetManager.open("area_jjxc.json")))) {
            StringBuffer sb = new StringBuffer();
            String line = "";
            // Lines are joined without separators, which is harmless for JSON because line breaks
            // there are only whitespace.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            // Parsing and tree building are skipped when the asset is empty, so the region lists
            // stay null.
            if (!StringUtils.isEmpty(sb.toString())) {
                cityModelList = new Gson().fromJson(sb.toString(), new TypeToken<ArrayList<CityModel>>() {
                }.getType());
                loadRegionListSuccess(cityModelList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void loadRegionListSuccess(List<CityModel> cityModelList) {
        // A null or empty province list leaves all three region lists untouched.
        if (cityModelList == null || cityModelList.size() <= 0)
            return;

        optionsProvinceData = cityModelList;
        optionsCityData = new ArrayList<>();
        optionsCityAreaData = new ArrayList<>();
        List<CityModel> cityOptions = null;
        List<CityModel> areaOptionsOfCity = null;

        List<List<CityModel>> areaOptions = null;
        List<CityModel> cityList = null;
        // For example, a province with cities [A, B], where A has areas [a1, a2] and B has none,
        // gives cityOptions [不限, A, B] and areaOptions [null, [不限, a1, a2], [blank]]. Each
        // province's getChild() list is used directly, and a province with no cities gets empty
        // lists with no 不限 entry.
        for (int i = 0; i < cityModelList.size(); i++) {
            cityList = cityModelList.get(i).getChild();
            cityOptions = new ArrayList<>();
            areaOptions = new ArrayList<>();
            for (int c = 0; c < cityList.size(); c++) {
                List<CityModel> areaList = cityList.get(c).getChild();
                areaOptionsOfCity = new ArrayList<>();
                // Before the first city, adds a 不限 entry that carries the province's id, so
                // choosing it stands for the whole province.
                if (c == 0) {
                    CityModel cityModel = new CityModel();
                    cityModel.setId(cityModelList.get(i).getId());
                    cityModel.setName("不限");
                    cityOptions.add(cityModel);
                    // A null placeholder keeps areaOptions aligned with cityOptions, so index k in
                    // both refers to the same entry.
                    areaOptions.add(null);
                }
                cityOptions.add(cityList.get(c));
                if (areaList != null && areaList.size() > 0) {
                    for (int a = 0; a < areaList.size(); a++) {
                        // Before the first area, adds a 不限 entry that carries the city's id, so
                        // choosing it stands for the whole city.
                        if (a == 0) {
                            CityModel qu = new CityModel();
                            qu.setId(cityList.get(c).getId());
                            qu.setName("不限");
                            areaOptionsOfCity.add(qu);
                        }
                        areaOptionsOfCity.add(areaList.get(a));
                    }
                } else {
                    // A city without areas still gets a one-element list holding an entry with
                    // blank id and name, so its area list is never empty.
                    CityModel qu = new CityModel();
                    qu.setId("");
                    qu.setName("");
                    areaOptionsOfCity.add(qu);
                }
                areaOptions.add(areaOptionsOfCity);
            }
            optionsCityAreaData.add(areaOptions);
            optionsCityData.add(cityOptions);
        }
    }

    class FindingCategoryAdapter extends FragmentStatePagerAdapter {
        LinkedHashMap<Integer, Fragment> mFragmentCache = new LinkedHashMap<>();

        public FindingCategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the pre-built fragment at this position; the cache map is written but never
            // used to choose the result.
            Fragment fragment = mFragmentCache.containsKey(position) ? mFragmentCache.get(position) : null;
            mFragmentCache.put(position, fragment);
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // Always 3 here, because initView adds exactly three fragments.
            return fragmentList.size();
        }
    }
}
