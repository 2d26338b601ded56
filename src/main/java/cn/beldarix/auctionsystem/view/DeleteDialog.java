/*
 * Shows a yes-no dialog whose yes button reads 删除. Each listener is adapted into YesNoDialog's
 * Runnable through a method reference, so passing null throws NullPointerException at once, and
 * setting a listener again replaces the earlier one.
 */
package cn.beldarix.auctionsystem.view;

import android.content.Context;

/**
 * A question before deleting (yes) or keeping (no) something, e.g. an order.
 */
public class DeleteDialog extends YesNoDialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public DeleteDialog(Context context) {
        super(context, "删除");
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        onYes(listener::onYesClick);
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        onNo(listener::onNoClick);
    }
}
