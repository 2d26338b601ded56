/*
 * Lists orders in a RecyclerView. Each row shows the receiver's name, a cargo summary, a remark
 * and a status icon chosen from the order status code. The list given to the constructor is kept
 * by reference, and addData replaces or extends it before a full redraw. Binding stores the row
 * position on the row view. The adapter, as click listener, uses that position to start the order
 * details activity, passing the order id and the type given to the constructor.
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
import com.evvolin.findCarAndGoods.activitys.TreamOrderDetailsActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.OrderModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 车队（队员）订单列表
 */
public class TeamNumberOrderListAdapter extends RecyclerView.Adapter<TeamNumberOrderListAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Serves as the Context for the details Intent and as the activity that starts it.
     */
    private BaseFragmentActivity mainGroup;// 上下文
    private Fragment fragment;// 上下文
    private List<OrderModel> dataList = new ArrayList<>();
    /**
     * Set by the constructor and forwarded unchanged as the "type" extra on every row click.
     */
    private int type = -1 ;

    /**
     * The caller's list is kept by reference, not copied.
     */
    public TeamNumberOrderListAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<OrderModel> dataList,int type) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
        this.type = type;
    }

    //首先会调用这个方法来创建ViewHolder视图
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A new holder is created and cached as the view's tag when the view has none; otherwise
        // the tag is cast and reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        if (viewHolder == null) {
            ViewHolder holder = new ViewHolder(view);
            view.setTag(holder);
            return holder;
        } else {
            return viewHolder;
        }
    }

    /**
     * 在onCreateViewHolder下面会调用该方法来显示数据。
     * 
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderModel item = dataList.get(position);
        holder.shr.setText(item.getSh_name());
        // Shows count + "件", weight + "kg,", volume + "m³,", then name. For example, 3, 20, 2 and
        // box give "3件20kg,2m³,box".
        holder.tv_yunshu.setText(item.getHw_num() + "件" + item.getHw_weight() + "kg,"+item.getHw_volume() +"m³,"+item.getHw_name());
        holder.tv_remark.setText(item.getFh_remark());
        holder.shr.setText(item.getSh_name());
        String orderStatus = item.getOrderStatus();
        // The status area is made visible first, so a rebound row that was hidden for an unknown
        // code shows again when its new code is known.
        holder.statusLl.setVisibility(View.VISIBLE);
        // Codes 0 and 5 get the confirm and cancel icons, 6 gets the complete icon, and 1, 2, 4
        // and 7 share the alarm icon. Codes 3, 8 and 11 keep the area visible but set a
        // transparent color. Any other value, null included, hides the area.
        if ("0".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.confirm);
        }else if ("1".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if ("2".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if ("3".equals(orderStatus)){
            holder.statusIv.setImageResource(R.color.transparent);
        }else if ("4".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if ("5".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.cancel);
        }else if ("6".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.complete_yuan);
        }else if ("7".equals(orderStatus)){
            holder.statusIv.setImageResource(R.mipmap.alarm);
        }else if ("8".equals(orderStatus)){
            holder.statusIv.setImageResource(R.color.transparent);
        }else if ("11".equals(orderStatus)){
            holder.statusIv.setImageResource(R.color.transparent);
        }else {
            holder.statusLl.setVisibility(View.GONE);
        }
        // Only the row is tagged with its position, because onClick handles only the row view.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);
    }

    /**
     * Each position is its own view type, so holders are not shared between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 绑定虚拟视图ViewHolder(可设数据的视图)
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootItem;
        private LinearLayout statusLl;
        private ImageView statusIv;
        private TextView shr;
        private TextView tv_yunshu;
        private TextView tv_remark;
        public ViewHolder(View view) {
            super(view);
            rootItem = (RelativeLayout) view.findViewById(R.id.root_item);
            statusLl = (LinearLayout) view.findViewById(R.id.status_ll);
            statusIv = (ImageView) view.findViewById(R.id.status_iv);
            shr = (TextView) view.findViewById(R.id.shr);
            tv_yunshu = (TextView) view.findViewById(R.id.tv_yunshu);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);
        }
    }

    /* 返回的数量条目的多少 */
    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    /**
     * A null list yields zero rows.
     */
    public int getBasicItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Type 1 clears the current list and then takes the new list by reference; other types append.
     * For example, addData(1, first) and then addData(2, more) shows first's orders and then
     * more's. All rows are redrawn.
     */
    public void addData(int type, List<OrderModel> data) {
        if (type == 1) {
            if (dataList != null) {
                dataList.clear();
            }
            dataList = data;
        } else {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The Integer position set during binding is unboxed to find the clicked order.
        int position = (int) v.getTag();
        if (v.getId() == R.id.root_item) {
            Intent intent = new Intent(mainGroup, TreamOrderDetailsActivity.class);
            // The details activity receives the order id and the adapter's type as the extras
            // "order_id" and "type".
            intent.putExtra("order_id",dataList.get(position).getOrder_id());
            intent.putExtra("type",type);
            mainGroup.startActivity(intent);
        }
    }
}
