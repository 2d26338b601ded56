/*
 * Each screen gets one CompositeSubscription, made lazily by addSub and replaced once it has been
 * unsubscribed. Requests started by the screen can then be collected in it and ended together in
 * onDestroy. setLoading builds the ProgressDialog on first use and reuses it after that. onDestroy
 * dismisses the dialog before it ends the subscriptions, and only then calls the platform's
 * onDestroy.
 */
package cn.beldarix.auctionsystem.basic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the auction screens: the screen's subscriptions (ended with it), a loading dialog, toasts.
 */
public class BaseAct extends AppCompatActivity implements BaseView {

    /**
     * Set when the activity is constructed, so subclasses can pass it wherever a Context is
     * wanted.
     */
    protected Context context = this;
    private CompositeSubscription subscription;
    private ProgressDialog loading;

    @Override
    public CompositeSubscription addSub() {
        // A CompositeSubscription that has been unsubscribed unsubscribes anything added to it at
        // once, so a fresh one replaces it. Otherwise every call returns the same instance.
        if (subscription == null || subscription.isUnsubscribed()) {
            subscription = new CompositeSubscription();
        }
        return subscription;
    }

    @Override
    public void setLoading(boolean show) {
        if (show) {
            if (loading == null) {
                loading = new ProgressDialog(this);
                loading.setMessage("加载中...");
            }
            // Showing a dialog for a finishing activity can fail, because its window is going
            // away, so the show is skipped then. The dialog object is still created.
            if (!isFinishing()) {
                loading.show();
            }
        } else if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideSoft(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps the dialog from outliving the activity's window.
        setLoading(false);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
