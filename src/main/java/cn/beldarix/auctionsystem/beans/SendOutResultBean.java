/*
 * Holds an order number, the lot name, the recipient's name, phone and address, and the pay and
 * distribution statuses; the accessors only read or replace fields.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * An order as shown to the seller before shipping it.
 */
public class SendOutResultBean {
    private String order_no;
    private String name;
    /**
     * Recipient name, mobile and address are three separate strings, null until set, with no
     * joining or formatting here.
     */
    private String accept_name;
    private String mobile;
    private String address;
    /**
     * The two statuses are independent strings; nothing here links the value of one to the other.
     */
    private String pay_status;
    private String distribution_status;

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

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getDistribution_status() {
        return distribution_status;
    }

    public void setDistribution_status(String distribution_status) {
        this.distribution_status = distribution_status;
    }
}
