/*
 * Drives the bids screen and the consigned-items screen against the stub server with a logged-in
 * user. It checks which rows each tab shows, how each row renders, and what tapping a row starts
 * or changes in the store. tab() selects a TabLayout tab and runs the main looper, so the work the
 * selection posted has run before the test waits. shows() then polls until the list's name column
 * matches the expected names exactly and in order, and returns the rows. tapped() clicks a view
 * and returns the next intent started from the activity, or null if there is none. The item test
 * checks each action's effect on the server side by reading the stored goods record.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.beldarix.auctionsystem.feature.home.FbPaiPinAct;
import cn.beldarix.auctionsystem.feature.home.PaipinDetailAct;
import cn.beldarix.auctionsystem.feature.home.TttbDetailAct;
import evvolin.com.R;

import static cn.beldarix.auctionsystem.feature.mine.Screens.rows;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

/** My bids (WodechujiaAct) and my consigned items (WodesongpaiAct): lists by state, their rows and actions. */
@RunWith(AppTestRunner.class)
public class MyGoodsTest {

    @Before
    public void setUp() {
        evvolin.com.testing.Drive.server();
        loginAs("zhangsan");
    }

    static void tab(Activity act, int tabs, int position) {
        ((TabLayout) act.findViewById(tabs)).getTabAt(position).select();
        // Runs what the tab selection posted to the main thread before returning, so the wait that
        // follows sees the new tab's list.
        ShadowLooper.idleMainLooper();
    }

    /** Waits for the list to show the names (the row's text view of that id), in order, and gives its rows. */
    static List<View> shows(ListView list, int nameId, String... names) {
        // The whole list is compared with equals, so an extra, missing or reordered row keeps
        // until() polling. For example, a list showing two names never matches one expected name.
        until(() -> names(list, nameId).equals(java.util.Arrays.asList(names)));
        // The rows are read again after the wait, so the views returned are the ones whose names
        // just matched.
        return rows(list);
    }

    private static List<String> names(ListView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            // Every row must contain a TextView with nameId. A row without one fails with an
            // exception rather than being skipped.
            names.add(((TextView) row.findViewById(nameId)).getText().toString());
        }
        return names;
    }

    private static Intent tapped(Activity act, View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
        // Null when the click started nothing, which lets tests assert that a row does not open
        // anything.
        return shadowOf(act).getNextStartedActivity();
    }

    @Test
    public void myBidsOnLotsAndItemsByStateOpenTheLotOrItem() {
        WodechujiaAct bids = Robolectric.buildActivity(WodechujiaAct.class).setup().get();
        ListView list = bids.findViewById(R.id.lv_wodechujia);
        // The first list is read before any tab() call, so it reflects the tab that is selected
        // after setup.
        View lot = shows(list, R.id.chujia_title, "楷书中堂").get(0);
        assertEquals("在拍", text(lot, R.id.chujia_status));
        assertEquals("3", text(lot, R.id.chujia_lot));
        tab(bids, R.id.tab_content, 1);
        lot = shows(list, R.id.chujia_title, "山水图").get(0);
        assertEquals("落槌价", text(lot, R.id.tv_current));
        assertEquals("1500CNY", text(lot, R.id.chujia_dangqianjia));
        // Tapping a lot row starts the lot detail screen and passes the lot's id as the "id"
        // string extra.
        Intent open = tapped(bids, lot);
        assertEquals(PaipinDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals("11", open.getStringExtra("id"));
        tab(bids, R.id.tab_content, 2);
        shows(list, R.id.chujia_title, "宋版残卷");

        // The item list is reached by tapping a text rather than through tab(). Its rows hide the
        // status view and the lot-number view that lot rows show.
        Screens.tap(bids, "淘淘淘");
        View item = shows(list, R.id.chujia_title, "旧怀表").get(0);
        assertEquals(View.GONE, item.findViewById(R.id.chujia_status).getVisibility());
        assertEquals(View.GONE, item.findViewById(R.id.ll_lot).getVisibility());
        open = tapped(bids, item);
        assertEquals(TttbDetailAct.class.getName(), open.getComponent().getClassName());
        assertEquals("39", open.getStringExtra("id"));
        tab(bids, R.id.tab_content, 1);
        // In the item list, tab 1 holds four items, and the order of their names is part of what
        // this check asserts.
        shows(list, R.id.chujia_title, "铜镜", "景泰蓝花瓶", "老茶饼", "旧邮册");
        tab(bids, R.id.tab_content, 0);
        shows(list, R.id.chujia_title, "青花小碗");
    }

    @Test
    public void consignedItemsAreTakenDownPublishedDeletedAndEdited() {
        WodesongpaiAct mine = Robolectric.buildActivity(WodesongpaiAct.class).setup().get();
        assertEquals("我的送拍", text(mine, R.id.title_text));
        ListView list = mine.findViewById(R.id.lv_wodesongpai);
        List<View> rows = shows(list, R.id.tv_name, "木雕摆件", "铜香炉");
        // In the first tab the second row hides its first action and offers only the second one.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.tv_status1).getVisibility());
        assertEquals("下架", text(rows.get(1), R.id.tv_status2));
        rows.get(1).findViewById(R.id.tv_status2).performClick();
        toast("下架成功");
        // The take-down is checked on the server side: the stored goods record's status becomes
        // "5", and the row then leaves the list.
        assertEquals("5", text(store.find("taobao_goods", "id", "33"), "status"));
        shows(list, R.id.tv_name, "木雕摆件");
        assertEquals(TttbDetailAct.class.getName(), tapped(mine, rows.get(0)).getComponent().getClassName());

        tab(mine, R.id.tab_content_song, 3);
        rows = shows(list, R.id.tv_name, "漆盒", "旧画册", "铜香炉");
        // A row in tab 3 starts nothing when tapped; its actions sit on its two status buttons
        // instead.
        assertNull(tapped(mine, rows.get(0)));
        rows.get(1).findViewById(R.id.tv_status1).performClick();
        // The first action on the second row is refused with a toast, so the row stays in the list
        // and its delete action still works on it.
        toast("拍卖结束时间已过，请删除后重新发布");
        rows.get(1).findViewById(R.id.tv_status2).performClick();
        toast("删除成功");
        // Deletion removes the stored record entirely, so find returns null rather than a record
        // with a new status.
        assertNull(store.find("taobao_goods", "id", "48"));
        rows = shows(list, R.id.tv_name, "漆盒", "铜香炉");
        rows.get(0).findViewById(R.id.tv_status1).performClick();
        toast("发布成功");
        // Publishing sets the stored status to "1", and the row moves out of this tab.
        assertEquals("1", text(store.find("taobao_goods", "id", "47"), "status"));
        shows(list, R.id.tv_name, "铜香炉");

        tab(mine, R.id.tab_content_song, 1);
        rows = shows(list, R.id.tv_name, "紫檀手串", "端砚", "竹篮");
        assertEquals("落槌价", text(rows.get(1), R.id.tv_price));
        // The second row shows its amount with two decimals and a CNY suffix, and its action area
        // is hidden.
        assertEquals("880.00CNY", text(rows.get(1), R.id.current_price));
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.ll_status).getVisibility());

        tab(mine, R.id.tab_content_song, 2);
        rows = shows(list, R.id.tv_name, "核雕");
        Intent edit = tapped(mine, rows.get(0).findViewById(R.id.tv_status1));
        // The edit intent carries the item id in "info_id" and the mode in "auction_type". A
        // freshly built FbPaiPinAct gets these extras and must load the item into its name field,
        // which until() waits for.
        assertEquals("46", edit.getStringExtra("info_id"));
        assertEquals("edit", edit.getStringExtra("auction_type"));
        FbPaiPinAct form = Robolectric.buildActivity(FbPaiPinAct.class, edit).setup().get();
        until(() -> "核雕".equals(text(form, R.id.pai_pin_name)));
    }
}
