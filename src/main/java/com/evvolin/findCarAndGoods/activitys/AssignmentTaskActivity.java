/*
 * Lists orders for a manager in pages and lets one be handed to a team member. setData starts two
 * independent POSTs. loadData fetches the order page named by pageNum, filtered by orderType from
 * the launching Intent and by any order number typed in the search box. loadTeamData fetches the
 * member list into treamList. Search, pull-to-refresh and scroll-to-end all go through loadData
 * and share pageNum and isHasMore. selectDialog shows treamList for picking and passes the chosen
 * member's wid to assignment, and a status of 4000 from the list or assignment call closes the
 * screen and clears the stored manager token.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.adapter.AssignmentTaskAdapter;
import com.evvolin.findCarAndGoods.adapter.AssignmentTaskDialogAdapter;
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

/**
 * The activity registers itself as the click, refresh and load-more listener in initEvent, so
 * onClick, onRefresh and onMoreAsked are its three ways into loadData.
 */
public class AssignmentTaskActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private SuperRecyclerView superSrv;
    private AssignmentTaskAdapter adapter;
    private AssignmentTaskDialogAdapter dialogAdapter;
    private EditText searchEt;
    private TextView itemSearch;
    private ImageView backIv;
    private TextView titleTv;
    private String orderNum;
    private PostFormBuilder postFormBuilder;
    /**
     * Next page to request, starting at 1. Search and refresh reset it to 1. It advances only
     * after a page arrives with non-null data, so a failed or rejected request asks for the same
     * page again next time.
     */
    public int pageNum = 1;
    private int orderType;
    /**
     * This list is handed to the adapter at construction; loadData later points the field at each
     * page it receives.
     */
    private List<OrderModel> dataList = new ArrayList<>();
    /**
     * Team members from the latest successful loadTeamData response. It stays empty until that
     * response arrives, and selectDialog shows whatever it holds when called.
     */
    private List<GroupModel> treamList = new ArrayList<>();
    private MaterialDialog dialog;
    /**
     * Cleared once the adapter holds at least as many items as the server's row total, or when a
     * page comes back with null data. onMoreAsked checks it before loading.
     */
    private boolean isHasMore = true;

    @Override
    protected int initLayoutId() {
        return R.layout.assignment_order;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        itemSearch = (TextView) findViewById(R.id.item_search);
        superSrv = (SuperRecyclerView) findViewById(R.id.super_srv);
        // Defaults to 1 when the Intent carries no orderType extra; the value is sent unchanged
        // with every list request.
        orderType = getIntent().getIntExtra("orderType", 1);
        //设置垂直显示
        superSrv.setLayoutManager(new LinearLayoutManager(this));
        titleTv.setText("分配任务");

        adapter = new AssignmentTaskAdapter(this, null, dataList);
        superSrv.setAdapter(adapter);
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
        switch (v.getId()) {
            case R.id.item_search:
                KeyboardUtils.setHideInputMethod(this);
                // Searching starts over from the first page with the new filter, the same reset
                // onRefresh performs.
                pageNum = 1;
                isHasMore = true;
                loadData();
                break;
        }
    }

    @Override
    protected void setData() {
        // Orders and team members are requested in parallel, and neither call waits for the other.
        loadData();
        loadTeamData();
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public void onMoreAsked(int numberOfItems, int numberBeforeMore, int currentItemPos) {
        // The more-progress indicator is hidden at once, whether or not another page is then
        // requested.
        superSrv.hideMoreProgress();
        if (isHasMore) {
            loadData();
        }
    }

    private void loadData() {
        // The search text is read fresh on every call, so pages loaded by scrolling also use
        // whatever text is in the box at that moment.
        orderNum = searchEt.getText().toString().trim();
        postFormBuilder = OkHttpUtils.post().url("https://api.example/wladmin/order_list")
                .params(RequestUtils.getManagerBaseParams(this))
                .addParams("orderType", String.valueOf(orderType));
        // An empty or blank box sends no order_no, so the list is not filtered by number.
        if (!StringUtils.isEmpty(orderNum)) {
            postFormBuilder.addParams("order_no", orderNum);
        }
        // The page parameter carries the current pageNum, which is only moved forward in
        // onResponse.
        postFormBuilder.addParams("page", "" + pageNum).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtils.showToast(AssignmentTaskActivity.this, "网络请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel<ArrayList<OrderModel>> model = gson
                                    .fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<OrderModel>>>() {
                                    }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    dataList = model.getData();
                                    if (dataList != null) {
                                        // The page number passed is the one just requested,
                                        // because pageNum is incremented only after this call.
                                        adapter.addData(pageNum, dataList);
                                        pageNum++;
                                        // Example: with rows = 25 and the adapter holding 20 items
                                        // after two pages, 20 < 25 keeps paging on; once it holds
                                        // 25, 25 >= 25 stops further loads from onMoreAsked.
                                        if (adapter.getItemCount() >= model.getRows()) {
                                            isHasMore = false;
                                        } else {
                                            isHasMore = true;
                                        }
                                    } else {
                                        // A status-0 reply with no data list also ends paging.
                                        isHasMore = false;
                                    }
                                } else if (4000 == model.getStatus()) {
                                    // Status 4000 closes the screen, blanks manager_token and then
                                    // shows the server's message; assignment handles the same
                                    // status the same way.
                                    finish();
                                    PreferencesUtils.putString(AssignmentTaskActivity.this, "manager_token", "");
                                    ToastUtils.showToast(AssignmentTaskActivity.this, model.getMsg());
                                } else {
                                    ToastUtils.showToast(AssignmentTaskActivity.this, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }

    private void loadTeamData() {
        OkHttpUtils.post().url("https://api.example/wladmin/uassignList")
                .params(RequestUtils.getManagerBaseParams(this))
                .addParams("wid", PreferencesUtils.getString(this, "manager_id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showToast(AssignmentTaskActivity.this, "获取成员列表失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", "MyTeam" + response);
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel<List<GroupModel>> model = gson
                                    .fromJson(response.toString(), new TypeToken<BaseModel<List<GroupModel>>>() {
                                    }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    // The whole list is replaced, and a later selectDialog call
                                    // shows these members.
                                    treamList = model.getData();
                                } else {
                                    ToastUtils.showToast(AssignmentTaskActivity.this, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }


    /**
     * Each call inflates a fresh dialog view and adapter, so the dialog reflects treamList as
     * loaded at that moment. orderId is captured by the confirm listener below for the assignment
     * call.
     */
    public void selectDialog(final String orderId) {
        View view = View.inflate(this, R.layout.dialog_tream_layout, null);
        SuperRecyclerView recyclerView = (SuperRecyclerView) view.findViewById(R.id.super_srv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogAdapter = new AssignmentTaskDialogAdapter(this, null, null);
        recyclerView.setAdapter(dialogAdapter);
        // The members are filled in as page 1. If no member list has arrived yet, the dialog shows
        // the initially empty list.
        dialogAdapter.addData(1, treamList);
        dialog = new MaterialDialog.Builder(this)
                .customView(view, false)
                .show();
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no member picked nothing is sent, but the dialog is still dismissed below.
                GroupModel selected = dialogAdapter.getSelected();
                if (selected != null) {
                    assignment(orderId, selected.getWid());
                }
                dialog.dismiss();
            }
        });
    }


    /**
     * Posts the order id together with the chosen member's wid. On status 0 the server's own
     * message is shown as the confirmation.
     */
    public void assignment(String orderId, final String wid) {
        OkHttpUtils.post().url("https://api.example/wladmin/uassign")
                .params(RequestUtils.getManagerBaseParams(this))
                .addParams("wid", wid)
                .addParams("order_id", orderId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        cancelProgressDialog();
                        ToastUtils.showToast(AssignmentTaskActivity.this, "分配失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("responses", response);
                        cancelProgressDialog();
                        if (!StringUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            BaseModel model = gson
                                    .fromJson(response.toString(), new TypeToken<BaseModel>() {
                                    }.getType());
                            if (model != null) {
                                if (model.getStatus() == 0) {
                                    ToastUtils.showToast(AssignmentTaskActivity.this, model.getMsg());
                                } else if (4000 == model.getStatus()) {
                                    finish();
                                    PreferencesUtils.putString(AssignmentTaskActivity.this, "manager_token", "");
                                    ToastUtils.showToast(AssignmentTaskActivity.this, model.getMsg());
                                } else {
                                    ToastUtils.showToast(AssignmentTaskActivity.this, model.getMsg());
                                }
                            }
                        }
                    }
                });
    }
}
