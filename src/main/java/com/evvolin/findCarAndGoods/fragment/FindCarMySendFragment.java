/*
 * Loads the current user's own car-finding posts from the server one page at a time and feeds each
 * page into a paged list adapter. The first load starts from setData, pull-to-refresh restarts at
 * page 1, and scrolling to the end asks for the next page. The fields pageNum, isHasMore and
 * isLoading are shared between those triggers and the HTTP response callback. Together they decide
 * whether another request may go out and which page it asks for.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.adapter.FindCarMySendAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 货找车 -》找车 我的找车信息fragment
 */
public class FindCarMySendFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener,OnMoreListener{

    private SuperRecyclerView superSrv;
    private FindCarMySendAdapter adapter;
    private List<FindCarMyPublicModel> dataList;
    /**
     * Next page to request. It starts at 1 and moves forward only after a successful response with
     * a non-null data list.
     */
    public int pageNum = 1;
    /**
     * Cleared once pageNum passes the server's total page count or the data comes back null. Only
     * onRefresh sets it true again.
     */
    private boolean isHasMore = true;
    /**
     * Set before every request and cleared in both callbacks, so load-more cannot start a second
     * request while one is in flight.
     */
    private boolean isLoading = false;

    @Override
    protected int initLayoutId() {
        return R.layout.find_car_my_send;
    }

    @Override
    protected void initView(View view) {
        superSrv = (SuperRecyclerView) view.findViewById(R.id.super_srv);// 找车信息列表
        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter also receives this fragment, which implements View.OnClickListener, along
        // with the dataList field as it stands at this point.
        adapter = new FindCarMySendAdapter(mainGroup,this,dataList);
        superSrv.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View view) {
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);
    }

    @Override
    protected void setData() {
        loadData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.origin_location_ll://出发地点
                break;
            case R.id.destination_ll://目的地点
                break;
            case R.id.car_style_ll://车辆类型
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging so the next request fetches page 1. It does not check isLoading, so a
        // refresh can overlap a pending load-more.
        pageNum = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The footer spinner is hidden at once. A load only starts when pages remain and nothing
        // is loading, so repeated scroll-end events do not request the same page twice.
        superSrv.hideMoreProgress();
        if(isHasMore&&!isLoading){
            loadData();
        }
    }

    private void showTip(String msg){
        // Does nothing when the fragment is detached (no context) or the message is empty, for
        // example when the server sends no msg.
        if(getContext()!=null&&!StringUtils.isEmpty(msg)){
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void loadData(){
        isLoading = true;
        // Posts the session cookie taken from the hosting activity and the page number as a string
        // form parameter.
        OkHttpUtils.post().url("https://mall.example/wuliuhome/userCardList")
                .addHeader("Cookie", ((FindCarActivity)mainGroup).cooks)
                .addParams("page",pageNum+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // pageNum is left unchanged on error, so the next refresh or load-more retries the
                // same page.
                isLoading = false;
                cancelProgressDialog();
                superSrv.setRefreshing(false);
                showTip("网络请求失败");
            }
            @Override
            public void onResponse(String s, int i) {
                Log.e("responses", "FindCarMySendFragment  USER_CARD_LIST"+s);
                isLoading = false;
                cancelProgressDialog();
                if(!StringUtils.isEmpty(s)){
                    BaseModel mBaseModel;
                    // Malformed JSON is treated like a missing model and falls through to the
                    // failure branch.
                    try {
                        mBaseModel = new Gson().fromJson(s.toString(),
                                new TypeToken<BaseModel<ArrayList<FindCarMyPublicModel>>>() {}.getType());
                    } catch (JsonSyntaxException e) {
                        mBaseModel = null;
                    }
                    // A status of 0 is the only value treated as success.
                    if(mBaseModel!=null&&mBaseModel.getStatus()==0){
                        dataList = (ArrayList<FindCarMyPublicModel>)mBaseModel.getData();
                        if(dataList!=null){
                            adapter.addData(pageNum,dataList);
                            pageNum++;
                            // Example: with totalpage 3, loading page 3 moves pageNum to 4. Since
                            // 4 > 3, isHasMore becomes false and load-more stops.
                            if(pageNum>mBaseModel.getTotalpage()){
                                isHasMore = false;
                            }else {
                                isHasMore = true;
                            }
                        }else{
                            // A success response with null data also ends paging.
                            isHasMore = false;
                        }
                    }else {
                        superSrv.setRefreshing(false);
                        showTip(mBaseModel!=null?mBaseModel.getMsg():null);
                    }
                }
            }
        });
    }

}
