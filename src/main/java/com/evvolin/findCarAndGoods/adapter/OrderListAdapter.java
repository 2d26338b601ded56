/*
 * Lists orders with recipient name, cargo summary, remark and a visible status icon, and opens
 * OrderDetailsActivity for a tapped row. onBindViewHolder fills each holder from the OrderModel at
 * its position and tags the root layout with that position. onClick reads the tag to fetch the
 * order id, and sends it to the detail screen together with the type fixed at construction.
 * addData replaces or extends the list shared with the caller, then redraws every row.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.activitys.OrderDetailsActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.OrderModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> implements View.OnClickListener {

    private Fragment fragment;
    private BaseFragmentActivity mainGroup;
    private List<OrderModel> dataList =  new ArrayList<OrderModel>();
    /**
     * The constructor replaces the -1 with its argument, which is forwarded unchanged as the
     * "type" extra.
     */
    private int  type = -1;
    public OrderListAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<OrderModel> dataList, int type) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
        this.type = type;
    }
    @Override
    public OrderListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
        // A newly inflated view has no tag, so a new holder is created and cached on the view
        // here.
        OrderListAdapter.ViewHolder viewHolder = (OrderListAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new OrderListAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderListAdapter.ViewHolder holder, int position) {
        OrderModel model = dataList.get(position);
        holder.shr.setText(model.getSh_name());
        // With count 3, weight 20, volume 2 and name "box" the text is "3件20kg,2m³,box".
        holder.tv_yunshu.setText(model.getHw_num()+"件"+model.getHw_weight()+"kg,"+model.getHw_volume()+"m³,"+model.getHw_name());
        //备注
        if(!StringUtils.isEmpty(model.getFh_remark())){
            holder.tv_remark.setText(model.getFh_remark());
        }else{
            // Setting text in both branches keeps a rebound holder from showing an older remark.
            // An empty remark falls back to the "none" string.
            holder.tv_remark.setText(mainGroup.getString(R.string.none));
        }
        holder.shr.setText(model.getSh_name());
        String status = model.getOrderStatus();
        // Made visible on every bind, so a holder whose row was hidden for an unknown status shows
        // it again when it is bound to a known one.
        holder.statusLl.setVisibility(View.VISIBLE);

        // "0" maps to confirm; "1", "2", "4" and "7" to alarm; "5" to cancel; "6" to
        // complete_yuan. "3", "8" and "11" set a transparent color resource, which leaves the row
        // visible but empty.
        if("0".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.confirm);
        }else if("1".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if("2".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if("3".equals(status)){
            holder.statusIv.setImageResource(R.color.transparent);
        }else if("4".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if("5".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.cancel);
        }else if("6".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.complete_yuan);
        }else if("7".equals(status)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if("8".equals(status)){
            holder.statusIv.setImageResource(R.color.transparent);
        }else if("11".equals(status)){
            holder.statusIv.setImageResource(R.color.transparent);
        }else{
            // A null or unlisted status hides the whole row, so no stale icon is shown.
            holder.statusLl.setVisibility(View.GONE);
        }

        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);

    }

    public int getBasicItemCount() {
        // A null list yields zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    /**
     * Mode 1 clears the old list before adopting the new one, so the two must be different
     * objects. Other modes append to the existing list and need it to be non-null.
     */
    public void addData(int mode, List<OrderModel> dataList) {
        if (mode == 1) {
            if (this.dataList != null) {
                this.dataList.clear();
            }
            this.dataList = dataList;
        } else {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer tag written during binding.
        int pos = (int) v.getTag();
        if (v.getId() == R.id.root_item) {
            Intent intent = new Intent(mainGroup, OrderDetailsActivity.class);
            intent.putExtra("order_id", dataList.get(pos).getOrder_id());
            // Passes along the constructor's type, for example -1 if the caller gave -1.
            intent.putExtra("type", type);
            mainGroup.startActivity(intent);
        }
    }

    //每个位置使用单独的视图类型
    @Override
    public int getItemViewType(int position) {
        // Since every position has its own view type, RecyclerView never reuses a holder from one
        // position at another.
        return position;
    }

    /**
     * Holds the views found once in order_list_item, so each bind only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItem;
        private LinearLayout statusLl;
        private ImageView statusIv;
        private TextView shr;
        private TextView tv_yunshu;
        private TextView tv_remark;


        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (RelativeLayout)itemView.findViewById(R.id.root_item);
            statusLl = (LinearLayout)itemView.findViewById(R.id.status_ll);
            statusIv = (ImageView)itemView.findViewById(R.id.status_iv);
            shr = (TextView)itemView.findViewById(R.id.shr);
            tv_yunshu = (TextView)itemView.findViewById(R.id.tv_yunshu);
            tv_remark = (TextView)itemView.findViewById(R.id.tv_remark);
        }

    }
}
