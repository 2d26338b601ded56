/*
 * Drives the tabbed main screen in Robolectric: tab switching that hides and shows fragments, the
 * home page's server content and links, the message centre's login gate and unread mark, and the
 * favourites tab's lists. Every test starts signed out, because setUp clears the saved login and
 * installs an empty UserBean. Each test then calls open() to build MainActivity into the main
 * field that the helpers read. Fragments are looked up by their class-name tag, and signing in
 * goes through the mine tab and LoginAct as a user would. Favourites checks compare the list
 * adapters with the stub server's store after paging, refreshing and cancelling.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.feature.MainActivity;
import cn.beldarix.auctionsystem.feature.favorite.FavoriteFragment;
import cn.beldarix.auctionsystem.feature.mine.ContactUsAct;
import cn.beldarix.auctionsystem.feature.mine.MineFragment;
import cn.beldarix.auctionsystem.feature.mine.SettingsAct;
import cn.beldarix.auctionsystem.feature.user.LoginAct;
import cn.beldarix.auctionsystem.utils.RongIMConnectUtils;
import evvolin.com.R;
import evvolin.com.testing.AppTestRunner;
import evvolin.com.testing.Drive;
import io.rong.imkit.ConversationListActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.Cloud;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation.ConversationType;

import static cn.beldarix.auctionsystem.feature.home.Halls.column;
import static cn.beldarix.auctionsystem.feature.home.Halls.opened;
import static cn.beldarix.auctionsystem.feature.home.Halls.row;
import static cn.beldarix.auctionsystem.feature.home.Halls.rows;
import static cn.beldarix.auctionsystem.feature.home.Halls.withText;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.next;
import static evvolin.com.testing.Drive.passwordLogin;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;

/** The auction tab shell (MainActivity): tabs, the home page, the message centre and the favourites. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

    /**
     * Kept so a test can pause and resume the activity, after which screen state such as the
     * unread mark is checked again.
     */
    private ActivityController<MainActivity> controller;
    /**
     * Set by open(); tab(), favourites() and signIn() all read it, so open() must run first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        Drive.server();
        // Clears the saved "login" preferences and puts an empty UserBean into the App, so each
        // test begins signed out whatever the previous test did.
        new SP(App.getInstance()).clear("login");
        App.getInstance().setUserBean(new UserBean());
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private Fragment tab(Class<? extends Fragment> kind) {
        // Returns null for a tab that has no fragment under its class name yet; tests that read a
        // tab click it first.
        return main.getSupportFragmentManager().findFragmentByTag(kind.getName());
    }

    /** The favourites tab, opened; its lists are the auction lots' (pmh) and the items' (tttb). */
    private View favourites() {
        // Clicking the tab makes the fragment visible before its view is read; signed out, this
        // gives the 请先登录 toast the tests expect.
        click(main, R.id.rb_favorite);
        return tab(FavoriteFragment.class).getView();
    }

    /** Signs in through 我的 → 登录/注册, as a user does, and goes back to 收藏. */
    private void signIn(String name) {
        click(main, R.id.rb_mine);
        click(tab(MineFragment.class).getView(), R.id.ll_login);
        // passwordLogin fills the LoginAct that the mine tab started; the test then returns to 收藏,
        // where the lists are expected to load for that user.
        passwordLogin(next(main, LoginAct.class), name);
        click(main, R.id.rb_favorite);
    }

    private static SmartRefreshLayout refresh(ListView list) {
        // Each list sits directly in a SmartRefreshLayout; if the layout wrapped it differently,
        // this cast would throw ClassCastException.
        return (SmartRefreshLayout) list.getParent();
    }

    @Test
    public void tabsShowTheirFragmentsAgainAndTheSearchFieldOpensSearch() {
        open();
        Fragment home = tab(HomeFragment.class);
        assertTrue(home.isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        click(main, R.id.rb_favorite);
        assertTrue(home.isHidden());
        assertTrue(tab(FavoriteFragment.class).isVisible());
        click(main, R.id.rb_mine);
        assertTrue(tab(FavoriteFragment.class).isHidden());
        assertTrue(tab(MineFragment.class).isVisible());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_mine)).isChecked());
        click(main, R.id.rb_home);
        // Switching back reuses the same HomeFragment instance rather than creating a new one,
        // which assertSame checks.
        assertSame(home, tab(HomeFragment.class));
        assertTrue(home.isVisible() && tab(MineFragment.class).isHidden());

        ((ViewGroup) main.findViewById(R.id.ll_title_bar)).getChildAt(0).performClick();
        // The search field is the first child of the title bar; clicking it starts SearchAct.
        opened(main, SearchAct.class);
    }

    @Test
    public void theHomePageShowsTheServersContentAndOpensItsScreens() {
        open();
        ViewGroup recommended = (ViewGroup) ((ViewGroup) main.findViewById(R.id.lv_tuijian)).getChildAt(0);
        // The recommended list fills asynchronously; four rows are expected, joined with commas
        // for one comparison.
        until(() -> recommended.getChildCount() == 4);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            names.append(text(recommended.getChildAt(i), R.id.tv_tuijian)).append(i < 3 ? "," : "");
        }
        assertEquals("春季书画直播专场,线上书画精品专场,瓷器杂项直播专场,秋季铜器现场拍卖会", names.toString());
        recommended.getChildAt(1).performClick();
        PmhDetailAct hall = next(main, PmhDetailAct.class);
        until(() -> "线上书画精品专场".equals(text(hall, R.id.tv_pmh_name)));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        // The first banner page opens the hall with auc_id "1" as a String extra.
        banner.getChildAt(0).performClick();
        assertEquals("1", opened(main, PmhDetailAct.class).getStringExtra("auc_id"));

        click(main, R.id.iv_pmh);
        opened(main, PmhAct.class);
        click(main, R.id.iv_tttb);
        opened(main, TttbAct.class);
        click(main, R.id.ll_contact);
        opened(main, ContactUsAct.class);

        // Scrolled past half the banner, the title bar takes the full colour.
        main.findViewById(R.id.scroll_content).scrollTo(0, 2000);
        // Runs the scroll listener's pending work on the main looper before the title bar colour
        // is read.
        ShadowLooper.idleMainLooper();
        assertEquals(0xFF58C0D5, ((ColorDrawable) main.findViewById(R.id.ll_title_bar).getBackground()).getColor());
    }

    @Test
    public void theMessageCentreAsksForALoginThenOpensTheConversationsAndShowsUnreadMessages() {
        open();
        click(main, R.id.msg_center);
        toast("请先登录");
        // Signed out, the message centre only shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Logged in, the app's IM plumbing connects (its seeded token is refused and fetched anew).
        RongIMConnectUtils.getInstance().connect(loginAs("zhangsan").getRong_token());
        // The connect call gets the rong token of the user loginAs returns; the test waits here
        // until the IM client reports CONNECTED.
        until(() -> RongIM.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED);
        assertEquals(View.GONE, main.findViewById(R.id.center_point).getVisibility());
        // A private message from "jjxc" to "user1" is published; the dot is checked only after a
        // pause and resume of the activity.
        Cloud.publish(ConversationType.PRIVATE, "jjxc", "user1", "RC:TxtMsg", "{\"content\":\"您的拍品已发货\"}");
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.center_point).getVisibility());

        click(main, R.id.msg_center);
        opened(main, ConversationListActivity.class);
    }

    @Test
    public void favouritesFollowTheUserSignedInPageRefreshOpenTheirGoodsAndAreCancelled() {
        open();
        View fav = favourites();
        // Opening the tab signed out gives the login toast; signing in then loads wangwu's
        // favourites, two lots first.
        toast("请先登录");
        signIn("wangwu");
        ListView lots = fav.findViewById(R.id.listview_pmh);
        rows(lots, 2);
        assertEquals("成交,待拍", column(lots, R.id.tv_daipai_pmh));
        assertEquals("50000 CNY", text(row(lots, 0), R.id.tv_qpj_pmh));

        // Back on the lots after the items: nothing is loaded again; then the next page, the end, a refresh.
        click(fav, R.id.tv_tttb);
        ListView items = fav.findViewById(R.id.listview_tttb);
        rows(items, 2);
        click(fav, R.id.tv_pmh);
        // Returning to the lots tab leaves the adapter at two rows, showing no reload happened.
        assertEquals(2, lots.getAdapter().getCount());
        // autoLoadmore returns true when it starts a load: the first brings a third lot, the
        // second is accepted too, and once the end is known it returns false, which until() waits
        // for.
        assertTrue(refresh(lots).autoLoadmore());
        rows(lots, 3);
        assertEquals("成交,待拍,在拍", column(lots, R.id.tv_daipai_pmh));
        assertTrue(refresh(lots).autoLoadmore());
        until(() -> !refresh(lots).autoLoadmore());
        // A refresh drops the extra page and goes back to the first two rows.
        refresh(lots).autoRefresh();
        rows(lots, 2);

        row(lots, 1).performClick();
        // Row 1 opens PaipinDetailAct with id "41"; row 0 is the lot with goods_id 51, and
        // cancelling it leaves 青铜香炉 alone and deletes the store row.
        assertEquals("41", opened(main, PaipinDetailAct.class).getStringExtra("id"));
        click(row(lots, 0), R.id.quxiaosc_text_pmh);
        rows(lots, 1);
        assertEquals("青铜香炉", text(row(lots, 0), R.id.tv_name_pmh));
        assertTrue(store.where("favorites", f -> "51".equals(f.get("goods_id").getAsString())).isEmpty());

        click(fav, R.id.tv_tttb);
        // The items' price labels differ by state: the first row shows 落槌价, the second 当前价.
        assertEquals("落槌价,当前价", column(items, R.id.tv_dqj_tip_tttb));
        row(items, 0).performClick();
        // Items open TttbDetailAct, with id "39" for row 0; cancelling row 1 leaves 旧怀表 as the
        // only row.
        assertEquals("39", opened(main, TttbDetailAct.class).getStringExtra("id"));
        click(row(items, 1), R.id.quxiaosc_text_tttb);
        rows(items, 1);
        assertEquals("旧怀表", text(row(items, 0), R.id.tv_name_tttb));

        // Signed out in 设置, then in as zhangsan, who has no favourites: wangwu's are gone from both lists.
        click(main, R.id.rb_mine);
        click(tab(MineFragment.class).getView(), R.id.btn_settings);
        click(next(main, SettingsAct.class), R.id.tv_logout);
        toast("退出登录成功");
        toast("请先登录");
        // After logout both adapters are emptied, so nothing of wangwu's remains to show.
        assertEquals(0, lots.getAdapter().getCount() + items.getAdapter().getCount());
        signIn("zhangsan");
        // zhangsan has no favourites: each list reports 暂无收藏 and stays empty.
        toast("暂无收藏");
        click(fav, R.id.tv_tttb);
        toast("暂无收藏");
        assertEquals(0, lots.getAdapter().getCount() + items.getAdapter().getCount());
    }

    @Test
    public void aRefusedOrEmptyLoadStopsTheSpinnerWithTheServersMessage() {
        // Signed in before open(), so the tab loads at once and reports 暂无收藏.
        loginAs("zhangsan");
        open();
        View fav = favourites();
        toast("暂无收藏");

        // Signed in elsewhere meanwhile: the token no longer holds.
        JsonObject user = store.find("users", "name", "zhangsan");
        // Changing the stored token makes the app's saved token stale, so the next load is refused
        // with the login toast.
        user.addProperty("token", "another");
        ListView lots = fav.findViewById(R.id.listview_pmh);
        assertTrue(refresh(lots).autoRefresh());
        toast("请先登录");
        // The refresh header must hide its 正在刷新... label after the refusal; a spinner left running
        // would keep it shown.
        until(() -> !withText(refresh(lots), "正在刷新...").isShown());
    }
}
