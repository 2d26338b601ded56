package cn.beldarix.auctionsystem.basic;

import rx.subscriptions.CompositeSubscription;

/**
 * What a screen offers to the requests it starts: their subscriptions, a loading state and toasts.
 */
public interface BaseView {

    CompositeSubscription addSub();

    void setLoading(boolean loading);

    void showToast(String msg);
}
