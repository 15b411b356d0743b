/*
 * Shows the blood-donation notes page in a com.tencent.smtt WebView, loading whatever URL
 * BloodInfoFragment last stored in Constants.BLOOD_MATTERS_URL; the title bar's back button
 * finishes the activity.
 */
package com.talrolia.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal_lishui.R;

public class BloodMattersActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout btn_left;
	private TextView text_title;
	
	private WebView blood_matters;
	private WebSettings webSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_matters);
		
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText("注意事项");
		
		blood_matters = (WebView)findViewById(R.id.blood_matters);
		webSettings = blood_matters.getSettings();
		//设置WebView属性，能够执行Javascript脚本  
        webSettings.setJavaScriptEnabled(true);
        // JavaScript runs in the page, while access to local files is turned off.
        webSettings.setAllowFileAccess(false);
        //添加缩放控制
        webSettings.setBuiltInZoomControls(true);
        // The URL is read once here; if no blood-bank data has loaded yet, it holds whatever value
        // Constants started with.
        blood_matters.loadUrl(Constants.BLOOD_MATTERS_URL);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	
}
