/*
 * Drives the asset screens under Robolectric against the stub server, logged in as the user whose
 * rows carry user_id "1". The tests cover the balance totals, the paged balance records,
 * withdrawing the balance or the goods payment to a bank card, and adding and managing bank cards.
 * Each screen loads from the stub server after setup, so every read is guarded by until, either on
 * a shown figure or on a list count through count. Results are checked twice: on the screens and
 * in the store tables read through rowsOf. Several tests rebuild a screen from the same intent to
 * see figures reloaded after a change, such as an available amount that has dropped by the
 * withdrawn sum.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import java.util.List;

import cn.beldarix.auctionsystem.beans.BankBean;
import evvolin.com.R;

import static evvolin.com.testing.Drive.next;
import static cn.beldarix.auctionsystem.feature.mine.Screens.pickRegion;
import static cn.beldarix.auctionsystem.feature.mine.Screens.result;
import static cn.beldarix.auctionsystem.feature.mine.Screens.rows;
import static cn.beldarix.auctionsystem.feature.mine.Screens.tap;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

/** My assets (WodezichanAct, WodeyueAct), withdrawals (YuetixianAct, HuokuantixianAct) and bank cards (YinhangkaguanliAct). */
@RunWith(AppTestRunner.class)
public class AssetsTest {

    /**
     * Set by openAssets; the asset screen the click-through tests start from.
     */
    private WodezichanAct assets;

    @Before
    public void setUp() {
        // The stub server is started before the login, so each test starts as the first user.
        evvolin.com.testing.Drive.server();
        loginAs("zhangsan");
    }

    private WodezichanAct openAssets() {
        assets = Robolectric.buildActivity(WodezichanAct.class).setup().get();
        // The available balance of 10000 in the stub data shows that the totals have loaded, so
        // callers may read the other fields at once.
        until(() -> "10000".equals(text(assets, R.id.keyongyue_text)));
        return assets;
    }

    /**
     * Adapter count of the ListView with the given id in any activity; used inside until, since
     * these lists fill asynchronously.
     */
    private static int count(android.app.Activity act, int list) {
        return ((ListView) act.findViewById(list)).getAdapter().getCount();
    }

    /**
     * Rows of the named table that belong to user "1", in store order.
     */
    private static List<JsonObject> rowsOf(String table) {
        return store.where(table, row -> text(row, "user_id").equals("1"));
    }

    private static JsonObject user() {
        return store.find("users", "id", "1");
    }

    @Test
    public void assetTotalsAndThePagedBalanceRecords() {
        openAssets();
        assertEquals("2000", text(assets, R.id.dongjiekuanxiang_text));
        click(assets, R.id.yuechongzhi_layout);
        // The recharge tile only starts a screen whose h5_key extra is "cz", so the test reads the
        // started intent instead of building that screen.
        assertEquals("cz", shadowOf(assets).getNextStartedActivity().getStringExtra("h5_key"));

        click(assets, R.id.keyongyue_layout);
        WodeyueAct records = next(assets, WodeyueAct.class);
        // The first page holds 10 records, newest first.
        until(() -> count(records, R.id.yuemingxi_lv) == 10);
        View newest = rows((ListView) records.findViewById(R.id.yuemingxi_lv)).get(0);
        assertEquals("缴纳保证金", ((TextView) newest.findViewById(R.id.yuanyin)).getText().toString());
        assertEquals("-2000", ((TextView) newest.findViewById(R.id.yue)).getText().toString());
        SmartRefreshLayout more = records.findViewById(R.id.yuemingxi_srl);
        more.autoLoadmore();
        // Loading more appends the remaining 3 records, 13 in all.
        until(() -> count(records, R.id.yuemingxi_lv) == 13);
        // A further load-more has nothing left; the refresh after it must bring the list back to
        // exactly the first page of 10.
        more.autoLoadmore();
        more.autoRefresh();
        until(() -> count(records, R.id.yuemingxi_lv) == 10);
    }

    @Test
    public void withdrawTheBalanceToAChosenCard() {
        openAssets();
        click(assets, R.id.yuetixian_layout);
        YuetixianAct withdraw = next(assets, YuetixianAct.class);
        // The maximum shown is the available balance, and the default card is preselected.
        until(() -> "您当前可提现金额为￥10000".equals(text(withdraw, R.id.tv_withdraw_max)));
        assertEquals("中国工商银行", text(withdraw, R.id.tv_bankname));
        tap(withdraw, "提交申请");
        toast("请输入提现金额");
        // A cent above the 10000 maximum is refused.
        type(withdraw, R.id.et_price, "10000.01");
        tap(withdraw, "提交申请");
        toast("提现金额不能大于可提现金额");
        // A lone "." is treated as no amount at all.
        type(withdraw, R.id.et_price, ".");
        tap(withdraw, "提交申请");
        toast("请输入提现金额");

        ((View) withdraw.findViewById(R.id.tv_bankname).getParent()).performClick();
        // Tapping the bank row opens the card list so one card can be picked for this withdrawal.
        YinhangkaguanliAct cards = next(withdraw, YinhangkaguanliAct.class);
        until(() -> count(cards, R.id.lv_bank) == 2);
        rows((ListView) cards.findViewById(R.id.lv_bank)).get(1).performClick();
        // Hands the card list's result back to the withdrawal screen, which then shows the picked
        // card.
        result(withdraw, cards);
        assertEquals("招商银行", text(withdraw, R.id.tv_bankname));
        type(withdraw, R.id.et_price, "3000");
        tap(withdraw, "提交申请");
        toast("提现申请成功");
        assertTrue(withdraw.isFinishing());
        // The stored withdrawal points at the second card, the one just picked.
        assertEquals("2", text(rowsOf("withdrawals").get(0), "bank_id"));

        // Rebuilt from the same intent, the screen reloads its maximum: 10000 - 3000 = 7000.
        YuetixianAct again = Robolectric.buildActivity(YuetixianAct.class, withdraw.getIntent()).setup().get();
        until(() -> "您当前可提现金额为￥7000".equals(text(again, R.id.tv_withdraw_max)));
    }

    @Test
    public void withdrawTheGoodsPayment() {
        HuokuantixianAct goods = Robolectric.buildActivity(HuokuantixianAct.class).setup().get();
        // The stub data gives the goods account 4 records and a balance of 4000.
        until(() -> count(goods, R.id.listview_details) == 4);
        assertEquals("4000", text(goods, R.id.tv_balance));
        click(goods, R.id.tixian_text);
        // The withdrawal screen opened from here caps the amount at the goods balance of 4000, not
        // the account balance.
        YuetixianAct withdraw = next(goods, YuetixianAct.class);
        until(() -> "您当前可提现金额为￥4000".equals(text(withdraw, R.id.tv_withdraw_max)));
        type(withdraw, R.id.et_price, "1500");
        tap(withdraw, "提交申请");
        toast("提现申请成功");
        // The withdrawal row records the card holder's real name and the amount as typed.
        JsonObject done = rowsOf("withdrawals").get(0);
        assertEquals("张三", text(done, "true_name"));
        assertEquals("1500", text(done, "amount"));

        HuokuantixianAct after = Robolectric.buildActivity(HuokuantixianAct.class).setup().get();
        // A fresh goods screen shows one more record and 4000 - 1500 = 2500.
        until(() -> count(after, R.id.listview_details) == 5);
        assertEquals("2500", text(after, R.id.tv_balance));
    }

    @Test
    public void goodsPaymentRecordsPageWithoutRepeatsAndAnEmptyAccountRefusesToWithdraw() {
        // Adds 8 paid payments of 100 for user "1", each with a different time, to the 4 seeded
        // records, 12 in all.
        for (int i = 0; i < 8; i++) {
            JsonObject paid = new JsonObject();
            paid.addProperty("user_id", "1");
            paid.addProperty("price", "100");
            paid.addProperty("status", "1");
            paid.addProperty("time", "2026-10-0" + (i + 1) + " 08:00:00");
            store.insert("payments", paid);
        }
        HuokuantixianAct goods = Robolectric.buildActivity(HuokuantixianAct.class).setup().get();
        // The first page shows 10 records; the next load brings exactly 2 more, so no record is
        // listed twice.
        until(() -> count(goods, R.id.listview_details) == 10);
        ((SmartRefreshLayout) goods.findViewById(R.id.loan_details)).autoLoadmore();
        until(() -> count(goods, R.id.listview_details) == 12);

        // The second login has nothing to withdraw from its goods account.
        loginAs("wangwu");
        HuokuantixianAct none = Robolectric.buildActivity(HuokuantixianAct.class).setup().get();
        until(() -> "0".equals(text(none, R.id.tv_balance)));
        click(none, R.id.tixian_text);
        // With a balance of 0 the withdraw button starts nothing.
        assertNull(shadowOf(none).getNextStartedActivity());
        // Built directly with KEY set to 0, since the goods screen starts nothing for this user.
        YuetixianAct withdraw = Robolectric.buildActivity(YuetixianAct.class,
                new Intent().putExtra(YuetixianAct.Companion.getKEY(), 0)).setup().get();
        until(() -> "您当前可提现金额为￥10000".equals(text(withdraw, R.id.tv_withdraw_max)));
        type(withdraw, R.id.et_price, "100");
        tap(withdraw, "提交申请");
        // This user has no card to pick, so an amount below the maximum is still refused.
        toast("请选择收款账户");
    }

    @Test
    public void bankCardsAddManageAndSetTheDefault() {
        openAssets();
        click(assets, R.id.yinhagnkaguanli_layout);
        YinhangkaguanliAct cards = next(assets, YinhangkaguanliAct.class);
        // The user starts with two cards.
        until(() -> count(cards, R.id.lv_bank) == 2);
        assertTrue(text(cards, R.id.tv_note).endsWith("13000000000"));

        tap(cards, "+ 添加银行卡");
        AddYinhangkaAct add = next(cards, AddYinhangkaAct.class);
        type(add, R.id.et_xingming, "张三");
        type(add, R.id.et_yinhang, "中国银行");
        type(add, R.id.et_zhihang, "杭州西湖支行");
        // The card number is checked last; 8 digits are refused and a 16-digit one is accepted.
        type(add, R.id.et_kahao, "62170000");
        click(add, R.id.tv_address);
        pickRegion(add, 3, 0, 1);
        assertEquals("浙江省-杭州市-西湖区", text(add, R.id.tv_address));
        // Ticking default on the new card makes it the default and clears the default on the first
        // card.
        click(add, R.id.cb_moren);
        tap(add, "确认添加");
        toast("请输入正确的银行卡号");
        type(add, R.id.et_kahao, "6217000012345678");
        tap(add, "确认添加");
        toast("添加成功");
        // The new card is the third row, stored with its six-digit area code.
        JsonObject added = rowsOf("banks").get(2);
        assertEquals("330106", text(added, "area"));
        assertEquals("1", text(added, "is_default"));
        assertEquals("0", text(rowsOf("banks").get(0), "is_default"));

        // A new list built from the same intent shows the three cards.
        YinhangkaguanliAct list = Robolectric.buildActivity(YinhangkaguanliAct.class, cards.getIntent()).setup().get();
        until(() -> count(list, R.id.lv_bank) == 3);
        click(list, R.id.tv_guanli);
        assertEquals("完成", text(list, R.id.tv_guanli));
        // Manage mode shows a checkbox on each row; the actions below read the ticked rows.
        until(() -> rows((ListView) list.findViewById(R.id.lv_bank)).get(0).findViewById(R.id.cb_choose).getVisibility() == View.VISIBLE);
        // Delete needs at least one ticked card, and set default needs one.
        tap(list, "删除");
        toast("请至少选择一个账户");
        tap(list, "设为默认");
        toast("请选择一个账户");
        List<View> rows = rows((ListView) list.findViewById(R.id.lv_bank));
        // Ticking the first card and setting it as default gives back its default flag in the
        // store and, after a reload, in the adapter.
        rows.get(0).findViewById(R.id.cb_choose).performClick();
        tap(list, "设为默认");
        toast("设为默认收款账户成功");
        assertEquals("1", text(rowsOf("banks").get(0), "is_default"));
        until(() -> "1".equals(((BankBean) ((ListView) list.findViewById(R.id.lv_bank)).getAdapter().getItem(0)).getIs_default()));

        rows = rows((ListView) list.findViewById(R.id.lv_bank));
        // Only the second row is ticked here; the delete leaves the store with two cards, and the
        // list shows two rows.
        rows.get(1).findViewById(R.id.cb_choose).performClick();
        tap(list, "删除");
        toast("删除成功");
        until(() -> rowsOf("banks").size() == 2);
        assertEquals(2, count(list, R.id.lv_bank));
    }
}
