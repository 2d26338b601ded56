/*
 * Shows the user's favorites with two tab labels, a list and a per-item favorite action.
 * onCreateView inflates the layout and then initView finds views, styles tv_pmh as the selected
 * tab, and wires tab, item and child clicks. Tapping tv_tttb restyles the tabs and loads the list
 * through initTttbFavoriteList; tapping imgAdd calls favoritePost. Each request is signed with an
 * MD5 of the token plus a millisecond timestamp, observed on the main thread, and its subscription
 * is added to the container returned by addSub.
 */
package cn.beldarix.auctionsystem.feature.favorite;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.adapter.MyFavoriteAdapter;
import cn.beldarix.auctionsystem.basic.BaseFragment;
import cn.beldarix.auctionsystem.beans.FavTttbListBean;
import cn.beldarix.auctionsystem.feature.home.TttbDetailAct;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evvolin.findCarAndGoods.utils.MD5;

import java.util.ArrayList;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

public class MyFavoriteFragment extends BaseFragment {


    private RecyclerView mRecyclerView;
    private View mView;
    private TextView tv_pmh;
    private TextView tv_tttb;
    private MyFavoriteAdapter mAdapter;
    /**
     * Page number sent with favTttbList; it is never assigned in this class, so it stays 0.
     */
    private int mPage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's XML layout params are not applied.
        mView = inflater.inflate(R .layout.frag_favorite, null);
        // initView reads mView, so it must run after the inflate.
        initView();
        return mView;
    }

    private void initView() {
        mRecyclerView = (RecyclerView) mView.findViewById(R .id.recyclerView);
        // Starts with tv_pmh highlighted and tv_tttb greyed.
        tv_pmh = (TextView) mView.findViewById(R .id.tv_pmh);
        tv_pmh.setBackgroundColor(getContext().getResources().getColor(
                R .color.mainBlue));
        tv_pmh.setTextColor(getContext().getResources().getColor(
                R .color.white));
        tv_tttb = (TextView) mView.findViewById(R .id.tv_tttb);
        tv_tttb.setBackgroundColor(getContext().getResources().getColor(
                R .color.greyBg));
        tv_tttb.setTextColor(getContext().getResources().getColor(
                R .color.blackText));
        tv_pmh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches back to the ll_fav content without sending any request.
                mView.findViewById(R .id.rl_empty).setVisibility(View.GONE);
                mView.findViewById(R .id.ll_fav).setVisibility(View.VISIBLE);
                tv_pmh.setBackgroundColor(getContext().getResources().getColor(
                        R .color.mainBlue));
                tv_pmh.setTextColor(getContext().getResources().getColor(
                        R .color.white));
                tv_tttb.setBackgroundColor(getContext().getResources().getColor(
                        R .color.greyBg));
                tv_tttb.setTextColor(getContext().getResources().getColor(
                        R .color.blackText));
            }
        });

        tv_tttb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.findViewById(R .id.rl_empty).setVisibility(View.VISIBLE);
                mView.findViewById(R .id.rl_empty).setVisibility(View.GONE);
                // Swaps the highlight to tv_tttb.
                tv_pmh.setBackgroundColor(getContext().getResources().getColor(
                        R .color.greyBg));
                tv_pmh.setTextColor(getContext().getResources().getColor(
                        R .color.blackText));
                tv_tttb.setBackgroundColor(getContext().getResources().getColor(
                        R .color.mainBlue));
                tv_tttb.setTextColor(getContext().getResources().getColor(
                        R .color.white));
                // Every tap refetches the list.
                initTttbFavoriteList();
            }
        });

        mAdapter = new MyFavoriteAdapter(R .layout.item_tttb_fav);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // Fires only for child views the adapter registers; imgAdd sends type "1", no collection
        // id, and the item's goods id.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R .id.imgAdd:
                        FavTttbListBean item = mAdapter.getItem(position);
                        favoritePost("1", null, item.getGoods_id());
                        break;
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen receives the goods id under the extra key "id".
                Intent intent = new Intent(getContext(), TttbDetailAct.class);
                intent.putExtra("id", mAdapter.getItem(position).getGoods_id());
                startActivity(intent);
            }
        });
    }

    private void favoritePost(String type, String collection_id, String goods_id) {
        String token = App.getInstance().getUserBean().getToken();
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        // The signature hashes token and timestamp joined as text, for example token "abc" at
        // millis 12345 hashes "abc12345".
        String md5 = MD5.md5(token + currentTimeMillis);
        // The response body is ignored; the list is not refreshed after the call.
        MyObserver<Object> favTttbListBeanMyObserver = new MyObserver<Object>(this) {
            @Override
            protected void next(Object favTttbListBeenBaseResponse, BaseResponse<Object> response) {

            }
        };
        // Collecting the subscription through addSub, and switching to the main thread, lets the
        // callback run safely against views.
        addSub().add(HttpClient.open().doCollectionGoods(md5, token, currentTimeMillis, type, collection_id, goods_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favTttbListBeanMyObserver));
    }

    private void initTttbFavoriteList() {
        // Shows rl_empty and hides ll_fav before the request starts.
        mView.findViewById(R .id.rl_empty).setVisibility(View.VISIBLE);
        mView.findViewById(R .id.ll_fav).setVisibility(View.GONE);

        String token = App.getInstance().getUserBean().getToken();
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        String md5 = MD5.md5(token + currentTimeMillis);
        MyObserver<ArrayList<FavTttbListBean>> favTttbListBeanMyObserver = new MyObserver<ArrayList<FavTttbListBean>>(this) {
            @Override
            protected void next(ArrayList<FavTttbListBean> favTttbListBeen, BaseResponse<ArrayList<FavTttbListBean>> response) {
                // Replaces the adapter's data rather than appending to it.
                mAdapter.setNewData(favTttbListBeen);
            }
        };
        addSub().add(HttpClient.open().favTttbList(md5, token, currentTimeMillis, mPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favTttbListBeanMyObserver));
    }

}
