/*
 * Binds order entries to ListView rows built from item_allorder1. getView reuses a row through the
 * ViewHolder kept in its tag, and writes a cargo summary and a remark. It picks a status icon from
 * the entry's order status, and for status 7 also from the shared Client state. setList appends to
 * the same list object given to the constructor, so the caller's list grows too.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.models.test;
import evvolin.com.utils.Client;

public class AllOrderAdapter extends BaseAdapter {
    private List<test.DataBean> list;
    private Context context;
    Client client;

    /**
     * This appends rather than replaces, and the ListView redraws only after notifyDataSetChanged.
     */
    public void setList(List<test.DataBean> list) {
        this.list.addAll(list);
    }

    public AllOrderAdapter(Context context, List<test.DataBean> listData) {
        this.list = listData;
        this.context = context;
        // Client is obtained once here through getInstance and queried on every getView call.
        client = client.getInstance();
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
        // A new row is inflated and its views looked up once; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_allorder1, null);
            holder.tv = view.findViewById(R.id.txt_hwdetail);
            holder.tv1 = view.findViewById(R.id.txt_hwbeizhu);
            holder.iv_status = view.findViewById(R.id.iv_status);
            holder.iv_wc = view.findViewById(R.id.iv_complete);
            holder.iv_qx = view.findViewById(R.id.iv_cancel);
            holder.iv_into = view.findViewById(R.id.iv_into);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // The summary joins weight + "t", name, count, pack type, "高", volume and "米". For
        // example, weight 10, name A, count 2, pack type B and volume 3 give "10tA2B高3米".
        holder.tv.setText(list.get(position).getHw_weight()+"t" + list.get(position).getHw_name()+
                list.get(position).getHw_num()+list.get(position).getHw_packtype()+"高"
                +list.get(position).getHw_volume()+"米");
        holder.tv1.setText(list.get(position).getFh_remark());
        // Every branch sets iv_status's visibility, because a recycled row may still show the icon
        // of an earlier status; any status other than 7, 5 or 6 hides it.
        if(7 == list.get(position).getOrderStatus()){
            if(client.getState().equals("分配")){
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(R.drawable.single_task);
            }else{
                holder.iv_status.setVisibility(View.VISIBLE);
                holder.iv_status.setBackgroundResource(R.drawable.alarm);
            }
        } else if(5 == list.get(position).getOrderStatus()){
            holder.iv_status.setVisibility(View.VISIBLE);
            holder.iv_status.setBackgroundResource(R.drawable.cancel);
         }else if(6 == list.get(position).getOrderStatus()){
            holder.iv_status.setVisibility(View.VISIBLE);
            holder.iv_status.setBackgroundResource(R.drawable.complete);
        }else {
            holder.iv_status.setVisibility(View.GONE);
        }

        return view;
    }

    class ViewHolder {
        TextView tv;
        TextView tv1;
        ImageView iv_status;
        ImageView iv_qx;
        ImageView iv_wc;
        ImageView iv_into;
    }
}
