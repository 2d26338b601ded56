/*
 * One favourited lot's fields, all strings, with a getter and a setter each and no logic.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One favourited auction lot.
 */
public class FavAucListBean {
    private String goods_id;
    private String name;
    private String auction_goods_num;
    /**
     * start_time is received text and is not parsed here.
     */
    private String start_time;
    /**
     * Prices and valuations are text, so a range shown as low to high is joined from the two
     * strings. Any numeric check needs parsing, and an unset value reads null.
     */
    private String start_price;
    private String low_valuation;
    private String high_valuation;
    private String currency;
    /**
     * status is a string here, so it is compared as text.
     */
    private String status;
    private String img_url;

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

    public String getAuction_goods_num() {
        return auction_goods_num;
    }

    public void setAuction_goods_num(String auction_goods_num) {
        this.auction_goods_num = auction_goods_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getLow_valuation() {
        return low_valuation;
    }

    public void setLow_valuation(String low_valuation) {
        this.low_valuation = low_valuation;
    }

    public String getHigh_valuation() {
        return high_valuation;
    }

    public void setHigh_valuation(String high_valuation) {
        this.high_valuation = high_valuation;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
