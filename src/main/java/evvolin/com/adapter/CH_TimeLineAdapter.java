/*
 * Shows a timeline of entries, each row giving a time, a date and a detail line made of station
 * plus mobile. Rows are recycled through a ViewHolder in the view's tag, and the shared field data
 * holds whichever entry getView bound last. When the detail is non-empty it is drawn in the blue
 * colour with the ch_up dot, and tapping it opens the dialer with the mobile number. Otherwise it
 * is grey with ch_down and not clickable.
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
import evvolin.com.bean.CH_TimeLine1;

public class CH_TimeLineAdapter extends BaseAdapter {
    private List<CH_TimeLine1.DataBean> list;
    private Context context;
    private CH_TimeLine1.DataBean data;
    private int blue, hui;

    /**
     * Appends to the list passed to the constructor, which is the same object the caller holds.
     */
    public void setList(List<CH_TimeLine1.DataBean> list) {
        this.list.addAll(list);
    }

    public CH_TimeLineAdapter(Context context, List<CH_TimeLine1.DataBean> listData) {
        this.list = listData;
        this.context = context;
        // Both colours are resolved once here, so getView only assigns ints.
        blue = context.getResources().getColor(R.color.ch_hotline);
        hui = context.getResources().getColor(R.color.ch_hotline_hui);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if(convertView==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_ch_timeline,null);
            holder.txt_hour =view.findViewById(R.id.txt_hour);
            holder.txt_date =view.findViewById(R.id.txt_date);
            holder.txt_detail =view.findViewById(R.id.txt_detail);
            holder.dian =view.findViewById(R.id.dian);
            holder.tv=view.findViewById(R.id.v_shuxian);
            view.setTag(holder);
        }else {
            view=convertView;
            holder=(ViewHolder)convertView.getTag();
        }
        data = list.get(position);
        holder.txt_hour.setText(data.getTime());
        holder.txt_date.setText(data.getDate());
        // A null station or mobile becomes an empty string, so the concatenation never shows the
        // text null. For example, station null and mobile 123 give 123.
        String station = data.getStation() == null ? "" : data.getStation();
        final String mobile = data.getMobile() == null ? "" : data.getMobile();
        holder.txt_detail.setText(station+mobile);
        // A null field is treated as empty, so the grey branch runs when both station and mobile
        // are null or empty.
        if(!TextUtils.isEmpty(station+mobile)){
            holder.txt_detail.setText(station+mobile);
            holder.txt_detail.setTextColor(blue);
            holder.dian.setImageResource(R.drawable.ch_up);
            final CH_TimeLine1.DataBean item = data;
            // The listener captures the final local mobile, not the field data, so each row dials
            // its own number even after data moves on to later rows.
            holder.txt_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+mobile));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });

        }else {
            // The grey branch removes any click listener set earlier, so a recycled view does not
            // dial the previous number.
            holder.txt_detail.setText(station+mobile);
            holder.txt_detail.setOnClickListener(null);
            holder.txt_detail.setTextColor(hui);
            holder.dian.setImageResource(R.drawable.ch_down);
        }

        return view;
    }


    class ViewHolder {
        TextView txt_hour;
        TextView txt_date;
        TextView txt_detail;
        ImageView dian;
        View   tv;

    }


}
