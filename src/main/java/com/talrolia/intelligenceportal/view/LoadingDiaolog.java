/*
 * Shows a progress dialog from the progress_dialog layout, with a spinning progress_in image and
 * an optional message in progress_text. show starts the spin only after the base show has built
 * the views. dismiss clears the spin, and exceptions in either method are ignored.
 */
package com.talrolia.intelligenceportal.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

public class LoadingDiaolog extends AlertDialog {
	Context mContext;
	TextView contentV;
	private String message;

	public LoadingDiaolog(Context context) {
		super(context);
		mContext = context;
	}

	public LoadingDiaolog(Context context, String message) {
		super(context);
		mContext = context;
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.progress_dialog);
		contentV = (TextView) findViewById(R.id.progress_text);

		// A null or empty message leaves the layout's own default text in place.
		if (null != message && !"".equals(message)) {
			contentV.setText(message);
		}
	}

	@Override
	public void show() {
		try {
			// This must come first, because the layout is only inflated in onCreate during the
			// first show.
			super.show();
			ImageView imageV = (ImageView) findViewById(R.id.progress_in);
			Animation animation_in = AnimationUtils.loadAnimation(mContext,
					R.anim.progress_in);
			// The image snaps back to its start pose when the animation ends, and the linear
			// interpolator gives a constant-speed spin.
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
			// Clears the running animation after the window is hidden, so the next show starts a
			// new one.
			imageV.clearAnimation();
		} catch (Exception e) {
		}

	}
}
