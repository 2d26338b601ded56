package com.evvolin.findCarAndGoods.utils;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * A mainland mobile number: 11 digits starting with 13..19.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * True for null or "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * The text, or "" for null, so a missing field is not shown as "null".
     */
    public static String orEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isMobilePhone(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
