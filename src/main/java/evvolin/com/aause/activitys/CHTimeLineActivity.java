/*
 * Shows one order's tracking timeline as a list and offers ways to call. onCreate reads the
 * orderData parcelable list and orderNum from the launching intent. It lists the former through
 * CHTimeLineAdapter and shows the latter as the order id. The phone icon opens the dialer with a
 * fixed number. callDialog and getPermission form a second call path: a confirm dialog, then a
 * CALL_PHONE permission request, then a direct call or a number picker.
 */
package evvolin.com.aause.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.evvolin.findCarAndGoods.model.CheckOrderModel;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.adapters.CHTimeLineAdapter;

import rx.functions.Action1;

/**
 * 车货物流页
 */

public class CHTimeLineActivity extends Activity {
    private static final String TAG = "DaiFaHuoActivity";
    private CHTimeLineAdapter adapter;
    private RecyclerView recyclerView;
    private ArrayList<CheckOrderModel> orderData;
    private TextView txt_orderid;
    private String orderNum;
    private ImageView img_tel;
    private Intent intent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ch_timeline);
        intent = getIntent();
        // A missing extra yields null, which is handed to the adapter unchanged.
        orderData = intent.getParcelableArrayListExtra("orderData");
        orderNum = intent.getStringExtra("orderNum");
        initTitle();
        img_tel = (ImageView) findViewById(R.id.img_tel);
        img_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
                // permission, unlike the ACTION_CALL path further down.
                Intent phoneIntent = new Intent(
                        "android.intent.action.DIAL", Uri.parse("tel:" + "000-00000000"));
                phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(phoneIntent);
            }
        });
        txt_orderid     = (TextView) findViewById(R.id.txt_orderid);
        // 设置RecyclerView 样式为 线性显示
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 设置Adapter
        adapter = new CHTimeLineAdapter(this, null,orderData);
        recyclerView.setAdapter(adapter);
        txt_orderid.setText(orderNum);

    }

    private void initTitle() {
        TextView title = (TextView) findViewById(R.id.title_tv);
        title.setText(R.string.ch_kuaijian);
        ImageView backImg = (ImageView) findViewById(R.id.back_iv);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CHTimeLineActivity.this.finish();
            }
        });
    }

    /**
     * The builder is created once and reused. Its positive callback reads this phoneList field,
     * not a captured copy, so every callDialog call stores its list here first and the reused
     * dialog calls from the latest list.
     */
    private List<String> phoneList;
    private MaterialDialog.Builder callDialogBuilder;

    public void callDialog(List<String> _phoneList) {
        this.phoneList = _phoneList;
        // For a null or empty list no dialog appears, although the field now holds that list.
        if (phoneList == null || phoneList.size() <= 0) return;
        if (callDialogBuilder == null) {
            callDialogBuilder = new MaterialDialog.Builder(this).content(R.string.call_he)
                    .negativeText(R.string.cancel).contentColorRes(R.color.gray_6)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).positiveText(R.string.call).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                            getPermission(phoneList);
                        }
                    });
        }
        callDialogBuilder.show();
    }

    /**
     * The list is raw. Its items are shown by their string form in the picker and appended as text
     * to the tel: URI.
     */
    public void getPermission(final List mobileList) {
        // RxPermissions emits a single Boolean that is true only if every requested permission is
        // granted. Only the call permission is requested here.
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            // With two or more numbers the user picks one, and the chosen item's
                            // text becomes the number dialed. With exactly one, it is called at
                            // once with no picker. callDialog never passes an empty list here.
                            if (mobileList != null && mobileList.size() > 1) {
                                new MaterialDialog.Builder(CHTimeLineActivity.this).items(mobileList)
                                        .itemsCallback(new MaterialDialog.ListCallback() {
                                            @Override
                                            public void onSelection(MaterialDialog dialog, View view, int which,
                                                                    CharSequence text) {
                                                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(
                                                        "tel:" + text)));
                                            }
                                        }).show();
                            } else {
                                startActivity(new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + mobileList.get(0))));
                            }
                        } else {
                            // On denial a notice asks the user to enable the permission. Because
                            // autoDismiss is false, only the explicit dismiss in the positive
                            // callback closes it.
                            new MaterialDialog.Builder(CHTimeLineActivity.this).content(
                                    R.string.open_permissions).positiveText(R.string.i_known)
                                    .positiveColor(Color.parseColor("#333333"))
                                    .negativeColor(Color.parseColor("#333333"))
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

}
