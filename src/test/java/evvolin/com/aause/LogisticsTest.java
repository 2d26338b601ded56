/*
 * Tests the logistics section as users with different roles meet it: the home's banners, tiles and
 * recommendations, the web tabs, waybill lookup by typing or scanning, and shipping through area
 * managers. It extends Logistics, so each test starts on a reseeded server with the device and
 * Fresco ready, and ends with requests settled and the camera closed. Roles are set before a
 * screen is built, through Freight.shipper(), Freight.driver(...) or Logistics.manager(...). A
 * screen built earlier has to be rebuilt, or told to reload, to reflect a new role. Helpers reset
 * toasts before a tap, so that said(...) checks only what that tap produced.
 */
package evvolin.com.aause;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.Freight;
import com.evvolin.findCarAndGoods.activitys.DriverLoginActivity;
import com.evvolin.findCarAndGoods.activitys.FindCarActivity;
import com.evvolin.findCarAndGoods.activitys.FindGoodsActivity;
import com.evvolin.findCarAndGoods.activitys.HomeRecommendDetailActivity;
import com.evvolin.findCarAndGoods.activitys.ShowBannerActivity;
import com.evvolin.findCarAndGoods.activitys.UserLoginActivity;
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.evvolin.findCarAndGoods.model.CheckOrderModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import evvolin.com.R;
import evvolin.com.aause.activitys.AdaminActivity;
import evvolin.com.aause.activitys.CHTimeLineActivity;
import evvolin.com.aause.activitys.CheckgoodsActivity;
import evvolin.com.aause.activitys.FaHuoActivity;
import evvolin.com.aause.activitys.FaHuoMyOrder1Activity;
import evvolin.com.aause.activitys.LoginWuLiuActivity;
import evvolin.com.aause.activitys.LogisticsActivity;
import evvolin.com.aause.fragment.HomeFragment;
import evvolin.com.aause.fragment.NoneFragment;
import evvolin.com.testing.Drive;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;
import evvolin.com.utils.SPUtils;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialogShows;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.layout;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static com.evvolin.findCarAndGoods.Freight.text;
import static evvolin.com.aause.Logistics.said;
import static evvolin.com.aause.Logistics.started;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logistics section: its tabs and home, shipment lookup and shipping goods. */
@RunWith(AppTestRunner.class)
public class LogisticsTest extends Logistics {

    private static LogisticsActivity section() {
        // Waits until the home shows "推荐", the recommendations header, so that the home's first
        // load is done.
        LogisticsActivity section = Robolectric.buildActivity(LogisticsActivity.class).setup().get();
        shows(section.getWindow().getDecorView(), "推荐");
        return section;
    }

    /** Taps the home's tile and tells which screen it opened (null for none). */
    private static String tile(LogisticsActivity section, int id) {
        // Clears earlier toasts, so that said(...) sees only the toast from this tap.
        ShadowToast.reset();
        click(section, id);
        Intent next = shadowOf(section).getNextStartedActivity();
        // A refused tile only toasts and starts nothing, which gives null.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void theSectionOpensOnItsHomeOfBannersTilesAndRecommendations() {
        LogisticsActivity section = section();
        View root = section.getWindow().getDecorView();
        assertEquals("物流", ((TextView) section.findViewById(R.id.title_tv)).getText().toString());
        // Logged out, the recommendations list the seeded shipper's entries.
        shows(root, "zhaoliu");
        // The manager tile stays hidden unless a manager is logged in.
        assertEquals(View.GONE, section.findViewById(R.id.manager_ll).getVisibility());
        ViewGroup pager = (ViewGroup) ((ViewGroup) section.findViewById(R.id.banner)).getChildAt(0);
        // Waits until the banner pager has two pages and at least one page view is laid out before
        // clicking.
        Drive.until(() -> ((ViewPager) pager).getAdapter().getCount() == 2 && layout(pager) != null && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent banner = shadowOf(section).getNextStartedActivity();
        assertEquals(ShowBannerActivity.class.getName(), banner.getComponent().getClassName());
        // The banner's "name" extra becomes the banner page's title.
        assertEquals("华通物流专线", banner.getStringExtra("name"));
        Freight.tapRow(root, "zhaoliu");
        assertEquals(HomeRecommendDetailActivity.class.getName(), started(section));
        assertEquals(FaHuoActivity.class.getName(), tile(section, R.id.ship_ll));
        assertEquals(CheckgoodsActivity.class.getName(), tile(section, R.id.checkcargo_rl));
        // Logged out, both shipper tiles lead to the shipper login and the driver tile leads to
        // the driver login.
        assertEquals(UserLoginActivity.class.getName(), tile(section, R.id.van_ll));
        assertEquals(UserLoginActivity.class.getName(), tile(section, R.id.home_send_goods));
        assertEquals(DriverLoginActivity.class.getName(), tile(section, R.id.driver_ll));
        // The manager tile starts nothing for anyone who is not a manager and shows the
        // admins-only toast.
        assertEquals(null, tile(section, R.id.manager_ll));
        said("只有管理员可以查看此页面");
    }

    @Test
    public void eachTileGoesWhereTheRoleAllows() throws Exception {
        Freight.driver("13700000001");
        LogisticsActivity section = section();
        // For a driver, the three shipper tiles are refused with the driver-side message.
        for (int id : new int[]{R.id.van_ll, R.id.home_send_goods, R.id.home_send_source}) {
            assertEquals(null, tile(section, id));
            said("司机端，无法查看此版块内容。");
        }
        assertEquals(FindGoodsActivity.class.getName(), tile(section, R.id.driver_ll));
        // The driver token is cleared before the shipper logs in, so the rebuilt section sees only
        // the shipper.
        PreferencesUtils.putString(app(), "driver_token", "");
        Freight.shipper();
        section = section();
        // For a shipper, the recommendations switch to drivers' cars.
        shows(section.getWindow().getDecorView(), "李师傅");
        for (int id : new int[]{R.id.driver_ll, R.id.home_send_car}) {
            assertEquals(null, tile(section, id));
            said("普通用户，无法查看此版块内容。");
        }
        assertEquals(FindCarActivity.class.getName(), tile(section, R.id.van_ll));
        assertEquals(WriteOrderActivity.class.getName(), tile(section, R.id.home_send_goods));
        // SPUtils reads the same token the shipper login stored.
        assertEquals(PreferencesUtils.getString(app(), "user_token"), SPUtils.getToken(app(), null));
        Logistics.manager("13600000001");
        // Reloading the home after the manager login shows the manager tile without rebuilding the
        // activity.
        Freight.fragment(HomeFragment.class).loadData();
        assertEquals(View.VISIBLE, section.findViewById(R.id.manager_ll).getVisibility());
        assertEquals(AdaminActivity.class.getName(), tile(section, R.id.manager_ll));
    }

    private static String tab(LogisticsActivity section, int id, int webView) {
        click(section, id);
        // Each tab keeps its own WebView, and the URL it loaded last is returned.
        return shadowOf((WebView) section.findViewById(webView)).getLastLoadedUrl();
    }

    private static String placeholderTitle() {
        return ((TextView) Freight.fragment(NoneFragment.class).getView().findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void tabsAreWebPagesButPlaceholdersForDriversAndManagers() throws Exception {
        LogisticsActivity section = section();
        // Without a manager, the cart and category tabs load shop pages ending in "#forward".
        assertEquals("https://mall.example/simple/cart#forward", tab(section, R.id.rbtn_main_epaper, R.id.shop_webview));
        assertEquals("https://shop.example/site/sitemap#forward", tab(section, R.id.rbtn_main_voice, R.id.fenlei_webview));
        // The "mine" page can carry a query after the user-center path, so only its start is
        // compared.
        assertTrue(tab(section, R.id.rbtn_main_mall, R.id.mine_webview).startsWith("https://mall.example/ucenter/index"));
        // The page's "app" bridge is called by reflection because its jsAndroid method is not
        // public. It opens the logistics login.
        Object bridge = shadowOf((WebView) section.findViewById(R.id.mine_webview)).getJavascriptInterface("app");
        java.lang.reflect.Method jsAndroid = bridge.getClass().getDeclaredMethod("jsAndroid");
        jsAndroid.setAccessible(true);
        jsAndroid.invoke(bridge);
        assertEquals(LoginWuLiuActivity.class.getName(), started(section));
        Logistics.manager("13600000001");
        LogisticsActivity managers = section();
        click(managers, R.id.rbtn_main_epaper);
        // For a manager, the cart and "mine" tabs are NoneFragment placeholders titled with the
        // tab's string, and no "mine" WebView exists.
        assertEquals(app().getString(R.string.shoppcar), placeholderTitle());
        click(managers, R.id.rbtn_main_mall);
        assertEquals(app().getString(R.string.personal), placeholderTitle());
        assertEquals(null, managers.findViewById(R.id.mine_webview));
    }

    /** Looks the number up on the lookup screen; the timeline screen's intent (null when none opened). */
    private static Intent lookUp(CheckgoodsActivity lookup, String number) {
        // Clears earlier toasts so that only this lookup's message counts.
        ShadowToast.reset();
        type(lookup, R.id.search_bar_tv, number);
        click(lookup, R.id.rl_search);
        // Settling lets the lookup request answer before the started intent is read.
        Freight.settle();
        return shadowOf(lookup).getNextStartedActivity();
    }

    @Test
    public void lookingUpATypedWaybillShowsItsTrack() {
        CheckgoodsActivity lookup = Robolectric.buildActivity(CheckgoodsActivity.class).setup().get();
        assertEquals(app().getString(R.string.checkcargo), ((TextView) lookup.findViewById(R.id.title_tv)).getText().toString());
        // A blank number is refused before any request, with the prompt to enter a waybill number.
        assertEquals(null, lookUp(lookup, " "));
        said(app().getString(R.string.ordernumber));
        assertEquals(null, lookUp(lookup, "WL404"));
        said("查无此单，请核对运单号");
        Intent track = lookUp(lookup, "202612110101");
        // The track arrives in the intent, newest first: of 3 steps, index 2 is the submitted
        // order and index 1 the dispatch.
        ArrayList<CheckOrderModel> steps = track.getParcelableArrayListExtra("orderData");
        assertEquals(3, steps.size());
        assertEquals("周经理 已发货", steps.get(1).getStation());
        assertEquals("订单已提交", steps.get(2).getStation());
        CHTimeLineActivity timeline = Robolectric.buildActivity(CHTimeLineActivity.class, track).setup().get();
        View root = layout(timeline.getWindow().getDecorView());
        assertEquals("202612110101", ((TextView) timeline.findViewById(R.id.txt_orderid)).getText().toString());
        View newest = text(root, "已到达 浙江省杭州市滨江区 陈小二");
        // Each timeline row shows its step's hour next to the station text.
        assertEquals("08:30", ((TextView) ((View) newest.getParent()).findViewById(R.id.time_hour_tv)).getText().toString());
        ((View) newest.getParent()).performClick();
        dialogShows(app().getString(R.string.call_he));
        tap(dialogView(), app().getString(R.string.call));
        Intent call = shadowOf(timeline).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000002", call.getDataString());
    }

    @Test
    public void lookingUpAScannedWaybillFromTheManagersPage() throws Exception {
        // Opened from the managers' page, the lookup gets a different title and a scan button.
        Intent opened = new Intent(app(), CheckgoodsActivity.class).putExtra("from", "ZmanagerActivity");
        CheckgoodsActivity lookup = Robolectric.buildActivity(CheckgoodsActivity.class, opened).setup().get();
        assertEquals("运件查询", ((TextView) lookup.findViewById(R.id.title_tv)).getText().toString());
        click(lookup, R.id.iv_sao);
        // The scanner is started for a result, and its intent is reused to build it.
        Intent scan = shadowOf(lookup).getNextStartedActivityForResult().intent;
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        // This scanner keeps iv_shou hidden.
        assertEquals(View.GONE, scanner.findViewById(R.id.iv_shou).getVisibility());
        // Creating the preview surface is what opens the camera, so it has to come before a frame
        // is shown.
        Logistics.surface(scanner);
        Logistics.showCode("202612010001");
        Drive.until(scanner::isFinishing);
        // The scanner reports success with its own REQUEST_CODE as the result code.
        assertEquals(MipcaActivityCapture.REQUEST_CODE, shadowOf(scanner).getResultCode());
        // The scanner's result is handed back to the lookup, which then looks up the scanned
        // number at once.
        shadowOf(lookup).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Freight.settle();
        Intent track = shadowOf(lookup).getNextStartedActivity();
        assertEquals("202612010001", track.getStringExtra("orderNum"));
    }

    @Test
    public void shippingListsTheCitysAreaManagersAndCallsOne() {
        FaHuoActivity ship = Robolectric.buildActivity(FaHuoActivity.class).setup().get();
        View root = ship.getWindow().getDecorView();
        ShadowToast.reset();
        // Searching before a city is picked only toasts.
        click(ship, R.id.item_search);
        said(app().getString(R.string.edit_addres));
        click(ship, R.id.search_bar_tv);
        // Only province and city are picked here, so the list covers a city's areas.
        Freight.pickWheels("江苏省", "南京市");
        click(ship, R.id.item_search);
        shows(root, "秦淮区");
        View recruiting = text(layout(root), "招募中");
        // An area without a manager is shown with the "招募中" label in the row of the area it
        // belongs to.
        assertEquals("玄武区", ((TextView) ((View) recruiting.getParent()).findViewById(R.id.tv_area)).getText().toString());
        click(ship, R.id.search_bar_tv);
        Freight.pickWheels("浙江省", "杭州市");
        click(ship, R.id.item_search);
        shows(root, "滨江区");
        // The manager's row is two levels above the name's text view, and its phone icon lives
        // there.
        View manager = (View) text(root, "陈小二").getParent().getParent();
        manager.findViewById(R.id.iv_telicon).performClick();
        dialogShows("13600000002");
        tap(dialogView(), "拨打");
        Intent call = shadowOf(ship).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13600000002", call.getDataString());
    }

    /** Opens the title menu and taps an entry; the screen it opened. */
    private static Intent menu(FaHuoActivity ship, String entry) {
        click(ship, R.id.title_menu);
        // The menu entries are in a popup window, which topWindow() returns.
        tap(Freight.topWindow(), entry);
        return shadowOf(ship).getNextStartedActivity();
    }

    @Test
    public void theMenuOpensMyOrdersOrAnOrderAskingAShipperToLogIn() throws Exception {
        FaHuoActivity ship = Robolectric.buildActivity(FaHuoActivity.class).setup().get();
        // Logged out, "我的订单" leads to the shipper login, with "from" naming FaHuoActivity.
        Intent login = menu(ship, "我的订单");
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("FaHuoActivity", login.getStringExtra("from"));
        Freight.shipper();
        // The menu has to be opened again for each entry, because a tap closes it.
        assertEquals(WriteOrderActivity.class.getName(), menu(ship, "填写运单").getComponent().getClassName());
        Intent orders = menu(ship, "我的订单");
        assertEquals(FaHuoMyOrder1Activity.class.getName(), orders.getComponent().getClassName());
        FaHuoMyOrder1Activity mine = Robolectric.buildActivity(FaHuoMyOrder1Activity.class, orders).setup().get();
        View root = layout(mine.getWindow().getDecorView());
        for (String title : new String[]{"全部", "待发货", "已发货", "已取消", "已完成"}) {
            assertTrue(title, text(root, title) != null);
        }
        // The five tabs are 0 全部, 1 待发货, 2 已发货, 3 已取消, 4 已完成, so "已取消" selects page 3.
        tap(root, "已取消");
        // Running the main looper lets the pager apply the page change before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(3, ((ViewPager) mine.findViewById(R.id.nav_viewpager)).getCurrentItem());
    }
}
