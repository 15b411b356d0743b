/*
 * Shows a dialog that cannot be cancelled, 80% of the screen width, holding a TimeDialog picker
 * preset from the time string given to the constructor. The layout is built in init, which
 * onCreate runs the first time the dialog is shown, so the picker field stays null until then.
 * Each of the two buttons first dismisses the dialog and then calls one method of the listener set
 * through setClicklistener. The left button passes the picker itself, so the caller reads the
 * chosen value from it.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialog;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 选择时间的日期窗口
 */
public class CalendarTimeDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private String time;
    private TimeDialog timePicker;

    /**
     * Callbacks for the two buttons. doConfirm receives the picker view itself, not a value read
     * from it.
     */
    public interface ClickListenerInterface {

        public void doCancel();

        public void doConfirm(TimeDialog time);
    }

    public CalendarTimeDialog(Context context, String time) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_time, null);
        setContentView(view);

        // The back key and outside taps cannot close the dialog, so it closes through its buttons,
        // and each button notifies the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Button cancel = (Button) view.findViewById(R.id.left_btn);

        Button confirm = (Button) view.findViewById(R.id.right_btn);

        timePicker = (TimeDialog) view.findViewById(R.id.timeDialog);
        timePicker.setDate(time);

        cancel.setOnClickListener(new clickListener());

        confirm.setOnClickListener(new clickListener());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is 80% of the display width, cut to an int: on a 1080-pixel-wide screen this
        // gives 864.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);

    }

    /**
     * Set this before either button can be clicked, because both click paths call the stored
     * listener directly.
     */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;

    }

    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_btn:
                    CalendarTimeDialog.this.dismiss();
                    clickListenerInterface.doConfirm(timePicker);
                    break;
                case R.id.right_btn:
                    CalendarTimeDialog.this.dismiss();
                    clickListenerInterface.doCancel();
                    break;
            }
        }

    }


}
