/*
 * This is the fragment version of the activity base: the same lazily renewed CompositeSubscription
 * and the same reused ProgressDialog. Here they are tied to the view rather than the fragment, so
 * onDestroyView dismisses the dialog and ends every subscription, including any RxBus listener
 * from initRxBus. When the view is built again, the next addSub call finds the old subscription
 * unsubscribed and starts a fresh one.
 */
package cn.beldarix.auctionsystem.basic;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.beldarix.auctionsystem.rx.RxBus;
import cn.beldarix.auctionsystem.rx.RxBusCallback;
import cn.beldarix.auctionsystem.rx.RxEvent;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the auction fragments: subscriptions ended with the view, a loading dialog, toasts, RxBus events.
 */
public class BaseFragment extends Fragment implements BaseView {

    private CompositeSubscription subscription;
    private ProgressDialog loading;

    @Override
    public CompositeSubscription addSub() {
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
        return subscription;
    }

    @Override
    public void setLoading(boolean show) {
        if (show) {
            // Without an attached activity there is no window for a dialog, so a show request is
            // dropped. Hiding still works.
            if (getActivity() == null) {
                return;
            }
            if (loading == null) {
                loading = new ProgressDialog(getActivity());
                loading.setMessage("加载中...");
            }
            loading.show();
        } else if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        // A toast that arrives after the fragment is detached is dropped rather than built with a
        // null Context.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands each RxEvent sent on the RxBus to the callback, on the main thread, until the view is destroyed.
     */
    protected void initRxBus(final RxBusCallback callback) {
        // ofType drops bus items that are not RxEvents. observeOn moves delivery to the main
        // thread, so the callback may touch views.
        addSub().add(RxBus.toObservable().ofType(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onResult));
    }

    @Override
    public void onDestroyView() {
        setLoading(false);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
