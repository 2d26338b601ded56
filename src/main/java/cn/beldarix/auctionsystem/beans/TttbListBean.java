/*
 * Holds one market entry's id, Chinese name, currency, start and current prices, the int star and
 * a list of picture addresses; the accessors only read or replace fields.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * One item in the 淘淘淘 market list.
 */
public class TttbListBean {
    private String id;
    private String chinese_name;
    private String currency;
    private String start_price;
    private String current_price;
    /**
     * An int, so it reads 0 when never set.
     */
    private int star;
    /**
     * Stored and returned as the same list, so a caller's change to it changes this bean. It may
     * be null or empty, so anything taking a first picture has to check for that.
     */
    private List<String> img;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChinese_name() {
        return chinese_name;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }
}
