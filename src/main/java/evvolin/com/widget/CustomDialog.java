/*
 * A dialog without a title, built from dialog_layout. The setters only store the message, the
 * button texts and the listeners; these are applied when onCreate builds the view, so they must be
 * set before the dialog is first shown. Subclasses can override contentView to add views to the
 * same layout. Neither button dismisses the dialog by itself; that is left to the listeners.
 */
package evvolin.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import evvolin.com.R;

/**
 * A message with a confirm and a cancel button (layout dialog_layout); each button calls its listener.
 */
public class CustomDialog extends Dialog {

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    private String message;
    private String yesText;
    private String noText;
    private onYesOnclickListener yesListener;
    private onNoOnclickListener noListener;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // onCreate runs once, at the first show, so setters called after that do not change the
        // view.
        setContentView(contentView());
    }

    /**
     * The dialog's view: the message and the two buttons with their texts and listeners.
     */
    protected View contentView() {
        // With a null root, the layout's root is not attached to any parent here.
        View view = View.inflate(getContext(), R.layout.dialog_layout, null);
        ((TextView) view.findViewById(R.id.content)).setText(message);
        TextView yes = (TextView) view.findViewById(R.id.yes);
        TextView no = (TextView) view.findViewById(R.id.no);
        // A null text keeps the label that the layout defines.
        if (yesText != null) {
            yes.setText(yesText);
        }
        if (noText != null) {
            no.setText(noText);
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A button without a listener does nothing when tapped.
                if (yesListener != null) {
                    yesListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) {
                    noListener.onNoClick();
                }
            }
        });
        return view;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setYesOnclickListener(String text, onYesOnclickListener listener) {
        this.yesText = text;
        this.yesListener = listener;
    }

    public void setNoOnclickListener(String text, onNoOnclickListener listener) {
        this.noText = text;
        this.noListener = listener;
    }
}
