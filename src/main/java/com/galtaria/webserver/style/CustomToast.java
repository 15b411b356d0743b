package com.galtaria.webserver.style;

import android.content.Context;
import android.widget.Toast;

/**
 * 翼支付的短提示
 */
public class CustomToast {
	private final Context context;
	private final String text;

	public CustomToast(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	public void show() {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
