/*
 * Part of the server stand-in: the SMS gateway. A "sent" code is printed in the server's log and kept for the check.
 */
package stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public final class Sms {

    private static final Map<String, String> CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private Sms() {
    }

    /** Makes a 4-digit code for the phone and "sends" it (prints it). */
    public static synchronized String send(String mobile) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        CODES.put(mobile, code);
        StubServer.log("SMS to " + mobile + ": your code is " + code);
        return code;
    }

    /** True when code is the last one sent to the phone. */
    public static synchronized boolean check(String mobile, String code) {
        return code != null && code.equals(CODES.get(mobile));
    }

    /** The last code sent to the phone, as its owner would read it. */
    public static synchronized String last(String mobile) {
        return CODES.get(mobile);
    }

    static synchronized void clear() {
        CODES.clear();
    }
}
