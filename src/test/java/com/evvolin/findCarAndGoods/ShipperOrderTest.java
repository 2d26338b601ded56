/*
 * Drives the shipper's order screens against the stub server: the order form's field checks, the
 * five-tab list in FaHuoMyOrder1Activity, and a detail's cancel, delete and payment. The tab
 * helper pages the ViewPager without animation and idles the main looper, so the chosen fragment
 * has a view to read. Payment loads a WebView page, posts its form through the app's OkHttp
 * client, and calls the page's JavaScript bridge directly. The last test recreates the tabs
 * screen, then swaps in an OkHttp client that fails every request; it puts the original back after
 * each tab and in finally.
 */
package com.evvolin.findCarAndGoods;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.evvolin.findCarAndGoods.activitys.PayActivity;
import com.evvolin.findCarAndGoods.activitys.UserOrderDetailsActivity;
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import evvolin.com.aause.activitys.FaHuoMyOrder1Activity;
import evvolin.com.testing.AppTestRunner;

import evvolin.com.testing.Drive;
import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tapRow;
import static com.evvolin.findCarAndGoods.Freight.toast;
import static com.evvolin.findCarAndGoods.Orders.open;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's orders: placing one, the five tabs, and a detail's cancel, delete and web payment. */
@RunWith(AppTestRunner.class)
public class ShipperOrderTest {

    /** Pages "my orders" to a tab and gives that tab's view. */
    private static View tab(FaHuoMyOrder1Activity mine, int tab) {
        ((ViewPager) mine.findViewById(R.id.nav_viewpager)).setCurrentItem(tab, false);
        // Idling runs the page change, so the fragment at tab has created its view before it is
        // read.
        ShadowLooper.idleMainLooper();
        // The array index matches the pager position, 0 to 4; an index outside that range throws.
        Fragment[] tabs = {mine.orderFragment0, mine.orderFragment1, mine.orderFragment2, mine.orderFragment3,
                mine.orderFragment4};
        return tabs[tab].getView();
    }

    @Before
    public void setUp() throws Exception {
        Drive.server();
        Freight.device();
        Freight.shipper();
    }

    @After
    public void tearDown() {
        Freight.settle();
    }

    @Test
    public void aShipperPlacesAnOrderWithTheFormsChecksAndAContact() throws Exception {
        // The "user" extra opens the shipper's form, titled 填写订单.
        Intent intent = new Intent(app(), WriteOrderActivity.class).putExtra("from", "user");
        WriteOrderActivity form = Robolectric.buildActivity(WriteOrderActivity.class, intent).setup().get();
        assertEquals("填写订单", text(form, R.id.title_tv));
        // Applying an empty form stops at the first check, the consignor name.
        click(form, R.id.apply_tv);
        toast("请输入发货人姓名");
        type(form, R.id.consignor_name_et, "张三");
        Orders.pickContact(form, R.id.consignor_phone_et, "13900000001");
        // Picking the contact fills in the consignor's region and street from that contact.
        assertEquals("浙江省杭州市滨江区", text(form, R.id.consignor_address_tv));
        assertEquals("江南大道3号", text(form, R.id.consignor_address_et));

        type(form, R.id.consignee_name_et, "王五");
        // A seven-digit phone fails the format check.
        type(form, R.id.consignee_phone_et, "1390000");
        click(form, R.id.apply_tv);
        toast("收货人电话格式不正确");
        type(form, R.id.consignee_phone_et, "13900000005");
        click(form, R.id.consignee_address_tv);
        Freight.pickWheels("北京市", "北京市", "海淀区");
        click(form, R.id.apply_tv);
        toast("请输入收货人详细地址");
        type(form, R.id.consignee_address_et, "中关村大街1号");
        // Clearing the count and then tapping plus twice gives 2, so an empty box counts from 0.
        type(form, R.id.goods_num_et, "");
        click(form, R.id.goods_num_p_tv);
        click(form, R.id.goods_num_p_tv);
        assertEquals("2", text(form, R.id.goods_num_et));
        type(form, R.id.goods_name_et, "钢琴");
        type(form, R.id.goods_weight_et, "80");
        type(form, R.id.goods_volume_et, "1.5");
        click(form, R.id.goods_packing_tv);
        Freight.tap(Freight.topWindow(), "木箱");
        type(form, R.id.goods_price_et, "500");
        // The premium follows the typed declared value: 500 shows 5.00.
        assertEquals("5.00", text(form, R.id.premium_tv));
        click(form, R.id.get_goods_tv);
        // get_goods_tv is tapped just before applying, and the saved order is expected to carry
        // qh_type 2.
        click(form, R.id.apply_tv);
        toast("下单成功");
        assertTrue(form.isFinishing());
        JsonObject order = StubServer.store.find("orders", "hw_name", "钢琴");
        // The stored row reads 330108 for the contact's 滨江区 area, 2 pieces, 木箱, qh_type 2, premium
        // 5.00 and wid 1.
        assertEquals("330108 2 木箱 2 5.00 1", String.join(" ", Store.text(order, "fh_area"), Store.text(order, "hw_num"),
                Store.text(order, "hw_packtype"), Store.text(order, "qh_type"), Store.text(order, "hw_premium"),
                Store.text(order, "wid")));

        FaHuoMyOrder1Activity tabs = Robolectric.buildActivity(FaHuoMyOrder1Activity.class).setup().get();
        // The new order shows on tab 1, with a summary built from count, weight, volume and name.
        shows(tab(tabs, 1), "2件80kg,1.5m³,钢琴");
    }

    @Test
    public void theShippersOrdersByTabAndADetailCancelledDeletedOrPaid() throws Exception {
        FaHuoMyOrder1Activity tabs = Robolectric.buildActivity(FaHuoMyOrder1Activity.class).setup().get();
        // Tab 0 lists all six orders and tabs 1 to 4 each list a subset; the item-count check
        // rules out any extra rows.
        String[][] shown = {{"家具", "服装", "茶叶", "瓷器", "书籍", "灯笼"}, {"家具", "服装", "灯笼"}, {"茶叶"}, {"瓷器"}, {"书籍"}};
        for (int tab = 0; tab < 5; tab++) {
            View list = tab(tabs, tab);
            for (String goods : shown[tab]) {
                shows(list, "~," + goods);
            }
            assertEquals(shown[tab].length, ((SuperRecyclerView) list.findViewById(R.id.super_srv)).getAdapter().getItemCount());
        }
        shows(tab(tabs, 0), "3件120kg,2m³,家具");

        tapRow(tab(tabs, 1), "~,家具");
        UserOrderDetailsActivity detail = open(UserOrderDetailsActivity.class, shadowOf(tabs).getNextStartedActivity());
        View page = detail.findViewById(android.R.id.content);
        shows(page, "~寄件方式:取件");
        assertEquals("待发货", text(detail, R.id.title_tv));
        // Cancelling order 1 stores status 5 and adds the order to tab 3; once the list reloads,
        // it also drops from tab 1.
        click(detail, R.id.cancel_tv);
        shows(page, "已取消");
        assertEquals("5", Orders.field("1", "status"));
        shows(tab(tabs, 3), "~,家具");
        until(() -> Freight.text(Freight.layout(tab(tabs, 1)), "~,家具") == null);

        tapRow(tab(tabs, 0), "~,灯笼");
        UserOrderDetailsActivity other = open(UserOrderDetailsActivity.class, shadowOf(tabs).getNextStartedActivity());
        shows(other.findViewById(android.R.id.content), "~灯笼");
        // Deleting closes the detail and removes the order from the store.
        click(other, R.id.delete_tv);
        until(other::isFinishing);
        assertNull(StubServer.store.find("orders", "hw_name", "灯笼"));

        tapRow(tab(tabs, 1), "~,服装");
        UserOrderDetailsActivity unpaid = open(UserOrderDetailsActivity.class, shadowOf(tabs).getNextStartedActivity());
        shows(unpaid.findViewById(R.id.pay_ll), "去支付");
        // Paying opens PayActivity on the order's payment URL, with order_id 2.
        click(unpaid, R.id.pay_tv);
        PayActivity pay = open(PayActivity.class, shadowOf(unpaid).getNextStartedActivity());
        String url = "https://shop.example/wuliuhome/pay?order_id=2";
        assertEquals(url, shadowOf((WebView) pay.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals("在线支付", text(pay, R.id.title_tv));
        // The page's form is submitted, and its answer calls the app's bridge.
        Request submit = new Request.Builder().url(url).post(new FormBody.Builder().add("order_id", "2").build()).build();
        // Posting with the app's own client reaches the stub server, whose answer is checked for a
        // call to the bridge by name.
        String answer = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newCall(submit).execute().body().string();
        assertTrue(answer, answer.contains("androidEvvoLin.PayResult"));
        Object bridge = shadowOf((WebView) pay.findViewById(R.id.wv)).getJavascriptInterface("androidEvvoLin");
        // The bridge method is looked up by name and parameter type, made accessible, and then
        // called with a null result.
        java.lang.reflect.Method payResult = bridge.getClass().getMethod("PayResult", com.google.gson.JsonObject.class);
        payResult.setAccessible(true);
        payResult.invoke(bridge, (Object) null);
        // The bridge call opens a fresh detail, which shows the status once loaded; the store then
        // holds status 4.
        UserOrderDetailsActivity paid = open(UserOrderDetailsActivity.class, shadowOf(pay).getNextStartedActivity());
        until(() -> paid.findViewById(R.id.status).isShown());
        assertEquals("4", Orders.field("2", "status"));
    }

    @Test
    public void recreatedOrderTabsKeepTheirOrdersAndAFailedLoadIsReported() throws Exception {
        // The controller is kept so the same screen can be recreated.
        ActivityController<FaHuoMyOrder1Activity> screen = Robolectric.buildActivity(FaHuoMyOrder1Activity.class).setup();
        // Visiting every tab first makes sure all five fragments exist before recreation.
        for (int tab = 0; tab < 5; tab++) {
            tab(screen.get(), tab);
        }
        screen.recreate();
        FaHuoMyOrder1Activity tabs = screen.get();
        // After recreation each tab should hold the same number of orders as before: 6, 3, 1, 1
        // and 1.
        int[] counts = {6, 3, 1, 1, 1};
        // The app's client is kept so it can be put back later.
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        try {
            for (int tab = 0; tab < 5; tab++) {
                ((ViewPager) tabs.findViewById(R.id.nav_viewpager)).setCurrentItem(tab, false);
                ShadowLooper.idleMainLooper();
                // After recreation the fragments are found by the pager adapter's tag,
                // android:switcher:<pager id>:<position>, rather than through the activity's
                // fields.
                Fragment orders = tabs.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.nav_viewpager + ":" + tab);
                SuperRecyclerView list = orders.getView().findViewById(R.id.super_srv);
                // Reloading is asynchronous, so the test waits for rows before comparing counts.
                until(() -> list.getAdapter().getItemCount() > 0);
                assertEquals(counts[tab], list.getAdapter().getItemCount());

                // Every request through this client now throws, and the fragment reports that as a
                // failed load.
                OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
                    throw new IOException("offline");
                }).build());
                // Refreshing is switched on first so the test can see the failure switch it off;
                // onRefresh is called directly on the fragment.
                list.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) orders).onRefresh();
                toast("网络请求失败");
                assertFalse(list.getSwipeToRefresh().isRefreshing());
                // The client is restored before the next tab loads; the finally block restores it
                // as well if an assertion fails midway.
                OkHttpUtils.initClient(online);
            }
        } finally {
            OkHttpUtils.initClient(online);
        }
    }
}
