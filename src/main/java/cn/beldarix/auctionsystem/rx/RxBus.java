package cn.beldarix.auctionsystem.rx;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * <p>
 * 跨 Observable 事件总线通知:
 * 说明:
 * <p>
 * 1.RxBus 管理事件总线;
 * 2.内部使用 SerializedSubject;
 */
public enum RxBus {

    /**
     * 枚举实现单例
     */
    INSTANCE;

    /**
     * Wrapping the PublishSubject in SerializedSubject lets events be sent from several threads
     * without interleaving onNext calls.
     */
    private Subject<Object, Object> mRxBusObservable = new SerializedSubject<>(PublishSubject.create());

    /**
     * 推送一个事件
     *
     * @param obj 发出的事件
     */
    public static void send(Object obj) {
        // If nobody is subscribed the event is dropped, because a PublishSubject does not replay.
        // A subscriber added later will never see it.
        if(INSTANCE.mRxBusObservable.hasObservers()){
            INSTANCE.mRxBusObservable.onNext(obj);
        }
    }

    public static Observable<Object> toObservable() {
        return INSTANCE.mRxBusObservable;
    }

}
