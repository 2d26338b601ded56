/*
 * Gathers one order's data into a single Parcelable: fh_ and sh_ name, phone, address and area
 * fields, hw_ goods fields, price and payment fields, two status ints and a list of
 * TransferInfoModel entries, each with a getter and setter. Twenty-nine fields are strings,
 * confirm and orderStatus are ints, and wladminDetail is a list, so the parcel mixes three kinds
 * of write. writeToParcel and the protected constructor must follow the same sequence, and that
 * sequence is not the declaration order: uid is declared first but written and read last. CREATOR
 * routes Android's unparceling to that constructor, and the nested list is rebuilt through
 * TransferInfoModel.CREATOR.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * desc： 订单详情
 */
public class OrderDetailModel implements Parcelable {
    private String uid;
    /**
     * A primitive int, so it is 0 until set and can never be null, unlike the string fields. An
     * unset value is parcelled and read back as 0.
     */
    private int confirm;
    private String type;
    private String widname;
    private String fh_name;
    private String fh_phone;
    private String fh_address;
    private String sh_name;
    private String sh_phone;
    private String sh_address;
    private String hw_weight;
    private String hw_name;
    private String hw_volume;
    private String hw_packtype;
    private String hw_remark;
    private String hw_num;
    private String create_time;
    /**
     * Unlike the text status in the other models, this is an int. It defaults to 0 and is
     * parcelled with writeInt between create_time and hw_price.
     */
    private int orderStatus;
    private String hw_price;
    private String hw_premium;
    private String qh_type;
    private String sh_type;
    private String pay_type;
    private String sum;
    private String order_no;
    private String order_id;
    /**
     * Stored as a plain string; its form is not checked here before it is parcelled.
     */
    private String payLink;
    /**
     * Elements are parcelled with writeTypedList, so TransferInfoModel has to implement Parcelable
     * and expose a CREATOR.
     */
    private List<TransferInfoModel> wladminDetail;//中转信息
    private String fh_area;
    private String fh_areaText;
    private String sh_area;
    private String sh_areaText;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidname() {
        return widname;
    }

    public void setWidname(String widname) {
        this.widname = widname;
    }

    public String getFh_name() {
        return fh_name;
    }

    public void setFh_name(String fh_name) {
        this.fh_name = fh_name;
    }

    public String getFh_phone() {
        return fh_phone;
    }

    public void setFh_phone(String fh_phone) {
        this.fh_phone = fh_phone;
    }

    public String getFh_address() {
        return fh_address;
    }

    public void setFh_address(String fh_address) {
        this.fh_address = fh_address;
    }

    public String getSh_name() {
        return sh_name;
    }

    public void setSh_name(String sh_name) {
        this.sh_name = sh_name;
    }

    public String getSh_phone() {
        return sh_phone;
    }

    public void setSh_phone(String sh_phone) {
        this.sh_phone = sh_phone;
    }

    public String getSh_address() {
        return sh_address;
    }

    public void setSh_address(String sh_address) {
        this.sh_address = sh_address;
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

    public String getHw_volume() {
        return hw_volume;
    }

    public void setHw_volume(String hw_volume) {
        this.hw_volume = hw_volume;
    }

    public String getHw_packtype() {
        return hw_packtype;
    }

    public void setHw_packtype(String hw_packtype) {
        this.hw_packtype = hw_packtype;
    }

    public String getHw_remark() {
        return hw_remark;
    }

    public void setHw_remark(String hw_remark) {
        this.hw_remark = hw_remark;
    }

    public String getHw_num() {
        return hw_num;
    }

    public void setHw_num(String hw_num) {
        this.hw_num = hw_num;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getHw_price() {
        return hw_price;
    }

    public void setHw_price(String hw_price) {
        this.hw_price = hw_price;
    }

    public String getHw_premium() {
        return hw_premium;
    }

    public void setHw_premium(String hw_premium) {
        this.hw_premium = hw_premium;
    }

    public String getQh_type() {
        return qh_type;
    }

    public void setQh_type(String qh_type) {
        this.qh_type = qh_type;
    }

    public String getSh_type() {
        return sh_type;
    }

    public void setSh_type(String sh_type) {
        this.sh_type = sh_type;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPayLink() {
        return payLink;
    }

    public void setPayLink(String payLink) {
        this.payLink = payLink;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it alter this model's
     * data.
     */
    public List<TransferInfoModel> getWladminDetail() {
        return wladminDetail;
    }

    /**
     * Keeps the caller's reference. Later edits to that list show through the getter and in the
     * next writeToParcel.
     */
    public void setWladminDetail(List<TransferInfoModel> wladminDetail) {
        this.wladminDetail = wladminDetail;
    }

    public String getFh_area() {
        return fh_area;
    }

    public void setFh_area(String fh_area) {
        this.fh_area = fh_area;
    }

    public String getFh_areaText() {
        return fh_areaText;
    }

    public void setFh_areaText(String fh_areaText) {
        this.fh_areaText = fh_areaText;
    }

    public String getSh_area() {
        return sh_area;
    }

    public void setSh_area(String sh_area) {
        this.sh_area = sh_area;
    }

    public String getSh_areaText() {
        return sh_areaText;
    }

    public void setSh_areaText(String sh_areaText) {
        this.sh_areaText = sh_areaText;
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no file descriptors in the flattened data.
        return 0;
    }

    public OrderDetailModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // confirm is written first with writeInt and must be read first with readInt. Writing it
        // with another method, or moving it, would misalign every value after it.
        dest.writeInt(this.confirm);
        dest.writeString(this.type);
        dest.writeString(this.widname);
        dest.writeString(this.fh_name);
        dest.writeString(this.fh_phone);
        dest.writeString(this.fh_address);
        dest.writeString(this.sh_name);
        dest.writeString(this.sh_phone);
        dest.writeString(this.sh_address);
        dest.writeString(this.hw_weight);
        dest.writeString(this.hw_name);
        dest.writeString(this.hw_volume);
        dest.writeString(this.hw_packtype);
        dest.writeString(this.hw_remark);
        dest.writeString(this.hw_num);
        dest.writeString(this.create_time);
        // The second int sits after the fifteen strings from type to create_time. The constructor
        // reads it at the same spot with readInt.
        dest.writeInt(this.orderStatus);
        dest.writeString(this.hw_price);
        dest.writeString(this.hw_premium);
        dest.writeString(this.qh_type);
        dest.writeString(this.sh_type);
        dest.writeString(this.pay_type);
        dest.writeString(this.sum);
        dest.writeString(this.order_no);
        dest.writeString(this.order_id);
        dest.writeString(this.payLink);
        // writeTypedList records the list length before the elements, and a null list as a marker.
        // With two entries, it writes 2 and then each entry flattened in turn.
        // createTypedArrayList then gets back either that many TransferInfoModel objects or null.
        dest.writeTypedList(this.wladminDetail);
        dest.writeString(this.fh_area);
        dest.writeString(this.fh_areaText);
        dest.writeString(this.sh_area);
        dest.writeString(this.sh_areaText);
        // uid is written last even though it is declared first. The constructor reads it last too,
        // and this pairing, not declaration order, keeps the fields aligned.
        dest.writeString(this.uid);
    }

    /**
     * Mirrors writeToParcel step by step: one int, fifteen strings, one int, nine strings, the
     * typed list, then five strings ending with uid.
     */
    protected OrderDetailModel(Parcel in) {
        this.confirm = in.readInt();
        this.type = in.readString();
        this.widname = in.readString();
        this.fh_name = in.readString();
        this.fh_phone = in.readString();
        this.fh_address = in.readString();
        this.sh_name = in.readString();
        this.sh_phone = in.readString();
        this.sh_address = in.readString();
        this.hw_weight = in.readString();
        this.hw_name = in.readString();
        this.hw_volume = in.readString();
        this.hw_packtype = in.readString();
        this.hw_remark = in.readString();
        this.hw_num = in.readString();
        this.create_time = in.readString();
        this.orderStatus = in.readInt();
        this.hw_price = in.readString();
        this.hw_premium = in.readString();
        this.qh_type = in.readString();
        this.sh_type = in.readString();
        this.pay_type = in.readString();
        this.sum = in.readString();
        this.order_no = in.readString();
        this.order_id = in.readString();
        this.payLink = in.readString();
        // Rebuilds each element through TransferInfoModel.CREATOR into a new ArrayList, so the
        // list read back is a different object from the one that was written.
        this.wladminDetail = in.createTypedArrayList(TransferInfoModel.CREATOR);
        this.fh_area = in.readString();
        this.fh_areaText = in.readString();
        this.sh_area = in.readString();
        this.sh_areaText = in.readString();
        this.uid = in.readString();
    }

    /**
     * Android finds this static CREATOR to unparcel OrderDetailModel. newArray only allocates an
     * array of the given size, with all slots null.
     */
    public static final Parcelable.Creator<OrderDetailModel> CREATOR = new Parcelable.Creator<OrderDetailModel>() {
        @Override
        public OrderDetailModel createFromParcel(Parcel source) {
            return new OrderDetailModel(source);
        }

        @Override
        public OrderDetailModel[] newArray(int size) {
            return new OrderDetailModel[size];
        }
    };
}
