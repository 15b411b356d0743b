package com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * Centred confirm pop-ups over a dimmed screen: a message with one or two buttons. The caller
 * shows the returned window and dismisses it from its button listeners.
 */
public class TipPopuWindow {
    private static TipPopuWindow instance;

    public static synchronized TipPopuWindow getInstance() {
        if (instance == null) {
            instance = new TipPopuWindow();
        }
        return instance;
    }

    /** A message with a confirm and a cancel button. */
    public PopupWindow TipTwoPopuWindow(Activity activity, String message, String confirmText, String cancelText,
                                        View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tip_popuwindow_two, null);
        ((TextView) view.findViewById(R.id.tip_text)).setText(message);
        TextView confirm = (TextView) view.findViewById(R.id.tip_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(confirmListener);
        TextView cancel = (TextView) view.findViewById(R.id.tip_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(cancelListener);
        return window(view);
    }

    /** The screenshot question: the same two-button pop-up. */
    public PopupWindow captureScreenPopuWindow(Activity activity, String message, String confirmText, String cancelText,
                                               View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        return TipTwoPopuWindow(activity, message, confirmText, cancelText, confirmListener, cancelListener);
    }

    /** A message with one button. */
    public PopupWindow TipOnePopuWindow(Activity activity, String message, String confirmText,
                                        View.OnClickListener confirmListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.tip_popuwindow_one, null);
        ((TextView) view.findViewById(R.id.tip_text)).setText(message);
        TextView confirm = (TextView) view.findViewById(R.id.tip_confirm);
        confirm.setText(confirmText);
        confirm.setOnClickListener(confirmListener);
        return window(view);
    }

    private PopupWindow window(View view) {
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popup.setOutsideTouchable(false);
        return popup;
    }
}
