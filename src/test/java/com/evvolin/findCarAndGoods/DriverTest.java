/*
 * Drives the driver side of the freight app in Robolectric against the stub server: SMS login and
 * its checks, registration across two screens with photo uploads, the goods list with paging,
 * region filtering, taking and cancelling an order, publishing and deleting a car source, the
 * profile, and an expired session. Before each test Freight prepares the device, and after it
 * waits until no HTTP call is running or queued, so a late answer cannot reach the next test. Most
 * tests plant a session with Freight.driver instead of using the login screen, and assertions read
 * both the app's preferences and the stub store's rows.
 */
package com.evvolin.findCarAndGoods;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evvolin.findCarAndGoods.activitys.DriverInfoActivity;
import com.evvolin.findCarAndGoods.activitys.DriverLoginActivity;
import com.evvolin.findCarAndGoods.activitys.DriverProtocolActivity;
import com.evvolin.findCarAndGoods.activitys.DriverRegisterActivity;
import com.evvolin.findCarAndGoods.activitys.FindGoodsActivity;
import com.evvolin.findCarAndGoods.activitys.VehicleDriverRegisterActivity;
import com.evvolin.findCarAndGoods.fragment.FindGoodsMyReceivedDetailFragment;
import com.evvolin.findCarAndGoods.fragment.FindGoodsMyReceivedFragment;
import com.evvolin.findCarAndGoods.fragment.FindGoodsMySendDetailFragment;
import com.evvolin.findCarAndGoods.fragment.FindGoodsMySendFragment;
import com.evvolin.findCarAndGoods.fragment.PublicCarSourcesFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsDetailFragment;
import com.evvolin.findCarAndGoods.fragment.SearchGoodsFragment;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import evvolin.com.testing.Drive;
import stubserver.Sms;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.fragment;
import static com.evvolin.findCarAndGoods.Freight.pickPhoto;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static com.evvolin.findCarAndGoods.Freight.tapRow;
import static com.evvolin.findCarAndGoods.Freight.toast;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The driver's jobs: SMS login, registration, finding and taking goods, publishing cars, the profile. */
@RunWith(AppTestRunner.class)
public class DriverTest {

    @Before
    public void setUp() {
        Drive.server();
        // Fresco needs a native library folder and the screens ask for camera, storage and phone
        // permissions, so both are set before any screen is built.
        Freight.device();
    }

    @After
    public void tearDown() {
        Freight.settle();
    }

    private static String started(Activity activity) {
        // Consumes the next started intent, so calling it twice on one screen reads two different
        // launches.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Logs in by SMS code on the login screen; the screen. */
    private static DriverLoginActivity logIn(String phone) {
        DriverLoginActivity login = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
        type(login, R.id.mobile_et, phone);
        // The code must be sent and typed before login is tapped; sendCode waits for the countdown
        // so the code exists when read.
        sendCode(login, phone);
        click(login, R.id.login_tv);
        return login;
    }

    /** Asks for an SMS code and types it once the screen's countdown shows the send went through. */
    private static void sendCode(Activity screen, String phone) {
        click(screen, R.id.get_verify_code_tv);
        // The button's text turning into a countdown ending in 秒 (seconds) is the sign the send
        // succeeded; only then is Sms.last read.
        until(() -> ((android.widget.TextView) screen.findViewById(R.id.get_verify_code_tv)).getText().toString().endsWith("秒"));
        type(screen, R.id.verify_code_et, Sms.last(phone));
    }

    @Test
    public void logInWithAnSmsCode() {
        DriverLoginActivity login = logIn("13700000001");
        toast("登录成功");
        assertTrue(login.isFinishing());
        // A successful login finishes this screen and starts the goods screen; name and token are
        // stored in preferences, the token matching the stub store's row for this phone.
        assertEquals(FindGoodsActivity.class.getName(), started(login));
        assertEquals("李师傅", PreferencesUtils.getString(app(), "driver_name"));
        assertEquals(Store.text(StubServer.store.find("drivers", "phone", "13700000001"), "token"),
                PreferencesUtils.getString(app(), "driver_token"));
    }

    @Test
    public void loginChecksPhoneAndCode() {
        DriverLoginActivity login = Robolectric.buildActivity(DriverLoginActivity.class).setup().get();
        // Checks come in this order: empty phone, a seven-digit phone refused when sending,
        // missing code, then a two-digit code.
        click(login, R.id.login_tv);
        toast("请输入手机号");
        type(login, R.id.mobile_et, "1370000");
        click(login, R.id.get_verify_code_tv);
        toast("手机号格式不正确");
        type(login, R.id.mobile_et, "13700000001");
        click(login, R.id.login_tv);
        toast("请输入验证码");
        type(login, R.id.verify_code_et, "12");
        click(login, R.id.login_tv);
        toast("请输入4位验证码");
        // An unregistered number still gets a code, so the wait is on Sms rather than the
        // countdown; the login is then refused and no token is stored.
        type(login, R.id.mobile_et, "13911112222");
        click(login, R.id.get_verify_code_tv);
        until(() -> Sms.last("13911112222") != null);
        type(login, R.id.verify_code_et, Sms.last("13911112222"));
        click(login, R.id.login_tv);
        toast("该手机号未注册");
        assertEquals("", PreferencesUtils.getString(app(), "driver_token"));
    }

    @Test
    public void registerAVehicleDriverWhoCanThenLogIn() throws Exception {
        String phone = "13612345678";
        DriverRegisterActivity register = Robolectric.buildActivity(DriverRegisterActivity.class).setup().get();
        type(register, R.id.mobile_et, phone);
        sendCode(register, phone);
        // Submitting before any photo fails on the first ID-card photo; each of the three card
        // views opens the image picker, which pickPhoto answers with a small JPEG named id0 to
        // id2.
        click(register, R.id.register_tv);
        toast("请上传身份证正面照片");
        int[] cards = {R.id.card_0_sdv, R.id.card_1_sdv, R.id.card_2_sdv};
        for (int i = 0; i < cards.length; i++) {
            click(register, cards[i]);
            pickPhoto(register, "id" + i);
        }
        click(register, R.id.register_tv);
        toast("请选择车辆类型");
        // Choosing the vehicle type lets the next submit start VehicleDriverRegisterActivity
        // carrying the phone as the mobile extra; the second screen is built from that intent.
        click(register, R.id.car_1_tv);
        click(register, R.id.register_tv);
        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(phone, next.getStringExtra("mobile"));

        VehicleDriverRegisterActivity vehicle = Robolectric.buildActivity(VehicleDriverRegisterActivity.class, next).setup().get();
        int[] licences = {R.id.driver_card_sdv, R.id.driver_card_2_sdv, R.id.car_card_sdv, R.id.car_card_1_sdv};
        for (int i = 0; i < licences.length; i++) {
            // With only the two driver-licence photos uploaded, a submit through the agreement
            // dialog is refused until the vehicle licence pages are added.
            if (i == 2) {
                click(vehicle, R.id.apply_tv);
                click(dialogView(), R.id.is_agree);
                click(dialogView(), R.id.yes);
                toast("请上传行驶证正副页照片");
            }
            click(vehicle, licences[i]);
            pickPhoto(vehicle, "licence" + i);
        }
        click(vehicle, R.id.apply_tv);
        // Tapping the agreement text opens the protocol screen while the dialog stays, and yes
        // then submits; the driver row appears in the store only once uploads and request finish.
        click(dialogView(), R.id.content);
        assertEquals(DriverProtocolActivity.class.getName(), started(vehicle));
        click(dialogView(), R.id.yes);
        until(() -> StubServer.store.find("drivers", "phone", phone) != null);
        JsonObject driver = StubServer.store.find("drivers", "phone", phone);
        // car_type 1 follows from the car_1_tv choice, and the image fields hold the stub server's
        // upload URLs.
        assertEquals("1", Store.text(driver, "car_type"));
        assertTrue(Store.text(driver, "x_img2").startsWith("https://freight.example/uploads/"));
        Freight.dialogShows("提交成功，请等待审核");

        // The newly registered driver can now log in by SMS code.
        DriverLoginActivity login = logIn(phone);
        toast("登录成功");
        assertEquals(FindGoodsActivity.class.getName(), started(login));
    }

    private FindGoodsActivity openFindGoods() {
        // Plants a logged-in session for the seeded driver so the goods screen opens without going
        // through the login screen.
        Freight.driver("13700000001");
        return Robolectric.buildActivity(FindGoodsActivity.class).setup().get();
    }

    @Test
    public void findGoodsPageFilterTakeAndCancel() {
        // Eleven copies of seeded goods source 2, each without its id so the store assigns a fresh
        // one, with start area 320102 and names 纸箱0 to 纸箱10; with the seeded sources the list must
        // reach 13, more than one page of 10.
        for (int i = 0; i < 11; i++) {
            JsonObject goods = StubServer.store.find("goods_sources", "id", "2").deepCopy();
            goods.remove("id");
            goods.addProperty("area_start", "320102");
            goods.addProperty("hw_name", "纸箱" + i);
            StubServer.store.insert("goods_sources", goods);
        }
        FindGoodsActivity act = openFindGoods();
        SearchGoodsFragment search = fragment(SearchGoodsFragment.class);
        View list = search.getView();
        shows(list, "~纸箱10");
        android.support.v7.widget.RecyclerView rows = list.<com.malinskiy.superrecyclerview.SuperRecyclerView>findViewById(R.id.super_srv).getRecyclerView();
        // 13 goods, 10 a page: the list shown to its end asks for page 2 itself
        until(() -> Freight.layout(list) != null && rows.getAdapter().getItemCount() == 13);

        // Picking a province, city and district in the origin popup filters the list down to the
        // one source showing 家具.
        click(list, R.id.origin_location_ll);
        for (String row : new String[]{"浙江省", "杭州市", "西湖区"}) {
            tap(search.popupWindow.getContentView(), row);
        }
        until(() -> rows.getAdapter().getItemCount() == 1);
        tapRow(list, "~家具");
        View detail = fragment(SearchGoodsDetailFragment.class).getView();
        shows(detail, "~整车");
        click(detail, R.id.received_tv);
        tap(dialogView(), "确定");
        toast("接单成功");
        // Taking the order sets the source's status to 2 in the store and removes it from the
        // list, leaving it empty; cancelling later must put it back to 1.
        assertEquals("2", Store.text(StubServer.store.find("goods_sources", "id", "1"), "status"));
        until(() -> rows.getAdapter().getItemCount() == 0);

        click(act, R.id.my_record_tv);
        // Opens the list of taken orders from the records view.
        click(act.findViewById(android.R.id.content), R.id.reserve_car_rl);
        View taken = fragment(FindGoodsMyReceivedFragment.class).getView();
        tapRow(taken, "~家具");
        View takenDetail = fragment(FindGoodsMyReceivedDetailFragment.class).getView();
        shows(takenDetail, "~家具");
        click(takenDetail, R.id.cancel_tv);
        tap(dialogView(), "确定");
        until(() -> "1".equals(Store.text(StubServer.store.find("goods_sources", "id", "1"), "status")));
    }

    @Test
    public void publishACarSourceThenDeleteIt() {
        FindGoodsActivity act = openFindGoods();
        click(act, R.id.public_car_sources_tv);
        View form = fragment(PublicCarSourcesFragment.class).getView();
        // Publishing checks origin first and vehicle type second; each picker is answered by row
        // text through Freight.pickWheels, which also confirms.
        click(form, R.id.public_now_tv);
        toast("请选择出发地");
        click(form, R.id.origin_location_tv);
        Freight.pickWheels("江苏省", "苏州市", "吴中区");
        click(form, R.id.destination_tv);
        Freight.pickWheels("上海市", "上海市", "徐汇区");
        click(form, R.id.public_now_tv);
        toast("请选择车辆类型");
        click(form, R.id.car_shape_rl);
        Freight.pickWheels("冷藏车", "7.6米", "2辆");
        type(form, R.id.carrying_weight_et, "12");
        click(form, R.id.public_now_tv);
        toast("发布成功");
        // The saved row is found by its vehicle type: area_start is the code the test expects for
        // the chosen origin, driver_id is the planted driver, and phone2 stays empty because no
        // second phone was typed.
        JsonObject car = StubServer.store.find("car_sources", "cartype", "冷藏车");
        assertEquals("320506", Store.text(car, "area_start"));
        assertEquals("1", Store.text(car, "driver_id"));
        assertEquals("", Store.text(car, "phone2"));

        click(act, R.id.my_record_tv);
        View mine = fragment(FindGoodsMySendFragment.class).getView();
        tapRow(mine, "~冷藏车");
        View detail = fragment(FindGoodsMySendDetailFragment.class).getView();
        // The detail shows the typed weight with its unit; deleting and confirming must remove the
        // row from the store.
        shows(detail, "~12吨");
        click(detail, R.id.delete_tv);
        tap(dialogView(), "确定");
        until(() -> StubServer.store.find("car_sources", "cartype", "冷藏车") == null);
    }

    @Test
    public void profileAvatarSexAndLogout() throws Exception {
        FindGoodsActivity goods = openFindGoods();
        click(goods, R.id.title_menu);
        // The title menu opens a popup in its own window, so the item is looked up in the newest
        // window rather than the activity.
        tap(Freight.topWindow(), "个人信息");
        Intent open = shadowOf(goods).getNextStartedActivity();
        assertEquals(DriverInfoActivity.class.getName(), open.getComponent().getClassName());
        DriverInfoActivity info = Robolectric.buildActivity(DriverInfoActivity.class, open).setup().get();
        assertEquals("李师傅", ((android.widget.TextView) info.findViewById(R.id.driver_num_tv)).getText().toString());
        click(info, R.id.header_image_sdv);
        pickPhoto(info, "avatar");
        toast("上传成功");
        // The uploaded avatar's URL is stored in preferences; choosing female then saves sex 2
        // both locally and in the stub store.
        assertTrue(PreferencesUtils.getString(app(), "driver_head_ico").startsWith("https://api.example/uploads/"));
        click(info, R.id.female_rb);
        until(() -> "2".equals(PreferencesUtils.getString(app(), "driver_sex")));
        assertEquals("2", Store.text(StubServer.store.find("drivers", "id", "1"), "sex"));
        // Logging out must finish the profile and the goods screen behind it and clear the stored
        // token and phone.
        click(info, R.id.login_out_tv);
        until(info::isFinishing);
        assertTrue(goods.isFinishing());
        assertEquals("", PreferencesUtils.getString(app(), "driver_token"));
        assertEquals("", PreferencesUtils.getString(app(), "driver_mobile"));
    }

    @Test
    public void anExpiredLoginSendsTheDriverToDriverLogin() {
        Freight.driver("13700000001");
        // A planted session whose token the server does not accept: opening the goods screen must
        // show the expiry toast, finish, start the driver login and clear the token.
        PreferencesUtils.putString(app(), "driver_token", "expired");
        FindGoodsActivity act = Robolectric.buildActivity(FindGoodsActivity.class).setup().get();
        toast("登录已过期，请重新登录");
        assertTrue(act.isFinishing());
        assertEquals(DriverLoginActivity.class.getName(), started(act));
        assertEquals("", PreferencesUtils.getString(app(), "driver_token"));
    }
}
