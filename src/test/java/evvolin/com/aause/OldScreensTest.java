/*
 * Opens two manager screens directly with the extras they read: TaskDetailsActivity, to assign an
 * order, and ZhiFuActivity, for its payment page. task builds the signed extras a manager's
 * session would carry, and pick selects a member in the assignment dialog's list through the
 * ListView, as a real tap would. The payment test checks both the URL the WebView loads and the
 * page that URL returns through the app's own HTTP client.
 */
package evvolin.com.aause;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvolin.findCarAndGoods.Freight;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import evvolin.com.R;
import evvolin.com.activity.TaskDetailsActivity;
import evvolin.com.activity.ZhiFuActivity;
import evvolin.com.testing.AppTestRunner;
import okhttp3.Request;
import stubserver.Auth;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialogShows;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.layout;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static com.evvolin.findCarAndGoods.Freight.text;
import static evvolin.com.aause.Logistics.manager;
import static evvolin.com.aause.Logistics.said;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older manager screens nothing in the app starts, started with their extras: an order's assignment, its payment page. */
@RunWith(AppTestRunner.class)
public class OldScreensTest extends Logistics {

    /** The order's detail as a manager's signed extras open it, with the assign button (state). */
    private static TaskDetailsActivity task(String phone, String orderId) {
        JsonObject me = manager(phone);
        // The sign extra is the Auth.md5 of the token with this millisecond timestamp appended, so
        // token, timestamp and sign have to be built together.
        String timestamp = String.valueOf(System.currentTimeMillis());
        Intent intent = new Intent(app(), TaskDetailsActivity.class).putExtra("token", Store.text(me, "token"))
                .putExtra("timestamp", timestamp).putExtra("sign", Auth.md5(Store.text(me, "token") + timestamp))
                .putExtra("state", "1").putExtra("wid", Store.text(me, "id")).putExtra("order_id", orderId);
        return Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
    }

    /** Picks the team member's row in the dialog's list. */
    private static ImageView pick(String name) {
        // The row is the parent of the name's text view and the ListView is the row's parent.
        // performItemClick at the row's position goes through the list's item-click handling, and
        // the row's selection image is returned for checking.
        View row = (View) text(layout(dialogView()), name).getParent();
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        return (ImageView) row.findViewById(R.id.item_personselect);
    }

    @Test
    public void anOrderIsAssignedToATeamMember() {
        TaskDetailsActivity task = task("13600000001", "1");
        shows(task.findViewById(android.R.id.content), "202612010001");
        assertEquals("赵六", ((TextView) task.findViewById(R.id.fh_name)).getText().toString());
        assertEquals("家具", ((TextView) task.findViewById(R.id.huowudetail_tv)).getText().toString());
        // Confirming the dialog with nobody selected is refused with a toast, and the test then
        // opens the dialog a second time.
        click(task, R.id.tv_fenpei_order);
        dialogShows("孙小三");
        tap(dialogView(), "确定");
        said("请选择团队成员");
        click(task, R.id.tv_fenpei_order);
        Freight.answered();
        dialogShows("陈小二");
        ImageView first = pick("陈小二");
        pick("孙小三");
        // Picking a second member switches the first one's image back to unselected, so only one
        // member stays chosen.
        assertEquals(R.mipmap.unselected, shadowOf(first.getDrawable()).getCreatedFromResId());
        tap(dialogView(), "确定");
        until(task::isFinishing);
        // Confirming finishes the screen, and the stored order now carries an assign_wid.
        assertEquals("3", Store.text(StubServer.store.find("orders", "id", "1"), "assign_wid"));
    }

    @Test
    public void aManagerWithoutATeamIsToldSo() {
        // Opening the assignment for this manager, who has no team, gives a toast instead of a
        // dialog.
        TaskDetailsActivity task = task("13600000004", "9");
        shows(task.findViewById(android.R.id.content), "玩具");
        click(task, R.id.tv_fenpei_order);
        said("您还没有指派团队成员列表！");
    }

    @Test
    public void thePaymentPageOpensFromThisMachine() throws Exception {
        Intent intent = new Intent(app(), ZhiFuActivity.class).putExtra("order_id", "2").putExtra("payLink", "/wuliuhome/pay?order_id=2");
        ZhiFuActivity pay = Robolectric.buildActivity(ZhiFuActivity.class, intent).setup().get();
        String url = shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals("https://localhost/wuliuhome/pay?order_id=2", url);
        // Fetching that URL with OkHttpUtils's client must return a page that names the order's
        // number.
        String page = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(page, page.contains("202612020002"));
    }
}
