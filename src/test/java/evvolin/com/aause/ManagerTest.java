/*
 * Drives the logistics manager's screens under Robolectric against StubServer, checking what each
 * screen shows, what it saves through PreferencesUtils and what ends up in the server's store.
 * Tests either start on the login or registration screen, or first call Logistics.manager with a
 * seeded phone and then build the screen that needs a signed-in manager. The app's requests answer
 * on other threads, so results are awaited with until, which idles the main looper between polls,
 * and toasts with said. sendCode, check, registrationForm and teamRow bundle steps used more than
 * once, and stored reads a manager record back by phone.
 */
package evvolin.com.aause;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evvolin.findCarAndGoods.Freight;
import com.evvolin.findCarAndGoods.activitys.AssignmentTaskActivity;
import com.evvolin.findCarAndGoods.activitys.OrderListActivity;
import com.evvolin.findCarAndGoods.activitys.TeamNumberOrderListActivity;
import com.evvolin.findCarAndGoods.model.GroupModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import evvolin.com.R;
import evvolin.com.aause.activitys.AboutAsActivity;
import evvolin.com.aause.activitys.AdaminActivity;
import evvolin.com.aause.activitys.CheckgoodsActivity;
import evvolin.com.aause.activitys.IntoOrderNumberActivity;
import evvolin.com.aause.activitys.LoginWuLiuActivity;
import evvolin.com.aause.activitys.RegistraActivity;
import evvolin.com.aause.activitys.ZmanagerActivity;
import evvolin.com.activity.AdminAgreementActivity;
import evvolin.com.activity.MyTeamActivity;
import evvolin.com.activity.PersonalActivity;
import evvolin.com.twodimension.codescan.MipcaActivityCapture;
import evvolin.com.widget.CodeUtils;
import stubserver.Sms;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialog;
import static com.evvolin.findCarAndGoods.Freight.dialogShows;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.pickPhoto;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static evvolin.com.aause.Logistics.manager;
import static evvolin.com.aause.Logistics.said;
import static evvolin.com.aause.Logistics.started;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logistics manager's jobs: login, registration, home, "my" page, profile, team, handovers. */
@RunWith(AppTestRunner.class)
public class ManagerTest extends Logistics {

    /**
     * Searches the managers collection by phone. A missing record comes back as null, which the
     * registration and team tests assert after a refused form or a removed member.
     */
    private static JsonObject stored(String phone) {
        return StubServer.store.find("managers", "phone", phone);
    }

    /** Asks for an SMS code and types it into codeField once the countdown shows the send went through. */
    private static void sendCode(Activity screen, String phone, int codeField) {
        click(screen, R.id.get_verify_code_tv);
        // The code must be read only after this wait, because the send request runs off the main
        // thread; reading Sms.last earlier could find no code for this phone yet.
        until(() -> text(screen, R.id.get_verify_code_tv).endsWith("s"));
        type(screen, codeField, Sms.last(phone));
    }

    /** Clicks and waits for the toast (a repeated message counts again). */
    private static void check(Activity screen, int id, String message) {
        // Clearing the latest toast first means said can only match a toast raised by this click,
        // so two checks in a row may expect the same text.
        ShadowToast.reset();
        click(screen, id);
        said(message);
    }

    @Test
    public void logInWithAnSmsCode() {
        // After the code is sent, the login click's answer arrives asynchronously, so the test
        // waits for the screen to finish before reading what it started and saved.
        LoginWuLiuActivity login = Robolectric.buildActivity(LoginWuLiuActivity.class).setup().get();
        type(login, R.id.phone_number, "13600000001");
        sendCode(login, "13600000001", R.id.login_verification_code);
        click(login, R.id.btn_login);
        until(login::isFinishing);
        assertEquals(AdaminActivity.class.getName(), started(login));
        // The saved token must equal the one in the server's record; the home test later expects
        // home to pass this same token on to the my page.
        assertEquals(Store.text(stored("13600000001"), "token"), PreferencesUtils.getString(app(), "manager_token"));
        // The parentid saved here is the value home forwards as the parentid extra in the home
        // test.
        assertEquals("0", PreferencesUtils.getString(app(), "manager_parentid"));
        assertEquals("王经理", PreferencesUtils.getString(app(), "manager_name"));
    }

    @Test
    public void loginChecksPhoneAndCodeAndRefusesAnApplicant() {
        // The screen checks its inputs in a fixed order: an empty phone on login, a seven-digit
        // phone on the get-code button, a missing code, then a code shorter than four characters.
        // Each step fills in only what the previous message asked for.
        LoginWuLiuActivity login = Robolectric.buildActivity(LoginWuLiuActivity.class).setup().get();
        check(login, R.id.btn_login, app().getString(R.string.mobile_empty));
        type(login, R.id.phone_number, "1390000");
        check(login, R.id.get_verify_code_tv, app().getString(R.string.mobile_format_error));
        type(login, R.id.phone_number, "13600000005");
        check(login, R.id.btn_login, app().getString(R.string.please_input_verify_code));
        type(login, R.id.login_verification_code, "12");
        check(login, R.id.btn_login, app().getString(R.string.code_is_4));
        // With a real code, the server still refuses this phone because its registration is under
        // review, and no token is saved.
        sendCode(login, "13600000005", R.id.login_verification_code);
        check(login, R.id.btn_login, "您的注册申请正在审核中");
        assertEquals("", PreferencesUtils.getString(app(), "manager_token"));
    }

    /** Fills the form of the registration screen but the detail address, photos included. */
    private static RegistraActivity registrationForm(String phone) throws Exception {
        // Leaves the codes and both address fields empty, so each caller sends its own SMS code or
        // tests the checks that come after the photos.
        RegistraActivity register = Robolectric.buildActivity(RegistraActivity.class).setup().get();
        type(register, R.id.edit_name, "钱多多");
        type(register, R.id.edit_idnumber, "33010619900101123X");
        type(register, R.id.edit_phonenumber, phone);
        // Each card slot is clicked, and the picker it opens is answered by pickPhoto with an
        // image named card0, card1 or card2 in slot order.
        int[] slots = {R.id.card_0_sdv, R.id.card_1_sdv, R.id.card_2_sdv};
        for (int i = 0; i < slots.length; i++) {
            click(register, slots[i]);
            pickPhoto(register, "card" + i);
        }
        return register;
    }

    @Test
    public void registerAsAnApplicantInTheCitysTeam() throws Exception {
        // Submits twice: the first attempt goes through the agreement dialog and is stopped by the
        // empty detail address; the second goes straight to the success dialog.
        RegistraActivity register = registrationForm("13955556666");
        sendCode(register, "13955556666", R.id.edit_get_verificacode);
        // The image captcha is the current CodeUtils code in upper case, and the screen accepts it
        // in that form.
        type(register, R.id.edit_image_verificacode, CodeUtils.getInstance().getCode().toUpperCase());
        click(register, R.id.edit_address);
        // Answers the province, city and district wheels; the address field then shows the three
        // names joined with no separator.
        Freight.pickWheels("浙江省", "杭州市", "西湖区");
        assertEquals("浙江省杭州市西湖区", text(register, R.id.edit_address));
        click(register, R.id.btn_registra);
        // The agreement has to be accepted before the detail-address check runs, since its toast
        // only appears after is_agree and yes are clicked.
        dialogShows("我已阅读并同意《物流管理员注册协议》");
        click(dialogView(), R.id.is_agree);
        click(dialogView(), R.id.yes);
        said("请填写详细地址");
        type(register, R.id.edit_address_detail, "文一路5号");
        click(register, R.id.btn_registra);
        dialogShows("提交成功，请等待审核");
        click(dialogView(), R.id.yes);
        assertTrue(register.isFinishing());
        // The new record is saved with the status, parent and area checked below, the area coming
        // from the picked district.
        JsonObject applicant = stored("13955556666");
        assertEquals("3", Store.text(applicant, "status"));
        assertEquals("1", Store.text(applicant, "parentid"));
        assertEquals("330106", Store.text(applicant, "area"));
    }

    @Test
    public void registrationChecksEachFieldInTurn() throws Exception {
        // Each check names only the first field that is missing or wrong, so the test fixes one
        // field at a time and expects the next message.
        RegistraActivity register = Robolectric.buildActivity(RegistraActivity.class).setup().get();
        check(register, R.id.btn_registra, app().getString(R.string.yaozheng_name));
        type(register, R.id.edit_name, "钱多多");
        // A 16-character number and an 18-character one with a letter in 17th place get the same
        // ID error, while the 18-digit value passes on to the phone check.
        type(register, R.id.edit_idnumber, "3301061990010112");
        check(register, R.id.btn_registra, app().getString(R.string.edit_idnumber));
        type(register, R.id.edit_idnumber, "3301061990010112A4");
        check(register, R.id.btn_registra, app().getString(R.string.edit_idnumber));
        type(register, R.id.edit_idnumber, "330106199001011234");
        check(register, R.id.btn_registra, app().getString(R.string.mobile_empty));
        type(register, R.id.edit_phonenumber, "13955556666");
        check(register, R.id.btn_registra, app().getString(R.string.please_input_verify_code));
        sendCode(register, "13955556666", R.id.edit_get_verificacode);
        type(register, R.id.edit_get_verificacode, "12");
        check(register, R.id.btn_registra, app().getString(R.string.code_is_4));
        // "1234" is not the sent code, yet it passes here, because the ID-card photo check comes
        // before any check of the code itself.
        type(register, R.id.edit_get_verificacode, "1234");
        check(register, R.id.btn_registra, app().getString(R.string.upload_id_card_up));
        // A new screen with all three photos gets past the photo check and reaches the
        // image-captcha checks.
        register = registrationForm("13955556666");
        type(register, R.id.edit_get_verificacode, "1234");
        check(register, R.id.btn_registra, "请填写图片验证码");
        type(register, R.id.edit_image_verificacode, "####");
        check(register, R.id.btn_registra, "图片验证码不正确");
        assertNull(stored("13955556666"));
    }

    @Test
    public void homeCountsTheOrdersOpensEachListAndLogsOut() {
        // The seeded manager's totals load asynchronously, so the test waits for the all-orders
        // count before reading the others.
        manager("13600000001");
        AdaminActivity home = Robolectric.buildActivity(AdaminActivity.class).setup().get();
        until(() -> "9".equals(text(home, R.id.allorder_txt)));
        assertEquals("6", text(home, R.id.daifahuo_txt));
        for (int id : new int[]{R.id.yifahuo_txt, R.id.wuliuzhuzhong_txt, R.id.quxiao_txt}) {
            assertEquals("1", text(home, id));
        }
        // Each pair is a row id and the orderType extra its click must put on the
        // OrderListActivity intent, from 0 for all orders to 4 for completed.
        int[][] lists = {{R.id.allorder_rl, 0}, {R.id.daifahuo_rl, 1}, {R.id.yifahuo_rl, 2}, {R.id.quxiao_rl, 3}, {R.id.complete_rl, 4}};
        for (int[] list : lists) {
            click(home, list[0]);
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass
            // through the loop sees the intent from its own click.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(list[1], next.getIntExtra("orderType", -1));
        }
        click(home, R.id.wode_rl);
        Intent mine = shadowOf(home).getNextStartedActivity();
        // Token and parentid are joined into one string, so a single assertion shows both extras
        // when it fails.
        assertEquals(PreferencesUtils.getString(app(), "manager_token") + " 0", mine.getStringExtra("token") + " " + mine.getStringExtra("parentid"));
        // Logging out starts the login screen, empties the saved token and finishes home.
        click(home, R.id.linear_logout);
        assertEquals(LoginWuLiuActivity.class.getName(), started(home));
        assertEquals("", PreferencesUtils.getString(app(), "manager_token"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void anExpiredTokenReturnsToLogin() {
        // Changing the token on the record manager returned makes the token the app saved no
        // longer match. Home then shows the expiry toast, starts login and leaves its counts at
        // "0".
        manager("13600000001").addProperty("token", "logged-in-elsewhere");
        AdaminActivity home = Robolectric.buildActivity(AdaminActivity.class).setup().get();
        said("token过期……token已过期，请重新登录");
        assertEquals(LoginWuLiuActivity.class.getName(), started(home));
        assertEquals("0", text(home, R.id.allorder_txt));
    }

    @Test
    public void myPageUploadsTheAvatarAndOpensItsEntries() throws Exception {
        manager("13600000001");
        // The phone shown comes from the signed-in manager. Picking an avatar uploads it, and the
        // test waits until the returned head_ico is saved to preferences.
        ZmanagerActivity me = Robolectric.buildActivity(ZmanagerActivity.class).setup().get();
        assertEquals("13600000001", text(me, R.id.txt_tel));
        click(me, R.id.iv_icon);
        pickPhoto(me, "avatar");
        until(() -> !PreferencesUtils.getString(app(), "manager_head_ico").isEmpty());
        assertEquals(Store.text(stored("13600000001"), "head_ico"), PreferencesUtils.getString(app(), "manager_head_ico"));
        // Each pair is a row id and the screen class its click must start; started(me) gives the
        // class name of the screen most recently started.
        Object[][] entries = {{R.id.zrl_geren, PersonalActivity.class}, {R.id.zrl_guanli, MyTeamActivity.class},
                {R.id.zrl_renwu, AssignmentTaskActivity.class}, {R.id.zrl_xieyi, AdminAgreementActivity.class},
                {R.id.zrl_aboutus, AboutAsActivity.class}, {R.id.check_ll, CheckgoodsActivity.class}};
        for (Object[] entry : entries) {
            click(me, (int) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), started(me));
        }
        // The agreement and about screens are built separately to check their content: the
        // agreement WebView loads ADMIN_PROTOCOL, and the about screen fills its public-account
        // name and phone from the server.
        AdminAgreementActivity agreement = Robolectric.buildActivity(AdminAgreementActivity.class).setup().get();
        assertEquals(AdminAgreementActivity.ADMIN_PROTOCOL, shadowOf((WebView) agreement.findViewById(R.id.wv)).getLastLoadedUrl());
        AboutAsActivity about = Robolectric.buildActivity(AboutAsActivity.class).setup().get();
        until(() -> "华通物流".equals(text(about, R.id.tv_wechatpublic)));
        assertEquals("400-800-1234", text(about, R.id.tv_phone_number));
    }

    @Test
    public void aTeamMembersPageHasNoTeamOrAssignment() {
        // This phone is a team member, the same record the team test removes from the first
        // manager's list, and its my page hides both the team and the assignment rows.
        manager("13600000002");
        ZmanagerActivity me = Robolectric.buildActivity(ZmanagerActivity.class).setup().get();
        assertEquals(View.GONE, me.findViewById(R.id.zrl_guanli).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.zrl_renwu).getVisibility());
    }

    @Test
    public void profileShowsTheManagerAndChangesSexOnlyWhenPicked() {
        manager("13600000001");
        PersonalActivity profile = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        until(() -> "王经理".equals(text(profile, R.id.name_tv)));
        Freight.settle();
        assertEquals("男", text(profile, R.id.sex_tv));
        assertEquals("杭州市西湖区文三路88号华通物流杭州站", text(profile, R.id.address_tv));
        // The screen shows the server's sex without saving it; only picking a value writes the
        // preference, here "2", and sends it to the server record.
        assertEquals("", PreferencesUtils.getString(app(), "manager_sex"));
        click(profile, R.id.sex_women);
        until(() -> "2".equals(PreferencesUtils.getString(app(), "manager_sex")));
        assertEquals("女", text(profile, R.id.sex_tv));
        assertEquals("2", Store.text(stored("13600000001"), "sex"));
    }

    /** The team list's row (roots_item) that shows text, laid out. */
    private static View teamRow(Activity team, String text) {
        // Lays out the decor view so the list rows exist, finds the view showing the text and
        // climbs parents until it reaches the row root, whose click and delete icon the team test
        // uses.
        View view = Freight.text(Freight.layout(team.getWindow().getDecorView()), text);
        while (view.getId() != R.id.roots_item) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void teamApprovesAnApplicantRemovesAMemberAndOpensAMembersOrders() {
        manager("13600000001");
        MyTeamActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        View root = team.getWindow().getDecorView();
        shows(root, "陈晓");
        teamRow(team, "陈晓").performClick();
        dialogShows(app().getString(R.string.access_this_manager));
        tap(dialogView(), "确定");
        until(() -> "1".equals(Store.text(stored("13600000005"), "status")));
        teamRow(team, "陈小二").findViewById(R.id.delete_iv).performClick();
        dialogShows(app().getString(R.string.delete_this_manager));
        tap(dialogView(), "确定");
        until(() -> stored("13600000002") == null && Freight.text(Freight.layout(root), "陈小二") == null);
        // Once approved, the same row opens that member's order list with a GroupModel extra
        // instead of the approval dialog.
        teamRow(team, "陈晓").performClick();
        Intent orders = shadowOf(team).getNextStartedActivity();
        assertEquals(TeamNumberOrderListActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals("陈晓", ((GroupModel) orders.getParcelableExtra("groupModel")).getName());
    }

    @Test
    public void scanningAWaybillHandsItOverAndTheHomeCountsFollow() throws Exception {
        // The handover button starts the scanner for a result, and the scanner is built from that
        // intent so its title reads as the handover screen.
        manager("13600000001");
        AdaminActivity home = Robolectric.buildActivity(AdaminActivity.class).setup().get();
        until(() -> "9".equals(text(home, R.id.allorder_txt)));
        click(home, R.id.uljj_rl);
        Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        assertEquals("物流交接", text(scanner, R.id.title_tv));
        // surface and showCode feed the scanner a decoded waybill number, as if a camera had read
        // it.
        Logistics.surface(scanner);
        Logistics.showCode("202612090009");
        dialogShows("交接成功！");
        // Home's counts rise while the success dialog is still open: all orders from 9 to 10 and
        // shipped from 1 to 2.
        until(() -> "10".equals(text(home, R.id.allorder_txt)) && "2".equals(text(home, R.id.yifahuo_txt)));
        dialog().dismiss();
        // Dismissing the dialog and then idling the looper is what finishes the scanner.
        ShadowLooper.idleMainLooper();
        assertTrue(scanner.isFinishing());
        // After the handover, the stored order has wid "1" and status "3".
        JsonObject order = StubServer.store.find("orders", "order_no", "202612090009");
        assertEquals("1", Store.text(order, "wid"));
        assertEquals("3", Store.text(order, "status"));
    }

    @Test
    public void typingAWaybillNumberHandsItOverOrFails() {
        // Entering the number by hand opens IntoOrderNumberActivity for a result; an empty number
        // is refused with a toast.
        manager("13600000001");
        MipcaActivityCapture scanner = Robolectric.buildActivity(MipcaActivityCapture.class).setup().get();
        click(scanner, R.id.iv_shou);
        Intent typing = shadowOf(scanner).getNextStartedActivityForResult().intent;
        IntoOrderNumberActivity into = Robolectric.buildActivity(IntoOrderNumberActivity.class, typing).setup().get();
        check(into, R.id.btn_queren, app().getString(R.string.ordernumber));
        // An unknown number shows the failure dialog, and dismissing it finishes both the entry
        // screen and the scanner.
        type(into, R.id.edit_ordernumber, "WL404");
        click(into, R.id.btn_queren);
        dialogShows("交接失败！");
        dialog().dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(into.isFinishing());
        assertTrue(scanner.isFinishing());
        // A second entry screen built from the same intent hands over a real order, which sets the
        // order's wid.
        IntoOrderNumberActivity again = Robolectric.buildActivity(IntoOrderNumberActivity.class, typing).setup().get();
        type(again, R.id.edit_ordernumber, "202612090009");
        click(again, R.id.btn_queren);
        dialogShows("交接成功！");
        assertEquals("1", Store.text(StubServer.store.find("orders", "order_no", "202612090009"), "wid"));
    }
}
