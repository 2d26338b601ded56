/*
 * Lists area managers in a RecyclerView, with each row showing the area, the name or a recruiting
 * placeholder, and a phone icon. A blue icon means a number exists and is tappable; a grey icon
 * means no number and no action. Tapping the blue icon stores that row's number in the shared
 * phone field and opens a confirm dialog through callDialog. Choosing yes dismisses the dialog and
 * calls getPermission, which requests CALL_PHONE and, when it is granted, dials the stored number
 * directly. The phone and callDialog fields tie these steps together, so they always act on the
 * most recently tapped row.
 */
package evvolin.com.aause.adapters;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvolin.findCarAndGoods.model.AreaManagerModel;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;

import rx.functions.Action1;

public class FaHuoAdapter extends RecyclerView.Adapter<FaHuoAdapter.ViewHolder> implements View.OnClickListener {
    private List<AreaManagerModel> dataList = new ArrayList<>();
    private Fragment fragment;
    private Activity mainGroup;
    /**
     * Number of the row whose phone icon was tapped last. It is written by the icon listener and
     * read by callDialog and getPermission.
     */
    private String phone;
    /**
     * Dialog currently on screen; its no and yes buttons dismiss it through this field.
     */
    private MaterialDialog callDialog;
    public FaHuoAdapter(Activity mainGroup, Fragment fragment, List<AreaManagerModel> dataList) {
        this.fragment = fragment;
        this.dataList = dataList;
        this.mainGroup = mainGroup;
    }

    @Override
    public FaHuoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fahuo_tel, parent, false);
        // A freshly inflated view has no holder tag yet, so a ViewHolder is built and stored as
        // the tag.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(FaHuoAdapter.ViewHolder holder, final int position) {
        final AreaManagerModel orderModel = dataList.get(position);
        // Views are not recycled across positions (view type equals position); an empty value
        // restores the layout default area text.
        if(!TextUtils.isEmpty(orderModel.getArea_name())){
            holder.tv_area.setText(orderModel.getArea_name());
        }else{
            holder.tv_area.setText(holder.areaDefault);
        }
        // An empty name shows a fixed recruiting placeholder label instead.
        if(!TextUtils.isEmpty(orderModel.getName())){
            holder.tv_name.setText(orderModel.getName());
        }else{
            holder.tv_name.setText("招募中");
        }
        // A non-empty phone gets the blue icon and a listener that captures this row's model.
        // Otherwise the icon turns grey and its listener is cleared, so tapping it does nothing.
        if(!TextUtils.isEmpty(orderModel.getPhone())){
            holder.iv_telicon.setImageResource(R.drawable.tel_blue);
            holder.iv_telicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    phone = orderModel.getPhone();
                    callDialog();
                }
            });
        }else{
            holder.iv_telicon.setImageResource(R.drawable.tel_hui);
            holder.iv_telicon.setOnClickListener(null);
        }

        // Stores the position for onClick to read back.
        holder.rootItem.setTag(position);
        holder.rootItem.setOnClickListener(this);

    }

    /**
     * 获取数据量
     */
    public int getBasicItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 :dataList.size();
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
        // Each position is its own view type, so a holder is never rebound to a different
        // position.
        return position;
    }

    @Override
    public void onClick(View view) {
        // Reads the position from the tag set in onBindViewHolder; a row tap has no other effect
        // here.
        int type = (int) view.getTag();
    }

    public void addData(int page, List<AreaManagerModel> allFileBeen) {
        // Page 1 clears the old list and adopts the given one; later pages append to the current
        // list, so it must be non-null. Example: page 3 adding 5 entries to 15 gives 20 rows.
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
        private LinearLayout rootItem;
        private TextView tv_area;
        private TextView tv_name;
        private ImageView iv_telicon;
        private CharSequence areaDefault;

        public ViewHolder(View itemView) {
            super(itemView);
            rootItem = (LinearLayout) itemView.findViewById(R.id.root_item);
            tv_area = (TextView) itemView.findViewById(R.id.tv_area);
            // Keeps the area text from the layout, read before any bind, so onBindViewHolder can
            // restore it for entries with no area name.
            areaDefault = tv_area.getText();
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_telicon = (ImageView) itemView.findViewById(R.id.iv_telicon);
        }
    }
    //拨打电话对话框
    private void callDialog(){
        // Builds the confirm dialog from a custom layout. Only phone1 is filled, with the stored
        // number, and its compound drawables are cleared. The button listeners are attached after
        // show(), which works because the callDialog field is already assigned when they run.
        final View customView = View.inflate(mainGroup, R.layout.dialog_call_layout, null);
        TextView phone1 = (TextView) customView.findViewById(R.id.phone1);
        final TextView phone2 = (TextView) customView.findViewById(R.id.phone2);
        phone1.setText(phone);
        phone1.setVisibility(View.VISIBLE);
        phone1.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        // new出dialog
        callDialog = new MaterialDialog.Builder(mainGroup)
                .customView(customView, false)//第二个参数控制是否包在ScrollView中
                .show();
        TextView no = (TextView) customView.findViewById(R.id.no);
        TextView yes = (TextView) customView.findViewById(R.id.yes);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialog.dismiss();
                getPermission();
            }
        });
    }
    /**
     * The call is placed only if the call permission is granted; if it is refused, a notice is
     * shown instead.
     */
    public void getPermission(){
        RxPermissions rxPermissions = new RxPermissions(mainGroup);
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe( new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if(granted){
                            // 拨打电话
                            mainGroup.startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone)));
                        }else {
                            // With autoDismiss off, the positive button has to dismiss the notice
                            // itself.
                            MaterialDialog materialDialog = new MaterialDialog.Builder(mainGroup)
                                    .content(R.string.open_permissions)
                                    .positiveText(R.string.i_known)
                                    .positiveColorRes(R.color.color_primary)
                                    .negativeColor(Color.parseColor("#333333"))
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                });
    }
}
