/*
 * Part of the server stand-in: tokens and the request signature sign = MD5(token + timestamp).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public final class Auth {

    private Auth() {
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The row of table whose "token" the request carries, with a valid sign; null otherwise. */
    public static JsonObject signed(Req req, String table) {
        String token = req.str("token");
        if (token.isEmpty() || !req.str("sign").equals(md5(token + req.str("timestamp")))) {
            return null;
        }
        return StubServer.store.find(table, "token", token);
    }
}
