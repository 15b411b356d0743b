package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 输入登录密码的对话框：标题、登录名、密码框和确定/取消两个按钮
 */
public class PswDialog extends Dialog {
    private final Context context;
    private final String title;
    private final String name;
    private final String confirmButtonText;
    private final String cancelButtonText;
    private EditText edit_psw;
    private ClickListenerInterface clickListenerInterface;

    public PswDialog(Context context, String title, String name, String confirmButtonText, String cancelButtonText) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.title = title;
        this.name = name;
        this.confirmButtonText = confirmButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.my_dialog_psw, null);
        setContentView(view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ((TextView) view.findViewById(R.id.psw_title)).setText(title);
        ((TextView) view.findViewById(R.id.psw_name)).setText(name);
        edit_psw = (EditText) view.findViewById(R.id.psw_edit);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_confirm.setText(confirmButtonText);
        tv_cancel.setText(cancelButtonText);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doConfirm();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListenerInterface.doCancel();
            }
        });

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
    }

    /** The password typed so far; null before the dialog was first shown. */
    public String getLogin_psw() {
        return edit_psw == null ? null : edit_psw.getText().toString();
    }

    /** Must be set before a button is tapped. */
    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
