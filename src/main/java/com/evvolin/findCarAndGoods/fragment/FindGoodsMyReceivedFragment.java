/*
 * Shows the paged list of goods postings the user received, using a SuperRecyclerView that
 * supports pull-to-refresh and load-more. loadData posts the current page number, and each
 * successful page goes to the adapter through addData(pageNum, list). pageNum then advances, and
 * isHasMore is set by comparing it with the server's total page count. A refresh resets to page 1,
 * and reaching the list end requests the next page only while more pages exist and none is
 * loading. requestSeq lets only the newest request's callback change state.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.FindGoodsMyReceivedAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindGoodsMyReceivedModel;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FindGoodsMyReceivedFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {

    private SuperRecyclerView superSrv;
    /**
     * Next page to request, starting at 1. It rises by one after each page that returns data and
     * is reset by a refresh.
     */
    public int  pageNum = 1;
    private FindGoodsMyReceivedAdapter adapter;
    /**
     * Null when the adapter is built; after that it is replaced by each returned page's list.
     */
    private List<FindGoodsMyReceivedModel> dataList;
    private boolean isHasMore = true;
    private boolean isLoading = false;
    /**
     * Increased once per request. A callback whose captured number no longer equals it belongs to
     * a superseded request and is ignored.
     */
    private int requestSeq = 0;

    @Override
    protected int initLayoutId() {
        return R.layout.find_car_my_send;
    }

    @Override
    protected void initView(View v) {
        superSrv = (SuperRecyclerView) v.findViewById(R.id.super_srv);
        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FindGoodsMyReceivedAdapter(mainGroup,this,dataList);
        superSrv.setAdapter(adapter);
    }

    @Override
    protected void initEvent(View v) {
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);
    }

    @Override
    protected void setData() {
        loadData();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.origin_location_ll) {//出发地

        } else if (id == R.id.destination_ll) {

        } else if (id == R.id.car_style_ll) {

        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
        // The load-more spinner is hidden right away. The guard keeps one page request in flight
        // and stops paging once the last page has arrived.
        superSrv.hideMoreProgress();
        if (isHasMore && !isLoading) {
            loadData();
        }
    }

    private void loadData() {
        isLoading = true;
        // Example: a page-2 load takes seq 3, then a refresh takes seq 4. When seq 3's reply
        // arrives, 3 != 4, so it returns without touching the adapter or pageNum. isLoading stays
        // true until seq 4's reply.
        final int seq = ++requestSeq;
        OkHttpUtils.post()
                .url("https://shop.example/sjadmin/myHwList")
                .params(RequestUtils.getBaseParams(mainGroup))//请求参数
                .addParams("page", pageNum + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        isLoading = false;
                        cancelProgressDialog();
                        superSrv.setRefreshing(false);
                        // The toast needs a context, which is null once the fragment is detached.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "网络请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        isLoading = false;
                        cancelProgressDialog();
                        Log.e("responses", "FindGoodsMyReceivedFragment  GET_GOODS_LIST" + response);
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel model;
                            // Malformed JSON is caught and treated like a null model, so nothing
                            // is updated. isLoading has already been cleared above, so paging can
                            // retry.
                            try {
                                model = gson.fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<FindGoodsMyReceivedModel>>>() {
                                }.getType());
                            } catch (JsonParseException e) {
                                model = null;
                            }
                            if (model != null && model.getStatus() == 0) {
                                if (model.getStatus() == 0) {
                                    dataList = (ArrayList<FindGoodsMyReceivedModel>) model.getData();
                                    if (dataList != null) {
                                        // pageNum is passed before it is incremented, so the
                                        // adapter learns which page these rows belong to.
                                        adapter.addData(pageNum, dataList);
                                        pageNum++;
                                        // Example: totalpage 3. After page 3 loads, pageNum
                                        // becomes 4, and 4 > 3 stops further load-more requests.
                                        if (pageNum > model.getTotalpage()) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                    } else {
                                        // A success reply with no data list also ends paging.
                                        isHasMore = false;
                                    }
                                } else {
                                    model.getMsg();
                                }

                            }
                        }
                    }
                });
    }
}
