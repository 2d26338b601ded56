/*
 * Shows a list of OrderModel rows, each with the getSh_name value, a goods summary and a remark,
 * and hands a tapped row's order id to the host activity. The host passed in as mainGroup supplies
 * string resources and must be an AssignmentTaskActivity, because the row click casts it to reach
 * selectDialog. addData with type 1 replaces the list, and any other type appends to it.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.AssignmentTaskActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.OrderModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AssignmentTaskAdapter extends RecyclerView.Adapter<AssignmentTaskAdapter.ViewHolder> implements View.OnClickListener {
    private Fragment fragment;
    /**
     * The constructor replaces this empty list with the caller's own list object, so the caller
     * and the adapter share one list.
     */
    private List<OrderModel> dataList = new ArrayList<>();
    private BaseFragmentActivity mainGroup;

    public AssignmentTaskAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<OrderModel> orderModels) {
        this.fragment = fragment;
        this.dataList = orderModels;
        this.mainGroup = mainGroup;

    }

    @Override
    public AssignmentTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assigning_task_item, parent, false);
        // A newly inflated item view normally carries no tag, so in practice a new holder is built
        // on each call.
        AssignmentTaskAdapter.ViewHolder viewHolder = (AssignmentTaskAdapter.ViewHolder) itemView.getTag();
        if (viewHolder == null) {
            viewHolder = new AssignmentTaskAdapter.ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AssignmentTaskAdapter.ViewHolder viewHolder, int position) {
        OrderModel orderModel = dataList.get(position);
        viewHolder.shr.setText((orderModel.getSh_name()));
        // Summary reads as count, weight in kg, volume in m³, then goods name.
        viewHolder.tv_yunshu.setText(orderModel.getHw_num() + "件" + orderModel.getHw_weight() + "kg," + orderModel.getHw_volume() + "m³," + orderModel.getHw_name());
        // An empty or null remark shows the none string resource instead of a blank line.
        if (!StringUtils.isEmpty(orderModel.getFh_remark())) {
            viewHolder.tv_remark.setText(orderModel.getFh_remark());
        } else {
            viewHolder.tv_remark.setText(mainGroup.getString(R.string.none));
        }
        viewHolder.shr.setText((orderModel.getSh_name()));
        // The row keeps its bind-time position as a tag, because one listener, the adapter itself,
        // serves every row.
        viewHolder.rootItem.setTag(position);
        viewHolder.rootItem.setOnClickListener(this);
    }

    public int getBasicItemCount() {
        // A null list counts as zero rows instead of failing.
        return (null == dataList ? 0 : dataList.size());
    }

    @Override
    public int getItemCount() {
        final int basicItemCount = getBasicItemCount();
        return basicItemCount;
    }

    /**
     * clear runs on the list being replaced, which the caller may still hold; it is emptied before
     * the new list is kept.
     */
    public void addData(int type, List<OrderModel> recommendModels) {
        if (type == 1) {
            if (dataList != null) {
                dataList.clear();
            }
            dataList = recommendModels;

        } else {
            dataList.addAll(recommendModels);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView shr, tv_yunshu, tv_remark;
        private RelativeLayout rootItem;

        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (RelativeLayout) itemView.findViewById(R.id.root_item);
            shr = (TextView) itemView.findViewById(R.id.shr);
            tv_yunshu = (TextView) itemView.findViewById(R.id.tv_yunshu);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder gives the index into dataList for the tapped row.
        int position = (Integer) v.getTag();
        int id = v.getId();
        if (id == R.id.root_item) {
            ((AssignmentTaskActivity)mainGroup).selectDialog(dataList.get(position).getOrder_id());
        }

    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
