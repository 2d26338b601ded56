/*
 * Part of the server stand-in: the auction home page and the user's favourites. auc_index: the banners (table
 * auction_banners {img, url: the auction id a banner opens}), the pictures of the hall and market entries (table
 * auction_home {aucImg, perImg}) and the recommended auctions (those not ended, most visited first). company_collect
 * and user_collect page the user's favourite lots and items (AuctionHallRoutes' table favorites, newest first).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StubServer.store;
import static stubserver.Store.text;

public final class AuctionHomeRoutes {

    private AuctionHomeRoutes() {
    }

    static void register() {
        StubServer.route("/auctionApi/auc_index", req -> {
            JsonObject index = store.table("auction_home").get(0).getAsJsonObject().deepCopy();
            index.add("bannerImg", store.table("auction_banners").deepCopy());
            List<JsonObject> open = store.where("auctions", a -> !"2".equals(text(a, "auc_status")));
            open.sort(Comparator.comparing((JsonObject a) -> Integer.parseInt(text(a, "visits"))).reversed());
            JsonArray recAuc = new JsonArray();
            for (JsonObject auction : open) {
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "img", "auction_name"}) {
                    row.add(field, auction.get(field));
                }
                recAuc.add(row);
            }
            index.add("recAuc", recAuc);
            return Reply.ok(index);
        });
        StubServer.route("/auctionUcenter/company_collect", req -> favourites(req, "1"));
        StubServer.route("/auctionUcenter/user_collect", req -> favourites(req, "2"));
    }

    /** One page of the signed user's favourite lots (source 1, FavAucListBean) or items (2, FavTttbListBean). */
    private static Reply favourites(Req req, String source) {
        JsonObject user = Auth.signed(req, "users");
        if (user == null) {
            return Reply.fail(1, "请先登录");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject mark : AuctionHallRoutes.favourites(user, source)) {
            JsonObject goods = store.find("1".equals(source) ? "auction_goods" : "taobao_goods", "id", text(mark, "goods_id"));
            if (goods == null) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", text(goods, "id"));
            row.addProperty("name", text(goods, "chinese_name"));
            row.addProperty("img_url", AuctionHallRoutes.firstImage(goods));
            row.addProperty("currency", text(goods, "currency"));
            row.addProperty("start_price", text(goods, "starting_price"));
            if ("1".equals(source)) {
                for (String field : new String[]{"auction_goods_num", "start_time", "low_valuation", "high_valuation", "status"}) {
                    row.add(field, goods.get(field));
                }
            } else {
                row.addProperty("status", text(AuctionMarketRoutes.settle(goods), "status"));
                row.addProperty("end_time", text(goods, "end_time"));
                row.addProperty("current_price", text(goods, "current_price"));
            }
            rows.add(row);
        }
        return AuctionHallRoutes.paged(rows, req.integer("page", 1), "暂无收藏");
    }
}
