package com.galtaria.webserver.style;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtaria.webserver.R;

/**
 * 翼支付样式的提示对话框：标题、提示内容和至多两个按钮
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.h5pay_Dialog);
	}

	public static class Builder {
		private final Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveText;
		private CharSequence negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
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

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public Builder setCancel(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setCancelListener(DialogInterface.OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}

		public CustomDialog create() {
			return create(R.layout.h5pay_custemdialog, 2);
		}

		/**
		 * @param layoutResId 对话框布局，含 dialog_title、message、positiveButton、negativeButton
		 * @param buttonCount 显示的按钮数，为1时只显示确定按钮
		 */
		public CustomDialog create(int layoutResId, int buttonCount) {
			final CustomDialog dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(layoutResId, null);
			showText((TextView) layout.findViewById(R.id.dialog_title), title);
			showText((TextView) layout.findViewById(R.id.message), message);
			bindButton(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			Button negative = (Button) layout.findViewById(R.id.negativeButton);
			if (buttonCount > 1) {
				bindButton(dialog, negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			} else {
				negative.setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			dialog.setCancelable(cancelable);
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			return dialog;
		}

		/**
		 * 网络错误提示，未设置标题和内容时使用网络错误的提示语
		 */
		public CustomDialog createNetErrorDialog() {
			if (title == null) {
				title = context.getString(R.string.h5pay_network_error);
			}
			if (message == null) {
				message = context.getString(R.string.h5pay_network_error_message);
			}
			return create();
		}

		static void showText(TextView view, CharSequence text) {
			view.setText(text);
			view.setVisibility(text == null ? View.GONE : View.VISIBLE);
		}

		static void bindButton(final Dialog dialog, Button button, CharSequence text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null && listener == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
