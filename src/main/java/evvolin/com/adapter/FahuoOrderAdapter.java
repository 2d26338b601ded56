/*
 * Binds order entries to rows from item_fahuo_myorder, each showing a cargo summary and a remark.
 * Recycled rows carry a ViewHolder in their tag, but getView looks up both TextViews on every call
 * before filling them.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import evvolin.com.R;
import evvolin.com.bean.test;
import evvolin.com.utils.Client;

public class FahuoOrderAdapter extends BaseAdapter {
    private List<test.DataBean> list;
    private Context context;
    Client client;

    /**
     * The list is kept by reference and there is no setter, so the caller changes rows by editing
     * that list and notifying the adapter.
     */
    public FahuoOrderAdapter(Context context, List<test.DataBean> listData) {
        this.list = listData;
        this.context = context;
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
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_fahuo_myorder, null);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_remark = view.findViewById(R.id.tv_remark);
        holder.tv_yunshu = view.findViewById(R.id.tv_yunshu);
        // The text joins weight + "t", name, count, pack type, "高", volume and "米". For example,
        // weight 5, name A, count 1, pack type B and volume 2 give "5tA1B高2米".
        holder.tv_yunshu.setText(list.get(position).getHw_weight()+"t" + list.get(position).getHw_name()+
                list.get(position).getHw_num()+list.get(position).getHw_packtype()+"高"
                +list.get(position).getHw_volume()+"米");
        holder.tv_remark.setText(list.get(position).getFh_remark());

        return view;
    }

    class ViewHolder {
        TextView tv_remark;
        TextView tv_yunshu;

    }
}
