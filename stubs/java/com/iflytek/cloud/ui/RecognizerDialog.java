package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

/**
 * Stand-in: the iFlytek speech SDK's listening dialog. There is no speech engine here: shown, the
 * dialog says so and reports that error to its listener, as the SDK does when its speech
 * component is missing. It keeps the SDK's "textlink" view, which the app clears.
 */
public class RecognizerDialog extends Dialog {
    private RecognizerDialogListener listener;
    private final TextView message;

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        panel.setPadding(pad, pad, pad, pad);
        message = new TextView(context);
        panel.addView(message);
        TextView link = new TextView(context);
        link.setTag("textlink");
        panel.addView(link);
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setPadding(0, pad, 0, 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        panel.addView(cancel);
        setContentView(panel);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
        SpeechError error = new SpeechError(ErrorCode.ERROR_COMPONENT_NOT_INSTALLED, "没有安装语音组件");
        message.setText(error.getPlainDescription(true));
        if (listener != null) {
            listener.onError(error);
        }
    }
}
