package com.galtaria.webserver.client;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtaria.webserver.R;

/**
 * 等待对话框：create() 为进度条样式，createGif() 为动画图片样式
 */
public class CustomProgressBarDialog extends Dialog {

	public CustomProgressBarDialog(Context context) {
		super(context, R.style.h5pay_Dialog);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private boolean cancelable;
		private DialogInterface.OnCancelListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setCancel(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public CustomProgressBarDialog create() {
			return build(R.layout.h5pay_loading_process_dialog);
		}

		public CustomProgressBarDialog createGif() {
			CustomProgressBarDialog dialog = build(R.layout.h5pay_gif_layout);
			final ImageView gif = (ImageView) dialog.findViewById(R.id.img_gif);
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface d) {
					Drawable drawable = gif.getDrawable();
					if (drawable instanceof AnimationDrawable) {
						((AnimationDrawable) drawable).start();
					}
				}
			});
			return dialog;
		}

		private CustomProgressBarDialog build(int layoutResId) {
			CustomProgressBarDialog dialog = new CustomProgressBarDialog(context);
			View layout = LayoutInflater.from(context).inflate(layoutResId, null);
			TextView titleView = (TextView) layout.findViewById(R.id.progress_title);
			titleView.setText(title);
			titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
			TextView messageView = (TextView) layout.findViewById(R.id.progress_message);
			messageView.setText(message);
			messageView.setVisibility(message == null ? View.GONE : View.VISIBLE);
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(false);
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			return dialog;
		}
	}
}
