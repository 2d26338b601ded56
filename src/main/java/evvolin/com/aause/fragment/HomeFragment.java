/*
 * Home screen of a logistics app: a banner, three image tiles, several menu rows and a
 * recommendation list, with each tap routed by which login token (user, driver or manager) is
 * stored in preferences. initView binds the views and shows either the manager row or the driver
 * row. initEvent makes this fragment the click listener, and setData starts loadData. loadData
 * posts the request type and the cooks cookie, then fills the list, banner and tiles from the
 * parsed response. The cooks value is later handed to SPUtils before two screens open, and
 * callDialog stores the chosen number in phone for getPermission to dial.
 */
package evvolin.com.aause.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.evvolin.findCarAndGoods.activitys.DriverLoginActivity;
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.activitys.FindGoodsActivity;
import com.evvolin.findCarAndGoods.activitys.ShowBannerActivity;
import com.evvolin.findCarAndGoods.activitys.UserLoginActivity;
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.evvolin.findCarAndGoods.base.BaseFragment;
import com.evvolin.findCarAndGoods.model.RecommendModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.evvolin.findCarAndGoods.utils.ScreenUtils;
import com.evvolin.findCarAndGoods.utils.StringUtils;
import com.evvolin.findCarAndGoods.utils.ToastUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import evvolin.com.R;
import evvolin.com.aause.activitys.AdaminActivity;
import evvolin.com.aause.activitys.CheckgoodsActivity;
import evvolin.com.aause.activitys.FaHuoActivity;
import evvolin.com.aause.activitys.LogisticsActivity;
import evvolin.com.aause.adapters.HomeRecommendAdapter;
import evvolin.com.aause.models.home;
import evvolin.com.imageloader.PicassoImageLoader;
import evvolin.com.utils.OkHttpUtils;
import evvolin.com.utils.SPUtils;
import evvolin.com.widget.BannerLayout;

import okhttp3.Call;

import rx.functions.Action1;

/**
 * Acts as the click listener for every tile and row it binds, dispatching on view id in onClick.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    private SuperRecyclerView superSrv;
    private HomeRecommendAdapter adapter;

    /**
     * Shared by several onClick cases; it holds only the most recently built intent and carries
     * nothing between taps.
     */
    private Intent intent;
    private View view;
    private LinearLayout ship_ll;

    private LinearLayout checkcargo_rl;
    private LinearLayout van_ll;
    private LinearLayout driver_ll;
    private BannerLayout bannerLayout;
    /**
     * Banner image addresses, rebuilt from each successful response in the same order as the
     * banner entries.
     */
    private List<String> urls;
    /**
     * Last parsed response; the banner click listener reads it, so it stays null until a response
     * arrives.
     */
    private home homeInfo;
    /**
     * Copy of the response's is_login value; "2" clears the stored user token.
     */
    private String isLogin;
    private ImageView img_driver;
    private ImageView img_send_source;
    private ImageView img_sendcar;
    private List<RecommendModel> listData;
    private Activity mActivity;
    private LinearLayout managerLl;
    /**
     * Set by loadData to "1" when a user token is stored and to "2" otherwise; it is sent to the
     * server and copied into the adapter.
     */
    public String type;
    /**
     * Cookie header value; empty until loadData finds a user token, and not reset when that token
     * later disappears.
     */
    public String cooks = "";

    @Override
    protected void initView(View view) {
        superSrv = ((SuperRecyclerView) view.findViewById(R.id.super_srv));
        bannerLayout = (BannerLayout) view.findViewById(R.id.banner);
        img_driver = (ImageView) view.findViewById(R.id.home_send_goods);
        img_send_source = (ImageView) view.findViewById(R.id.home_send_source);
        img_sendcar = (ImageView) view.findViewById(R.id.home_send_car);
        ship_ll = (LinearLayout) view.findViewById(R.id.ship_ll);
        checkcargo_rl = (LinearLayout) view.findViewById(R.id.checkcargo_rl);
        van_ll = (LinearLayout) view.findViewById(R.id.van_ll);
        driver_ll = (LinearLayout) view.findViewById(R.id.driver_ll);
        managerLl = (LinearLayout) view.findViewById(R.id.manager_ll);

        superSrv.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with whatever listData holds now (null before any response) and
        // receives rows later through addData.
        adapter = new HomeRecommendAdapter(((LogisticsActivity) getActivity()), this, listData, type);
        superSrv.setAdapter(adapter);

        // A stored manager token shows the manager row and hides the driver row; loadData repeats
        // this so a reload follows login changes.
        if (!StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "manager_token", ""))) {
            managerLl.setVisibility(View.VISIBLE);
            driver_ll.setVisibility(View.GONE);
        } else {
            managerLl.setVisibility(View.GONE);
            driver_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvent(View view) {
        img_driver.setOnClickListener(this);
        img_send_source.setOnClickListener(this);
        img_sendcar.setOnClickListener(this);
        ship_ll.setOnClickListener(this);
        driver_ll.setOnClickListener(this);
        van_ll.setOnClickListener(this);
        checkcargo_rl.setOnClickListener(this);
        managerLl.setOnClickListener(this);

        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Proceeds only after a response with at least one banner entry, and uses position
                // as an index into the same list that produced the banner urls.
                if (homeInfo != null && homeInfo.getData() != null && homeInfo.getData().getBannerImg() != null && homeInfo.getData().getBannerImg().size() > 0){
                Intent intent = new Intent(getActivity(), ShowBannerActivity.class);
                intent.putExtra("url", homeInfo.getData().getBannerImg().get(position).getUrl());
                intent.putExtra("name", homeInfo.getData().getBannerImg().get(position).getName());
                startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void setData() {
        loadData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ship_ll:
                // Shipping row opens its screen without any token check.
                intent = new Intent(mainGroup, FaHuoActivity.class);
                startActivity(intent);
                break;

            case R.id.driver_ll:
                // Returns when the fragment is detached, because the preference reads below need
                // the activity.
                if (getActivity() == null || !isAdded()) return;
                // Driver row: with no user token, a stored driver token opens FindGoodsActivity
                // and otherwise the driver login opens; with a user token, a refusal toast for
                // ordinary users appears.
                if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "user_token", ""))) {
                    if (!StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "driver_token", ""))) {
                        intent = new Intent(mainGroup, FindGoodsActivity.class);
                        startActivity(intent);
                    }else {
                        intent = new Intent(mainGroup, DriverLoginActivity.class);
                        startActivity(intent);
                    }
                } else if (!StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "user_token", ""))) {
                    ToastUtils.showToast(getContext(),"普通用户，无法查看此版块内容。");
                }else {
                    ToastUtils.showToast(getContext(),"管理员，无法查看此版块内容。");
                }
                break;

            case R.id.checkcargo_rl:
                intent = new Intent(mainGroup, CheckgoodsActivity.class);
                // Saves cooks before opening, so the screen gets the cookie from the last load, or
                // an empty string if no user token was ever found.
                SPUtils.putToken(mainGroup, cooks);
                startActivity(intent);
                break;

            case R.id.van_ll:
                if (getActivity() == null || !isAdded()) return;
                // Van row mirrors the driver row: a driver token gives a refusal toast; otherwise
                // a user token opens FindCarActivity and its absence opens the user login.
                if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "driver_token", ""))) {
                    if (!StringUtils.isEmpty(PreferencesUtils.getString(getContext(), "user_token"))) {
                        intent = new Intent(mainGroup, FindCarActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mainGroup, UserLoginActivity.class);
                        startActivity(intent);
                    }
                } else if (!StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "driver_token", ""))) {
                    ToastUtils.showToast(getContext(),"司机端，无法查看此版块内容。");
                }else {
                    ToastUtils.showToast(getContext(),"管理员，无法查看此版块内容。");
                }
                break;

            // Tile bound to img_sendcar: a user token gives a toast; otherwise a driver token
            // opens FindGoodsActivity and no token opens the driver login.
            case R.id.home_send_car:
                if (getActivity() == null || !isAdded()) return;
                if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "user_token", ""))) {
                    if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "driver_token"))) {

                        Intent intent = new Intent(getContext(), DriverLoginActivity.class);
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), FindGoodsActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(getContext(),"普通用户，无法查看此版块内容。");
                }
                break;

            // Tile bound to img_send_source: a driver token gives a toast; otherwise no user token
            // opens the user login tagged from=HomeFragment and a user token opens
            // FindCarActivity.
            case R.id.home_send_source:
                if (getActivity() == null || !isAdded()) return;
                if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "driver_token", ""))) {
                    if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "user_token")))
                    {
                        Intent intent = new Intent(getContext(), UserLoginActivity.class);
                        intent.putExtra("from", "HomeFragment");
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), FindCarActivity.class);
                        getActivity().startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(getContext(),"司机端，无法查看此版块内容。");
                }
                break;

            // Tile bound to img_driver: a driver token gives a toast; a user token opens
            // WriteOrderActivity with from=user after saving cooks; no token opens the user login.
            case R.id.home_send_goods:
                if (StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "driver_token", ""))) {
                    if (!StringUtils.isEmpty(PreferencesUtils.getString(getContext(), "user_token"))) {
                        intent = new Intent(mainGroup, WriteOrderActivity.class);
                        intent.putExtra("from", "user");
                        SPUtils.putToken(mainGroup, cooks);
                        startActivity(intent);
                    } else {
                        intent = new Intent(mainGroup, UserLoginActivity.class);
                        intent.putExtra("from", "HomeFragment");
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(getContext(),"司机端，无法查看此版块内容。");
                }

                break;

            case R.id.manager_ll:
                if (getActivity() == null || !isAdded()) return;

                // Re-checks the manager token because the row's visibility was set at the last
                // load and the token may have changed since.
                if (!StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "manager_token", ""))) {
                    Intent intent = new Intent(getContext(), AdaminActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    ToastUtils.showToast(getContext(), "只有管理员可以查看此页面");
                }
                break;
        }
    }

    /**
     * Reloads the home screen: refreshes tile visibility, picks the request type from the stored
     * tokens, then fills the recommend list, banner and tile images from the response. A failed
     * request hides the list's progress indicator and shows a toast.
     */
    public void loadData() {
        if (getActivity() == null && !isAdded()) return;

        // Refreshes which of the manager and driver rows is visible before each request.
        if (!StringUtils.isEmpty(PreferencesUtils.getString(getActivity(), "manager_token", ""))) {
            managerLl.setVisibility(View.VISIBLE);
            driver_ll.setVisibility(View.GONE);
        } else {
            managerLl.setVisibility(View.GONE);
            driver_ll.setVisibility(View.VISIBLE);
        }
        // Example: a stored user token abc sets cooks to abc and type to "1"; with no user token,
        // type becomes "2" while cooks keeps its earlier value (empty at first).
        if (!StringUtils.isEmpty(PreferencesUtils.getString(getContext(), "user_token"))) {
            cooks = PreferencesUtils.getString(getContext(), "user_token");
            type = "1";
        } else {
            type = "2";
        }

        // One POST per load, carrying the chosen type as a form parameter and cooks as the Cookie
        // header.
        OkHttpUtils.post()
                .url("https://mall.example/wuliuhome/message")
                .addHeader("Cookie", cooks)
                .addParams("type", type)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The error path touches the list and a toast only while attached;
                        // otherwise it returns silently.
                        if (getActivity() == null || !isAdded()) return;
                        superSrv.hideProgress();
                        ToastUtils.showToast(getContext(), "网络错误，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.e("response 2", response);
                        // Gson yields null for an empty body, so homeInfo is checked before use.
                        homeInfo = new Gson().fromJson(response, home.class);

                        if (homeInfo != null) {
                            // Status 0 is the only path that fills the screen; any other status
                            // just hides the list's progress indicator.
                            if (homeInfo.getStatus() == 0) {
                                listData = homeInfo.getData().getRecommend();
                                if (listData != null) {
                                    int size = listData.size();

                                    if (getActivity() != null && isAdded()) {
                                        // Sizes the list for every row at once, e.g. 3
                                        // recommendations give 3 × 165 = 495 dp, converted to
                                        // pixels by dip2px.
                                        int height = ScreenUtils.dip2px(getContext(), size * 165);
                                        adapter.type = type;
                                        // type is always "1" or "2" here, so the parse yields 1 or
                                        // 2 and cannot throw.
                                        adapter.itemType = Integer.parseInt(type);
                                        superSrv.getLayoutParams().height = height;
                                        adapter.addData(1, homeInfo.getData().getRecommend());
                                    }
                                }
                                // A fresh list on each response; the banner is updated only when
                                // entries exist, so an empty banner list leaves the previous
                                // images in place.
                                urls = new ArrayList<>();
                                if (homeInfo.getData().getBannerImg() != null && homeInfo.getData().getBannerImg().size() != 0) {
                                    for (int i = 0; i < homeInfo.getData().getBannerImg().size(); i++) {
                                        // Takes each entry's img in order, keeping banner
                                        // positions aligned with the entries read on click.
                                        urls.add(homeInfo.getData().getBannerImg().get(i).getImg());
                                    }
                                    bannerLayout.setImageLoader(new PicassoImageLoader());
                                    bannerLayout.setViewUrls(urls);
                                }

                                // Picasso and the preference write below need an attached
                                // activity, so the rest is skipped after detachment.
                                if (getActivity() == null || !isAdded()) return;
                                // Each tile image is replaced only when the response gives a
                                // non-empty address; otherwise the layout's image stays.
                                if (!homeInfo.getData().getAdSendGoods().isEmpty()) {
                                    Picasso.with(getActivity()).load(homeInfo.getData().getAdSendGoods()).into(img_driver);
                                }

                                if (!homeInfo.getData().getAdSendSource().isEmpty()) {
                                    Picasso.with(getActivity()).load(homeInfo.getData().getAdSendSource()).into(img_send_source);
                                }

                                if (!homeInfo.getData().getAdSendCar().isEmpty()) {
                                    Picasso.with(getActivity()).load(homeInfo.getData().getAdSendCar()).into(img_sendcar);
                                }

                                if (!homeInfo.getData().getIs_login().isEmpty()){
                                    isLogin = homeInfo.getData().getIs_login();
                                    if (getActivity() == null || !isAdded()) return;
                                    // Clearing user_token makes the next loadData send type "2",
                                    // and the user-gated rows then lead to the login screen.
                                    if ("2".equals(isLogin))
                                    {
                                        PreferencesUtils.putString(getActivity(),"user_token","");
                                    }
                                }

                            } else {
                                superSrv.hideProgress();
                            }

                        }
                    }
                });
    }

    //    拨打电话
    private String phone;

    /**
     * Does nothing for a null or empty list and shows at most the first two numbers; phone
     * defaults to the first one.
     */
    public void callDialog(final List<String> mobileList) {
        if (mobileList == null || mobileList.size() <= 0) {
            return;
        }
        if (getActivity() == null || !isAdded()) return;

        View view = View.inflate(getActivity(), R.layout.dialog_call_layout, null);
        TextView view1 = (TextView) view.findViewById(R.id.phone1);
        TextView view2 = (TextView) view.findViewById(R.id.phone2);

        phone = mobileList.get(0);

        // A single number needs no choice, so its selection icon is removed and only view1 is made
        // visible.
        if (mobileList.size() == 1) {
            view1.setText(mobileList.get(0));
            view1.setVisibility(View.VISIBLE);
            view1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            view1.setText(mobileList.get(0));
            view2.setText(mobileList.get(1));

            // With two numbers, each tap sets phone to that number and swaps the selected and
            // unselected icons; without a tap, phone stays the first number.
            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phone = mobileList.get(0);
                    view1.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                    view2.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                }
            });

            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    phone = mobileList.get(1);
                    view1.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.color_primary_unselected), null, null, null);
                    view2.setCompoundDrawablesWithIntrinsicBounds(getActivity().getResources().getDrawable(R.mipmap.color_primary_selected), null, null, null);
                }
            });
        }

        // The shown dialog is kept in a field so the cancel and confirm listeners can dismiss it.
        callDialog = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .show();

        // The buttons come from the same inflated view that the dialog displays.
        TextView no = (TextView) view.findViewById(R.id.no);
        TextView yes = (TextView) view.findViewById(R.id.yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callDialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then requests the permission; phone still holds the chosen
                // number.
                callDialog.dismiss();

                getPermission();
            }
        });
    }
    private MaterialDialog callDialog;
    private MaterialDialog.Builder callDialogBuilder;
    /**
     * The call starts only when the call permission is granted; a refusal shows a dialog asking
     * the user to enable permissions.
     */
    public void getPermission() {

        //申请获取拨打电话的权限
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // Asks for CALL_PHONE at runtime; the subscriber receives true when it is granted.
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // ACTION_CALL with a tel: URI places the call directly instead of opening
                        // the dialer.
                        if (aBoolean){
                            // 已授权，立即拨打电话
                            startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                        } else {
                            // 拒绝授权，弹出提示框说明打开权限
                            new MaterialDialog.Builder(getActivity())
                                    .content(R.string.open_permissions)
                                    .positiveText(R.string.i_known)
                                    .positiveColorRes(R.color.color_primary)
                                    .negativeColor(Color.parseColor("#333333"))
                                    .autoDismiss(false)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        // autoDismiss is off, so this callback closes the dialog
                                        // itself.
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
    }

}
