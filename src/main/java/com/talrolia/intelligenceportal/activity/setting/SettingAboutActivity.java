/*
 * Shows the about screen: the logo, the installed version name, whether the cached server version
 * code is newer, and rows that open the guide, two web agreement pages, a phone dial flow and an
 * update check. onCreate builds the views first, then setListener reads the status text that
 * initView wrote to decide whether the update row is clickable, so initView must run before it.
 * Tapping update sends request 544 through HttpManger with mHandler. The reply is handled in
 * onPostHandle, which stores the new server version code in IpApplication and either opens
 * UpdDialogActivity or shows a toast. Dialing goes through a confirm dialog and a CALL_PHONE
 * permission request before ACTION_CALL is started.
 */
package com.talrolia.intelligenceportal.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_extends.LeaderGuideActivity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

import org.json.JSONObject;

public class SettingAboutActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView titleName, about_version, version_detail, copyright_chs,
			phone_num;
	private RelativeLayout set_grade, about_welcome, function_introduce,
			update_manage, guide_view, protocol_view, phone_rel, rel_privacy;
	/**
	 * Arrow beside the update row, shown only when the status text is not the up-to-date text and
	 * hidden otherwise.
	 */
	private ImageView update_arrow_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 依据id加载制定的布局文件
		setContentView(R.layout.setting_about);
		// 初始化控件
		initView();
		// 设置监听器
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		View icon = findViewById(R.id.about_icon);
		icon.setBackgroundResource(R.drawable.logo);
		set_grade = (RelativeLayout) findViewById(R.id.set_grade);
		about_welcome = (RelativeLayout) findViewById(R.id.about_welcome);
		function_introduce = (RelativeLayout) findViewById(R.id.function_introduce);
		update_manage = (RelativeLayout) findViewById(R.id.update_manage);
		guide_view = (RelativeLayout)findViewById(R.id.guide_view);
		protocol_view = (RelativeLayout)findViewById(R.id.protocol_view);
		update_arrow_right = (ImageView) findViewById(R.id.update_arrow_right);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		phone_rel = (RelativeLayout) findViewById(R.id.phone_rel);
		phone_num = (TextView) findViewById(R.id.phone_num);
		titleName = (TextView) findViewById(R.id.text_title);
		about_version = (TextView) findViewById(R.id.about_version);
		version_detail = (TextView) findViewById(R.id.version_detail);
		copyright_chs = (TextView) findViewById(R.id.copyright_chs);
		rel_privacy = (RelativeLayout) findViewById(R.id.rel_privacy);
		copyright_chs.setText("示例机构");
		titleName.setText(R.string.setting_about_title);
		titleName.setTextColor(getResources().getColor(
				com.webank.mbank.ocr.R.color.white));
		// If the own package cannot be found, the stack trace is printed and the version label
		// keeps whatever text the layout gave it.
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), PackageManager.GET_CONFIGURATIONS);
			String version = pi.versionName;
			about_version.setText("V" + version);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Compares the installed version code with IpApplication.serverVersionCode, which
		// onPostHandle also writes; e.g. 3 < 4 colours the text and marks an update as needed,
		// while an equal or higher installed code shows the up-to-date text. The exact string set
		// here is what setListener compares against later.
		if (IpApplication.getVersionCode() < IpApplication.serverVersionCode) {
			version_detail.setTextColor(getResources().getColor(
					R.color.register_title));
			version_detail.setText("版本需要更新");
		} else {
			version_detail.setText("已是最新版本");
		}
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		set_grade.setOnClickListener(this);
		about_welcome.setOnClickListener(this);
		function_introduce.setOnClickListener(this);
		guide_view.setOnClickListener(this);
		protocol_view.setOnClickListener(this);
		// Clickability depends on the literal status text from initView, so both strings must stay
		// identical; if they differ, the update row stays tappable even when the app is up to
		// date.
		if (!"已是最新版本".equals(version_detail.getText().toString())) {
			update_manage.setOnClickListener(this);
			update_arrow_right.setVisibility(View.VISIBLE);
		} else {
			update_arrow_right.setVisibility(View.INVISIBLE);
		}
		phone_rel.setOnClickListener(this);
		btn_left.setOnClickListener(this);
		rel_privacy.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When OnClickUtil.isMostPost returns true, the click is ignored for every row, including
		// back.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.update_manage:// 检查更新
			// Request id 544 with no parameters; onPostHandle matches the same id to read the
			// version reply.
			new HttpManger(this, mHandler).httpRequest(
					544, null);
			break;
		case R.id.phone_rel:// 打电话
			// Passes the displayed number text as is; an empty or blank number is only rejected
			// inside callPhone, after the user confirms.
			callPhone(phone_num.getText().toString());
			break;
		case R.id.guide_view://导航
			Intent skipIntent = new Intent(SettingAboutActivity.this,  LeaderGuideActivity.class);
			skipIntent.putExtra("isagain","1");
			startActivity(skipIntent);
			break;
		case R.id.protocol_view://协议
			// Both agreement rows reuse MyWebViewActivity and pass it a title and a url extra;
			// only the extra values differ between them.
			Intent protocolIntent = new Intent(SettingAboutActivity.this,  MyWebViewActivity.class);
			protocolIntent.putExtra("title","使用协议");
			protocolIntent.putExtra("url","http://203.0.113.10:8000/statichtml/yszc/index.html#/userAgreement");
			startActivity(protocolIntent);
			break;
		case R.id.rel_privacy://隐私协议
			Intent protocolIntent2 = new Intent(SettingAboutActivity.this,  MyWebViewActivity.class);
			protocolIntent2.putExtra("title","隐私协议");
			protocolIntent2.putExtra("url","http://203.0.113.10:8000/statichtml/ysxy2024/index.html");
			startActivity(protocolIntent2);
			break;
		}
	}

	/**
	 * Receives the request id, the parsed result and a success flag, and handles only id 544 here.
	 * On success, the reply's curVersion overwrites the shared server version code, so initView's
	 * comparison on a later visit uses the new value.
	 */
	@Override
	protected void onPostHandle(int id, Object bean, boolean rst, int status) {
		super.onPostHandle(id, bean, rst, status);
		if (rst) {
			switch (id) {
			case 544:
				JSONObject json = (JSONObject) bean;
				String update_url = json.optString("downloadpath");
				// optDouble yields NaN when curVersion is absent, and any comparison with NaN is
				// false, so the else branch shows the up-to-date toast.
				IpApplication.serverVersionCode = json.optDouble("curVersion");
				String remark = json.optString("remark");
				String versionName = json.optString("versionName");
				String upgradeFlag = json.optString("upgradeFlag");
				if (IpApplication.getVersionCode() < IpApplication.serverVersionCode) {
					Intent it = new Intent(this, UpdDialogActivity.class);
					// The update dialog starts with FLAG_ACTIVITY_NEW_TASK set; the four extras
					// carry the notes, download path, upgrade flag and version name from the
					// reply.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					it.putExtra("remark", remark);
					it.putExtra("url", update_url);
					it.putExtra("upgradeFlag", upgradeFlag);
					it.putExtra("versionName", versionName);
					startActivity(it);
				} else {
					Toast.makeText(this, "你当前是最新版本，无需更新", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		} else {
			// A failed request only produces a toast for id 544; other ids get just the base class
			// handling done above.
			if (id == 544) {
				Toast.makeText(this, "请求最新的版本信息失败", Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * Shows a two-button confirm dialog. On confirm, it checks the number, requests CALL_PHONE
	 * through XXPermissions and, once the permission is granted, starts ACTION_CALL with a tel:
	 * URI. Both buttons dismiss the dialog first.
	 */
	private void callPhone(final String phoneNum) {
		final CustomDialog dialog = new CustomDialog(SettingAboutActivity.this, "提示", getResources().getString(R.string.sure_phone),
				"拨打", "取消");
		dialog.show();
		dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
				// This blank check runs before the permission request, so an empty number never
				// triggers a permission prompt; e.g. "  " trims to empty and shows the toast.
				if(phoneNum == null || "".equals(phoneNum.trim())){
					Toast.makeText(SettingAboutActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
					return;
				}
				XXPermissions.with(SettingAboutActivity.this)
						.permission(Manifest.permission.CALL_PHONE)
						.request(new OnPermission() {
							@Override
							public void hasPermission(List<String> granted, boolean all) {
								try {
									if(phoneNum == null || "".equals(phoneNum.trim())){
										Toast.makeText(SettingAboutActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
										return;
									}
									ConstRegister.isShowGrid = true;
									Intent in = new Intent();
									in.setAction(Intent.ACTION_CALL);
									// e.g. "12345" becomes tel:12345. Any exception from
									// startActivity, such as no activity handling ACTION_CALL, is
									// caught and printed.
									in.setData(Uri.parse("tel:" + phoneNum));
									startActivity(in);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							@Override
							public void noPermission(List<String> denied, boolean never) {
								// never is true when the user has refused to be asked again; then
								// only the manual-grant toast appears, otherwise PermissionUtils
								// builds a toast from the denied list.
								if (never) {
									Toast.makeText(SettingAboutActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
								} else {
									PermissionUtils.showPermissionDeniedToast(SettingAboutActivity.this, denied);
								}
							}
						});
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}

		});
	}

}
