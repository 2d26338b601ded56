package evvolin.com.utils;

/**
 * The logistics screens' entry to okhttputils: post() hands out the library's form builder, the
 * same one the freight part's OkHttpUtils gives.
 */
public class OkHttpUtils extends com.evvolin.findCarAndGoods.utils.OkHttpUtils {
}
