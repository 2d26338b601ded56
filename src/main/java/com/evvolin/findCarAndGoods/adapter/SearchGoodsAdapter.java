/*
 * Shows goods search results in a RecyclerView. Each row has the poster's avatar and name, the
 * start and end areas, a goods line (name, weight and volume) and a car line that falls back to
 * the none string. The constructor's list is kept by reference, and addData replaces or extends it
 * before a full redraw. Binding tags the row and its call icon with the row position. The adapter,
 * as the single click listener, reads that tag back: a row click opens the goods detail fragment
 * with the item's goods id, and a call-icon click hands the item's phone numbers to the owning
 * fragment's dialog.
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
import com.evvolin.findCarAndGoods.fragment.SearchGoodsDetailFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsFragment;
import com.evvolin.findCarAndGoods.model.SearchGoodsModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Used to resolve strings such as the stere and none texts, and to open the detail fragment.
     */
    private BaseFragmentActivity mainGroup;// 上下文
    /**
     * Only read in onClick, cast to SearchGoodsFragment, so the call icon needs the owner to be
     * that class.
     */
    private Fragment fragment;// 上下文
    private List<SearchGoodsModel> dataList = new ArrayList<>();

    /**
     * The caller's list is stored without copying, so later changes to it through addData reach
     * the caller's list too.
     */
    public SearchGoodsAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<SearchGoodsModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    //首先会调用这个方法来创建ViewHolder视图
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating without attaching lets the RecyclerView attach the row while the parent still
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_goods_item, parent, false);
        // A freshly built holder is cached as the view's tag; if the view already has a tag, that
        // tag is cast and returned instead.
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
        SearchGoodsModel item = dataList.get(position);
        holder.nickNameTv.setText(item.getUsername());
        if(!StringUtils.isEmpty(item.getHead_ico())){
            holder.headerImgSdv.setImageURI(Uri.parse(item.getHead_ico()));
        }else {
            // Setting an empty URI clears any avatar left on a rebound row.
            holder.headerImgSdv.setImageURI(Uri.parse(""));
        }
        holder.originLocationTv.setText(item.getArea_start());
        holder.destinationTv.setText(item.getArea_end());
        // Reads as name, weight and unit, then volume with the stere string appended. For example,
        // "cement 5t 3" followed by that string. Null fields print as empty text.
        holder.goodsTypeTv.setText(StringUtils.orEmpty(item.getHw_name()) + " " + StringUtils.orEmpty(item.getWeight()) +
                StringUtils.orEmpty(item.getWeight_unit()) + " "  + StringUtils.orEmpty(item.getTiji()) + mainGroup.getString(R.string.stere));
        // The car line shows if the length, the type or the count is non-empty. When the car line
        // shows, empty parts print as they are.
        if(!StringUtils.isEmpty(item.getCarlen()) || !StringUtils.isEmpty(item.getCartype())
                || !StringUtils.isEmpty(item.getCarnum())){
            // For example, length 6.8, type box and count 1 give "6.8 box 1"; unlike the car
            // search rows, no units are added here.
            holder.carTypeTv.setText(StringUtils.orEmpty(item.getCarlen()) + " " + StringUtils.orEmpty(item.getCartype()) + " " + StringUtils.orEmpty(item.getCarnum()));
        }else {
            holder.carTypeTv.setText(mainGroup.getString(R.string.none));
        }
        // Both clickable views carry the row position so that onClick can look up the item.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);
        holder.callIv.setTag(position);
        holder.callIv.setOnClickListener(this);
    }

    /**
     * Each position becomes its own view type, so a holder is reused only for the same position
     * and a new one is created for each position first shown.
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
        private TextView goodsTypeTv;
        public ViewHolder(View view) {
            super(view);
            rootItem = (LinearLayout) view.findViewById(R.id.root_item);
            headerImgSdv = (SimpleDraweeView) view.findViewById(R.id.header_img_sdv);
            nickNameTv = (TextView) view.findViewById(R.id.nick_name_tv);
            callIv = (ImageView) view.findViewById(R.id.call_iv);
            originLocationTv = (TextView) view.findViewById(R.id.origin_location_tv);
            destinationTv = (TextView) view.findViewById(R.id.destination_tv);
            goodsTypeTv = (TextView) view.findViewById(R.id.goods_type_tv);
            carTypeTv = (TextView) view.findViewById(R.id.car_type_tv);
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
        // The Integer tag set during binding is unboxed here, and the view id decides between
        // opening the detail and calling.
        int position = (int) v.getTag();
        if (v.getId() == R.id.root_item) {
            mainGroup.addFragment(new SearchGoodsDetailFragment(),
                    new Object[] {dataList.get(position).getCargoods_id()});
        } else if(v.getId() == R.id.call_iv){
            // Collects phone and then phone2 when non-empty, so the dialog may receive an empty
            // list, one number or two.
            List<String> phones = new ArrayList<>();
            if(!StringUtils.isEmpty(dataList.get(position).getPhone())){
                phones.add(dataList.get(position).getPhone());
            }
            if(!StringUtils.isEmpty(dataList.get(position).getPhone2())){
                phones.add(dataList.get(position).getPhone2());
            }
            ((SearchGoodsFragment)fragment).callDialog(phones);
        }

    }

    /**
     * Type 1 clears the current list and then takes the given list by reference; any other type
     * appends to the current list. For example, addData(1, a) and then addData(0, b) shows a's
     * items followed by b's. Every row is redrawn afterwards.
     */
    public void addData(int type, List<SearchGoodsModel> data) {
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
