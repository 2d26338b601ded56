/*
 * Part of the server stand-in: auction halls (lists by status, the header), their lots (keyword, sorts, pages),
 * favourites, companies with their auctions, and search. Auctions and lots are the same rows AuctionLiveRoutes
 * serves (tables auctions, auction_goods); a hall's list status follows its auc_status (0 not started -> 3 preview,
 * 2 ended -> 2, any other -> 1 in progress). Favourites: table favorites {user_id, source 1 lot / 2 item, goods_id}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;

import static stubserver.StubServer.store;
import static stubserver.Store.text;

/**
 * register binds each hall path to a handler over the shared store. hall() turns an auction row
 * into the list shape by adding the company's name and logo (empty when the company is missing),
 * the lot count and the numeric list status; auc_header also raises visits by one on each call.
 * paged() serves the lists: totalpage rounds up, so five rows give three pages and page 3 holds
 * one row. A page past the end is empty and carries the empty message, while page 0 or below gives
 * the first page; goods_search is not paged. A lot matches when its LOT number equals the keyword
 * or a name contains it, ignoring case, so an empty keyword matches every lot. Lot sorting prefers
 * startprice over visits over lot and compares numerically through AuctionLiveRoutes.decimal. star
 * and collect's duplicate check read the signed user's rows in favorites; with no signed user,
 * star gives 0 and collect fails.
 */
public final class AuctionHallRoutes {

    /** Rows a page: few, so that the small seed shows paging. */
    static final int PAGE = 2;

    private AuctionHallRoutes() {
    }

    static void register() {
        StubServer.route("/auctionApi/auc_list", req -> {
            List<JsonObject> halls = new ArrayList<>();
            for (JsonObject auction : store.where("auctions", a -> listStatus(a).equals(req.str("status")))) {
                halls.add(hall(auction));
            }
            return paged(halls, req.integer("page", 1), "暂无拍卖会");
        });
        StubServer.route("/auctionApi/auc_header", req -> {
            JsonObject auction = store.find("auctions", "id", req.str("aucId"));
            if (auction == null) {
                return Reply.fail(1, "拍卖会不存在");
            }
            auction.addProperty("visits", String.valueOf(Integer.parseInt(text(auction, "visits")) + 1));
            return Reply.ok(hall(auction));
        });
        StubServer.route("/auctionApi/auc_goods_list", AuctionHallRoutes::lots);
        StubServer.route("/auctionApi/collection_goods", AuctionHallRoutes::collect);
        StubServer.route("/auctionApi/company_auctions", req -> {
            JsonObject company = store.find("companies", "id", req.str("companyId"));
            if (company == null) {
                return Reply.fail(1, "拍卖公司不存在");
            }
            List<JsonObject> halls = new ArrayList<>();
            for (JsonObject auction : store.where("auctions", a -> text(a, "company_id").equals(text(company, "id")))) {
                halls.add(hall(auction));
            }
            JsonObject data = new JsonObject();
            data.add("companyData", company);
            data.add("aucData", Reply.GSON.toJsonTree(slice(halls, req.integer("page", 1))));
            JsonObject envelope = Reply.envelope(0, "成功", data);
            envelope.addProperty("totalpage", totalpage(halls));
            return Reply.json(envelope);
        });
        StubServer.route("/auctionApi/goods_search", AuctionHallRoutes::searchLots);
        StubServer.route("/auctionApi/company_search", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject company : store.where("companies", c -> matches(req.str("search"), c, "company_name", "place"))) {
                JsonObject row = company.deepCopy();
                row.addProperty("phone", text(company, "tphone"));
                found.add(row);
            }
            return paged(found, req.integer("page", 1), "没有找到相关拍卖公司");
        });
    }

    /** Whether the user has the goods among the favourites of that source: the lists' and details' star (1 or 0). */
    public static int star(JsonObject user, String source, String goodsId) {
        return user != null && favourite(user, source, goodsId) != null ? 1 : 0;
    }

    private static JsonObject favourite(JsonObject user, String source, String goodsId) {
        for (JsonObject row : favourites(user, source)) {
            if (text(row, "goods_id").equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    /** The user's favourites of that source (1 lots, 2 items), newest first. */
    static List<JsonObject> favourites(JsonObject user, String source) {
        List<JsonObject> rows = store.where("favorites", row -> text(row, "user_id").equals(text(user, "id"))
                && text(row, "source").equals(source));
        rows.sort(Comparator.comparing((JsonObject row) -> text(row, "time")).reversed());
        return rows;
    }

    /** The hall's list status (AuctionBean.status) from its auc_status. */
    private static String listStatus(JsonObject auction) {
        String status = text(auction, "auc_status");
        return "0".equals(status) ? "3" : "2".equals(status) ? "2" : "1";
    }

    /** One auction as the lists and the header show it (AuctionBean, AucDetailBean, AllAucBean.AucDataBean). */
    private static JsonObject hall(JsonObject auction) {
        JsonObject bean = auction.deepCopy();
        JsonObject company = store.find("companies", "id", text(auction, "company_id"));
        bean.addProperty("auction_id", text(auction, "id"));
        bean.addProperty("company_name", company == null ? "" : text(company, "company_name"));
        bean.addProperty("company_logo", company == null ? "" : text(company, "company_logo"));
        bean.addProperty("goods_total", String.valueOf(lotsOf(text(auction, "id")).size()));
        bean.addProperty("status", Integer.parseInt(listStatus(auction)));
        return bean;
    }

    private static List<JsonObject> lotsOf(String aucId) {
        return store.where("auction_goods", lot -> text(lot, "auction_id").equals(aucId));
    }

    /** auc_goods_list: the auction's lots whose name or LOT number matches search_text, sorted by lot, startprice or visits (asc|desc). */
    private static Reply lots(Req req) {
        JsonObject auction = store.find("auctions", "id", req.str("aucId"));
        if (auction == null) {
            return Reply.fail(1, "拍卖会不存在");
        }
        JsonObject user = Auth.signed(req, "users");
        String keyword = req.str("search_text");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lot : lotsOf(text(auction, "id"))) {
            if (keyword.equals(text(lot, "auction_goods_num"))
                    || matches(keyword, lot, "chinese_name", "english_name")) {
                JsonObject row = lot.deepCopy();
                row.addProperty("goods_id", text(lot, "id"));
                row.addProperty("name", text(lot, "chinese_name"));
                row.addProperty("img_url", firstImage(lot));
                row.addProperty("type", text(auction, "type"));
                row.addProperty("star", star(user, "1", text(lot, "id")));
                found.add(row);
            }
        }
        String field = "auction_goods_num", direction = req.str("lot");
        if (!req.str("startprice").isEmpty()) {
            field = "starting_price";
            direction = req.str("startprice");
        } else if (!req.str("visits").isEmpty()) {
            field = "visits";
            direction = req.str("visits");
        }
        found.sort(by(field, "desc".equals(direction)));
        return paged(found, req.integer("page", 1), "暂无相关拍品");
    }

    /** goods_search: lots whose name matches; listType 1 as listed, 2 latest end time first, 3 highest start price first. */
    private static Reply searchLots(Req req) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject lot : store.where("auction_goods", l -> matches(req.str("search"), l, "chinese_name", "english_name"))) {
            JsonObject auction = store.find("auctions", "id", text(lot, "auction_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", text(lot, "id"));
            row.addProperty("name", text(lot, "chinese_name"));
            row.addProperty("img_url", firstImage(lot));
            row.addProperty("currency", text(lot, "currency"));
            row.addProperty("start_price", text(lot, "starting_price"));
            row.addProperty("end_time", text(auction, "end_time"));
            found.add(row);
        }
        String listType = req.str("listType");
        if ("2".equals(listType)) {
            found.sort(Comparator.comparing((JsonObject row) -> text(row, "end_time")).reversed());
        } else if ("3".equals(listType)) {
            found.sort(by("start_price", true));
        }
        return Reply.ok(found.isEmpty() ? "没有找到相关拍品" : "成功", found);
    }

    /** collection_goods: type 1 collects, 2 uncollects; source 1 an auction lot, 2 a market item. */
    private static Reply collect(Req req) {
        JsonObject user = Auth.signed(req, "users");
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        String source = req.str("source"), goodsId = req.str("goodsId");
        String table = "1".equals(source) ? "auction_goods" : "2".equals(source) ? "taobao_goods" : null;
        if (table == null || store.find(table, "id", goodsId) == null) {
            return Reply.fail(1, "拍品不存在");
        }
        JsonObject mark = favourite(user, source, goodsId);
        if ("1".equals(req.str("type"))) {
            if (mark != null) {
                return Reply.fail(1, "已收藏过该拍品");
            }
            mark = new JsonObject();
            mark.addProperty("user_id", text(user, "id"));
            mark.addProperty("source", source);
            mark.addProperty("goods_id", goodsId);
            mark.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            store.insert("favorites", mark);
            return Reply.ok("收藏成功", null);
        } else if ("2".equals(req.str("type"))) {
            if (mark == null) {
                return Reply.fail(1, "尚未收藏该拍品");
            }
            store.remove("favorites", mark);
            return Reply.ok("取消收藏成功", null);
        }
        return Reply.fail(1, "操作类型错误");
    }

    private static boolean matches(String keyword, JsonObject row, String... fields) {
        for (String field : fields) {
            if (text(row, field).toLowerCase().contains(keyword.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static String firstImage(JsonObject lot) {
        JsonArray images = lot.getAsJsonArray("imgUrl");
        return images != null && images.size() > 0 ? images.get(0).getAsString() : "";
    }

    /** Orders rows by a numeric field. */
    private static Comparator<JsonObject> by(String field, boolean descending) {
        Function<JsonObject, BigDecimal> value = row -> AuctionLiveRoutes.decimal(text(row, field));
        Comparator<JsonObject> order = Comparator.comparing(value);
        return descending ? order.reversed() : order;
    }

    private static int totalpage(List<JsonObject> rows) {
        return (rows.size() + PAGE - 1) / PAGE;
    }

    private static List<JsonObject> slice(List<JsonObject> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE));
    }

    /** One page of rows, with totalpage; an empty page says emptyMsg. */
    static Reply paged(List<JsonObject> rows, int page, String emptyMsg) {
        List<JsonObject> slice = slice(rows, page);
        JsonObject envelope = Reply.envelope(0, slice.isEmpty() ? emptyMsg : "成功", slice);
        envelope.addProperty("totalpage", totalpage(rows));
        return Reply.json(envelope);
    }
}
