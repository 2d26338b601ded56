/*
 * Part of the server stand-in: the freight part's shippers and drivers. Shippers log in on the web page
 * (mall.example/simple/login, a session cookie the app then sends as Cookie), publish goods sources and
 * reserve drivers' car sources; drivers log in by SMS code, register with their ID and licence photos, sign
 * their calls (token + sign), publish car sources and take goods sources. A lost session answers status 4000.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.StubServer.store;

public final class FreightRoutes {

    static final String SESSION_COOKIE = "PHPSESSID";
    private static final int PAGE_SIZE = 10;
    static final String EXPIRED = "登录已过期，请重新登录";
    /** Region id -> [name, parent id], from the app's own region data (assets/area_jjxc.json). */
    static final Map<String, String[]> AREAS = new HashMap<>();

    private FreightRoutes() {
    }

    static void register() throws Exception {
        loadAreas();
        registerShipper();
        registerDriver();
        StubServer.route("/site/sjxieyi", req -> Reply.html("<html><body><h3>司机用户协议</h3>"
                + "<p>司机须如实提供身份证、驾驶证、行驶证信息，按约定时间装货、运输，保证货物安全。</p></body></html>"));
    }

    // ---------- shippers: web login, goods sources, reserving cars (Cookie) ----------

    private static void registerShipper() {
        StubServer.route("mall.example/simple/login", req -> {
            if (!"POST".equals(req.method)) {
                return Reply.html(loginPage(""));
            }
            JsonObject user = store.find("users", "name", req.str("name"));
            if (user == null) {
                user = store.find("users", "phone", req.str("name"));
            }
            if (user == null || !Store.text(user, "pwd").equals(Auth.md5(req.str("pwd")))) {
                return Reply.html(loginPage("用户名或密码错误"));
            }
            String session = Auth.newToken();
            user.addProperty("web_session", session);
            Reply reply = Reply.status(302, "");
            reply.header("Location", "/ucenter/index");
            reply.header("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
            return reply;
        });
        StubServer.route("/ucenter/index", req -> {
            JsonObject user = shipper(req);
            return user == null ? Reply.html(loginPage(""))
                    : Reply.html("<html><body><h3>会员中心</h3><p>" + Store.text(user, "name") + "</p></body></html>");
        });
        StubServer.route("/wuliuhome/sijiCardList", req -> page(req,
                filtered(req, "car_sources", row -> "1".equals(Store.text(row, "status"))), FreightRoutes::carRow));
        StubServer.route("/wuliuhome/sijiCardDetail", req -> {
            JsonObject car = store.find("car_sources", "id", req.str("sijifb_id"));
            return car == null ? Reply.fail(1, "车源不存在") : Reply.ok(carRow(car));
        });
        StubServer.route("/wuliuhome/userGetCard", req -> withShipper(req, user -> {
            JsonObject car = store.find("car_sources", "id", req.str("sijifb_id"));
            if (car == null) {
                return Reply.fail(1, "车源不存在");
            }
            if (!"1".equals(Store.text(car, "status"))) {
                return Reply.fail(1, "该车辆已被预约");
            }
            car.addProperty("status", "2");
            car.addProperty("user_id", Store.text(user, "id"));
            return Reply.ok("预约成功", null);
        }));
        StubServer.route("/wuliuhome/userCarList", req -> withShipper(req, user -> page(req,
                store.where("car_sources", row -> Store.text(user, "id").equals(Store.text(row, "user_id"))), FreightRoutes::carRow)));
        StubServer.route("/wuliuhome/userCancelCard", req -> withShipper(req, user -> {
            JsonObject car = store.find("car_sources", "id", req.str("sijifb_id"));
            if (car == null || !Store.text(user, "id").equals(Store.text(car, "user_id"))) {
                return Reply.fail(1, "没有该预约");
            }
            car.addProperty("status", "1");
            car.addProperty("user_id", "");
            return Reply.ok("取消成功", null);
        }));
        StubServer.route("/wuliuhome/getUserPhone", req -> withShipper(req, user -> Reply.ok(phones(user))));
        StubServer.route("/wuliuhome/userPushCard", req -> withShipper(req, user -> {
            String missing = missing(req, "area_start", "请选择出发地", "area_end", "请选择目的地",
                    "hw_type", "请选择货物类型", "weight", "请输入货物重量");
            if (missing != null) {
                return Reply.fail(1, missing);
            }
            if (req.str("phone").isEmpty() && req.str("phone2").isEmpty()) {
                return Reply.fail(1, "至少选择一个联系电话");
            }
            JsonObject goods = source(req, "area_start", "area_start_detail", "area_end", "area_end_detail", "hw_type",
                    "hw_name", "weight", "weight_unit", "tiji", "cartype", "carlen", "carnum", "zctime", "phone", "phone2", "remark");
            goods.addProperty("user_id", Store.text(user, "id"));
            goods.addProperty("driver_id", "");
            store.insert("goods_sources", goods);
            return Reply.ok("发布成功", null);
        }));
        StubServer.route("/wuliuhome/userCardList", req -> withShipper(req, user -> page(req,
                store.where("goods_sources", row -> Store.text(user, "id").equals(Store.text(row, "user_id"))),
                FreightRoutes::ownGoodsRow)));
        StubServer.route("/wuliuhome/userCardDetail", req -> withShipper(req, user -> {
            JsonObject goods = ownGoods(user, req);
            return goods == null ? Reply.fail(1, "货源不存在") : Reply.ok(ownGoodsRow(goods));
        }));
        StubServer.route("/wuliuhome/userDelCard", req -> withShipper(req, user -> {
            JsonObject goods = ownGoods(user, req);
            if (goods == null) {
                return Reply.fail(1, "货源不存在");
            }
            if ("2".equals(Store.text(goods, "status"))) {
                return Reply.fail(1, "已接单的货源不能删除");
            }
            store.remove("goods_sources", goods);
            return Reply.ok("删除成功", null);
        }));
    }

    private static String loginPage(String error) {
        return "<html><head><script>function hideheader(){}function hidenav(){}function showlogin(){}"
                + "function is_login(){if(window.androidEvvoLin){androidEvvoLin.isLogin('0');}}</script></head><body>"
                + "<p>" + error + "</p><form method=\"post\" action=\"/simple/login\">"
                + "<input name=\"name\" placeholder=\"用户名/手机号\"><input name=\"pwd\" type=\"password\">"
                + "<button type=\"submit\">登录</button></form></body></html>";
    }

    /** The shipper whose session cookie the request carries, or null. */
    static JsonObject shipper(Req req) {
        String session = req.cookies.get(SESSION_COOKIE);
        return session == null || session.isEmpty() ? null : store.find("users", "web_session", session);
    }

    interface Job {
        Reply run(JsonObject who) throws Exception;
    }

    static Reply withShipper(Req req, Job job) throws Exception {
        JsonObject user = shipper(req);
        return user == null ? Reply.fail(4000, EXPIRED) : job.run(user);
    }

    private static JsonObject ownGoods(JsonObject user, Req req) {
        JsonObject goods = store.find("goods_sources", "id", req.str("cargoods_id"));
        return goods != null && Store.text(user, "id").equals(Store.text(goods, "user_id")) ? goods : null;
    }

    // ---------- drivers: SMS login, registration, car sources, taking goods (signed) ----------

    private static void registerDriver() {
        StubServer.route("/sjadmin/login_act", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("mobile_code"))) {
                return Reply.fail(1, "验证码错误");
            }
            JsonObject driver = store.find("drivers", "phone", mobile);
            if (driver == null) {
                return Reply.fail(1, "该手机号未注册");
            }
            driver.addProperty("token", Auth.newToken());
            return Reply.ok("登录成功", driverModel(driver));
        });
        StubServer.route("/sjadmin/reg", req -> {
            String mobile = req.str("mobile");
            if (!Sms.check(mobile, req.str("mobile_code"))) {
                return Reply.fail(1, "验证码错误");
            }
            if (store.find("drivers", "phone", mobile) != null) {
                return Reply.fail(1, "该手机号已注册");
            }
            String carType = req.str("car_type");
            if (!carType.equals("1") && !carType.equals("2")) {
                return Reply.fail(1, "请选择车辆类型");
            }
            List<String> photos = new ArrayList<>(java.util.Arrays.asList("c_img1", "c_img2", "c_img3"));
            if (carType.equals("1")) {
                photos.addAll(java.util.Arrays.asList("d_img1", "d_img2", "x_img1", "x_img2"));
            }
            JsonObject driver = new JsonObject();
            for (String photo : photos) {
                Req.Part part = req.files.get(photo);
                if (part == null || part.bytes.length == 0) {
                    return Reply.fail(1, carType.equals("1") && !photo.startsWith("c") ? "请上传驾驶证和行驶证照片" : "请上传身份证照片");
                }
                driver.addProperty(photo, store.upload(req.host, part));
            }
            driver.addProperty("phone", mobile);
            driver.addProperty("phone2", "");
            driver.addProperty("name", "司机" + mobile.substring(mobile.length() - 4));
            driver.addProperty("sex", "");
            driver.addProperty("head_ico", "");
            driver.addProperty("car_type", carType);
            driver.addProperty("token", "");
            store.insert("drivers", driver);
            return Reply.ok("注册成功", null);
        });
        StubServer.route("/sjadmin/hwList", req -> withDriver(req, driver -> page(req,
                filtered(req, "goods_sources", row -> "1".equals(Store.text(row, "status"))), FreightRoutes::goodsRow)));
        StubServer.route("/sjadmin/hwDetail", req -> withDriver(req, driver -> {
            JsonObject goods = store.find("goods_sources", "id", req.str("cargoods_id"));
            return goods == null ? Reply.fail(1, "货源不存在") : Reply.ok(goodsRow(goods));
        }));
        StubServer.route("/sjadmin/sjGetCard", req -> withDriver(req, driver -> {
            JsonObject goods = store.find("goods_sources", "id", req.str("cargoods_id"));
            if (goods == null) {
                return Reply.fail(1, "货源不存在");
            }
            if (!"1".equals(Store.text(goods, "status"))) {
                return Reply.fail(1, "该货源已被接单");
            }
            goods.addProperty("status", "2");
            goods.addProperty("driver_id", Store.text(driver, "id"));
            return Reply.ok("接单成功", null);
        }));
        StubServer.route("/sjadmin/myHwList", req -> withDriver(req, driver -> page(req,
                store.where("goods_sources", row -> Store.text(driver, "id").equals(Store.text(row, "driver_id"))), FreightRoutes::goodsRow)));
        StubServer.route("/sjadmin/sjCancelCard", req -> withDriver(req, driver -> {
            JsonObject goods = store.find("goods_sources", "id", req.str("cargoods_id"));
            if (goods == null || !Store.text(driver, "id").equals(Store.text(goods, "driver_id"))) {
                return Reply.fail(1, "没有该接单");
            }
            goods.addProperty("status", "1");
            goods.addProperty("driver_id", "");
            return Reply.ok("取消成功", null);
        }));
        StubServer.route("/sjadmin/getSjPhone", req -> withDriver(req, driver -> Reply.ok(phones(driver))));
        StubServer.route("/sjadmin/sjPushCard", req -> withDriver(req, driver -> {
            String missing = missing(req, "area_start", "请选择出发地", "area_end", "请选择目的地",
                    "cartype", "请选择车型车长", "carlen", "请选择车型车长", "carnum", "请选择车型车长");
            if (missing != null) {
                return Reply.fail(1, missing);
            }
            JsonObject car = source(req, "area_start", "area_start_detail", "area_end", "area_end_detail", "weight",
                    "weight_unit", "tiji", "cartype", "carlen", "carnum", "fctime", "phone", "phone2", "remark");
            car.addProperty("driver_id", Store.text(driver, "id"));
            car.addProperty("user_id", "");
            store.insert("car_sources", car);
            return Reply.ok("发布成功", null);
        }));
        StubServer.route("/sjadmin/sjCardList", req -> withDriver(req, driver -> page(req,
                store.where("car_sources", row -> Store.text(driver, "id").equals(Store.text(row, "driver_id"))), FreightRoutes::ownCarRow)));
        StubServer.route("/sjadmin/sjCardDetail", req -> withDriver(req, driver -> {
            JsonObject car = ownCar(driver, req);
            return car == null ? Reply.fail(1, "车源不存在") : Reply.ok(ownCarRow(car));
        }));
        StubServer.route("/sjadmin/sjDelCard", req -> withDriver(req, driver -> {
            JsonObject car = ownCar(driver, req);
            if (car == null) {
                return Reply.fail(1, "车源不存在");
            }
            if ("2".equals(Store.text(car, "status"))) {
                return Reply.fail(1, "已被预约的车源不能删除");
            }
            store.remove("car_sources", car);
            return Reply.ok("删除成功", null);
        }));
        StubServer.route("/sjadmin/updata_ico", req -> withDriver(req, driver -> {
            Req.Part part = req.files.get("head_ico");
            if (part == null || part.bytes.length == 0) {
                return Reply.fail(1, "请选择头像");
            }
            driver.addProperty("head_ico", store.upload(req.host, part));
            return Reply.ok("上传成功", driverModel(driver));
        }));
        StubServer.route("/sjadmin/changeSex", req -> withDriver(req, driver -> {
            if (!req.str("sex").equals("1") && !req.str("sex").equals("2")) {
                return Reply.fail(1, "性别不正确");
            }
            driver.addProperty("sex", req.str("sex"));
            return Reply.ok("修改成功", null);
        }));
        StubServer.route("/sjadmin/logout", req -> withDriver(req, driver -> {
            driver.addProperty("token", "");
            return Reply.ok("退出成功", null);
        }));
    }

    private static Reply withDriver(Req req, Job job) throws Exception {
        JsonObject driver = Auth.signed(req, "drivers");
        return driver == null ? Reply.fail(4000, EXPIRED) : job.run(driver);
    }

    private static JsonObject ownCar(JsonObject driver, Req req) {
        JsonObject car = store.find("car_sources", "id", req.str("sijifb_id"));
        return car != null && Store.text(driver, "id").equals(Store.text(car, "driver_id")) ? car : null;
    }

    private static JsonObject driverModel(JsonObject driver) {
        JsonObject model = new JsonObject();
        model.addProperty("token", Store.text(driver, "token"));
        model.addProperty("sjadmin_id", Store.text(driver, "id"));
        for (String field : new String[]{"name", "phone", "sex", "head_ico"}) {
            model.addProperty(field, Store.text(driver, field));
        }
        return model;
    }

    // ---------- shared: sources, filters, pages, rows ----------

    private static JsonObject phones(JsonObject person) {
        JsonObject phones = new JsonObject();
        phones.addProperty("phone", Store.text(person, "phone"));
        phones.addProperty("phone2", Store.text(person, "phone2"));
        return phones;
    }

    /** The message of the first required field left empty, or null. */
    static String missing(Req req, String... fieldsAndMessages) {
        for (int i = 0; i < fieldsAndMessages.length; i += 2) {
            if (req.str(fieldsAndMessages[i]).trim().isEmpty()) {
                return fieldsAndMessages[i + 1];
            }
        }
        return null;
    }

    /** A new open source with the given form fields and its publishing time. */
    private static JsonObject source(Req req, String... fields) {
        JsonObject row = new JsonObject();
        for (String field : fields) {
            row.addProperty(field, req.str(field).trim());
        }
        row.addProperty("fbtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.addProperty("status", "1");
        return row;
    }

    /** Rows that pass the test and the filters: a region matches itself and every place inside it. */
    private static List<JsonObject> filtered(Req req, String table, Predicate<JsonObject> test) {
        return store.where(table, row -> test.test(row)
                && within(Store.text(row, "area_start"), req.str("area_start"))
                && within(Store.text(row, "area_end"), req.str("area_end"))
                && (req.str("cartype").isEmpty() || req.str("cartype").equals(Store.text(row, "cartype")))
                && (req.str("carlen").isEmpty() || req.str("carlen").equals(Store.text(row, "carlen")))
                && (req.str("carnum").isEmpty() || req.str("carnum").equals(Store.text(row, "carnum"))));
    }

    static boolean within(String area, String region) {
        for (String id = area; !region.isEmpty(); id = AREAS.get(id)[1]) {
            if (region.equals(id)) {
                return true;
            }
            if (!AREAS.containsKey(id)) {
                return false;
            }
        }
        return true;
    }

    /** Page "page" (from 1) of the rows, newest first, with totalpage. */
    static Reply page(Req req, List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> view) {
        int page = Math.max(1, req.integer("page", 1));
        JsonArray data = new JsonArray();
        for (int i = rows.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
            data.add(view.apply(rows.get(i)));
        }
        JsonObject envelope = Reply.envelope(0, "成功", data);
        envelope.addProperty("totalpage", (rows.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        envelope.addProperty("rows", rows.size());
        return Reply.json(envelope);
    }

    /** A car source as the shippers see it: the driver's name, picture and the source's phones. */
    static JsonObject carRow(JsonObject car) {
        JsonObject row = view(car, "sijifb_id");
        person(row, "name", store.find("drivers", "id", Store.text(car, "driver_id")), false);
        return row;
    }

    /** The driver's own car source: once reserved, it shows the shipper who reserved it. */
    private static JsonObject ownCarRow(JsonObject car) {
        JsonObject row = carRow(car);
        if ("2".equals(Store.text(car, "status"))) {
            person(row, "name", store.find("users", "id", Store.text(car, "user_id")), true);
        }
        return row;
    }

    /** A goods source as the drivers see it: the shipper's name, picture and the source's phones. */
    static JsonObject goodsRow(JsonObject goods) {
        JsonObject row = view(goods, "cargoods_id");
        JsonObject user = store.find("users", "id", Store.text(goods, "user_id"));
        person(row, "username", user, false);
        row.addProperty("s_phone", user == null ? "" : Store.text(user, "phone"));
        return row;
    }

    /** The shipper's own goods source: once taken, it shows the driver who took it. */
    private static JsonObject ownGoodsRow(JsonObject goods) {
        JsonObject row = goodsRow(goods);
        if ("2".equals(Store.text(goods, "status"))) {
            person(row, "username", store.find("drivers", "id", Store.text(goods, "driver_id")), true);
        }
        return row;
    }

    private static JsonObject view(JsonObject source, String idField) {
        JsonObject row = source.deepCopy();
        row.addProperty(idField, Store.text(source, "id"));
        row.addProperty("area_start", areaText(Store.text(source, "area_start"), Store.text(source, "area_start_detail")));
        row.addProperty("area_end", areaText(Store.text(source, "area_end"), Store.text(source, "area_end_detail")));
        return row;
    }

    private static void person(JsonObject row, String nameField, JsonObject person, boolean withPhones) {
        row.addProperty(nameField, person == null ? "" : Store.text(person, "name"));
        row.addProperty("head_ico", person == null ? "" : Store.text(person, "head_ico"));
        if (withPhones && person != null) {
            row.addProperty("phone", Store.text(person, "phone"));
            row.addProperty("phone2", Store.text(person, "phone2"));
        }
    }

    /** "浙江省杭州市西湖区 文三路1号": the region's names from the province down, then the detail address. */
    static String areaText(String id, String detail) {
        StringBuilder text = new StringBuilder();
        for (String at = id; AREAS.containsKey(at); at = AREAS.get(at)[1]) {
            String name = AREAS.get(at)[0];
            if (!name.isEmpty() && !text.toString().startsWith(name)) {
                text.insert(0, name);
            }
        }
        return detail.isEmpty() ? text.toString() : text + " " + detail;
    }

    private static void loadAreas() throws Exception {
        File file = new File(StubServer.dir(), "../../src/main/assets/area_jjxc.json");
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            addAreas(new JsonParser().parse(reader).getAsJsonArray(), "");
        }
    }

    private static void addAreas(JsonArray areas, String parent) {
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            AREAS.put(Store.text(area, "id"), new String[]{Store.text(area, "name"), parent});
            if (area.has("child")) {
                addAreas(area.getAsJsonArray("child"), Store.text(area, "id"));
            }
        }
    }
}
