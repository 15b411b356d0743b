/*
 * A non-cancelable date-picker dialog that opens on a date given as "yyyy年MM月dd日" text and reports
 * button presses to a caller-supplied listener. init runs from onCreate: it inflates the layout,
 * converts the given date into "yyyy-MM-dd" for the DateDialog view, wires both buttons to one
 * shared click handler and sizes the window. The listener must be set through setClicklistener
 * before either button is tapped, because the handler calls it directly.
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

import com.talrolia.intelligenceportal.utils.datecontroller.DateDialog;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class CalendarDateDialog extends Dialog {
    private Context context;
    private DateDialog  datepicker;
    private String selectData;
    private String data;
    private ClickListenerInterface clickListenerInterface;

    public CalendarDateDialog(Context context, String data) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.data = data;
    }

    /**
     * Pattern of the text handed to the picker's setDate.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Pattern the constructor's data string is expected to follow.
     */
    private final SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_date, null);
        this.setContentView(view);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        Button cancel = view.findViewById(R.id.left_btn);
        Button confirm = view.findViewById(R.id.right_btn);
        datepicker = view.findViewById(R.id.dateDialog);
        // If data does not match format1, the ParseException is printed and setDate is skipped.
        try {
            datepicker.setDate( format.format(format1.parse(data)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        cancel.setOnClickListener(new clickListener());
        confirm.setOnClickListener(new clickListener());
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 弹框宽度为屏幕宽度的80%
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080-pixel-wide screen gives 864; the int cast drops any fraction.
        lp.width = (int) (screenWidth * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
    }

    public interface ClickListenerInterface {
        void doConfirm(DateDialog datePicker);
        void doCancel();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Two instances are created, one per button, and each routes by the id of the clicked view.
     */
    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.left_btn:
                    // The dialog is dismissed before the listener runs, so the listener sees it
                    // already closed.
                    dismiss();
                    clickListenerInterface.doConfirm(datepicker);
                    break;
                case R.id.right_btn:
                    dismiss();
                    clickListenerInterface.doCancel();
                    break;
                default:
                    break;
            }
        }
    }
}
