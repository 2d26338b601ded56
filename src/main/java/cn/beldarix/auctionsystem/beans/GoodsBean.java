/*
 * One lot's fields for a list row: text fields plus star, an int. There are a getter and a setter
 * each and no logic.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One lot in an auction's lot list.
 */
public class GoodsBean {
    private String goods_id;
    private String auction_goods_num;
    private String name;
    private String img_url;
    /**
     * This field is named starting_price, as in the lot detail, not start_price, as in the
     * favourite and bid lists.
     */
    private String starting_price;
    private String current_price;
    /**
     * The valuations and prices are text and must be parsed before any comparison. A field that is
     * never set reads null.
     */
    private String low_valuation;
    private String high_valuation;
    private String currency;
    /**
     * status and type are strings, so they are tested by text comparison.
     */
    private String status;
    private String type;
    /**
     * star is an int and reads 0 when never set. That cannot be told apart from a real value of 0.
     */
    private int star;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(String starting_price) {
        this.starting_price = starting_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
