/*
 * Implements Parcelable so that tracking points can travel between screens in an Intent or a
 * Bundle. writeToParcel and the Parcel constructor form a pair, and they must use the same field
 * order.
 */
package com.evvolin.findCarAndGoods.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc： 运单的一条物流轨迹：时间、日期、站点说明、站点电话
 */
public class CheckOrderModel implements Parcelable {

    private String time;
    private String date;
    private String station;
    private String mobile;

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getStation() {
        return station;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order time, date, station, mobile must match the reads in the Parcel constructor, or
        // the values land in the wrong fields. writeString and readString also carry null values.
        dest.writeString(this.time);
        dest.writeString(this.date);
        dest.writeString(this.station);
        dest.writeString(this.mobile);
    }

    public CheckOrderModel() {
    }

    /**
     * The CREATOR calls this constructor to rebuild an object from a parcel written by
     * writeToParcel.
     */
    protected CheckOrderModel(Parcel in) {
        this.time = in.readString();
        this.date = in.readString();
        this.station = in.readString();
        this.mobile = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild objects and arrays when it
     * reads the parcel.
     */
    public static final Parcelable.Creator<CheckOrderModel> CREATOR = new Parcelable.Creator<CheckOrderModel>() {
        @Override
        public CheckOrderModel createFromParcel(Parcel source) {
            return new CheckOrderModel(source);
        }

        @Override
        public CheckOrderModel[] newArray(int size) {
            return new CheckOrderModel[size];
        }
    };
}
