/*
 * Shows a title bar whose text depends on the name of the screen that opened it, with a back
 * button that pops the fragment back stack. initView finds the views, initEvent wires the back
 * button, and setData fills the title once the views exist.
 */
package evvolin.com.aause.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.base.BaseFragment;

import evvolin.com.R;

public class NoneFragment extends BaseFragment implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private String from;


    @Override
    protected void initView(View view) {

        titleTv = (TextView) view.findViewById(R.id.title_tv);
        backIv = (ImageView) view.findViewById(R.id.back_iv);
    }

    @Override
    protected void initEvent(View view) {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void setData(Object... datas) {
        super.setData(datas);
        // The first argument must be a String; an empty call or another type throws here. Until
        // titleTv exists, only from is stored.
        from = (String) datas[0];
        if (titleTv != null) {
            setData();
        }
    }

    @Override
    protected void setData() {
        // Any name other than the three listed leaves the title text unchanged.
        if ("ShopFragment".equals(from)
                ) {
            titleTv.setText(mainGroup.getString(R.string.shoppcar));//购物车
        } else if ("MineFragment".equals(from)) {
            titleTv.setText(mainGroup.getString(R.string.personal));//个人中心
        } else if ("FenLeiFragment".equals(from)) {
            titleTv.setText(mainGroup.getString(R.string.classification));//分类
        }

    }





    @Override
    protected int initLayoutId() {
        return R.layout.fragment_none;
    }

    @Override
    public void onClick(View view) {

    }
}
