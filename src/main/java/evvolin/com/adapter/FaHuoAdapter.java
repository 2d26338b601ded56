/*
 * Lists areas with a contact name and a phone icon, one row per entry from item_fahuo_tel. getView
 * reuses rows through a ViewHolder in the tag and stores the entry being bound in the field data.
 * An empty name shows a fixed placeholder. A non-empty phone turns the icon blue and makes a tap
 * open the dialer with that number, while an empty phone shows the grey icon.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evvolin.com.R;
import evvolin.com.bean.FaHuo;

public class FaHuoAdapter extends BaseAdapter {
    private List<FaHuo.DataBean> list;
    private Context context;
    private FaHuo.DataBean data;
    private static final String TAG = "FaHuoAdapter";

    /**
     * Appends to the constructor's list object, so the caller's list grows as well.
     */
    public void setList(List<FaHuo.DataBean> list) {
        this.list.addAll(list);
    }

    public FaHuoAdapter(Context context, List<FaHuo.DataBean> listData) {
        this.list = listData;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if(convertView==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_fahuo_tel,null);
            holder.tv_area =view.findViewById(R.id.tv_area);
            holder.tv_name =view.findViewById(R.id.tv_name);
            holder.iv_telicon =view.findViewById(R.id.iv_telicon);
            view.setTag(holder);
        }else {
            view=convertView;
             holder=(ViewHolder)convertView.getTag();
        }
        data = list.get(position);
        // An empty area clears the text left from the recycled row.
        if (!TextUtils.isEmpty(data.getArea_name())){
            holder.tv_area.setText(data.getArea_name());
        }else {
            holder.tv_area.setText("");
        }
        // Both branches set the text, so a recycled row never keeps the previous name; an empty or
        // null name shows the placeholder 招募中.
        if(!TextUtils.isEmpty(list.get(position).getName())) {
            holder.tv_name.setText(list.get(position).getName());
        }else {
            holder.tv_name.setText("招募中");
        }
        if (!TextUtils.isEmpty(data.getPhone())) {
            holder.iv_telicon.setImageResource(R.drawable.tel_blue);
            // item copies the current entry into a final local, so the listener dials this row's
            // phone even after later getView calls reassign data.
            final FaHuo.DataBean item = data;
            holder.iv_telicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone()));
                    // FLAG_ACTIVITY_NEW_TASK lets the dial start even when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }else {
            // The old click listener is removed, so a recycled grey icon cannot dial an
            // earlier number.
            holder.iv_telicon.setImageResource(R.drawable.tel_hui);
            holder.iv_telicon.setOnClickListener(null);
        }

        return view;
    }


    class ViewHolder {
        TextView tv_area;
        TextView tv_name;
        ImageView iv_telicon;

    }


}
