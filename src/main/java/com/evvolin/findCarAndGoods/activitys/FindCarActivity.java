/*
 * Hosts three fragment pages in a ViewPager with matching tab labels, and loads option data that
 * it exposes in public fields. The tab styling is set in two places: in onClick when a tab is
 * tapped, and in the page-change listener when the user swipes. setData reads the user token, the
 * goods types, and the car types with their length options. It then calls getCityList, which
 * parses a bundled JSON asset into three index-aligned province/city/area lists. currentPager
 * holds the shared page index, 0 to 2.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.GoodsTypeAdapter;
import com.evvolin.findCarAndGoods.base.AppFragmentManager;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.FindCarRecordFragment;
import com.evvolin.findCarAndGoods.fragment.PublicGoodsSourcesFragment;
import com.evvolin.findCarAndGoods.fragment.SearchCarFragment;
import com.evvolin.findCarAndGoods.model.CityModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FindCarActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIv;
    private TextView searchCarTv;
    private TextView publicGoodsSourcesTv;
    private TextView myRecordTv;
    private ViewPager viewPager;
    private List<BaseFragment> fragmentList;
    private FragmentStatePagerAdapter adapter;
    /**
     * Index of the shown page, 0 to 2, in the order the fragments are added in initView. Both the
     * page listener and onClick write it.
     */
    public int currentPager = 0;
    /**
     * The token stored under "user_token" in preferences. It stays empty until setData runs.
     */
    public String cooks = "";
    private List<CityModel> cityModelList = new ArrayList<>();
    /**
     * One list of length options per car type, at the same index as the type in cartypeList.
     */
    public List<List<String>> carlenList;
    public String[] cartypeStr;
    public List<String> cartypeList;
    public String[] carLenArr;
    public String[] carlenStr;
    public String[] mianbaoCarLenArr;
    public String[] renliCarLenArr;
    /**
     * Province level of the picker data. It stays null if the area asset is empty, missing or
     * unreadable.
     */
    public List<CityModel> optionsProvinceData;
    /**
     * City lists, one per province. Each non-empty list starts with a 不限 entry.
     */
    public List<List<CityModel>> optionsCityData;
    /**
     * Area lists, aligned with optionsCityData by both indices. Index 0 is null, matching the 不限
     * city.
     */
    public List<List<List<CityModel>>> optionsCityAreaData;
    public List<List<List<String>>> carnumList;
    public BaseFragment searchCarFragment;
    public BaseFragment publicGoodsSourcesFragment;
    public BaseFragment findCarRecordFragment;
    private GoodsTypeAdapter goodsTypeAdapter;
    private String[] goodsTypeArr;
    private SuperRecyclerView superSrv;
    private List<String> goodsTypeList = new ArrayList<String>();
    public RelativeLayout selectGoodsTypeRl;

    @Override
    protected int initLayoutId() {
        Fresco.initialize(this);
        return R.layout.activity_find_car;
    }

    @Override
    protected void initView() {
        titleTv = (TextView) findViewById(R.id.title_tv);
        backIv = (ImageView) findViewById(R.id.back_iv);
        searchCarTv = (TextView) findViewById(R.id.search_car_tv);
        publicGoodsSourcesTv = (TextView) findViewById(R.id.public_goods_sources_tv);
        myRecordTv = (TextView) findViewById(R.id.my_record_tv);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        selectGoodsTypeRl = (RelativeLayout) findViewById(R.id.select_goods_type_rl);
        superSrv = (SuperRecyclerView) findViewById(R.id.super_srv);

        // The order these fragments are added sets the page indices 0, 1 and 2 that currentPager,
        // the page listener and onClick rely on.
        searchCarFragment = new SearchCarFragment();
        publicGoodsSourcesFragment = new PublicGoodsSourcesFragment();
        findCarRecordFragment = new FindCarRecordFragment();
        fragmentList = new ArrayList<>();
        fragmentList.add(searchCarFragment);
        fragmentList.add(publicGoodsSourcesFragment);
        fragmentList.add(findCarRecordFragment);

        adapter = new FindingCategoryAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Shows the goods types in a three-column grid.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        superSrv.setLayoutManager(manager);
        // The adapter gets goodsTypeList while that list is still empty. setData appends the goods
        // types to this same field later.
        goodsTypeAdapter = new GoodsTypeAdapter(this, publicGoodsSourcesFragment, goodsTypeList);
        superSrv.setAdapter(goodsTypeAdapter);
        viewPager.setCurrentItem(currentPager);
        titleTv.setText(R.string.find_car);
    }

    @Override
    protected void initEvent() {
        searchCarTv.setOnClickListener(this);
        publicGoodsSourcesTv.setOnClickListener(this);
        myRecordTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        selectGoodsTypeRl.setOnClickListener(this);

        // A limit of 2 with three pages keeps every page held on either side of the current one,
        // so no fragment is dropped when switching tabs.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPager in step when the user swipes, not only when a tab is tapped.
                currentPager = position;
                if (currentPager == 0) {//查车
                    currentPager = 0;
                    // The selected tab gets white text on its highlight background. The other two
                    // get a transparent background and gray_3 text, the same styling onClick
                    // applies.
                    searchCarTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_left_bottom));
                    searchCarTv.setTextColor(getResources().getColor(R.color.white));
                    publicGoodsSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                    publicGoodsSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                    myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                    myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                } else if (currentPager == 1) {//公开货源
                    currentPager = 1;
                    searchCarTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                    publicGoodsSourcesTv.setBackground(getResources().getDrawable(R.color.color_primary));
                    publicGoodsSourcesTv.setTextColor(getResources().getColor(R.color.white));
                    myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                    myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                } else if (currentPager == 2) {//我的记录
                    currentPager = 2;
                    searchCarTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                    publicGoodsSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                    publicGoodsSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                    myRecordTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_right_bottom));
                    myRecordTv.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setData() {
        // The key "user_token" is read as a string into cooks.
        cooks = PreferencesUtils.getString(this, "user_token");

        // These items are appended to the list that goodsTypeAdapter already holds.
        goodsTypeArr = getResources().getStringArray(R.array.goods_type_arr);
        for (int i = 0; i < goodsTypeArr.length; i++) {
            goodsTypeList.add(goodsTypeArr[i]);
        }
        cartypeList = new ArrayList<String>();
        carlenList = new ArrayList<List<String>>();
        cartypeStr = getResources().getStringArray(R.array.car_type_arr);
        mianbaoCarLenArr = getResources().getStringArray(R.array.mianbao_car_len_arr);
        carLenArr = getResources().getStringArray(R.array.car_len_arr);
        renliCarLenArr = getResources().getStringArray(R.array.renli_car_len_arr);

        for (int i = 0; i < cartypeStr.length; i++) {
            cartypeList.add(cartypeStr[i]);
        }
        // Picks a length list by exact type text. For types [A, 面包车, B], carlenList becomes
        // [carLenArr items, mianbaoCarLenArr items, carLenArr items]. Each type gets its own fresh
        // list.
        for (int i = 0; i < cartypeList.size(); i++) {
            List<String> carList = new ArrayList<>();
            if (cartypeList.get(i).equals("人力三轮")) {
                for (int j = 0; j < renliCarLenArr.length; j++) {
                    carList.add(renliCarLenArr[j]);
                }
            } else if (cartypeList.get(i).equals("面包车")) {
                for (int j = 0; j < mianbaoCarLenArr.length; j++) {
                    carList.add(mianbaoCarLenArr[j]);
                }
            } else {
                for (int j = 0; j < carLenArr.length; j++) {
                    carList.add(carLenArr[j]);
                }
            }
            carlenList.add(carList);
        }
        // The city data is loaded last, after all the car and goods arrays are ready.
        getCityList();
    }

    @Override
    public void onClick(View v) {
        // Looks up the search fragment on the app's fragment stack. The result is null when that
        // fragment is not there, and then every popup check below is skipped.
        SearchCarFragment fragment = (SearchCarFragment) AppFragmentManager.getAppManager().getStrackFragment(SearchCarFragment.class);
        switch (v.getId()) {
            case R.id.back_iv:
                // While the search fragment holds a popup, back dismisses it instead of finishing
                // the activity.
                if (fragment != null && fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                } else {
                    this.finish();
                }

                break;
            // This tab has no popup check. It always switches to page 0 and restyles the tabs.
            case R.id.search_car_tv:
                currentPager = 0;
                viewPager.setCurrentItem(currentPager);
                searchCarTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_left_bottom));
                searchCarTv.setTextColor(getResources().getColor(R.color.white));
                publicGoodsSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                publicGoodsSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                break;
            case R.id.public_goods_sources_tv:
                // Like back, this tab first dismisses an open search popup. It only switches pages
                // when there is no popup.
                if (fragment != null && fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                } else {
                    currentPager = 1;
                    viewPager.setCurrentItem(currentPager);
                    searchCarTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                    publicGoodsSourcesTv.setBackground(getResources().getDrawable(R.color.color_primary));
                    publicGoodsSourcesTv.setTextColor(getResources().getColor(R.color.white));
                    myRecordTv.setBackground(getResources().getDrawable(R.color.transparent));
                    myRecordTv.setTextColor(getResources().getColor(R.color.gray_3));
                }
                break;
            case R.id.my_record_tv:
                // Same popup-first rule as the other tabs, here leading to page 2.
                if (fragment != null && fragment.popupWindow != null) {
                    fragment.popupWindow.dismiss();
                } else {
                    currentPager = 2;
                    viewPager.setCurrentItem(currentPager);
                    searchCarTv.setBackground(getResources().getDrawable(R.color.transparent));
                    searchCarTv.setTextColor(getResources().getColor(R.color.gray_3));
                    publicGoodsSourcesTv.setBackground(getResources().getDrawable(R.color.transparent));
                    publicGoodsSourcesTv.setTextColor(getResources().getColor(R.color.gray_3));
                    myRecordTv.setBackground(getResources().getDrawable(R.drawable.shape_trans_right_bottom));
                    myRecordTv.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.select_goods_type_rl:
                // Hides the goods type panel. Nothing in this activity shows it again.
                selectGoodsTypeRl.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Serves the three prebuilt fragments from fragmentList to the ViewPager.
     */
    class FindingCategoryAdapter extends FragmentStatePagerAdapter {
        LinkedHashMap<Integer, Fragment> mFragmentCache = new LinkedHashMap<>();

        public FindingCategoryAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = mFragmentCache.containsKey(position) ? mFragmentCache.get(position) : null;
            mFragmentCache.put(position, fragment);
            // The page returned is always the entry of fragmentList at that position, whatever the
            // cache holds.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the size of fragmentList, three after initView.
            return fragmentList.size();
        }
    }

    /**
     * 获取城市数据
     */
    private void getCityList() {
        AssetManager manager = getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(manager.open("area_jjxc.json")))) {
            // Reads the whole area asset into one string, with line breaks dropped, which JSON
            // tolerates. The reader is closed on both paths. On an IOException the stack trace is
            // printed and the picker data stays null.
            StringBuffer buffer = new StringBuffer();
            String str;
            while ((str = reader.readLine()) != null) {
                buffer.append(str);
            }
            // An empty asset skips parsing, so the option fields stay null.
            if (!StringUtils.isEmpty(buffer.toString())) {
                Gson gson = new Gson();
                // The TypeToken keeps the generic ArrayList<CityModel> type, so Gson builds
                // CityModel elements.
                cityModelList = gson.fromJson(buffer.toString(), new TypeToken<ArrayList<CityModel>>() {
                }.getType());
                loadRegionListSuccess(cityModelList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the parsed province tree into the three parallel lists a cascading picker reads. Take
     * province P (id p) with city C1 (areas a, b) and city C2 (no areas). Its city list becomes
     * [不限(p), C1, C2]. Its area list becomes [null, [不限(c1), a, b], [blank]]. A province with an
     * empty child list gets empty lists for both.
     */
    private void loadRegionListSuccess(List<CityModel> response) {
        // On a null or empty response the method returns early, and the option fields keep their
        // previous values, null on the first load.
        if (response == null || response.size() <= 0) {
            return;
        }
        optionsProvinceData = response;
        optionsCityData = new ArrayList<>();
        optionsCityAreaData = new ArrayList<>();

        for (int i = 0; i < response.size(); i++) {
            List<CityModel> city = response.get(i).getChild();
            List<CityModel> cityTemp = new ArrayList<>();
            List<List<CityModel>> cityAreaTemp = new ArrayList<>();

            for (int j = 0; j < city.size(); j++) {
                List<CityModel> cityArea = city.get(j).getChild();
                ArrayList<CityModel> data_modle = new ArrayList<>();
                // Before the first city, a 不限 entry carrying the province id is added, together
                // with a null area slot. This keeps cityTemp and cityAreaTemp the same length and
                // index-aligned.
                if (j == 0) {
                    CityModel model = new CityModel();
                    model.setId(response.get(i).getId());
                    model.setName("不限");
                    cityTemp.add(model);
                    cityAreaTemp.add(null);
                }
                cityTemp.add(city.get(j));

                if (cityArea != null && cityArea.size() > 0) {
                    for (int k = 0; k < cityArea.size(); k++) {
                        // Each city's non-empty area list starts with a 不限 entry carrying that
                        // city's id.
                        if (k == 0) {
                            CityModel model = new CityModel();
                            model.setId(city.get(j).getId());
                            model.setName("不限");
                            data_modle.add(model);
                        }
                        data_modle.add(cityArea.get(k));
                    }
                } else {
                    // A city without areas gets one entry with empty id and name. Every city slot
                    // then still has a non-empty area list.
                    CityModel model = new CityModel();
                    model.setId("");
                    model.setName("");
                    data_modle.add(model);
                }
                cityAreaTemp.add(data_modle);
            }
            // The area and city lists are added together for each province, so optionsCityData,
            // optionsCityAreaData and optionsProvinceData share the province index.
            optionsCityAreaData.add(cityAreaTemp);
            optionsCityData.add(cityTemp);
        }
    }
}
