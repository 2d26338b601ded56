/*
 * Drives the lot detail screen against the stub server through Robolectric, signed in as different
 * users. Each test opens a lot with lot(id), which builds the activity with an "id" extra and
 * blocks until the name field is filled. It then checks the shown fields, clicks controls and
 * reads either the stub server's store or the next started screen. The controller field keeps the
 * latest activity's lifecycle, so a test can pause and resume it to make the screen reload. The
 * deposit button is where the paths split: by user and lot state it asks for a login, opens
 * deposit payment, opens the bid popup or opens ZhiBoAct.
 */
package cn.beldarix.auctionsystem.feature.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.beldarix.auctionsystem.feature.user.LoginAct;
import evvolin.com.R;

import static cn.beldarix.auctionsystem.feature.home.Halls.opened;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.next;
import static evvolin.com.testing.Drive.popup;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.StubServer.store;

/** One lot (PaipinDetailAct): what it shows, favourites, rule links, and bidding on it. */
@RunWith(AppTestRunner.class)
public class LotDetailTest {

    /**
     * Holds the lifecycle of the activity lot() built last; tests call pause().resume() on it to
     * force a reload, so with two lots open it drives only the second.
     */
    private ActivityController<PaipinDetailAct> controller;

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
    }

    /** Opens the lot as its lists do (extra id) and waits for its detail. */
    private PaipinDetailAct lot(String id) {
        // setup() runs create, start and resume, but the detail arrives later, which is why the
        // next lines wait on the name.
        controller = Robolectric.buildActivity(PaipinDetailAct.class,
                new Intent(RuntimeEnvironment.getApplication(), PaipinDetailAct.class).putExtra("id", id)).setup();
        PaipinDetailAct act = controller.get();
        // Blocks until the lot name is non-empty, the sign that the detail response has been
        // applied; asserting sooner would read empty fields.
        until(() -> !text(act, R.id.tv_lot_name).isEmpty());
        return act;
    }

    @Test
    public void aLotShowsImagesPricesStatusBothLanguagesRulesAndIsFavouredAndUnfavoured() {
        loginAs("zhangsan");
        PaipinDetailAct act = lot("31");
        assertEquals("拍品：1 山水长卷", text(act, R.id.tv_lot_name));
        assertEquals("CNY 1000", text(act, R.id.tv_qpj));
        assertEquals("CNY 3000-5000", text(act, R.id.tv_ygj));
        assertEquals("有", text(act, R.id.tv_blj));
        assertEquals("81次", text(act, R.id.tv_weiguan));
        assertEquals("5%", text(act, R.id.tv_yongjin));
        assertEquals("正在拍卖中", text(act, R.id.tv_auc_status_only));
        assertEquals("CNY 1200", text(act, R.id.tv_lcj));
        ViewPager pages = act.findViewById(R.id.view_pager);
        // Three description pages; text() finds the first expand_text_view in the pager, so the
        // description checks read that one.
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals("纸本水墨，手卷", text(pages, R.id.expand_text_view));
        ViewPager images = (ViewPager) ((ViewGroup) act.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(2, images.getAdapter().getCount());

        // Toggles name and description to English; the asserts right after the click expect the
        // switch at once.
        click(act, R.id.fanyi_layout);
        assertEquals("拍品：1 Landscape Scroll", text(act, R.id.tv_lot_name));
        assertEquals("Ink on paper, handscroll", text(pages, R.id.expand_text_view));
        // Resuming reloads the detail, and the reload brings back the Chinese texts, so a second
        // toggle is needed to see English again.
        controller.pause().resume();
        until(() -> "拍品：1 山水长卷".equals(text(act, R.id.tv_lot_name)));
        click(act, R.id.fanyi_layout);
        assertEquals("拍品：1 Landscape Scroll", text(act, R.id.tv_lot_name));

        click(act, R.id.img_favorite);
        toast("收藏成功");
        assertTrue(act.findViewById(R.id.img_favorite).isSelected());
        // The favourite is stored with goods_id 31 and source "1"; after the second click the row
        // is gone again, so the toggle both adds and deletes.
        JsonObject mark = store.find("favorites", "goods_id", "31");
        assertEquals("1", mark.get("source").getAsString());
        click(act, R.id.img_favorite);
        toast("取消收藏成功");
        assertFalse(act.findViewById(R.id.img_favorite).isSelected());
        assertNull(store.find("favorites", "goods_id", "31"));

        // The bid steps link opens YjgzAct with four step rows; the commission rule opens the same
        // activity with titleKey 佣金规则, and the deposit note opens H5Activity with h5_key "bzj".
        click(act, R.id.tv_jjfd);
        YjgzAct steps = next(act, YjgzAct.class);
        assertEquals("加价幅度", text(steps, R.id.title_text));
        assertEquals(4, ((ViewGroup) steps.findViewById(R.id.step_layout)).getChildCount());
        click(act, R.id.tv_guize);
        assertEquals("佣金规则", opened(act, YjgzAct.class).getStringExtra("titleKey"));
        click(act, R.id.tv_bzjsm);
        assertEquals("bzj", opened(act, H5Activity.class).getStringExtra("h5_key"));

        assertEquals("缴纳保证金", text(act, R.id.tv_jnbzj));
        click(act, R.id.tv_jnbzj);
        // The auction id is sent as an int extra (3 here), so reading it with getStringExtra would
        // give null.
        assertEquals(3, opened(act, JnBzjAct.class).getIntExtra("auc_id", 0));
    }

    @Test
    public void withADepositTheBidPopupFollowsTheBandsAndTheAcceptedBidBecomesThePrice() {
        loginAs("wangwu");
        PaipinDetailAct act = lot("31");
        // wangwu has paid the deposit for this lot, so the same button reads 已缴纳保证金 and opens the
        // bid popup instead of the payment screen.
        assertEquals("已缴纳保证金", text(act, R.id.tv_jnbzj));
        click(act, R.id.tv_jnbzj);
        View offer = popup();
        // The popup starts at the current price 1200 and shows the total with 5% commission: 1200
        // × 1.05 = 1260.
        assertEquals("1200", text(offer, R.id.num_edit));
        assertEquals("CNY 1260", text(offer, R.id.total_num));
        assertEquals("当前佣金率：5%", text(offer, R.id.yjl_text));

        // Typing 20000 moves the offer into a higher band: the rate drops to 3% and the step rises
        // to 500, so the total is 20000 × 1.03 = 20600 and one plus gives 20500.
        type(offer, R.id.num_edit, "20000");
        assertEquals("当前佣金率：3%", text(offer, R.id.yjl_text));
        assertEquals("当前加价幅度：500", text(offer, R.id.jjfd_text));
        assertEquals("CNY 20600", text(offer, R.id.total_num));
        click(offer, R.id.jia_text);
        assertEquals("20500", text(offer, R.id.num_edit));

        type(offer, R.id.num_edit, "1200");
        // Back at 1200 the step is 100, so minus gives 1100, which is below the current price and
        // refused with a toast; two plus steps reach 1300, total 1300 × 1.05 = 1365.
        click(offer, R.id.jian_text);
        assertEquals("1100", text(offer, R.id.num_edit));
        click(offer, R.id.offer_text);
        toast("出价不能低于当前价");
        click(offer, R.id.jia_text);
        click(offer, R.id.jia_text);
        assertEquals("CNY 1365", text(offer, R.id.total_num));
        click(offer, R.id.offer_text);
        toast("出价成功");
        // The accepted bid is stored with the bid and the commission-included total as separate
        // fields.
        JsonObject bid = store.find("bids", "goods_id", "31");
        assertEquals("1300", bid.get("bid").getAsString());
        assertEquals("1365", bid.get("total_amount").getAsString());

        // After a reload the lot's current price shows the accepted bid, 1300.
        controller.pause().resume();
        until(() -> "CNY 1300".equals(text(act, R.id.tv_lcj)));
    }

    @Test
    public void aPriceWithCentsStillOpensTheBidPopup() {
        loginAs("wangwu");
        PaipinDetailAct act = lot("32");
        click(act, R.id.tv_jnbzj);
        View offer = popup();
        // Lot 32's current price has cents; the total 1312 matches 1250 × 1.05 = 1312.5 with the
        // fraction dropped, not 1250.50 × 1.05 = 1313.03, and one plus step gives 1350 (1250 +
        // 100), total 1417.5 shown as 1417.
        assertEquals("1250.50", text(offer, R.id.num_edit));
        assertEquals("CNY 1312", text(offer, R.id.total_num));
        click(offer, R.id.jia_text);
        assertEquals("1350", text(offer, R.id.num_edit));
        assertEquals("CNY 1417", text(offer, R.id.total_num));
    }

    @Test
    public void loggedOutLiveAndEndedLotsTakeTheirOwnWay() {
        // Logged out, the deposit button asks for a login and starts LoginAct instead of any
        // payment or popup.
        PaipinDetailAct online = lot("31");
        click(online, R.id.tv_jnbzj);
        toast("请先登录");
        opened(online, LoginAct.class);

        loginAs("zhangsan");
        // Lot 12 belongs to a live sale: with the deposit paid, the button opens ZhiBoAct, whose
        // auc_id is a String extra "1".
        PaipinDetailAct live = lot("12");
        assertEquals("正在直播中", text(live, R.id.tv_auc_status_only));
        assertEquals("已缴纳保证金", text(live, R.id.tv_jnbzj));
        click(live, R.id.tv_jnbzj);
        assertEquals("1", opened(live, ZhiBoAct.class).getStringExtra("auc_id"));

        // The ended lot hides the bidding layout and shows the end layout, whose own translation
        // toggle (fanyi_end_layout) switches the name.
        PaipinDetailAct ended = lot("51");
        assertEquals("拍卖结束", text(ended, R.id.tv_auc_status));
        assertEquals("CNY 88000", text(ended, R.id.tv_lcj));
        assertEquals(View.GONE, ended.findViewById(R.id.xsjp_layout).getVisibility());
        assertEquals(View.VISIBLE, ended.findViewById(R.id.xxjp_end_layout).getVisibility());
        click(ended, R.id.fanyi_end_layout);
        assertEquals("拍品：1 Song Edition Fragment", text(ended, R.id.tv_lot_name));
    }
}
