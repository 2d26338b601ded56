/*
 * Carries one auction's fields for a list row. Every field is text except status, which is an int
 * and reads 0 until set. There is no logic beyond getters and setters.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One auction in the auction-hall list.
 */
public class AuctionBean {
    /**
     * auction_id and company_id are strings, so they are compared with equals, not ==.
     */
    private String auction_id;
    private String auction_name;
    private String company_id;
    private String company_name;
    private String company_logo;
    private String country;
    /**
     * previewtime and start_time are kept as received text; no date parsing happens here.
     */
    private String previewtime;
    private String start_time;
    private String place;
    /**
     * goods_total and visits are counts held as text, so code that adds to them or sorts by them
     * must parse them first. A null or empty value fails Integer.parseInt.
     */
    private String goods_total;
    private String visits;
    private String img;
    private String type;
    /**
     * This is the only int field. If it is never set it stays 0, which cannot be told apart from a
     * real status of 0.
     */
    private int status;

    public String getAuction_id() {
        return auction_id;
    }

    public void setAuction_id(String auction_id) {
        this.auction_id = auction_id;
    }

    public String getAuction_name() {
        return auction_name;
    }

    public void setAuction_name(String auction_name) {
        this.auction_name = auction_name;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPreviewtime() {
        return previewtime;
    }

    public void setPreviewtime(String previewtime) {
        this.previewtime = previewtime;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getGoods_total() {
        return goods_total;
    }

    public void setGoods_total(String goods_total) {
        this.goods_total = goods_total;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
