/*
 * Holds an amount, an order number, a time and a status for one account entry, all as strings,
 * with plain accessors.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One record of the goods-payment account.
 */
public class PaymentDetailBean {
    private String price;
    private String order_no;
    private String time;
    /**
     * Unlike OrderListBean's int status, this status is a string, so any check against it compares
     * text values.
     */
    private String status;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
