/*
 * Drives the account screens through Robolectric against the stub server: the two-page login
 * screen, registration and password reset, reading the SMS codes the stub recorded through
 * Sms.last. Each test checks what the user sees as toasts, whether a screen finished, and what
 * ended up in App's user bean and the SP store. The login helpers build a fresh LoginAct for every
 * login and keep it in a field, so one test can log in several times in a row, as the register and
 * reset tests do to prove the new credentials work.
 */
package cn.beldarix.auctionsystem.feature.user;

import android.view.View;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import evvolin.com.R;
import stubserver.Sms;

import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The auction account jobs: log in by code or password, register, reset the password. */
@RunWith(AppTestRunner.class)
public class AccountTest {

    private static final String SEEDED_PHONE = "13800000001";

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    /**
     * Last LoginAct built by openLogin; each call replaces it, so page() and login.get() always
     * refer to the newest login screen.
     */
    private ActivityController<LoginAct> login;

    private View page(int position) {
        LoginAct act = login.get();
        android.support.v4.view.ViewPager pager = act.findViewById(R.id.vp_content);
        // Switches without animation and then idles the looper so the pager has attached the page
        // before its children are searched.
        pager.setCurrentItem(position, false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The pager's child order need not match page positions, so the page is recognised by a
        // field only it has: the code field on page 0, the password field on page 1; the phone
        // field is on both and could not tell them apart.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.findViewById(position == 0 ? R.id.et_code : R.id.et_password) != null) {
                return child;
            }
        }
        throw new AssertionError("page " + position + " not shown");
    }

    private View openLogin(int position) {
        login = Robolectric.buildActivity(LoginAct.class).setup();
        return page(position);
    }

    private void loginByCode(String phone) {
        View phonePage = openLogin(0);
        type(phonePage, R.id.et_phone, phone);
        click(phonePage, R.id.tv_send_yzm);
        // Waiting for the success toast before reading Sms.last means the code has been sent by
        // the time it is read.
        toast("发送成功");
        type(phonePage, R.id.et_code, Sms.last(phone));
        click(phonePage, R.id.tv_login);
    }

    /**
     * identityBox is the id of the identity checkbox to tick, such as cb_2; the password page
     * refuses to log in without one.
     */
    private void loginByPassword(String name, String password, int identityBox) {
        View pwdPage = openLogin(1);
        type(pwdPage, R.id.et_phone, name);
        type(pwdPage, R.id.et_password, password);
        click(pwdPage, identityBox);
        click(pwdPage, R.id.tv_login);
    }

    @Test
    public void logInWithSmsCode() {
        loginByCode(SEEDED_PHONE);
        toast("登录成功");
        assertTrue(login.get().isFinishing());
        UserBean user = App.getInstance().getUserBean();
        assertEquals("zhangsan", user.getName());
        assertFalse(user.getToken().isEmpty());
        // The token must also be persisted under the "login" key of SP, not only held in memory.
        assertEquals(user.getToken(), new SP(App.getInstance()).getObject("login", UserBean.class).getToken());
    }

    @Test
    public void phoneLoginChecksItsFieldsAndShowsTheServersRefusal() {
        View phonePage = openLogin(0);
        // Client-side checks come first: a seven-digit phone is refused when sending, and a
        // two-digit code when logging in, each with its own toast.
        type(phonePage, R.id.et_phone, "1380000");
        click(phonePage, R.id.tv_send_yzm);
        toast("请输入11位手机号");
        type(phonePage, R.id.et_phone, SEEDED_PHONE);
        type(phonePage, R.id.et_code, "12");
        click(phonePage, R.id.tv_login);
        toast("请输入4位有效的验证码");
        click(phonePage, R.id.tv_send_yzm);
        toast("发送成功");
        // Picks four digits that differ from the code really sent: if the sent code is 0000 it
        // types 1111, otherwise 0000, so the server must answer with its wrong-code refusal.
        String wrong = Sms.last(SEEDED_PHONE).equals("0000") ? "1111" : "0000";
        type(phonePage, R.id.et_code, wrong);
        click(phonePage, R.id.tv_login);
        toast("验证码错误");
        assertEquals("", App.getInstance().getUserBean().getToken());
    }

    @Test
    public void logInWithPasswordAndIdentity() {
        View pwdPage = openLogin(1);
        type(pwdPage, R.id.et_phone, "zhangsan");
        // A five-character password is refused first, then a valid one without an identity, and
        // only the third tap logs in.
        type(pwdPage, R.id.et_password, "12345");
        click(pwdPage, R.id.tv_login);
        toast("密码必须大于6位");
        type(pwdPage, R.id.et_password, "123456");
        click(pwdPage, R.id.tv_login);
        toast("请选择身份");
        click(pwdPage, R.id.cb_0);
        click(pwdPage, R.id.cb_2);
        // Ticking cb_2 after cb_0 must untick cb_0, so the identity boxes act as a single choice.
        assertFalse(((CheckBox) pwdPage.findViewById(R.id.cb_0)).isChecked());
        click(pwdPage, R.id.tv_login);
        toast("登录成功");
        assertEquals("zhangsan", App.getInstance().getUserBean().getName());
    }

    @Test
    public void registerThenLogInByPasswordAndByCode() {
        ActivityController<RegisterAct> register = Robolectric.buildActivity(RegisterAct.class).setup();
        RegisterAct act = register.get();
        String phone = "13900000002";
        type(act, R.id.et_username, "lisi");
        type(act, R.id.et_password, "abcdef");
        // The mismatched confirmation is caught before any code is sent; only after fixing it is
        // the code requested and registration submitted.
        type(act, R.id.et_pwd_again, "abcdeg");
        type(act, R.id.et_phone, phone);
        click(act, R.id.tv_register);
        toast("两次密码输入不一致，请检查");
        type(act, R.id.et_pwd_again, "abcdef");
        click(act, R.id.tv_send_yzm);
        toast("发送验证码成功");
        type(act, R.id.et_code, Sms.last(phone));
        click(act, R.id.tv_register);
        toast("注册成功");
        assertTrue(act.isFinishing());

        // The new account must work both ways: by password, with its stored phone matching the
        // registered one, and by SMS code to that phone.
        loginByPassword("lisi", "abcdef", R.id.cb_2);
        toast("登录成功");
        assertEquals(phone, App.getInstance().getUserBean().getPhone());
        loginByCode(phone);
        toast("登录成功");
    }

    @Test
    public void resetPasswordThenOnlyTheNewOneLogsIn() {
        FindPwdAct act = Robolectric.buildActivity(FindPwdAct.class).setup().get();
        type(act, R.id.et_phone, SEEDED_PHONE);
        click(act, R.id.tv_sendYZM);
        toast("验证码发送成功");
        type(act, R.id.et_yzm, Sms.last(SEEDED_PHONE));
        type(act, R.id.et_pwd, "newpass1");
        type(act, R.id.et_pwd2, "newpass1");
        click(act, R.id.tv_submit);
        toast("密码修改成功，请登录");
        assertTrue(act.isFinishing());

        loginByPassword("zhangsan", "123456", R.id.cb_2);
        toast("密码错误");
        // Token the app holds after the refused attempt; the successful login with the new
        // password must replace it with a different one.
        String before = App.getInstance().getUserBean().getToken();
        loginByPassword("zhangsan", "newpass1", R.id.cb_2);
        toast("登录成功");
        assertNotEquals(before, App.getInstance().getUserBean().getToken());
    }
}
