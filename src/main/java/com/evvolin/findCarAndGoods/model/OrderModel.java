/*
 * Holds one order of an order list as text fields with getters and setters. Every value is a
 * String, even counts, weight, volume and status, so callers parse or compare the text themselves;
 * nothing here checks or converts it.
 */
package com.evvolin.findCarAndGoods.model;

/**
 * desc： 订单列表中的一条订单
 */
public class OrderModel {

    private String order_id; //订单Id
    private String sh_name; //收货人
    /**
     * Count, weight and volume stay text, so arithmetic needs parsing that copes with null or
     * empty values.
     */
    private String hw_num; //件数
    private String hw_weight; //重量
    private String hw_volume; //体积
    private String hw_name; //货物名称
    private String fh_remark; //备注
    /**
     * A String here, while test.DataBean keeps orderStatus as an int, so a value copied from there
     * must be converted, e.g. 3 becomes "3".
     */
    private String orderStatus; //订单状态 "0".."11"

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public String getHw_num() {
        return hw_num;
    }

    public void setHw_num(String hw_num) {
        this.hw_num = hw_num;
    }

    public String getHw_weight() {
        return hw_weight;
    }

    public void setHw_weight(String hw_weight) {
        this.hw_weight = hw_weight;
    }

    public String getHw_volume() {
        return hw_volume;
    }

    public void setHw_volume(String hw_volume) {
        this.hw_volume = hw_volume;
    }

    public String getHw_name() {
        return hw_name;
    }

    public void setHw_name(String hw_name) {
        this.hw_name = hw_name;
    }

    public String getFh_remark() {
        return fh_remark;
    }

    public void setFh_remark(String fh_remark) {
        this.fh_remark = fh_remark;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
