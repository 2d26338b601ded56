/*
 * Drives the auction-hall screens under Robolectric: the status tabs of PmhAct, the hall screen
 * PmhDetailAct with its lot list, and the two screens a hall opens for its facts and its
 * commission rates. Each PmhAct tab is a PmhListFrag found by its class name plus the tab index.
 * The private helpers tab, refresh and hall find a tab's ListView, find the SmartRefreshLayout
 * around a list, and start a hall by auction id. The Halls and Drive helpers wait for row counts,
 * read a column of texts and check which screen a tap started. Tests that need a user call loginAs
 * before the screen starts, and favourites are checked both on screen and in the stub store.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.beldarix.auctionsystem.feature.user.LoginAct;
import evvolin.com.R;

import static cn.beldarix.auctionsystem.feature.home.Halls.column;
import static cn.beldarix.auctionsystem.feature.home.Halls.opened;
import static cn.beldarix.auctionsystem.feature.home.Halls.row;
import static cn.beldarix.auctionsystem.feature.home.Halls.rows;
import static cn.beldarix.auctionsystem.feature.home.Halls.start;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.next;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.store;

/** Auction halls by status (PmhAct, PmhListFrag), one hall with its lots (PmhDetailAct), its facts and rate tables. */
@RunWith(AppTestRunner.class)
public class AuctionHallTest {

    /**
     * Runs before each test, so the screens below make their requests only after Drive.server()
     * has run.
     */
    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    private static ListView tab(PmhAct act, int index) {
        // The tag is the fragment class name followed by the index, so 0, 1 and 2 are the preview,
        // ongoing and ended tabs in the order this test taps them. A tab must have been shown
        // first: when no fragment has that tag, frag is null and getView() throws
        // NullPointerException.
        PmhListFrag frag = (PmhListFrag) act.getSupportFragmentManager().findFragmentByTag(PmhListFrag.class.getName() + index);
        return frag.getView().findViewById(R.id.lv_pmh);
    }

    private static SmartRefreshLayout refresh(ListView list) {
        // The list's direct parent is cast to SmartRefreshLayout, so the layout must wrap the
        // ListView with no view between them.
        return (SmartRefreshLayout) list.getParent();
    }

    private static PmhDetailAct hall(String aucId) {
        // The auction id goes in as a String extra under PUT_EXTRA_AUC_ID.
        return start(PmhDetailAct.class, PmhDetailAct.PUT_EXTRA_AUC_ID, aucId);
    }

    @Test
    public void hallsByStatusPageRefreshAndOpenTheirHallOrCompany() {
        // setup() takes the activity through create, start and resume, so the first tab's fragment
        // exists and has begun loading.
        PmhAct act = Robolectric.buildActivity(PmhAct.class).setup().get();
        ListView preview = tab(act, 0);
        rows(preview, 1);
        View coming = row(preview, 0);
        assertEquals("秋季铜器现场拍卖会", text(coming, R.id.auction_name_top));
        assertEquals("东方艺术拍卖公司", text(coming, R.id.tv_company_name));
        assertEquals("正在预展", text(coming, R.id.tv_status));
        assertEquals("共计1件拍品", text(coming, R.id.tv_goods_total));
        assertEquals(View.VISIBLE, coming.findViewById(R.id.ll_djs).getVisibility());
        // The day field of the countdown must be above 300, so the previewed hall starts more than
        // 300 days after the test's clock.
        assertTrue(Integer.parseInt(text(coming, R.id.tv_time_d)) > 300);

        // The second tab exists only after this tap, which is why tab(act, 1) is looked up after
        // it.
        click(act, R.id.tv_ing);
        ListView now = tab(act, 1);
        rows(now, 2);
        assertEquals("正在拍卖,正在直播", column(now, R.id.tv_status));
        // Halls already under the hammer hide the ll_djs countdown that the previewed hall shows.
        assertEquals(View.GONE, row(now, 0).findViewById(R.id.ll_djs).getVisibility());
        // autoLoadmore returns true when it starts a load, and the second page takes the count
        // from 2 to 3.
        assertTrue(refresh(now).autoLoadmore());
        rows(now, 3);
        assertTrue(refresh(now).autoLoadmore());
        // The test polls until a further load-more is refused, which marks the last page, and the
        // count stays at 3.
        until(() -> !refresh(now).autoLoadmore());
        assertEquals(3, now.getAdapter().getCount());
        // A pull-to-refresh reloads page one only, so the count falls back to 2.
        refresh(now).autoRefresh();
        rows(now, 2);

        // Row 0 is built by the adapter with its listeners; it is hall 3, so the started intent
        // carries auc_id "3".
        row(now, 0).performClick();
        assertEquals("3", opened(act, PmhDetailAct.class).getStringExtra("auc_id"));
        // The company block in the same row has its own listener and opens CompanyDetailAct with
        // company id 2 instead of the hall.
        row(now, 0).findViewById(R.id.company_layout).performClick();
        assertEquals("2", opened(act, CompanyDetailAct.class).getStringExtra("id"));

        click(act, R.id.tv_ed);
        rows(tab(act, 2), 1);
        assertEquals("拍卖结束", text(row(tab(act, 2), 0), R.id.tv_status));
    }

    @Test
    public void aHallShowsItsHeaderLotsSearchSortsFavouritesFactsAndRates() {
        // Logging in first lets the favourite tap succeed. The same tap without a login is covered
        // in depositLiveRoomAndOnSiteBranchesOfTheHeader.
        loginAs("zhangsan");
        PmhDetailAct hall = hall("3");
        ListView lots = hall.findViewById(R.id.lv_paipin);
        rows(lots, 2);
        assertEquals("线上书画精品专场", text(hall, R.id.tv_pmh_name));
        assertEquals("5", text(hall, R.id.tv_pmh_yongjin));
        // Hall 3 is an online hall: the ll_jkp countdown is hidden and the online header
        // xsjp_layout is shown.
        assertEquals(View.GONE, hall.findViewById(R.id.ll_jkp).getVisibility());
        assertEquals(View.VISIBLE, hall.findViewById(R.id.xsjp_layout).getVisibility());
        assertEquals("1,2", column(lots, R.id.tv_lot));
        assertEquals("在拍", text(row(lots, 0), R.id.tv_daipai));
        assertEquals("1200 CNY", text(row(lots, 0), R.id.tv_ygj));
        assertTrue(refresh(lots).autoLoadmore());
        // One load-more appends a second page of two, for four lots in all.
        rows(lots, 4);

        type(hall, R.id.keyword_edit, "山水");
        // tv_send_yzm submits the keyword, and the list is replaced by the matches, lots 1 and 4.
        click(hall, R.id.tv_send_yzm);
        until(() -> "1,4".equals(column(lots, R.id.tv_lot)));
        View first = row(lots, 0);
        click(first, R.id.img_favorite);
        toast("收藏成功");
        assertTrue(first.findViewById(R.id.img_favorite).isSelected());
        // Favouriting the first match selects its icon and writes a favorites row with goods_id
        // 31, the goods id of lot 1.
        assertNotNull(store.find("favorites", "goods_id", "31"));

        click(hall, R.id.qpj_layout);
        // qpj_layout sorts by starting price. The first tap puts the two matches in the order 4,1,
        // and lot 1, now in row 1, keeps its selected favourite icon after the reload.
        until(() -> "4,1".equals(column(lots, R.id.tv_lot)));
        assertTrue(row(lots, 1).findViewById(R.id.img_favorite).isSelected());
        // A second tap on the same sort flips the order back to 1,4.
        click(hall, R.id.qpj_layout);
        until(() -> "1,4".equals(column(lots, R.id.tv_lot)));

        click(hall, R.id.tv_pmhxq);
        PmDetailAct facts = next(hall, PmDetailAct.class);
        assertEquals("东方艺术拍卖公司", text(facts, R.id.pmh_commpany));
        assertEquals("上海展览中心", text(facts, R.id.yuz_address));
        // The lot count reads 4, which is the whole hall and not the two search matches.
        assertEquals("4件", text(facts, R.id.pai_pin_num));

        click(hall, R.id.tv_pmh_guize);
        YjgzAct rates = next(hall, YjgzAct.class);
        assertEquals("佣金规则", text(rates, R.id.title_text));
        assertEquals("佣金比例", text(rates, R.id.jjfd_text));
        LinearLayout bands = rates.findViewById(R.id.step_layout);
        // YjgzAct adds one child per row to step_layout, three here. The child at index 1 starts
        // at 10000 at 3%, and the child at index 2 starts at 1000000.
        assertEquals(3, bands.getChildCount());
        assertEquals("10000", text(bands.getChildAt(1), R.id.start1));
        assertEquals("3%", text(bands.getChildAt(1), R.id.step));
        assertEquals("1000000", text(bands.getChildAt(2), R.id.start2));
    }

    @Test
    public void eachSortTogglesItsOrderAndStartsPagingAgain() {
        PmhDetailAct hall = hall("3");
        ListView lots = hall.findViewById(R.id.lv_paipin);
        rows(lots, 2);
        // lot_layout sorts by lot number, and the first tap gives a descending first page of 4,3.
        click(hall, R.id.lot_layout);
        until(() -> "4,3".equals(column(lots, R.id.tv_lot)));
        refresh(lots).autoLoadmore();
        rows(lots, 4);
        refresh(lots).autoLoadmore();
        // Paging goes on in the new order until a further load-more is refused.
        until(() -> !refresh(lots).autoLoadmore());

        // Switching to the tv_weiguan sort restarts paging: the list drops back to a first page of
        // 4,2, and one load-more appends 1,3.
        click(hall, R.id.tv_weiguan);
        until(() -> "4,2".equals(column(lots, R.id.tv_lot)));
        assertTrue(refresh(lots).autoLoadmore());
        until(() -> "4,2,1,3".equals(column(lots, R.id.tv_lot)));
        // A second tap on tv_weiguan reverses that order, so the new first page is 3,1.
        click(hall, R.id.tv_weiguan);
        until(() -> "3,1".equals(column(lots, R.id.tv_lot)));

        type(hall, R.id.keyword_edit, "没有这件");
        click(hall, R.id.tv_send_yzm);
        // A keyword with no match shows the toast 暂无相关拍品.
        toast("暂无相关拍品");
    }

    @Test
    public void depositLiveRoomAndOnSiteBranchesOfTheHeader() {
        PmhDetailAct online = hall("3");
        // Waits for the header to be filled before the lots are read.
        until(() -> online.findViewById(R.id.xsjp_layout).getVisibility() == View.VISIBLE);
        rows(online.findViewById(R.id.lv_paipin), 2);
        click(row(online.findViewById(R.id.lv_paipin), 0), R.id.img_favorite);
        // Without a login the favourite tap shows 请先登录, and no favorites row is written for goods
        // 31.
        toast("请先登录");
        assertNull(store.find("favorites", "goods_id", "31"));
        // Clearing the recorded toasts keeps the earlier 请先登录 from satisfying the check after the
        // deposit tap.
        ShadowToast.reset();
        // Without a login, the deposit button tv_jnbzj shows 请先登录 and opens LoginAct.
        click(online, R.id.tv_jnbzj);
        toast("请先登录");
        opened(online, LoginAct.class);
        loginAs("zhangsan");
        click(online, R.id.tv_jnbzj);
        // After login the same tap opens JnBzjAct with the auction id as the int 3, unlike the
        // String id the hall was started with.
        assertEquals(3, opened(online, JnBzjAct.class).getIntExtra("auc_id", 0));
        // The live-room button tv_status stays hidden for hall 3.
        assertEquals(View.GONE, online.findViewById(R.id.tv_status).getVisibility());

        PmhDetailAct live = hall("1");
        until(() -> live.findViewById(R.id.tv_status).getVisibility() == View.VISIBLE);
        click(live, R.id.tv_status);
        Intent room = opened(live, ZhiBoAct.class);
        // Hall 1 shows tv_status, and tapping it opens ZhiBoAct with auc_id "1" as a String.
        assertEquals("1", room.getStringExtra("auc_id"));

        PmhDetailAct onSite = hall("4");
        until(() -> onSite.findViewById(R.id.xxjp_layout2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, onSite.findViewById(R.id.xsjp_layout).getVisibility());
        assertEquals(View.VISIBLE, onSite.findViewById(R.id.ll_jkp).getVisibility());
        assertTrue(Integer.parseInt(text(onSite, R.id.tv_jkp_tian)) > 300);
        // Hall 4 is on site: xxjp_layout2 and the ll_jkp countdown are shown and the online header
        // is hidden. The day count is above 300 and the seconds field is filled.
        assertFalse(text(onSite, R.id.tv_jkp_miao).isEmpty());
    }
}
