/*
 * Stand-in for RongCloud IMLib's MessageContent (the SDK can't be had; see io.rong.imlib.Cloud): the body of a
 * message. It travels as the bytes encode() gives, and the receiving side rebuilds it through the registered
 * type's (byte[]) constructor, found by the type's @MessageTag name.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public abstract byte[] encode();
}
