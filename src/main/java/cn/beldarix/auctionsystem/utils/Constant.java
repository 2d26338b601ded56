/*
 * Shared constant holding the app key string used for Rong IM.
 */
package cn.beldarix.auctionsystem.utils;

/*
*   融云AppKey
* */
public interface Constant {
    String RONG_APP_KEY = "YOUR_RONG_APP_KEY";
}
