/*
 * Binds check-order entries to a vertical timeline list in a RecyclerView. Each row shows time,
 * date and station. The first row is highlighted with its own colour and icon, and the connector
 * line above the first row and the one below the last row are hidden. Tapping a row collects that
 * entry's mobile number and passes it to CHTimeLineActivity.callDialog, so the hosting activity
 * must be of that type. addData replaces the list for page 1 and appends to it for later pages.
 */
package evvolin.com.aause.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.model.CheckOrderModel;
import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.activitys.CHTimeLineActivity;

public class CHTimeLineAdapter extends RecyclerView.Adapter<CHTimeLineAdapter.ViewHolder> implements View.OnClickListener {
    private List<CheckOrderModel> dataList = new ArrayList<>();
    private Fragment fragment;
    /**
     * Used for colour resources and cast to CHTimeLineActivity in onClick, so passing any other
     * activity fails with a ClassCastException on the first row tap.
     */
    private Activity mainGroup;

    public CHTimeLineAdapter(Activity mainGroup, Fragment fragment, List<CheckOrderModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    @Override
    public CHTimeLineAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ch_time_line_item, parent, false);
        // A freshly inflated view carries no holder tag, so a new ViewHolder is created and stored
        // as the tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(CHTimeLineAdapter.ViewHolder holder, final int position) {
        CheckOrderModel timeLine = dataList.get(position);
        holder.timeHourTv.setText(timeLine.getTime());
        holder.timeDayTv.setText(timeLine.getDate());
        holder.contentTv.setText(timeLine.getStation());
        // The position stored here is read back in onClick to find the tapped entry.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);
        // Example: with three entries, row 0 gets the hotline colour and the first icon, and rows
        // 1 and 2 get gray and the second icon.
        if (position == 0) {
            holder.contentTv.setTextColor(mainGroup.getResources().getColor(R.color.ch_hotline));
            holder.lineImageIv.setImageResource(R.mipmap.abc);
        } else {
            holder.contentTv.setTextColor(mainGroup.getResources().getColor(R.color.gray_6));
            holder.lineImageIv.setImageResource(R.mipmap.cba);
        }

        // With a single entry, both connector lines are hidden, because position 0 is also the
        // last position.
        if (position == 0) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        if (position == dataList.size() - 1) {
            holder.lineView2.setVisibility(View.GONE);
        } else {
            holder.lineView2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取数据量
     */
    public int getBasicItemCount() {
        // A null list counts as zero rows rather than throwing.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * 获取总数据量
     */
    @Override
    public int getItemCount() {
        return getBasicItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are not reused between positions and
        // every row inflates its own view.
        return position;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set in onBindViewHolder.
        int order = (int) view.getTag();
        switch (view.getId()) {
            case R.id.roots_item:
                List<String> list = new ArrayList<>();
                // An empty mobile yields an empty list, which is still handed to callDialog.
                if (!StringUtils.isEmpty(dataList.get(order).getMobile())) {
                    list.add(dataList.get(order).getMobile());
                }
                ((CHTimeLineActivity)mainGroup).callDialog(list);
                break;
            default:
                break;
        }
    }

    public void addData(int page, List<CheckOrderModel> allFileBeen) {
        // Page 1 clears the old list and then adopts the given one. Any other page appends to the
        // current list, which must then be non-null. Example: page 2 with 10 entries on top of 20
        // gives 30 rows.
        if (page == 1) {//刷新
            if (dataList != null) {
                dataList.clear();
            }
            dataList = allFileBeen;
        } else {
            dataList.addAll(allFileBeen);
        }
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItem;

        private ImageView lineImageIv;
        private TextView timeHourTv;
        private TextView timeDayTv;
        private View lineView;
        private View lineView2;
        private TextView contentTv;

        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (RelativeLayout) itemView.findViewById(R.id.roots_item);
            timeHourTv = (TextView) itemView.findViewById(R.id.time_hour_tv);
            timeDayTv = (TextView) itemView.findViewById(R.id.time_day_tv);
            lineImageIv = (ImageView) itemView.findViewById(R.id.line_image_iv);
            lineView2 = itemView.findViewById(R.id.line_view2);
            lineView = itemView.findViewById(R.id.line_view);
            contentTv = (TextView) itemView.findViewById(R.id.content_tv);
        }
    }
}
