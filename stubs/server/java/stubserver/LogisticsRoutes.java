/*
 * Part of the server stand-in: the logistics part. Logistics managers (物流管理员, table "managers": area, the
 * region they cover; address, that region's names; contact_addr, the street) log in by SMS code and sign their
 * calls (token + sign); they register with their ID photos as applicants (status "3") in the team of the head
 * manager (parentid "0") whose area holds theirs, who approves (status "1") or removes them. A manager's home
 * counts the orders he holds (table "orders" of FreightOrderRoutes: wid or assign_wid, status 1/2/4/7 waiting,
 * 3/8/11 shipped, 6 completed, 5 cancelled); a handover of a waybill number moves the order to the scanning
 * manager's station, a step of its track ("steps"). Anyone can track a waybill, list a city's area managers and
 * read the logistics home (banners, ad tiles, open car or goods sources). A lost session answers status 4000.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static stubserver.StubServer.store;

public final class LogisticsRoutes {

    private static final String EXPIRED = "token已过期，请重新登录";
    private static final List<String> WAITING = Arrays.asList("1", "2", "4", "7");
    private static final List<String> SHIPPED = Arrays.asList("3", "8", "11");
    private static final int RECOMMENDED = 3;

    private LogisticsRoutes() {
    }

    private interface Job {
        Reply run(JsonObject manager) throws Exception;
    }

    static void register() throws Exception {
        registerAccounts();
        registerTeam();
        registerOrders();
        registerHome();
    }

    // ---------- managers: SMS login, registration, profile ----------

    private static void registerAccounts() {
        StubServer.route("/wladmin/login_act", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            JsonObject manager = store.find("managers", "phone", mobile);
            if (manager == null) {
                return Reply.fail(1, "该手机号未注册");
            }
            if (!"1".equals(Store.text(manager, "status"))) {
                return Reply.fail(1, "您的注册申请正在审核中");
            }
            manager.addProperty("token", Auth.newToken());
            JsonObject data = profile(manager);
            data.addProperty("token", Store.text(manager, "token"));
            data.addProperty("wladmin_id", Store.text(manager, "id"));
            data.addProperty("parentid", Store.text(manager, "parentid"));
            data.addProperty("head_ico", Store.text(manager, "head_ico"));
            return Reply.ok("登录成功", data);
        });
        // Status 1 asks the applicant to accept the agreement and give the detail address; other refusals are 2.
        StubServer.route("/wladmin/reg", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("mobile_code"))) {
                return Reply.fail(2, "验证码错误");
            }
            if (store.find("managers", "phone", mobile) != null) {
                return Reply.fail(2, "该手机号已注册");
            }
            if (req.str("name").trim().isEmpty() || !req.str("cardId").matches("\\d{17}[\\dXx]")) {
                return Reply.fail(2, "请填写真实姓名和身份证号");
            }
            String area = req.str("area");
            if (!area.isEmpty() && !FreightRoutes.AREAS.containsKey(area)) {
                return Reply.fail(2, "地区不正确");
            }
            JsonObject manager = new JsonObject();
            for (String photo : new String[]{"cidimg1", "cidimg2", "cidimg3"}) {
                Req.Part part = req.files.get(photo);
                if (part == null || part.bytes.length == 0) {
                    return Reply.fail(2, "请上传身份证照片");
                }
                manager.addProperty(photo, store.upload(req.host, part));
            }
            if (req.str("address").trim().isEmpty()) {
                return Reply.fail(1, "请同意注册协议并填写详细地址");
            }
            JsonObject head = area.isEmpty() ? null : head(area);
            manager.addProperty("name", req.str("name").trim());
            manager.addProperty("phone", mobile);
            manager.addProperty("cardid", req.str("cardId"));
            manager.addProperty("sex", "");
            manager.addProperty("area", area);
            manager.addProperty("address", FreightRoutes.areaText(area, ""));
            manager.addProperty("contact_addr", req.str("address").trim());
            manager.addProperty("parentid", head == null ? "0" : Store.text(head, "id"));
            manager.addProperty("status", "3");
            manager.addProperty("head_ico", "");
            manager.addProperty("token", "");
            store.insert("managers", manager);
            return Reply.ok("注册成功，请等待审核", null);
        });
        StubServer.route("/wladmin/uinfo", req -> withManager(req, manager -> Reply.ok(profile(manager))));
        StubServer.route("/wladmin/changeSex", req -> withManager(req, manager -> {
            if (!req.str("sex").equals("1") && !req.str("sex").equals("2")) {
                return Reply.fail(1, "性别不正确");
            }
            manager.addProperty("sex", req.str("sex"));
            return Reply.ok("修改成功", null);
        }));
        StubServer.route("/wladmin/updata_ico", req -> withManager(req, manager -> {
            Req.Part part = req.files.get("head_ico");
            if (part == null || part.bytes.length == 0) {
                return Reply.fail(1, "请选择头像");
            }
            manager.addProperty("head_ico", store.upload(req.host, part));
            JsonObject data = new JsonObject();
            data.addProperty("head_ico", Store.text(manager, "head_ico"));
            return Reply.ok("上传成功", data);
        }));
        StubServer.route("/wladmin/uabout", req -> Reply.ok(store.table("about").get(0)));
        StubServer.route("/site/wlxieyi", req -> Reply.html("<html><body><h3>物流管理员协议</h3>"
                + "<p>管理员负责本区域运单的揽收、交接与派送，如实登记货物信息，保障货物安全。</p></body></html>"));
    }

    private static Reply withManager(Req req, Job job) throws Exception {
        JsonObject manager = Auth.signed(req, "managers");
        return manager == null ? Reply.fail(4000, EXPIRED) : job.run(manager);
    }

    /** The manager as the profile screen reads him: the address is the region then the street. */
    private static JsonObject profile(JsonObject manager) {
        JsonObject data = new JsonObject();
        for (String field : new String[]{"name", "sex", "phone", "cardid"}) {
            data.addProperty(field, Store.text(manager, field));
        }
        data.addProperty("address", Store.text(manager, "address") + Store.text(manager, "contact_addr"));
        return data;
    }

    /** The approved head manager (parentid "0") whose area holds the region, or null. */
    private static JsonObject head(String region) {
        List<JsonObject> found = store.where("managers", row -> "0".equals(Store.text(row, "parentid"))
                && "1".equals(Store.text(row, "status")) && FreightRoutes.within(region, Store.text(row, "area")));
        return found.isEmpty() ? null : found.get(0);
    }

    // ---------- the team: applicants and members ----------

    private static void registerTeam() {
        StubServer.route("/wladmin/ugroup", req -> withManager(req, manager -> {
            JsonArray team = new JsonArray();
            for (JsonObject member : store.where("managers", row -> Store.text(manager, "id").equals(Store.text(row, "parentid")))) {
                JsonObject row = new JsonObject();
                row.addProperty("wid", Store.text(member, "id"));
                for (String field : new String[]{"name", "phone", "address", "contact_addr", "status"}) {
                    row.addProperty(field, Store.text(member, field));
                }
                team.add(row);
            }
            return Reply.ok(team);
        }));
        StubServer.route("/wladmin/uexamine", req -> withManager(req, manager -> {
            JsonObject member = member(manager, req, "3");
            if (member == null) {
                return Reply.fail(1, "没有该申请");
            }
            member.addProperty("status", "1");
            return Reply.ok("审核成功", null);
        }));
        StubServer.route("/wladmin/udelete", req -> withManager(req, manager -> {
            JsonObject member = member(manager, req, "1");
            if (member == null) {
                return Reply.fail(1, "没有该成员");
            }
            store.remove("managers", member);
            return Reply.ok("删除成功", null);
        }));
    }

    /** The manager's team member (applicant "3" or member "1") the request names by wid, or null. */
    private static JsonObject member(JsonObject manager, Req req, String status) {
        JsonObject member = store.find("managers", "id", req.str("wid"));
        return member != null && Store.text(manager, "id").equals(Store.text(member, "parentid"))
                && status.equals(Store.text(member, "status")) ? member : null;
    }

    // ---------- orders: the manager's counts, handovers, tracking ----------

    private static void registerOrders() {
        StubServer.route("/wladmin/index", req -> withManager(req, manager -> {
            int[] counts = new int[5];
            for (JsonObject order : store.where("orders", row -> holds(manager, row))) {
                String status = Store.text(order, "status");
                counts[0]++;
                counts[1] += WAITING.contains(status) ? 1 : 0;
                counts[2] += SHIPPED.contains(status) ? 1 : 0;
                counts[3] += "6".equals(status) ? 1 : 0;
                counts[4] += "5".equals(status) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            String[] names = {"quanbu", "daifh", "yifh", "yiwc", "yiqx"};
            for (int i = 0; i < names.length; i++) {
                data.addProperty(names[i], String.valueOf(counts[i]));
            }
            return Reply.ok(data);
        }));
        StubServer.route("/wladmin/transfer", req -> withManager(req, manager -> {
            JsonObject order = store.find("orders", "order_no", req.str("order_no").trim());
            if (order == null) {
                return Reply.fail(1, "查无此单");
            }
            String status = Store.text(order, "status");
            if ("5".equals(status) || "6".equals(status)) {
                return Reply.fail(1, "5".equals(status) ? "该订单已取消" : "该订单已完成");
            }
            if (Store.text(manager, "id").equals(Store.text(order, "wid"))) {
                return Reply.fail(1, "该订单已在本站");
            }
            order.addProperty("wid", Store.text(manager, "id"));
            order.addProperty("assign_wid", "");
            if (WAITING.contains(status)) {
                order.addProperty("status", "3");
            }
            JsonObject step = new JsonObject();
            step.addProperty("name", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            step.addProperty("note", "已到达 " + Store.text(manager, "address") + " " + Store.text(manager, "name"));
            step.addProperty("phone", Store.text(manager, "phone"));
            step.addProperty("address", Store.text(manager, "address") + Store.text(manager, "contact_addr"));
            order.getAsJsonArray("steps").add(step);
            return Reply.ok("交接成功", null);
        }));
        // The waybill's track, newest first.
        StubServer.route("/wuliuhome/select_goods", req -> {
            if (req.str("orderNo").trim().isEmpty()) {
                return Reply.fail(1000, "订单号不能为空");
            }
            JsonObject order = store.find("orders", "order_no", req.str("orderNo").trim());
            if (order == null) {
                return Reply.fail(1, "查无此单，请核对运单号");
            }
            JsonArray steps = order.getAsJsonArray("steps");
            JsonArray data = new JsonArray();
            for (int i = steps.size() - 1; i >= 0; i--) {
                data.add(step(steps.get(i).getAsJsonObject()));
            }
            return Reply.ok(data);
        });
        // The districts of a city, each with the approved manager whose area holds it most narrowly, or none.
        StubServer.route("/wuliuhome/get_wladmin", req -> {
            List<String> districts = new ArrayList<>();
            for (Map.Entry<String, String[]> area : FreightRoutes.AREAS.entrySet()) {
                if (area.getValue()[1].equals(req.str("area"))) {
                    districts.add(area.getKey());
                }
            }
            if (districts.isEmpty()) {
                return Reply.fail(1, "该城市暂无区域信息");
            }
            districts.sort(null);
            JsonArray data = new JsonArray();
            for (String district : districts) {
                JsonObject manager = null;
                for (JsonObject row : store.where("managers", row -> "1".equals(Store.text(row, "status"))
                        && FreightRoutes.within(district, Store.text(row, "area")))) {
                    if (manager == null || FreightRoutes.within(Store.text(row, "area"), Store.text(manager, "area"))
                            && !Store.text(row, "area").equals(Store.text(manager, "area"))) {
                        manager = row;
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("area_name", FreightRoutes.AREAS.get(district)[0]);
                row.addProperty("name", manager == null ? "" : Store.text(manager, "name"));
                row.addProperty("phone", manager == null ? "" : Store.text(manager, "phone"));
                data.add(row);
            }
            return Reply.ok(data);
        });
    }

    /** Whether the order is the manager's: his own or assigned to him. */
    private static boolean holds(JsonObject manager, JsonObject order) {
        return Store.text(manager, "id").equals(Store.text(order, "wid")) || Store.text(manager, "id").equals(Store.text(order, "assign_wid"));
    }

    /** A step of the order's record as the timeline shows it: the time and date its title holds, the station, its phone. */
    private static JsonObject step(JsonObject record) {
        String title = Store.text(record, "name");
        Matcher when = Pattern.compile("(\\d{4}-\\d{2}-\\d{2}) (\\d{2}:\\d{2})").matcher(title);
        boolean timed = when.find();
        String note = Store.text(record, "note");
        JsonObject step = new JsonObject();
        step.addProperty("time", timed ? when.group(2) : "");
        step.addProperty("date", timed ? when.group(1) : "");
        step.addProperty("station", !note.isEmpty() ? note : timed ? title.replace(when.group(), "").trim() : title);
        step.addProperty("mobile", Store.text(record, "phone"));
        return step;
    }

    // ---------- the logistics home ----------

    private static void registerHome() throws Exception {
        // type "1": a shipper (his session cookie) sees open car sources; anyone else open goods sources.
        StubServer.route("/wuliuhome/message", req -> {
            boolean shipper = "1".equals(req.str("type"));
            JsonObject data = store.table("home_ads").get(0).getAsJsonObject().deepCopy();
            data.add("bannerImg", store.table("banners"));
            data.addProperty("is_login", !shipper ? "0" : FreightRoutes.shipper(req) == null ? "2" : "1");
            List<JsonObject> open = store.where(shipper ? "car_sources" : "goods_sources", row -> "1".equals(Store.text(row, "status")));
            JsonArray recommend = new JsonArray();
            for (int i = open.size() - 1; i >= 0 && recommend.size() < RECOMMENDED; i--) {
                recommend.add(shipper ? FreightRoutes.carRow(open.get(i)) : FreightRoutes.goodsRow(open.get(i)));
            }
            data.add("recommend", recommend);
            return Reply.ok(data);
        });
        // The pictures of the banners and ad tiles: plain placeholders, one solid colour each.
        List<String> pictures = new ArrayList<>();
        for (JsonElement banner : store.table("banners")) {
            pictures.add(Store.text(banner.getAsJsonObject(), "img"));
        }
        for (Map.Entry<String, JsonElement> ad : store.table("home_ads").get(0).getAsJsonObject().entrySet()) {
            pictures.add(ad.getValue().getAsString());
        }
        int[] colours = {0x58C0D5, 0xF5A623, 0x7ED321, 0xD0021B, 0x9013FE, 0x4A90E2};
        for (int i = 0; i < pictures.size(); i++) {
            BufferedImage image = new BufferedImage(64, 24, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new java.awt.Color(colours[i % colours.length]));
            g.fillRect(0, 0, 64, 24);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            byte[] bytes = png.toByteArray();
            StubServer.route(pictures.get(i).replaceFirst("https://", ""), req -> Reply.bytes("image/png", bytes));
        }
    }
}
