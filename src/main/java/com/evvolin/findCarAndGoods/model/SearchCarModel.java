/*
 * Holds one vehicle offer posted by a driver, as listed in car searches. It carries the route,
 * departure and posting times, vehicle size, type and count, load weight with its unit, volume,
 * two contact numbers, a remark and a status. All values are strings as received, with getters and
 * setters and no checks or conversions. Its field names match the vehicle side of RecommendModel,
 * so code that shows one kind can read the same fields from the other.
 */
package com.evvolin.findCarAndGoods.model;

/**
 * desc： 车源（司机发布的车辆信息）
 */
public class SearchCarModel {

    /**
     * Identifies the offer; RecommendModel carries the same id on vehicle entries.
     */
    private String sijifb_id; //车源Id
    private String name; //司机昵称
    private String head_ico; //头像
    private String area_start; //出发地
    private String area_end; //目的地
    private String fctime; //发车时间
    /**
     * Both times stay as text, so any ordering or formatting needs parsing first.
     */
    private String fbtime; //发布时间
    private String carlen; //车长
    private String cartype; //车型
    /**
     * Vehicle count as text, not a number; parse it before any arithmetic.
     */
    private String carnum; //车辆数
    private String weight; //载重
    /**
     * Kept apart from weight, so a display joins them: weight "10" and unit "吨" give 10 吨.
     */
    private String weight_unit; //载重单位 如：吨
    private String tiji; //载货体积
    private String phone; //联系电话
    /**
     * May be null or empty, so show or dial it only when present.
     */
    private String phone2; //联系电话（备用）
    private String remark; //备注
    /**
     * Compared as text. "2" marks an offer that is already booked, and no other value is given a
     * meaning here.
     */
    private String status; //状态 2：已被预约

    public String getSijifb_id() {
        return sijifb_id;
    }

    public void setSijifb_id(String sijifb_id) {
        this.sijifb_id = sijifb_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public String getArea_start() {
        return area_start;
    }

    public void setArea_start(String area_start) {
        this.area_start = area_start;
    }

    public String getArea_end() {
        return area_end;
    }

    public void setArea_end(String area_end) {
        this.area_end = area_end;
    }

    public String getFctime() {
        return fctime;
    }

    public void setFctime(String fctime) {
        this.fctime = fctime;
    }

    public String getFbtime() {
        return fbtime;
    }

    public void setFbtime(String fbtime) {
        this.fbtime = fbtime;
    }

    public String getCarlen() {
        return carlen;
    }

    public void setCarlen(String carlen) {
        this.carlen = carlen;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarnum() {
        return carnum;
    }

    public void setCarnum(String carnum) {
        this.carnum = carnum;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public void setWeight_unit(String weight_unit) {
        this.weight_unit = weight_unit;
    }

    public String getTiji() {
        return tiji;
    }

    public void setTiji(String tiji) {
        this.tiji = tiji;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
