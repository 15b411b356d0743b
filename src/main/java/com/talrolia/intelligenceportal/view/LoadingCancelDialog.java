/*
 * Shows a loading dialog with a spinning image, an optional message and a cancel text whose click
 * goes to a caller-supplied listener. The constructors only store the context, message and
 * listener. onCreate inflates loading_cancel_dialog and binds them. show and dismiss start and
 * clear the spin around the base calls.
 */
package com.talrolia.intelligenceportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

public class LoadingCancelDialog extends AlertDialog {
    Context mContext;
    TextView contentV;
    private String message;
    private TextView textCancel;
    private View.OnClickListener onClickListener;

    public LoadingCancelDialog(Context context) {
        super(context);
        mContext = context;
    }

    public LoadingCancelDialog(Context context, String message) {
        super(context);
        mContext = context;
        this.message = message;
    }

    public LoadingCancelDialog(Context context, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.onClickListener = onClickListener;
        // Only the constructors that take a listener turn off outside-touch cancel. The back key
        // still cancels, since setCancelable is left untouched.
        this.setCanceledOnTouchOutside(false);//设置dialog对话框外点击事件不生效
    }



    public LoadingCancelDialog(Context context, String message, View.OnClickListener onClickListener) {
        super(context);
        mContext = context;
        this.message = message;
        this.onClickListener = onClickListener;
        this.setCanceledOnTouchOutside(false);//设置dialog对话框外点击事件不生效
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_cancel_dialog);
        contentV = (TextView) findViewById(R.id.progress_text);
        textCancel = (TextView) findViewById(R.id.textcancel);

        // A null or empty message keeps the text that the layout itself defines.
        if (null != message && !"".equals(message)) {
            contentV.setText(message);
        }
        // The dialog does not dismiss itself on this click, so the listener has to. When no
        // listener was given, a click does nothing.
        textCancel.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        try {
            // super.show runs onCreate on the first show, so progress_in can only be found after
            // this call. Any exception here is swallowed, and the dialog then simply shows without
            // the spin.
            super.show();
            ImageView imageV = (ImageView) findViewById(R.id.progress_in);
            Animation animation_in = AnimationUtils.loadAnimation(mContext,
                    R.anim.progress_in);
            // Fill-after off returns the image to its starting pose when the animation ends. The
            // linear interpolator keeps each cycle at a constant speed.
            animation_in.setFillAfter(false);
            animation_in.setInterpolator(new LinearInterpolator());
            imageV.startAnimation(animation_in);
        } catch (Exception e) {
        }

    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            ImageView imageV = (ImageView) findViewById(R.id.progress_in);
            // Stops the spin on the now hidden view, so a later show starts a fresh animation.
            imageV.clearAnimation();
        } catch (Exception e) {
        }

    }
}
