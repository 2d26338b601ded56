/*
 * Hosts MineFragment alone in a bare FragmentActivity and drives it through the Drive helpers
 * against the stub server. It checks which of the two header views shows, the user fields after a
 * login, and which activity each row starts. open() builds the host and keeps the fragment's root
 * view in tab. opened() clicks a row and reads the class of the next activity started from the
 * host, so open() must run before either of them touches the tab. Each setUp leaves the app with a
 * blank UserBean, so a test that needs a user logs in first.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import cn.beldarix.auctionsystem.App;
import cn.beldarix.auctionsystem.beans.UserBean;
import cn.beldarix.auctionsystem.biz.SP;
import cn.beldarix.auctionsystem.feature.user.LoginAct;
import evvolin.com.R;

import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.passwordLogin;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.next;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "mine" tab (MineFragment), hosted alone until the tab shell is built: login prompt or user, rows, panels. */
@RunWith(AppTestRunner.class)
public class MineTabTest {

    /**
     * Set by open(). opened() reads started intents from this activity's shadow.
     */
    private FragmentActivity host;
    private View tab;

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
        new SP(App.getInstance()).clear("login");
        // A blank UserBean replaces any user an earlier test left behind, so the tab opens in its
        // logged-out state unless the test logs in before open().
        App.getInstance().setUserBean(new UserBean());
    }

    private void open() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        // commitNow attaches the fragment synchronously, so getView() on the next line already
        // returns its inflated root rather than null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        tab = mine.getView();
    }

    private String opened(int row) {
        click(tab, row);
        // Each call consumes one started intent. A row that starts nothing makes getComponent()
        // fail on a null intent instead of returning a name.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loggedOutItOpensTheLoginAndALoginShowsTheUser() {
        open();
        assertTrue(tab.findViewById(R.id.v_weidenglu).isShown());
        assertFalse(tab.findViewById(R.id.v_yidenglu).isShown());
        // While logged out, a row must show the toast and start no activity; the assertNull checks
        // that the click started nothing.
        click(tab, R.id.rl_wodezhangdan);
        toast("请先登录");
        assertNull(shadowOf(host).getNextStartedActivity());

        click(tab, R.id.ll_login);
        // next() picks up the LoginAct that the click started. The login there must update the tab
        // that is already open, which the test waits for with until() instead of reopening the
        // tab.
        passwordLogin(next(host, LoginAct.class), "zhangsan");
        toast("登录成功");
        until(() -> tab.findViewById(R.id.v_yidenglu).isShown());
        assertFalse(tab.findViewById(R.id.v_weidenglu).isShown());
        assertEquals("zhangsan", text(tab, R.id.tv_nickname));
        assertEquals("100", text(tab, R.id.tv_xinyuzhi));
        // After login, the same row that was refused before now starts its screen.
        assertEquals(WodezhangdanAct.class.getName(), opened(R.id.rl_wodezhangdan));
    }

    @Test
    public void eachRowOpensItsScreenAndTheSellerCentreSwitchesPanels() {
        // Logging in before open() makes the tab show the logged-in header from its first layout.
        loginAs("zhangsan");
        open();
        assertTrue(tab.findViewById(R.id.v_yidenglu).isShown());
        // With a user, the header area that started the login now starts the profile screen
        // instead.
        assertEquals(MyInfoAct.class.getName(), opened(R.id.ll_login));
        assertEquals(SettingsAct.class.getName(), opened(R.id.btn_settings));
        assertEquals(WodechujiaAct.class.getName(), opened(R.id.rl_wodechujia));
        assertEquals(WodezichanAct.class.getName(), opened(R.id.rl_wodezichan));
        assertEquals(DizhiguanliAct.class.getName(), opened(R.id.rl_dizhiguanli));
        assertEquals(ContactUsAct.class.getName(), opened(R.id.rl_lianxiwomen));
        // The seller rows start hidden. Clicking the seller-centre entry swaps the buyer panel for
        // the seller panel, and the second entry swaps them back.
        assertFalse(tab.findViewById(R.id.rl_wodesongpai).isShown());

        click(tab, R.id.rl_maijiazhongxin);
        assertFalse(tab.findViewById(R.id.ll_buyer).isShown());
        assertEquals(WodesongpaiAct.class.getName(), opened(R.id.rl_wodesongpai));
        assertEquals(MaiJiazhangdanAct.class.getName(), opened(R.id.rl_maijiazhangdan));
        assertEquals(HuokuantixianAct.class.getName(), opened(R.id.rl_huokuantixian));
        click(tab, R.id.rl_maijiazhongxin2);
        assertTrue(tab.findViewById(R.id.ll_buyer).isShown());
        assertFalse(tab.findViewById(R.id.ll_solder).isShown());
    }
}
