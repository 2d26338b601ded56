package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 物流管理员团队的一个成员（status "1" 成员，"3" 申请中）；select 为指派时的选中
 */
public class GroupModel implements Parcelable {

    private String wid;
    private String name;
    private String phone;
    private String address;
    private String contact_addr;
    private String status;
    private boolean select;

    public String getWid() {
        return wid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getContact_addr() {
        return contact_addr;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.wid);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.address);
        dest.writeString(this.contact_addr);
        dest.writeString(this.status);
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
        this.select = in.readByte() != 0;
    }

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
