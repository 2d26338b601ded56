/*
 * Holds one driver's token, sjadmin_id, name, phone, sex and head_ico as plain strings, with a
 * getter and setter for each. As a Parcelable, the record can be passed between Android
 * components. writeToParcel flattens the six strings in a fixed order. CREATOR rebuilds an
 * instance by handing the Parcel to the protected constructor, which reads the strings back in
 * that same order. Any field that is added or moved must therefore be changed in both places
 * together.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 司机信息
 */
public class DriverModel implements Parcelable {
    private String token;
    private String sjadmin_id;
    private String name;
    private String phone;
    private String sex;
    private String head_ico;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSjadmin_id() {
        return sjadmin_id;
    }

    public void setSjadmin_id(String sjadmin_id) {
        this.sjadmin_id = sjadmin_id;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel keeps no field names, only positions, so this write sequence is the format
        // the protected constructor must read back one for one.
        dest.writeString(this.token);
        dest.writeString(this.sjadmin_id);
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.sex);
        dest.writeString(this.head_ico);
    }

    public DriverModel() {
    }

    protected DriverModel(Parcel in) {
        // A null field written by writeString comes back as null from readString, so unset values
        // stay null after a round trip.
        this.token = in.readString();
        this.sjadmin_id = in.readString();
        this.name = in.readString();
        this.phone = in.readString();
        this.sex = in.readString();
        this.head_ico = in.readString();
    }

    public static final Parcelable.Creator<DriverModel> CREATOR = new Parcelable.Creator<DriverModel>() {
        @Override
        public DriverModel createFromParcel(Parcel source) {
            return new DriverModel(source);
        }

        @Override
        public DriverModel[] newArray(int size) {
            return new DriverModel[size];
        }
    };
}
