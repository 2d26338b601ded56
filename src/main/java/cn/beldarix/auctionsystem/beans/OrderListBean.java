/*
 * Holds one order's id, lot name, picture address, bid and currency, a shipping flag, a tracking
 * number and an int status; the accessors only read or replace fields.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One order in a buyer's or seller's bill list.
 */
public class OrderListBean {
    private String order_id;
    private String name;
    private String img_url;
    private String bid;
    private String currency;
    private String is_post;
    /**
     * Starts as an empty string rather than null, so a fresh bean can be shown or have its length
     * tested without a null check, until a setter passes null.
     */
    private String courier_number = "";
    /**
     * An int that reads 0 when never set; the meaning of each status value is not defined here.
     */
    private int status;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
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

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getIs_post() {
        return is_post;
    }

    public void setIs_post(String is_post) {
        this.is_post = is_post;
    }

    public String getCourier_number() {
        return courier_number;
    }

    public void setCourier_number(String courier_number) {
        this.courier_number = courier_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
