/*
 * Subclasses fix the word on the yes button in the constructor and register actions through onYes
 * and onNo. onCreate builds the view when the dialog is first created, and reads the message only
 * at that moment. A click looks up the current action each time, so an action can be set before or
 * after showing. A null action does nothing, and neither button closes the dialog by itself.
 */
package cn.beldarix.auctionsystem.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import evvolin.com.R;

/**
 * A message with a yes and a no button, each running what the screen hands it; the shared form of
 * PhoneDialog, ConfirmDialog and DeleteDialog, which differ in the word on the yes button.
 */
public class YesNoDialog extends Dialog {

    private final String yesText;
    private String message;
    private Runnable onYes;
    private Runnable onNo;

    /**
     * The constructor is package-private, so only classes in this package can create the dialog.
     */
    YesNoDialog(Context context, String yesText) {
        super(context);
        this.yesText = yesText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android rejects window features that are
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_yes_no);
        // A touch outside does not close the dialog, but the back key still can, since the dialog
        // stays cancelable.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView yes = findViewById(R.id.dialog_yes);
        yes.setText(yesText);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYes != null) {
                    onYes.run();
                }
            }
        });
        findViewById(R.id.dialog_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNo != null) {
                    onNo.run();
                }
            }
        });
    }

    /**
     * Call this before the first show. onCreate copies the text into the view once, so later calls
     * do not change what is displayed.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    void onYes(Runnable action) {
        onYes = action;
    }

    void onNo(Runnable action) {
        onNo = action;
    }
}
