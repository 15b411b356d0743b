package com.talrolia.intelligenceportal.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal_lishui.R;

/** A confirm dialog with a cancel and an OK button; only OK has a listener; both close it. */
public class ConfirmTipDialog extends DialogFragment {
    private CustomDialogListener okListener;

    public static ConfirmTipDialog newInstance(String title, String msg, String cancelText, String okText) {
        ConfirmTipDialog dialog = new ConfirmTipDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("msg", msg);
        args.putString("cancel", cancelText);
        args.putString("ok", okText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOkListener(CustomDialogListener listener) {
        okListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        Bundle args = getArguments();
        ((TextView) view.findViewById(R.id.tv_title)).setText(args.getString("title"));
        ((TextView) view.findViewById(R.id.tv_msg)).setText(args.getString("msg"));
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) view.findViewById(R.id.tv_confirm);
        cancel.setText(args.getString("cancel"));
        ok.setText(args.getString("ok"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.Onclick();
                }
                dismiss();
            }
        });
        return view;
    }
}
