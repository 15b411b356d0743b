/*
 * Checks whether a separately installed plugin package needs an update, then offers to download
 * its APK or launches the plugin. checkVersion shows a waiting message and starts a background
 * thread that posts the installed version and device fields to updateUrl. The check's outcome,
 * each dialog button and each download step arrive as Messages on one Handler, so all UI work runs
 * on that Handler's thread. With the first constructor that Handler is updateHandler, which parses
 * the reply, retries failures, shows the confirm or timeout dialog and ends with START_PLUGIN.
 * When isPayOrRecharge is set, ctx is cast to IPayInterFace on failure paths.
 */
package com.galtaria.webserver.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galtaria.plugin.Plugin;
import com.galtaria.webserver.R;
import com.galtaria.webserver.app.ApplicationVar;
import com.galtaria.webserver.client.CustomDialog_Edit;
import com.galtaria.webserver.client.CustomProgressBarDialog;
import com.galtaria.webserver.loginrelated.HttpRequest;
import com.galtaria.webserver.client.UpdateClientThread;
import com.galtaria.webserver.client.Util;
import com.galtaria.webserver.loginrelated.Log;
import com.galtaria.webserver.style.CustomDialog;
import com.galtaria.webserver.style.CustomToast;
import com.galtaria.webserver.utils.SdCard;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginCheckUpdate {
	/**
	 * 更新检查结果提示码
	 */
	public static final int UPDATE_MSG_OK        = 9052701;	
	/**
	 * These codes, together with UPDATE_MSG_OK above, share one handler with UpdateClientThread's
	 * MSG_ codes, so their values must stay distinct from those.
	 */
	public static final int UPDATE_MSG_NULL      = 9052702;	 		
	public static final int UPDATE_MSG_TIMEOUT   = 9052703;	 		
	public static final int UPDATE_MSG_NETWORK_ERROR= 9052704;	
	public static final int START_PLUGIN= 9052705;
	public static final int WAITTING_PROGRESS= 9052706;
	public static final int SD_CARD_NOT_EXIST= 9052707;

	/**
	 * 与版本更新有关
	 */
	private String curVersion = "0.0.0";
	// 新客户端版本
	private String newVersion;	
	// 服务器端返回的版本描述
	private String updateContent;
	// 是否可以选择更新，0，强制更新，1，可以选择更新
	private String isoptional;	
	
	/**
	 * Both dialogs are created on first use and reused afterwards. updateWaitingDialog is made by
	 * WAITTING_PROGRESS and must exist before any check result is handled, since those cases
	 * dismiss it without a null check.
	 */
	private CustomProgressBarDialog downloadWaitingDialog;		//下载APK等待进度提示
	private CustomProgressBarDialog updateWaitingDialog;			//检测更新等待进度提示

	private Context ctx;
	/**
	 * Address of the version check. A successful reply's URL field overwrites it, and it then
	 * serves as the APK download address.
	 */
	private String updateUrl;//取哪个版本更新
	private String type;
	private String fileName;//文件名
	private String checkUpdatePackge;
	private ApplicationVar var;
	private Hashtable<String, String> orderParamsHashtable;//支付用的参数

	/**
	 * Must be set before START_PLUGIN in pay mode, because that case puts SESSIONKEY into it and
	 * passes it to Plugin.pay.
	 */
	private Hashtable<String,String> paramsHashtable;  //专用于调用插件的参数

	// 检查更新失败后的重试计数
	private int timeoutCount = 1;

	/**
	 * When true, paths that end without launching the plugin report failure through ctx, and
	 * START_PLUGIN pays through Plugin.pay instead of opening the recharge screen.
	 */
	private boolean isPayOrRecharge=false;
	public void setOrderParamsHashtable(Hashtable<String, String> orderParamsHashtable) {
		this.orderParamsHashtable = orderParamsHashtable;
	}
	public void setParamsHashtable(Hashtable<String, String> paramsHashtable) {
		this.paramsHashtable = paramsHashtable;
	}

	public void setPayOrRecharge(boolean isPayOrRecharge) {
		this.isPayOrRecharge = isPayOrRecharge;
	}
	//检查更新需要结果handler
	private Handler handler;
	/**
	 * Uses the inner updateHandler. Field initializers run before this body, so handler is already
	 * non-null here.
	 */
	public PluginCheckUpdate(Context ctx, String updateUrl, String type,
			String checkUpdatePackge, String fileName) {
		super();
		this.ctx = ctx;
		this.updateUrl = updateUrl;
		this.type = type;
		this.checkUpdatePackge = checkUpdatePackge;
		var = ApplicationVar.getInstance(ctx);
		this.fileName = fileName;
		this.handler=updateHandler;
	}
	/**
	 * Sends every result to the caller's handler instead, which must then handle the check, SD
	 * card and download codes itself.
	 */
	public PluginCheckUpdate(Context ctx, String updateUrl, String type,
							 String checkUpdatePackge, String fileName,Handler handler) {
		super();
		this.ctx = ctx;
		this.updateUrl = updateUrl;
		this.type = type;
		this.checkUpdatePackge = checkUpdatePackge;
		var = ApplicationVar.getInstance(ctx);
		this.fileName = fileName;
		this.handler=handler;
	}

	public String getCurVersion() {
		return curVersion;
	}

	public void setCurVersion(String curVersion) {
		this.curVersion = curVersion;
	}

	public String getNewVersion() {
		return newVersion;
	}

	public void setNewVersion(String newVersion) {
		this.newVersion = newVersion;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public String getIsoptional() {
		return isoptional;
	}

	public void setIsoptional(String isoptional) {
		this.isoptional = isoptional;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public void setUpdateUrl(String updateUrl) {
		this.updateUrl = updateUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	// 打开下载好的安装包
	public void openFile(String dir) {
		// FLAG_ACTIVITY_NEW_TASK lets the installer start even when ctx is not an Activity.
		File file = new File(dir);
		// 跳转到安装界面
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		ctx.startActivity(intent);
	}

	public void downloadPlugin(String downloadUrl, String fileName) {
		// Without external storage nothing is downloaded and SD_CARD_NOT_EXIST is sent. Otherwise
		// the waiting dialog is requested before the thread starts, so its message is queued
		// first.
		if (SdCard.isSdCardExist()) {
			// 显示下载等待框
			handler.sendEmptyMessage(UpdateClientThread.MSG_UPDATE_SIZE);
			// The handler treats MSG_OPEN_FILE as success with the file path in obj, and
			// MSG_UPDATE_FAIL as failure.
			new Thread(new UpdateClientThread(ctx, handler, downloadUrl,
					fileName)).start();
		} else {
			handler.sendEmptyMessage(SD_CARD_NOT_EXIST);
		}

	}

	
	// 检查插件版本是否相更新啊
	public void checkVersion() {
		// Queued before the thread starts, so the waiting dialog exists by the time any result
		// message, which dismisses it unconditionally, is handled.
		handler.sendEmptyMessage(WAITTING_PROGRESS);
		new Thread(new PluginCheckUpdateThread()).start();
	}

	class PluginCheckUpdateThread implements Runnable {
		@Override
		public void run() {
			try {
				// A missing package leaves curVersion at "0.0.0", which START_PLUGIN later treats
				// as not installed.
				curVersion = ctx
						.getPackageManager()
						.getPackageInfo(checkUpdatePackge,
								PackageManager.GET_CONFIGURATIONS).versionName.toString()
						.trim();
			} catch (PackageManager.NameNotFoundException e) {
				curVersion = "0.0.0";
				e.printStackTrace();
			}
			String system = "android";

			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			String phoneSystemVersion = Build.VERSION.RELEASE;
			String phone = Build.MODEL;
			String imsi = tm.getSubscriberId();
			String channelId = Util.getChanel(ctx);
			// 模仿器上平台设置的imsi为null
			if (imsi == null || imsi.equals("") || !Util.isNumeric(imsi)
					|| imsi.length() != 15) {
				// An IMSI that is absent, empty, non-numeric or not 15 digits long is replaced by
				// a fixed value, so the request always carries one.
				imsi = "46003";
			}
			// method, TIMESTAMP, V and the empty fields are sent exactly as written; only the
			// device, channel, version and account fields vary.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("CHANNELID", channelId));
			params.add(new BasicNameValuePair("TYPE", type));
			params.add(new BasicNameValuePair("IMSI", imsi));
			params.add(new BasicNameValuePair("CURRENTVERSION", curVersion));
			params.add(new BasicNameValuePair("SYSTEM", system));
			params.add(new BasicNameValuePair("SYSVERSION", phoneSystemVersion));
			params.add(new BasicNameValuePair("PHONE", phone));
			params.add(new BasicNameValuePair("PRODUCTNO",
					var.getProductno(ctx)));
			params.add(new BasicNameValuePair("LOCATION", var.getLocation(ctx)));
			params.add(new BasicNameValuePair("method", "clientupdate.v2"));
			params.add(new BasicNameValuePair("ENCRYPT", ""));
			params.add(new BasicNameValuePair("TIMESTAMP", "000004"));
			params.add(new BasicNameValuePair("SESSIONKEY", ""));
			params.add(new BasicNameValuePair("V", "000001"));
			params.add(new BasicNameValuePair("SIG", ""));
			Message msg = new Message();
			// A null body becomes UPDATE_MSG_NULL. ClientProtocolException is caught first because
			// it is a subclass of IOException, so protocol errors map to NETWORK_ERROR and other
			// I/O failures map to TIMEOUT.
			try {
				String result = HttpRequest.httpRequest(updateUrl, params, ctx);
				Log.d("sys", "result:" + result);
				if (result == null) {
					msg.what = UPDATE_MSG_NULL;
				} else {
					msg.what = UPDATE_MSG_OK;
					msg.obj = result;
				}
			} catch (ClientProtocolException e) {
				msg.what = UPDATE_MSG_NETWORK_ERROR;
			} catch (IOException e) {
				msg.what = UPDATE_MSG_TIMEOUT;
			}

			handler.sendMessage(msg);
		}
	}
	/**
	 * A no-argument Handler binds to the Looper of the constructing thread, so this class must be
	 * built on a thread with a Looper, normally the UI thread.
	 */
	private Handler updateHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case SD_CARD_NOT_EXIST:
				{
					CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
					builder.setTitle(R.string.h5pay_sdcard_note)
							.setMessage("新的安装程序需要下载到SD卡上才能安装，请确保SD卡已装载。")
							.setNegativeButton(R.string.h5pay_sure,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									if(isPayOrRecharge)
									{
										((IPayInterFace)ctx).payFailFromGateway();
									}
								}
							});
					builder.create().show();
					break;
				}
				case WAITTING_PROGRESS:
				{
					if(updateWaitingDialog==null)
					{
						updateWaitingDialog=showCheckUpdateWaitingDialog("检查更新中，请稍候……");
					}
					updateWaitingDialog.show();
					break;
				}
				case UPDATE_MSG_OK:
					updateWaitingDialog.dismiss();
					try {
						// A reply counts only when ERRORCODE is "000000". Any other code, a
						// non-JSON body or a missing ERRORCODE shows the timeout dialog with no
						// automatic retry.
						JSONObject result = new JSONObject(msg.obj.toString());
						String rspCode = result.getString("ERRORCODE");
						// 根据返回的结果显示依据对应的提示
						if ("000000".equals(rspCode)) {
							if (result.has("VERSION")) {
								newVersion = result.getString("VERSION");
							}
							if (result.has("VERDESC")) {
								updateContent = result.getString("VERDESC");
							}
							String forceupgrade = "0";
							if (result.has("FORCEUPGRADE")) {
								forceupgrade = result.getString("FORCEUPGRADE");
							}
							if (result.has("ISOPTIONAL")) {
								isoptional = result.getString("ISOPTIONAL");
							}
							if (result.has("URL")) {
								updateUrl=result.getString("URL");
							}

							// FORCEUPGRADE "1" shows the dialog in forced mode whatever the
							// versions are. Otherwise the dialog appears only when
							// comparePuginVersion returns true. Both isoptional branches show the
							// same dialog, because the dialog reads isoptional itself to choose
							// its buttons.
							if ("1".equals(forceupgrade)) {
								isoptional = "0";
								showUpdateConfirmDialog().show();
							} else {
								if (Util.comparePuginVersion(ctx, newVersion,
										curVersion)) {
									if ("0".equals(isoptional)) {
										// 弹出窗口是否更新
										showUpdateConfirmDialog().show();
									} else {
										// 弹出窗口是否更新
										showUpdateConfirmDialog().show();
									}
								} else {
									// 发出启动插件的消息
									handler.sendEmptyMessage(START_PLUGIN);
								}
							}
						} else {
							showTimeoutDialog().show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						showTimeoutDialog().show();
					}
					break;
				case UPDATE_MSG_NULL:
				case UPDATE_MSG_TIMEOUT:
				case UPDATE_MSG_NETWORK_ERROR:
				{
					updateWaitingDialog.dismiss();
					// timeoutCount starts at 1 and is never reset. The first two failures retry
					// silently (1 to 2, then 2 to 3), and the third shows the timeout dialog.
					// Calling checkVersion before the increment works because its result arrives
					// later as a new message on this same thread.
					if (timeoutCount < 3) {
						checkVersion();
						timeoutCount++;
					} else {
						showTimeoutDialog().show();
					}
					break;
				}
				case UpdateClientThread.MSG_UPDATE_SIZE:
				{
					// 显示下载等待框
					if (downloadWaitingDialog == null) {
						// Built once and reshown only when hidden, so repeated MSG_UPDATE_SIZE
						// messages do not stack dialogs.
						String message = ctx.getString(R.string.h5pay_downing);
						downloadWaitingDialog = showCheckUpdateWaitingDialog(message);
						downloadWaitingDialog.show();
					} else {
						if (!downloadWaitingDialog.isShowing()) {
							downloadWaitingDialog.show();
						}
					}
					break;
				}
				case UpdateClientThread.MSG_OPEN_FILE:
				{
					// 下载完成，打开安装包
					downloadWaitingDialog.dismiss();
					// After the installer opens, pay mode also ends the payment, through the
					// variant that shows no toast.
					String filepath = (String) msg.obj;
					openFile(filepath);
					if (isPayOrRecharge) {
						Log.d("zzp","openfile");
						((IPayInterFace)ctx).payFailFromGatewayNOToast();
					}
					break;
				}
				case UpdateClientThread.MSG_UPDATE_FAIL:
					// 下载失败
					downloadWaitingDialog.dismiss();
					CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
					builder.setTitle(ctx.getString(R.string.h5pay_note))
							.setMessage(ctx.getString(R.string.h5pay_dowload_failed))
							.setPositiveButton(R.string.h5pay_sure,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int which) {
											dialog.dismiss();
											if(isPayOrRecharge)
											{
												((IPayInterFace)ctx).payFailFromGateway();
											}
										}
									});
					builder.create().show();
					break;

				case START_PLUGIN:
				{
					// Null, empty or "0.0.0" means the package was not found during the check. A
					// toast is shown, payment fails in pay mode, and nothing is launched.
					if(curVersion==null||"".equals(curVersion)||"0.0.0".equals(curVersion))
					{
						// 插件尚未安装
						new CustomToast(ctx, "网关充值插件尚未安装！").show();
						if(isPayOrRecharge)
						{
							((IPayInterFace)ctx).payFailFromGateway();
						}
						return;
					}
					Log.d("sys", "已安装");//已经有安装过插件
					if(isPayOrRecharge)
					{
						// Adds the current session key to the caller's parameters just before
						// paying.
						paramsHashtable.put("SESSIONKEY", var.getSessionkey());
						Plugin.pay(ctx, paramsHashtable);
					}
					else
					{
						// 启动插件的充值界面
						Bundle param1 = new Bundle();
						param1.putString("PHONENUM", var.getProductno(ctx));
						param1.putString("SESSIONKEY", var.getSessionkey());
						Intent intent = new Intent();
						intent.putExtras(param1);
						// Targets RechargeMainActivity inside the checked package. ctx must be an
						// Activity here, and the result returns to it with the request code on the
						// next line.
						intent.setComponent(new ComponentName(checkUpdatePackge,
								checkUpdatePackge + ".RechargeMainActivity"));
						((Activity) ctx).startActivityForResult(intent, 2014032610);
					}
					break;
				}

			}
		};
	};
	/**
	 * 显示超时询问框
	 */
	private CustomDialog showTimeoutDialog() {
		// Cancelling or backing out ends payment in pay mode. The positive button reruns
		// checkVersion; with timeoutCount already at 3, a failure of that run shows this dialog
		// again at once.
		CustomDialog.Builder builder = new CustomDialog.Builder(ctx);
		builder.setTitle(R.string.h5pay_timeout_note)
				.setMessage(R.string.h5pay_timeout_message)
				.setNegativeButton(R.string.h5pay_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if(isPayOrRecharge)
						{
							((IPayInterFace)ctx).payFailFromGateway();
						}
					}
				}).setPositiveButton(R.string.h5pay_relogin, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						checkVersion();
					}
				})
				.setCancel(true)
				.setCancelListener(new DialogInterface.OnCancelListener()
				{
					@Override
					public void onCancel(DialogInterface arg0) {
						arg0.dismiss();
						if(isPayOrRecharge)
						{
							((IPayInterFace)ctx).payFailFromGateway();
						}
					}
				});
		return builder.create();
	}
	/**
	 * 
	 * 显示等待队框
	 */
	private CustomProgressBarDialog showCheckUpdateWaitingDialog(String title) {
		// Serves both the check and the download waits: title becomes the message under a fixed
		// title.
		CustomProgressBarDialog.Builder builder = new CustomProgressBarDialog.Builder(ctx);
		builder.setTitle("更新").setMessage(title);
		return builder.createGif();
	}

	// 显示对话框
	private CustomDialog_Edit showUpdateConfirmDialog() {
		// isoptional "0" selects the forced wording and a back button that ends payment. Any other
		// value, including null, selects the optional wording and a cancel button that goes on to
		// START_PLUGIN. Cancelling the dialog follows the same split.
		int titleMsg = R.string.h5pay_update_plugin_message_force;
		if ("0".equals(isoptional)) {
			titleMsg = R.string.h5pay_update_plugin_message_force;
		} else {
			titleMsg = R.string.h5pay_update_message_unforce;
		}
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View myRechargeView = inflater.inflate(
				R.layout.h5pay_custemdialog_update, null);
		TextView mainmessage = (TextView) myRechargeView
				.findViewById(R.id.message);		
		// 去掉版本描述中的空白，并按分号分行显示
		String[] versionDescs=replaceBlank(updateContent).split("；");			 
		// Whitespace is removed, the text is split on the full-width semicolon, and the parts are
		// rejoined with an ASCII semicolon and a newline. For example, "a b；c" becomes "ab;\nc". A
		// null description yields an empty string.
		int len=versionDescs.length;
		String  rvers="";
		for(int i=0;i<len;i++)
		{  
			 if(i==(len-1)){
				 rvers=rvers+versionDescs[i];
			 }else{
				 rvers=rvers+versionDescs[i]+";\n";
			 }	
							
		}			
		mainmessage.setText(ctx.getString(titleMsg)+"\n"+ctx.getString(R.string.h5pay_new_version)+newVersion+"\n"+ctx.getString(R.string.h5pay_new_version_con)+"\n"+rvers);
		CustomDialog_Edit.Builder builder = new CustomDialog_Edit.Builder(ctx);
		builder.setTitle(R.string.h5pay_update_title)
				.setContentView(myRechargeView)
				.setPositiveButton(R.string.h5pay_update_sure,
						new DialogInterface.OnClickListener() {
							// Downloads from updateUrl, which holds the reply's URL if the check
							// returned one.
							public void onClick(DialogInterface dialog,
									int which) {	
								// 下载更新
								downloadPlugin(updateUrl, fileName);
								dialog.dismiss();
							}
						})
				.setCancel(true)
				.setCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface arg0) {
						if ("0".equals(isoptional)) {
							arg0.dismiss();
							if (isPayOrRecharge) {
								((IPayInterFace) ctx).payFailFromGateway();
							}
						} else {
							arg0.dismiss();
							// 不更新，继续启动插件
							handler.sendEmptyMessage(START_PLUGIN);
						}
					}
				});
		if ("0".equals(isoptional)) {
			builder.setNegativeButton(R.string.h5pay_update_back,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							// 直接返回收银台
							dialog.dismiss();
							if (isPayOrRecharge) {
								((IPayInterFace) ctx).payFailFromGateway();
							}
						}
					});
		} else {
			builder.setNegativeButton(R.string.h5pay_update_cancer,new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// 取消下载，继续启动插件
							dialog.dismiss();
							handler.sendEmptyMessage(START_PLUGIN);
						}
					});
		}
		return builder.create();
	}
	/**
	 * Removes every whitespace character and returns "" for null. The \s* alternative also matches
	 * empty positions, which are replaced by nothing, so " a\tb\r\n" becomes "ab".
	 */
	public static String replaceBlank(String str) {  
		String dest = "";  
		if (str!=null) {  
		    Pattern p = Pattern.compile("\\s*|\t|\r");  
		    Matcher m = p.matcher(str);  
		    dest = m.replaceAll("");  
		}  
		return dest;  
	}
}
