/*
 * Part of the server stand-in: the freight part's orders. Shippers (FreightRoutes' session cookie) place
 * orders, list, cancel, delete and pay them on a web page; logistics managers (table "managers", signed
 * calls: token + sign) write, save, submit, ship, complete, cancel, delete and print the orders they own,
 * assign them to the members of their team (managers whose parentid is theirs) and list each member's
 * orders. A shipper's order goes to the manager whose area holds the consignor's region. Contacts
 * (linkman) are the people of earlier orders. Status: 1 placed, 2 submitted awaiting online payment,
 * 4 paid (1/2/4/7 awaiting shipment), 3 shipped (3/8/11), 5 cancelled, 6 completed.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.store;

public final class FreightOrderRoutes {

    private static final String[] FIELDS = {"fh_name", "fh_phone", "fh_area", "fh_address", "sh_name", "sh_phone",
            "sh_area", "sh_address", "hw_name", "hw_num", "hw_weight", "hw_volume", "hw_packtype", "hw_price",
            "hw_premium", "qh_type", "sh_type", "sum", "pay_type", "hw_remark"};
    /** The statuses of each orderType: 0 all, 1 awaiting shipment, 2 shipped, 3 cancelled, 4 completed. */
    private static final List<List<String>> TYPES = Arrays.asList(null, Arrays.asList("1", "2", "4", "7"),
            Arrays.asList("3", "8", "11"), Arrays.asList("5"), Arrays.asList("6"));

    private FreightOrderRoutes() {
    }

    static void register() {
        registerShipper();
        registerManager();
    }

    // ---------- shippers (Cookie) ----------

    private static void registerShipper() {
        StubServer.route("/wuliuhome/order_add", req -> FreightRoutes.withShipper(req, user -> {
            String wrong = wrong(req, true);
            if (wrong != null) {
                return Reply.fail(1, wrong);
            }
            JsonObject order = newOrder(req, Store.text(user, "id"), ownerOf(req.str("fh_area")), "0");
            remember(req, "user:" + Store.text(user, "id"));
            step(order, "订单已提交，等待物流管理员确认");
            return Reply.ok("下单成功", null);
        }));
        StubServer.route("/wuliuhome/order_list", req -> FreightRoutes.withShipper(req, user -> FreightRoutes.page(req,
                listed(req, row -> Store.text(user, "id").equals(Store.text(row, "uid"))), FreightOrderRoutes::row)));
        StubServer.route("/wuliuhome/order_detail", req -> FreightRoutes.withShipper(req, user -> {
            JsonObject order = shippersOrder(user, req);
            return order == null ? Reply.fail(1, "订单不存在") : Reply.ok(detail(order, null));
        }));
        StubServer.route("/wuliuhome/cancel", req -> FreightRoutes.withShipper(req, user -> {
            JsonObject order = shippersOrder(user, req);
            if (order == null || !"0".equals(Store.text(order, "confirm")) || !is(order, 1)) {
                return Reply.fail(1, "订单已确认，不能取消");
            }
            order.addProperty("status", "5");
            step(order, "订单已取消");
            return Reply.ok("取消成功", null);
        }));
        StubServer.route("/wuliuhome/delete", req -> FreightRoutes.withShipper(req, user -> {
            JsonObject order = shippersOrder(user, req);
            if (order == null || !is(order, 3) && !("0".equals(Store.text(order, "confirm")) && is(order, 1))) {
                return Reply.fail(1, "订单已确认，不能删除");
            }
            store.remove("orders", order);
            return Reply.ok("删除成功", null);
        }));
        StubServer.route("/wuliuhome/linkman", req -> FreightRoutes.withShipper(req, user ->
                contacts(req, "user:" + Store.text(user, "id"))));
        // The payment page that payLink opens: the order's freight and a button; paying answers the app's
        // androidEvvoLin.PayResult.
        StubServer.route("/wuliuhome/pay", req -> {
            JsonObject order = store.find("orders", "id", req.str("order_id"));
            if (order == null || !"2".equals(Store.text(order, "status"))) {
                return Reply.html("<html><body><p>该订单无需支付</p></body></html>");
            }
            if (!"POST".equals(req.method)) {
                return Reply.html("<html><body><h3>在线支付</h3><p>订单号：" + Store.text(order, "order_no") + "</p><p>运费："
                        + Store.text(order, "sum") + "元</p><form method=\"post\"><input type=\"hidden\" name=\"order_id\" value=\""
                        + Store.text(order, "id") + "\"><button type=\"submit\">确认支付</button></form></body></html>");
            }
            order.addProperty("status", "4");
            step(order, "已在线支付" + Store.text(order, "sum") + "元");
            return Reply.html("<html><body><p>支付成功</p><script>if(window.androidEvvoLin){androidEvvoLin.PayResult('"
                    + "{\"order_id\":\"" + Store.text(order, "id") + "\",\"status\":\"success\"}');}</script></body></html>");
        });
    }

    private static JsonObject shippersOrder(JsonObject user, Req req) {
        JsonObject order = store.find("orders", "id", req.str("order_id"));
        return order != null && Store.text(user, "id").equals(Store.text(order, "uid")) ? order : null;
    }

    /** The manager at the head of a team whose area holds the region, else the first such manager. */
    private static String ownerOf(String area) {
        List<JsonObject> heads = store.where("managers", row -> "0".equals(Store.text(row, "parentid")));
        for (JsonObject head : heads) {
            if (FreightRoutes.within(area, Store.text(head, "area"))) {
                return Store.text(head, "id");
            }
        }
        return heads.isEmpty() ? "" : Store.text(heads.get(0), "id");
    }

    // ---------- managers (signed) ----------

    private static void registerManager() {
        StubServer.route("/wladmin/order_list", req -> withManager(req, me -> FreightRoutes.page(req,
                listed(req, row -> id(me).equals(Store.text(row, "wid")) || id(me).equals(Store.text(row, "assign_wid"))),
                FreightOrderRoutes::row)));
        StubServer.route("/wladmin/orderdetail", req -> withManager(req, me -> {
            JsonObject order = visible(me, req);
            return order == null ? Reply.fail(1, "订单不存在") : Reply.ok(detail(order, me));
        }));
        StubServer.route("/wladmin/print_order", req -> withManager(req, me -> {
            JsonObject order = visible(me, req);
            return order == null ? Reply.fail(1, "订单不存在") : Reply.ok(detail(order, me));
        }));
        StubServer.route("/wladmin/orderUpdate", req -> withManager(req, me -> {
            JsonObject order = visible(me, req);
            if (order == null) {
                return Reply.fail(1, "订单不存在");
            }
            JsonObject edit = order.deepCopy();
            edit.remove("steps");
            edit.addProperty("order_id", Store.text(order, "id"));
            edit.addProperty("fh_areaText", FreightRoutes.areaText(Store.text(order, "fh_area"), ""));
            edit.addProperty("sh_areaText", FreightRoutes.areaText(Store.text(order, "sh_area"), ""));
            return Reply.ok(edit);
        }));
        StubServer.route("/wladmin/orderAdd", req -> withManager(req, me -> {
            String wrong = wrong(req, false);
            if (wrong != null) {
                return Reply.fail(1, wrong);
            }
            JsonObject order = newOrder(req, "0", id(me), "1".equals(req.str("type")) ? "1" : "0");
            remember(req, "manager:" + id(me));
            step(order, "1".equals(req.str("type")) ? "订单已提交" : "订单已保存");
            return Reply.ok("1".equals(req.str("type")) ? "提交成功" : "保存成功", null);
        }));
        StubServer.route("/wladmin/updateAction", req -> withOrder(req, (me, order) -> {
            String wrong = wrong(req, false);
            if (wrong != null || !"0".equals(Store.text(order, "confirm"))) {
                return Reply.fail(1, wrong != null ? wrong : "订单已提交，不能修改");
            }
            for (String field : FIELDS) {
                order.addProperty(field, req.str(field).trim());
            }
            if ("1".equals(req.str("type"))) {
                order.addProperty("confirm", "1");
                if ("1".equals(req.str("pay_type")) && !"0".equals(Store.text(order, "uid"))) {
                    order.addProperty("status", "2");
                }
                step(order, "订单已提交");
            }
            remember(req, "manager:" + id(me));
            return Reply.ok("1".equals(req.str("type")) ? "提交成功" : "保存成功", null);
        }));
        StubServer.route("/wladmin/delete", req -> withOrder(req, (me, order) -> {
            if (!is(order, 1)) {
                return Reply.fail(1, "只能删除待发货的订单");
            }
            store.remove("orders", order);
            return Reply.ok("删除成功", null);
        }));
        StubServer.route("/wladmin/cancelOrder", req -> withOrder(req, (me, order) ->
                move(order, is(order, 1) || is(order, 2), "5", "订单已取消", "订单已完成或已取消，不能取消")));
        StubServer.route("/wladmin/delivery", req -> withOrder(req, (me, order) -> {
            boolean pending = is(order, 1);
            Reply reply = move(order, pending, "3", null, "订单不是待发货状态，不能发货");
            if (pending) {
                // The shipping station: the manager's phone and address under the step's time.
                JsonObject step = step(order, "");
                step.addProperty("name", Store.text(me, "name") + " 已发货 " + Store.text(step, "name"));
                step.addProperty("phone", Store.text(me, "phone"));
                step.addProperty("address", Store.text(me, "address"));
            }
            return reply;
        }));
        StubServer.route("/wladmin/completed", req -> withOrder(req, (me, order) ->
                move(order, is(order, 2), "6", "订单已完成", "订单尚未发货，不能完成")));
        StubServer.route("/wladmin/linkman", req -> withManager(req, me -> contacts(req, "manager:" + id(me))));
        StubServer.route("/wladmin/uassignList", req -> withManager(req, me -> {
            if (!id(me).equals(req.str("wid"))) {
                return Reply.fail(1, "无权查看该团队");
            }
            JsonArray members = new JsonArray();
            for (JsonObject member : store.where("managers", row -> id(me).equals(Store.text(row, "parentid"))
                    && "1".equals(Store.text(row, "status")))) {
                members.add(member(member));
            }
            return Reply.ok(members);
        }));
        StubServer.route("/wladmin/uassign", req -> withManager(req, me -> {
            JsonObject member = teamMember(me, req);
            JsonObject order = store.find("orders", "id", req.str("order_id"));
            if (member == null) {
                return Reply.fail(1, "该成员不在您的团队中");
            }
            if (order == null || !id(me).equals(Store.text(order, "wid")) || !is(order, 1)) {
                return Reply.fail(1, "只能分配您的待发货订单");
            }
            order.addProperty("assign_wid", id(member));
            step(order, "已指派给物流管理员" + Store.text(member, "name"));
            return Reply.ok("指派成功", null);
        }));
        StubServer.route("/wladmin/sub_list", req -> withManager(req, me -> {
            JsonObject member = teamMember(me, req);
            return member == null ? Reply.fail(1, "该成员不在您的团队中") : FreightRoutes.page(req,
                    listed(req, row -> id(member).equals(Store.text(row, "assign_wid"))), FreightOrderRoutes::row);
        }));
    }

    private interface OrderJob {
        Reply run(JsonObject me, JsonObject order) throws Exception;
    }

    private static Reply withManager(Req req, FreightRoutes.Job job) throws Exception {
        JsonObject me = Auth.signed(req, "managers");
        return me == null ? Reply.fail(4000, FreightRoutes.EXPIRED) : job.run(me);
    }

    /** An order the manager may act on: his own, unless assigned to a member, then the member's. */
    private static Reply withOrder(Req req, OrderJob job) throws Exception {
        return withManager(req, me -> {
            JsonObject order = visible(me, req);
            if (order == null) {
                return Reply.fail(1, "订单不存在");
            }
            String assigned = Store.text(order, "assign_wid");
            if (!assigned.isEmpty() && !assigned.equals(id(me))) {
                return Reply.fail(1, "此订单已指派给其他物流管理员");
            }
            return job.run(me, order);
        });
    }

    private static JsonObject visible(JsonObject me, Req req) {
        JsonObject order = store.find("orders", "id", req.str("order_id"));
        return order != null && (id(me).equals(Store.text(order, "wid")) || id(me).equals(Store.text(order, "assign_wid")))
                ? order : null;
    }

    private static JsonObject teamMember(JsonObject me, Req req) {
        JsonObject member = store.find("managers", "id", req.str("wid"));
        return member != null && id(me).equals(Store.text(member, "parentid")) ? member : null;
    }

    private static Reply move(JsonObject order, boolean allowed, String status, String note, String refusal) {
        if (!allowed) {
            return Reply.fail(1, refusal);
        }
        order.addProperty("status", status);
        if (note != null) {
            step(order, note);
        }
        return Reply.ok("操作成功", null);
    }

    // ---------- shared: orders, rows, contacts ----------

    private static String id(JsonObject row) {
        return Store.text(row, "id");
    }

    /** Whether the order's status is one of orderType's. */
    private static boolean is(JsonObject order, int orderType) {
        return TYPES.get(orderType).contains(Store.text(order, "status"));
    }

    /** The first thing wrong with the form, checked as the order screens check it, or null. */
    private static String wrong(Req req, boolean addresses) {
        String missing = FreightRoutes.missing(req, "fh_name", "请输入发货人姓名", "fh_phone", "请输入发货人电话",
                "sh_name", "请输入收货人姓名", "sh_phone", "请输入收货人电话");
        if (missing != null) {
            return missing;
        }
        for (String phone : new String[]{"fh_phone", "sh_phone"}) {
            if (req.str(phone).trim().length() != 11 && req.str(phone).trim().length() != 12) {
                return phone.startsWith("fh") ? "发货人电话格式不正确" : "收货人电话格式不正确";
            }
        }
        for (String area : new String[]{"fh_area", "sh_area"}) {
            if (FreightRoutes.areaText(req.str(area), "").isEmpty()) {
                return area.startsWith("fh") ? "请选择发货人所在地区" : "请选择收货人所在地区";
            }
        }
        return addresses ? FreightRoutes.missing(req, "fh_address", "请输入发货人详细地址", "sh_address", "请输入收货人详细地址")
                : FreightRoutes.missing(req, "hw_name", "请输入货物名称", "hw_packtype", "请完善订单信息");
    }

    private static JsonObject newOrder(Req req, String uid, String wid, String confirm) {
        JsonObject order = new JsonObject();
        for (String field : FIELDS) {
            order.addProperty(field, req.str(field).trim());
        }
        order.addProperty("uid", uid);
        order.addProperty("wid", wid);
        order.addProperty("assign_wid", "");
        order.addProperty("status", "1");
        order.addProperty("confirm", confirm);
        Date now = new Date();
        order.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        order.add("steps", new JsonArray());
        store.insert("orders", order);
        order.addProperty("order_no", new SimpleDateFormat("yyyyMMdd").format(now) + String.format("%04d", Integer.parseInt(id(order))));
        return order;
    }

    /** Adds a step to the order's logistics record: its time as the title, and a note. */
    private static JsonObject step(JsonObject order, String note) {
        JsonObject step = new JsonObject();
        step.addProperty("name", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        step.addProperty("note", note);
        step.addProperty("phone", "");
        step.addProperty("address", "");
        order.getAsJsonArray("steps").add(step);
        return step;
    }

    /** Orders that pass the test, of the request's orderType and holding its order_no. */
    private static List<JsonObject> listed(Req req, java.util.function.Predicate<JsonObject> test) {
        int type = req.integer("orderType", 0);
        return store.where("orders", row -> test.test(row) && (type < 1 || type > 4 || is(row, type))
                && Store.text(row, "order_no").contains(req.str("order_no").trim()));
    }

    /** An order as the lists show it. */
    private static JsonObject row(JsonObject order) {
        JsonObject row = new JsonObject();
        row.addProperty("order_id", id(order));
        for (String field : new String[]{"order_no", "sh_name", "hw_num", "hw_weight", "hw_volume", "hw_name"}) {
            row.addProperty(field, Store.text(order, field));
        }
        row.addProperty("fh_remark", Store.text(order, "hw_remark"));
        row.addProperty("orderStatus", Store.text(order, "status"));
        return row;
    }

    /** An order as the detail screens show it; for a manager, type "1" when it is assigned to another. */
    private static JsonObject detail(JsonObject order, JsonObject viewer) {
        JsonObject detail = order.deepCopy();
        detail.remove("steps");
        detail.add("wladminDetail", order.get("steps"));
        detail.addProperty("order_id", id(order));
        detail.addProperty("orderStatus", Integer.parseInt(Store.text(order, "status")));
        detail.addProperty("confirm", Integer.parseInt(Store.text(order, "confirm")));
        detail.addProperty("fh_address", FreightRoutes.areaText(Store.text(order, "fh_area"), Store.text(order, "fh_address")));
        detail.addProperty("sh_address", FreightRoutes.areaText(Store.text(order, "sh_area"), Store.text(order, "sh_address")));
        detail.addProperty("payLink", "2".equals(Store.text(order, "status")) ? "/wuliuhome/pay?order_id=" + id(order) : "");
        JsonObject member = store.find("managers", "id", Store.text(order, "assign_wid"));
        detail.addProperty("widname", member == null ? "" : Store.text(member, "name"));
        detail.addProperty("type", viewer == null ? "" : member != null && !id(member).equals(id(viewer)) ? "1" : "3");
        return detail;
    }

    private static JsonObject member(JsonObject manager) {
        JsonObject member = new JsonObject();
        member.addProperty("wid", id(manager));
        for (String field : new String[]{"name", "phone", "address", "contact_addr", "status"}) {
            member.addProperty(field, Store.text(manager, field));
        }
        return member;
    }

    /** Keeps the order's consignor and consignee as the owner's contacts. */
    private static void remember(Req req, String owner) {
        for (String side : new String[]{"fh_", "sh_"}) {
            String name = req.str(side + "name").trim();
            String phone = req.str(side + "phone").trim();
            if (store.where("linkmen", row -> owner.equals(Store.text(row, "owner")) && name.equals(Store.text(row, "name"))
                    && phone.equals(Store.text(row, "phone"))).isEmpty()) {
                JsonObject contact = new JsonObject();
                contact.addProperty("owner", owner);
                contact.addProperty("name", name);
                contact.addProperty("phone", phone);
                contact.addProperty("area_id", req.str(side + "area"));
                contact.addProperty("address", req.str(side + "address").trim());
                store.insert("linkmen", contact);
            }
        }
    }

    private static Reply contacts(Req req, String owner) {
        String name = req.str("name").trim();
        JsonArray found = new JsonArray();
        for (JsonObject contact : store.where("linkmen", row -> owner.equals(Store.text(row, "owner"))
                && !name.isEmpty() && Store.text(row, "name").contains(name))) {
            JsonObject row = contact.deepCopy();
            row.addProperty("area_text", FreightRoutes.areaText(Store.text(contact, "area_id"), ""));
            found.add(row);
        }
        return Reply.ok(found);
    }
}
