/*
 * Holds one found item's id, name, picture address, start price, currency and end time, all as
 * strings with plain accessors.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One item found by a search.
 */
public class SearchResultListBean {
    private String id;
    private String name;
    private String img_url;
    /**
     * Text in the unit given by currency; unlike MyGoodsListBean, there is no current price here.
     */
    private String start_price;
    private String currency;
    /**
     * Stored unparsed, so any countdown needs the caller to parse it first.
     */
    private String end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStart_price() {
        return start_price;
    }

    public void setStart_price(String start_price) {
        this.start_price = start_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
