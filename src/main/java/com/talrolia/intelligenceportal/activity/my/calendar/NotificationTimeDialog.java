/*
 * Shows a full-width list of reminder options as a sheet at the bottom of the screen, with a
 * cancel row added as the list footer. The rows come from NewRemindAdapter over the list given to
 * the constructor. Tapping a row dismisses the dialog and reports the row's position through the
 * item listener. Tapping cancel dismisses it and calls the separate cancel listener. Both
 * listeners are stored through their setters and are called without checks, so each must be set
 * before its kind of click can happen.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.adapter.my.calendar.NewRemindAdapter;
import com.talrolia.intelligenceportal.utils.calendar.RemindEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class NotificationTimeDialog extends Dialog {

    private Context context;
    private ClickListenerInterface clickListenerInterface;
    private ItemClickListenerInterface itemClickListenerInterface;
    private List<RemindEntity> remindEntityList;

    public interface ClickListenerInterface {
        void doCancel();
    }

    /**
     * Receives the ListView position of the tapped row. No header is added, so the position
     * matches the index in remindEntityList.
     */
    public interface ItemClickListenerInterface {
        void doConfirm(int which);
    }

    public NotificationTimeDialog(Context context,
                                  List<RemindEntity> remindEntityList) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.remindEntityList = remindEntityList;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.new_register_type_1, null);
        setContentView(view);

        // The back key and outside taps are disabled, so the dialog closes only through a row tap
        // or the cancel row.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ListView ListView = (ListView) view.findViewById(R.id.registertype);
        View v = LayoutInflater.from(context).inflate(
                R.layout.bottom_cancel, null);

        TextView cancel = (TextView) v.findViewById(R.id.textcancel);
        ListView.setOnItemClickListener(new itemClickListener());
        cancel.setOnClickListener(new clickListener());
        // The footer is added before setAdapter, which older Android releases require for footer
        // views.
        ListView.addFooterView(v);

        NewRemindAdapter newRemindAdapter = new NewRemindAdapter(context, remindEntityList);
        ListView.setAdapter(newRemindAdapter);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying by 1 keeps the full display width, and BOTTOM gravity pins the window to the
        // lower edge of the screen.
        lp.width = context.getResources().getDisplayMetrics().widthPixels * 1;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.BottomToTopAnim);

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;

    }

    public void setItemClicklistener(ItemClickListenerInterface itemClickListenerInterface) {
        this.itemClickListenerInterface = itemClickListenerInterface;

    }

    private class itemClickListener implements
            AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before the callback, so the callback code runs after it has
            // started closing.
            NotificationTimeDialog.this.dismiss();
            itemClickListenerInterface.doConfirm(position);
        }
    }

    private class clickListener implements View.OnClickListener {

        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.textcancel:
                    NotificationTimeDialog.this.dismiss();
                    clickListenerInterface.doCancel();
                    break;
            }
        }

    }
}
