/*
 * A PopupWindow whose content is inflated from a layout. It is sized to half the screen width plus
 * 50 pixels and wrap-content height, is focusable, can be touched outside, and has a transparent
 * background. showPopupWindow toggles it: it shows the window below an anchor view, or dismisses
 * it if it is already showing.
 */
package evvolin.com.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import evvolin.com.R;

public class MyPopWindow extends PopupWindow {

    private View conentView;
    private Activity context;

    /**
     * The Activity is stored before initPopupWindow runs, because that method uses it for the
     * inflater and the display size.
     */
    public MyPopWindow(Activity context) {
        super(context);
        this.context=context;
        initPopupWindow();
    }


    private void initPopupWindow() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.popu_zc, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        // Example: a display 1080 pixels wide gives 1080/2+50 = 590 pixels for the popup width.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w/2+50);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        LinearLayout ll_chufa= (LinearLayout) conentView.findViewById(R.id.ll_chufa);
        LinearLayout ll_mudi= (LinearLayout) conentView.findViewById(R.id.ll_mudi);
        LinearLayout ll_che= (LinearLayout) conentView.findViewById(R.id.ll_che);
        ll_chufa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_mudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ll_che.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
        } else {
            this.dismiss();
        }
    }

}
