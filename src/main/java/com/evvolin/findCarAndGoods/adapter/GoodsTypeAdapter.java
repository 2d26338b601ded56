/*
 * Shows a list of goods type strings as selectable labels and passes the chosen one to the owning
 * PublicGoodsSourcesFragment. currentPosition holds the selected index and starts at -1, so at
 * first no label is highlighted. A tap stores the tapped index, calls setGoodsType on the
 * fragment, then rebinds all rows so that only the row at currentPosition is drawn with the
 * primary shape and white text.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.PublicGoodsSourcesFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 货品类型  适配器
 */
public class GoodsTypeAdapter extends RecyclerView.Adapter<GoodsTypeAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * The constructor replaces this with the caller's list; getBasicItemCount treats null as
     * empty.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * onClick casts this to PublicGoodsSourcesFragment, so it has to be one.
     */
    private Fragment fragment;
    private BaseFragmentActivity mainGroup;
    /**
     * -1 matches no position, so nothing is highlighted until the first tap.
     */
    private int currentPosition=-1;

    public GoodsTypeAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<String> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    /**
     * One view type per position, so each label's holder is reused only for that label.
     */
    @Override
    public int getItemViewType(int position) {
        //如果item是同一类型，可以根据这个做复用
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_type_item, parent, false);
        // A new ViewHolder is created and stored as the tag when the inflated view has none.
        ViewHolder vh = (ViewHolder) item.getTag();
        if (vh == null) {
            vh = new ViewHolder(item);
            item.setTag(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.goodsTypeTv.setText(dataList.get(position));
        // Both the listener and the position tag are set on the TextView itself, since onClick
        // reads its id and tag.
        holder.goodsTypeTv.setOnClickListener(this);
        holder.goodsTypeTv.setTag(position);
        // Example: after a tap on index 2, row 2 gets the color_primary shape and white text, and
        // all other rows get the grayde shape and gray_3 text.
        if(currentPosition==position){
            holder.goodsTypeTv.setBackground(mainGroup.getResources().getDrawable(R.drawable.color_primary_shape_trans_radius_3));
            holder.goodsTypeTv.setTextColor(mainGroup.getResources().getColor(R.color.white));
        }else{
            holder.goodsTypeTv.setBackground(mainGroup.getResources().getDrawable(R.drawable.grayde_shape_trans_radius_3));
            holder.goodsTypeTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_3));
        }
    }

    public int getBasicItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    @Override
    public void onClick(View view) {
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.goods_type_tv:
                // Saves the selection before the rebind so onBindViewHolder draws the new
                // highlight.
                currentPosition=position;
                ((PublicGoodsSourcesFragment)fragment).setGoodsType(dataList.get(position));
                // Rebinding every row also clears the highlight from the row that was selected
                // before.
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Holds the single label view, found by id once.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView goodsTypeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            goodsTypeTv = (TextView) itemView.findViewById(R.id.goods_type_tv);
        }
    }


}
