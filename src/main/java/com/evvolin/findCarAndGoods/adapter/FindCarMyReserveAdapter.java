/*
 * Shows SearchCarModel records as rows with an avatar, a name, the start and end areas, a time and
 * a car summary, and opens a FindCarMyReserveDetailFragment for the row that is tapped. The screen
 * that owns the adapter passes in the first list, then feeds pages through addData: mode 1
 * replaces the list and any other mode appends. Each addData call ends in notifyDataSetChanged, so
 * every row is rebound. onBindViewHolder stores each row's position as the tag of its root layout
 * and registers the adapter as the click listener. onClick reads that tag back to find the record.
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
import com.evvolin.findCarAndGoods.fragment.FindCarMyReserveDetailFragment;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的陆线预设   适配器
 */
public class FindCarMyReserveAdapter extends RecyclerView.Adapter<FindCarMyReserveAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The constructor replaces this with the caller's list and keeps it by reference, so addData's
     * clear and addAll change that same list; addData can also set it to null, which
     * getBasicItemCount guards.
     */
    private List<SearchCarModel> dataList = new ArrayList<>();
    private Fragment fragment;
    private BaseFragmentActivity mainGroup;

    public FindCarMyReserveAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<SearchCarModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        //如果item是同一类型，可以根据这个做复用
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.find_car_my_reserve_item, parent, false);
        // When the inflated view has no ViewHolder tag, a new holder is created and stored as the
        // view's tag.
        ViewHolder vh = (ViewHolder) item.getTag();
        if (vh == null) {
            vh = new ViewHolder(item);
            item.setTag(vh);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SearchCarModel bean = dataList.get(position);
        holder.nickNameTv.setText(bean.getName());
        if (!StringUtils.isEmpty(bean.getHead_ico())) {
            holder.headerImgSdv.setImageURI(Uri.parse(bean.getHead_ico()));
        } else {
            // An empty URI replaces any image from an earlier bind of this holder when the record
            // has no head_ico.
            holder.headerImgSdv.setImageURI(Uri.parse(""));
        }
        holder.originLocationTv.setText(bean.getArea_start());
        holder.destinationTv.setText(bean.getArea_end());
        // An empty fctime falls back to the R.string.none text from the activity's resources.
        if(!StringUtils.isEmpty(bean.getFctime())){
            holder.dateTimeTv.setText(bean.getFctime());
        }else{
            holder.dateTimeTv.setText(mainGroup.getResources()
                    .getString(R.string.none));
        }
        // Example: carlen "9.6", cartype "厢式" and carnum "2" give "9.6米 厢式 2辆"; each part goes
        // through StringUtils.orEmpty first.
        holder.carTypeTv.setText(StringUtils.orEmpty(bean.getCarlen()) + "米 " + StringUtils.orEmpty(bean.getCartype()) +" "+StringUtils.orEmpty(bean.getCarnum())+"辆");
        // onClick uses the position tagged here to find the record; the tag stays current because
        // every addData call rebinds all rows.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);
    }

    /**
     * Returns 0 when dataList is null, which is what addData mode 1 leaves if it is given null.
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
        // Unboxes the Integer position that onBindViewHolder put on the root layout.
        int position = (int) view.getTag();
        switch (view.getId()) {
            case R.id.root_item:
                // Hands a new detail fragment and the record's sijifb_id to the activity's
                // addFragment.
                mainGroup.addFragment(new FindCarMyReserveDetailFragment(), dataList.get(position).getSijifb_id());
                break;
        }
    }

    /**
     * Looks up the row's views by id once, so binding only sets text, the image and the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootItem;
        private SimpleDraweeView headerImgSdv;
        private TextView nickNameTv;
        private TextView originLocationTv;
        private TextView destinationTv;
        private TextView carTypeTv;
        private TextView dateTimeTv;
        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (LinearLayout) itemView.findViewById(R.id.root_item);
            headerImgSdv = (SimpleDraweeView) itemView.findViewById(R.id.header_img_sdv);
            nickNameTv = (TextView) itemView.findViewById(R.id.nick_name_tv);
            originLocationTv = (TextView) itemView.findViewById(R.id.origin_location_tv);
            destinationTv = (TextView) itemView.findViewById(R.id.destination_tv);
            carTypeTv = (TextView) itemView.findViewById(R.id.car_type_tv);
            dateTimeTv = (TextView) itemView.findViewById(R.id.date_time_tv);
        }
    }

    /**
     * 添加更多数据到列表
     */
    public void addData(int mode, List<SearchCarModel> data) {
        // Mode 1 clears the old list before taking the new one, so passing in the list the adapter
        // already holds leaves it empty.
        if (mode == 1) {//下拉刷新重新填充Data
            if (dataList != null) {
                this.dataList.clear();
            }
            this.dataList = data;
        } else {//上拉加载，追加到后面
            // Any other mode appends; a null dataList is replaced by a new list, but data must not
            // be null because addAll would throw.
            if (this.dataList == null) {
                this.dataList = new ArrayList<>();
            }
            this.dataList.addAll(data);
        }
        // Rebinds all rows so the item count and the position tags match the changed list.
        notifyDataSetChanged();
    }
}
