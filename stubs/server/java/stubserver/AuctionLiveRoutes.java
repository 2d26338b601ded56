/*
 * Part of the server stand-in: deposits, lot detail, bids and the live auction room, and the IM token. Live
 * events (an accepted bid, and the auctioneer's knock-down, next lot and end, which tests and runs call as
 * operator calls) go into the auction's chat room through the IM service stand-in (io.rong.imlib.Cloud) as the
 * text messages the room parses: extra = MsgExtra {status 1 price, 2 next lot, 3 end; msg; data}.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.rong.imlib.Cloud;
import io.rong.imlib.model.Conversation;

import static stubserver.StubServer.store;
import static stubserver.Store.text;

public final class AuctionLiveRoutes {

    /** Lot status: 0 waiting, 1 being auctioned, 2 passed in (流拍), 3 sold. */
    private static final String WAITING = "0", SELLING = "1", PASSED = "2", SOLD = "3";

    private AuctionLiveRoutes() {
    }

    static void register() {
        StubServer.route("/auctionApi/getRongyunToken", req -> {
            JsonObject user = store.find("users", "rong_id", req.str("rongid"));
            if (user == null) {
                return Reply.fail(1, "用户不存在");
            }
            user.addProperty("rong_token", Cloud.getToken(req.str("rongid")));
            JsonObject data = new JsonObject();
            data.addProperty("token", text(user, "rong_token"));
            return Reply.ok(data);
        });
        StubServer.route("/auctionUcenter/paydeposit", AuctionLiveRoutes::payDeposit);
        StubServer.route("/auctionApi/auc_goods_detail", req -> {
            JsonObject lot = store.find("auction_goods", "id", req.str("goods_id"));
            if (lot != null) {
                lot.addProperty("visits", String.valueOf(Integer.parseInt(text(lot, "visits")) + 1));
            }
            return lot == null ? Reply.fail(1, "拍品不存在") : Reply.ok(goodsDetail(lot, Auth.signed(req, "users")));
        });
        StubServer.route("/auctionApi/user_bid", AuctionLiveRoutes::bid);
        StubServer.route("/auctionApi/direct_seeding", req -> {
            JsonObject auction = store.find("auctions", "id", req.str("aucId"));
            return auction == null ? Reply.fail(1, "拍卖会不存在") : Reply.ok(liveRoom(auction, Auth.signed(req, "users")));
        });
        StubServer.route("/stub/auctioneer", req -> {
            String done = auctioneer(req.str("aucId"), req.str("action"));
            return done == null ? Reply.ok("成功", null) : Reply.fail(1, done);
        });
    }

    /** The auctioneer's operator call: action knock (knock the lot down), next (start the next lot) or end. Null when done, else why not. */
    public static String auctioneer(String aucId, String action) {
        synchronized (StubServer.class) {
            JsonObject auction = store.find("auctions", "id", aucId);
            if (auction == null) {
                return "拍卖会不存在";
            }
            List<JsonObject> lots = lots(aucId);
            JsonObject selling = first(lots, SELLING);
            JsonObject next = first(lots, WAITING);
            if ("knock".equals(action)) {
                if (selling == null) {
                    return "无在拍商品";
                }
                boolean sold = !bidsOn(text(selling, "id")).isEmpty();
                selling.addProperty("status", sold ? SOLD : PASSED);
                if (sold) {
                    AuctionOrderRoutes.won(selling, true);
                }
                announce(auction, 1, selling, text(selling, "current_price"),
                        lotLabel(selling) + (sold ? " 以 " + money(selling, text(selling, "current_price")) + " 成交" : " 流拍"));
            } else if ("next".equals(action)) {
                if (selling != null || next == null) {
                    return selling != null ? "请先落槌" : "没有待拍拍品";
                }
                next.addProperty("status", SELLING);
                announce(auction, 2, next, text(next, "starting_price"),
                        lotLabel(next) + " 开始拍卖，起拍价 " + money(next, text(next, "starting_price")));
            } else if ("end".equals(action)) {
                for (JsonObject lot : lots) {
                    if (lot.get("status").getAsString().matches("[01]")) {
                        lot.addProperty("status", PASSED);
                    }
                }
                auction.addProperty("auc_status", "2");
                announce(auction, 3, null, null, "拍卖会结束");
            } else {
                return "未知操作";
            }
            return null;
        }
    }

    private static Reply payDeposit(Req req) {
        JsonObject user = Auth.signed(req, "users");
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        BigDecimal amount = decimal(req.str("deposit"));
        if (amount.signum() <= 0) {
            return Reply.fail(1, "请输入正确的保证金金额");
        }
        String aucId = String.valueOf(req.integer("auc_id", 0));
        String goodsId = String.valueOf(req.integer("goods_id", 0));
        if (!"0".equals(aucId)) {
            if (store.find("auctions", "id", aucId) == null) {
                return Reply.fail(1, "拍卖会不存在");
            }
        } else {
            JsonObject item = store.find("taobao_goods", "id", goodsId);
            if (item == null) {
                return Reply.fail(1, "拍品不存在");
            }
            if (!deposits(user, "goods_id", goodsId).isEmpty()) {
                return Reply.fail(1, "已缴纳过保证金");
            }
            if (amount.compareTo(decimal(text(item, "assure_price"))) < 0) {
                return Reply.fail(1, "保证金不能低于" + text(item, "assure_price"));
            }
        }
        BigDecimal balance = decimal(text(user, "totaldeposit"));
        if (balance.compareTo(amount) < 0) {
            return Reply.fail(1, "可用余额不足，请先充值");
        }
        user.addProperty("totaldeposit", plain(balance.subtract(amount)));
        user.addProperty("freezedeposit", plain(decimal(text(user, "freezedeposit")).add(amount)));
        JsonObject deposit = new JsonObject();
        deposit.addProperty("user_id", text(user, "id"));
        deposit.addProperty("auc_id", aucId);
        deposit.addProperty("goods_id", goodsId);
        deposit.addProperty("amount", plain(amount));
        deposit.addProperty("time", now());
        return Reply.ok("缴纳成功", store.insert("deposits", deposit));
    }

    private static Reply bid(Req req) {
        JsonObject user = Auth.signed(req, "users");
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        if (req.str("aucId").isEmpty()) {
            // A market item's bid (淘淘淘): the item rules are AuctionMarketRoutes'.
            return AuctionMarketRoutes.bid(req, user);
        }
        JsonObject lot = store.find("auction_goods", "id", req.str("aucgoodsId"));
        if (lot == null) {
            return Reply.fail(1, "拍品不存在");
        }
        JsonObject auction = store.find("auctions", "id", text(lot, "auction_id"));
        if (!SELLING.equals(text(lot, "status"))) {
            return Reply.fail(1, "该拍品不在拍卖中");
        }
        if (deposits(user, "auc_id", text(auction, "id")).isEmpty()) {
            return Reply.fail(1, "请先缴纳保证金");
        }
        BigDecimal bid = decimal(req.str("bid"));
        BigDecimal current = decimal(text(lot, "current_price"));
        boolean hasBids = !bidsOn(text(lot, "id")).isEmpty();
        if (bid.compareTo(decimal(text(lot, "starting_price"))) < 0 || bid.compareTo(current) < (hasBids ? 1 : 0)) {
            return Reply.fail(1, "出价不能低于当前价");
        }
        lot.addProperty("current_price", plain(bid));
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", text(lot, "id"));
        row.addProperty("auc_id", text(auction, "id"));
        row.addProperty("user_id", text(user, "id"));
        row.addProperty("bid", plain(bid));
        row.addProperty("total_amount", req.str("total_amount"));
        row.addProperty("bid_time", now());
        store.insert("bids", row);
        if ("2".equals(text(auction, "type"))) {
            announce(auction, 1, lot, plain(bid), lotLabel(lot) + " 当前价 " + money(lot, plain(bid)));
        }
        return Reply.ok("出价成功", row);
    }

    /** GoodsDetailBean: the lot, its auction's rules, whether the user has paid the auction's deposit and favours the lot. */
    private static JsonObject goodsDetail(JsonObject lot, JsonObject user) {
        JsonObject auction = store.find("auctions", "id", text(lot, "auction_id"));
        JsonObject bean = lot.deepCopy();
        bean.addProperty("goods_id", text(lot, "id"));
        bean.addProperty("type", text(auction, "type"));
        bean.addProperty("auc_status", text(auction, "auc_status"));
        bean.addProperty("comm", text(auction, "comm"));
        bean.add("commData", auction.get("commData"));
        bean.add("stepData", auction.get("stepData"));
        bean.addProperty("step", step(auction, decimal(text(lot, "current_price"))));
        bean.addProperty("is_assure", user != null && !deposits(user, "auc_id", text(auction, "id")).isEmpty() ? 1 : 0);
        bean.addProperty("star", AuctionHallRoutes.star(user, "1", text(lot, "id")));
        return bean;
    }

    /** LiveAucBean: the chat room, the user's deposit in this auction and balance, the lots and the log (newest first). */
    private static JsonObject liveRoom(JsonObject auction, JsonObject user) {
        String room = text(auction, "chatroom_id");
        if ("2".equals(text(auction, "type"))) {
            Cloud.createChatRoom(room);
        }
        BigDecimal paid = BigDecimal.ZERO;
        if (user != null) {
            for (JsonObject deposit : deposits(user, "auc_id", text(auction, "id"))) {
                paid = paid.add(decimal(text(deposit, "amount")));
            }
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("chatroom_id", room);
        bean.addProperty("total_deposit", plain(paid));
        bean.addProperty("deposit", user == null ? "0" : plain(decimal(text(user, "totaldeposit"))));
        JsonArray goods = new JsonArray();
        for (JsonObject lot : lots(text(auction, "id"))) {
            JsonObject row = new JsonObject();
            for (String field : new String[]{"id", "auction_goods_num", "current_price", "status", "starting_price", "currency"}) {
                row.add(field, lot.get(field));
            }
            row.addProperty("name", text(lot, "chinese_name"));
            JsonArray images = lot.getAsJsonArray("imgUrl");
            row.addProperty("img", images.size() > 0 ? images.get(0).getAsString() : "");
            goods.add(row);
        }
        bean.add("aucGoodsData", goods);
        List<JsonObject> lines = store.where("live_logs", row -> text(row, "auc_id").equals(text(auction, "id")));
        JsonArray log = new JsonArray();
        for (int i = lines.size() - 1; i >= 0; i--) {
            log.add(text(lines.get(i), "text"));
        }
        bean.add("aucLiveLogData", log);
        return bean;
    }

    /** Logs a live event and sends it into the auction's chat room as the room's TextMessage. */
    private static void announce(JsonObject auction, int status, JsonObject lot, String price, String text) {
        JsonObject line = new JsonObject();
        line.addProperty("auc_id", text(auction, "id"));
        line.addProperty("text", text);
        line.addProperty("time", now());
        store.insert("live_logs", line);
        JsonObject extra = new JsonObject();
        extra.addProperty("status", status);
        extra.addProperty("msg", text);
        if (lot != null) {
            JsonObject data = new JsonObject();
            data.addProperty("goods_id", text(lot, "id"));
            data.addProperty("auction_goods_num", text(lot, "auction_goods_num"));
            data.addProperty("bid", price);
            data.addProperty("status", Integer.parseInt(text(lot, "status")));
            extra.add("data", data);
        }
        JsonObject message = new JsonObject();
        message.addProperty("content", text);
        message.addProperty("extra", extra.toString());
        Cloud.createChatRoom(text(auction, "chatroom_id"));
        Cloud.publish(Conversation.ConversationType.CHATROOM, "auctioneer", text(auction, "chatroom_id"), "RC:TxtMsg",
                message.toString());
    }

    /** The bid step for a price: the band of stepData (price bounds, one more than steps) the price falls in. */
    private static int step(JsonObject auction, BigDecimal price) {
        JsonArray bounds = auction.getAsJsonObject("stepData").getAsJsonArray("price");
        JsonArray steps = auction.getAsJsonObject("stepData").getAsJsonArray("steps");
        int band = 0;
        while (band < steps.size() - 1 && price.compareTo(decimal(bounds.get(band + 1).getAsString())) > 0) {
            band++;
        }
        return steps.get(band).getAsInt();
    }

    private static List<JsonObject> lots(String aucId) {
        return store.where("auction_goods", row -> text(row, "auction_id").equals(aucId));
    }

    private static JsonObject first(List<JsonObject> lots, String status) {
        return lots.stream().filter(lot -> status.equals(text(lot, "status"))).findFirst().orElse(null);
    }

    private static List<JsonObject> bidsOn(String goodsId) {
        return store.where("bids", row -> text(row, "goods_id").equals(goodsId) && !"0".equals(text(row, "auc_id")));
    }

    private static List<JsonObject> deposits(JsonObject user, String field, String value) {
        return store.where("deposits", row -> text(row, "user_id").equals(text(user, "id")) && text(row, field).equals(value));
    }

    private static String lotLabel(JsonObject lot) {
        return "Lot " + text(lot, "auction_goods_num");
    }

    private static String money(JsonObject lot, String amount) {
        return text(lot, "currency") + " " + amount;
    }

    static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String plain(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
