/*
 * Stand-in for RongCloud's ParcelUtils: a message field written to and read back from a Parcel.
 */
package io.rong.common;

import android.os.Parcel;

public final class ParcelUtils {

    private ParcelUtils() {
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }
}
