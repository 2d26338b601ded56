/*
 * Shows the user's orders as a list that can be refreshed and paged. It fetches pages by POST from
 * the order_list endpoint, filtered by the Type given to the constructor. Pull-to-refresh,
 * scrolling to the end and the asynchronous response callback all coordinate through pageNum,
 * isHasMore and isLoading. A refresh starts over at page 1. Load-more fetches the following page
 * only while rows remain and nothing is loading. A successful page goes to the adapter and moves
 * pageNum forward. The adapter and superSrv are created in initView and used by the callback, so
 * initView must have run before a response comes back.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.OrderFragmentAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.OrderModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的订单
 */
public class OrderFragment4 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {


    private TextView titleTv;
    private EditText searchEt;
    private TextView itemSearch;
    private SuperRecyclerView superSrv;
    private ImageView backIv;
    /**
     * Page number sent with the next request. It starts at 1, returns to 1 on refresh, and
     * increases after every response whose data list is present.
     */
    public int pageNum = 1;
    private OrderFragmentAdapter adapter;
    private List<OrderModel> dataList = new ArrayList<>();
    /**
     * Becomes false once the adapter's item count reaches the server's row total or a successful
     * response holds no data list. Load-more requests are skipped until a refresh sets it true
     * again.
     */
    private boolean isHasMore = true;
    /**
     * True from the start of initData until either callback runs. It stops load-more from stacking
     * a second request on one still running.
     */
    private boolean isLoading = false;
    private int orderType;

    @Override
    protected int initLayoutId() {
        return R.layout.my_order_fragment;
    }
    View view;
    @SuppressLint("ValidFragment")
    public OrderFragment4(int type) {
        // Type chooses the orderType value sent with each request. It is kept in the arguments,
        // which a fragment recreated through the no-argument constructor reads back.
        Type = type;
        Bundle arguments = new Bundle();
        arguments.putInt("Type", Type);
        setArguments(arguments);
    }

    /**
     * Called when the fragment is recreated. Type then depends only on the arguments restored in
     * initView.
     */
    public OrderFragment4() {
    }

    @Override
    protected void initView(View view) {
        // A missing arguments bundle leaves Type unchanged, which is 0 after the no-argument
        // constructor.
        if (getArguments() != null) {
            Type = getArguments().getInt("Type");
        }
        backIv = view.findViewById(R.id.back_iv);
        titleTv = view.findViewById(R.id.title_tv);
        searchEt = view.findViewById(R.id.search_et);
        itemSearch = view.findViewById(R.id.item_search);
        superSrv = view.findViewById(R.id.super_srv);
        orderType = mainGroup.getIntent().getIntExtra("orderType", 1);


        //设置管理器
        superSrv.setLayoutManager(new LinearLayoutManager(mainGroup));
        adapter = new OrderFragmentAdapter(mainGroup, this, dataList);
        superSrv.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View view) {
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);
    }

    @Override
    public void onRefresh() {
        // Resetting the flag as well as the page lets a list that hit its end load again.
        pageNum = 1;
        isHasMore = true;
        initData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The indicator is hidden even when no request follows, so it is never left showing after
        // the last page.
        superSrv.hideMoreProgress();
        if (isHasMore && !isLoading)
            initData();
    }

    @Override
    protected void setData() {
        initData();
    }
    int Type;
    /**
     * Builds a POST with the stored user_token as Cookie header, the orderType mapped from Type,
     * and the current page number. The response is handled asynchronously in the StringCallback.
     */
    public void initData() {
        isLoading = true;
        Map<String, String> userMap = new HashMap<>();

        // Only Type values 0 through 4 add an orderType entry. Other values leave the parameter
        // out entirely.
        if( Type ==  0){
            userMap.put("orderType","0");

        }else if( Type ==  1){
            userMap.put("orderType", String.valueOf(1));

        }else if( Type == 2){
            userMap.put("orderType", String.valueOf(2));

        }else if( Type ==  3){
            userMap.put("orderType", String.valueOf(3));

        }else if( Type ==  4){
            userMap.put("orderType", String.valueOf(4));

        }

        OkHttpUtils.post()

                .addHeader("Cookie", PreferencesUtils.getString(getActivity(), "user_token"))
                .url("https://api.example/wuliuhome/order_list").params(userMap)
                .addParams("page", pageNum + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Clearing the flag lets the user retry by refreshing or scrolling. The
                        // refresh spinner is also stopped here.
                        isLoading = false;
                        cancelProgressDialog();
                        superSrv.setRefreshing(false);
                        ToastUtils.showToast(mainGroup, "网络请求失败");
                    }

                    @Override
                    public void onResponse(String response, int resId) {
                        isLoading = false;
                        cancelProgressDialog();
                        // An empty response body changes nothing beyond clearing the loading
                        // state.
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel<ArrayList<OrderModel>>
                                    model = gson.fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<OrderModel>>>() {
                            }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    dataList = model.getData();
                                    if (null != dataList) {
                                        // pageNum moves forward only after a page is delivered, so
                                        // any failure retries the same page next time.
                                        adapter.addData(pageNum, dataList);
                                        pageNum++;
                                        // For example, with a row total of 30, an adapter count of
                                        // 20 keeps isHasMore true, and 30 or more sets it false.
                                        if (adapter.getItemCount() >= model.getRows()) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                    } else {
                                        isHasMore = false;
                                    }
                                } else if (4000 == model.getStatus()) {
                                    // Status 4000 pops the back stack, overwrites the saved
                                    // user_token, and shows the server's message.
                                    getFragmentManager().popBackStack();
                                    PreferencesUtils.putString(mainGroup, "user_token", "");
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                } else {
                                    // Any other non-zero status just shows the server message,
                                    // leaving the page and flags as they were.
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
