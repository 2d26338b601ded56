/*
 * Runs a live auction screen: it loads the auction from the server, shows one swipeable page per
 * lot and a scrolling log of live messages, and keeps both current from chat-room messages.
 * loadData fills newGoodsList and sellingGoodsMap, builds the page views once into viewList, and
 * fills each page through updateUI and updateBtn. For lots being auctioned, updateActionBtn
 * fetches lot details that set the bid step, commission rate and their price tables, which chujia
 * later uses to price a bid. Incoming chat-room messages go through parseMessage on the UI thread;
 * they either patch one page in place or call loadData again.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.basic.BaseAct;
import cn.beldarix.auctionsystem.beans.GoodsDetailBean;
import cn.beldarix.auctionsystem.beans.LiveAucBean;
import cn.beldarix.auctionsystem.beans.MsgExtra;
import cn.beldarix.auctionsystem.feature.user.LoginAct;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.https.MyObserver;
import cn.beldarix.auctionsystem.utils.PopupHelper;
import cn.beldarix.auctionsystem.utils.logs.LogImpl;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvolin.findCarAndGoods.utils.MD5;
import com.evvolin.findCarAndGoods.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import evvolin.com.R;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Activity shared state: viewList holds one view per entry of newGoodsList at the same index, and
 * currentBean follows the selected page. initPriceStep, initYongJing, stepData and commData come
 * from the most recently fetched lot detail.
 */
public class ZhiBoAct extends BaseAct {
    private ViewPager viewPager;
    /**
     * Backing list for the live log; LiveAdapter keeps this same list object and changes it in
     * place.
     */
    private ArrayList<String> liveList = new ArrayList<>();
    private LiveAdapter liveAdapter;

    /**
     * Lots from the last load that have a non-empty image, in server order; page index i shows
     * element i.
     */
    private ArrayList<LiveAucBean.AucGoodsDataBean> newGoodsList = new ArrayList<>();
    /**
     * Keys are ids of lots with status "1", kept in insertion order so fanhuizaipaishangping jumps
     * to the first such lot. Values start as empty placeholders and are replaced by fetched
     * details in updateActionBtn.
     */
    private LinkedHashMap<String, GoodsDetailBean> sellingGoodsMap = new LinkedHashMap<>();
    public static final String ACU_ID = "auc_id";
    private String auc_id;
    private String chatRoomId;
    /**
     * Set from onPageSelected, which loadData also calls for the page it shows; chujia reads it.
     */
    private LiveAucBean.AucGoodsDataBean currentBean;//顶部当前
    private ViewPager.OnPageChangeListener pageListener;

    private TextView tvTotalPrice, tvRestPrice, currentLot, currentSize;
    /**
     * Inflated once on the first successful load and reused by MyPageAdapter.instantiateItem on
     * every later load.
     */
    private ArrayList<View> viewList = new ArrayList<>();

    /**
     * Guards against inflating page views a second time when onResume or a message triggers
     * another load.
     */
    private boolean hasBuildView;
    private MyPageAdapter adapter;
    /**
     * Bid step added or removed by the popup's plus and minus buttons. It is set from the lot
     * detail and then moved by updateJiaJiaFuDu as the entered price changes.
     */
    private int initPriceStep;
    /**
     * Commission rate as a numeric string, used as a percentage. It is parsed with
     * Integer.parseInt wherever a total is computed.
     */
    private String initYongJing;

    //加价幅度
    private GoodsDetailBean.StepDataBean stepData;
    //佣金
    private GoodsDetailBean.CommDataBean commData;
    //币种
    private String priceUnit;

    /**
     * Launch helper; the auction id travels under ACU_ID and init reads it back.
     */
    public static void startActivity(Activity context, String auc_id) {
        Intent intent = new Intent(context, ZhiBoAct.class);
        intent.putExtra(ACU_ID, auc_id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_pm2);
        init();
    }

    /**
     * Sets up views and adapters only; data arrives through onResume, so nothing is shown until
     * the first load returns.
     */
    private void init() {
        setLoading(true);
        auc_id = getIntent().getStringExtra(ACU_ID);
        tvTotalPrice = findViewById(R.id.tv_total_price);
        tvRestPrice = findViewById(R.id.tv_rest_price);
        currentLot = findViewById(R.id.tv_only_hao);
        currentSize = findViewById(R.id.current_szie);
        viewPager = findViewById(R.id.viewpager);
        adapter = new MyPageAdapter();
        // MyPageAdapter reads viewList directly, so its count must never exceed viewList's size.
        viewPager.setAdapter(adapter);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // liveList is handed to the adapter and shared with it, so reset and addNewData change
        // what the RecyclerView shows.
        liveAdapter = new LiveAdapter(R.layout.item_live, liveList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Nested scrolling is off so the log list scrolls together with its parent layout instead
        // of separately.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(liveAdapter);

        //监听左右滑动
        viewPager.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check covers the case where a page is selected while newGoodsList is
                // shorter, such as during a reload.
                if (newGoodsList != null && newGoodsList.size() > position) {
                    currentBean = newGoodsList.get(position);
                    currentLot.setText(currentBean.getAuction_goods_num());
                    // Shows a one-based counter, e.g. the third of five lots reads "3/5".
                    currentSize.setText((position + 1) + "/" + newGoodsList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes prices, deposits and button states after returning
        // from login, the deposit screen or the agreement page.
        loadData();
    }

    @Override
    protected void onDestroy() {
        RongIM.setOnReceiveMessageListener(null);
        if (!TextUtils.isEmpty(chatRoomId)) {
            RongIM.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.i("Tiger", "退出聊天室成功");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.i("Tiger", "退出聊天室失败 失败code：" + errorCode);
                }
            });
        }
        super.onDestroy();
    }

    private void loadData() {
        String token = App.getInstance().getUserBean().getToken();
        String time = System.currentTimeMillis() + "";
        // The request is signed with the MD5 of the token followed by the current millisecond
        // timestamp sent alongside it; the same scheme is used for every request here.
        String sign = MD5.md5(token + time);
        addSub().add(HttpClient.open()
                .liveAuc(sign, token, time, auc_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MyObserver<LiveAucBean>(this) {
                    @Override
                    protected void next(LiveAucBean liveAucBean, BaseResponse baseResponse) {
                        setLoading(false);
                        if (liveAucBean != null) {
                            //1.初始化聊天室
                            String chatroom_id = liveAucBean.getChatroom_id();
                            // The chat-room join runs on every successful load; the message
                            // listener is installed only when a join succeeds.
                            joinChatRoom(chatroom_id);

                            tvTotalPrice.setText(liveAucBean.getTotal_deposit());
                            tvRestPrice.setText(liveAucBean.getDeposit());

                            if (liveAucBean.getAucLiveLogData() != null) {
                                // Replaces the whole log with the server's history, dropping any
                                // messages that were added live since the last load.
                                liveAdapter.reset(liveAucBean.getAucLiveLogData());
                            }

                            List<LiveAucBean.AucGoodsDataBean> goodsList = liveAucBean.getAucGoodsData();
                            if (goodsList != null && goodsList.size() > 0) {
                                //过滤掉图片为空的商品
                                newGoodsList.clear();
                                // Both collections are rebuilt from scratch on each load, so any
                                // fetched lot details in sellingGoodsMap are discarded and fetched
                                // again.
                                sellingGoodsMap.clear();
                                for (LiveAucBean.AucGoodsDataBean goodsDataBean : goodsList) {
                                    // Lots with no image are skipped, so page positions count only
                                    // lots with images, not the server's full list.
                                    if (TextUtils.isEmpty(goodsDataBean.getImg())) {
                                        continue;
                                    }
                                    newGoodsList.add(goodsDataBean);


                                    String status = goodsDataBean.getStatus();

                                    if ("1".equals(status)) {//1:在拍
                                        // The empty GoodsDetailBean is a placeholder;
                                        // updateActionBtn sees an empty goods id and fetches the
                                        // real detail.
                                        sellingGoodsMap.put(goodsDataBean.getId(), new GoodsDetailBean());
                                    }
                                }

                                // On the first load, one page view is inflated per kept lot; later
                                // loads reuse these views and add one for each lot beyond them.
                                if (!hasBuildView || viewList.size() < newGoodsList.size()) {//是第一次创建页面
                                    for (LiveAucBean.AucGoodsDataBean dataBean : newGoodsList.subList(viewList.size(), newGoodsList.size())) {
                                        View view = View.inflate(ZhiBoAct.this, R.layout.item_zhibo, null);
                                        viewList.add(view);
                                    }
                                    hasBuildView = true;
                                }
                                // Pages are refreshed only when the lot count still matches the
                                // inflated views. If lots were removed later, the existing pages
                                // keep their old contents.
                                if (newGoodsList.size() == viewList.size()) {//每个商品都有对应的页面
                                    for (LiveAucBean.AucGoodsDataBean dataBean : newGoodsList) {
                                        View view_one = viewList.get(newGoodsList.indexOf(dataBean));
                                        updateUI(view_one, dataBean);
                                    }
                                }


                                // setData copies the list into the adapter and notifies the pager,
                                // so getCount follows newGoodsList.
                                adapter.setData(newGoodsList);//刷新适配器
                                //轮询找到，status为1的列表的位置，并进行滚动到相应的位置
                                int position = 0;
                                // The last lot with status "1" wins. If no lot is in auction,
                                // position stays 0 and the first page is shown.
                                for (int i = 0; i < newGoodsList.size(); i++) {
                                    LiveAucBean.AucGoodsDataBean bean = newGoodsList.get(i);
                                    if ("1".equals(bean.getStatus())) {//正在拍
                                        position = i;
                                    }
                                }

                                viewPager.setCurrentItem(position);//滚动到在拍的位置
                                pageListener.onPageSelected(position);

                            }

                        }

                    }


                }));


    }

    /**
     * 加入聊天室
     *
     * @param targetId
     */
    private void joinChatRoom(String targetId) {
        LogImpl.getInstance().file("Tiger", "开始加入聊天室：房间号：" + targetId);
        chatRoomId = targetId;
        // Joins the existing room with the given id; success installs the process-wide message
        // listener, and failure is only logged.
        RongIM.getInstance().joinExistChatRoom(targetId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogImpl.getInstance().file("Tiger", "加入聊天室成功");
                Log.i("Tiger", "加入聊天室成功");
                RongIM.getInstance();
                // The listener is static on RongIM, so every join replaces it with a new
                // MyReceiveMessageListener bound to this activity.
                RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogImpl.getInstance().file("Tiger", "加入聊天室失败 失败code：" + errorCode);
                Log.i("Tiger", "加入聊天室失败 失败code：" + errorCode);
            }
        });
    }

    /**
     * Serves prebuilt views from viewList instead of inflating them; data only controls the page
     * count.
     */
    private class MyPageAdapter extends PagerAdapter {
        private List<LiveAucBean.AucGoodsDataBean> data = new ArrayList<>();

        /**
         * Copies the list rather than keeping a reference, so later clears of newGoodsList do not
         * change the count until setData is called again.
         */
        public void setData(List<LiveAucBean.AucGoodsDataBean> newGoodsList) {
            data.clear();
            data.addAll(newGoodsList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same view object that isViewFromObject compares against, so destroyItem
            // can remove it and a later instantiateItem can add it again.
            View inflate = viewList.get(position);
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }

    /**
     * 解析接收到的消息
     *
     * @param message
     */
    private void parseMessage(Message message) {
        // Received messages are handled on the UI thread, because the handler changes views,
        // adapters and newGoodsList, which onPageSelected also reads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    MessageContent messageContent = message.getContent();
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        String text = textMessage.getContent();//新的文本内容

                        // Every text message, whatever its extra, goes to the top of the live log
                        // before the extra is parsed.
                        liveAdapter.addNewData(text);

                        String extra = textMessage.getExtra();
                        LogImpl.getInstance().file("Tiger", "消息内容：" + extra);
                        Gson gson = new Gson();
                        // The extra is JSON holding a top-level status and optional data with
                        // goods_id, bid and status; malformed JSON throws into the catch below and
                        // is only logged.
                        MsgExtra msgExtra = gson.fromJson(extra, new TypeToken<MsgExtra>() {
                        }.getType());

                        if (msgExtra != null) {
                            MsgExtra.Data data = msgExtra.data;
                            int status = msgExtra.status;
                            // kaishichujia (1) and baocun_zicanzoushi (4) are compared against
                            // msgExtra.status; 2 and 3 are handled inline further down.
                            int kaishichujia = 1;
                            int baocun_zicanzoushi = 4;
                            if (kaishichujia == status) {
                                //拍卖中：显示当前价格、状态为在拍
                                if (data != null) {
                                    // Finds the page of the lot named by goods_id; index stays -1
                                    // when the id is empty or not in newGoodsList.
                                    int index = -1;
                                    if (!TextUtils.isEmpty(data.goods_id)) {
                                        for (int i = 0, n = newGoodsList.size(); i < n; i++) {
                                            LiveAucBean.AucGoodsDataBean bean = newGoodsList.get(i);
                                            if (data.goods_id.equals(bean.getId())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                    }

                                    TextView tvBidder = null;
                                    TextView tvStatus = null;
                                    TextView tvBtn = null;
                                    TextView tvStatusTitle = null;
                                    // Views are looked up only when the index is also valid for
                                    // viewList. Otherwise the text views stay null and every later
                                    // update is skipped, but the reloads below still run.
                                    if (index != -1 && index < viewList.size()) {//找到了
                                        View view = viewList.get(index);
                                        tvBidder = view.findViewById(R.id.tv_result);//成交价；当前价
                                        tvStatus = view.findViewById(R.id.tv_status);//底部角标：在拍；流拍；成交
                                        tvBtn = view.findViewById(R.id.btn_tiaozhuan);//底部按钮
                                        tvStatusTitle = view.findViewById(R.id.tv_status_title);//标题：当前价；成交价；落槌价
                                    }
                                    if (tvBidder != null) {//显示价格
                                        // Shows the new bid using priceUnit, the currency of the
                                        // last lot that updateUI displayed, not necessarily this
                                        // lot's currency.
                                        tvBidder.setText(getPriceString(priceUnit, data.bid));
                                    }

                                    if (1 == data.status) {

                                    } else if (2 == data.status) {//流拍
                                        // The reload runs first, then the page is changed directly
                                        // so it updates at once instead of waiting for the reply.
                                        loadData();
                                        if (tvStatus != null)
                                            tvStatus.setText("流拍");
                                        if (tvBidder != null) {
                                            tvBidder.setText("流拍");
                                        }
                                        if (tvBtn != null) {
                                            tvBtn.setText("返回在拍卖商品");
                                            tvBtn.setBackgroundResource(R.drawable.bg_mainred_btn);
                                        }

                                    } else if (3 == data.status) {//成交
                                        // A sale reloads in the same way; the title becomes 落槌价
                                        // while the price line keeps the last bid set just above.
                                        loadData();
                                        if (tvStatusTitle != null) {
                                            tvStatusTitle.setText("落槌价");
                                        }
                                        if (tvStatus != null) {
                                            tvStatus.setText("成交");
                                        }
                                        if (tvBtn != null) {
                                            tvBtn.setText("返回在拍卖商品");
                                            tvBtn.setBackgroundResource(R.drawable.bg_mainred_btn);
                                        }


                                    }
                                }
                            } else if (2 == msgExtra.status) {//开始下一件出价
                                //1.跳转到下一个位置
                                if (data != null) {
                                    // Moves to the lot that starts next and marks its button as in
                                    // auction.
                                    if (!TextUtils.isEmpty(data.goods_id)) {
                                        //轮询定位到当前商品位置
                                        int n = newGoodsList.size();
                                        for (int i = 0; i < n; i++) {
                                            LiveAucBean.AucGoodsDataBean bean = newGoodsList.get(i);
                                            if (bean.getId().equals(data.goods_id)) {
                                                //跳转页面
                                                viewPager.setCurrentItem(i);
                                                //定位到了当前商品  更新其上的状态
                                                LiveAucBean.AucGoodsDataBean dataBean = new LiveAucBean.AucGoodsDataBean();
                                                // A bean built only for updateBtn, with id and
                                                // status "1"; updateBtn then resolves the bid button
                                                // through updateActionBtn.
                                                dataBean.setId(data.goods_id);
                                                dataBean.setStatus("1");
                                                View findCurrentView = viewList.get(i);
                                                updateBtn(findCurrentView, dataBean);
                                                break;
                                            }
                                        }
                                    }
                                }


                                // The early return skips the remaining branches; no reload happens
                                // when a new lot starts.
                                return;
                            } else if (3 == msgExtra.status) {//拍卖结束
                                // Auction end and baocun_zicanzoushi both just reload the whole
                                // screen from the server.
                                loadData();
                                return;
                            } else if (baocun_zicanzoushi == msgExtra.status) {//保存资产走势
                                loadData();
                                return;
                            }


                        }

                    }
                } catch (Exception e) {
                    // Any failure while handling one message is logged and dropped, so one bad
                    // message does not stop later ones.
                    e.printStackTrace();
                    LogImpl.getInstance().file("Tiger", "出错了：" + e.getMessage());
                }
            }
        });

    }


    /**
     * Joins currency and amount with one space, e.g. "CNY" and "1200" give "CNY 1200". The bid
     * submit strips this prefix by replacing the currency and space.
     */
    private String getPriceString(String unit, String price) {
        return (unit + " " + price);
    }


    /**
     * 自定义消息接收器
     */
    private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {
        @Override
        public boolean onReceived(Message message, int i) {
            Log.i("Tiger", "收到消息");
            LogImpl.getInstance().file("Tiger", "收到消息");
            // Only chat-room messages are parsed; other conversation types are logged and ignored.
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                LogImpl.getInstance().file("Tiger", "开始处理聊天室消息");
                parseMessage(message);
            }
            // Returns true for every message, whether or not it was parsed.
            return true;
        }
    }

    /**
     * Shows the live log with the first row highlighted. New entries are inserted at index 0, so
     * the newest entry always has the highlight.
     */
    private class LiveAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        private List<String> dataList;

        LiveAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
            // Keeps the list passed in, the same object as liveList and the base adapter's data,
            // so changes here are what the view shows.
            dataList = data;
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            TextView view = helper.getView(R.id.live_text);
            view.setText(item);
            // Styling depends on position, so a full rebind is needed whenever a row is inserted
            // at the top; otherwise the old top row would keep its highlight.
            if (helper.getAdapterPosition() == 0) {
                view.setTextColor(Color.parseColor("#58C0D5"));
                view.setTextSize(16);
                ImageView imageView = helper.getView(R.id.live_img);
                imageView.setImageResource(R.drawable.live_data_img_p);
            } else {
                view.setTextColor(Color.parseColor("#666666"));
                view.setTextSize(14);
                ImageView imageView = helper.getView(R.id.live_img);
                imageView.setImageResource(R.drawable.live_data_img_n);
            }
        }

        /**
         * Clears and refills in place instead of swapping the list, so the base adapter and
         * liveList keep sharing one object.
         */
        void reset(List<String> aucLiveLogData) {
            if (dataList == null)
                dataList = new ArrayList<>();
            dataList.clear();
            dataList.addAll(aucLiveLogData);
            notifyDataSetChanged();
        }

        void addNewData(String text) {
            if (dataList == null) {
                dataList = new ArrayList<>();
            }
            // Inserts at the head and rebinds everything, which moves the highlight to the new
            // row.
            dataList.add(0, text);
            notifyDataSetChanged();
            LogImpl.getInstance().file("Tiger", "刷新列表：");
        }
    }

    /**
     * Moves the pager to the first in-auction lot in load order, or shows a toast when
     * sellingGoodsMap is empty.
     */
    private void fanhuizaipaishangping() {
        if (sellingGoodsMap.size() > 0) {//有在拍
            //找到第一个在拍商品的位置，跳转
            String targetId = "";

            // Takes the first non-empty key. If every key is empty, targetId ends as the last key
            // seen and the search below finds no match.
            Set<String> strings = sellingGoodsMap.keySet();
            Iterator<String> iterator = strings.iterator();
            while (iterator.hasNext()) {
                targetId = iterator.next();
                if (!TextUtils.isEmpty(targetId))
                    break;
            }

            // The id is matched back to a page index in newGoodsList; if the lot is no longer
            // there, the pager does not move.
            for (int i = 0, n = newGoodsList.size(); i < n; i++) {
                LiveAucBean.AucGoodsDataBean dataBeans = newGoodsList.get(i);
                if (dataBeans.getId().equals(targetId)) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            ToastUtils.showToast(this, "无在拍商品");
        }
    }


    /**
     * Opens the deposit screen for this auction with flag 1; resuming from it reloads the data and
     * so the button states.
     */
    private void baozhengjing() {
        try {
            Intent intent = new Intent(ZhiBoAct.this, JnBzjAct.class);
            // The auction id must be numeric. A parse failure is caught below and nothing opens.
            intent.putExtra("auc_id", Integer.parseInt(auc_id));
            intent.putExtra("flag", 1);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the bid popup for currentBean; currentStr is the displayed price text of that lot's
     * page, including its currency prefix.
     */
    private void chujia(String currentStr) {//currentStr: 当前价

        PopupHelper.getInstance().show(this, new PopupHelper.PopupAdapter() {
            @Override
            public int getLayoutId() {
                return R.layout.popup_offer;
            }

            @Override
            public int getRootLayoutId() {
                return R.layout.activity_live_pm2;
            }

            @Override
            public void initEvent(View contentView, PopupWindow popupWindow) {

                contentView.findViewById(R.id.ivg_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupWindow.dismiss();
                    }
                });
                try {
                    // All popup setup runs in this block; any exception while building it is
                    // printed and leaves the popup only partly wired.
                    if (currentBean != null) {
                        //商品图片、名称、当前价（可编辑）、起拍价、当前佣金、加价幅度、总计、服务协议
                        //1.图片
                        ImageView imageView = contentView.findViewById(R.id.img_paipin);
                        Glide.with(context).load(currentBean.getImg()).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(imageView);
                        //2.商品名
                        TextView tvGoodsName = contentView.findViewById(R.id.tv_zhibo_goods_title);
                        tvGoodsName.setText(currentBean.getName());
                        //3.起拍价
                        TextView tvGoodsStartPrice = contentView.findViewById(R.id.start_price);
                        tvGoodsStartPrice.setText(getPriceString(currentBean.getCurrency(), currentBean.getStarting_price()));

                        //加减按钮：每次加减当前加价幅度
                        final TextView tvCurrent = contentView.findViewById(R.id.tv_result);
                       // tvCurrent starts with the page's price text and is later rewritten as
                       // currency plus the entered price.
                       tvCurrent.setText(currentStr);

                        final TextView tvYongJing = contentView.findViewById(R.id.tv_yong_jin);
                        final TextView tvJiaJia = contentView.findViewById(R.id.tv_jia_fu);
                        // The rate and step shown here are the values from the most recent fetched
                        // detail, not necessarily this lot's.
                        tvYongJing.setText("当前佣金率：" + initYongJing + "%");
                        tvJiaJia.setText("当前加价幅度：" + initPriceStep);

                        final EditText etPrice = contentView.findViewById(R.id.et_price);
                        final TextView tvTotal = contentView.findViewById(R.id.total_num);

                        int originPrice;
                          String str = tvCurrent.getText().toString();
                           int index = str.indexOf(" ");
                           String realStr = str.substring(index+1);
                          // Reads the number after the first space of the displayed price as the
                          // starting floor for the bid.
                          originPrice = Integer.parseInt(realStr);//底价

                        // The floor is the higher of the current price and the starting price,
                        // e.g. a current price of 800 and a starting price of 1000 give 1000.
                        int bottomPrice = originPrice;
                        if (originPrice < Integer.parseInt(currentBean.getStarting_price())) {
                            bottomPrice = Integer.parseInt(currentBean.getStarting_price());
                        }

                        // Captured as a final value so the minus button's listener can compare
                        // against it.
                        final int finalStartPrice = bottomPrice;

                        contentView.findViewById(R.id.tv_calc).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String numStr = etPrice.getText().toString();
                                if (TextUtils.isEmpty(numStr)) {
                                    return;
                                }
                                int price = Integer.parseInt(numStr);
                                price -= initPriceStep;
                                // Stepping down stops at the floor, e.g. floor 1000, step 100,
                                // field 1050 gives 950, which is rejected with a toast.
                                if (price < finalStartPrice) {//比底价小了
                                   showToast("不能小于当前价");
                                    return;
                                }
                                // setText also fires the watcher registered below, which repeats
                                // the same recalculation from the new text.
                                etPrice.setText(price + "");//这样改变
                                etPrice.setSelection((price + "").length());
                                tvCurrent.setText(getPriceString(currentBean.getCurrency(),etPrice.getText().toString()));
                                // Both tables are rechecked for the new price before the texts and
                                // total are redrawn, because the rate and step depend on the price
                                // band.
                                updateYongJing(price);
                                updateJiaJiaFuDu(price);
                                tvYongJing.setText("当前佣金率：" + initYongJing + "%");
                                tvJiaJia.setText("当前加价幅度：" + initPriceStep);
                                // Integer arithmetic: price 1000 at rate "5" adds 5*1000/100 = 50,
                                // for a total of 1050; fractions of a unit are dropped.
                                int total = price + (Integer.parseInt(initYongJing) * price / 100);
                                tvTotal.setText(getPriceString(currentBean.getCurrency(),total+""));
                            }
                        });
                        contentView.findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //点击后赋值当前加价后的总价
                                   String numStr = etPrice.getText().toString();
                                   if (TextUtils.isEmpty(numStr)) {
                                       return;
                                   }
                                   int price = Integer.parseInt(numStr);
                                // Stepping up has no upper limit; the new step taken from the band
                                // applies to the next press.
                                price += initPriceStep;
                                etPrice.setText(price + "");//这样改变
                                etPrice.setSelection((price + "").length());
                                tvCurrent.setText(getPriceString(currentBean.getCurrency(),etPrice.getText().toString()));
                                updateYongJing(price);
                                updateJiaJiaFuDu(price);
                                tvYongJing.setText("当前佣金率：" + initYongJing + "%");
                                tvJiaJia.setText("当前加价幅度：" + initPriceStep);
                                int total = price + (Integer.parseInt(initYongJing) * price / 100);
                                tvTotal.setText(getPriceString(currentBean.getCurrency(),total+""));
                            }
                        });

                        // The initial value is set before the watcher is attached, so it does not
                        // trigger a recalculation; the total is computed explicitly below instead.
                        etPrice.setText(finalStartPrice + "");//这样改变
                        etPrice.setSelection(etPrice.getText().length());
                        etPrice.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                //手动输入
                                if (TextUtils.isEmpty(editable)) {
                                    // An empty field leaves the rate, step and total as they were.
                                    return;
                                }
                                int price = Integer.parseInt(editable.toString());
                                tvCurrent.setText(getPriceString(currentBean.getCurrency(),etPrice.getText().toString()));
                                updateYongJing(price);
                                updateJiaJiaFuDu(price);
                                tvYongJing.setText("当前佣金率：" + initYongJing + "%");
                                tvJiaJia.setText("当前加价幅度：" + initPriceStep);
                                int total = price + (Integer.parseInt(initYongJing) * price / 100);
                                tvTotal.setText(getPriceString(currentBean.getCurrency(),total+""));
                            }
                        });

                       // Initial total at the floor price, using the same rule as the buttons:
                       // floor 2000 at rate "3" gives 60, for a total of 2060.
                       int bottomOffset = finalStartPrice * Integer.parseInt(initYongJing) / 100;
                        int totalFinalPrice = finalStartPrice + (bottomOffset);
                        String totalPrice=getPriceString(currentBean.getCurrency(),totalFinalPrice+"");
                        tvTotal.setText(totalPrice);

                        contentView.findViewById(R.id.shure_offer).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                String token = App.getInstance().getUserBean().getToken();
                                String time = System.currentTimeMillis() + "";
                                String sign = MD5.md5(token + time);
                                // The offer is sent as typed in the field; the total is read back
                                // from its label with the currency prefix removed.
                                String offer_prce = etPrice.getText().toString();
                                String str=tvTotal.getText().toString();
                                String totalPrice= str.replace(currentBean.getCurrency()+" ", "");
                                addSub().add(HttpClient.open()
                                        .doBiz(sign, token, time, offer_prce, totalPrice, currentBean.getId(), auc_id)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new MyObserver(ZhiBoAct.this) {
                                            @Override
                                            protected void next(Object o, BaseResponse baseResponse) {
                                                // Any non-null response is treated as an accepted
                                                // bid: the popup closes and a reload refreshes
                                                // prices and the log.
                                                if (o != null) {//竞拍成功
                                                    showToast("出价成功");
                                                    popupWindow.dismiss();
                                                    loadData();
                                                }
                                            }
                                        }));
                            }
                        });

                        contentView.findViewById(R.id.tv_beizhu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the web page with h5_key "fwxy" from the popup's agreement
                                // link.
                                Intent intent = new Intent(ZhiBoAct.this, H5Activity.class);
                                intent.putExtra("h5_key", "fwxy");
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Picks the commission rate for a price from commData, where prices holds one more boundary
     * than steps holds rates. It does nothing if either list is missing or the lengths do not fit.
     */
    private void updateYongJing(int currentPrice) {
        if (commData == null || commData.getPrice() == null || commData.getSteps() == null)
            return;
        if (commData.getPrice().size() != commData.getSteps().size() + 1) {
            return;
        }
        List<String> prices = commData.getPrice();
        List<String> steps = commData.getSteps();
        //确定当前位置
        int position = -1;

        // Band i runs from prices[i] to prices[i+1], both ends included, and the last band has no
        // upper limit. With prices 0,1000,5000 and steps 5,3, price 1000 matches band 0 first and
        // gets 5, while price 3000 gets 3.
        for (int i = 0, n = prices.size() - 1; i < n; i++) {
            long start = Long.parseLong(prices.get(i));
            long end = i == n - 1 ? Long.MAX_VALUE : Long.parseLong(prices.get(i + 1));
            if (currentPrice >= start && currentPrice <= end) {//符合区间
                position = i;
                break;
            }
        }
        // A price below the first boundary matches no band and leaves initYongJing unchanged.
        if (position != -1 && position < steps.size()) {
            initYongJing = steps.get(position);
        }

    }

    /**
     * Same band search as updateYongJing, applied to stepData to choose the bid step.
     */
    private void updateJiaJiaFuDu(int currentPrice) {
        if (stepData == null || stepData.getPrice() == null || stepData.getSteps() == null)
            return;
        if (stepData.getPrice().size() != stepData.getSteps().size() + 1) {
            return;
        }
        List<String> prices = stepData.getPrice();
        List<String> steps = stepData.getSteps();
        //确定当前位置
        int position = -1;

        for (int i = 0, n = prices.size() - 1; i < n; i++) {
            long start = Long.parseLong(prices.get(i));
            long end = i == n - 1 ? Long.MAX_VALUE : Long.parseLong(prices.get(i + 1));
            if (currentPrice >= start && currentPrice <= end) {//符合区间
                position = i;
                break;
            }
        }
        if (position != -1 && position < steps.size()) {
            // The step is stored as a number, so a non-numeric step string throws to the caller.
            initPriceStep = Integer.parseInt(steps.get(position));
        }
    }

    /**
     * 更新UI显示
     * <p>
     * 图片、编号与商品名称、起拍价、底部按钮，
     * 以及根据status显示的当前价和底部角标
     *
     * @param view
     * @param dataBean 待显示的数据
     */
    private void updateUI(View view, LiveAucBean.AucGoodsDataBean dataBean) {
        //图片
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        // Loads the lot image as a bitmap, with the placeholder shown both while loading and on
        // failure.
        Glide.with(context).load(dataBean.getImg()).asBitmap().placeholder(R.drawable.default_placeholder).error(R.drawable.default_placeholder).into(imageView);
        TextView tvStatus = view.findViewById(R.id.tv_status);//底部角标：在拍；流拍；成交
        TextView tvStatusTitle = view.findViewById(R.id.tv_status_title);//标题：当前价；成交价；落槌价
        TextView tvBidder = view.findViewById(R.id.tv_result);//成交价；当前价
        TextView tvName = view.findViewById(R.id.live_goods_title);
        TextView tvStartPrice = view.findViewById(R.id.start_price);


        // The button is set first; for in-auction lots its text arrives later from the detail
        // request.
        updateBtn(view, dataBean);
        tvName.setText("Lot " + dataBean.getAuction_goods_num() + " " + (TextUtils.isEmpty(dataBean.getName()) ? "" : dataBean.getName()));
        tvStartPrice.setText(getPriceString(dataBean.getCurrency(), dataBean.getStarting_price()));
        // priceUnit is overwritten on every call, so after a full refresh it holds the currency of
        // the last lot in newGoodsList; parseMessage uses it for bid text.
        priceUnit = dataBean.getCurrency();
        //0:待拍卖；1:在拍；2:流拍 ；3:成交
        if ("0".equals(dataBean.getStatus())) {
            tvBidder.setText("等待拍卖");
            tvStatus.setText("待拍");
        } else if ("1".equals(dataBean.getStatus())) {
            tvBidder.setText(getPriceString(priceUnit, dataBean.getCurrent_price()));//当前价
            tvStatus.setText("在拍");
        } else if ("2".equals(dataBean.getStatus())) {
            tvBidder.setText("流拍");
            tvStatus.setText("流拍");
        } else if ("3".equals(dataBean.getStatus())) {
            tvStatus.setText("成交");
            tvStatusTitle.setText("落槌价");
            tvBidder.setText(getPriceString(priceUnit, dataBean.getCurrent_price()));//成交价
        }
    }

    /**
     * 根据status更新按钮显示
     *
     * @param view
     * @param dataBean
     */
    private void updateBtn(View view, LiveAucBean.AucGoodsDataBean dataBean) {

        // The button's text is also its action key: the click listener below chooses what to do by
        // comparing this text, so labels set here and in freshBtnText must match those strings
        // exactly.
        TextView tvBtn = view.findViewById(R.id.btn_tiaozhuan);
        //0:待拍卖；1:在拍；2:流拍 ；3:成交
        if ("0".equals(dataBean.getStatus())) {//待拍
            tvBtn.setText("返回在拍卖商品");
            tvBtn.setBackgroundResource(R.drawable.bg_mainred_btn);
        } else if ("1".equals(dataBean.getStatus())) {
            updateActionBtn(dataBean.getId(), tvBtn);//申请竞拍、立即竞拍
        } else if ("2".equals(dataBean.getStatus())) {
            tvBtn.setText("返回在拍卖商品");
            tvBtn.setBackgroundResource(R.drawable.bg_mainred_btn);
        } else if ("3".equals(dataBean.getStatus())) {
            tvBtn.setText("返回在拍卖商品");
            tvBtn.setBackgroundResource(R.drawable.bg_mainred_btn);
        }
        // A new listener replaces the old one on every update. It captures view so that 立即竞拍 reads
        // the price from this lot's page.
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // A logged-out user is sent to login; the reload on resume then refreshes the
                // buttons.
                if (TextUtils.isEmpty(App.getInstance().getUserBean().getToken())) {//未登录
                    showToast( "请先登录");
                    startActivity(new Intent(ZhiBoAct.this, LoginAct.class));
                    return;
                }
                // An empty label is set by freshBtnText for an unknown is_assure value and only
                // produces an error toast.
                if (!TextUtils.isEmpty(tvBtn.getText())) {//不为空
                    if ("返回在拍卖商品".equals(tvBtn.getText().toString())) {
                        fanhuizaipaishangping();
                    } else if ("申请竞拍".equals(tvBtn.getText().toString())) {
                        baozhengjing();

                    } else if ("立即竞拍".equals(tvBtn.getText().toString())) {
                        TextView  tv = view.findViewById(R.id.tv_result);
                        String currentPrice = tv.getText().toString();
                        chujia(currentPrice);
                    }
                } else {
                    showToast( "出错了");
                }
            }
        });
    }


    /**
     * 更新：申请竞拍、立即竞拍
     *
     * @param currentBiddingGoodsId
     * @param tvBtn
     */
    private void updateActionBtn(final String currentBiddingGoodsId, final TextView tvBtn) {
        // Reuses the cached detail if one exists; otherwise it stores a placeholder so the key is
        // present in sellingGoodsMap.
        GoodsDetailBean goodsDetailBean = sellingGoodsMap.get(currentBiddingGoodsId);
        if (goodsDetailBean == null) {
            goodsDetailBean = new GoodsDetailBean();
            sellingGoodsMap.put(currentBiddingGoodsId, goodsDetailBean);
        }

        // An empty goods id marks a placeholder, so the detail is fetched; an already fetched
        // detail only refreshes the label.
        if (TextUtils.isEmpty(goodsDetailBean.getGoods_id())) {
            String token = App.getInstance().getUserBean().getToken();
            String time = System.currentTimeMillis() + "";
            String sign = MD5.md5(token + time);
            addSub().add(HttpClient.open()
                    .goodsDetail(sign, token, time, currentBiddingGoodsId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MyObserver<GoodsDetailBean>(this) {
                        @Override
                        protected void next(GoodsDetailBean liveAucBean, BaseResponse<GoodsDetailBean> baseResponse) {
                            if (liveAucBean != null) {
                                // The fetched detail replaces the placeholder, so later calls for
                                // this id skip the request.
                                sellingGoodsMap.put(currentBiddingGoodsId, liveAucBean);

                                freshBtnText(liveAucBean, tvBtn);
                                // These fields are shared by all lots, so whichever detail
                                // response arrives last sets the step, rate and tables used by
                                // chujia.
                                initPriceStep = liveAucBean.getStep();
                                initYongJing = liveAucBean.getComm();

                                commData = liveAucBean.getCommData();
                                stepData = liveAucBean.getStepData();

                            }
                        }
                    }));
        } else {
            freshBtnText(goodsDetailBean, tvBtn);
        }

    }

    private void freshBtnText(GoodsDetailBean goodsDetailBean, TextView tvBtn) {
        // is_assure 0 gives 申请竞拍, which opens the deposit flow; 1 gives 立即竞拍, which opens the bid
        // popup.
        if (goodsDetailBean.getIs_assure() == 0) {//申请竞拍
            tvBtn.setText("申请竞拍");
            tvBtn.setBackgroundResource(R.drawable.bg_mainblue_btn);

        } else if (goodsDetailBean.getIs_assure() == 1) {//立即竞拍
            tvBtn.setText("立即竞拍");
            tvBtn.setBackgroundResource(R.drawable.bg_mainblue_btn);

        } else {
            // Any other value clears the label, which updateBtn's click handler treats as an
            // error.
            tvBtn.setText("");
            tvBtn.setBackgroundResource(R.drawable.bg_mainblue_btn);
        }

    }

}
