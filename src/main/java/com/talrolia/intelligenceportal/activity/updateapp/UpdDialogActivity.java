/*
 * Shows an app-update prompt whose version name, release notes, download URL and upgrade mode
 * arrive as intent extras. onCreate reads the extras, then initView picks the button layout and
 * fills in the texts. onClick either passes the URL to DownLoadNewAppSer and opens
 * DownloadProgressDialog, or just closes the prompt. Back presses are swallowed, so a button is
 * the only way out.
 */
package com.talrolia.intelligenceportal.activity.updateapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal_lishui.R;

public class UpdDialogActivity extends BaseActivity implements View.OnClickListener{

	private TextView title;
	private TextView messageTV;
	private Button leftButton;
	private Button rightButton;
	private InnerScrollView scrollView;
	private LinearLayout layoutMandatory;
	private LinearLayout layoutNormal;
	private Button confirmBtn;
	/**
	 * Only the value "1" selects the single-button mandatory layout; null or any other value gives
	 * the two-button layout.
	 */
	private String upgradeFlag;
	private String versionName;
	private String url;
	private ProgressBar mProgress;
	private String remark;
	public static boolean interceptFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatedialog);
		url = getIntent().getStringExtra("url");
		remark = getIntent().getStringExtra("remark");
		versionName = getIntent().getStringExtra("versionName");
		upgradeFlag = getIntent().getStringExtra("upgradeFlag");

		// A missing version name becomes empty so the title format string does not print the word
		// null.
		if(versionName == null){
			versionName = "";
		}
		initView();
	}

	private void initView() {
		title=(TextView) findViewById(com.galtaria.webserver.R.id.dialog_title) ;	
		messageTV=(TextView) findViewById(R.id.dialog_message);
		leftButton=(Button) findViewById(R.id.left_btn);
		rightButton=(Button) findViewById(R.id.right_btn);
		scrollView = (InnerScrollView) findViewById(R.id.scroll);

		layoutMandatory = (LinearLayout) findViewById(R.id.bottom_btn_layout);
		layoutNormal = (LinearLayout) findViewById(R.id.bottom_2btn_layout);
		confirmBtn = (Button) findViewById(R.id.confirm_btn);
		// The two layouts are switched with INVISIBLE rather than GONE, so the hidden one still
		// keeps its space in the dialog.
		if(upgradeFlag != null && upgradeFlag.equals("1")) {
			//强制升级
			layoutNormal.setVisibility(View.INVISIBLE);
			layoutMandatory.setVisibility(View.VISIBLE);
		}else {
			//普通升级
			layoutNormal.setVisibility(View.VISIBLE);
			layoutMandatory.setVisibility(View.INVISIBLE);
		}

		// Caps the scroll area at the updatemaxheight dimension so long release notes scroll
		// inside the dialog instead of growing it.
		scrollView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));

		leftButton.setText(getResources().getString(R.string.UpdDialog_next_update));

		rightButton.setText(getResources().getString(R.string.UpdDialog_update));
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		title.setText(getResources().getString(R.string.UpdDialog_find,versionName));
		
		//加公告内容
		messageTV.setText(remark);
	}
	
	/**
	 * Left empty so the back key cannot dismiss the prompt; in mandatory mode the only remaining
	 * way out is the button that starts the download.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onClick(View v) {
		// Clicks for which OnClickUtil.isMostPost returns true are dropped before any branch below
		// runs.
		if(OnClickUtil.isMostPost()){
			return;
		}
		switch (v.getId()) {
			case R.id.confirm_btn:
				try {
					// The service is started before the progress screen opens and this activity
					// finishes last, so the download keeps running after the prompt closes; if any
					// step throws, the exception is only printed and the prompt stays open.
					Intent intent = new Intent(this, DownLoadNewAppSer.class);
					intent.putExtra("url", url);
					this.startService(intent);
					Intent downIntent = new Intent(this, DownloadProgressDialog.class);
					this.startActivity(downIntent);
					this.finish();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			// The update button of the two-button layout does exactly what the mandatory confirm
			// button does.
			case R.id.right_btn:
				try {
					Intent intent = new Intent(this, DownLoadNewAppSer.class);
					intent.putExtra("url", url);
					this.startService(intent);
					Intent downIntent = new Intent(this, DownloadProgressDialog.class);
					this.startActivity(downIntent);
					this.finish();
				}catch (Exception e){
					e.printStackTrace();
				}
				break;
			// Postpone: closes the prompt without starting any download.
			case R.id.left_btn:
				this.finish();
				break;
		}
	}

	@Override
	protected void setStatusBar() {
		// Gives the status bar the transparent colour resource so the dialog background shows
		// through.
		StatusBarUtil.setColor(this, getResources().getColor(com.hoperun.zxing.client.android.R.color.transparent));
	}
}
