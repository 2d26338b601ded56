package cn.beldarix.auctionsystem.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.beldarix.auctionsystem.beans.FavTttbListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import evvolin.com.R;

/**
 * Rows of favourited 淘淘淘 items (item_tttb_fav): end time, name, start and current price, picture; the favourite
 * icon imgAdd goes to the item child click listener.
 */
public class MyFavoriteAdapter extends BaseQuickAdapter<FavTttbListBean, BaseViewHolder> {

    public MyFavoriteAdapter(int layoutResId) {
        super(layoutResId, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, FavTttbListBean item) {
        ((TextView) helper.getView(R.id.pm_time_text_tttb)).setText(item.getEnd_time());
        ((TextView) helper.getView(R.id.tv_name_tttb)).setText(item.getName());
        ((TextView) helper.getView(R.id.tv_qpj_tttb)).setText(item.getStart_price() + " " + item.getCurrency());
        ((TextView) helper.getView(R.id.tv_dqj_tttb)).setText(item.getCurrent_price() + " " + item.getCurrency());
        Glide.with(helper.itemView.getContext()).load(item.getImg_url()).placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder).into((ImageView) helper.getView(R.id.img_paipin_tttb));
        helper.addOnClickListener(R.id.imgAdd);
    }
}
