/*
 * Shows the driver user agreement. BaseFragmentActivity calls initLayoutId first; initView then
 * finds the views, sets the title and loads the page at RequestUtils.DRIVER_PROTOCOL into the
 * WebView; initEvent makes the back arrow finish the screen.
 */
package com.evvolin.findCarAndGoods.activitys;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.R;
import com.evvolin.findCarAndGoods.base.BaseFragmentActivity;
import com.evvolin.findCarAndGoods.utils.RequestUtils;

/**
 * 司机用户协议
 */
public class DriverProtocolActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView titleTv;
    private WebView wv;

    @Override
    protected int initLayoutId() {
        return R.layout.activity_driver_protocol;
    }

    @Override
    protected void initView() {
        backIv = (ImageView) findViewById(R.id.back_iv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        wv = (WebView) findViewById(R.id.wv);
        titleTv.setText("用户协议");
        // UTF-8 is used for the page text only when the page does not declare its own encoding.
        wv.getSettings().setDefaultTextEncodingName("UTF-8");
        wv.loadUrl(RequestUtils.DRIVER_PROTOCOL);
    }

    @Override
    protected void initEvent() {
        backIv.setOnClickListener(this);
    }

    @Override
    protected void setData() {

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow has this listener, but the id is still checked before finishing.
        if (v.getId() == R.id.back_iv) {
            finish();
        }
    }
}
