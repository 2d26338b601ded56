/*
 * Part of the server stand-in: the auction orders and the user's own bids and consigned items ("mine").
 * An order (table auction_orders; the freight part's table "orders" is another thing) is made when an auction lot is
 * knocked down (AuctionLiveRoutes) or a market item is sold (AuctionMarketRoutes.settle) to its highest bidder:
 * source 1 a lot (a company's; the buyer's myBill_list_company) or 2 an item (a user's; myBill_list_personal,
 * sillType 1 the buyer's, 2 the seller's). Status 1 unpaid until payment_end_time (then 4, failed), 2 paid awaiting
 * shipment (the payment is the web page), 3 shipped (logistics_company, courier_number, ship_time), 5 completed
 * (receive_time; an item's seller is then paid into the goods-payment account, table payments). is_post: "0" the
 * seller pays the shipping, "1" the buyer pays on delivery. Deleting hides the order from that side's lists only.
 * Tracking (check_logistics) is built from the shipment. Consigned items are the seller's rows of taobao_goods
 * (status 4 awaiting review, 5 taken down, besides the market's 1 on sale, 2 unsold, 3 sold).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AuctionLiveRoutes.decimal;
import static stubserver.AuctionLiveRoutes.now;
import static stubserver.AuctionLiveRoutes.plain;
import static stubserver.AuctionMineRoutes.route;
import static stubserver.StubServer.store;
import static stubserver.Store.text;

public final class AuctionOrderRoutes {

    private static final String ORDERS = "auction_orders";
    private static final int UNPAID = 1, PAID = 2, SHIPPED = 3, FAILED = 4, DONE = 5;
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /** Item states of taobao_goods the market does not have. */
    private static final String REVIEW = "4", DOWN = "5";

    private AuctionOrderRoutes() {
    }

    static void register() {
        route("/auctionUcenter/myBill_list_company", (req, user) -> list(req, mine(user, "1", "user_id", "buyer_deleted")));
        route("/auctionUcenter/myBill_list_personal", (req, user) -> {
            // Items whose sale has ended are settled first: a sold one has its order by now.
            store.where("taobao_goods", item -> true).forEach(AuctionMarketRoutes::settle);
            boolean seller = "2".equals(req.str("sillType"));
            List<JsonObject> orders = seller ? mine(user, "2", "seller_id", "seller_deleted") : mine(user, "2", "user_id", "buyer_deleted");
            return list(req, orders);
        });
        route("/auctionUcenter/myBill_detail_personal", (req, user) -> {
            JsonObject order = order(user, req.str("order_id"), null);
            return order == null ? Reply.fail(1, "订单不存在") : Reply.ok(detail(order));
        });
        route("/auctionUcenter/bill_delete", (req, user) -> {
            JsonObject order = order(user, req.str("order_id"), null);
            if (order == null) {
                return Reply.fail(1, "订单不存在");
            }
            int status = order.get("status").getAsInt();
            if (status == UNPAID || status == PAID || status == SHIPPED) {
                return Reply.fail(1, "交易未完成的订单不能删除");
            }
            order.addProperty(text(order, "user_id").equals(text(user, "id")) ? "buyer_deleted" : "seller_deleted", true);
            return Reply.ok("删除成功", null);
        });
        route("/auctionUcenter/delivery_operation", (req, user) -> {
            JsonObject order = order(user, req.str("order_id"), "user_id");
            if (order == null || order.get("status").getAsInt() != SHIPPED) {
                return Reply.fail(1, order == null ? "订单不存在" : "该订单不是待收货状态");
            }
            order.addProperty("status", DONE);
            order.addProperty("receive_time", now());
            if (!text(order, "seller_id").isEmpty()) {
                JsonObject payment = new JsonObject();
                payment.addProperty("user_id", text(order, "seller_id"));
                payment.addProperty("price", text(order, "bid"));
                payment.addProperty("order_no", text(order, "order_no"));
                payment.addProperty("status", "1");
                payment.addProperty("time", now());
                store.insert("payments", payment);
            }
            return Reply.ok("确认收货成功", null);
        });
        route("/auctionUcenter/check_logistics", AuctionOrderRoutes::tracking);
        route("/auctionUcenter/logistics_company", (req, user) -> Reply.ok(store.table("logistics_companies")));
        route("/auctionUcenter/seller_bill_delivery", (req, user) -> {
            JsonObject order = order(user, req.str("order_id"), "seller_id");
            if (order == null) {
                return Reply.fail(1, "订单不存在");
            }
            int status = order.get("status").getAsInt();
            JsonObject bean = new JsonObject();
            for (String field : new String[]{"name", "order_no", "accept_name", "mobile", "address"}) {
                bean.addProperty(field, text(order, field));
            }
            bean.addProperty("pay_status", status == UNPAID || status == FAILED ? "0" : "1");
            bean.addProperty("distribution_status", status == SHIPPED || status == DONE ? "1" : "0");
            return Reply.ok(bean);
        });
        route("/auctionUcenter/seller_bill_send", AuctionOrderRoutes::ship);
        route("/auctionUcenter/bid_list", AuctionOrderRoutes::bids);
        route("/auctionUcenter/mygoods_list", (req, user) -> {
            String[] states = {"", "1", "2|3", REVIEW, DOWN};
            int tab = req.integer("goods_status", 1);
            String wanted = tab >= 1 && tab <= 4 ? states[tab] : "";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject item : store.where("taobao_goods", row -> text(row, "user_id").equals(text(user, "id")))) {
                if (text(AuctionMarketRoutes.settle(item), "status").matches(wanted)) {
                    JsonObject row = goods(item, false);
                    row.addProperty("is_up", "1".equals(text(item, "status")) && AuctionMarketRoutes.bids(text(item, "id")).isEmpty() ? 2 : 1);
                    row.addProperty("time", text(item, "create_time") + String.format("%06d", Integer.parseInt(text(item, "id"))));
                    rows.add(row);
                }
            }
            JsonObject envelope = Reply.envelope(0, "成功", null);
            envelope.add("data", AuctionMineRoutes.page(rows, req, envelope));
            return Reply.json(envelope);
        });
        route("/auctionUcenter/is_up", (req, user) -> {
            JsonObject item = AuctionMarketRoutes.own(user, req.str("goods_id"));
            if (item == null) {
                return Reply.fail(1, "拍品不存在");
            }
            String status = text(AuctionMarketRoutes.settle(item), "status");
            if ("2".equals(req.str("is_up"))) {
                if (!"1".equals(status)) {
                    return Reply.fail(1, "该拍品不在拍卖中");
                }
                if (!AuctionMarketRoutes.bids(text(item, "id")).isEmpty()) {
                    return Reply.fail(1, "已有出价的拍品不能下架");
                }
                item.addProperty("status", DOWN);
                return Reply.ok("下架成功", null);
            }
            if (!DOWN.equals(status)) {
                return Reply.fail(1, "该拍品不在草稿箱中");
            }
            if (AuctionMarketRoutes.millis(text(item, "end_time")) - System.currentTimeMillis() < 3 * 60 * 1000L) {
                return Reply.fail(1, "拍卖结束时间已过，请删除后重新发布");
            }
            item.addProperty("status", "1");
            return Reply.ok("发布成功", null);
        });
        route("/auctionUcenter/mygoods_delete", (req, user) -> {
            JsonObject item = AuctionMarketRoutes.own(user, req.str("goods_id"));
            if (item == null) {
                return Reply.fail(1, "拍品不存在");
            }
            if (!text(item, "status").matches(REVIEW + "|" + DOWN)) {
                return Reply.fail(1, "拍卖中或已结束的拍品不能删除");
            }
            store.remove("taobao_goods", item);
            return Reply.ok("删除成功", null);
        });
    }

    /** Makes the order of a sold lot (lot true, from auction_goods) or item (taobao_goods) for its highest bidder. */
    static void won(JsonObject goods, boolean lot) {
        String id = text(goods, "id");
        JsonObject top = null;
        for (JsonObject bid : store.where("bids", row -> text(row, "goods_id").equals(id) && "0".equals(text(row, "auc_id")) != lot)) {
            if (top == null || decimal(text(bid, "bid")).compareTo(decimal(text(top, "bid"))) >= 0) {
                top = bid;
            }
        }
        if (top == null) {
            return;
        }
        JsonObject auction = lot ? store.find("auctions", "id", text(goods, "auction_id")) : null;
        BigDecimal bid = decimal(text(top, "bid"));
        BigDecimal fee = bid.multiply(decimal(text(lot ? auction : goods, "comm"))).movePointLeft(2);
        String closing = lot ? now() : text(goods, "end_time");
        JsonObject order = new JsonObject();
        order.addProperty("source", lot ? "1" : "2");
        order.addProperty("goods_id", id);
        order.addProperty("user_id", text(top, "user_id"));
        order.addProperty("seller_id", lot ? "" : text(goods, "user_id"));
        JsonObject shown = goods(goods, lot);
        for (String field : new String[]{"name", "img_url", "currency"}) {
            order.add(field, shown.get(field));
        }
        order.addProperty("bid", plain(bid));
        order.addProperty("platform_fee", plain(fee));
        order.addProperty("amount", plain(bid.add(fee)));
        // A lot goes by courier at the buyer's cost; an item as its seller chose (its is_post "1": the seller pays).
        order.addProperty("is_post", !lot && "1".equals(text(goods, "is_post")) ? "0" : "1");
        order.addProperty("start_time", lot ? text(auction, "start_time") : text(goods, "create_time"));
        order.addProperty("closing_time", closing);
        order.addProperty("payment_end_time", time(AuctionMarketRoutes.millis(closing) + 3 * DAY));
        order.addProperty("status", UNPAID);
        for (String field : new String[]{"accept_name", "mobile", "address"}) {
            order.addProperty(field, "");
        }
        store.insert(ORDERS, order);
        order.addProperty("order_no", "A" + closing.replaceAll("\\D", "").substring(0, 8) + String.format("%03d", order.get("id").getAsInt()));
    }

    /** The user's orders of a source, as buyer (field user_id) or seller (seller_id), less those that side deleted. */
    private static List<JsonObject> mine(JsonObject user, String source, String side, String deleted) {
        return store.where(ORDERS, order -> source.equals(text(order, "source")) && text(order, side).equals(text(user, "id"))
                && !"true".equals(text(order, deleted)));
    }

    /** The order (by id) of the user as buyer or seller (side null), or on that side only; unpaid ones past their deadline fail. */
    private static JsonObject order(JsonObject user, String id, String side) {
        JsonObject order = store.find(ORDERS, "id", id);
        if (order == null) {
            return null;
        }
        boolean buyer = text(order, "user_id").equals(text(user, "id")) && !"true".equals(text(order, "buyer_deleted"));
        boolean seller = text(order, "seller_id").equals(text(user, "id")) && !"true".equals(text(order, "seller_deleted"));
        if (side == null ? !buyer && !seller : !("user_id".equals(side) ? buyer : seller)) {
            return null;
        }
        return settle(order);
    }

    private static JsonObject settle(JsonObject order) {
        if (order.get("status").getAsInt() == UNPAID && AuctionMarketRoutes.millis(text(order, "payment_end_time")) < System.currentTimeMillis()) {
            order.addProperty("status", FAILED);
        }
        return order;
    }

    /** A page of OrderListBean rows, newest first, of the orders in the state orderType asks ("" all). */
    private static Reply list(Req req, List<JsonObject> orders) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : orders) {
            String status = text(settle(order), "status");
            if (req.str("orderType").isEmpty() || req.str("orderType").equals(status)) {
                JsonObject row = new JsonObject();
                row.add("order_id", order.get("id"));
                for (String field : new String[]{"name", "img_url", "bid", "currency", "is_post", "courier_number", "status"}) {
                    row.add(field, order.get(field));
                }
                row.addProperty("time", text(order, "closing_time") + String.format("%06d", order.get("id").getAsInt()));
                rows.add(row);
            }
        }
        JsonObject envelope = Reply.envelope(0, "成功", null);
        envelope.add("data", AuctionMineRoutes.page(rows, req, envelope));
        return Reply.json(envelope);
    }

    private static JsonObject detail(JsonObject order) {
        JsonObject bean = new JsonObject();
        for (String field : new String[]{"order_no", "name", "img_url", "bid", "currency", "platform_fee", "amount", "is_post",
                "start_time", "closing_time", "payment_end_time", "accept_name", "mobile", "address"}) {
            bean.addProperty(field, text(order, field));
        }
        return bean;
    }

    /** seller_bill_send: the seller ships a paid order with a courier company and number. */
    private static Reply ship(Req req, JsonObject user) {
        JsonObject order = order(user, req.str("order_id"), "seller_id");
        if (order == null || order.get("status").getAsInt() != PAID) {
            return Reply.fail(1, order == null ? "订单不存在" : "该订单不是待发货状态");
        }
        JsonObject company = store.find("logistics_companies", "id", req.str("logistics_company"));
        if (company == null) {
            return Reply.fail(1, "请选择物流公司");
        }
        String number = req.str("courier_number").trim();
        if (!number.matches("[A-Za-z0-9]{8,30}")) {
            return Reply.fail(1, "请输入正确的快递单号");
        }
        order.addProperty("status", SHIPPED);
        order.addProperty("logistics_company", text(company, "id"));
        order.addProperty("courier_number", number);
        order.addProperty("ship_time", now());
        return Reply.ok("发货成功", null);
    }

    /** check_logistics: the parcel of the user's order with that courier number, its stations oldest first. */
    private static Reply tracking(Req req, JsonObject user) {
        String number = req.str("courier_number");
        JsonObject order = null;
        for (JsonObject row : store.where(ORDERS, row -> !number.isEmpty() && number.equals(text(row, "courier_number")))) {
            order = order == null ? order(user, text(row, "id"), null) : order;
        }
        if (order == null) {
            return Reply.fail(1, "暂无物流信息");
        }
        JsonObject company = store.find("logistics_companies", "id", text(order, "logistics_company"));
        Map<String, String> stations = new LinkedHashMap<>();
        stations.put(text(order, "ship_time"), "卖家已发货，" + text(company, "freight_name") + "已揽收，运单号 " + number);
        if (order.get("status").getAsInt() == DONE) {
            stations.put(text(order, "receive_time"), "已签收，签收人：" + text(order, "accept_name"));
        }
        JsonArray steps = new JsonArray();
        for (Map.Entry<String, String> station : stations.entrySet()) {
            JsonObject step = new JsonObject();
            step.addProperty("date", station.getKey().substring(0, 10));
            step.addProperty("time", station.getKey().substring(11, 16));
            step.addProperty("station", station.getValue());
            steps.add(step);
        }
        JsonObject bean = new JsonObject();
        bean.addProperty("freight_name", text(company, "freight_name"));
        bean.addProperty("freight_phone", text(company, "freight_phone"));
        bean.add("freight_data", steps);
        return Reply.ok(bean);
    }

    /**
     * bid_list: the lots (type 1) or items (type 2) the user bid on, newest bid first, by bidStatus: 1 still on sale,
     * 2 sold to the user, 3 passed or sold to another.
     */
    private static Reply bids(Req req, JsonObject user) {
        boolean lots = req.integer("type", 1) == 1;
        List<JsonObject> mine = store.where("bids", row -> text(row, "user_id").equals(text(user, "id")) && "0".equals(text(row, "auc_id")) != lots);
        mine.sort(Comparator.comparing((JsonObject row) -> text(row, "bid_time")).reversed());
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        for (JsonObject bid : mine) {
            JsonObject goods = store.find(lots ? "auction_goods" : "taobao_goods", "id", text(bid, "goods_id"));
            if (goods == null || rows.containsKey(text(goods, "id"))) {
                continue;
            }
            String status = text(lots ? goods : AuctionMarketRoutes.settle(goods), "status");
            boolean selling = lots ? status.matches("[01]") : "1".equals(status);
            boolean sold = "3".equals(status) && !store.where(ORDERS, order -> text(order, "goods_id").equals(text(goods, "id"))
                    && text(order, "source").equals(lots ? "1" : "2") && text(order, "user_id").equals(text(user, "id"))).isEmpty();
            if (req.integer("bidStatus", 1) == (selling ? 1 : sold ? 2 : 3)) {
                rows.put(text(goods, "id"), goods(goods, lots));
            }
        }
        return Reply.ok(new ArrayList<>(rows.values()));
    }

    /** A lot or item as the lists show it (BidListBean, MyGoodsListBean). */
    private static JsonObject goods(JsonObject goods, boolean lot) {
        JsonObject row = new JsonObject();
        row.addProperty("goods_id", text(goods, "id"));
        row.addProperty("name", text(goods, "chinese_name").isEmpty() ? text(goods, "english_name") : text(goods, "chinese_name"));
        JsonArray images = goods.getAsJsonArray("imgUrl");
        row.addProperty("img_url", images != null && images.size() > 0 ? images.get(0).getAsString() : "");
        row.addProperty("auction_goods_num", lot ? text(goods, "auction_goods_num") : null);
        row.addProperty("status", text(goods, "status"));
        row.addProperty("start_price", text(goods, "starting_price"));
        row.addProperty("current_price", text(goods, "current_price"));
        row.addProperty("currency", text(goods, "currency"));
        return row;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }
}
