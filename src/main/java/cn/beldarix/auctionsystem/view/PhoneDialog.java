package cn.beldarix.auctionsystem.view;

import android.content.Context;

/**
 * The service phone number with a call (yes) and a cancel (no) button.
 */
public class PhoneDialog extends YesNoDialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public PhoneDialog(Context context) {
        super(context, "呼叫");
    }

    public void setYesOnclickListener(onYesOnclickListener listener) {
        onYes(listener::onYesClick);
    }

    public void setNoOnclickListener(onNoOnclickListener listener) {
        onNo(listener::onNoClick);
    }
}
