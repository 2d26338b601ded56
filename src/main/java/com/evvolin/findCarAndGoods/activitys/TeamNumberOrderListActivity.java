/*
 * Lists the orders of one group, passed in the intent as a GroupModel parcel, with the same
 * paging, refresh and search flow as the general order list. Each request posts the group's wid,
 * an optional order number and the page to the sub_list endpoint together with the manager base
 * params. Pages go to the adapter, pageNum moves forward after each successful page, and isHasMore
 * compares the adapter's item count with the server's row total. A failed request hides every
 * progress indicator and shows a fixed message, while status 4000 clears the manager token and
 * closes the screen.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.TeamNumberOrderListAdapter;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.GroupModel;
import com.evvolin.findCarAndGoods.model.OrderModel;
import com.evvolin.findCarAndGoods.utils.KeyboardUtils;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.RequestUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamNumberOrderListActivity extends BaseFragmentActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, OnMoreListener{

    private ImageView backIv;
    private TextView titleTv;
    private int orderType;//列表类型，传给适配器
    private EditText  searchEt;//搜索内容
    private TextView itemSearch;

    private SuperRecyclerView superSrv;
    private TeamNumberOrderListAdapter adapter;
    /**
     * Sent as the page parameter and passed to the adapter; it rises only after a page with data
     * arrives, and refresh or search sets it back to 1.
     */
    public int pageNum = 1;//要加载的页数
    private List<OrderModel> dataList = new ArrayList<>();
    private PostFormBuilder postFormBuilder;
    private String wid;
    /**
     * Checked by onMoreAsked before it loads another page; cleared once the adapter holds the
     * server's row total or a page has no data list.
     */
    private boolean isHasMore = true;

    /**
     * Required: initView and every loadData call read from it, so the intent must carry a
     * groupModel extra.
     */
    private GroupModel groupModel;

    /**
     * Read again from the search box on each request, so every page uses the current filter.
     */
    private String orderNum;
    @Override
    protected int initLayoutId() {
        return R.layout.activity_team_number_order;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        itemSearch = (TextView) findViewById(R.id.item_search);

        superSrv = (SuperRecyclerView) findViewById(R.id.super_srv);

        groupModel = getIntent().getParcelableExtra("groupModel");

        superSrv.setLayoutManager(new LinearLayoutManager(this));

        // dataList is passed to the adapter here, but later responses assign a new list to the
        // field instead of filling this one.
        adapter = new TeamNumberOrderListAdapter(TeamNumberOrderListActivity.this,null,dataList,orderType);
        superSrv.setAdapter(adapter);

        // An empty group name gives a blank title instead of the layout's default text.
        if(!StringUtils.isEmpty(groupModel.getName())){
            titleTv.setText(groupModel.getName());
        }else {
            titleTv.setText("");
        }
    }

    @Override
    protected void initEvent() {
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);
        itemSearch.setOnClickListener(this);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.item_search:
                // Hides the keyboard and starts again from page 1 with the new filter, allowing
                // more pages to load.
                KeyboardUtils.setHideInputMethod(this);
                pageNum = 1;
                isHasMore = true;
                loadData();
                break;
        }
    }

    @Override
    protected void setData() {
        loadData();
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh requests page 1 again and allows more pages until a response clears
        // isHasMore.
        pageNum = 1;
        isHasMore = true;
        loadData();
    }


    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The load-more spinner is hidden first; a new request goes out only while isHasMore is
        // true.
        superSrv.hideMoreProgress();
        if (isHasMore) {
            loadData();
        }
    }

    private void loadData(){
        orderNum = searchEt.getText().toString().trim();
        // Filters by the group's wid rather than by an order type; order_no is added only when the
        // search text is not empty.
        postFormBuilder = OkHttpUtils.post().url("https://mall.example/wladmin/sub_list")
                .params(RequestUtils.getManagerBaseParams(this))
                .addParams("wid",groupModel.getWid()) ;
        if(!StringUtils.isEmpty(orderNum)){
            postFormBuilder.addParams("order_no",orderNum);
        }
        postFormBuilder.addParams("page",""+pageNum)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure also hides the main and load-more progress views and shows a
                        // fixed retry message; paging state stays the same, so the next load
                        // retries the same page.
                        cancelProgressDialog();
                        superSrv.setRefreshing(false);
                        superSrv.hideProgress();
                        superSrv.hideMoreProgress();
                        ToastUtils.showToast(TeamNumberOrderListActivity.this, "网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            BaseModel<ArrayList<OrderModel>> baseModel = new Gson().fromJson(
                                    response.toString(), new TypeToken<BaseModel<ArrayList<OrderModel>>>() {
                                    }.getType());
                            if (baseModel != null) {
                                if (baseModel.getStatus() == 0) {
                                    dataList = baseModel.getData();
                                    if (null != dataList) {

                                        // Example: with 15 rows in total and pages of 10, the
                                        // first page gives 10 < 15 so isHasMore stays true; the
                                        // second brings the count to 15 and clears it, with
                                        // pageNum at 3.
                                        adapter.addData(pageNum, dataList);
                                        pageNum++;
                                        if(adapter.getItemCount() >= baseModel.getRows()){
                                            //不能加载
                                            isHasMore = false;

                                        }else {
                                            //还能继续加载
                                            isHasMore = true;
                                        }
                                    }else {
                                        // A null data list is treated as the end of the results.
                                        isHasMore = false;
                                    }
                                } else if (4000 == baseModel.getStatus()) {
                                    // Status 4000 closes the screen, blanks the stored manager
                                    // token and shows the server's message.
                                    finish();
                                    PreferencesUtils.putString(TeamNumberOrderListActivity.this, "manager_token", "");
                                    ToastUtils.showToast(TeamNumberOrderListActivity.this, baseModel.getMsg());
                                } else {
                                    // Other statuses only show the server's message and leave
                                    // paging as it was.
                                    ToastUtils.showToast(TeamNumberOrderListActivity.this, baseModel.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}
