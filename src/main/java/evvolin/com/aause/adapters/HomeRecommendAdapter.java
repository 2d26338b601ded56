/*
 * Binds a list of RecommendModel records to RecyclerView rows in one of two modes, fixed at
 * construction from the type string. Mode 1 uses its own row layout and shows a name, route,
 * departure time and vehicle details. Mode 2 shows a user name, route, goods details and vehicle
 * details. The adapter listens for clicks on every row and on every call icon. Each clicked view
 * carries its list position as its tag, and onClick uses it to open the detail screen or to hand
 * phone numbers to the hosting fragment's call dialog. addData replaces the list on page 1 and
 * appends to it on later pages.
 */
package evvolin.com.aause.adapters;

import android.content.Intent;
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
import com.evvolin.findCarAndGoods.activitys.HomeRecommendDetailActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.RecommendModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.fragment.HomeFragment;

public class HomeRecommendAdapter extends RecyclerView.Adapter<HomeRecommendAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Activity used to resolve string resources and to start the detail screen.
     */
    private BaseFragmentActivity mainGroup;

    /**
     * Assigned from the constructor argument and later from addData, so the adapter works on the
     * caller's own list object rather than a copy.
     */
    private List<RecommendModel> dataList = new ArrayList<>();

    /**
     * onClick casts this to HomeFragment when a call icon is tapped, so it must be one for that
     * path.
     */
    private Fragment fragment;
    /**
     * Mode flag returned as the view type for every row and checked again when binding and
     * clicking.
     */
    public int itemType;
    public String type;

    public HomeRecommendAdapter(BaseFragmentActivity context, Fragment fragment,
                                List<RecommendModel> dataList, String type) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = context;
        this.type = type;
        // For example, type "1" gives mode 1, while "2", any other string or null gives mode 2;
        // "1".equals(null) is simply false.
        if ("1".equals(type)) {
            itemType = 1;
        } else {
            itemType = 2;
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = null;
        // getItemViewType returns itemType, so viewType is 1 only in mode 1; every other case
        // inflates the mode 2 layout.
        if (viewType == 1 && itemType == 1) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recommed_item_one, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recommed_item, parent, false);
        }
        ViewHolder holder = (ViewHolder)view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions map straight onto dataList because there are no header or footer rows.
        RecommendModel item = dataList.get(position);
        if (itemType == 1) {
            holder.nickNameTv.setText(item.getName());
            if (!StringUtils.isEmpty(item.getHead_ico())) {
                holder.headerImgSdv.setImageURI(Uri.parse(item.getHead_ico()));
            } else {
                // Setting an empty URI when there is no icon clears any image left over from a
                // recycled row.
                holder.headerImgSdv.setImageURI(Uri.parse(""));
            }
            holder.originLocationTv.setText(item.getArea_start());
            holder.destinationTv.setText(item.getArea_end());
            if (!StringUtils.isEmpty(item.getFctime())) {
                holder.dateTimeTv.setText(item.getFctime());
            } else {
                holder.dateTimeTv.setText(mainGroup.getString(R.string.none));
            }
            // For example, carlen "4.2m", cartype "box" and carnum "1" display as "4.2m box 1".
            // Unlike mode 2, this mode has no fallback text when all three are empty.
            holder.carTypeTv.setText(item.getCarlen() + " " + item.getCartype() + " " + item.getCarnum());
            // The position is stored again on every bind, so a recycled row always points at its
            // current item when clicked.
            holder.rootItem.setTag(position);
            holder.rootItem.setOnClickListener(this);
            holder.callIv.setTag(position);
            holder.callIv.setOnClickListener(this);
        } else {
            holder.nickNameTv.setText(item.getUsername());
            if (!StringUtils.isEmpty(item.getHead_ico())) {
                holder.headerImgSdv.setImageURI(Uri.parse(item.getHead_ico()));
            } else {
                holder.headerImgSdv.setImageURI(Uri.parse(""));
            }
            holder.originLocationTv.setText(item.getArea_start());
            holder.destinationTv.setText(item.getArea_end());
            // For example, weight "10", unit "t" and tiji "20" join to "<hw_name> 10t 20",
            // followed by the stere string.
            holder.goodsTypeTv.setText(item.getHw_name() + " " + item.getWeight() +
                    item.getWeight_unit() + " " + item.getTiji() + mainGroup.getString(R.string.stere));
            // Shows the "none" text only when car length, car type and car number are all
            // empty.
            if (StringUtils.isEmpty(item.getCarlen()) && StringUtils.isEmpty(item.getCartype())
                    && StringUtils.isEmpty(item.getCarnum())) {
                holder.carTypeTv.setText(mainGroup.getString(R.string.none));
            } else {
                holder.carTypeTv.setText(item.getCarlen() + " " + item.getCartype() + " " + item.getCarnum());
            }
            holder.rootItem.setTag(position);
            holder.rootItem.setOnClickListener(this);
            holder.callIv.setTag(position);
            holder.callIv.setOnClickListener(this);
        }
    }

    /**
     * Returns 0 when no list is set.
     */
    public int getBasicItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemCount() {
        int count = getBasicItemCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return itemType;
    }


    @Override
    public void onClick(View v) {
        // Both clickable views had their position stored as the tag in onBindViewHolder.
        int pos = (int)v.getTag();
        if (v.getId() == R.id.root_item) {
            Intent intent = new Intent(mainGroup, HomeRecommendDetailActivity.class);
            // The mode decides which id the detail screen receives: sijifb_id in mode 1,
            // cargoods_id otherwise.
            if (itemType == 1) {
                intent.putExtra("sijifb_id", dataList.get(pos).getSijifb_id());
            } else {
                intent.putExtra("cargoods_id", dataList.get(pos).getCargoods_id());
            }
            mainGroup.startActivity(intent);
        } else if (v.getId() == R.id.call_iv) {
            // Collects up to two numbers and skips empty ones, so the dialog may receive an empty
            // list.
            List<String> phoneList = new ArrayList<>();
            if (!StringUtils.isEmpty(dataList.get(pos).getPhone())) {
                phoneList.add(dataList.get(pos).getPhone());
            }
            if (!StringUtils.isEmpty(dataList.get(pos).getPhone2())) {
                phoneList.add(dataList.get(pos).getPhone2());
            }
            ((HomeFragment)fragment).callDialog(phoneList);
        }
    }


    /**
     * On page 1 the old list is emptied and then the given list is adopted; on later pages the new
     * items are appended to the current list.
     */
    public void addData(int currentPage, List<RecommendModel> list) {
        if (currentPage == 1) {
            if (dataList != null) {
                dataList.clear();
            }
            this.dataList = list;
        } else {
            this.dataList.addAll(list);
        }
        // The whole list is refreshed, even when only new items were appended.
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootItem;
        private SimpleDraweeView headerImgSdv;
        private TextView nickNameTv;
        private ImageView callIv;
        private TextView originLocationTv;
        private TextView destinationTv;
        private TextView carTypeTv;
        private TextView goodsTypeTv;
        private TextView dateTimeTv;



        /**
         * Looks up each child view once, so binding does not have to search the row again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (LinearLayout)itemView.findViewById(R.id.root_item);
            headerImgSdv = (SimpleDraweeView)itemView.findViewById(R.id.header_img_sdv);
            nickNameTv = (TextView)itemView.findViewById(R.id.nick_name_tv);
            callIv = (ImageView)itemView.findViewById(R.id.call_iv);
            originLocationTv = (TextView)itemView.findViewById(R.id.origin_location_tv);
            destinationTv = (TextView)itemView.findViewById(R.id.destination_tv);
            carTypeTv = (TextView)itemView.findViewById(R.id.car_type_tv);
            goodsTypeTv = (TextView)itemView.findViewById(R.id.goods_type_tv);
            dateTimeTv = (TextView)itemView.findViewById(R.id.date_time_tv);

        }
    }
}
