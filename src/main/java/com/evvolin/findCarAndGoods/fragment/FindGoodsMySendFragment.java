/*
 * Lists the user's published listings page by page in a SuperRecyclerView. loadData posts pageNum
 * and passes each parsed page, with its page number, to adapter.addData. It then advances pageNum
 * and compares it with totalpage to set isHasMore. Pull-to-refresh restarts at page 1, while
 * load-more fetches only when isHasMore is true and no request is in flight. A status of 4000 ends
 * the session and sends the user to driver login.
 */
package com.evvolin.findCarAndGoods.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.DriverLoginActivity;
import com.evvolin.findCarAndGoods.adapter.FindGoodsMySendAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.FindGoodsMyPublicModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FindGoodsMySendFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView superSrv;
    private FindGoodsMySendAdapter adapter;
    /**
     * Holds only the most recent page and is replaced on each reply. It is still null when the
     * adapter is constructed with it.
     */
    private List<FindGoodsMyPublicModel> dataList;
    /**
     * The next page to request. It starts at 1 and increases only after a non-null page has been
     * added.
     */
    public int pageNum = 1;
    private boolean isHasMore = true;
    /**
     * Set at the start of each request and cleared in both callbacks. onMoreAsked uses it to avoid
     * overlapping page loads.
     */
    private boolean isLoading = false;

    @Override
    protected int initLayoutId() {
        return R.layout.find_goods_my_send;
    }

    @Override
    protected void initView(View view) {
        superSrv = (SuperRecyclerView) view.findViewById(R.id.super_srv);
        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FindGoodsMySendAdapter(mainGroup,this, dataList);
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
        // The listed ids are matched but have no action here.
        switch (view.getId()) {
            case R.id.origin_location_ll:
                break;
            case R.id.destination_ll:
                break;
            case R.id.car_style_ll:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Refresh resets paging without checking isLoading, so it can start a request while a
        // load-more request is still running.
        pageNum = 1;
        isHasMore = true;
        loadData();
    }


    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The more-progress indicator is hidden right away, so any next-page load runs without it.
        superSrv.hideMoreProgress();
        if (isHasMore && !isLoading) {
            loadData();
        }
    }

    private void loadData() {
        isLoading = true;
        OkHttpUtils.post()
                .url("https://api.example/sjadmin/sjCardList")
                .params(RequestUtils.getBaseParams(mainGroup))
                .addParams("page", pageNum + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        isLoading = false;
                        cancelProgressDialog();
                        Log.e("responses", "FindGoodsMySendFragment  DRIVER_PUSH_CARD_lIST failed", e);
                        // Both indicators are stopped on failure. pageNum is unchanged, so the
                        // next load asks for the same page again.
                        superSrv.setRefreshing(false);
                        superSrv.hideMoreProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        isLoading = false;
                        Log.e("responses", "FindGoodsMySendFragment  DRIVER_PUSH_CARD_lIST" + response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<ArrayList<FindGoodsMyPublicModel>> model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<FindGoodsMyPublicModel>>>() {
                            }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    dataList = model.getData();
                                    if (dataList != null) {
                                        adapter.addData(pageNum, dataList);
                                        pageNum++;
                                        // For example, with totalpage 3, adding page 3 makes
                                        // pageNum 4, which is greater than 3, so load-more stops.
                                        if (pageNum > model.getTotalpage()) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                    } else {
                                        // A status-0 reply with null data is treated as the end of
                                        // the list.
                                        isHasMore = false;
                                    }
                                } else if(4000 == model.getStatus()){
                                    // 登录失效，清除token并重新登录
                                    mainGroup.finish();
                                    mainGroup.openActivity(DriverLoginActivity.class);
                                    // The stored token is overwritten with an empty string under
                                    // the driver_token key.
                                    PreferencesUtils.putString(mainGroup,"driver_token","");
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                }else {
                                    ToastUtils.showToast(mainGroup, model.getMsg());
                                }
                            }
                        }
                    }
                });

    }
}
