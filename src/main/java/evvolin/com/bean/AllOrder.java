/*
 * Holds one order record as a mutable bean with an int id and eight string fields. The fields are
 * filled either by the full constructor or by the no-argument constructor followed by setters, and
 * toString renders them as a single line.
 */
package evvolin.com.bean;

public class AllOrder {

    /**
     * Only order_id is an int; hw_weight, hw_num and hw_volume are kept as strings, so no numeric
     * check or conversion happens in this class and any text, including null, is stored as given.
     */
    private int order_id;
    private String order_no;
    private String hw_weight;
    private String hw_name;
    private String hw_num;
    private String fh_remark;
    private String hw_packtype;
    private String hw_volume;
    private String orderStatus;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getHw_weight() {
        return hw_weight;
    }

    public void setHw_weight(String hw_weight) {
        this.hw_weight = hw_weight;
    }

    public String getHw_name() {
        return hw_name;
    }

    public void setHw_name(String hw_name) {
        this.hw_name = hw_name;
    }

    public String getHw_num() {
        return hw_num;
    }

    public void setHw_num(String hw_num) {
        this.hw_num = hw_num;
    }

    public String getFh_remark() {
        return fh_remark;
    }

    public void setFh_remark(String fh_remark) {
        this.fh_remark = fh_remark;
    }

    public String getHw_packtype() {
        return hw_packtype;
    }

    public void setHw_packtype(String hw_packtype) {
        this.hw_packtype = hw_packtype;
    }

    public String getHw_volume() {
        return hw_volume;
    }

    public void setHw_volume(String hw_volume) {
        this.hw_volume = hw_volume;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Leaves order_id at 0 and every string field null until setters fill them.
     */
    public AllOrder() {
    }

    /**
     * Arguments map one-to-one onto fields in declaration order, with no validation beyond plain
     * assignment.
     */
    public AllOrder(int order_id, String order_no, String hw_weight, String hw_name, String hw_num, String fh_remark, String hw_packtype, String hw_volume, String orderStatus) {
        this.order_id = order_id;
        this.order_no = order_no;
        this.hw_weight = hw_weight;
        this.hw_name = hw_name;
        this.hw_num = hw_num;
        this.fh_remark = fh_remark;
        this.hw_packtype = hw_packtype;
        this.hw_volume = hw_volume;
        this.orderStatus = orderStatus;
    }
    @Override
    public String toString() {
        // Produces one line with order_id unquoted and each string field in single quotes; for
        // example an order with id 7 and number A1 starts AllOrder{order_id=7, order_no='A1', and
        // a null field prints as 'null' inside the quotes.
        return "AllOrder{" +
                "order_id=" + order_id +
                ", order_no='" + order_no + '\'' +
                ", hw_weight='" + hw_weight + '\'' +
                ", hw_name='" + hw_name + '\'' +
                ", hw_num='" + hw_num + '\'' +
                ", fh_remark='" + fh_remark + '\'' +
                ", hw_packtype='" + hw_packtype + '\'' +
                ", hw_volume='" + hw_volume + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                '}';
    }
}
