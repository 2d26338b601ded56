/*
 * Lists the user's reservations page by page in a SuperRecyclerView, where pull-to-refresh
 * restarts at page 1 and reaching the end requests the next page. pageNum, isHasMore and isLoading
 * are shared by the refresh path, the load-more path and the response callbacks. Each successful
 * page is handed to the adapter together with its page number; pageNum then advances, and
 * isHasMore is recomputed from the server's total page count.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.adapter.FindCarMyReserveAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description FindCarMyReserveFragment.java 我的预定
 */
public class FindCarMyReserveFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView superSrv;
    private FindCarMyReserveAdapter adapter;
    private List<SearchCarModel> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1 and incremented only after a page with data arrives. For
     * example, with totalpage 3, loading page 3 makes pageNum 4, which exceeds 3, so isHasMore
     * turns false.
     */
    public int pageNum = 1;
    private boolean isHasMore = true;
    /**
     * True while a request is in flight, so onMoreAsked does not start a second one; both
     * callbacks clear it.
     */
    private boolean isLoading = false;

    @Override
    protected int initLayoutId() {
        return R.layout.find_car_my_reserve;
    }

    @Override
    protected void initView(View rootView) {
        superSrv = (SuperRecyclerView) rootView.findViewById(R.id.super_srv);
        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this fragment and the initial dataList.
        adapter = new FindCarMyReserveAdapter(mainGroup, this, dataList);
        superSrv.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View rootView) {
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);
    }

    @Override
    protected void setData() {
        loadData();
    }

    @Override
    public void onClick(View v) {
        // these views have no click action
        int id = v.getId();
        if (id != R.id.origin_location_ll && id != R.id.destination_ll) {
            int carStyleLl = R.id.car_style_ll;
        }
    }

    @Override
    public void onRefresh() {
        // Resetting pageNum makes the next response reach the adapter as page 1 again, and
        // resetting isHasMore allows paging to resume.
        pageNum = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The more-progress indicator is hidden at once. The load is skipped when no pages remain
        // or a request is already running.
        superSrv.hideMoreProgress();
        if (isHasMore && !isLoading) {
            loadData();
        }
    }

    private void loadData() {
        isLoading = true;
        OkHttpUtils
                .post()
                .url("https://api.example/wuliuhome/userCarList")
                .addHeader("Cookie", ((FindCarActivity) mainGroup).cooks)
                .addParams("page", pageNum + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                        cancelProgressDialog();
                        // A failure stops the refresh spinner and toasts the exception message;
                        // pageNum is unchanged, so the next attempt requests the same page.
                        superSrv.setRefreshing(false);
                        Toast.makeText(mainGroup, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isLoading = false;
                        Log.e("responses", "FindCarMyReserveFragment  USER_CAR_LIST" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel baseResponse = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<SearchCarModel>>>() {
                            }.getType());
                            if (baseResponse != null && baseResponse.getStatus() == 0) {
                                dataList = (ArrayList<SearchCarModel>) baseResponse.getData();
                                if (dataList != null) {
                                    // The page number passed here is the one that was just
                                    // requested, before it is incremented.
                                    adapter.addData(pageNum, dataList);
                                    pageNum++;
                                    if (pageNum > baseResponse.getTotalpage()) {
                                        isHasMore = false;
                                    } else {
                                        isHasMore = true;
                                    }
                                } else {
                                    // A success reply without data ends paging until the next
                                    // refresh.
                                    isHasMore = false;
                                }
                            } else if (baseResponse != null) {
                                Toast.makeText(mainGroup, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }
}
