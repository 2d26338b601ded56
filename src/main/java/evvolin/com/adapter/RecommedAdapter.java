/*
 * Fills ListView rows with recommended entries: Picasso loads each entry's img value into the
 * image view, and the name, address, car type and phone go into text views.
 */
package evvolin.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import evvolin.com.R;
import evvolin.com.bean.home;

public class RecommedAdapter extends BaseAdapter{
    private Context context;
   private List<home.DataBean.RecommendBean> mlist;

    public RecommedAdapter(Context context, List<home.DataBean.RecommendBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }
    public int getCount() {
        return mlist.size();
    }

    public Object getItem(int i) {
        return mlist.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_recommed, null);
            // The holder tag is set before its fields are filled, and the views are looked up
            // again below on every call, recycled or not.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.mRecommed_img = (ImageView) view.findViewById(R.id.recommed_img);
        viewHolder.mRecommed_name = (TextView) view.findViewById(R.id.recommed_name);
        // The view named transrecommed shows the address, and transport_goods shows the car type.
        viewHolder.mRecommed_transrecommed = (TextView) view.findViewById(R.id.recommed_transrecommed);
        viewHolder.mRecommed_transport_goods = (TextView) view.findViewById(R.id.recommed_transport_goods);
        viewHolder.mRecommed_phone = (TextView) view.findViewById(R.id.recommed_phone);


        if (mlist.size() != 0) {
            // Picasso loads the image asynchronously; targeting a recycled image view cancels the
            // request that view had before.
            Picasso.with(context).load(mlist.get(i).getImg()).into(viewHolder.mRecommed_img);
            viewHolder.mRecommed_name.setText(mlist.get(i).getName());
            viewHolder.mRecommed_transrecommed.setText(mlist.get(i).getAddress());
            viewHolder.mRecommed_transport_goods.setText(mlist.get(i).getCartype());
            viewHolder.mRecommed_phone.setText(mlist.get(i).getPhone());

        }  return view;
    }
    /**
     * Holds the image and four text views of one recommendation row.
     */
    class ViewHolder {
        private ImageView mRecommed_img;
        private TextView mRecommed_name;
        private TextView mRecommed_transrecommed;
        private TextView mRecommed_transport_goods;
        private TextView mRecommed_phone;

    }

}
