/*
 * Lets the user change the password. Three fields use a custom on-screen keyboard and the
 * new-password field gets a strength indicator. The form is checked locally before request 291 is
 * sent with the old, new and repeated values. On success, onPostHandle shows the server message or
 * a default one; if the spName preference blnRemindPas is 0, it stores AES-encrypted MD5
 * derivatives of the new password under several keys, then finishes. mDefineKeyboardUtil is
 * created on touch and is checked by onBackPressed, which hides the keyboard before leaving.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DefineKeyboardUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PswStrenthImgUtil;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SettingModPswActivity extends BaseActivity implements
		View.OnClickListener ,View.OnTouchListener{
	private RelativeLayout btn_left;
	private TextView titleName;
	private EditText current_psw, new_psw, confirm_new_psw;
	private Button confirm_mod_psw;
	private SharedPreferences sp;
	private HttpManger http;
	private RelativeLayout rel_mod_psw;
	/**
	 * Read from preferences in onPostHandle; it defaults to 1 when absent, and then nothing is
	 * stored.
	 */
	private int blnRemindPas;
	/**
	 * Null until a password field is touched, and replaced by a new instance on each touch of a
	 * field.
	 */
	private DefineKeyboardUtil mDefineKeyboardUtil;
	private Context context;
	/**
	 * Snapshot of the three inputs taken on confirm; text_new_psw is read again in onPostHandle
	 * after the reply arrives.
	 */
	private String text_current_psw,text_new_psw,text_confirm_new_psw;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 依据id加载制定的布局文件
		setContentView(R.layout.setting_mod_password);
		// Must be assigned before initView, which passes it to PswStrenthImgUtil.
		context = this;
		// 初始化控件
		initView();
		// 设置监听器
		setListener();
		sp = getSharedPreferences("spName", Context.MODE_PRIVATE);
		http = new HttpManger(this, mHandler);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		titleName = (TextView) findViewById(R.id.text_title);
		current_psw = (EditText) findViewById(R.id.current_psw);
		new_psw = (EditText) findViewById(R.id.new_psw);
		confirm_new_psw = (EditText) findViewById(R.id.confirm_new_psw);
		confirm_mod_psw = (Button) findViewById(R.id.confirm_mod_psw);
		rel_mod_psw = (RelativeLayout) findViewById(R.id.rel_mod_psw);
		titleName.setText(R.string.setting_mp_title);
		// Attaches the strength indicator to the new-password field only.
		new PswStrenthImgUtil(context,new_psw).setDrawable();
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		confirm_mod_psw.setOnClickListener(this);
		current_psw.setOnTouchListener(this);
		new_psw.setOnTouchListener(this);
		confirm_new_psw.setOnTouchListener(this);
		rel_mod_psw.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		if (OnClickUtil.isMostPost()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.confirm_mod_psw:
			text_current_psw = current_psw.getText().toString();
			text_new_psw = new_psw.getText().toString();
			text_confirm_new_psw = confirm_new_psw.getText().toString();
			// All three fields must be non-empty to reach validation; otherwise the else branch
			// reports the first empty one, in the order current, new, confirm.
			if (!TextUtils.isEmpty(text_current_psw)
					&& !TextUtils.isEmpty(text_new_psw)
					&& !TextUtils.isEmpty(text_confirm_new_psw)) {

				// Length is the only rule checked here; e.g. a 5-character password shows
				// password_format_wrong and nothing is sent.
				if (text_new_psw.length() < 6) {
					Toast.makeText(this,
							getResources().getString(R.string.password_format_wrong),
							Toast.LENGTH_LONG).show();
					return;
				}

				// The match check runs after the length check, so a short, mismatched pair reports
				// the length problem first.
				if (!text_new_psw.equals(text_confirm_new_psw)) {
					Toast.makeText(context, "新密码两次输入内容不一致 ", Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> parmas = new HashMap<String, String>();
					parmas.put("oldPwd", text_current_psw);
					parmas.put("newPwd", text_new_psw);
					parmas.put("repeatNewPwd", text_confirm_new_psw);
					// Logs the class name with the user id, not the entered passwords.
					LogUtil.d("LOGIN_RESET_PASSWORD",
							SettingModPswActivity.class.getName()
									+ IpApplication.getInstance()
											.getUserId_2());
					// The progress dialog is shown after the request is issued, and onPostHandle
					// dismisses it for both outcomes.
					http.httpRequest(291,
							parmas);
					if (mPopupDialog != null && !mPopupDialog.isShowing()) {
						mPopupDialog.show();
					}

				}
			} else {
				if (TextUtils.isEmpty(text_current_psw)) {
					Toast.makeText(context, "请输入当前密码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (TextUtils.isEmpty(text_new_psw)) {
					Toast.makeText(context, "请输入新密码", Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(text_confirm_new_psw)) {
					Toast.makeText(context, "请输入确认密码", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}

			break;
		}
	}

	/**
	 * Handles request 291. An empty msg on success becomes the default success text; on failure,
	 * an empty msg becomes the network-failure text, otherwise the server msg is shown.
	 */
	@Override
	protected void onPostHandle(int id, Object bean, boolean rst, int status,String msg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (rst) {
			switch (id) {
			case 291:
				if("".equals(msg)){
					msg = "修改密码成功";
				}
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				// The entries below are rewritten only when the stored blnRemindPas is 0; with the
				// default of 1, nothing is written.
				blnRemindPas = sp.getInt("blnRemindPas", 1);
				SharedPreferences.Editor editor = sp.edit();
				if(blnRemindPas == 0){
						// PASSWORD holds the MD5 of the new password encrypted with AES_KEY.
						// PASSWORD2 applies double MD5 to both the value and the key, and
						// PASSWORD3 uses a single MD5 value with the MD5 of the key. "password"
						// and PASSWORD4 receive encrypted random UUIDs.
						editor.putString(Constants.PASSWORD,
								AesUtil.encrypt(MD5.getMD5ForSso(text_new_psw), Constants.AES_KEY));// 保存密码
					    editor.putString("password",
							AesUtil.encrypt(UUID.randomUUID().toString(), Constants.AES_KEY));
						editor.putString(Constants.PASSWORD2,
								AesUtil.encrypt(
										MD5.getMD5ForSso(MD5.getMD5ForSso(text_new_psw)),
										MD5.getMD5ForSso(MD5.getMD5ForSso(Constants.AES_KEY))));
						editor.putString(Constants.PASSWORD3,
								AesUtil.encrypt(MD5.getMD5ForSso(text_new_psw), MD5.getMD5ForSso(Constants.AES_KEY)));// 保存密码
						editor.putString(Constants.PASSWORD4,
								AesUtil.encrypt(UUID.randomUUID().toString(), MD5.getMD5ForSso(Constants.AES_KEY)));// 保存密码
						// commit writes the preferences synchronously, before the screen finishes.
						editor.commit();
					}
				SettingModPswActivity.this.finish();
				break;
			}
		} else {
			if("".equals(msg)){
				Toast.makeText(context,"网络连接失败",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Back hides the custom keyboard if it is open; otherwise, or if no field has been touched
		// yet, the screen closes.
		if(mDefineKeyboardUtil == null){
			finish();
		}else{
			if (mDefineKeyboardUtil.isShowKeyboard()) {
				mDefineKeyboardUtil.hideKeyboard();
			}else {
				finish();
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching a password field builds a new DefineKeyboardUtil, bound to the shared
		// keyboard_view_login view and that field, and shows it. Touching the container moves
		// focus to it. Returning false lets the views process the touch normally as well.
		switch (v.getId()) {
			case R.id.new_psw:
				mDefineKeyboardUtil = new DefineKeyboardUtil(this,
						(IdcKeyboardView)findViewById(R.id.keyboard_view_login),new_psw,false);
				mDefineKeyboardUtil.showKeyboard();
				break;
			case R.id.current_psw:
				mDefineKeyboardUtil = new DefineKeyboardUtil(this,
						(IdcKeyboardView)findViewById(R.id.keyboard_view_login),current_psw,false);
				mDefineKeyboardUtil.showKeyboard();
				break;
			case R.id.confirm_new_psw:
				mDefineKeyboardUtil = new DefineKeyboardUtil(this,
						(IdcKeyboardView)findViewById(R.id.keyboard_view_login),confirm_new_psw,false);
				mDefineKeyboardUtil.showKeyboard();
				break;
			case R.id.rel_mod_psw:
				rel_mod_psw.setFocusable(true);
				rel_mod_psw.setFocusableInTouchMode(true);
				rel_mod_psw.requestFocus();
				break;
		}
		return false;
	}

}
