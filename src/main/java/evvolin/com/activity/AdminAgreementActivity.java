package evvolin.com.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.activitys.DriverProtocolActivity;
import com.evvolin.findCarAndGoods.utils.RequestUtils;

import evvolin.com.R;

/**
 * 物流管理员协议: the agreement page of the logistics managers, on the screen of the drivers' one.
 */
public class AdminAgreementActivity extends DriverProtocolActivity {

    public static final String ADMIN_PROTOCOL = RequestUtils.URL + "/site/wlxieyi";

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findViewById(R.id.title_tv)).setText("管理员协议");
        ((WebView) findViewById(R.id.wv)).loadUrl(ADMIN_PROTOCOL);
    }
}
