/*
 * Holds one transfer station on an order's logistics route (a note, the station name, a phone and
 * an address) and passes it between screens as a Parcelable. writeToParcel writes the four strings
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order. Adding a field therefore means changing both places together.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 订单的一个中转站（物流信息）：说明、站点名称、电话、地址
 */
public class TransferInfoModel implements Parcelable {

    private String note;
    private String name;
    private String phone;
    private String address;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings survive the round trip, since Parcel writes a null string and reads it back
        // as null.
        dest.writeString(this.note);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.address);
    }

    public TransferInfoModel() {
    }

    /**
     * Reads must follow the order of writeToParcel exactly: note, name, phone, address.
     */
    protected TransferInfoModel(Parcel in) {
        this.note = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.address = in.readString();
    }

    /**
     * Android uses this to rebuild stations from a Parcel, such as a list of stations put in an
     * Intent extra.
     */
    public static final Parcelable.Creator<TransferInfoModel> CREATOR = new Parcelable.Creator<TransferInfoModel>() {
        @Override
        public TransferInfoModel createFromParcel(Parcel source) {
            return new TransferInfoModel(source);
        }

        @Override
        public TransferInfoModel[] newArray(int size) {
            return new TransferInfoModel[size];
        }
    };
}
