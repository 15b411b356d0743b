/*
 * Shows a pushed message in a full-screen translucent dialog each time the activity receives a new
 * intent, and closes the activity when that dialog goes away. onCreate only sets the layout.
 * onNewIntent copies the intent extras into fields, which showConfirmDialog reads for the title
 * and time, and which the button handler reads for the message type and module id. Pressing the
 * left button dismisses the dialog, which finishes the activity through the dismiss listener. It
 * may also hand the module id to SwitchFunctionManager, and it starts the login screen when the
 * application's activity list holds at most one entry.
 */
package com.talrolia.intelligenceportal.activity.message;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class PushMsgActivity extends BaseActivity {

	/**
	 * Filled from the latest intent extras in onNewIntent; an extra that is missing leaves the
	 * field null, which the string concatenations below render as the text "null".
	 */
	String msgContent, msgType, moduleId,createTime,msgTitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pushmsg);
		System.out.println("---oncreate---");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the getIntent calls below read this push rather than the
		// intent that first launched the activity.
		setIntent(intent);

		System.out.println("---onnewintent---");
		List<Activity> mList = IpApplication.getInstance().getActivityList();
		for (Activity activity : mList) {
			if (activity instanceof LeaderLoginPreActivity ) {
				break;

			}
		}
		msgContent = getIntent().getStringExtra("msg_content"); //推送的消息内容
		msgType = getIntent().getStringExtra("msg_type");//推送标志符
		moduleId = getIntent().getStringExtra("module_id");//模块Id
		createTime=getIntent().getStringExtra("msg_createtime");//消息创建时间
		msgTitle=getIntent().getStringExtra("msg_title");//推送标题

		showConfirmDialog(msgContent );
	}

	//消息推送的弹框
	private void showConfirmDialog( String msgContent ) {

		// The platform's translucent, title-less theme lets the inflated layout supply the whole
		// look of the dialog.
		final Dialog dialog = new Dialog(PushMsgActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar);// 创建自定义样式dialog
		// Outside touches are ignored, so the dialog closes only through the left button or a
		// back-key cancel, and both of these end in a dismiss.
		dialog.setCanceledOnTouchOutside(false);
		LayoutInflater inflater = LayoutInflater.from(PushMsgActivity.this);
		View dialogView = inflater.inflate(R.layout.pushmessagedialog, null);
		// Every dismissal finishes the activity, including a cancel by the back key, not only a
		// button press.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss (DialogInterface dialog) {
				// 退出后关闭PushMsgActivity
				finish();
			}
		});
		TextView dialog_time=(TextView) dialogView.findViewById(R.id.dialog_time);	//发送消息的时间
		TextView dialog_title=(TextView) dialogView.findViewById(R.id.dialog_title);	//发送消息的标题
		TextView textView = (TextView) dialogView.findViewById(R.id.text_title);
		textView.setText("消息推送");
		RelativeLayout btnRight = (RelativeLayout) dialogView.findViewById(R.id.btn_right);
		// Hiding the right header button leaves the left button as the only action in the dialog.
		btnRight.setVisibility(View.INVISIBLE);

        dialog_title.setText(""+	 msgTitle);
        dialog_time.setText(""+createTime);

		dialog.setContentView(dialogView);
		RelativeLayout btn_left = (RelativeLayout) dialogView.findViewById(R.id.btn_left);
		TextView msgContent_dialog = (TextView) dialogView.findViewById(R.id.dialog_message);
		msgContent_dialog.setText(""+msgContent);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Types "1" and "2" take no extra step here, so only type "0" routes moduleId to
				// SwitchFunctionManager; any other value just closes the dialog.
				if ( msgType.equals("1") || msgType.equals("2")) {
					//1是推送到消息页面 2是推送到浏览器
				} else if ( msgType.equals("0")) {
					SwitchFunctionManager.getInstance().switchFunction(
							PushMsgActivity.this, moduleId);
				}
				for (Activity activity : IpApplication.getInstance().getActivityList()) {
					if (activity instanceof LeaderLoginPreActivity|| activity instanceof NewMainActivity|| activity instanceof LoginActivity) {
						break;
					}
				}
				// 栈内只剩当前页面时回到登录页
				if (IpApplication.getInstance().getActivityList().size()<=1){
					Intent intent = new Intent( getApplicationContext(), LoginActivity.class);
					// The start goes through the application context, which is not an activity, so
					// the new-task flag is required.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			}
		});
		dialog.show();
	}
}
