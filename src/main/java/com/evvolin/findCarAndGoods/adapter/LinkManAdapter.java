/*
 * Shows a list of contact entries as rows that hold only a phone number, and hands the tapped
 * entry back to the host screen. Binding stores each row's position as the tag of its root layout.
 * onClick reads that tag back, picks the entry from dataList and passes it, together with the
 * constructor's type, to the activity's setLinkMan. addData either swaps in a new list or appends
 * to the current one, then redraws every row.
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
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.LinkManModel;

import java.util.ArrayList;
import java.util.List;

public class LinkManAdapter  extends RecyclerView.Adapter<LinkManAdapter.ViewHolder> implements View.OnClickListener {
    private Fragment fragment;
    private BaseFragmentActivity mainGroup;
    private List<LinkManModel> dataList =  new ArrayList<LinkManModel>();
    /**
     * Fixed at construction and passed unchanged to setLinkMan on every tap.
     */
    private int type;

    public LinkManAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<LinkManModel> dataList, int type) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
        this.type = type;
    }

    @Override
    public LinkManAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.link_man_item, parent, false);
        // A freshly inflated view carries no tag, so this branch builds the holder and stores it
        // on the view.
        LinkManAdapter.ViewHolder viewHolder = (LinkManAdapter.ViewHolder) view.getTag();
        if (viewHolder == null) {
            viewHolder = new LinkManAdapter.ViewHolder(view);
            view.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LinkManModel model = dataList.get(position);

        holder.phoneTv.setText(model.getPhone());
        // The position is stored as a boxed Integer, and onClick unboxes it back into the list
        // index.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);

    }

    public int getBasicItemCount() {
        // getItemCount delegates here, and a null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    /**
     * Mode 1 clears the current list and then adopts the given one. The given list must therefore
     * be a different object, or it ends up empty. The clear also empties the list the caller
     * handed to the constructor. Any other mode appends to the current list, which must be
     * non-null.
     */
    public void addData(int mode, List<LinkManModel> dataList) {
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
        int pos = (int) v.getTag();
        if (v.getId() == R.id.root_item) {
            // mainGroup must be a WriteOrderActivity here, or the cast throws a
            // ClassCastException.
            WriteOrderActivity activity = (WriteOrderActivity)mainGroup;
            activity.setLinkMan(dataList.get(pos), type);
        }
    }

    //每个位置使用单独的视图类型
    @Override
    public int getItemViewType(int position) {
        // No two positions share a type, so RecyclerView never reuses a holder built for one
        // position at another.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItem;
        private TextView phoneTv;

        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (RelativeLayout)itemView.findViewById(R.id.root_item);
            phoneTv = (TextView)itemView.findViewById(R.id.phone_tv);

        }

    }


}
