/*
 * Part of the server stand-in: the auction user's own account ("mine"): profile (name, phone, login password,
 * avatar) and logging out; shipping addresses (one default) and the address of an order; the balance with its
 * records and its withdrawal; the goods-payment account (payments in, withdrawals) and its withdrawal; bank cards
 * (one default); the pay password, kept as its MD5 (as the app's UserBean carries it), and its recovery by SMS code.
 * Regions are those of the app's own assets/addr.json.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AuctionLiveRoutes.decimal;
import static stubserver.AuctionLiveRoutes.now;
import static stubserver.AuctionLiveRoutes.plain;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

public final class AuctionMineRoutes {

    private static final int PAGE_SIZE = 10;
    /** Payment record kinds: 1 paid in (进账), 2 withdrawn (提现), 3 given back (退还). */
    private static final String WITHDRAWN = "2";
    private static Map<String, String> regions;

    private AuctionMineRoutes() {
    }

    /** An endpoint of the logged-in user (a signed request). */
    interface UserHandler {
        Reply handle(Req req, JsonObject user) throws Exception;
    }

    static void route(String path, UserHandler handler) {
        StubServer.route(path, req -> {
            JsonObject user = Auth.signed(req, "users");
            return user == null ? Reply.fail(1, "请先登录") : handler.handle(req, user);
        });
    }

    static void register() {
        profile();
        addresses();
        money();
        banks();
        payPassword();
    }

    private static void profile() {
        route("/auctionUcenter/username_change", (req, user) -> {
            String name = req.str("name").trim();
            if (name.isEmpty()) {
                return Reply.fail(1, "请输入正确的用户名");
            }
            JsonObject other = store.find("users", "name", name);
            if (other != null && other != user) {
                return Reply.fail(1, "用户名已被使用");
            }
            user.addProperty("name", name);
            return Reply.ok("修改成功", null);
        });
        route("/auctionUcenter/phone_change", (req, user) -> {
            String phone = req.str("phone");
            if (!Sms.check(phone, req.str("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            JsonObject other = store.find("users", "phone", phone);
            if (other != null && other != user) {
                return Reply.fail(1, "该手机号已注册");
            }
            user.addProperty("phone", phone);
            return Reply.ok("修改成功", null);
        });
        route("/auctionUcenter/password_change", (req, user) -> {
            if (!text(user, "pwd").equals(Auth.md5(req.str("oldpassword")))) {
                return Reply.fail(1, "原密码错误");
            }
            if (req.str("newpassword").length() < 6 || !req.str("newpassword").equals(req.str("passwordtwo"))) {
                return Reply.fail(1, "两次密码输入不一致");
            }
            user.addProperty("pwd", Auth.md5(req.str("newpassword")));
            return Reply.ok("修改成功", null);
        });
        route("/auctionUcenter/headupload", (req, user) -> {
            Req.Part file = req.files.get("filename");
            if (file == null || file.bytes.length == 0) {
                return Reply.fail(1, "请选择图片");
            }
            user.addProperty("head_ico", store.upload(req.host, file));
            JsonObject data = new JsonObject();
            data.addProperty("img", text(user, "head_ico"));
            return Reply.ok("上传成功", data);
        });
        route("/auctionApi/logout", (req, user) -> {
            user.addProperty("token", "");
            return Reply.ok("退出成功", null);
        });
    }

    private static void addresses() {
        route("/auctionUcenter/address", (req, user) -> Reply.ok(owned("addresses", user)));
        route("/auctionUcenter/update_address", (req, user) -> {
            String name = req.str("accept_name");
            String region = region(req.str("area"));
            if (name.isEmpty() || name.length() > 8) {
                return Reply.fail(1, "请输入合适长度的收货人姓名");
            }
            if (!req.str("mobile").matches("\\d{11}")) {
                return Reply.fail(1, "请输入合法的手机号");
            }
            if (region == null) {
                return Reply.fail(1, "请选择省市区");
            }
            if (req.str("address").isEmpty() || req.str("address").length() > 144) {
                return Reply.fail(1, "请输入合适长度的详细地址");
            }
            JsonObject row;
            if ("0".equals(req.str("address_id"))) {
                row = new JsonObject();
                row.addProperty("user_id", text(user, "id"));
                store.insert("addresses", row);
                row.addProperty("address_id", text(row, "id"));
            } else {
                row = own("addresses", user, req.str("address_id"));
                if (row == null) {
                    return Reply.fail(1, "地址不存在");
                }
            }
            for (String field : new String[]{"accept_name", "mobile", "area", "address", "zip"}) {
                row.addProperty(field, req.str(field));
            }
            row.addProperty("addre", region);
            markDefault("addresses", user, row, "1".equals(req.str("is_default")));
            return Reply.ok("保存成功", row);
        });
        route("/auctionUcenter/edit_addr", (req, user) -> {
            JsonObject row = own("addresses", user, req.str("addressid"));
            if (row == null) {
                return Reply.fail(1, "地址不存在");
            }
            if ("1".equals(req.str("act_type"))) {
                remove("addresses", user, row);
                return Reply.ok("删除成功", null);
            }
            if ("2".equals(req.str("act_type"))) {
                markDefault("addresses", user, row, true);
                return Reply.ok("设置成功", null);
            }
            return Reply.fail(1, "未知操作");
        });
        route("/auctionUcenter/accept_address", (req, user) -> {
            JsonObject row = own("addresses", user, req.str("addressid"));
            JsonObject order = store.find("auction_orders", "id", req.str("orderid"));
            if (row == null) {
                return Reply.fail(1, "地址不存在");
            }
            if (order == null || !text(order, "user_id").equals(text(user, "id"))) {
                return Reply.fail(1, "订单不存在");
            }
            order.addProperty("address_id", text(row, "address_id"));
            order.addProperty("accept_name", text(row, "accept_name"));
            order.addProperty("mobile", text(row, "mobile"));
            order.addProperty("address", text(row, "addre") + text(row, "address"));
            return Reply.ok("成功", null);
        });
    }

    private static void money() {
        route("/auctionUcenter/asset", (req, user) -> {
            JsonObject data = new JsonObject();
            data.addProperty("totaldeposit", plain(decimal(text(user, "totaldeposit"))));
            data.addProperty("freezedeposit", plain(decimal(text(user, "freezedeposit"))));
            return Reply.ok(data);
        });
        route("/auctionUcenter/balance", (req, user) -> {
            // The balance's records: what was paid in or taken out, and the deposits paid for auctions and lots.
            List<JsonObject> records = owned("balance_logs", user);
            for (JsonObject deposit : owned("deposits", user)) {
                JsonObject record = new JsonObject();
                record.addProperty("amount", "-" + text(deposit, "amount"));
                record.addProperty("time", text(deposit, "time"));
                record.addProperty("note", "缴纳保证金");
                records.add(record);
            }
            JsonObject data = new JsonObject();
            data.addProperty("totaldeposit", plain(decimal(text(user, "totaldeposit"))));
            data.addProperty("freezedeposit", plain(decimal(text(user, "freezedeposit"))));
            JsonObject envelope = Reply.envelope(0, "成功", data);
            data.add("depositinfo", page(records, req, envelope));
            return Reply.json(envelope);
        });
        route("/auctionUcenter/deposit", (req, user) -> {
            JsonObject card = defaultCard(user);
            JsonObject data = new JsonObject();
            data.addProperty("deposit", plain(decimal(text(user, "totaldeposit"))));
            data.addProperty("bankid", card == null ? "" : text(card, "bankid"));
            data.addProperty("bank_name", card == null ? "" : text(card, "bank_name"));
            data.addProperty("bank_no", card == null ? "" : text(card, "bank_no"));
            return Reply.ok(data);
        });
        route("/auctionUcenter/money", (req, user) -> {
            BigDecimal balance = decimal(text(user, "totaldeposit"));
            JsonObject card = own("banks", user, req.str("bankid"));
            String refused = refuseWithdrawal(card, req.str("money"), balance);
            if (refused != null) {
                return Reply.fail(1, refused);
            }
            BigDecimal amount = decimal(req.str("money"));
            user.addProperty("totaldeposit", plain(balance.subtract(amount)));
            JsonObject record = new JsonObject();
            record.addProperty("user_id", text(user, "id"));
            record.addProperty("amount", "-" + plain(amount));
            record.addProperty("time", now());
            record.addProperty("note", "余额提现");
            store.insert("balance_logs", record);
            withdrawal(user, "balance", amount, card, text(card, "true_name"));
            return Reply.ok("提现申请成功", null);
        });
        route("/auctionUcenter/payment_detail", (req, user) -> {
            List<JsonObject> records = owned("payments", user);
            JsonObject envelope = Reply.envelope(0, "成功", null);
            envelope.add("data", page(records, req, envelope));
            envelope.addProperty("amount", goodsBalance(user).intValue());
            return Reply.json(envelope);
        });
        route("/auctionUcenter/cash_withdraw", (req, user) -> {
            JsonObject card = defaultCard(user);
            JsonObject data = new JsonObject();
            data.addProperty("amount", plain(goodsBalance(user)));
            for (String field : new String[]{"true_name", "bank_name", "bank_no"}) {
                data.addProperty(field, card == null ? "" : text(card, field));
            }
            data.addProperty("bank_id", card == null ? "" : text(card, "bankid"));
            return Reply.ok(data);
        });
        route("/auctionUcenter/submit_cash_withdraw", (req, user) -> {
            JsonObject card = own("banks", user, req.str("bank_id"));
            String refused = refuseWithdrawal(card, req.str("amount"), goodsBalance(user));
            if (refused != null) {
                return Reply.fail(1, refused);
            }
            JsonObject record = new JsonObject();
            record.addProperty("user_id", text(user, "id"));
            record.addProperty("price", plain(decimal(req.str("amount"))));
            record.addProperty("order_no", "");
            record.addProperty("time", now());
            record.addProperty("status", WITHDRAWN);
            store.insert("payments", record);
            withdrawal(user, "goods", decimal(req.str("amount")), card, req.str("true_name"));
            return Reply.ok("提现申请成功", null);
        });
    }

    private static void banks() {
        route("/auctionUcenter/banklist", (req, user) -> Reply.ok(owned("banks", user)));
        route("/auctionUcenter/addbank", (req, user) -> {
            if (req.str("true_name").trim().isEmpty()) {
                return Reply.fail(1, "请输入持卡人姓名");
            }
            if (req.str("bank_name").trim().isEmpty()) {
                return Reply.fail(1, "请输入开户银行");
            }
            if (!req.str("bank_no").matches("\\d{12,19}")) {
                return Reply.fail(1, "请输入正确的银行卡号");
            }
            for (JsonObject card : owned("banks", user)) {
                if (text(card, "bank_no").equals(req.str("bank_no"))) {
                    return Reply.fail(1, "该银行卡已添加");
                }
            }
            JsonObject card = new JsonObject();
            card.addProperty("user_id", text(user, "id"));
            for (String field : new String[]{"bank_name", "bank_no", "true_name", "area", "branch"}) {
                card.addProperty(field, req.str(field).trim());
            }
            store.insert("banks", card);
            card.addProperty("bankid", text(card, "id"));
            markDefault("banks", user, card, "1".equals(req.str("is_default")));
            return Reply.ok("添加成功", card);
        });
        route("/auctionUcenter/delbank", (req, user) -> {
            JsonObject card = own("banks", user, req.str("bankid"));
            if (card == null) {
                return Reply.fail(1, "银行卡不存在");
            }
            remove("banks", user, card);
            return Reply.ok("删除成功", null);
        });
        route("/auctionUcenter/defaultbank", (req, user) -> {
            JsonObject card = own("banks", user, req.str("bankid"));
            if (card == null) {
                return Reply.fail(1, "银行卡不存在");
            }
            markDefault("banks", user, card, "1".equals(req.str("is_default")));
            return Reply.ok("设置成功", null);
        });
    }

    private static void payPassword() {
        route("/auctionUcenter/paypasswd", (req, user) -> {
            if (!text(user, "paypasswd").isEmpty()) {
                return Reply.fail(1, "您已设置支付密码");
            }
            String refused = refusePayPassword(req.str("paypasswd"), req.str("repaypasswd"));
            if (refused != null) {
                return Reply.fail(1, refused);
            }
            user.addProperty("paypasswd", Auth.md5(req.str("paypasswd")));
            return Reply.ok("设置成功", null);
        });
        route("/auctionUcenter/repaypasswd", (req, user) -> {
            if (text(user, "paypasswd").isEmpty() || !text(user, "paypasswd").equals(Auth.md5(req.str("oldpasswd")))) {
                return Reply.fail(1, "原支付密码错误");
            }
            String refused = refusePayPassword(req.str("newpasswd"), req.str("renewpasswd"));
            if (refused != null) {
                return Reply.fail(1, refused);
            }
            user.addProperty("paypasswd", Auth.md5(req.str("newpasswd")));
            return Reply.ok("重置成功", null);
        });
        route("/auctionUcenter/forgetpasswd", (req, user) -> Reply.ok(text(user, "phone")));
        route("/auctionUcenter/forgetcode", (req, user) -> {
            if (!text(user, "phone").equals(req.str("mobile")) || !Sms.check(req.str("mobile"), req.str("code"))) {
                return Reply.fail(1, "验证码错误");
            }
            // The code proves the owner: the old pay password is dropped, and a new one may be set.
            user.addProperty("paypasswd", "");
            return Reply.ok("验证成功", null);
        });
    }

    private static String refusePayPassword(String password, String again) {
        if (!password.matches("\\d{6}")) {
            return "支付密码为6位数字";
        }
        return password.equals(again) ? null : "两次密码输入不一致";
    }

    /** Why a withdrawal of the amount (text) to the card can't be made from what is available, or null. */
    private static String refuseWithdrawal(JsonObject card, String text, BigDecimal available) {
        BigDecimal amount = decimal(text);
        if (card == null) {
            return "请选择收款账户";
        }
        if (amount.signum() <= 0) {
            return "请输入提现金额";
        }
        return amount.compareTo(available) > 0 ? "提现金额不能大于可提现金额" : null;
    }

    /** A withdrawal waiting to be paid out to the card ("balance" or "goods" payment account). */
    private static void withdrawal(JsonObject user, String account, BigDecimal amount, JsonObject card, String trueName) {
        JsonObject row = new JsonObject();
        row.addProperty("user_id", text(user, "id"));
        row.addProperty("account", account);
        row.addProperty("amount", plain(amount));
        row.addProperty("bank_id", text(card, "bankid"));
        row.addProperty("bank_name", text(card, "bank_name"));
        row.addProperty("bank_no", text(card, "bank_no"));
        row.addProperty("true_name", trueName);
        row.addProperty("status", "审核中");
        row.addProperty("time", now());
        store.insert("withdrawals", row);
    }

    /** What the goods-payment account holds: paid in less withdrawn, plus what was given back. */
    private static BigDecimal goodsBalance(JsonObject user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject record : owned("payments", user)) {
            BigDecimal price = decimal(text(record, "price"));
            sum = WITHDRAWN.equals(text(record, "status")) ? sum.subtract(price) : sum.add(price);
        }
        return sum;
    }

    private static JsonObject defaultCard(JsonObject user) {
        for (JsonObject card : owned("banks", user)) {
            if ("1".equals(text(card, "is_default"))) {
                return card;
            }
        }
        return null;
    }

    /** The user's rows of a table (addresses, banks, records...). */
    private static List<JsonObject> owned(String table, JsonObject user) {
        return store.where(table, row -> text(row, "user_id").equals(text(user, "id")));
    }

    /** The user's row of a table by its id; null when it is someone else's or none. */
    private static JsonObject own(String table, JsonObject user, String id) {
        JsonObject row = store.find(table, "id", id);
        return row != null && text(row, "user_id").equals(text(user, "id")) ? row : null;
    }

    /** Makes the row the user's default (the only one) when asked, or when the user has no other default. */
    private static void markDefault(String table, JsonObject user, JsonObject row, boolean asked) {
        boolean hasDefault = owned(table, user).stream().anyMatch(other -> other != row && "1".equals(text(other, "is_default")));
        if (asked || !hasDefault) {
            for (JsonObject other : owned(table, user)) {
                other.addProperty("is_default", "0");
            }
        }
        row.addProperty("is_default", asked || !hasDefault ? "1" : "0");
    }

    /** Removes the row; when it was the default, the user's first remaining row becomes the default. */
    private static void remove(String table, JsonObject user, JsonObject row) {
        store.remove(table, row);
        List<JsonObject> rest = owned(table, user);
        if ("1".equals(text(row, "is_default")) && !rest.isEmpty()) {
            markDefault(table, user, rest.get(0), true);
        }
    }

    /** One page ("page", from 1) of the records, newest first; the envelope gets the page count (totalpage). */
    static JsonArray page(List<JsonObject> records, Req req, JsonObject envelope) {
        records.sort(Comparator.comparing((JsonObject row) -> text(row, "time")).reversed());
        int page = Math.max(1, req.integer("page", 1));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(records.size(), page * PAGE_SIZE); i++) {
            rows.add(records.get(i));
        }
        envelope.addProperty("totalpage", (records.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return rows;
    }

    /** The region a district id of the app's addr.json names ("省市区"), or null for no such district. */
    private static synchronized String region(String id) throws Exception {
        if (regions == null) {
            regions = new HashMap<>();
            File file = new File(StubServer.dir(), "../../src/main/assets/addr.json");
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                walk(new JsonParser().parse(reader).getAsJsonArray(), "");
            }
        }
        return regions.get(id);
    }

    private static void walk(JsonArray areas, String prefix) {
        for (JsonElement element : areas) {
            JsonObject area = element.getAsJsonObject();
            String name = prefix + text(area, "name");
            if (area.has("child")) {
                walk(area.getAsJsonArray("child"), name);
            } else {
                regions.put(text(area, "id"), name);
            }
        }
    }
}
