/*
 * One bid lot's fields, all held as strings, with a getter and a setter each and no logic.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One lot the user has bid on, as listed under my bids.
 */
public class BidListBean {
    private String goods_id;
    private String name;
    private String img_url;
    private String auction_goods_num;
    /**
     * status is text here, so tests of it compare strings.
     */
    private String status;
    /**
     * Both prices are text. Comparing the start price with the current price needs parsing, and a
     * null or empty value must be handled first.
     */
    private String start_price;
    private String current_price;
    /**
     * currency is kept apart from the amounts, so a displayed price joins the two.
     */
    private String currency;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getAuction_goods_num() {
        return auction_goods_num;
    }

    public void setAuction_goods_num(String auction_goods_num) {
        this.auction_goods_num = auction_goods_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
