package cn.beldarix.auctionsystem.view;

import android.content.Context;

/**
 * A question to confirm (yes) or cancel (no), e.g. receipt of an order.
 */
public class ConfirmDialog extends YesNoDialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public ConfirmDialog(Context context) {
        super(context, "确定");
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        onYes(listener::onYesClick);
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        onNo(listener::onNoClick);
    }
}
