/*
 * Holds everything one order view shows: the lot's name and picture, the bid, fee and total amount
 * in one currency, the shipping flag, three times, and the recipient's name, phone and address.
 * Every field is a string whose accessor only reads or replaces it, so the bean does no arithmetic
 * and checks no order among the times.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * Detail of one order: the lot, the amounts, the dates and the delivery address.
 */
public class PersonOrderDetailBean {
    private String order_no;
    private String name;
    private String img_url;
    /**
     * bid, platform_fee and amount are stored separately as text; nothing here derives one from
     * the others or checks that they agree.
     */
    private String bid;
    private String currency;
    private String platform_fee;
    private String amount;
    private String is_post;
    /**
     * The three times are kept as text in whatever format they were set with, so comparing them
     * needs parsing first.
     */
    private String start_time;
    private String closing_time;
    private String payment_end_time;
    /**
     * The recipient's name, mobile and address are three plain strings, each null until set.
     */
    private String accept_name;
    private String mobile;
    private String address;

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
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

    public String getPlatform_fee() {
        return platform_fee;
    }

    public void setPlatform_fee(String platform_fee) {
        this.platform_fee = platform_fee;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIs_post() {
        return is_post;
    }

    public void setIs_post(String is_post) {
        this.is_post = is_post;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public void setClosing_time(String closing_time) {
        this.closing_time = closing_time;
    }

    public String getPayment_end_time() {
        return payment_end_time;
    }

    public void setPayment_end_time(String payment_end_time) {
        this.payment_end_time = payment_end_time;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
