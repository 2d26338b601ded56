/*
 * Shows a single-choice list of GroupModel rows, each with a name and a tick image taken from the
 * model's select flag. currentPosition and oldPosition track which row is selected: binding
 * records any row that is already flagged, and a click moves the flag from the old row to the new
 * one. getSelected gives the caller the selected group, or null when nothing is tracked.
 */
package com.evvolin.findCarAndGoods.adapter;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class AssignmentTaskDialogAdapter extends RecyclerView.Adapter<AssignmentTaskDialogAdapter.ViewHolder> implements View.OnClickListener {
    private Fragment fragment;
    private List<GroupModel> dataList = new ArrayList<>();
    private BaseFragmentActivity mainGroup;
    /**
     * Both use -1 for none; currentPosition is the selected index that getSelected reads, and
     * oldPosition is the index before the latest click.
     */
    private int currentPosition = -1, oldPosition = -1;

    public AssignmentTaskDialogAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<GroupModel> cartModels) {
        this.fragment = fragment;
        this.dataList = cartModels;
        this.mainGroup = mainGroup;

    }

    @Override
    public AssignmentTaskDialogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_tream_item, parent, false);
        AssignmentTaskDialogAdapter.ViewHolder viewHolder = (AssignmentTaskDialogAdapter.ViewHolder) itemView.getTag();
        if (viewHolder == null) {
            viewHolder = new AssignmentTaskDialogAdapter.ViewHolder(itemView);
            itemView.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AssignmentTaskDialogAdapter.ViewHolder viewHolder, int position) {
        GroupModel groupModel = dataList.get(position);
        if (groupModel.isSelect()) {
            viewHolder.selectIv.setImageResource(R.mipmap.selected);
            // If several items arrive flagged, whichever is bound last becomes currentPosition.
            currentPosition = position;
        } else {
            viewHolder.selectIv.setImageResource(R.mipmap.unselected);
        }
        viewHolder.widTv.setText(groupModel.getName());
        viewHolder.rootItem.setTag(position);
        viewHolder.rootItem.setOnClickListener(this);
    }

    public int getBasicItemCount() {
        return (null == dataList ? 0 : dataList.size());
    }

    @Override
    public int getItemCount() {
        final int basicItemCount = getBasicItemCount();
        return basicItemCount;
    }

    /**
     * Type 1 swaps the list and clears the tracked positions; binding picks up any item that
     * arrives already selected.
     */
    public void addData(int type, List<GroupModel> recommendModels) {
        if (type == 1) {
            if (dataList != null) {
                dataList.clear();
            }
            dataList = recommendModels;
            currentPosition = -1;
            oldPosition = -1;

        } else {
            // Appending keeps both positions, since the existing indices do not move.
            dataList.addAll(recommendModels);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItem;
        private ImageView selectIv;
        private TextView widTv;

        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (RelativeLayout) itemView.findViewById(R.id.root_item);
            selectIv = (ImageView) itemView.findViewById(R.id.select_iv);
            widTv = (TextView) itemView.findViewById(R.id.wid_tv);
        }
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        int id = v.getId();
        if (id == R.id.root_item) {
            // Example: with nothing tracked, tapping row 2 flips row 2 on and sets both positions
            // to 2; tapping row 5 next makes old 2 and current 5, flipping row 2 off and row 5 on.
            if (oldPosition == -1 && currentPosition == -1) {
                oldPosition = position;
                currentPosition = position;
                dataList.get(currentPosition).setSelect(!dataList.get(currentPosition).isSelect());
            } else {
                oldPosition = currentPosition;
                currentPosition = position;
                // Tapping the row that is already selected changes nothing, so a click can move
                // the selection but not clear it.
                if (oldPosition != currentPosition) {
                    dataList.get(oldPosition).setSelect(!dataList.get(oldPosition).isSelect());
                    dataList.get(currentPosition).setSelect(!dataList.get(currentPosition).isSelect());
                }
            }
            // A full refresh redraws both the row turned off and the row turned on.
            notifyDataSetChanged();

        }

    }


    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are never shared between positions.
        return position;
    }

    /**
     * Returns the model at currentPosition, or null while nothing has been selected by a click or
     * by binding.
     */
    public GroupModel getSelected() {
        if (currentPosition == -1) {
            return null;
        } else {
            return dataList.get(currentPosition);
        }
    }
}
