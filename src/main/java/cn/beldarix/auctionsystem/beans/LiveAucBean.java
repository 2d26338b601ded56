/*
 * Carries the state of a live auction: deposit amounts, a chatroom identifier, the goods on offer
 * and a list of log lines, each reached through a plain getter and setter. Nothing is computed or
 * validated, and the setters keep the references they receive, so both lists are shared with the
 * caller rather than copied.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

public class LiveAucBean {

    /**
     * Both deposit amounts are strings, so comparing deposit against total_deposit needs parsing
     * first; null means the value was never set.
     */
    private String total_deposit;
    private String deposit;
    private String chatroom_id;
    private List<AucGoodsDataBean> aucGoodsData;
    /**
     * Log entries are bare strings, with no structure imposed here.
     */
    private List<String> aucLiveLogData;

    public String getTotal_deposit() {
        return total_deposit;
    }

    public void setTotal_deposit(String total_deposit) {
        this.total_deposit = total_deposit;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public List<AucGoodsDataBean> getAucGoodsData() {
        return aucGoodsData;
    }

    public void setAucGoodsData(List<AucGoodsDataBean> aucGoodsData) {
        this.aucGoodsData = aucGoodsData;
    }

    public List<String> getAucLiveLogData() {
        return aucLiveLogData;
    }

    public void setAucLiveLogData(List<String> aucLiveLogData) {
        this.aucLiveLogData = aucLiveLogData;
    }

    /**
     * Describes one lot; every field, including status and the prices, is a String, so comparing
     * current_price with starting_price must parse both, since as text "90" sorts after "100".
     */
    public static class AucGoodsDataBean {

        private String id;
        private String auction_goods_num;
        private String name;
        private String current_price;
        private String status;
        private String starting_price;
        private String goods_total;
        /**
         * The currency is stored apart from the price strings, so showing a price needs both
         * fields.
         */
        private String currency;
        private String img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAuction_goods_num() {
            return auction_goods_num;
        }

        public void setAuction_goods_num(String auction_goods_num) {
            this.auction_goods_num = auction_goods_num;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCurrent_price() {
            return current_price;
        }

        public void setCurrent_price(String current_price) {
            this.current_price = current_price;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStarting_price() {
            return starting_price;
        }

        public void setStarting_price(String starting_price) {
            this.starting_price = starting_price;
        }

        public String getGoods_total() {
            return goods_total;
        }

        public void setGoods_total(String goods_total) {
            this.goods_total = goods_total;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
