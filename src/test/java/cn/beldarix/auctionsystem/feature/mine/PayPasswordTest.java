/*
 * Drives the pay-password settings screen and the two screens it starts, with a logged-in user
 * against the stub server. It covers setting a first password, resetting it with the old one, and
 * recovering through an SMS code before setting a new one. openSetOrReset() builds the settings
 * screen, checks the label that shows its mode and returns the screen its row starts. enter()
 * fills both new-password fields and confirms. accepts() checks that the MD5 of the password
 * matches in three places: the app's current user, the stored login object, and the user returned
 * by a fresh login.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.view.View;

import com.evvolin.findCarAndGoods.utils.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import evvolin.com.R;
import stubserver.Sms;

import static cn.beldarix.auctionsystem.feature.mine.Screens.tap;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.next;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.store;

/**
 * The pay password (ZhifushezhiAct, ShezhizhifumimaAct, WangjizhifumimaAct): set, reset with the old one, recover
 * with an SMS code. The user then carries the new one as ShuRuMiMa checks it: MD5(entered) == UserBean.paypasswd.
 */
@RunWith(AppTestRunner.class)
public class PayPasswordTest {

    private ZhifushezhiAct settings;

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
        loginAs("zhangsan");
    }

    private ShezhizhifumimaAct openSetOrReset(String label) {
        settings = Robolectric.buildActivity(ZhifushezhiAct.class).setup().get();
        // The expected label depends on whether the current user already has a pay password; a
        // mismatch fails before anything is clicked.
        assertEquals(label, text(settings, R.id.tv_zfmm));
        click(settings, R.id.shezhizhifumima_layout);
        return next(settings, ShezhizhifumimaAct.class);
    }

    private static void enter(ShezhizhifumimaAct act, String password, String again) {
        type(act, R.id.et_password, password);
        type(act, R.id.et_password2, again);
        tap(act, "确定");
    }

    /** The pay password the app, its stored login and, after a new login, the server give the user: what ShuRuMiMa accepts. */
    private static void accepts(String password) {
        // Checking all three places catches a change that was saved on the server but not in the
        // app or the stored login, or the reverse.
        assertEquals(MD5.md5(password), App.getInstance().getUserBean().getPaypasswd());
        assertEquals(MD5.md5(password), new SP(App.getInstance()).getObject("login", UserBean.class).getPaypasswd());
        assertEquals(MD5.md5(password), loginAs("zhangsan").getPaypasswd());
    }

    @Test
    public void setThenResetWithTheOldOne() {
        // An empty stored paypasswd followed by a new login gives the app a user without a pay
        // password. The screen therefore opens in set mode, without the old-password field.
        store.find("users", "id", "1").addProperty("paypasswd", "");
        loginAs("zhangsan");
        ShezhizhifumimaAct set = openSetOrReset("设置支付密码");
        assertEquals(View.GONE, set.findViewById(R.id.ll_old_password).getVisibility());
        // Checks in order: a mismatch is reported first, then a five-digit pair fails the length
        // rule, and only a matching six-digit pair succeeds and finishes the screen.
        enter(set, "123456", "123465");
        toast("两次密码输入不一致");
        enter(set, "12345", "12345");
        toast("支付密码为6位数字");
        enter(set, "123456", "123456");
        toast("设置成功");
        assertTrue(set.isFinishing());
        accepts("123456");

        // With a pay password now stored, the same row opens the screen in reset mode, with the
        // old-password field shown.
        ShezhizhifumimaAct reset = openSetOrReset("重置支付密码");
        assertEquals("重置支付密码", text(reset, R.id.title_text));
        // A wrong old password is refused even though both new fields match. The correct one is
        // then typed over it on the same screen.
        type(reset, R.id.et_old_password, "111111");
        enter(reset, "654321", "654321");
        toast("原支付密码错误");
        type(reset, R.id.et_old_password, "123456");
        enter(reset, "654321", "654321");
        toast("重置成功");
        accepts("654321");
    }

    @Test
    public void recoverWithAnSmsCodeThenSetANewOne() {
        settings = Robolectric.buildActivity(ZhifushezhiAct.class).setup().get();
        click(settings, R.id.wangjizhifumima_layout);
        WangjizhifumimaAct forgot = next(settings, WangjizhifumimaAct.class);
        until(() -> "138****0001".equals(text(forgot, R.id.tv_phone)));
        // A code typed before any code has been sent is refused.
        type(forgot, R.id.et_code, "0000");
        tap(forgot, "下一步");
        toast("验证码错误");
        click(forgot, R.id.tv_yzm);
        // until() waits for the stub to hold a message for the account's number, and that message
        // is typed back as the code.
        until(() -> Sms.last("13800000001") != null);
        type(forgot, R.id.et_code, Sms.last("13800000001"));
        tap(forgot, "下一步");
        until(forgot::isFinishing);
        // After recovery, the stored login has a null pay password rather than the old hash.
        assertNull(new SP(forgot).getObject("login", UserBean.class).getPaypasswd());

        // The recovery screen finishes and starts the set screen, which the test takes from it.
        ShezhizhifumimaAct set = next(forgot, ShezhizhifumimaAct.class);
        assertEquals("设置支付密码", text(set, R.id.title_text));
        enter(set, "112233", "112233");
        toast("设置成功");
        accepts("112233");
    }
}
