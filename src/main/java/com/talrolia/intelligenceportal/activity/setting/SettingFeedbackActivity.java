/*
 * Collects feedback text and, for some users, a contact phone number, submits them as request 292,
 * and closes the screen on success. The contact row is hidden when IpApplication reports real-name
 * state "0", and onClick uses the same check to ignore that field and send an empty extrainfo. One
 * HttpManger, created at the end of onCreate, serves every submission. mPopupDialog from
 * BaseActivity is shown while a request is pending and dismissed in onPostHandle.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CheckRule;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

public class SettingFeedbackActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView titleName;
	private Button btn_feedback;
	private EditText edit_feedback,editContact;
	private HttpManger http;
	private LinearLayout linearcontact;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 依据id加载制定的布局文件
		setContentView(R.layout.setting_feedback);
		// 初始化控件
		initView();
		// 设置监听器
		setListener();
		http = new HttpManger(this,mHandler);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		edit_feedback = (EditText) findViewById(R.id.edit_feedback);
		btn_feedback = (Button) findViewById(R.id.btn_feedback);
		editContact = (EditText) findViewById(R.id.editcontact);
		titleName.setText(R.string.setting_fb_title);
		titleName.setTextColor(getResources().getColor(R.color.color_first_title));
		linearcontact = (LinearLayout) findViewById(R.id.linearcontact);
		if("0".equals(IpApplication.getInstance().getRealNameState())){
			linearcontact.setVisibility(View.GONE);
		}else{
			linearcontact.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		btn_feedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.btn_feedback:
			String feddbackContent = edit_feedback.getText().toString();
			// Only a fully empty string is rejected; whitespace-only text passes and is sent.
			if (feddbackContent == null || "".equals(feddbackContent)) {
				Toast.makeText(this, "请正确填写反馈意见", Toast.LENGTH_SHORT).show();
				return;
			}else{
				Map<String,String> parems = new HashMap<String,String>();
				if("0".equals(IpApplication.getInstance().getRealNameState())){
					if(mPopupDialog != null && !mPopupDialog.isShowing()){
						mPopupDialog.show();
					}
					parems.put("contend",feddbackContent);
					parems.put("extrainfo", "");
					http.httpRequest(292,parems);
				}else if(editContact.getText().toString() != null && !"".equals(editContact.getText().toString())){
					if(CheckRule.checkTel(editContact.getText().toString())){
						if(mPopupDialog != null && !mPopupDialog.isShowing()){
							mPopupDialog.show();
						}
						parems.put("contend", feddbackContent);
						parems.put("extrainfo", editContact.getText().toString());
						http.httpRequest(292,parems);
					}else{
						Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					}
				}else{
					if(mPopupDialog != null && !mPopupDialog.isShowing()){
						mPopupDialog.show();
					}
					parems.put("contend", feddbackContent);
					parems.put("extrainfo", "");
					http.httpRequest(292,parems);
				}
			}
			break;
		}
	}


	/**
	 * Dismisses the progress dialog for any reply. A successful 292 shows a toast and finishes the
	 * screen, while any failure shows the generic network toast, whatever the id.
	 */
	@Override
	protected void onPostHandle(int id, Object bean, boolean rst, int status,String msg) {
		super.onPostHandle(id, bean, rst, status);
		if(mPopupDialog != null && mPopupDialog.isShowing()){
			mPopupDialog.dismiss();
		}
		if(rst){
			switch(id){
			case 292:
				Toast.makeText(this, "意见反馈成功", Toast.LENGTH_SHORT).show();
				SettingFeedbackActivity.this.finish();
				break;
			}
		}else{
			Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();		}
	}

}
