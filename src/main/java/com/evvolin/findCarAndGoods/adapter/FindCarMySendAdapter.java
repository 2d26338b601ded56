/*
 * Shows FindCarMyPublicModel records as rows and opens a FindCarMyPublicDetailFragment for the
 * tapped row. Each row has an avatar, a username, the start and end areas, a goods summary, a car
 * summary and a yijiedanTv label that depends on the status. Pages arrive through addData: mode 1
 * replaces the list and any other mode appends, and both end in a full rebind. onBindViewHolder
 * tags each root layout with its position and registers the adapter as the listener. onClick turns
 * that tag back into the record's cargoods_id.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.FindCarMyPublicDetailFragment;
import com.evvolin.findCarAndGoods.model.FindCarMyPublicModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发车   适配器
 */
public class FindCarMySendAdapter extends RecyclerView.Adapter<FindCarMySendAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor replaces this with the caller's list and keeps it by reference; addData mode
     * 1 can set it to null, and getBasicItemCount then reports 0.
     */
    private List<FindCarMyPublicModel> dataList = new ArrayList<>();
    private Fragment fragment;
    private BaseFragmentActivity mainGroup;

    public FindCarMySendAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<FindCarMyPublicModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    /**
     * A distinct view type per position means a holder is only ever recycled for the row it was
     * made for.
     */
    @Override
    public int getItemViewType(int position) {
        //如果item是同一类型，可以根据这个做复用
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_car_my_send_item, parent, false);
        // A holder is created and stored as the tag only when the inflated view has none.
        ViewHolder vh = (ViewHolder) item.getTag();
        if (vh == null) {
            vh = new ViewHolder(item);
            item.setTag(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FindCarMyPublicModel bean = dataList.get(position);
        holder.nickNameTv.setText(bean.getUsername());
        if (!StringUtils.isEmpty(bean.getHead_ico())) {
            holder.headerImgSdv.setImageURI(Uri.parse(bean.getHead_ico()));
        } else {
            // Setting an empty URI when head_ico is empty keeps an earlier avatar from staying on
            // a reused holder.
            holder.headerImgSdv.setImageURI(Uri.parse(""));
        }
        holder.originLocationTv.setText(bean.getArea_start());
        holder.destinationTv.setText(bean.getArea_end());
        // Example: hw_name "钢材", weight "20", weight_unit "吨" and tiji "30" give "钢材 20吨 30"
        // followed by the R.string.stere text; each field is passed through StringUtils.orEmpty.
        holder.goodsTypeTv.setText(StringUtils.orEmpty(bean.getHw_name()) + " " + StringUtils.orEmpty(bean.getWeight()) +StringUtils.orEmpty(bean.getWeight_unit())+ " " + StringUtils.orEmpty(bean.getTiji()) + mainGroup.getResources()
                .getString(R.string.stere));
        // Only when carlen, cartype and carnum are all empty does the R.string.none text show.
        // Otherwise the three parts are joined with spaces, so carlen "9.6", an empty cartype and
        // carnum "1" give "9.6  1".
        if(StringUtils.isEmpty(bean.getCarlen())&&StringUtils.isEmpty(bean.getCartype())&&StringUtils.isEmpty(bean.getCarnum())){
            holder.carTypeTv.setText(mainGroup.getResources()
                    .getString(R.string.none));
        }else{
            holder.carTypeTv.setText(StringUtils.orEmpty(bean.getCarlen()) + " " + StringUtils.orEmpty(bean.getCartype())+" " + StringUtils.orEmpty(bean.getCarnum()));
        }
        // The "2".equals comparison also covers a null status; any value other than "2" sets the
        // label to GONE so it takes no space in the row.
        if("2".equals(bean.getStatus())){
            holder.yijiedanTv.setVisibility(View.VISIBLE);
        }else{
            holder.yijiedanTv.setVisibility(View.GONE);
        }
        // The tag is the adapter position that onClick needs; addData's full rebind refreshes it
        // after the list changes.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);
    }

    /**
     * Guards against a null dataList, giving 0 rows.
     */
    public int getBasicItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    @Override
    public void onClick(View view) {
        // Reads back the Integer position set on the root layout during binding.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.root_item:
                // Opens the detail fragment through the activity, passing the record's
                // cargoods_id.
                mainGroup.addFragment(new FindCarMyPublicDetailFragment(), dataList.get(position).getCargoods_id());
                break;
        }
    }

    /**
     * Holds the row's views, found by id once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootItem;
        private SimpleDraweeView headerImgSdv;
        private TextView nickNameTv;
        private TextView originLocationTv;
        private TextView destinationTv;
        private TextView goodsTypeTv;
        private TextView carTypeTv;
        private TextView yijiedanTv;
        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (LinearLayout) itemView.findViewById(R.id.root_item);
            headerImgSdv = (SimpleDraweeView) itemView.findViewById(R.id.header_img_sdv);
            nickNameTv = (TextView) itemView.findViewById(R.id.nick_name_tv);
            originLocationTv = (TextView) itemView.findViewById(R.id.origin_location_tv);
            destinationTv = (TextView) itemView.findViewById(R.id.destination_tv);
            goodsTypeTv = (TextView) itemView.findViewById(R.id.goods_type_tv);
            carTypeTv = (TextView) itemView.findViewById(R.id.car_type_tv);
            yijiedanTv = (TextView) itemView.findViewById(R.id.yijiedan_tv);
        }
    }

    /**
     * 添加更多数据到列表
     */
    public void addData(int mode, List<FindCarMyPublicModel> data) {
        // Mode 1 clears the current list and then swaps in the new one; handing in the same list
        // the adapter already holds would leave it empty.
        if (mode == 1) {//下拉刷新重新填充Data
            if (dataList != null) {
                this.dataList.clear();
            }
            this.dataList = data;
        } else {//上拉加载，追加到后面
            // Every mode other than 1 appends after making sure dataList exists; a null data
            // argument makes addAll throw.
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(data);
        }
        // A full rebind keeps getItemCount and every row's position tag in step with the list.
        notifyDataSetChanged();
    }
}
