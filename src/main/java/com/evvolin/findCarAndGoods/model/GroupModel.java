/*
 * Holds one member of a logistics manager's team and passes it between Android components as a
 * Parcelable. Plain getters and setters fill the fields. writeToParcel writes the six strings and
 * then the select flag in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order. Because the select flag is parcelled with the member, a
 * choice made while assigning tasks survives being passed in an Intent or Bundle.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 物流管理员团队中的一个成员（任务分配、团队订单）
 */
public class GroupModel implements Parcelable {
    private String wid; //成员Id
    private String name; //姓名
    private String phone; //电话
    private String address; //所在地区
    private String contact_addr; //详细地址
    /**
     * A string compared as text, so "1" and "3" must match exactly; any other value is neither
     * joined nor pending.
     */
    private String status; //成员状态 "1"已加入 "3"待审核
    /**
     * False in a new instance. It is written to the Parcel, so a copy rebuilt from one keeps the
     * choice.
     */
    private boolean select; //分配任务时是否选中

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact_addr() {
        return contact_addr;
    }

    public void setContact_addr(String contact_addr) {
        this.contact_addr = contact_addr;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no contents flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes define the parcel layout. The Parcel constructor must read the same fields
        // in the same order, or values land in the wrong fields.
        dest.writeString(this.wid);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.contact_addr);
        dest.writeString(this.status);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public GroupModel() {
    }

    protected GroupModel(Parcel in) {
        this.wid = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
        this.contact_addr = in.readString();
        this.status = in.readString();
        // Any non-zero byte reads as true, which matches the 1 and 0 written above.
        this.select = in.readByte() != 0;
    }

    /**
     * Android calls this to rebuild members from a Parcel, such as a GroupModel list put in an
     * Intent extra.
     */
    public static final Parcelable.Creator<GroupModel> CREATOR = new Parcelable.Creator<GroupModel>() {
        @Override
        public GroupModel createFromParcel(Parcel source) {
            return new GroupModel(source);
        }

        @Override
        public GroupModel[] newArray(int size) {
            return new GroupModel[size];
        }
    };
}
