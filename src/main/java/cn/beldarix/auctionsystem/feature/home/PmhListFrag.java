/*
 * Shows a paged, pull-to-refresh list of auctions for one status passed in the AUC_STATUS
 * argument. onCreateView reads that status, binds the views, installs a ListAdapter whose initView
 * fills each row, then loads the first page. initData requests the current page from HttpClient
 * aucList, appends the results, advances page and sets isLastPage once page exceeds the server's
 * total page count. Pull-to-refresh clears the list and resets paging before loading again;
 * load-more just calls initData, which stops with a no-more-data state after the last page.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.beldarix.auctionsystem.basic.BaseFragment;
import cn.beldarix.auctionsystem.basic.ListAdapter;
import cn.beldarix.auctionsystem.beans.AuctionBean;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import evvolin.com.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.android.schedulers.AndroidSchedulers;

public class PmhListFrag extends BaseFragment {
    public static String AUC_STATUS = "auc_status";

    @BindView(R.id.lv_pmh)
    ListView lvPmh;
    @BindView(R.id.srl_pmh)
    SmartRefreshLayout srlPmh;

    private int aucStatus;
    /**
     * Next page to request, counted from 1; advanced only when a response arrives.
     */
    private int page = 1;
    Unbinder unbinder;
    /**
     * Set once the last page has been loaded; cleared only by a refresh.
     */
    private boolean isLastPage = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_pmh_list, null);
        // getArguments must be non-null, so the fragment has to be created with an AUC_STATUS
        // bundle as PmhAct does.
        aucStatus = getArguments().getInt(AUC_STATUS);
        unbinder = ButterKnife.bind(this, view);

        lvPmh.setAdapter(new ListAdapter<AuctionBean>(R.layout.item_pmh, getContext()) {
            @Override
            protected void initView(View view, AuctionBean bean) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the row opens PmhDetailAct with the auction id under "auc_id".
                        startActivity(new Intent(PmhListFrag.this.getContext(), PmhDetailAct.class).putExtra("auc_id", bean.getAuction_id()));
                    }
                });

                // The company area has its own listener, so a tap there opens CompanyDetailAct
                // under "id" instead of the detail screen.
                view.findViewById(R.id.company_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(PmhListFrag.this.getContext(), CompanyDetailAct.class).putExtra("id", bean.getCompany_id()));
                    }
                });

                TextView tvCompanyName = view.findViewById(R.id.tv_company_name);
                ImageView ivCompanyLogo = view.findViewById(R.id.iv_company_logo);

                TextView tvAucNameTop = view.findViewById(R.id.auction_name_top);
                TextView tvAucNameBottom = view.findViewById(R.id.auction_name_bottom);

                TextView tvPmhArea = view.findViewById(R.id.tv_pmh_area);
                TextView tvTimeYZ = view.findViewById(R.id.tv_time_yuzhan);
                TextView tvTimePM = view.findViewById(R.id.tv_time_paimai);
                TextView tvStartTime = view.findViewById(R.id.tv_start_time);
                TextView tvPlace = view.findViewById(R.id.tv_place);

                TextView tvGoodsTotal = view.findViewById(R.id.tv_goods_total);
                TextView tvVisits = view.findViewById(R.id.tv_visits);
                ImageView ivPaipin = view.findViewById(R.id.iv_paipin);

                TextView tvTimeD = view.findViewById(R.id.tv_time_d);
                TextView tvTimeH = view.findViewById(R.id.tv_time_h);
                TextView tvTimeM = view.findViewById(R.id.tv_time_m);

                TextView tvStatus = view.findViewById(R.id.tv_status);
                LinearLayout llDjs = view.findViewById(R.id.ll_djs);


                Glide.with(PmhListFrag.this.getContext()).load(bean.getImg())
                        .asBitmap().placeholder(R.drawable.default_placeholder).
                        error(R.drawable.default_placeholder)
                        .into(ivPaipin);
                tvCompanyName.setText(bean.getCompany_name());
                Glide.with(PmhListFrag.this.getContext())
                        .load(bean.getCompany_logo())
                        .bitmapTransform(new RoundedCornersTransformation(PmhListFrag.this.getContext(), 20, 0))
                        .placeholder(R.drawable.default_placeholder)
                        .error(R.drawable.default_placeholder)
                        .into(ivCompanyLogo);
                tvAucNameTop.setText(bean.getAuction_name());
                tvAucNameBottom.setText(bean.getAuction_name());
                tvPmhArea.setText(bean.getCountry());
                tvTimeYZ.setText(bean.getPreviewtime());
                tvTimePM.setText(bean.getStart_time());
                tvStartTime.setText(bean.getStart_time());
                tvPlace.setText(bean.getPlace());
                // For a bean with 12 goods this reads "共计12件拍品".
                tvGoodsTotal.setText("共计" + bean.getGoods_total() + "件拍品");
                tvVisits.setText(bean.getVisits() + "次围观");
                //1：拍卖中 2：拍卖结束 3：预展中
                switch (bean.getStatus()) {
                    case 1:
                        if ("2".equals(bean.getType())) {
                            tvStatus.setText("正在直播");
                        } else {
                            tvStatus.setText("正在拍卖");
                        }
                        break;
                    case 2:
                        tvStatus.setText("拍卖结束");
                        tvStatus.setBackgroundColor(PmhListFrag.this.getContext().getResources().getColor(R.color.greyBg));
                        break;
                    case 3:
                        tvStatus.setText("正在预展");
                        break;
                }

                // start_time must match this pattern; a string that does not parse skips the
                // countdown and only prints the stack trace.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date1 = format.parse(bean.getStart_time());
                    Date date2 = new Date();
                    // Whole seconds until the auction starts; zero or negative once it has
                    // started.
                    long timeS = (date1.getTime() - date2.getTime()) / 1000;
                    // The countdown layout is made visible only for a start still in the future.
                    if (timeS > 0) {
                        // Splits the seconds into days, hours and minutes and drops the leftover
                        // seconds, e.g. 90061 s gives days 1, remainder 3661 gives hours 1, and
                        // the remaining 61 s gives minutes 1.
                        int days = (int) (timeS / (3600 * 24));
                        int hours = (int) (timeS - (86400 * days)) / 3600;
                        int minutes = (int) (timeS - (86400 * days) - (3600 * hours)) / 60;
                        tvTimeD.setText(String.valueOf(days));
                        tvTimeH.setText(String.valueOf(hours));
                        tvTimeM.setText(String.valueOf(minutes));
                        llDjs.setVisibility(View.VISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        initData();

        srlPmh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                ((ListAdapter) lvPmh.getAdapter()).clear();
                // Re-enables load-more after finishLoadmoreWithNoMoreData closed it on the last
                // page.
                srlPmh.resetNoMoreData();
                isLastPage = false;
                page = 1;
                initData();
            }
        });


        srlPmh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Requests the page after the last one loaded; page is already advanced by the
                // previous response.
                initData();
            }
        });


        return view;
    }

    private void initData() {
        // Past the last page no request is made; the layout is told there is no more data, which
        // ends the load-more gesture.
        if (isLastPage) {
            srlPmh.finishLoadmoreWithNoMoreData();
            return;
        }
        // Results are delivered on the main thread so next can change the adapter and the refresh
        // layout directly.
        addSub().add(HttpClient.open().aucList(aucStatus, page).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<ArrayList<AuctionBean>>(this) {
            @Override
            protected void next(ArrayList<AuctionBean> data, BaseResponse<ArrayList<AuctionBean>> response) {
                ((ListAdapter) lvPmh.getAdapter()).addData(data);
                Log.e("totalpage", String.valueOf(response.getTotalpage()));
                Log.e("page", String.valueOf(page));
                // With a total of 3 pages, page becomes 4 after page 3 arrives, so isLastPage
                // turns true and the next load-more makes no request; a total of 0 or 1 sets it on
                // the first response.
                page++;
                if (page > response.getTotalpage()) {
                    isLastPage = true;
                }
                // Both are finished because next cannot tell whether a refresh or a load-more
                // started the request.
                srlPmh.finishLoadmore(true);
                srlPmh.finishRefresh(true);
            }
        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
