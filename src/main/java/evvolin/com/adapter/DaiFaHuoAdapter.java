/*
 * Lists recipients, each row showing a name, a phone number and an address from
 * item_daifahuodetail. setList swaps in a new list object instead of appending, and getCount,
 * getItem and getView all read that one field. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.models.daifahuo;
import evvolin.com.aause.models.test;

public class DaiFaHuoAdapter extends BaseAdapter {
    private List<daifahuo> list;
    private  List<daifahuo> mlist;
    private Context context;
    private static final String TAG = "DaiFaHuoAdapter";

    /**
     * Replaces the rows that getView and getCount read.
     */
    public void setList(List<daifahuo> list) {
        this.list = list;

    }

    /**
     * The list is stored by reference, so entries the caller adds later appear once the ListView
     * redraws.
     */
    public DaiFaHuoAdapter(Context context, List<daifahuo> listData) {
        this.list = listData;
        this.context = context;
    }

    public DaiFaHuoAdapter(StringCallback stringCallback, List<test.DataBean> dataBeans) {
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
        view= LayoutInflater.from(context).inflate(R.layout.item_daifahuodetail,null);
        holder.tv=view.findViewById(R.id.txt_shr);
        holder.tv1=view.findViewById(R.id.txt_tel);
        holder.tv2=view.findViewById(R.id.txt_address);
        view.setTag(holder);
    }else {
        view=convertView;
        holder=(ViewHolder)convertView.getTag();
    }
        // The null check guards only the bind step; the row is still inflated and returned with
        // whatever text it held before.
        if(list!=null) {
            daifahuo mailer = list.get(position);
            String name = list.get(position).getName();
            holder.tv.setText(name);
            String detail = list.get(position).getAddress();
            // tv1 is the txt_tel view and tv2 the txt_address view.
            holder.tv2.setText(detail);
            // time holds the phone number, which is also written to the error log with a phone
            // suffix.
            String time = list.get(position).getPhone();
            holder.tv1.setText(time);
            Log.e(TAG, time+"phone");
        }
        return view;
    }

    class ViewHolder {
        TextView tv;
        TextView tv1;
        TextView tv2;

    }


}
