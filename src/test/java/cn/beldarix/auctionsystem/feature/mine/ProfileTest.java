/*
 * Drives the profile, settings and contact screens against the stub server. It checks both what
 * each screen shows and what it changes in the stored user record, the stored login object and the
 * app's current user. stored() reads one field of user 1 from the store. online() connects the
 * chat client with the test user's token and waits for CONNECTED; the logout and chat tests call
 * it first. Edit dialogs are reached through popup(), and the avatar through an image picker whose
 * outcome is handed back to the profile screen.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.feature.home.H5Activity;
import cn.beldarix.auctionsystem.rx.RxBus;
import cn.beldarix.auctionsystem.rx.RxEvent;
import cn.beldarix.auctionsystem.utils.RongIMConnectUtils;
import evvolin.com.R;
import io.rong.imkit.ConversationActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.Cloud;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import rx.Subscription;
import stubserver.Auth;
import stubserver.Sms;

import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.next;
import static evvolin.com.testing.Drive.popup;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;

/** My profile (MyInfoAct), settings (SettingsAct) and contacting the service (ContactUsAct). */
@RunWith(AppTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    private static String stored(String field) {
        // A missing field makes getAsString fail with an exception instead of returning null.
        return store.find("users", "id", "1").get(field).getAsString();
    }

    private static void online() {
        RongIMConnectUtils.getInstance().connect(Cloud.getToken("user1"));
        // The test waits for CONNECTED before opening any screen, so the logout and chat checks
        // start from a live connection.
        until(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
    }

    @Test
    public void editNamePhonePasswordAndAvatar() throws Exception {
        loginAs("zhangsan");
        MyInfoAct act = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        assertEquals("zhangsan", text(act, R.id.tv_name));

        click(act, R.id.tv_change_name);
        // A name of only spaces is refused. A valid name with surrounding spaces is saved trimmed,
        // as both the screen and the stored name show.
        type(popup(), R.id.et_name, "  ");
        click(popup(), R.id.tv_save);
        toast("请输入正确的用户名");
        type(popup(), R.id.et_name, " zhangsan2 ");
        click(popup(), R.id.tv_save);
        toast("修改用户名成功");
        assertEquals("zhangsan2", text(act, R.id.tv_name));
        assertEquals("zhangsan2", stored("name"));

        click(act, R.id.tv_change_phone);
        View phone = popup();
        type(phone, R.id.et_phone_new, "13900000009");
        click(phone, R.id.tv_send_code);
        // The code is taken from the stub's messages for the new number, so the send must reach
        // the server before the code is typed.
        until(() -> Sms.last("13900000009") != null);
        type(phone, R.id.et_code, Sms.last("13900000009"));
        click(phone, R.id.tv_save);
        toast("手机号修改成功");
        assertEquals("13900000009", stored("phone"));
        // The new phone is written into the stored login object as well as into the server record.
        assertEquals("13900000009", new SP(act).getObject("login", UserBean.class).getPhone());

        click(act, R.id.tv_change_pwd);
        View pwd = popup();
        type(pwd, R.id.et_pwd, "123456");
        type(pwd, R.id.et_pwd_new, "abcdef");
        type(pwd, R.id.et_pwd_new_again, "abcdef");
        click(pwd, R.id.tv_save);
        toast("密码修改成功");
        // The server keeps the password as the Auth.md5 hash of the new value.
        assertEquals(Auth.md5("abcdef"), stored("pwd"));

        // An 8x8 PNG is written into the public pictures folder, so the picker has an image to
        // list at position 0.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(act, R.id.tv_change_tx);
        ImageGridActivity picker = next(act, ImageGridActivity.class);
        shadowOf((ListView) picker.findViewById(android.R.id.list)).performItemClick(0);
        click(picker, android.R.id.button1);
        Screens.result(act, picker);
        toast("头像修改成功");
        // The uploaded avatar's path contains "/uploads/" on the server and is copied unchanged
        // into the stored login.
        assertTrue(stored("head_ico").contains("/uploads/"));
        assertEquals(stored("head_ico"), new SP(act).getObject("login", UserBean.class).getHead_ico());
    }

    @Test
    public void profileChangesTheServerRefusesOrTheScreenChecks() {
        loginAs("zhangsan");
        MyInfoAct act = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        click(act, R.id.tv_change_phone);
        // A ten-digit number is refused before any code is sent. An 11-digit number with a
        // three-digit code fails the length check, and a four-digit code that was never sent is
        // refused.
        type(popup(), R.id.et_phone_new, "1390000000");
        click(popup(), R.id.tv_send_code);
        toast("请输入11位正确的手机号");
        type(popup(), R.id.et_phone_new, "13800000002");
        type(popup(), R.id.et_code, "123");
        click(popup(), R.id.tv_save);
        toast("请输入4位正确的验证码");
        type(popup(), R.id.et_code, "1234");
        click(popup(), R.id.tv_save);
        toast("验证码错误");

        click(act, R.id.tv_change_pwd);
        // A five-character old password fails the length check before the new fields are looked
        // at.
        type(popup(), R.id.et_pwd, "12345");
        click(popup(), R.id.tv_save);
        toast("密码长度必须大于6位");
        type(popup(), R.id.et_pwd, "654321");
        type(popup(), R.id.et_pwd_new, "abcdef");
        type(popup(), R.id.et_pwd_new_again, "abcdeg");
        click(popup(), R.id.tv_save);
        toast("两次密码输入不一致");
        type(popup(), R.id.et_pwd_new_again, "abcdef");
        click(popup(), R.id.tv_save);
        // The wrong old password is reported only after the new fields match, and the stored hash
        // stays that of the original password.
        toast("原密码错误");
        assertEquals(Auth.md5("123456"), stored("pwd"));
    }

    @Test
    public void settingsClearTheCacheOpenTheTermsAndLogOut() throws Exception {
        loginAs("zhangsan");
        online();
        // Glide keeps the disk cache of the app it first served (an earlier test's): it starts afresh for this one.
        org.robolectric.util.ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // The static disk-cache wrapper is also set to null, so the cache directory is looked up
        // afresh for this application.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class, "wrapper", null);
        File cache = Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "cached.0"))) {
            // 2048 zero bytes make the settings screen report exactly 2KB of cache.
            out.write(new byte[2048]);
        }
        SettingsAct act = Robolectric.buildActivity(SettingsAct.class).setup().get();
        assertEquals("2KB", text(act, R.id.tv_huancun));
        click(act, R.id.rl_huancun);
        toast("已清除全部缓存");
        // The label drops to zero at once, while the file may be deleted later, so the test then
        // waits for the file to go.
        assertEquals("0.0Byte", text(act, R.id.tv_huancun));
        until(() -> !new File(cache, "cached.0").exists());

        click(act, R.id.rl_tiaokuan);
        Intent terms = shadowOf(act).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), terms.getComponent().getClassName());
        // The terms page is chosen by the "fwxy" key passed to the web screen.
        assertEquals("fwxy", terms.getStringExtra("h5_key"));

        List<RxEvent> events = new ArrayList<>();
        // The subscription is made before the logout click, so it records the events that logout
        // posts on the bus.
        Subscription bus = RxBus.toObservable().subscribe(e -> events.add((RxEvent) e));
        int toasts = ShadowToast.shownToastCount();
        click(act, R.id.tv_logout);
        toast("退出登录成功");
        until(act::isFinishing);
        bus.unsubscribe();
        // Logout shows exactly one toast, counted from the total taken just before the click.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(ConnectionStatus.DISCONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        // Logout leaves an empty token and a null name in the app's user. It also removes the
        // stored login and empties the server token, and its first bus event has action 0 and no
        // object.
        assertEquals("", App.getInstance().getUserBean().getToken());
        assertNull(App.getInstance().getUserBean().getName());
        assertNull(new SP(act).getObject("login", UserBean.class));
        assertEquals(0, events.get(0).getAction());
        assertNull(events.get(0).obj);
        assertEquals("", stored("token"));
        SettingsAct reopened = Robolectric.buildActivity(SettingsAct.class).setup().get();
        // A settings screen opened after logout hides the logout button but keeps its space.
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void contactChatsWithTheServiceAccountOrCallsItsNumber() {
        loginAs("zhangsan");
        online();
        ContactUsAct act = Robolectric.buildActivity(ContactUsAct.class).setup().get();
        click(act, R.id.tv_zixun);
        ConversationActivity chat = next(act, ConversationActivity.class);
        // The chat targets the service account through the "jjxc" targetId in the intent's data.
        assertEquals("jjxc", chat.getIntent().getData().getQueryParameter("targetId"));
        Screens.all(chat, EditText.class).get(0).setText("你好，请问保证金何时退还？");
        Screens.tap(chat, "发送");
        // Sending once leaves exactly one message for that account in takeInbox.
        assertEquals(1, Cloud.takeInbox("jjxc").size());

        click(act, R.id.tv_lianxi);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_yes).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        // The test answers the permission request itself with a denial, which must produce the
        // toast.
        act.onRequestPermissionsResult(0, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        toast("您没有打开拨号权限，请您打开权限或手动拨号");
        // Once the permission is granted to the application, confirming the dialog starts the call
        // with ACTION_CALL at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(act, R.id.tv_lianxi);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yes).performClick();
        Intent call = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getData().toString());
        // The dialog is no longer showing after the confirm click.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // When the current user's name equals the service id, asking for a chat is refused with a
        // toast instead of opening one.
        App.getInstance().getUserBean().setName("jjxc");
        click(act, R.id.tv_zixun);
        toast("您当前就是客服");
    }
}
