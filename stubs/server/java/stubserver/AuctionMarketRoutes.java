/*
 * Part of the server stand-in: the 淘淘淘 item market, where users sell items to users. An item (table taobao_goods)
 * has its seller user_id, chinese_/english_ name and describe, imgUrl (photo URLs), currency, starting_price,
 * current_price ("0.00" until the first bid), step, comm (service fee in %), reserve_price and assure_price (the
 * deposit; "0" for none), is_post (1: the seller pays shipping), end_time, status ("1" on sale, "2" ended unsold,
 * "3" sold; an item on sale whose end time has passed is settled when next read, a sold one getting its order from
 * AuctionOrderRoutes; "4" awaiting review and "5" taken down are the seller's states, AuctionOrderRoutes') and
 * visits. Its bids are rows of the shared table bids with auc_id "0" (AuctionLiveRoutes' user_bid hands them to bid()
 * here), its deposits rows of deposits with auc_id "0", its favourites rows of favorites with source "2".
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.List;

import static stubserver.AuctionLiveRoutes.decimal;
import static stubserver.AuctionLiveRoutes.now;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

public final class AuctionMarketRoutes {

    private static final int PAGE_SIZE = 6;
    /** The platform's service fee on items, in percent. */
    private static final int COMM = 5;
    private static final long MINUTE = 60 * 1000L;

    private AuctionMarketRoutes() {
    }

    static void register() {
        StubServer.route("/auctionApi/taobao_list", AuctionMarketRoutes::list);
        StubServer.route("/auctionApi/taobao_detail", req -> {
            JsonObject item = store.find("taobao_goods", "id", req.str("goods_id"));
            if (item == null) {
                return Reply.fail(1, "拍品不存在");
            }
            item.addProperty("visits", String.valueOf(Integer.parseInt(text(item, "visits")) + 1));
            return Reply.ok(detail(settle(item), Auth.signed(req, "users"), true));
        });
        StubServer.route("/auctionUcenter/mygoods_edit", req -> {
            JsonObject user = Auth.signed(req, "users");
            if (user == null) {
                return Reply.fail(1, "请先登录");
            }
            JsonObject item = own(user, req.str("info_id"));
            return item == null ? Reply.fail(1, "拍品不存在") : Reply.ok(detail(item, user, false));
        });
        StubServer.route("/auctionUcenter/aucupload", req -> {
            if (Auth.signed(req, "users") == null) {
                return Reply.fail(1, "请先登录");
            }
            if (req.files.isEmpty()) {
                return Reply.fail(1, "请选择图片");
            }
            JsonArray urls = new JsonArray();
            for (Req.Part part : req.files.values()) {
                urls.add(store.upload(req.host, part));
            }
            JsonObject data = new JsonObject();
            data.add("img", urls);
            return Reply.ok("上传成功", data);
        });
        StubServer.route("/auctionUcenter/pushAuc", AuctionMarketRoutes::push);
    }

    /** taobao_list: the items on sale, by name, sorted by start or current price (asc/desc; else newest first), paged. */
    private static Reply list(Req req) {
        JsonObject user = Auth.signed(req, "users");
        String name = req.str("goods_name").trim().toLowerCase();
        List<JsonObject> items = store.where("taobao_goods", item -> "1".equals(text(settle(item), "status"))
                && (text(item, "chinese_name").toLowerCase().contains(name) || text(item, "english_name").toLowerCase().contains(name)));
        Comparator<JsonObject> order = Comparator.comparing(item -> -Integer.parseInt(text(item, "id")));
        String field = req.str("start_price").matches("asc|desc") ? "start_price" : req.str("current_price").matches("asc|desc") ? "current_price" : null;
        if (field != null) {
            String key = "start_price".equals(field) ? "starting_price" : "current_price";
            order = Comparator.comparing(item -> decimal(text(item, key)));
            if ("desc".equals(req.str(field))) {
                order = order.reversed();
            }
        }
        items.sort(order);
        int page = Math.max(1, req.integer("page", 1));
        JsonArray rows = new JsonArray();
        for (JsonObject item : items.subList(Math.min(items.size(), (page - 1) * PAGE_SIZE), Math.min(items.size(), page * PAGE_SIZE))) {
            JsonObject row = new JsonObject();
            for (String copied : new String[]{"id", "chinese_name", "currency", "current_price"}) {
                row.add(copied, item.get(copied));
            }
            row.add("start_price", item.get("starting_price"));
            row.add("img", item.get("imgUrl"));
            row.addProperty("star", AuctionHallRoutes.star(user, "2", text(item, "id")));
            rows.add(row);
        }
        JsonObject envelope = Reply.envelope(0, rows.size() == 0 ? "暂无相关拍品" : "成功", rows);
        envelope.addProperty("totalpage", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        return Reply.json(envelope);
    }

    /** TttbDetailBean: the item, for the detail (reserve 无 when none, star, deposit paid, bids newest first) or its edit form. */
    private static JsonObject detail(JsonObject item, JsonObject user, boolean shown) {
        JsonObject bean = item.deepCopy();
        String id = text(item, "id");
        bean.addProperty("goods_id", id);
        bean.add("img_url", item.get("imgUrl").deepCopy());
        if (shown && decimal(text(item, "reserve_price")).signum() == 0) {
            bean.addProperty("reserve_price", "无");
        }
        bean.addProperty("star", AuctionHallRoutes.star(user, "2", id));
        bean.addProperty("is_assure", user != null && deposited(user, id) ? 1 : 0);
        JsonArray bidList = new JsonArray();
        List<JsonObject> bids = bids(id);
        for (int i = bids.size() - 1; i >= 0; i--) {
            JsonObject bidder = store.find("users", "id", text(bids.get(i), "user_id"));
            JsonObject row = new JsonObject();
            row.addProperty("name", bidder == null ? "" : text(bidder, "name"));
            row.addProperty("bid", text(bids.get(i), "bid"));
            row.addProperty("bid_time", text(bids.get(i), "bid_time"));
            row.addProperty("status", bidList.size() == 0 ? "0" : "1");
            bidList.add(row);
        }
        bean.add("bid_list", bidList);
        return bean;
    }

    /** user_bid for an item (no aucId): the first bid at least the start price, later ones above the current price. */
    static Reply bid(Req req, JsonObject user) {
        JsonObject item = store.find("taobao_goods", "id", req.str("aucgoodsId"));
        if (item == null) {
            return Reply.fail(1, "拍品不存在");
        }
        if (!"1".equals(text(settle(item), "status"))) {
            return Reply.fail(1, "该拍品不在拍卖中");
        }
        if (decimal(text(item, "assure_price")).compareTo(BigDecimal.ONE) >= 0 && !deposited(user, text(item, "id"))) {
            return Reply.fail(1, "请先缴纳保证金");
        }
        BigDecimal bid = decimal(req.str("bid"));
        boolean first = bids(text(item, "id")).isEmpty();
        if (first && bid.compareTo(decimal(text(item, "starting_price"))) < 0) {
            return Reply.fail(1, "出价不能低于起拍价");
        }
        if (!first && bid.compareTo(decimal(text(item, "current_price"))) <= 0) {
            return Reply.fail(1, "出价必须高于当前价");
        }
        item.addProperty("current_price", money(bid));
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", text(item, "id"));
        row.addProperty("auc_id", "0");
        row.addProperty("user_id", text(user, "id"));
        row.addProperty("bid", money(bid));
        row.addProperty("total_amount", req.str("total_amount"));
        row.addProperty("bid_time", now());
        return Reply.ok("出价成功", store.insert("bids", row));
    }

    /** pushAuc: publishes a new item (no info_id) or saves the seller's edit of one that has no bids yet. */
    private static Reply push(Req req) {
        JsonObject user = Auth.signed(req, "users");
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        boolean chinese = !req.str("chinese_name").trim().isEmpty() && !req.str("chinese_describe").trim().isEmpty();
        boolean english = !req.str("english_name").trim().isEmpty() && !req.str("english_describe").trim().isEmpty();
        if (!chinese && !english) {
            return Reply.fail(1, "请填写至少一种语言的拍品名称和描述");
        }
        JsonArray images = new JsonArray();
        try {
            for (JsonElement url : new JsonParser().parse(req.str("img_url")).getAsJsonArray()) {
                images.add(url.getAsString());
            }
        } catch (RuntimeException ignored) {
        }
        if (images.size() == 0) {
            return Reply.fail(1, "请上传拍品图片");
        }
        BigDecimal start = decimal(req.str("start_price"));
        BigDecimal step = decimal(req.str("step_price"));
        if (start.signum() <= 0 || step.signum() <= 0) {
            return Reply.fail(1, start.signum() <= 0 ? "请输入正确的起拍价" : "请输入正确的加价幅度");
        }
        BigDecimal assure = decimal(req.str("assure_price"));
        BigDecimal reserve = decimal(req.str("reserve_price"));
        if (assure.signum() < 0 || reserve.signum() < 0) {
            return Reply.fail(1, "金额不能为负数");
        }
        JsonObject item = new JsonObject();
        boolean editing = !req.str("info_id").isEmpty();
        if (editing) {
            item = own(user, req.str("info_id"));
            if (item == null) {
                return Reply.fail(1, "拍品不存在");
            }
            if (!bids(text(item, "id")).isEmpty()) {
                return Reply.fail(1, "已有出价的拍品不能修改");
            }
        }
        String endTime = req.str("end_time");
        if (!editing || !endTime.equals(text(item, "end_time"))) {
            long left = millis(endTime) - System.currentTimeMillis();
            if (left < 3 * MINUTE || left > 24 * 60 * MINUTE) {
                return Reply.fail(1, "拍卖时间限制在三分钟至24小时之内");
            }
        }
        for (String field : new String[]{"chinese_name", "chinese_describe", "english_name", "english_describe"}) {
            item.addProperty(field, req.str(field).trim());
        }
        item.add("imgUrl", images);
        item.addProperty("currency", req.str("currency").isEmpty() ? "CNY" : req.str("currency"));
        item.addProperty("starting_price", money(start));
        item.addProperty("step", money(step));
        item.addProperty("assure_price", money(assure));
        item.addProperty("reserve_price", money(reserve));
        item.addProperty("is_post", "1".equals(req.str("is_post")) ? "1" : "0");
        item.addProperty("end_time", endTime);
        if (!editing) {
            item.addProperty("user_id", text(user, "id"));
            item.addProperty("current_price", money(BigDecimal.ZERO));
            item.addProperty("comm", COMM);
            item.addProperty("status", "1");
            item.addProperty("visits", "0");
            item.addProperty("create_time", now());
            store.insert("taobao_goods", item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", text(item, "id"));
        return Reply.ok(editing ? "修改成功" : "发布成功", data);
    }

    /** Ends an item on sale whose end time has passed: sold when it has bids reaching the reserve price. */
    static JsonObject settle(JsonObject item) {
        if ("1".equals(text(item, "status")) && millis(text(item, "end_time")) <= System.currentTimeMillis()) {
            boolean sold = !bids(text(item, "id")).isEmpty()
                    && decimal(text(item, "current_price")).compareTo(decimal(text(item, "reserve_price"))) >= 0;
            item.addProperty("status", sold ? "3" : "2");
            if (sold) {
                AuctionOrderRoutes.won(item, false);
            }
        }
        return item;
    }

    static JsonObject own(JsonObject user, String id) {
        JsonObject item = store.find("taobao_goods", "id", id);
        return item != null && text(item, "user_id").equals(text(user, "id")) ? item : null;
    }

    static List<JsonObject> bids(String goodsId) {
        return store.where("bids", row -> "0".equals(text(row, "auc_id")) && text(row, "goods_id").equals(goodsId));
    }

    private static boolean deposited(JsonObject user, String goodsId) {
        return !store.where("deposits", row -> text(row, "user_id").equals(text(user, "id"))
                && "0".equals(text(row, "auc_id")) && text(row, "goods_id").equals(goodsId)).isEmpty();
    }

    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
