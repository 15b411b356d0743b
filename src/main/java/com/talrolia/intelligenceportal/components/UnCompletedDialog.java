package com.talrolia.intelligenceportal.components;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talrolia.intelligenceportal_lishui.R;

/** 提示模块还在建设中，标题为模块名。 */
public class UnCompletedDialog extends DialogFragment {

    public static UnCompletedDialog newInstance(String name) {
        UnCompletedDialog dialog = new UnCompletedDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.home_uncompleted_dialog, container, false);
        ((TextView) view.findViewById(R.id.uncompleted_title)).setText(getArguments().getString("name"));
        view.findViewById(R.id.uncompleted_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
