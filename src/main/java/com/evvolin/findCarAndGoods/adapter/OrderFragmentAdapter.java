/*
 * Lists orders, each with a recipient name, a cargo summary, a remark and a status icon, and opens
 * an order detail screen when a row is tapped. onBindViewHolder fills each holder from the
 * OrderModel at its position and tags the root layout with that position. onClick reads the tag
 * back to choose the order id it puts in the Intent. addData replaces or extends the list shared
 * with the caller and redraws all rows. In this adapter the status row is hidden on every bind, so
 * the chosen icon is set but does not appear.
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
import com.evvolin.findCarAndGoods.activitys.UserOrderDetailsActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.OrderModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentAdapter extends RecyclerView.Adapter<OrderFragmentAdapter.ViewHolder> implements View.OnClickListener {

    private Fragment fragment;
    /**
     * Serves as the Context for string lookups, for the detail Intent and for startActivity.
     */
    private BaseFragmentActivity mainGroup;
    /**
     * Replaced by the constructor's list, so the adapter and the caller share one list object.
     */
    private List<OrderModel> dataList =  new ArrayList<OrderModel>();
    public OrderFragmentAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<OrderModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }
    @Override
    public OrderFragmentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_list_item, parent, false);
        // A freshly inflated view carries no tag, so the holder is always built here and cached on
        // the view.
        OrderFragmentAdapter.ViewHolder viewHolder = (OrderFragmentAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new OrderFragmentAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(OrderFragmentAdapter.ViewHolder holder, int position) {
        OrderModel model = dataList.get(position);
        holder.shr.setText(model.getSh_name());
        // Builds the cargo summary from count, weight, volume and name; with count 3, weight 20,
        // volume 2 and name "box" it reads "3件20kg,2m³,box".
        holder.tv_yunshu.setText(model.getHw_num()+"件"+model.getHw_weight()+"kg,"+model.getHw_volume()+"m³,"+model.getHw_name());
        //备注
        if(!StringUtils.isEmpty(model.getFh_remark())){
            holder.tv_remark.setText(model.getFh_remark());
        }else{
            // Both branches set the text, so a rebound holder never keeps an earlier remark. An
            // empty remark shows the "none" string resource instead.
            holder.tv_remark.setText(mainGroup.getString(R.string.none));
        }
        holder.shr.setText(model.getSh_name());
        String status = model.getOrderStatus();
        // The status row is hidden before the status is checked, and no branch below makes it
        // visible again.
        holder.statusLl.setVisibility(View.GONE);

        // Status codes map to icons as follows: "0" to confirm; "1", "2", "4" and "7" to alarm;
        // "5" to cancel; "6" to complete_yuan. "3", "8" and "11" load a transparent color
        // resource, so no icon is drawn. A null or unlisted code leaves whatever image the holder
        // already had.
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
            holder.statusLl.setVisibility(View.GONE);
        }

        // onClick turns this boxed position back into an index into dataList.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);

    }

    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    /**
     * Mode 1 clears the current list and then adopts the given one, so passing the same list
     * object would leave it empty. Any other mode appends to the current list, which must be
     * non-null.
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
        // The tag set during binding is an Integer, and this cast unboxes it.
        int pos = (int) v.getTag();
        if (v.getId() == R.id.root_item) {
            Intent intent = new Intent(mainGroup, UserOrderDetailsActivity.class);
            // The detail screen receives the tapped order's id under the "order_id" key.
            intent.putExtra("order_id", dataList.get(pos).getOrder_id());
            intent.putExtra("type", android.R.attr.type);
            mainGroup.startActivity(intent);
        }
    }

    //每个位置使用单独的视图类型
    @Override
    public int getItemViewType(int position) {
        // Because every position has its own type, holders are never recycled across positions.
        // onCreateViewHolder therefore runs once for each distinct position shown.
        return position;
    }

    /**
     * Caches the six views looked up once from order_list_item, so binding needs no further
     * findViewById calls.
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
