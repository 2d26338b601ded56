/*
 * Request codes offset from BASE_CODE; DRIVER_REGISTER_IMG works out to 1001.
 */
package com.evvolin.findCarAndGoods.utils;

public class RequestCodeUtil {

    public final static int BASE_CODE = 1000;

    public final static int DRIVER_REGISTER_IMG = BASE_CODE + 1;


}
