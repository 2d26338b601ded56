/*
 * Part of the server stand-in: one answer (status code, headers, body) and the JSON envelopes the app parses.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Reply {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public int code = 200;
    public final Map<String, List<String>> headers = new LinkedHashMap<>();
    public byte[] body = new byte[0];

    /** Any object as JSON. */
    public static Reply json(Object value) {
        Reply reply = new Reply();
        reply.header("Content-Type", "application/json; charset=utf-8");
        reply.body = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    /** The app's envelope {status, msg, data}; add totalpage, rows... to it before json(). */
    public static JsonObject envelope(int status, String msg, Object data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status", status);
        envelope.addProperty("msg", msg);
        envelope.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return envelope;
    }

    /** Success (status 0) with data. */
    public static Reply ok(Object data) {
        return json(envelope(0, "成功", data));
    }

    /** Success with a message the app shows. */
    public static Reply ok(String msg, Object data) {
        return json(envelope(0, msg, data));
    }

    /** A refusal: a non-zero status and the message the app shows. */
    public static Reply fail(int status, String msg) {
        return json(envelope(status, msg, null));
    }

    public static Reply html(String html) {
        Reply reply = new Reply();
        reply.header("Content-Type", "text/html; charset=utf-8");
        reply.body = html.getBytes(StandardCharsets.UTF_8);
        return reply;
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        Reply reply = new Reply();
        reply.header("Content-Type", contentType);
        reply.body = bytes;
        return reply;
    }

    public static Reply status(int code, String text) {
        Reply reply = html(text);
        reply.code = code;
        return reply;
    }

    public Reply header(String name, String value) {
        headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        return this;
    }

    String preview() {
        String text = new String(body, StandardCharsets.UTF_8);
        return code + " " + (text.length() > 300 ? text.substring(0, 300) + "..." : text);
    }
}
