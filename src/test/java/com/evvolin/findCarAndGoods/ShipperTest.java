/*
 * Drives the freight app's shipper screens under Robolectric against the reseeded server. Each
 * test starts a screen, often after logging a shipper in through Freight.shipper(). It then
 * clicks, types and taps through the Drive and Freight helpers, and checks both what the views
 * show and the rows StubServer.store holds afterwards. Anything that waits on a server answer is
 * checked through until(...) or Freight.answered(), not read right after the click. setUp prepares
 * the server and device before each test, and tearDown calls Freight.settle() after it.
 */
package com.evvolin.findCarAndGoods;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.activitys.FindGoodsActivity;
import com.evvolin.findCarAndGoods.activitys.HomeRecommendDetailActivity;
import com.evvolin.findCarAndGoods.activitys.ShowBannerActivity;
import com.evvolin.findCarAndGoods.activitys.UserLoginActivity;
import com.evvolin.findCarAndGoods.fragment.FindCarMyPublicDetailFragment;
import com.evvolin.findCarAndGoods.fragment.FindCarMyReserveDetailFragment;
import com.evvolin.findCarAndGoods.fragment.FindCarMyReserveFragment;
import com.evvolin.findCarAndGoods.fragment.FindCarMySendFragment;
import com.evvolin.findCarAndGoods.fragment.PublicGoodsSourcesFragment;
import com.evvolin.findCarAndGoods.fragment.SearchCarFragment;
import com.evvolin.findCarAndGoods.fragment.SearchDetailFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsDetailFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsFragment;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonObject;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import evvolin.com.testing.Drive;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okio.Buffer;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.fragment;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static com.evvolin.findCarAndGoods.Freight.tapRow;
import static com.evvolin.findCarAndGoods.Freight.toast;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shipper's jobs: web login, finding and reserving cars, publishing goods, the shipper's records. */
@RunWith(AppTestRunner.class)
public class ShipperTest {

    /**
     * Controller of the FindCarActivity built last by openFindCar.
     */
    private ActivityController<FindCarActivity> findCar;

    /**
     * Runs before every test: Drive.server() first, then the device setup, matching the order the
     * Logistics base class uses.
     */
    @Before
    public void setUp() throws Exception {
        Drive.server();
        Freight.device();
    }

    @After
    public void tearDown() {
        // Lets outstanding requests settle once each test ends.
        Freight.settle();
    }

    /**
     * Logs the shipper in before setup(), because FindCarActivity checks the stored session while
     * it is created; anExpiredSessionSendsTheShipperToLoginAndForgetsIt shows what happens when
     * that session is bad.
     */
    private FindCarActivity openFindCar() throws Exception {
        Freight.shipper();
        findCar = Robolectric.buildActivity(FindCarActivity.class).setup();
        return findCar.get();
    }

    /**
     * Reads the "status" field of the row whose "id" matches. The row has to exist, since
     * store.find answers null for a missing row, as the delete step in
     * myPublishedGoodsAndMyReservedCars relies on.
     */
    private static String status(String table, String id) {
        return Store.text(StubServer.store.find(table, "id", id), "status");
    }

    @Test
    public void webLoginKeepsTheCookieAndOpensFindCar() throws Exception {
        // The login page is built first so its WebView client can be called directly below.
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        WebView wv = login.findViewById(R.id.wv);
        // A wrong password yields no cookie.
        assertNull(Freight.webLogin("zhaoliu", "654321"));
        String cookie = Freight.webLogin("zhaoliu", "123456");
        String center = "https://mall.example/ucenter/index";
        // The cookie is put in the CookieManager for the user-center URL, where the client reads
        // it once the page is steered there after a login.
        CookieManager.getInstance().setCookie(center, cookie);
        // Returning true means the client takes over this URL instead of letting the WebView load
        // it.
        assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, center));
        // The cookie becomes the "user_token" preference, which the other shipper tests rely on
        // through Freight.shipper().
        assertEquals(cookie, PreferencesUtils.getString(app(), "user_token"));
        assertTrue(login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(FindCarActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Picks origin, destination or vehicle in the search header's popup, row by row. */
    private void filter(SearchCarFragment search, int header, String... rows) {
        // Opens the popup that belongs to the given header.
        click(search.getView(), header);
        for (String row : rows) {
            // Rows are tapped in the order given, e.g. province, then city, then district, because
            // each tap fills the next level of the popup.
            tap(search.popupWindow.getContentView(), row);
        }
        // The fragment sets popupWindow to null once the last level has been chosen, which marks
        // the choice as complete.
        until(() -> search.popupWindow == null);
        // Waits for the list request that the new filter triggers.
        Freight.answered();
    }

    @Test
    public void findCarsByFilterThenCallAndReserveOne() throws Exception {
        FindCarActivity act = openFindCar();
        SearchCarFragment search = fragment(SearchCarFragment.class);
        View list = search.getView();
        // Unfiltered, the list holds the first seeded driver.
        shows(list, "李师傅");
        // The origin filter is Guangdong province with "不限" as the second level.
        filter(search, R.id.origin_location_ll, "广东省", "不限");
        filter(search, R.id.destination_ll, "广东省", "深圳市", "南山区");
        // A tall-sided 9.6 m truck filter has to drop the second seeded driver, so the wait below
        // checks that the filter is really sent.
        filter(search, R.id.car_style_ll, "高栏车", "9.6米");
        until(() -> Freight.text(Freight.layout(list), "张师傅") == null);
        // Switching to a 2.4 m van brings the second driver back and leaves out the first, so the
        // filters replace each other.
        filter(search, R.id.car_style_ll, "面包车", "2.4米");
        shows(list, "张师傅");
        assertNull(Freight.text(list, "李师傅"));

        // Tapping the row opens SearchDetailFragment in the same activity.
        tapRow(list, "张师傅");
        View detail = fragment(SearchDetailFragment.class).getView();
        shows(detail, "~2.4米面包车");
        click(detail, R.id.contact_car_tv);
        // Confirming the dialog starts an ACTION_CALL intent, not a dialer view, with the driver's
        // number as a tel: URI.
        tap(dialogView(), "拨打");
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13700000003"), call.getData());

        // Reserving needs confirmation too. After it, the car row on the server has status "2",
        // and the car leaves the search results.
        click(detail, R.id.received_tv);
        tap(dialogView(), "确定");
        toast("预约成功");
        assertEquals("2", status("car_sources", "2"));
        until(() -> Freight.text(Freight.layout(list), "张师傅") == null);
    }

    @Test
    public void publishGoodsThenADriverFindsThem() throws Exception {
        FindCarActivity act = openFindCar();
        // The publish tab replaces the search fragment with the goods form.
        click(act, R.id.public_goods_sources_tv);
        PublicGoodsSourcesFragment publish = fragment(PublicGoodsSourcesFragment.class);
        View form = publish.getView();
        // The phone field is prefilled with the logged-in shipper's number.
        shows(form, "13800000003");
        // Validation runs in a fixed order: origin, then goods type, then weight. Each press
        // reports only the first missing field.
        click(form, R.id.public_now_tv);
        toast("请选择出发地");
        click(form, R.id.origin_location_tv);
        // pickWheels turns the province, city and district wheels in that order.
        Freight.pickWheels("浙江省", "杭州市", "西湖区");
        click(form, R.id.destination_tv);
        Freight.pickWheels("北京市", "北京市", "海淀区");
        click(form, R.id.public_now_tv);
        toast("请选择货物类型");
        click(form, R.id.goods_type_rl);
        // The goods-type choices belong to the activity's selectGoodsTypeRl and not to the
        // fragment's view.
        tap(act.selectGoodsTypeRl, "整车");
        type(form, R.id.goods_name_et, "钢材");
        click(form, R.id.public_now_tv);
        toast("请输入货物重量");
        type(form, R.id.goods_weight_et, "8");
        click(form, R.id.public_now_tv);
        // Only a form that passes validation reaches the server, and success shows a dialog rather
        // than a toast.
        Freight.dialogShows("发布成功");
        JsonObject goods = StubServer.store.find("goods_sources", "hw_name", "钢材");
        // The picked origin is sent as area_start. The form's phone goes in "phone", and the
        // unused second phone is stored as an empty string.
        assertEquals("330106", Store.text(goods, "area_start"));
        assertEquals("13800000003", Store.text(goods, "phone"));
        assertEquals("", Store.text(goods, "phone2"));
        // After success the form clears the goods type, ready for the next entry.
        assertEquals("", ((TextView) form.findViewById(R.id.goods_type_tv)).getText().toString());

        // Switching to a driver login shows that the new row is served to drivers' goods search
        // with its name and weight.
        Freight.driver("13700000001");
        Robolectric.buildActivity(FindGoodsActivity.class).setup();
        shows(fragment(SearchGoodsFragment.class).getView(), "~钢材 8吨");
    }

    @Test
    public void aRefusedPublishKeepsTheFormAndShowsTheServersMessage() throws Exception {
        FindCarActivity act = openFindCar();
        click(act, R.id.public_goods_sources_tv);
        View form = fragment(PublicGoodsSourcesFragment.class).getView();
        shows(form, "13800000003");
        click(form, R.id.origin_location_tv);
        Freight.pickWheels("浙江省", "杭州市", "西湖区");
        click(form, R.id.destination_tv);
        Freight.pickWheels("北京市", "北京市", "海淀区");
        click(form, R.id.goods_type_rl);
        tap(act.selectGoodsTypeRl, "整车");
        type(form, R.id.goods_weight_et, "8");
        // Clearing the user's web_session on the server makes the next publish request fail on the
        // session.
        StubServer.store.find("users", "name", "zhaoliu").addProperty("web_session", ""); // the session ends meanwhile
        click(form, R.id.public_now_tv);
        toast("登录已过期，请重新登录");
        // The refusal keeps what was entered, so the goods type still reads "整车".
        assertEquals("整车", ((TextView) form.findViewById(R.id.goods_type_tv)).getText().toString());
        // No goods row with weight "8" was stored.
        assertTrue(StubServer.store.where("goods_sources", row -> "8".equals(Store.text(row, "weight"))).isEmpty());
    }

    @Test
    public void myPublishedGoodsAndMyReservedCars() throws Exception {
        // Goods row 2 is marked as taken by driver 1 before the screen loads, so the sent list
        // shows it as accepted.
        JsonObject taken = StubServer.store.find("goods_sources", "id", "2");
        taken.addProperty("status", "2");
        taken.addProperty("driver_id", "1");
        // Car row 3 gets status "2", the value a reservation writes, and user_id "101", which puts
        // it in this shipper's reservations below.
        JsonObject reserved = StubServer.store.find("car_sources", "id", "3");
        reserved.addProperty("status", "2");
        reserved.addProperty("user_id", "101");
        FindCarActivity act = openFindCar();
        click(act, R.id.my_record_tv);
        View sent = fragment(FindCarMySendFragment.class).getView();
        shows(sent, "~服装");
        shows(sent, "已接单");

        tapRow(sent, "~服装");
        View takenDetail = fragment(FindCarMyPublicDetailFragment.class).getView();
        shows(takenDetail, "李师傅");
        // On taken goods, the delete button offers a call to the driver who took them instead of
        // deleting.
        click(takenDetail, R.id.delete_tv);
        tap(dialogView(), "拨打");
        assertEquals(Uri.parse("tel:13700000001"), shadowOf(act).getNextStartedActivity().getData());
        // Goes back to the sent list so the next row can be tapped.
        click(takenDetail, R.id.back_iv);

        tapRow(sent, "~家具");
        View own = fragment(FindCarMyPublicDetailFragment.class).getView();
        shows(own, "~家具");
        // Goods of the shipper's own that no driver has taken are deleted after confirmation. The
        // server row with id 1 disappears first, and then the list entry does.
        click(own, R.id.delete_tv);
        tap(dialogView(), "确定");
        until(() -> StubServer.store.find("goods_sources", "id", "1") == null);
        until(() -> Freight.text(Freight.layout(sent), "~家具") == null);

        // The reservations tab sits in the activity's content and not in the sent fragment's view.
        click(act.findViewById(android.R.id.content), R.id.reserve_car_rl);
        View mine = fragment(FindCarMyReserveFragment.class).getView();
        tapRow(mine, "张师傅");
        View reservation = fragment(FindCarMyReserveDetailFragment.class).getView();
        shows(reservation, "~9.6米高栏车");
        click(reservation, R.id.cancel_order_tv);
        tap(dialogView(), "确定");
        // Cancelling the reservation sets the car's status back to "1".
        until(() -> "1".equals(status("car_sources", "3")));
    }

    @Test
    public void myReservedCarsAskForTheNextPageOnceWhileItIsPending() throws Exception {
        JsonObject reserved = StubServer.store.find("car_sources", "id", "3");
        reserved.addProperty("status", "2");
        reserved.addProperty("user_id", "101");
        // Ten copies without "id" are inserted next to car 3, giving 11 reserved rows: one full
        // first page of 10, and a second page of 1.
        for (int copy = 0; copy < 10; copy++) {
            JsonObject car = reserved.deepCopy();
            car.remove("id");
            StubServer.store.insert("car_sources", car);
        }
        // Requests for page 2 wait at a gate, so the list's end is reached again while one is pending.
        CountDownLatch gate = new CountDownLatch(1);
        // The app's current client is kept so it can be restored in finally.
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            Buffer form = new Buffer();
            // The request's form body is copied into a buffer so the page number can be read
            // without consuming the request.
            chain.request().body().writeTo(form);
            try {
                if (form.readUtf8().contains("page=2")) {
                    // The second-page request blocks on its OkHttp thread until the gate opens.
                    gate.await();
                }
            } catch (InterruptedException e) {
                // An interrupt is passed on as an IOException, which OkHttp reports as a failed
                // request.
                throw new IOException(e);
            }
            // Every request, including the released second-page one, then goes on unchanged.
            return chain.proceed(chain.request());
        }).build());
        try {
            FindCarActivity act = openFindCar();
            click(act, R.id.my_record_tv);
            click(act.findViewById(android.R.id.content), R.id.reserve_car_rl);
            FindCarMyReserveFragment mine = fragment(FindCarMyReserveFragment.class);
            SuperRecyclerView list = mine.getView().findViewById(R.id.super_srv);
            // The first page fills the adapter with 10 rows.
            until(() -> list.getAdapter().getItemCount() == 10);
            // The list's end is reported twice while page 2 is still held. With a duplicate
            // request the adapter would end at 12 instead of 11.
            mine.onMoreAsked(10, 10, 9);
            mine.onMoreAsked(10, 10, 9);
            // Opening the gate lets the single pending request finish.
            gate.countDown();
            Freight.answered();
            // The adapter must hold exactly as many rows as the store has for user 101, which is
            // 11 here.
            assertEquals(StubServer.store.where("car_sources", car -> "101".equals(Store.text(car, "user_id"))).size(),
                    list.getAdapter().getItemCount());
        } finally {
            // The gate is opened again in case the test failed before doing so, so no OkHttp
            // thread stays blocked. Restoring the client keeps the interceptor out of later tests.
            gate.countDown();
            OkHttpUtils.initClient(online);
        }
    }

    @Test
    public void anExpiredSessionSendsTheShipperToLoginAndForgetsIt() throws Exception {
        // A token the server does not know makes the activity's first request fail on the session.
        PreferencesUtils.putString(app(), "user_token", "PHPSESSID=gone");
        FindCarActivity act = Robolectric.buildActivity(FindCarActivity.class).setup().get();
        toast("登录已过期，请重新登录");
        // The stored token is cleared to an empty string, so the next start does not reuse it.
        assertEquals("", PreferencesUtils.getString(app(), "user_token"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void aHomeRecommendationOpensItsDetailAndABannerItsPage() throws Exception {
        // Fresco has to be initialized before the detail screen inflates its image views.
        Fresco.initialize(app()); // the home screen that shows recommendations has set Fresco up
        Freight.shipper();
        // The "sijifb_id" extra makes the detail activity show a car through SearchDetailFragment.
        Intent car = new Intent(app(), HomeRecommendDetailActivity.class).putExtra("sijifb_id", "1");
        HomeRecommendDetailActivity carDetail = Robolectric.buildActivity(HomeRecommendDetailActivity.class, car).setup().get();
        shows(fragment(SearchDetailFragment.class).getView(), "李师傅");
        // Back inside the fragment finishes the whole activity.
        click(fragment(SearchDetailFragment.class).getView(), R.id.back_iv);
        assertTrue(carDetail.isFinishing());

        // The goods detail is opened as a driver. The "cargoods_id" extra selects
        // SearchGoodsDetailFragment instead.
        Freight.driver("13700000003");
        Intent goods = new Intent(app(), HomeRecommendDetailActivity.class).putExtra("cargoods_id", "1");
        Robolectric.buildActivity(HomeRecommendDetailActivity.class, goods).setup();
        shows(fragment(SearchGoodsDetailFragment.class).getView(), "~家具");

        // The banner's "url" is a path that the activity joins to the mall host. "name" becomes
        // the page title.
        Intent banner = new Intent(app(), ShowBannerActivity.class).putExtra("url", "/site/sjxieyi").putExtra("name", "协议");
        ShowBannerActivity page = Robolectric.buildActivity(ShowBannerActivity.class, banner).setup().get();
        assertEquals("https://mall.example/site/sjxieyi", shadowOf((WebView) page.findViewById(R.id.wv)).getLastLoadedUrl());
        assertEquals("协议", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
    }
}
