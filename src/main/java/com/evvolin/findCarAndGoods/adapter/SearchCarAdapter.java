/*
 * Shows car search results in a RecyclerView. Each row has the poster's avatar and name, the start
 * and end areas, a departure time and a one-line car summary. The list given to the constructor is
 * kept by reference, and addData later replaces or extends it before a full redraw. Binding stores
 * each row's position as a tag on the row and on its call icon. The adapter, as the shared click
 * listener, reads that tag back to find the item: a row click opens the detail fragment for that
 * item's id, and a call-icon click passes the item's phone numbers to the owning fragment's
 * dialog.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.fragment.SearchCarFragment;
import com.evvolin.findCarAndGoods.fragment.SearchDetailFragment;
import com.evvolin.findCarAndGoods.model.SearchCarModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchCarAdapter extends RecyclerView.Adapter<SearchCarAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Used both to resolve string resources while binding and to open the detail fragment when a
     * row is clicked.
     */
    private BaseFragmentActivity mainGroup;// 上下文
    /**
     * Only read in onClick, where it is cast to SearchCarFragment, so the call icon works only
     * when the owner is that class.
     */
    private Fragment fragment;// 上下文
    private List<SearchCarModel> dataList = new ArrayList<>();

    /**
     * The caller's list is stored as it is, not copied, so later changes to it through addData
     * reach the caller's list too.
     */
    public SearchCarAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<SearchCarModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    //首先会调用这个方法来创建ViewHolder视图
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_car_item, parent, false);
        // When the inflated view has no tag, a new holder is built and cached as the tag;
        // otherwise the tag is cast to ViewHolder and returned.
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
        SearchCarModel item = dataList.get(position);
        holder.nickNameTv.setText(item.getName());
        if(!StringUtils.isEmpty(item.getHead_ico())){
            holder.headerImgSdv.setImageURI(Uri.parse(item.getHead_ico()));
        }else {
            // An empty URI is still set so that a rebound row does not keep the avatar of an
            // earlier item.
            holder.headerImgSdv.setImageURI(Uri.parse(""));
        }
        holder.originLocationTv.setText(item.getArea_start());
        holder.destinationTv.setText(item.getArea_end());
        if(!StringUtils.isEmpty(item.getFctime())){
            holder.dateTimeTv.setText(item.getFctime());
        }else {
            // A missing time shows the none string instead of a blank field.
            holder.dateTimeTv.setText(mainGroup.getString(R.string.none));
        }
        // Built as length + "米 " + type + " " + count + "辆". For example, 9.6, a flatbed type and
        // 2 gives "9.6米 flatbed 2辆". Null fields print as empty text.
        holder.carTypeTv.setText(StringUtils.orEmpty(item.getCarlen()) + "米 " + StringUtils.orEmpty(item.getCartype()) + " " + StringUtils.orEmpty(item.getCarnum()) +"辆");
        // The position is stored on both clickable views so onClick can find the item; the
        // listener is set again on every bind.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);
        holder.callIv.setTag(position);
        holder.callIv.setOnClickListener(this);
    }

    /**
     * Returning the position makes every row its own view type, so a holder is only reused for the
     * same position and onCreateViewHolder runs for each new position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 绑定虚拟视图ViewHolder(可设数据的视图)
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootItem;
        private SimpleDraweeView headerImgSdv;
        private TextView nickNameTv;
        private ImageView callIv;
        private TextView originLocationTv;
        private TextView destinationTv;
        private TextView carTypeTv;
        private TextView dateTimeTv;

        public ViewHolder(View view) {
            super(view);
            rootItem = (LinearLayout) view.findViewById(R.id.root_item);
            headerImgSdv = (SimpleDraweeView) view.findViewById(R.id.header_img_sdv);
            nickNameTv = (TextView) view.findViewById(R.id.nick_name_tv);
            callIv = (ImageView) view.findViewById(R.id.call_iv);
            originLocationTv = (TextView) view.findViewById(R.id.origin_location_tv);
            destinationTv = (TextView) view.findViewById(R.id.destination_tv);
            carTypeTv = (TextView) view.findViewById(R.id.car_type_tv);
            dateTimeTv = (TextView) view.findViewById(R.id.date_time_tv);
        }
    }

    /* 返回的数量条目的多少 */
    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    /**
     * A null list counts as zero rows.
     */
    public int getBasicItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag set in onBindViewHolder is unboxed here, and the view id then picks the action.
        int position = (int) v.getTag();
        if (v.getId() == R.id.root_item) {
            mainGroup.addFragment(new SearchDetailFragment(),
                    new Object[] {dataList.get(position).getSijifb_id()});
        } else if(v.getId() == R.id.call_iv){
            // Numbers are collected in the order phone, then phone2, skipping empty ones, so the
            // dialog gets zero, one or two entries.
            List<String> phones = new ArrayList<>();
            if(!StringUtils.isEmpty(dataList.get(position).getPhone())){
                phones.add(dataList.get(position).getPhone());
            }
            if(!StringUtils.isEmpty(dataList.get(position).getPhone2())){
                phones.add(dataList.get(position).getPhone2());
            }
            ((SearchCarFragment)fragment).callDialog(phones);
        }

    }

    /**
     * Type 1 clears the current list and then adopts the given list by reference; any other type
     * appends the given items. For example, addData(1, page1) followed by addData(2, page2) shows
     * page1's rows and then page2's. In both cases every row is redrawn.
     */
    public void addData(int type, List<SearchCarModel> data) {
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
}
