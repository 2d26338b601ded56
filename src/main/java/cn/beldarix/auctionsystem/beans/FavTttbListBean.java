/*
 * One favourited item's fields, all strings, with a getter and a setter each and no logic.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One favourited 淘淘淘 item.
 */
public class FavTttbListBean {
    private String goods_id;
    private String name;
    /**
     * This holds end_time where the auction favourite holds start_time. It is kept as text.
     */
    private String end_time;
    /**
     * Both prices are text, and currency is separate from them. Arithmetic needs parsing, and null
     * must be allowed for.
     */
    private String start_price;
    private String current_price;
    private String currency;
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

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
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
