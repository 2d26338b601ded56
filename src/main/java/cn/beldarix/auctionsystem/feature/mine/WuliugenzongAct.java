/*
 * Shows shipment tracking for a courier number passed in the launching intent under
 * "courier_number". onCreate binds the views and then builds the request credentials once: the
 * user's token from App, a millisecond timestamp, and sign, which is the MD5 of the token followed
 * by the timestamp. checkLogistics sends all three with the number and handles the reply on the
 * main thread. A status of 0 hands the result to initAdapter, which shows the carrier line and
 * fills the list newest entry first. A status of 1000 only shows the server's message. The
 * subscription is added to addSub() from BaseAct.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.beans.LogisticsResultBean;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;

import com.evvolin.findCarAndGoods.utils.MD5;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

public class WuliugenzongAct extends BaseAct {


    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.title_text)
    TextView mTitleText;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_freight)
    TextView mTvFreight;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.lv_wuliu)
    ListView mLvWuliu;

    /**
     * These three fields are set in onCreate before checkLogistics runs; the request reads them,
     * so they must be filled first.
     */
    private String token;
    private String timestamp;
    private String sign;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodezhangdan_chakanwuliu);
        ButterKnife.bind(this);

        token = App.getInstance().getUserBean().getToken();
        timestamp = String.valueOf(System.currentTimeMillis());
        // sign depends on the exact order of concatenation, token then timestamp, and the same
        // token and timestamp are sent alongside it.
        sign = MD5.md5(token + timestamp);

        // getExtras() is read without a check, so the activity must be started with extras that
        // hold this key.
        String num = getIntent().getExtras().getString("courier_number");
        mTitleText.setText("物流跟踪");
        checkLogistics(num);
    }

    private void checkLogistics(String num) {
        addSub().add(HttpClient.open()
                .checkLogistics(sign, token, timestamp, num)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LogisticsResultBean>(this) {
                    @Override
                    protected void next(LogisticsResultBean t, BaseResponse response) {
                        // Any status other than 1000 or 0 gets no handling in this method.
                        if (response.getStatus() == 1000) {
                            showToast(response.getMsg());
                        } else if (response.getStatus() == 0) {
                            initAdapter(t);
                        }
                    }
                }));
    }

    private void initAdapter(LogisticsResultBean t) {
        // Joins name and phone with " : ", for example a name A and a phone 123 give "A : 123".
        mTvFreight.setText(t.getFreight_name() + " : " + t.getFreight_phone());
        mLvWuliu.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // getCount and getItem use the list in its stored order, while getView reverses
                // the index when it fills each row.
                return t.getFreight_data().size();
            }

            @Override
            public Object getItem(int position) {
                return t.getFreight_data().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressLint({"ViewHolder", "NewApi"})
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call and convertView is not used, so no earlier
                // row's state carries over; that is why the highlight below has no branch that
                // resets it.
                View itemView = LayoutInflater.from(WuliugenzongAct.this).inflate(R.layout.wodezhangdan_chakanwuliu_item, mLvWuliu, false);
                ImageView ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
                TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
                TextView tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                TextView tvStation = (TextView) itemView.findViewById(R.id.tv_station);

                // newest entry first
                tvTime.setText(t.getFreight_data().get(t.getFreight_data().size() - 1 - position).getTime());
                // Uses the same reversed index as the time: with 5 entries, position 0 reads index
                // 4 and position 4 reads index 0.
                tvDate.setText(t.getFreight_data().get(t.getFreight_data().size() - 1 - position).getDate());
                tvStation.setText(t.getFreight_data().get(t.getFreight_data().size() - 1 - position).getStation());

                // Only the top row, which holds the last stored entry, gets the selected icon and
                // the highlight text colour.
                if (position == 0) {
                    ivStatus.setBackground(getDrawable(R.mipmap.chakanwuliu_xuanzhong));
                    tvStation.setTextColor(Color.parseColor("#58c0d5"));
                }
                return itemView;
            }
        });
    }

    @OnClick(R.id.ib_back)
    public void onViewClicked() {
        // The back button only closes this screen.
        finish();
    }
}
