/*
 * Shows a paged, pull-to-refresh order list in a SuperRecyclerView. Each fetch is a POST carrying
 * the orderType given by Type, the page number and the stored user_token as the Cookie header.
 * setData makes the first request and onRefresh starts again at page 1. onMoreAsked asks for the
 * next page only when isHasMore is true and isLoading is false. The response callback is the one
 * place that adds rows to the adapter, advances pageNum and recomputes isHasMore, so all three
 * entry points depend on it to clear isLoading.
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
 * Same list screen as OrderFragment. Type, set through the constructor, picks the orderType sent;
 * it is kept in the arguments for when the system recreates the fragment.
 */
@SuppressLint("ValidFragment")
public class OrderFragment1 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnMoreListener {
    private ImageView backIv;
    private TextView titleTv;
    private EditText searchEt;
    private TextView itemSearch;
    private SuperRecyclerView superSrv;
    private OrderFragmentAdapter adapter;
    private int orderType;
    /**
     * Next page to request, starting at 1. It rises only after a status-0 reply whose data is
     * non-null, and onRefresh puts it back to 1.
     */
    public int pageNum = 1;
    /**
     * The adapter is constructed with this list instance; the field is later reassigned to each
     * page that arrives.
     */
    private List<OrderModel> dataList = new ArrayList<>();

    /**
     * Turns false once the adapter count reaches the server's rows total, or when a page's data is
     * null. onRefresh sets it true again.
     */
    private boolean isHasMore=true;
    /**
     * Set at the start of initData and cleared in both callbacks. While it is true, onMoreAsked
     * sends nothing.
     */
    private boolean isLoading = false;
    /**
     * Values 0 to 4 select the orderType; it stays 0 when no arguments are present.
     */
    int Type = 0;
   View view;
    public OrderFragment1(){
    }
    public OrderFragment1(int t){
        Type = t;
        Bundle arguments = new Bundle();
        arguments.putInt("Type", Type);
        setArguments(arguments);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.my_order_fragment;
    }

    @Override
    protected void initView(View view) {
        // The no-argument constructor sets no arguments, so Type stays 0 in that case.
        if (getArguments() != null) {
            Type = getArguments().getInt("Type");
        }
        backIv = (ImageView) view.findViewById(R.id.back_iv);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        searchEt = (EditText) view.findViewById(R.id.search_et);
        itemSearch = (TextView) view.findViewById(R.id.item_search);
        superSrv = (SuperRecyclerView) view.findViewById(R.id.super_srv);
        orderType = mainGroup.getIntent().getIntExtra("orderType", 1);
        superSrv.setLayoutManager(new LinearLayoutManager(mainGroup));
        // The adapter gets this fragment and the current dataList instance.
        adapter = new OrderFragmentAdapter(mainGroup, this,dataList);
        //设置适配器
        superSrv.setAdapter(adapter);

    }

    @Override
    protected void initEvent(View view) {
        superSrv.setRefreshListener(this);
        superSrv.setOnMoreListener(this);

    }

    @Override
    protected void setData() {
        initData();
    }

    @Override
    public void onRefresh() {
        // Paging state is reset before the new fetch. This path does not look at isLoading.
        pageNum = 1;
        isHasMore = true;
        initData();
    }
    /**
     * 加载更多回调
     * */
    @Override
    public void onMoreAsked(int i, int i1, int i2) {
        // The more-progress view is hidden before the check, so it is dismissed even when no
        // request is sent.
        superSrv.hideMoreProgress();
        if (isHasMore && !isLoading){
            initData();
        }
    }

    public void initData(){
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        // Type 0 to 4 is sent as the same digit; for example, Type 2 sends orderType=2. Other
        // values leave the map empty, and the request then carries no orderType.
        if(Type==0){
            map.put("orderType","0");
        }else if(Type ==1){
            map.put("orderType",String.valueOf(1));
        }else if(Type == 2){
            map.put("orderType",String.valueOf(2));
        }else if(Type == 3){
            map.put("orderType",String.valueOf(3));
        }else if(Type == 4){
            map.put("orderType",String.valueOf(4));
        }
        // The page parameter is pageNum turned into text, for example "3" for the third page.
        OkHttpUtils.post()
                .addHeader("Cookie", PreferencesUtils.getString(getActivity(), "user_token"))
                .url("https://mall.example/wuliuhome/order_list")
                .params(map)
                .addParams("page",pageNum+"")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                isLoading = false;
                cancelProgressDialog();
                // The refresh spinner is stopped only on this error path.
                superSrv.setRefreshing(false);
                ToastUtils.showToast(mainGroup, "网络请求失败");
            }

            @Override
            public void onResponse(String response, int id) {
                isLoading = false;
                cancelProgressDialog();
                // For an empty response, only isLoading and the dialog are reset.
                if (!StringUtils.isEmpty(response)) {
                    BaseModel model = new Gson().fromJson(response.toString(), new TypeToken<BaseModel<ArrayList<OrderModel>>>() {
                    }.getType());
                    if (model != null) {
                            // Only status 0 changes the list or the paging fields.
                            if (model.getStatus() == 0) {
                                dataList=(ArrayList<OrderModel>)model.getData();
                                if(dataList!=null){
                                    // The page number is passed to the adapter along with the
                                    // rows, and pageNum is incremented afterwards.
                                    adapter.addData(pageNum,dataList);
                                    pageNum++;
                                    // Example: with rows 30, an adapter count of 20 after page 1
                                    // keeps isHasMore true and the next request asks for page 2. A
                                    // count of 30 after page 2 sets it to false.
                                    if(adapter.getItemCount()>=model.getRows()){
                                        isHasMore = false;
                                    }else{
                                        isHasMore = true;
                                    }
                                }else{
                                    isHasMore = false;
                                }
                            } else if (4000 == model.getStatus()) {
                                getFragmentManager().popBackStack();

                                PreferencesUtils.putString(mainGroup, "user_token", "");
                                ToastUtils.showToast(mainGroup,model.getMsg());

                            } else {
                                // Any other status shows the server's message and changes neither
                                // the list nor pageNum.
                                ToastUtils.showToast(mainGroup,model.getMsg());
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
