/*
 * Drives the buyer's and seller's bill lists and the order screens they open, under Robolectric
 * against the stub server, starting as the first user. A test opens a list, waits with shows until
 * the rows carry the expected names in order, and reaches a detail screen by tapping a row through
 * opens or by building it directly through open with order_id and type extras. Status changes are
 * checked in the live auction_orders rows through order: status 3 after shipping, 5 after receipt,
 * and the buyer_deleted or seller_deleted flags after a delete. Confirmations go through yes.
 * Lists kept in an ActivityController are paused and resumed so they reload after a change made on
 * another screen.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import cn.beldarix.auctionsystem.beans.OrderListBean;
import cn.beldarix.auctionsystem.feature.home.H5Activity;
import stubserver.AuctionLiveRoutes;
import evvolin.com.R;

import static cn.beldarix.auctionsystem.feature.mine.MyGoodsTest.shows;
import static cn.beldarix.auctionsystem.feature.mine.MyGoodsTest.tab;
import static evvolin.com.testing.Drive.next;
import static cn.beldarix.auctionsystem.feature.mine.Screens.pickRegion;
import static cn.beldarix.auctionsystem.feature.mine.Screens.tap;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

/** Bills: the buyer's (WodezhangdanAct) and seller's (MaiJiazhangdanAct) lists, the order details, paying, receipt, tracking, shipping. */
@RunWith(AppTestRunner.class)
public class BillsTest {

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
        loginAs("zhangsan");
    }

    /**
     * The live store row for the order; screens write into it, so a test can read their changes
     * after a server call.
     */
    private static JsonObject order(String id) {
        return store.find("auction_orders", "id", id);
    }

    /**
     * Starts a detail screen straight away with the order_id and type extras, the same ones a list
     * row passes.
     */
    private static <T extends Activity> T open(Class<T> screen, String orderId, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order_id", orderId).putExtra("type", type);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view (a row or its button) and gives the screen it opened, set up from the intent. */
    private static <T extends Activity> T opens(Activity from, View view, Class<T> screen) {
        // Idling the main looper runs work the click posted, so the started activity is recorded
        // before next looks for it.
        view.performClick();
        ShadowLooper.idleMainLooper();
        return next(from, screen);
    }

    /**
     * Both bill screens use the same list id.
     */
    private static ListView list(Activity act) {
        return act.findViewById(R.id.list_view);
    }

    @Test
    public void buyersBillsByTabOpenTheDetailOfEachState() throws InterruptedException {
        WodezhangdanAct bills = Robolectric.buildActivity(WodezhangdanAct.class).setup().get();
        // The first tab lists only this lot.
        View lot = shows(list(bills), R.id.tv_name, "山水图").get(0);
        // Half a second later and after idling, there is still one row, so the list was not loaded
        // twice.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, list(bills).getAdapter().getCount());
        assertEquals("付款", text(bills, R.id.tv_text3));
        // Lot rows hide the shipping label, which the item rows further down show.
        assertEquals(View.GONE, lot.findViewById(R.id.tv_shipping).getVisibility());
        DingdanDetailDFKAct unpaid = opens(bills, lot, DingdanDetailDFKAct.class);
        // For a lot the fee is labelled as commission and added into the amount.
        until(() -> "¥1575".equals(text(unpaid, R.id.amount)));
        assertEquals("佣金", text(unpaid, R.id.platform_fee_status));

        // This switch lists the fixed-price items instead of the lots, in the order given.
        click(bills, R.id.tv_tttb);
        List<View> rows = shows(list(bills), R.id.tv_name, "铜镜", "景泰蓝花瓶", "老茶饼", "旧邮册");
        assertEquals("卖家不包邮", text(bills, R.id.tv_shipping));
        // An unpaid item passes an empty courier number and type 2 to its detail screen.
        Intent tapped = opens(bills, rows.get(0), DingdanDetailDFKAct.class).getIntent();
        assertEquals("", tapped.getStringExtra("courier_number"));
        assertEquals(2, tapped.getIntExtra("type", 0));
        // A shipped item opens the awaiting-receipt detail with its courier number.
        DingdanDetailDSHAct shipped = opens(bills, rows.get(1), DingdanDetailDSHAct.class);
        until(() -> "张三".equals(text(shipped, R.id.accept_name)));
        assertEquals("卖家包邮", text(shipped, R.id.by_text));
        assertEquals("ZT7788990011", shipped.getIntent().getStringExtra("courier_number"));
        opens(bills, rows.get(2), DingdanDetailSuccessAct.class);
        DingdanDetailShibaiAct failed = opens(bills, rows.get(3), DingdanDetailShibaiAct.class);
        until(() -> "A20261128007".equals(text(failed, R.id.order_no)));
        // Opening the failed order's detail leaves its stored status at 4.
        assertEquals(4, order("7").get("status").getAsInt());

        // Tab 3 keeps only the shipped item and tab 1 only the unpaid one.
        tab(bills, R.id.tab_content, 3);
        shows(list(bills), R.id.tv_name, "景泰蓝花瓶");
        tab(bills, R.id.tab_content, 1);
        shows(list(bills), R.id.tv_name, "铜镜");
    }

    @Test
    public void aLotKnockedDownAndAnItemSoldBecomeTheWinnersUnpaidOrders() {
        // A top bid of 1200 by user "1" on goods 12 in auction 1, so knocking down that auction
        // makes the user its winner.
        JsonObject bid = new JsonObject();
        bid.addProperty("goods_id", "12");
        bid.addProperty("auc_id", "1");
        bid.addProperty("user_id", "1");
        bid.addProperty("bid", "1200");
        store.insert("bids", bid);
        // The stub auctioneer route returns null for the knock.
        assertNull(AuctionLiveRoutes.auctioneer("1", "knock"));
        // Setting a reserve price and an end time on item 32 makes it an item this user has bought
        // and owes for.
        JsonObject item = store.find("taobao_goods", "id", "32");
        item.addProperty("reserve_price", "180.00");
        item.addProperty("end_time", "2026-12-17 20:00:00");

        WodezhangdanAct bills = Robolectric.buildActivity(WodezhangdanAct.class).setup().get();
        View lot = shows(list(bills), R.id.tv_name, "花鸟图", "山水图").get(0);
        DingdanDetailDFKAct unpaid = opens(bills, lot, DingdanDetailDFKAct.class);
        // The lot amount is the hammer price plus a fee of 5 percent: 1200 + 60 = 1260.
        until(() -> "¥1260".equals(text(unpaid, R.id.amount)));
        assertEquals("60CNY", text(unpaid, R.id.platform_fee));
        click(bills, R.id.tv_tttb);
        // The newly owed item comes first in the items tab.
        View sold = shows(list(bills), R.id.tv_name, "青花小碗", "铜镜", "景泰蓝花瓶", "老茶饼", "旧邮册").get(0);
        assertEquals("卖家不包邮", ((TextView) sold.findViewById(R.id.tv_shipping)).getText().toString());
        DingdanDetailDFKAct owed = opens(bills, sold, DingdanDetailDFKAct.class);
        // The payment deadline shown is three days after the end time set above.
        until(() -> "2026-12-20 20:00:00".equals(text(owed, R.id.payment_end_time)));
        // The same 5 percent applies: 180 + 9 = 189.
        assertEquals("¥189", text(owed, R.id.amount));
    }

    @Test
    public void payAnUnpaidOrderAfterChoosingItsAddress() {
        DingdanDetailDFKAct unpaid = open(DingdanDetailDFKAct.class, "6", 2);
        until(() -> "A20261216006".equals(text(unpaid, R.id.order_no)));
        // A type 2 order labels its fee as a platform service fee, not a commission.
        assertEquals("平台服务费", text(unpaid, R.id.platform_fee_status));
        assertEquals("7.5CNY", text(unpaid, R.id.platform_fee));
        assertEquals("2030-12-19 20:00:00", text(unpaid, R.id.payment_end_time));
        // Paying without an address only shows a custom toast, checked by its text view id.
        tap(unpaid, "确认支付");
        assertTrue(ShadowToast.showedCustomToast("请选择收货地址", R.id.tipTextView));

        // Choosing an address opens the address list, which has one row for this user.
        DizhiguanliAct addresses = opens(unpaid, unpaid.findViewById(R.id.tv_choose_address), DizhiguanliAct.class);
        ListView choices = addresses.findViewById(R.id.lv_address);
        until(() -> choices.getAdapter().getCount() == 1);
        Screens.rows(choices).get(0).performClick();
        // Feeds the list's result back to the order screen, which shows the chosen address.
        Screens.result(unpaid, addresses);
        assertEquals("东长安街1号", text(unpaid, R.id.address));
        assertTrue(unpaid.findViewById(R.id.ll_noaddress).isShown());
        // The choice is written into order 6 by a server call, so the test polls for it.
        until(() -> "张三".equals(text(order("6"), "accept_name")));

        tap(unpaid, "确认支付");
        // With an address set, paying opens a web page whose URL carries the order id and the
        // total due.
        H5Activity pay = next(unpaid, H5Activity.class);
        assertEquals("https://mall.example//site/aucuser_paytype/order_id/6/total_amonut/157.5",
                shadowOf((WebView) pay.findViewById(R.id.webview_h5)).getLastLoadedUrl());
    }

    @Test
    public void confirmReceiptFollowTheParcelAndDeleteFinishedOrders() {
        // The controller is kept so the list can be paused and resumed to reload after changes
        // made on the detail screens.
        ActivityController<WodezhangdanAct> controller = Robolectric.buildActivity(WodezhangdanAct.class).setup();
        WodezhangdanAct bills = controller.get();
        click(bills, R.id.tv_tttb);
        List<View> rows = shows(list(bills), R.id.tv_name, "铜镜", "景泰蓝花瓶", "老茶饼", "旧邮册");
        DingdanDetailDSHAct shipped = opens(bills, rows.get(1), DingdanDetailDSHAct.class);
        until(() -> "A20261213004".equals(text(shipped, R.id.order_no)));
        tap(shipped, "确认收货");
        // The confirmation dialog must be answered before receipt is recorded.
        assertEquals("确认收到此商品？", yes());
        toast("确认收货成功");
        assertFalse(shipped.findViewById(R.id.tv_confirm).isShown());
        // Receipt sets status 5 and stores a payment of 1200 under the order number.
        assertEquals(5, order("4").get("status").getAsInt());
        assertEquals("1200", text(store.find("payments", "order_no", "A20261213004"), "price"));

        tap(shipped, "查看物流");
        WuliugenzongAct parcel = next(shipped, WuliugenzongAct.class);
        // Tracking shows the courier's name and number, and the newest station first.
        until(() -> "中通快递 : 95311".equals(text(parcel, R.id.tv_freight)));
        List<View> stations = Screens.rows(parcel.findViewById(R.id.lv_wuliu));
        assertEquals("已签收，签收人：张三", ((TextView) stations.get(0).findViewById(R.id.tv_station)).getText().toString());
        assertEquals("卖家已发货，中通快递已揽收，运单号 ZT7788990011",
                ((TextView) stations.get(1).findViewById(R.id.tv_station)).getText().toString());
        // Back in the bills, the tab shows the order received.
        controller.pause().resume();
        // After the reload the received order's row offers deletion.
        rows = shows(list(bills), R.id.tv_name, "铜镜", "景泰蓝花瓶", "老茶饼", "旧邮册");
        assertEquals("删除订单", text(rows.get(1), R.id.tv_text3));

        DingdanDetailSuccessAct done = opens(bills, rows.get(2), DingdanDetailSuccessAct.class);
        until(() -> "A20261130005".equals(text(done, R.id.order_no)));
        tap(done, "删除订单");
        // Deleting marks the order buyer_deleted and finishes the detail screen; the reloaded list
        // drops that order.
        assertEquals("确认删除此订单？", yes());
        toast("删除成功");
        assertTrue(done.isFinishing());
        assertEquals("true", text(order("5"), "buyer_deleted"));
        controller.pause().resume();
        rows = shows(list(bills), R.id.tv_name, "铜镜", "景泰蓝花瓶", "旧邮册");

        // A finished order can also be deleted from its row button; after the confirmation the
        // list reloads without it.
        rows.get(2).findViewById(R.id.tv_text3).performClick();
        yes();
        shows(list(bills), R.id.tv_name, "铜镜", "景泰蓝花瓶");
        assertEquals("true", text(order("7"), "buyer_deleted"));

        // Tracking built with an empty courier number only shows a toast.
        Robolectric.buildActivity(WuliugenzongAct.class,
                new Intent(RuntimeEnvironment.getApplication(), WuliugenzongAct.class).putExtra("courier_number", "")).setup();
        toast("暂无物流信息");
    }

    @Test
    public void theSellerShipsAPaidOrderAndTheBuyerSeesItShipped() {
        ActivityController<MaiJiazhangdanAct> controller = Robolectric.buildActivity(MaiJiazhangdanAct.class).setup();
        MaiJiazhangdanAct bills = controller.get();
        // The seller's list shows two orders; the second is paid and can be shipped.
        List<View> rows = shows(list(bills), R.id.tv_name, "紫檀手串", "端砚");
        assertEquals("立即发货", ((TextView) rows.get(1).findViewById(R.id.tv_text1)).getText().toString());
        MaiJiaDingdanDetaiilDFHAct paid = opens(bills, rows.get(1), MaiJiaDingdanDetaiilDFHAct.class);
        until(() -> "王五".equals(text(paid, R.id.accept_name)));
        tap(paid, "立即发货");
        MaiJiaDingdanLijifahuoAct ship = next(paid, MaiJiaDingdanLijifahuoAct.class);
        until(() -> "已支付".equals(text(ship, R.id.tv_pay_status)));
        assertEquals("未发货", text(ship, R.id.tv_distributionz_status));
        assertEquals("上海市上海市浦东新区世纪大道100号", text(ship, R.id.tv_address));
        // Submitting before a courier is chosen is refused.
        click(ship, R.id.tv_submit);
        toast("请选择物流公司");
        // The courier picker is opened only after the three couriers have loaded into the screen's
        // private list.
        until(() -> ReflectionHelpers.<List<?>>getField(ship, "FreightList").size() == 3);
        click(ship, R.id.tv_freight);
        // Index 1 of the courier list selects the name asserted next.
        pickRegion(ship, 1);
        assertEquals("中通快递", text(ship, R.id.tv_freight));
        type(ship, R.id.tv_courier_number, "ZT12");
        click(ship, R.id.tv_submit);
        toast("请输入正确的快递单号");
        // The number is padded with spaces; it is accepted and reaches the buyer without them.
        type(ship, R.id.tv_courier_number, " ZT1234567890 ");
        click(ship, R.id.tv_submit);
        toast("发货成功");
        assertTrue(ship.isFinishing());
        // Shipping sets the order's status to 3, and the seller's reloaded row then offers
        // tracking.
        assertEquals(3, order("2").get("status").getAsInt());

        controller.pause().resume();
        rows = shows(list(bills), R.id.tv_name, "紫檀手串", "端砚");
        assertEquals("物流跟踪", ((TextView) rows.get(1).findViewById(R.id.tv_text1)).getText().toString());

        // The second login is this order's buyer; its items tab holds three orders and tab 3 the
        // two shipped ones.
        loginAs("wangwu");
        WodezhangdanAct bought = Robolectric.buildActivity(WodezhangdanAct.class).setup().get();
        click(bought, R.id.tv_tttb);
        shows(list(bought), R.id.tv_name, "紫檀手串", "端砚", "旧怀表");
        tab(bought, R.id.tab_content, 3);
        rows = shows(list(bought), R.id.tv_name, "紫檀手串", "端砚");
        // The tracking button on the row passes the trimmed courier number.
        WuliugenzongAct parcel = opens(bought, rows.get(1).findViewById(R.id.tv_text2), WuliugenzongAct.class);
        assertEquals("ZT1234567890", parcel.getIntent().getStringExtra("courier_number"));
        until(() -> "中通快递 : 95311".equals(text(parcel, R.id.tv_freight)));
    }

    @Test
    public void theSellerFollowsAShippedOrderAndDeletesACompletedOne() {
        // Tracking a shipped order from the seller's detail shows that order's courier.
        MaiJiazhangdanAct bills = Robolectric.buildActivity(MaiJiazhangdanAct.class).setup().get();
        List<View> rows = shows(list(bills), R.id.tv_name, "紫檀手串", "端砚");
        MaiJiaDingdanDetaiilDSHAct shipped = opens(bills, rows.get(0), MaiJiaDingdanDetaiilDSHAct.class);
        until(() -> "A20261212003".equals(text(shipped, R.id.order_no)));
        tap(shipped, "物流跟踪");
        WuliugenzongAct parcel = next(shipped, WuliugenzongAct.class);
        until(() -> "顺丰速运 : 95338".equals(text(parcel, R.id.tv_freight)));

        order("3").addProperty("status", 5); // the buyer confirms receipt meanwhile
        ((SmartRefreshLayout) bills.findViewById(R.id.srl_wodezhangdan)).autoRefresh();
        // After the refresh the first row must show status 5, and the list must still have two
        // rows.
        until(() -> list(bills).getCount() == 2 && ((OrderListBean) list(bills).getItemAtPosition(0)).getStatus() == 5);
        // A completed order opens the seller's success screen, where deleting sets seller_deleted.
        MaiJiaDingdanDetailSuccessAct done = opens(bills, Screens.rows(list(bills)).get(0), MaiJiaDingdanDetailSuccessAct.class);
        until(() -> "A20261212003".equals(text(done, R.id.order_no)));
        tap(done, "删除订单");
        yes();
        toast("删除成功");
        assertTrue(done.isFinishing());
        assertEquals("true", text(order("3"), "seller_deleted"));
    }

    @Test
    public void theSellersListLoadsOnceAndATabStartsAtItsFirstPage() throws InterruptedException {
        // Ten copies of order 3, each with a new id and status 5, give the seller 12 orders in
        // all.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = order("3").deepCopy();
            copy.remove("id");
            copy.addProperty("status", 5);
            store.insert("auction_orders", copy);
        }
        MaiJiazhangdanAct bills = Robolectric.buildActivity(MaiJiazhangdanAct.class).setup().get();
        // The first page holds 10, and after half a second and an idle there are still 10, so the
        // list loaded once.
        until(() -> list(bills).getAdapter().getCount() == 10);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(10, list(bills).getAdapter().getCount());
        ((SmartRefreshLayout) bills.findViewById(R.id.srl_wodezhangdan)).autoLoadmore();
        // Loading more brings the last 2; switching to tab 2 then starts from its own first page,
        // which holds only one order.
        until(() -> list(bills).getAdapter().getCount() == 12);
        tab(bills, R.id.tab_content, 2);
        shows(list(bills), R.id.tv_name, "端砚");
    }

    /** Answers yes in the dialog over the screen; gives its question. */
    private static String yes() {
        // The latest dialog shown is the one the last tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String question = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        dialog.findViewById(R.id.dialog_yes).performClick();
        // Idling runs the work the yes button posted before the caller checks its toast or store
        // change.
        ShadowLooper.idleMainLooper();
        return question;
    }
}
