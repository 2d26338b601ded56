/*
 * Holds one set of contact details, a phone, area_text, address and area_id, as four strings with
 * getters and setters. The class can travel between Android components as a Parcelable:
 * writeToParcel writes the four strings in declaration order, and CREATOR rebuilds the object
 * through the protected constructor, which reads them in that same order. area_id is kept as text,
 * so no numeric check is made on it.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 联系方式
 */
public class LinkManModel implements Parcelable {
    /**
     * phone //发货人手机号
     * area_text //区域名称
     * address //地址信息
     * area_id:1 //区域id
     */
    private String phone;
    private String area_text;
    private String address;
    private String area_id;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getArea_text() {
        return area_text;
    }

    public void setArea_text(String area_text) {
        this.area_text = area_text;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in the constructor must match this write order of phone, area_text,
        // address, area_id. Swapping two lines in only one place silently exchanges those values.
        dest.writeString(this.phone);
        dest.writeString(this.area_text);
        dest.writeString(this.address);
        dest.writeString(this.area_id);
    }

    public LinkManModel() {
    }

    protected LinkManModel(Parcel in) {
        this.phone = in.readString();
        this.area_text = in.readString();
        this.address = in.readString();
        this.area_id = in.readString();
    }

    public static final Parcelable.Creator<LinkManModel> CREATOR = new Parcelable.Creator<LinkManModel>() {
        @Override
        public LinkManModel createFromParcel(Parcel source) {
            return new LinkManModel(source);
        }

        @Override
        public LinkManModel[] newArray(int size) {
            return new LinkManModel[size];
        }
    };
}
