package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/** Offers a new version: its name and remark, "update" and, unless the update is forced (upgradeFlag "1"), "later". */
public class UpdateDialog extends Dialog {
    private final String upgradeFlag;
    private final String versionName;
    private final String remark;
    private ClickListenerInterface clickListenerInterface;

    public UpdateDialog(Context context, String upgradeFlag, String versionName, String remark) {
        super(context, R.style.MyDialogStyle);
        this.upgradeFlag = upgradeFlag;
        this.versionName = versionName;
        this.remark = remark;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        boolean forced = "1".equals(upgradeFlag);
        setCancelable(!forced);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText("发现新版本 " + versionName);
        ((TextView) findViewById(R.id.tv_msg)).setText(remark);
        TextView ok = (TextView) findViewById(R.id.tv_ok);
        TextView confirm = (TextView) findViewById(R.id.tv_confirm);
        TextView cancel = (TextView) findViewById(R.id.tv_cancel);
        findViewById(R.id.lin_bottom).setVisibility(forced ? View.GONE : View.VISIBLE);
        ok.setVisibility(forced ? View.VISIBLE : View.GONE);
        ok.setText("立即更新");
        confirm.setText("立即更新");
        cancel.setText("以后再说");
        View.OnClickListener update = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doConfirm();
                }
            }
        };
        ok.setOnClickListener(update);
        confirm.setOnClickListener(update);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (clickListenerInterface != null) {
                    clickListenerInterface.doCancel();
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
