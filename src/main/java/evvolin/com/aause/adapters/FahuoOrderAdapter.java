/*
 * Fills a ListView with shipment orders. Each row shows a cargo summary line, the shipping remark
 * or a "none" string, and the receiver's name. getView reuses a recycled row view and its
 * ViewHolder tag when one is given, and inflates a new one otherwise. The list passed in the
 * constructor is read directly by getCount, getItem and getView.
 */
package evvolin.com.aause.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.utils.StringUtils;

import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.models.test;
import evvolin.com.utils.Client;

public class FahuoOrderAdapter extends BaseAdapter {

    private List<test.DataBean> list;
    private Context context;
    Client client;

    public FahuoOrderAdapter(Context context, List<test.DataBean> list) {
        this.list = list;
        this.context = context;
        // Fetches the shared Client instance once, when the adapter is built.
        this.client = Client.getInstance();
    }

    @Override
    public int getCount() {
        // The list must be non-null, or this throws.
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
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent means layout parameters from the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fahuo_myorder, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The holder's views are looked up again on every call, recycled or not, so each holder
        // always points at the current row's views.
        holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
        holder.tv_yunshu = (TextView) convertView.findViewById(R.id.tv_yunshu);
        holder.shr = (TextView) convertView.findViewById(R.id.shr);

        // Example: num 3, weight 20, volume 2 and name "A" give "3件 20kg ,2m³ ,A".
        holder.tv_yunshu.setText(list.get(position).getHw_num() + "件 " + list.get(position).getHw_weight() + "kg ," + list.get(position).getHw_volume() + "m³ ," + list.get(position).getHw_name());
        // An empty remark shows the "none" string resource instead of a blank.
        if(!StringUtils.isEmpty(list.get(position).getFh_remark())){
            holder.tv_remark.setText(list.get(position).getFh_remark());
        }else{
            holder.tv_remark.setText(context.getString(R.string.none));
        }
        holder.shr.setText(list.get(position).getSh_name());


        return convertView;
    }

    class ViewHolder {

        TextView tv_remark,tv_yunshu,shr;

    }
}
