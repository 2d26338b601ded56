/*
 * Carries one entry on the goods side together with the driver details for it: cargo, vehicle,
 * route, status, contact and time data, all as twenty strings with a plain getter and setter each.
 * No field is parsed, trimmed or validated, so values such as carlen or weight remain exactly the
 * text that was set. The Parcelable part fixes the wire layout: writeToParcel writes the fields
 * from cargoods_id to zctime, and the protected constructor, reached through CREATOR, reads them
 * in the same sequence. The layout is identical to FindCarMyPublicModel, but the two types are
 * kept separate, so a change to one is not carried over to the other.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 找货——我的发布——司机接单
 */
public class FindGoodsMyReceivedModel implements Parcelable {
    /**
     * cargoods_id:1 //货源Id
     * hw_name:香蕉 //货物名称
     * cartype:冷藏车 //车类型
     * carlen:4.8 //车长
     * carnum:34234234 //车架
     * weight:50 //吨数
     * weight_unit:50 //吨数单位 如：吨
     * tiji:3 //车体长
     * area_start:上海 //起点
     * area_end:北京 //目的地
     * status:未支付 //状态
     * username //昵称
     * head_ico //头像
     * s_phone //会员联系电话
     * phone //司机联系电话
     * phone2 //司机联系电话（备用）
     * fbtime //发布时间
     * remark:货物重 //备注
     * hw_type:整车 //整车，零担（整零）
     * zctime //装车日期
     */
    private String cargoods_id;
    private String hw_name;
    private String cartype;
    private String carlen;
    private String carnum;
    /**
     * Text, not a number: a value such as 50 is stored as the string "50", and no conversion
     * happens here.
     */
    private String weight;
    private String weight_unit;
    private String tiji;
    private String area_start;
    private String area_end;
    /**
     * The status is not mapped to any code, so callers compare against the exact text that was
     * set.
     */
    private String status;
    private String username;
    private String head_ico;
    private String s_phone;
    /**
     * This and phone2 are stored separately with no fallback between them, and either can be null.
     */
    private String phone;
    private String phone2;
    private String fbtime;
    private String remark;
    private String hw_type;
    private String zctime;

    public String getCargoods_id() {
        return cargoods_id;
    }

    public void setCargoods_id(String cargoods_id) {
        this.cargoods_id = cargoods_id;
    }

    public String getHw_name() {
        return hw_name;
    }

    public void setHw_name(String hw_name) {
        this.hw_name = hw_name;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getCarlen() {
        return carlen;
    }

    public void setCarlen(String carlen) {
        this.carlen = carlen;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public String getS_phone() {
        return s_phone;
    }

    public void setS_phone(String s_phone) {
        this.s_phone = s_phone;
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

    public String getFbtime() {
        return fbtime;
    }

    public void setFbtime(String fbtime) {
        this.fbtime = fbtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getHw_type() {
        return hw_type;
    }

    public void setHw_type(String hw_type) {
        this.hw_type = hw_type;
    }

    public String getZctime() {
        return zctime;
    }

    public void setZctime(String zctime) {
        this.zctime = zctime;
    }

    /**
     * 0 means the parcel contains no file descriptors, which holds because only strings are
     * written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all twenty fields, each with writeString. A missing or extra write here shifts
        // every later read in the constructor by one position.
        dest.writeString(this.cargoods_id);
        dest.writeString(this.hw_name);
        dest.writeString(this.cartype);
        dest.writeString(this.carlen);
        dest.writeString(this.carnum);
        dest.writeString(this.weight);
        dest.writeString(this.weight_unit);
        dest.writeString(this.tiji);
        dest.writeString(this.area_start);
        dest.writeString(this.area_end);
        dest.writeString(this.status);
        dest.writeString(this.username);
        dest.writeString(this.head_ico);
        dest.writeString(this.s_phone);
        dest.writeString(this.phone);
        dest.writeString(this.phone2);
        dest.writeString(this.fbtime);
        dest.writeString(this.remark);
        dest.writeString(this.hw_type);
        dest.writeString(this.zctime);
    }

    public FindGoodsMyReceivedModel() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel wrote them. A null written for any
     * field is returned as null here, so partially filled objects survive a round trip.
     */
    protected FindGoodsMyReceivedModel(Parcel in) {
        this.cargoods_id = in.readString();
        this.hw_name = in.readString();
        this.cartype = in.readString();
        this.carlen = in.readString();
        this.carnum = in.readString();
        this.weight = in.readString();
        this.weight_unit = in.readString();
        this.tiji = in.readString();
        this.area_start = in.readString();
        this.area_end = in.readString();
        this.status = in.readString();
        this.username = in.readString();
        this.head_ico = in.readString();
        this.s_phone = in.readString();
        this.phone = in.readString();
        this.phone2 = in.readString();
        this.fbtime = in.readString();
        this.remark = in.readString();
        this.hw_type = in.readString();
        this.zctime = in.readString();
    }

    /**
     * Android locates this static CREATOR when unparceling FindGoodsMyReceivedModel. newArray only
     * allocates an array of the given size, with every element null.
     */
    public static final Parcelable.Creator<FindGoodsMyReceivedModel> CREATOR = new Parcelable.Creator<FindGoodsMyReceivedModel>() {
        @Override
        public FindGoodsMyReceivedModel createFromParcel(Parcel source) {
            return new FindGoodsMyReceivedModel(source);
        }

        @Override
        public FindGoodsMyReceivedModel[] newArray(int size) {
            return new FindGoodsMyReceivedModel[size];
        }
    };
}
