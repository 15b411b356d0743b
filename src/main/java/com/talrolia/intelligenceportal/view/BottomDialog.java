/*
 * Shows a full-width dialog pinned to the bottom of the screen, with camera, album and cancel
 * choices forwarded to a ClickListenerInterface. Callers construct it with a theme and optionally
 * their own content view, set the listener and an optional animation, then call showBottomDialog.
 * The listener has to be set first, because both the buttons and the dismiss handler call it.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

public class BottomDialog {

    private Context context;
    private Dialog dialog;
    private View convertView;
    /**
     * A value of 0 means the platform default dialog theme.
     */
    private int theme;
    private ClickListenerInterface clickListenerInterface;
    /**
     * A value of 0 keeps the theme's own window animations.
     */
    private int animationStyle;
    private boolean isTop = false;

    public BottomDialog(Context context, int theme) {
        this.theme = theme;
        this.context = context;
        // The default layout supplies the lin_camera, lin_album and tv_cancel views that
        // showBottomDialog wires up.
        convertView = View.inflate(context, R.layout.bottom_dialog, null);
    }

    /**
     * A supplied view has to contain the same three ids, because showBottomDialog looks them up.
     */
    public BottomDialog(Context context, int theme, View view) {
        this.theme = theme;
        this.context = context;
        this.convertView = view;
    }

    /**
     * Each call builds a new Dialog and replaces the field, so dismissBottomView only closes the
     * most recent one.
     */
    public void showBottomDialog() {
        if (theme == 0) {
            dialog = new Dialog(context);
        } else {
            dialog = new Dialog(context, theme);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Android requires window features to be requested before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A view reused from an earlier dialog is still attached there and must be detached first.
        if (convertView.getParent() instanceof ViewGroup) {
            ((ViewGroup) convertView.getParent()).removeView(convertView);
        }
        dialog.setContentView(convertView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        Display d = window.getWindowManager().getDefaultDisplay();
        // The width becomes the full display width. The height is left to the theme and layout.
        lp.width = d.getWidth() * 1;
        if (isTop) {
            lp.gravity = Gravity.TOP;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }
        if (animationStyle != 0) {
            window.setWindowAnimations(animationStyle);
        }
        window.setAttributes(lp);
        LinearLayout lin_camera = (LinearLayout) convertView.findViewById(R.id.lin_camera);
        LinearLayout lin_album = (LinearLayout) convertView.findViewById(R.id.lin_album);
        TextView tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
        lin_camera.setOnClickListener(new clickListener());
        lin_album.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());
        // The dismiss handler runs on every dismissal, including back, outside touch and after a
        // camera or album choice. Callers therefore receive dialogDismiss in addition to
        // openCamera or openAlbum.
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                clickListenerInterface.dialogDismiss();
            }
        });
    }

    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public View getView() {
        return convertView;
    }

    /**
     * One listener class serves all three views. It closes the dialog before invoking the
     * callback, so the next screen opens without the dialog on top.
     */
    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.lin_camera:
                    dismissBottomView();
                    clickListenerInterface.openCamera();
                    break;
                case R.id.lin_album:
                    dismissBottomView();
                    clickListenerInterface.openAlbum();
                    break;
                case R.id.tv_cancel:
                    dismissBottomView();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The null check covers a call made before showBottomDialog has ever run.
     */
    private void dismissBottomView() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {
        void openCamera();

        void openAlbum();

        void dialogDismiss();
    }
}
