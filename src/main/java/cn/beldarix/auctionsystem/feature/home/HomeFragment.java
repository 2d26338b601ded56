package cn.beldarix.auctionsystem.feature.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseFragment;
import cn.beldarix.auctionsystem.basic.HYScrollView;
import cn.beldarix.auctionsystem.beans.AucIndexBean;
import cn.beldarix.auctionsystem.feature.mine.ContactUsAct;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.view.HorizontalListView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

public class HomeFragment extends BaseFragment {


    @BindView(R.id.iv_pmh)
    ImageView ivPmh;
    @BindView(R.id.iv_tttb)
    ImageView ivTttb;
    @BindView(R.id.ll_contact)
    LinearLayout llContact;
    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.scroll_content)
    HYScrollView scrollContent;
    @BindView(R.id.ll_title_bar)
    LinearLayout llTitleBar;
    @BindView(R.id.center_point)
    View point;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, null);
        unbinder = ButterKnife.bind(this, view);
        initAlpha();
        initData();
        return view;
    }

    private void initData() {
        addSub().add(HttpClient.open().aucIndex()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<AucIndexBean>(HomeFragment.this) {
                    @Override
                    protected void next(AucIndexBean bean, BaseResponse response) {
                        initView(bean);
                    }
                }));
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer == null || integer == 0){
                    point.setVisibility(View.GONE);
                }else {
                    point.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    private void initView(final AucIndexBean result) {
        convenientBanner.setPages(new CBViewHolderCreator<BannerHolder>() {
            @Override
            public BannerHolder createHolder() {
                return new BannerHolder();
            }
        }, result.getBannerImg());
        convenientBanner.startTurning(4000);

        Glide.with(getContext()).load(result.getAucImg()).asBitmap()
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder).into(ivPmh);
        Glide.with(getContext()).load(result.getPerImg()).asBitmap()
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.default_placeholder).into(ivTttb);

        lvTuijian.setAdapter(new BaseAdapter() {
                                 @Override
                                 public int getCount() {
                                     return result.getRecAuc().size();
                                 }

                                 @Override
                                 public Object getItem(int position) {
                                     return result.getRecAuc().get(position);
                                 }

                                 @Override
                                 public long getItemId(int position) {
                                     return position;
                                 }

                                 @SuppressLint("ViewHolder")
                                 @Override
                                 public View getView(final int position, View convertView, ViewGroup parent) {
                                     View view = LayoutInflater.from(HomeFragment.this.getContext())
                                             .inflate(R.layout.item_index_tuiian, lvTuijian, false);
                                     ImageView ivIcon = view.findViewById(R.id.iv_tuijian);
                                     TextView tvName = view.findViewById(R.id.tv_tuijian);
                                     Glide.with(HomeFragment.this.getContext())
                                             .load(result.getRecAuc().get(position).getImg()).asBitmap()
                                             .placeholder(R.drawable.default_placeholder)
                                             .error(R.drawable.default_placeholder).into(ivIcon);
                                     tvName.setText(result.getRecAuc().get(position).getAuction_name());
                                     view.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View view) {
                                             startActivity(new Intent(HomeFragment.this.getContext(),PmhDetailAct.class)
                                                     .putExtra("auc_id",result.getRecAuc().get(position).getId()));
                                         }
                                     });
                                     return view;
                                 }
                             }
        );
    }

    @OnClick({R.id.iv_pmh, R.id.iv_tttb, R.id.ll_contact,R.id.msg_center})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pmh:
                startActivity(new Intent(getContext(), PmhAct.class));
                break;
            case R.id.iv_tttb:
                startActivity(new Intent(getContext(), TttbAct.class));
                break;
            case R.id.ll_contact:
                startActivity(new Intent(getContext(), ContactUsAct.class));
                break;
            case R.id.msg_center:
                if (TextUtils.isEmpty(App.getInstance().getUserBean().getToken())) {
                    ToastUtils.showShort("请先登录");
                    return;
                }
                Map<String, Boolean> map = new HashMap<>();
                map.put("system", false);
                map.put("private", false);
                RongIM.getInstance().startConversationList(getContext(),map);
                break;
        }
    }

    @BindView(R.id.lv_tuijian)
    HorizontalListView lvTuijian;

    @SuppressLint("PrivateApi")
    private int getStatusBarHeight(Context context) {
        //1、反射 相关字段
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            //2、获取代表状态栏高度像素
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initAlpha() {
        scrollContent.setScrollViewListener(new HYScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(HYScrollView scrollView, int x, int y, int oldx, int oldy) {
                dynamicChangeAphla(oldy, y);
            }
        });
    }

    private void dynamicChangeAphla(int oldy, int y) {
        int statusBarHeight = getStatusBarHeight(getContext());
        int bannerHeight = convenientBanner.getLayoutParams().height / 2;
        int[] location = new int[2];
        convenientBanner.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
        int locationY = location[1];
        if (locationY >= statusBarHeight) {
            llTitleBar.setBackgroundColor(Color.argb(0, 88, 192, 213));
        }
        if (locationY < statusBarHeight && locationY >= -bannerHeight) {
            int alpha = (int) (Math.abs(locationY) / ((double) (statusBarHeight + bannerHeight)) * 255);
            if (y > oldy) {
                llTitleBar.setBackgroundColor(Color.argb(alpha, 88, 192, 213));
            } else if (y < oldy) {
                llTitleBar.setBackgroundColor(Color.argb(alpha, 88, 192, 213));
            }
        }
        if (locationY < -bannerHeight) {
            llTitleBar.setBackgroundColor(Color.argb(255, 88, 192, 213));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private static class BannerHolder implements Holder<AucIndexBean.BannerImgBean> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, int position, final AucIndexBean.BannerImgBean data) {
            Glide.with(context).load(data.getImg()).asBitmap()
                    .placeholder(R.drawable.default_placeholder)
                    .error(R.drawable.default_placeholder).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    context.startActivity(new Intent(context,PmhDetailAct.class)
                            .putExtra("auc_id",data.getUrl()));

                    Toast.makeText(context, data.getUrl(), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
