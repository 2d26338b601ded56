/*
 * Drives the manager's order screens under Robolectric against the stub server, checking both what
 * the screens show and what ends up in StubServer.store. Each test builds an activity, acts on it
 * through the Drive and Freight helpers, and uses until wherever a screen reacts to a server
 * reply. Screens the app starts are taken from the started intent and built with Orders.open, so
 * one test can follow an order from list to detail to edit. Seeded orders are reached by id, such
 * as 1 (家具), 6 (电器) and 7 (灯具).
 */
package com.evvolin.findCarAndGoods;

import android.content.Intent;

import com.evvolin.findCarAndGoods.activitys.AssignmentTaskActivity;
import com.evvolin.findCarAndGoods.activitys.OrderDetailsActivity;
import com.evvolin.findCarAndGoods.activitys.OrderListActivity;
import com.evvolin.findCarAndGoods.activitys.TeamNumberOrderListActivity;
import com.evvolin.findCarAndGoods.activitys.TreamOrderDetailsActivity;
import com.evvolin.findCarAndGoods.activitys.WriteOrderActivity;
import com.evvolin.findCarAndGoods.model.GroupModel;
import com.evvolin.findCarAndGoods.utils.PreferencesUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import evvolin.com.testing.AppTestRunner;

import evvolin.com.testing.Drive;
import stubserver.Store;
import stubserver.StubServer;

import static com.evvolin.findCarAndGoods.Freight.app;
import static com.evvolin.findCarAndGoods.Freight.dialogView;
import static com.evvolin.findCarAndGoods.Freight.shows;
import static com.evvolin.findCarAndGoods.Freight.tap;
import static com.evvolin.findCarAndGoods.Freight.tapRow;
import static com.evvolin.findCarAndGoods.Freight.toast;
import static com.evvolin.findCarAndGoods.Orders.details;
import static com.evvolin.findCarAndGoods.Orders.field;
import static com.evvolin.findCarAndGoods.Orders.open;
import static com.evvolin.findCarAndGoods.Orders.page;
import static com.evvolin.findCarAndGoods.Orders.pickContact;
import static evvolin.com.testing.Drive.click;
import static evvolin.com.testing.Drive.text;
import static evvolin.com.testing.Drive.type;
import static evvolin.com.testing.Drive.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The logistics manager's orders: writing and editing, lists by status and their actions, assignment, the team. */
@RunWith(AppTestRunner.class)
public class ManagerOrderTest {

    @Before
    public void setUp() {
        // setUp runs the server, the device and then the manager setup before every test; the
        // manager id "1" is the wid later found on saved orders.
        Drive.server();
        Freight.device();
        Freight.manager("1");
    }

    @After
    public void tearDown() {
        Freight.settle();
    }

    @Test
    public void aManagerWritesAndSavesAnOrderThenEditsAndSubmitsOne() throws Exception {
        WriteOrderActivity form = Robolectric.buildActivity(WriteOrderActivity.class).setup().get();
        assertEquals("远达物流单", text(form, R.id.title_tv));
        assertFalse(form.findViewById(R.id.apply_tv).isShown());
        type(form, R.id.consignor_name_et, "钱七");
        pickContact(form, R.id.consignor_phone_et, "13700000007");
        type(form, R.id.consignee_name_et, "孙八");
        type(form, R.id.consignee_phone_et, "057188889999");
        click(form, R.id.consignee_address_tv);
        Freight.pickWheels("江苏省", "苏州市", "吴中区");
        // Saving checks the fields one at a time: the goods name comes first, then the rest of the
        // order, which here is the packing type.
        click(form, R.id.save_tv);
        toast("请输入货物名称");
        type(form, R.id.goods_name_et, "布料");
        click(form, R.id.save_tv);
        toast("请完善订单信息");
        click(form, R.id.goods_packing_tv);
        tap(Freight.topWindow(), "软包装");
        click(form, R.id.save_tv);
        // The save is done only once the form closes, so the store is read after that.
        until(form::isFinishing);
        JsonObject saved = StubServer.store.find("orders", "hw_name", "布料");
        // The saved row reads uid 0, wid 1 from the manager id, and confirm 0 because saving does
        // not submit; fh_area 330106 comes with the picked contact and sh_area 320506 with the 吴中区
        // wheel pick.
        assertEquals("0 1 0 330106 320506", String.join(" ", Store.text(saved, "uid"), Store.text(saved, "wid"),
                Store.text(saved, "confirm"), Store.text(saved, "fh_area"), Store.text(saved, "sh_area")));
        // Saving also sets the need_refresh preference to "true".
        assertEquals("true", PreferencesUtils.getString(app(), "need_refresh"));

        // Order 7 is unconfirmed, so its detail has no print button until the order is submitted.
        OrderDetailsActivity detail = details("7");
        shows(page(detail), "~灯具");
        assertFalse(detail.findViewById(R.id.print_tv).isShown());
        click(detail, R.id.re_edit_tv);
        WriteOrderActivity edit = open(WriteOrderActivity.class, shadowOf(detail).getNextStartedActivity());
        assertEquals("编辑订单", text(edit, R.id.title_tv));
        // The edit form loads the order asynchronously, so the test waits for the consignor
        // address before it reads any field.
        until(() -> "浙江省杭州市西湖区".equals(text(edit, R.id.consignor_address_tv)));
        assertEquals("钱七", text(edit, R.id.consignor_name_et));
        type(edit, R.id.goods_name_et, "台灯");
        click(edit, R.id.submit_tv);
        until(edit::isFinishing);
        // Unlike saving, submitting sets confirm to 1 along with the edited goods name.
        assertEquals("台灯 1", field("7", "hw_name") + " " + field("7", "confirm"));
        // The detail still open behind the form updates on its own: print appears and re-edit
        // hides once the order is confirmed.
        until(() -> detail.findViewById(R.id.print_tv).isShown());
        assertFalse(detail.findViewById(R.id.re_edit_tv).isShown());
    }

    @Test
    public void theManagersListsByStatusWithSearchAndTheDetailsActions() throws Exception {
        // orderType 1 opens the pending list; orderType 3, further down, opens the cancelled one.
        Intent pending = new Intent(app(), OrderListActivity.class).putExtra("orderType", 1);
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class, pending).setup().get();
        assertEquals("待发货订单", text(list, R.id.title_tv));
        shows(page(list), "~,家具");
        shows(page(list), "~,水果");
        // The 茶叶 and 玩具 orders are seeded but not pending, so this list leaves them out.
        assertNull(Freight.text(page(list), "~,茶叶"));
        assertNull(Freight.text(page(list), "~,玩具"));
        // Searching for 0006 narrows the list to order 6: 家具 drops out and 电器 stays. The filter
        // applies only after a reply, hence the wait.
        type(list, R.id.search_et, "0006");
        click(list, R.id.item_search);
        until(() -> Freight.text(Freight.layout(page(list)), "~,家具") == null);
        tapRow(page(list), "~,电器");
        OrderDetailsActivity detail = open(OrderDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        shows(page(detail), "~寄件方式:自寄");
        assertEquals("待发货", text(detail, R.id.title_tv));
        // Shipping moves the detail to 已发货, logs the manager's name, and the pending list behind
        // it drops the order.
        click(detail, R.id.fahuo_tv);
        until(() -> "已发货".equals(text(detail, R.id.title_tv)));
        shows(page(detail), "~王经理 已发货");
        until(() -> Freight.text(Freight.layout(page(list)), "~,电器") == null);
        click(detail, R.id.completed_tv);
        until(() -> "已完成".equals(text(detail, R.id.title_tv)));
        // Completing the order stores status 6.
        assertEquals("6", field("6", "status"));

        OrderDetailsActivity other = details("1");
        shows(page(other), "~家具");
        click(other, R.id.cancel_tv);
        until(() -> "已取消".equals(text(other, R.id.title_tv)));
        OrderDetailsActivity third = details("7");
        shows(page(third), "~灯具");
        // Deleting closes the detail and removes the order from the store.
        click(third, R.id.delete_tv);
        until(third::isFinishing);
        assertNull(StubServer.store.find("orders", "id", "7"));

        Intent cancelled = new Intent(app(), OrderListActivity.class).putExtra("orderType", 3);
        OrderListActivity done = Robolectric.buildActivity(OrderListActivity.class, cancelled).setup().get();
        assertEquals("已取消订单", text(done, R.id.title_tv));
        // Order 1, cancelled above, now shows in the cancelled list.
        shows(page(done), "~,家具");
    }

    @Test
    public void anActionTheOrderNoLongerAllowsShowsTheServersRefusal() throws Exception {
        OrderDetailsActivity detail = details("1");
        shows(page(detail), "~家具");
        StubServer.store.find("orders", "id", "1").addProperty("status", "5"); // the shipper cancelled it meanwhile
        click(detail, R.id.fahuo_tv);
        // The server checks the current status, not the one on screen, so shipping is refused with
        // its message and the status stays 5.
        toast("订单不是待发货状态，不能发货");
        assertEquals("5", field("1", "status"));
    }

    @Test
    public void anExpiredManagerSessionClosesTheListAndForgetsTheToken() throws Exception {
        // With the stored token set to "gone", the list's first request comes back as an expired
        // session. The screen shows the re-login toast, finishes, and resets the token to the
        // empty string.
        PreferencesUtils.putString(app(), "manager_token", "gone");
        OrderListActivity list = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        toast("登录已过期，请重新登录");
        assertTrue(list.isFinishing());
        assertEquals("", PreferencesUtils.getString(app(), "manager_token"));
    }

    @Test
    public void anOrderAssignedToATeamMemberShowsWhoHasIt() throws Exception {
        AssignmentTaskActivity tasks = Robolectric.buildActivity(AssignmentTaskActivity.class).setup().get();
        assertEquals("分配任务", text(tasks, R.id.title_tv));
        shows(page(tasks), "~,家具");
        tapRow(page(tasks), "~,家具");
        Freight.dialogShows("孙小三");
        Freight.dialogShows("陈小二");
        // Confirming with no member ticked assigns nobody, so assign_wid stays empty.
        tap(dialogView(), "确定");
        assertEquals("", field("1", "assign_wid"));
        tapRow(page(tasks), "~,家具");
        Freight.dialogShows("孙小三");
        tapRow(dialogView(), "孙小三");
        tap(dialogView(), "确定");
        toast("指派成功");
        // Picking 孙小三 stores that member's wid, 3.
        assertEquals("3", field("1", "assign_wid"));

        OrderDetailsActivity detail = details("1");
        shows(page(detail), "此订单已指派给物流管理员孙小三");
        // Once the order is assigned, the detail names who holds it and hides the action bar.
        assertFalse(detail.findViewById(R.id.opera_item_ll).isShown());
    }

    @Test
    public void aTeamMembersOrdersAndTheirReadOnlyDetail() throws Exception {
        // The member passed as the groupModel extra decides whose orders load; here that is wid 2,
        // and the member's name becomes the title.
        GroupModel member = new GroupModel();
        member.setWid("2");
        member.setName("陈小二");
        member.setStatus("1");
        Intent intent = new Intent(app(), TeamNumberOrderListActivity.class).putExtra("groupModel", member);
        TeamNumberOrderListActivity orders = Robolectric.buildActivity(TeamNumberOrderListActivity.class, intent).setup().get();
        assertEquals("陈小二", text(orders, R.id.title_tv));
        // Only 陈小二's orders show: 水果 with its count, weight and volume summary, and not 家具.
        shows(page(orders), "4件120kg,2m³,水果");
        assertNull(Freight.text(page(orders), "~,家具"));
        tapRow(page(orders), "~,水果");
        TreamOrderDetailsActivity detail = open(TreamOrderDetailsActivity.class, shadowOf(orders).getNextStartedActivity());
        until(() -> "待发货".equals(text(detail, R.id.title_tv)));
        shows(page(detail), "~郑十");
        // The team detail is read-only, so its action bar stays hidden.
        assertFalse(detail.findViewById(R.id.opera_item_ll).isShown());
    }
}
