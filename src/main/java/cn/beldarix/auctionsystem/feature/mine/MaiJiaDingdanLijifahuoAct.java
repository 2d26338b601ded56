/*
 * Seller ship-order screen: it reads order_id from the launching Intent, builds one sign from the
 * user token and a timestamp, then starts two requests side by side, one for the logistics
 * companies and one for the order details. The company list fills FreightList and logisticsBeans
 * in the same order, so a picker row index selects both a name to show and an id to send.
 * Submitting sends the chosen company id and the typed courier number, then closes the screen. The
 * picker has rows only after the company request has answered.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.beans.LogisticsBean;
import cn.beldarix.auctionsystem.beans.SendOutResultBean;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.utils.ChooseUtil;

import com.bigkoo.pickerview2.OptionsPickerView;
import com.evvolin.findCarAndGoods.utils.MD5;

import java.util.ArrayList;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 描述:立即发货界面
 */

public class MaiJiaDingdanLijifahuoAct extends BaseAct {


    @BindView(R.id.ib_back)
    ImageButton mIbBack;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_order_no)
    TextView mTvOrderNo;
    @BindView(R.id.tv_distributionz_status)
    TextView mTvDistributionzStatus;
    @BindView(R.id.tv_pay_status)
    TextView mTvPayStatus;
    @BindView(R.id.tv_accept_name)
    TextView mTvAcceptName;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_freight)
    TextView mTvFreight;
    @BindView(R.id.tv_courier_number)
    EditText mTvCourierNumber;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    /**
     * Order id from the Intent extras; every order request sends it.
     */
    private String order_id;
    private String token;
    private String timestamp;
    private String sign;
    /**
     * Company names, kept index-aligned with logisticsBeans so a picker row maps to a company id.
     */
    private ArrayList<String> FreightList = new ArrayList<>();
    /**
     * Id of the picked company; it stays null until a row is chosen in the picker.
     */
    private String logistics_company;
    private ArrayList<LogisticsBean> logisticsBeans = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maijiazhangdan_daifahuo_lijifahuo);
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        order_id = bundle.getString("order_id");
        // Requires a logged-in user, since the token is read straight from the user bean.
        token = App.getInstance().getUserBean().getToken();
        // Timestamp and sign are made once here and reused by all three requests, including a
        // submit made much later.
        timestamp = String.valueOf(System.currentTimeMillis());
        // The sign is the MD5 of token and timestamp joined; for token "t" and timestamp "123" it
        // hashes "t123".
        sign = MD5.md5(token + timestamp);

        // The two requests run independently, and neither waits for the other.
        checkLogistics();

        delivery();
    }

    @OnClick({R.id.ib_back, R.id.tv_freight, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.tv_freight:
                hideSoft(mTvFreight);
                showChoose();
                break;
            case R.id.tv_submit:
                sellerbillsend();
                break;
        }
    }

    private void sellerbillsend() {
        // Results are moved to the main thread because next touches views; next shows the server's
        // msg and finishes the screen.
        addSub().add(HttpClient.open().doSendOutNow(sign, timestamp, token, order_id, logistics_company, mTvCourierNumber.getText().toString().trim()).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<Object>(MaiJiaDingdanLijifahuoAct.this) {
            @Override
            protected void next(Object o, BaseResponse<Object> Baseresponse) {
                showToast(Baseresponse.getMsg());
                finish();
            }
        }));
    }

    private void delivery() {
        addSub().add(HttpClient.open().sendOut(sign, timestamp, token, order_id).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<SendOutResultBean>(MaiJiaDingdanLijifahuoAct.this) {
            @Override
            protected void next(SendOutResultBean list, BaseResponse response) {
                mTvName.setText(list.getName());
                mTvOrderNo.setText(list.getOrder_no());
                mTvAcceptName.setText(list.getAccept_name());
                mTvMobile.setText(list.getMobile());
                mTvAddress.setText(list.getAddress());
                // Only "0" reads as unpaid; any other value, such as "1", shows 已支付.
                if ("0".equals(list.getPay_status())) {
                    mTvPayStatus.setText("未支付");
                } else {
                    mTvPayStatus.setText("已支付");
                }
                // The same rule applies here: "0" means not shipped and every other value means
                // shipped.
                if ("0".equals(list.getDistribution_status())) {
                    mTvDistributionzStatus.setText("未发货");
                } else {
                    mTvDistributionzStatus.setText("已发货");

                }
            }
        }));
    }

    private void checkLogistics() {
        addSub().add(HttpClient.open().chooseLogisticsCompany(sign, timestamp, token).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<ArrayList<LogisticsBean>>(MaiJiaDingdanLijifahuoAct.this) {
            @Override
            protected void next(ArrayList<LogisticsBean> list, BaseResponse<ArrayList<LogisticsBean>> response) {
                // The bean list and the name list are filled in one pass in the same order, so
                // index i in one matches index i in the other.
                logisticsBeans = list;
                for (int i = 0; i < list.size(); i++) {
                    FreightList.add(list.get(i).freight_name);
                }
            }
        }));
    }

    private void showChoose() {
        // Only options1, the row index, is used; the other two indexes are ignored.
        OptionsPickerView build = ChooseUtil.initNumPickerView(context, "", FreightList, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // For FreightList [A, B], choosing row 1 shows B and stores the id of
                // logisticsBeans[1].
                if (options1 >= FreightList.size() || options1 >= logisticsBeans.size()) {
                    return;
                }
                mTvFreight.setText(FreightList.get(options1));
                String id = logisticsBeans.get(options1).getId();
                logistics_company = id;
            }
        });
        // Sets the rows to whatever FreightList holds now, which is empty if the company request
        // has not yet answered.
        build.setPicker(FreightList);
        build.show();

    }
}
