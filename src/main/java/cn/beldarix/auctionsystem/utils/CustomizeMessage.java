/*
 * Custom Rong IM message type tagged app:custom, counted and persisted, whose only payload is a
 * content string. encode writes it as a UTF-8 JSON object under the key content, and the byte[]
 * constructor reads it back. The Parcel constructor, CREATOR and writeToParcel carry the same
 * field across process boundaries.
 */
package cn.beldarix.auctionsystem.utils;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/*
*   自定义融云类型 type 先自己写，服务器返回的就是对应的数据
* */
@MessageTag(value = "app:custom", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CustomizeMessage extends MessageContent {
    /**
     * Rebuilds instances through the Parcel constructor, so the read there must match what
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<CustomizeMessage> CREATOR = new Parcelable.Creator<CustomizeMessage>() {

        @Override
        public CustomizeMessage createFromParcel(Parcel source) {
            return new CustomizeMessage(source);
        }

        @Override
        public CustomizeMessage[] newArray(int size) {
            return new CustomizeMessage[size];
        }
    };

    //自定义内容，服务器返回的内容自定义，由type拦截
    private String content;

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("content", content);
        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 encoding fails, in which case encode returns null.
        return null;

    }

    public CustomizeMessage(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);

            // When the key is absent, content stays null, so a payload of {} decodes to a message
            // with no content.
            if (jsonObj.has("content"))
                content = jsonObj.optString("content");

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }
    }

    public CustomizeMessage(Parcel in) {
        // Reads the single field written by writeToParcel. Adding a field needs the same order on
        // both sides.
        content = ParcelUtils.readFromParcel(in);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, content);
    }
}
