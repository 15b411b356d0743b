/*
 * Shows a bitmap full screen over a dimmed background, with a close control. onCreate calls init
 * once to inflate dialog_message, bind the bitmap, wire both click targets and size the window.
 * Tapping the image dismisses the dialog and then calls doConfirm on the listener from
 * setClicklistener. The close control only dismisses.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrolia.intelligenceportal_lishui.R;

public class MsgDialog extends Dialog {

    private Context context;
    private Bitmap bitmap;
    private ClickListenerInterface clickListenerInterface;

    public MsgDialog(Context context, Bitmap bitmap) {
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.bitmap = bitmap;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    public void init() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);
        this.setContentView(view);
        // The back key and outside touches are disabled, so only the image or lin_close closes the
        // dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        LinearLayout lin_close = (LinearLayout) view.findViewById(R.id.lin_close);
        ImageView img_msg = (ImageView) view.findViewById(R.id.img_msg);

        img_msg.setImageBitmap(bitmap);
        lin_close.setOnClickListener(new clickListener());
        img_msg.setOnClickListener(new clickListener());

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Height fills the screen. Width uses a factor of 1.0, so a 1080 px wide screen gives 1080
        // px.
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = (int) (d.widthPixels * 1.0);
        // A dimAmount of 0.7 darkens whatever lies behind the dialog by 70%.
        lp.dimAmount = 0.7f;
        dialogWindow.setAttributes(lp);

    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {

        void doConfirm();

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // On an image tap, dismiss runs before doConfirm. The close control never reaches the
            // listener.
            switch (v.getId()) {
                case R.id.img_msg:
                    dismiss();
                    clickListenerInterface.doConfirm();
                    break;
                case R.id.lin_close:
                    dismiss();
                    break;
                default:
                    break;
            }

        }
    }
}
