/*
 * Base RxJava subscriber that turns each BaseResponse into either a success callback or a toast on
 * the given BaseView. onNext hands status 0 to the subclass's next method. Any other status shows
 * the server message instead. onError and onCompleted both clear the view's loading state, and
 * onError maps the exception type to a fixed user message.
 */
package cn.beldarix.auctionsystem.https;

import android.util.Log;

import cn.beldarix.auctionsystem.basic.BaseView;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.HttpException;

import rx.Subscriber;

public abstract class MyObserver<T> extends Subscriber<BaseResponse<T>> {

    private BaseView baseView;

    public MyObserver(BaseView baseView){
        this.baseView = baseView;
    }

    @Override
    public void onCompleted() {
        baseView.setLoading(false);
    }

    @Override
    public void onError(Throwable e) {
        baseView.setLoading(false);
        // The types are checked in this order, and an exception matching none of the four gets the
        // generic message. The throwable is logged after the toast in every case.
        if (e instanceof HttpException) {
            onError("网络连接失败");
        } else if (e instanceof JsonParseException) {
            onError("服务器错误");
        } else if (e instanceof ConnectException) {
            onError("网络连接出错");
        } else if (e instanceof SocketTimeoutException) {
            onError("网络连接超时");
        } else {
            onError("抱歉～程序出错了～");
        }
        Log.wtf("error", e);
    }

    private void onError(String message) {
        baseView.showToast(message);
    }

    @Override
    public void onNext(BaseResponse<T> value) {
        // Only status 0 counts as success; any other status shows getMsg() as a toast and never
        // calls next.
        if (value.getStatus() == 0) {
            next(value.getData(), value);
        } else {
            onError(value.getMsg());
        }
    }

    /**
     * status == 0 下的返回
     *
     * @param value
     */
    protected abstract void next(T value, BaseResponse<T> data);

}
