/*
 * Shows a modal confirmation box built from the dialog_confirm layout, with a title, a message and
 * either one or two buttons. The constructor only stores the texts. onCreate, which Android runs
 * on the first show, calls init once. init inflates the layout, picks the button mode, sizes the
 * window to 70% of the screen width and sets the pop-up animation. Clicks go through the inner
 * clickListener, which dismisses the dialog and then calls doConfirm or doCancel on the listener
 * given to setClicklistener.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

public class CustomDialog extends Dialog {

    private Context context;
    private String title;
    private String msg;
    private String confirmButtonText = "";
    private String cancelButtonText = "";
    private ClickListenerInterface clickListenerInterface;

    /**
     * Gravity applied to the message text, Gravity.CENTER unless changed. setGraviter must be
     * called before the first show, because init reads this value only once, from onCreate.
     */
    private int graviter;

    public CustomDialog(Context context, String title, String msg, String confirmButtonText, String cancelButtonText) {
        super(context, R.style.MyDialogStyle);
        this.graviter = Gravity.CENTER;
        this.context = context;
        this.title = title;
        this.msg = msg;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    public void setGraviter(int graviter) {
        this.graviter = graviter;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null);
        this.setContentView(view);
        // Neither the back key nor a touch outside closes the box, so the buttons are the only way
        // to leave it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        // Looked up on the dialog rather than on view; this works because setContentView has
        // already attached the inflated layout.
        TextView tv_ok = (TextView) findViewById(R.id.tv_ok);
        LinearLayout lin_bottom = (LinearLayout) findViewById(R.id.lin_bottom);

        tv_msg.setGravity(graviter);
        tv_title.setText(title);
        tv_msg.setText(msg);
        // An empty cancel text selects single-button mode: the two-button row is hidden and tv_ok
        // carries the confirm text. A null cancel text is not equal to "", so it gives the
        // two-button row.
        if ("".equals(cancelButtonText)) {
            lin_bottom.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
            tv_ok.setText(confirmButtonText);
            tv_ok.setOnClickListener(new clickListener());
        } else {
            lin_bottom.setVisibility(View.VISIBLE);
            tv_ok.setVisibility(View.GONE);
            tv_confirm.setText(confirmButtonText);
            tv_cancel.setText(cancelButtonText);
            tv_confirm.setOnClickListener(new clickListener());
            tv_cancel.setOnClickListener(new clickListener());
        }


        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // For example, a 1080 px wide screen gives a dialog 756 px wide; the height stays as the
        // style and layout set it.
        lp.width = (int) (d.widthPixels * 0.7);

        dialogWindow.setAttributes(lp);

        // 设置窗口弹出动画
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Every button dismisses before calling back, so the callback runs while the dialog is
            // already closing. tv_ok and tv_confirm both lead to doConfirm.
            switch (v.getId()) {
                case R.id.tv_ok:
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.tv_confirm:
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.tv_cancel:
                    dismiss();
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }
}
