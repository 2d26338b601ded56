/*
 * Rong IM connect callback that only logs the outcome of a connection attempt: token rejected,
 * success, or an error code, all under the tag Otter.
 */
package cn.beldarix.auctionsystem.inter;

import android.util.Log;

import io.rong.imlib.RongIMClient;

public class RongIMConnectCallback extends RongIMClient.ConnectCallback {
    @Override
    public void onTokenIncorrect() {
        Log.i("Otter","token错误");
    }

    @Override
    public void onSuccess(String s) {
        Log.i("Otter","连接成功");
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Log.i("Otter","连接失败 errorCode："+errorCode);
    }
}
