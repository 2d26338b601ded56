/*
 * Exercises the deposit screen JnBzjAct and the live room ZhiBoAct against the stub server and its
 * chat-room messages. enter starts the room through an ActivityController kept in controller, so
 * tests can pause and resume the room to make it reload, and it waits until the ViewPager has
 * pages. lot finds a page among the pager's built children by its "Lot n " title, and newestLog
 * reads the top row of the message log. Bids from other users go through HttpClient's doBiz,
 * signed with md5 of the token followed by the time, and reach the room only as chat-room
 * messages, which is why those tests connect the IM through online first. Each call to enter
 * replaces room and controller.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.https.BaseResponse;
import cn.beldarix.auctionsystem.https.HttpClient;
import cn.beldarix.auctionsystem.utils.RongIMConnectUtils;
import evvolin.com.R;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import stubserver.AuctionAccountRoutes;
import stubserver.AuctionLiveRoutes;
import stubserver.Auth;

import static cn.beldarix.auctionsystem.feature.home.Halls.payDeposit;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.popup;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;

/** Deposits (JnBzjAct) and the live auction room (ZhiBoAct): entering, bidding, following the auctioneer. */
@RunWith(AppTestRunner.class)
public class LiveRoomTest {

    /**
     * Set by enter and used by pager, lot and newestLog.
     */
    private ZhiBoAct room;
    /**
     * Kept so tests can pause, resume or destroy the room after setup.
     */
    private ActivityController<ZhiBoAct> controller;

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    /** Logs the seeded user in and connects the IM as a fresh login does (a seeded token is refused, a new one fetched). */
    private static UserBean online(String name) {
        UserBean user = loginAs(name);
        RongIMConnectUtils.getInstance().connect(user.getRong_token());
        // Waits for RongIM to report CONNECTED, so the chat-room messages the tests wait for can
        // arrive.
        until(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        return user;
    }

    private void enter(String aucId) {
        controller = Robolectric.buildActivity(ZhiBoAct.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhiBoAct.class).putExtra("auc_id", aucId)).setup();
        room = controller.get();
        // Pages appear only after the lots load, so lookups must wait for a count above zero.
        until(() -> pager().getAdapter().getCount() > 0);
    }

    private ViewPager pager() {
        return room.findViewById(R.id.viewpager);
    }

    /** The pager's page of the lot numbered num (the pages next to the shown one are built too). */
    private View lot(String num) {
        ViewPager pager = pager();
        // Only the pager's built children are searched, so a lot is found only when it is the
        // shown page or next to it.
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The trailing space in "Lot 1 " keeps lot 1 from matching a title such as "Lot 12 ".
            if (text(pager.getChildAt(i), R.id.live_goods_title).startsWith("Lot " + num + " ")) {
                return pager.getChildAt(i);
            }
        }
        // Failing here names the missing lot instead of returning null to the caller.
        throw new AssertionError("no page shown for lot " + num);
    }

    private String newestLog() {
        RecyclerView log = room.findViewById(R.id.recycler_view);
        // Position 0 holds the newest message. findViewHolderForAdapterPosition returns null while
        // that row is not laid out.
        return text(log.findViewHolderForAdapterPosition(0).itemView, R.id.live_text);
    }

    private static JsonObject row(String table, String id) {
        // Store rows are found by their id column and returned as the stored JsonObject.
        return store.find(table, "id", id);
    }

    @Test
    public void payTheDepositFromTheRoomThenTheBidOpensOnTheLotShownFirst() {
        loginAs("zhangsan");
        enter("2");
        View vase = lot("1");
        // Before a deposit is paid the button reads 申请竞拍.
        until(() -> "申请竞拍".equals(text(vase, R.id.btn_tiaozhuan)));
        click(vase, R.id.btn_tiaozhuan);
        Intent pay = shadowOf(room).getNextStartedActivity();
        assertEquals(JnBzjAct.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("auc_id", 0));
        // From the room the button opens JnBzjAct with auction id 2 and flag 1, both as ints.
        assertEquals(1, pay.getIntExtra("flag", 0));

        JnBzjAct deposit = Robolectric.buildActivity(JnBzjAct.class, pay).setup().get();
        click(deposit, R.id.tv_pay);
        // Tapping pay with an empty amount shows 请输入保证金金额 and starts nothing.
        toast("请输入保证金金额");
        type(deposit, R.id.et_deposit, "3000");
        // payDeposit taps pay, enters the password in ShuRuMiMa and hands its result back to the
        // deposit screen.
        payDeposit(deposit, "246810");
        toast("缴纳成功");
        assertTrue(deposit.isFinishing());
        // totaldeposit falls by the amount paid: 10000 − 3000 = 7000 here, and 10000 − 200 = 9800
        // in the item test.
        assertEquals("7000", row("users", "1").get("totaldeposit").getAsString());

        controller.pause().resume();
        // The reload after pause and resume turns the button to 立即竞拍 and shows 3000 as the deposit
        // paid.
        until(() -> "立即竞拍".equals(text(vase, R.id.btn_tiaozhuan)) && "3000".equals(text(room, R.id.tv_total_price)));
        click(vase, R.id.btn_tiaozhuan);
        assertEquals("5000", text(popup(), R.id.et_price));
        // The popup opens at 5000, and the total adds 8% in this auction: 5000 × 1.08 = 5400.
        assertEquals("CNY 5400", text(popup(), R.id.total_num));
    }

    @Test
    public void anItemsDepositIsItsOwnAmountAndIsPaidOnlyWithThePayPassword() {
        loginAs("zhangsan");
        // An item deposit passes goods_id and assure_price, so the amount comes fixed from the
        // extra.
        JnBzjAct act = Robolectric.buildActivity(JnBzjAct.class, new Intent(RuntimeEnvironment.getApplication(), JnBzjAct.class)
                .putExtra("goods_id", 31).putExtra("assure_price", (Double) 200.0)).setup().get();
        assertEquals("200.0", text(act.getWindow().getDecorView(), R.id.et_deposit));
        // The amount field shows 200.0 and is disabled, so the user cannot change it.
        assertFalse(act.findViewById(R.id.et_deposit).isEnabled());
        payDeposit(act, "135790");
        toast("密码错误");
        assertNull(store.find("deposits", "goods_id", "31"));
        // A wrong password shows 密码错误, writes no deposit row and keeps the screen open, so it can
        // be paid again below.
        assertFalse(act.isFinishing());

        payDeposit(act, "246810");
        toast("缴纳成功");
        JsonObject paid = store.find("deposits", "goods_id", "31");
        assertEquals("200", paid.get("amount").getAsString());
        assertEquals("1", paid.get("user_id").getAsString());
        // The deposit row records 200 for user 1, and totaldeposit goes from 10000 to 9800.
        assertEquals("9800", row("users", "1").get("totaldeposit").getAsString());
    }

    @Test
    public void theRoomShowsLotsDepositsAndLogAndStartsOnTheLotBeingAuctioned() {
        loginAs("zhangsan");
        enter("1");
        assertEquals(3, pager().getAdapter().getCount());
        // Auction 1 has three lots, and the pager opens on index 1, the lot being auctioned: lot
        // 2, shown as 2/3.
        assertEquals(1, pager().getCurrentItem());
        assertEquals("2", text(room, R.id.tv_only_hao));
        assertEquals("2/3", text(room, R.id.current_szie));
        assertEquals("2000", text(room, R.id.tv_total_price));
        assertEquals("10000", text(room, R.id.tv_rest_price));
        assertEquals("Lot 2 开始拍卖，起拍价 CNY 1000", newestLog());
        View sold = lot("1");
        assertEquals("成交", text(sold, R.id.tv_status));
        assertEquals("CNY 1500", text(sold, R.id.tv_result));
        // A sold lot shows 成交 with its final price, and its button offers 返回在拍卖商品.
        assertEquals("返回在拍卖商品", text(sold, R.id.btn_tiaozhuan));
        View selling = lot("2");
        assertEquals("在拍", text(selling, R.id.tv_status));
        assertEquals("CNY 1000", text(selling, R.id.tv_result));
        until(() -> "立即竞拍".equals(text(selling, R.id.btn_tiaozhuan)));

        // A reload with more lots that have images gets a page for each.
        row("auction_goods", "14").getAsJsonArray("imgUrl").add("https://auction-mall.example/uploads/lot14.jpg");
        // The reload picks up lot 14's new image, and the pager grows to four pages.
        controller.pause().resume();
        until(() -> pager().getAdapter().getCount() == 4);
        // Moving to page 3 builds that page, so lot can find it among the children.
        pager().setCurrentItem(3);
        assertEquals("Lot 4 佚名手札", text(lot("4"), R.id.live_goods_title));
    }

    /** Bids through the app's own Api, as another bidder's app would; the server's message, or "" when accepted. */
    private static String bid(UserBean user, String goodsId, String aucId, String amount) {
        String time = String.valueOf(System.currentTimeMillis());
        // The time is the current milliseconds as a string, and the sign is md5 of the token
        // followed by that time. toBlocking().first() waits for the single response.
        BaseResponse response = HttpClient.open().doBiz(Auth.md5(user.getToken() + time), user.getToken(), time,
                amount, amount, goodsId, aucId).toBlocking().first();
        // Status 0 means the server accepted the bid, and any other status returns its message.
        return response.getStatus() == 0 ? "" : response.getMsg();
    }

    @Test
    public void otherBidsArriveThroughTheChatRoomAndABidInTheRoomStartsFromThem() {
        online("zhangsan");
        enter("1");
        View lot = lot("2");
        until(() -> "立即竞拍".equals(text(lot, R.id.btn_tiaozhuan)));
        // Another bidder's bid reaches this room only as a chat-room message (no reload follows it).
        UserBean other = new com.google.gson.Gson().fromJson(AuctionAccountRoutes.session(row("users", "2")), UserBean.class);
        assertEquals("", bid(other, "12", "1", "1200"));
        // The other bid reaches this room only as a chat-room message, which updates the lot to
        // CNY 1200 and adds a log line.
        until(() -> "CNY 1200".equals(text(lot, R.id.tv_result)) && "Lot 2 当前价 CNY 1200".equals(newestLog()));

        click(lot, R.id.btn_tiaozhuan);
        View offer = popup();
        assertEquals("花鸟图", text(offer, R.id.tv_zhibo_goods_title));
        assertEquals("1200", text(offer, R.id.et_price));
        assertEquals("CNY 1260", text(offer, R.id.total_num));
        // The popup starts at the current 1200, the total adds 5% (1200 × 1.05 = 1260), and the
        // step is 100.
        assertEquals("当前加价幅度：100", text(offer, R.id.tv_jia_fu));
        click(offer, R.id.tv_calc);
        // tv_calc at the current price is refused with 不能小于当前价.
        toast("不能小于当前价");
        type(offer, R.id.et_price, "1150");
        click(offer, R.id.shure_offer);
        // Submitting 1150, below the current 1200, is refused with 出价不能低于当前价.
        toast("出价不能低于当前价");
        type(offer, R.id.et_price, "");
        click(offer, R.id.tv_calc);
        click(offer, R.id.tv_add);
        // With an empty field, tv_add leaves the field empty.
        assertEquals("", text(offer, R.id.et_price));
        type(offer, R.id.et_price, "1200");
        click(offer, R.id.tv_add);
        assertEquals("1300", text(offer, R.id.et_price));
        // From 1200, tv_add adds the 100 step to give 1300, and the total becomes 1300 × 1.05 =
        // 1365.
        assertEquals("CNY 1365", text(offer, R.id.total_num));
        click(offer, R.id.shure_offer);
        toast("出价成功");
        assertEquals("1300", row("auction_goods", "12").get("current_price").getAsString());
        assertEquals("1365", store.where("bids", b -> b.get("user_id").getAsString().equals("1")
                && b.get("goods_id").getAsString().equals("12")).get(0).get("total_amount").getAsString());
        until(() -> "CNY 1300".equals(text(lot, R.id.tv_result)));

        // Back, and into auction 2's room: joining it left auction 1's, whose messages no longer reach this log.
        controller.pause().stop().destroy();
        enter("2");
        // Idling the main looper before and after the bid lets any queued chat-room message be
        // delivered, and the new room's log still has no entries.
        ShadowLooper.idleMainLooper();
        assertEquals("", bid(other, "12", "1", "1400"));
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((RecyclerView) room.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void theServerRefusesBidsWithoutALoginADepositOrALotOnSale() {
        UserBean user = loginAs("zhangsan");
        assertEquals("请先缴纳保证金", bid(user, "21", "2", "6000"));
        assertEquals("该拍品不在拍卖中", bid(user, "13", "1", "3000"));
        assertEquals("出价不能低于当前价", bid(user, "12", "1", "900"));
        assertEquals("", bid(user, "12", "1", "1000"));
        assertEquals("出价不能低于当前价", bid(user, "12", "1", "1000"));
        // Observed results: no deposit for auction 2, lot 13 not on sale, 900 below the current
        // price, 1000 accepted once but refused when repeated, and a blank UserBean is refused
        // with 请先登录.
        assertEquals("请先登录", bid(new UserBean(), "12", "1", "2000"));
    }

    @Test
    public void theRoomFollowsTheAuctioneer() {
        online("zhangsan");
        enter("1");
        View second = lot("2");
        until(() -> "立即竞拍".equals(text(second, R.id.btn_tiaozhuan)));
        // auctioneer returns the server's message, or null when the action is accepted, and next
        // is refused while lot 2 is still open.
        assertEquals("请先落槌", AuctionLiveRoutes.auctioneer("1", "next"));

        assertNull(AuctionLiveRoutes.auctioneer("1", "knock"));
        until(() -> "流拍".equals(text(second, R.id.tv_status)) && "Lot 2 流拍".equals(newestLog()));
        // Knocking down lot 2 with no bid marks it 流拍, and the reload that follows puts the pager
        // back at 0.
        until(() -> pager().getCurrentItem() == 0); // the reload that follows: no lot is being auctioned

        assertNull(AuctionLiveRoutes.auctioneer("1", "next"));
        // next opens lot 3, so the pager moves to index 2.
        until(() -> pager().getCurrentItem() == 2 && "3".equals(text(room, R.id.tv_only_hao)));
        View third = lot("3");
        until(() -> "立即竞拍".equals(text(third, R.id.btn_tiaozhuan)));

        assertNull(AuctionLiveRoutes.auctioneer("1", "end"));
        until(() -> "返回在拍卖商品".equals(text(third, R.id.btn_tiaozhuan)) && "拍卖会结束".equals(newestLog()));
        assertEquals("流拍", text(third, R.id.tv_status));
        click(third, R.id.btn_tiaozhuan);
        // After end, lot 3 is unsold, the log reads 拍卖会结束, and its button shows the custom toast
        // 无在拍商品.
        assertTrue(ShadowToast.showedCustomToast("无在拍商品", R.id.tipTextView));
    }
}
