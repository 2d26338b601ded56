/*
 * Binds group members from a list to RecyclerView rows and sends their clicks back to the hosting
 * activity. onBindViewHolder fills name, phone and address. From the status string it picks the
 * icons and decides whether the delete icon listens, and it stores the row position as the tag of
 * each clickable view. The adapter is itself the click listener, so onClick reads that tag, looks
 * the model up in dataList and dispatches on the clicked view's id. addData replaces or extends
 * dataList, then rebinds every row through notifyDataSetChanged.
 */
package evvolin.com.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.activitys.TeamNumberOrderListActivity;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.activity.MyTeamActivity;

public class MyGroupTeamAdapter extends RecyclerView.Adapter<MyGroupTeamAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Backing list, replaced by the constructor and by addData with load_more 1; appends go into
     * whatever list object is current, so a caller holding that same object sees them.
     */
    private List<GroupModel> dataList = new ArrayList<>();
    private BaseFragmentActivity mainGroup;
    private Fragment fragment;

    public MyGroupTeamAdapter(BaseFragmentActivity mainGroup, Fragment fragment, List<GroupModel> dataList) {
        super();
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_team_item, parent, false);
        // A freshly inflated row normally carries no tag, so a new holder is built and stored on
        // the view.
        ViewHolder viewHolder = (ViewHolder) rowView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder(rowView);
            rowView.setTag(viewHolder);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        GroupModel model = dataList.get(i);
        viewHolder.nameTv.setText(model.getName());
        viewHolder.phoneTv.setText(model.getPhone());
        // Address and contact address are joined with no separator between them.
        viewHolder.addressTv.setText(model.getAddress() + model.getContact_addr());
        String status = model.getStatus();
        // Status "3" hides the next arrow, shows the right icon and the new marker, and detaches
        // the delete listener; status "1" does the reverse and tags the delete icon with the
        // position; any other status leaves these views as they were last set.
        if ("3".equals(status)) {
            viewHolder.nextIv.setVisibility(View.GONE);
            viewHolder.deleteIv.setImageResource(R.mipmap.right);
            viewHolder.newIv.setVisibility(View.VISIBLE);
            viewHolder.deleteIv.setOnClickListener(null);
        } else if ("1".equals(status)) {
            viewHolder.nextIv.setVisibility(View.VISIBLE);
            viewHolder.deleteIv.setImageResource(R.mipmap.delete);
            viewHolder.newIv.setVisibility(View.GONE);
            viewHolder.deleteIv.setOnClickListener(this);
            viewHolder.deleteIv.setTag(i);

        }
        // The root row gets its position tag and listener whatever the status, because onClick
        // needs that tag to find the model.
        viewHolder.rootItem.setTag(i);
        viewHolder.rootItem.setOnClickListener(this);

    }

    public int getBasicItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public int getItemCount() {

        return getBasicItemCount();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for that same position.
     */
    public int getItemViewType(int position) {

        return position;
    }

    /**
     * @param load_more 1 刷新 ，2分页加载
     * @param list
     */
    public void addData(int load_more, List<GroupModel> list) {
        // A value of 1 discards the current rows and adopts the given list object; any other value
        // appends, e.g. 10 rows plus a page of 10 gives 20.
        if (load_more == 1) {
            if (null != dataList) {
                dataList.clear();
            }
            this.dataList = list;
        } else {
            this.dataList.addAll(list);
        }


        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position set in onBindViewHolder, so only views tagged there may
        // use this listener.
        int i = (int) v.getTag();
        GroupModel model = dataList.get(i);
        String status = model.getStatus();

        switch (v.getId()) {
            case R.id.roots_item:
                // Status "3" asks the host, which must be a MyTeamActivity here, to show the
                // contact dialog for this wid; status "1" opens the order list for the group.
                if ("3".equals(status)) {
                    ((MyTeamActivity) mainGroup).contactDialog(model.getWid());
                } else if ("1".equals(status)) {
                    Intent intent = new Intent(mainGroup, TeamNumberOrderListActivity.class);
                    // Passing the model as an extra requires GroupModel to be Serializable or
                    // Parcelable.
                    intent.putExtra("groupModel", dataList.get(i));
                    mainGroup.startActivity(intent);
                }
                break;
            case R.id.delete_iv:
                // Delete reacts only for status "1", the only status for which onBindViewHolder
                // attaches this listener.
                if ("1".equals(status)) {
                    ((MyTeamActivity) mainGroup).deleteDialog(model.getWid());
                }
                break;
        }


    }


    /**
     * Looks up the row's child views once, when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootItem;
        private TextView nameTv;
        private TextView phoneTv;
        private TextView addressTv;
        private ImageView nextIv, deleteIv, newIv;

        public ViewHolder(View view) {
            super(view);
            rootItem = (RelativeLayout) view.findViewById(R.id.roots_item);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            phoneTv = (TextView) view.findViewById(R.id.phone_tv);
            addressTv = (TextView) view.findViewById(R.id.address_tv);
            nextIv = (ImageView) view.findViewById(R.id.next_iv);
            deleteIv = (ImageView) view.findViewById(R.id.delete_iv);
            newIv = (ImageView) view.findViewById(R.id.new_iv);

        }
    }


}
