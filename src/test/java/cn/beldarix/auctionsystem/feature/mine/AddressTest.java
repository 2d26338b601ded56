/*
 * Exercises the shipping-address screens under Robolectric against the stub server, logged in as
 * the user whose store rows carry user_id "1". Each test opens the address list through open, in
 * look or choose mode, and waits for its rows through shown. It then steps into the address form
 * and checks both the screen (toasts, field text, finishing) and the stub store rows read back
 * through stored. The store begins with one address for this user, which is why every test first
 * waits for a single row. The inserted JSON objects stay live in the store, so later reads of the
 * same object show what the screens wrote.
 */
package cn.beldarix.auctionsystem.feature.mine;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.beldarix.auctionsystem.beans.AddressListBean;
import evvolin.com.R;

import static evvolin.com.testing.Drive.next;
import static cn.beldarix.auctionsystem.feature.mine.Screens.pickRegion;
import static cn.beldarix.auctionsystem.feature.mine.Screens.rows;
import static cn.beldarix.auctionsystem.feature.mine.Screens.tap;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.loginAs;
import static evvolin.com.testing.Drive.toast;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

/** Shipping addresses (DizhiguanliAct, UpdateAddressAct): add, edit, delete, set the default, choose one for an order. */
@RunWith(AppTestRunner.class)
public class AddressTest {

    /**
     * The activity built by the latest open call; shown and tap both read from it, so after a
     * second open the earlier screen is no longer reachable through this field.
     */
    private DizhiguanliAct list;

    @Before
    public void setUp() {
        // Runs before each test: the stub server comes up first and the login follows, so every
        // screen below loads that user's data.
        evvolin.com.testing.Drive.server();
        loginAs("zhangsan");
    }

    /** Opens the address list as the "mine" tab does (look only, no order), or to choose one for an order. */
    private void open(int status, String orderId) {
        // The status extra picks look or choose mode; the list reads it on creation.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DizhiguanliAct.class)
                .putExtra(DizhiguanliAct.DIZHIGUANLI_STATUS, status);
        // Look mode passes null, so no order_id extra is added; choose mode needs it so the choice
        // can be written to that order.
        if (orderId != null) {
            intent.putExtra("order_id", orderId);
        }
        // setup() carries the activity through create, start and resume, so its first load has
        // been sent before the test goes on.
        list = Robolectric.buildActivity(DizhiguanliAct.class, intent).setup().get();
    }

    /**
     * The adapter fills only after the stub server answers, so this polls with until for the exact
     * row count before handing back the row views.
     */
    private List<View> shown(int count) {
        ListView view = list.findViewById(R.id.lv_address);
        until(() -> view.getAdapter().getCount() == count);
        return rows(view);
    }

    /**
     * All address rows of user "1" in store order; the tests treat index 0 as the seeded address
     * and index 1 as one added during the test.
     */
    private static List<JsonObject> stored() {
        return store.where("addresses", row -> text(row, "user_id").equals("1"));
    }

    @Test
    public void addAnAddressThenChooseItForAnOrder() {
        open(DizhiguanliAct.LOOK, null);
        // Waiting for the one seeded row makes sure the list has loaded before the add button is
        // tapped.
        shown(1);
        tap(list, "新增收货地址");
        UpdateAddressAct form = next(list, UpdateAddressAct.class);
        type(form, R.id.address_name, "李四");
        type(form, R.id.address_phone, "13900000003");
        click(form, R.id.address_addre);
        // The three indexes pick province, city and district; the next assertion shows which names
        // they resolve to.
        pickRegion(form, 2, 1, 2);
        assertEquals("广东省-深圳市-南山区", text(form, R.id.address_addre));
        type(form, R.id.address_address, "科技园路1号");
        click(form, R.id.address_submit);
        toast("添加地址成功");
        assertTrue(form.isFinishing());
        // The new address is the second row for the user, stored with a six-digit area code and
        // the region names joined without the dashes shown in the form.
        JsonObject added = stored().get(1);
        assertEquals("440305", text(added, "area"));
        assertEquals("广东省深圳市南山区", text(added, "addre"));

        // A bare order owned by user "1"; insert gives it an id, and this same object is later
        // checked for the address the screen writes into it.
        JsonObject order = new JsonObject();
        order.addProperty("user_id", "1");
        String orderId = text(store.insert("auction_orders", order), "id");
        open(DizhiguanliAct.CHOOSE, orderId);
        List<View> rows = shown(2);
        assertEquals("广东省深圳市南山区科技园路1号", ((TextView) rows.get(1).findViewById(R.id.address_detail)).getText().toString());
        // In choose mode a row click puts the AddressListBean into the result intent under "bean"
        // and finishes the list.
        rows.get(1).performClick();
        AddressListBean chosen = (AddressListBean) shadowOf(list).getResultIntent().getSerializableExtra("bean");
        assertEquals("李四", chosen.getAccept_name());
        assertTrue(list.isFinishing());
        // The order row is updated by a server call after the click, so the test polls before
        // reading the joined detail address.
        until(() -> "李四".equals(text(order, "accept_name")));
        assertEquals("广东省深圳市南山区科技园路1号", text(order, "address"));
    }

    @Test
    public void theFormChecksEachFieldInTurn() {
        open(DizhiguanliAct.LOOK, null);
        shown(1);
        tap(list, "新增收货地址");
        UpdateAddressAct form = next(list, UpdateAddressAct.class);
        click(form, R.id.address_submit);
        toast("请输入合适长度的收货人姓名");
        // An eight-character name passes, because the next toast is about the phone, which has
        // only 10 digits here.
        type(form, R.id.address_name, "欧阳上官司马诸葛");
        type(form, R.id.address_phone, "1390000000");
        click(form, R.id.address_submit);
        toast("请输入合法的手机号");
        type(form, R.id.address_phone, "13900000003");
        click(form, R.id.address_submit);
        toast("请选择省市区");
        click(form, R.id.address_addre);
        // Index 0 for each level is accepted as a region, so the following failure is the empty
        // detail address.
        pickRegion(form, 0, 0, 0);
        click(form, R.id.address_submit);
        toast("请输入合适长度的详细地址");
        // Builds a 145-character string by filling a new char array's NULs with one character; the
        // form rejects this length too.
        type(form, R.id.address_address, new String(new char[145]).replace('\0', '号'));
        click(form, R.id.address_submit);
        toast("请输入合适长度的详细地址");
        // None of the failed submits stored anything, so the user still has only the seeded
        // address.
        assertEquals(1, stored().size());
    }

    @Test
    public void manageEditSetTheDefaultAndDelete() {
        // A copy of the seeded address with its id removed, so insert assigns a new one; it is
        // renamed and marked not default.
        JsonObject second = stored().get(0).deepCopy();
        second.remove("id");
        second.addProperty("accept_name", "王五");
        second.addProperty("is_default", "0");
        // insert sets the new id on the same object, which is then copied into address_id as well.
        store.insert("addresses", second).addProperty("address_id", text(second, "id"));
        open(DizhiguanliAct.LOOK, null);
        List<View> rows = shown(2);
        // The non-default row hides its default badge.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.address_default).getVisibility());

        // Manage mode flips the header button's label, and edit, set default and delete act on the
        // selected row.
        click(list, R.id.tv_manager);
        assertEquals("完成", text(list, R.id.tv_manager));
        rows = shown(2);
        tap(list, "编辑");
        // Edit with no row selected only shows a toast.
        toast("请选择一个收货地址");
        // In manage mode a row click selects the row instead of returning it as in choose mode.
        rows.get(1).performClick();
        tap(list, "编辑");
        UpdateAddressAct form = next(list, UpdateAddressAct.class);
        assertEquals("王五", text(form, R.id.address_name));
        type(form, R.id.address_address, "东长安街2号");
        click(form, R.id.address_submit);
        toast("修改地址成功");
        // The edit is written into the live store object for the second address.
        assertEquals("东长安街2号", text(second, "address"));

        tap(list, "设为默认");
        toast("设为默认地址成功");
        ListView view = list.findViewById(R.id.lv_address);
        // After the default changes, the list reloads; the test waits until the second item
        // reports is_default "1".
        until(() -> "1".equals(((AddressListBean) view.getAdapter().getItem(1)).getIs_default()));
        assertEquals("1", text(second, "is_default"));
        // Only one address stays default: the seeded one is set back to "0".
        assertEquals("0", text(stored().get(0), "is_default"));

        rows = shown(2);
        // The reload above cleared the selection, so delete first asks for a row.
        tap(list, "删除");
        toast("请至少选择一个收货地址");
        rows.get(0).performClick();
        tap(list, "删除");
        toast("删除成功");
        // The delete removes the seeded first row, leaving only the second address.
        until(() -> stored().size() == 1);
        assertEquals("王五", text(stored().get(0), "accept_name"));
    }
}
