package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galtaria.webserver.R;
import com.galtaria.webserver.app.ApplicationVar;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 翼支付账户：短信验证码、登录、登录信息的保存与注销。
 * 请求提交到 HttpRequest707 的接口地址，结果以 EventBus 事件送回（短信验证码可指定 Handler，消息 19738938）。
 */
public class AccountManager {
	private static final String TAG = AccountManager.class.getSimpleName();

	/** 接口方法名 */
	private static final String METHOD_LOGIN = "login";
	private static final String METHOD_GET_LOGIN_SMS = "getLoginSms";
	private static final String METHOD_QUERY_NEED_SMS = "queryLoginNeedSms";

	/** 短信验证码结果的消息号 */
	private static final int MSG_GET_SMS = 19738938;

	private static AccountManager instance;

	private final Context context;
	private final AccountSharedpreferencesUtil preferences;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private AccountManager(Context context) {
		this.context = context.getApplicationContext();
		this.preferences = AccountSharedpreferencesUtil.getInstance(this.context);
	}

	public static synchronized AccountManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountManager(context);
		}
		return instance;
	}

	/** 上次登录的账号 */
	public String getSaveAccount() {
		return preferences.getAccount();
	}

	public void setIsSaveGPwd(boolean isSave) {
		preferences.saveIsSaveGPassWord(isSave);
	}

	public boolean isSaveGPwd() {
		return preferences.isSaveGPassWord();
	}

	/**
	 * 获取登录短信验证码。handler 不为空时结果以消息 19738938 发给它，否则以事件发出
	 */
	public void getLoginSms(String account, final Handler handler) {
		List<NameValuePair> params = commonParams(METHOD_GET_LOGIN_SMS);
		params.add(new BasicNameValuePair("PRODUCTNO", account));
		request(params, new Reply() {
			@Override
			public void onReply(boolean success, String code, String msg, JSONObject body) {
				GetSmsEvent event = new GetSmsEvent(success, code, msg);
				if (handler != null) {
					handler.obtainMessage(MSG_GET_SMS, event).sendToTarget();
				} else {
					EventBus.getDefault().post(event);
				}
			}
		});
	}

	/** 查询密码登录是否需要短信验证码，结果为 QueryNeedSmsEvent */
	public void queryPwdLoginNeedSms(String account) {
		List<NameValuePair> params = commonParams(METHOD_QUERY_NEED_SMS);
		params.add(new BasicNameValuePair("PRODUCTNO", account));
		request(params, new Reply() {
			@Override
			public void onReply(boolean success, String code, String msg, JSONObject body) {
				String flag = body == null ? null : body.optString("FLAG", null);
				EventBus.getDefault().post(new QueryNeedSmsEvent(success, code, msg, flag));
			}
		});
	}

	/** 登录，结果为 LoginEvent */
	public void login(int loginType, String num, String pwd, String sms, HttpCallBack<LoginCResult> callBack) {
		loginWithVerifiCode(loginType, num, pwd, null, sms, null, callBack);
	}

	/** 带图形验证码的登录，结果为 LoginEvent */
	public void loginWithVerifiCode(final int loginType, final String num, String pwd, String verifiCodeTimestamp,
			String sms, String verifiCode, final HttpCallBack<LoginCResult> callBack) {
		LoginWithPwdRequest request = new LoginWithPwdRequest(context, METHOD_LOGIN, "", "");
		request.setTimestamp(com.galtaria.webserver.client.Util.getTimeStamp(context));
		request.setCurrentVersion(com.galtaria.webserver.client.Util.getVersionName(context));
		request.setPHONE(Build.MODEL);
		request.setSystemVersion(Build.VERSION.RELEASE);
		request.setChannelId(com.galtaria.webserver.client.Util.getChanel(context));
		request.setProductNo(num);
		request.setType(String.valueOf(loginType));
		request.setLoginPwd(encryptPwd(pwd));
		request.setKid(preferences.getKid());
		request.setSmsCode(sms);
		request.setVerifyCode(verifiCode);
		request.setVerifyTimeStamp(verifiCodeTimestamp);
		new HttpTask<LoginCResult>(context, HttpRequest707.URL, request, LoginCResult.class,
				new HttpCallBack<LoginCResult>() {
					@Override
					public void success(LoginCResult result) {
						boolean ok = HttpRequest707.SUCCESS.equals(result.getErrorCode());
						LoginEvent event = new LoginEvent(ok, result.getErrorCode(), result.getErrorMsg());
						event.setResult(result);
						event.setLoginType(loginType);
						event.setProductNo(ok && result.getProductNo() != null ? result.getProductNo() : num);
						event.setLocation(result.getLocation());
						EventBus.getDefault().post(event);
						if (callBack != null) {
							if (ok) {
								callBack.success(result);
							} else {
								callBack.error(result.getErrorMsg());
							}
						}
					}

					@Override
					public void fail(String errorMsg) {
						EventBus.getDefault().post(new LoginEvent(false, HttpRequest707.TIME_OUT, errorMsg));
						if (callBack != null) {
							callBack.fail(errorMsg);
						}
					}

					@Override
					public void error(String errorMsg) {
						fail(errorMsg);
					}
				}).execute();
	}

	/** 密码用上次登录时服务端下发的公钥加密；没有公钥时原样提交 */
	private String encryptPwd(String pwd) {
		String publicKey = preferences.getPublickey();
		String keyMod = preferences.getKeymod();
		if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(keyMod)) {
			return pwd;
		}
		try {
			return new com.huateng.encrypt.PinkeyEncrypt().encryptLoginPwd(pwd, "", publicKey, keyMod);
		} catch (Exception e) {
			Log.e(TAG, "密码加密失败", e);
			return pwd;
		}
	}

	/** 当前登录的账户，未登录时为 null */
	public LoginEvent getAccountInfo() {
		int loginType = preferences.getLoginType();
		if (loginType == AccountSharedpreferencesUtil.LOGIN_TYPE_NO) {
			return null;
		}
		LoginEvent info = new LoginEvent(true, HttpRequest707.SUCCESS, "");
		info.setLoginType(loginType);
		info.setProductNo(preferences.getAccount());
		info.setLocation(preferences.getLocation());
		return info;
	}

	/** 保存登录结果 */
	public void saveLoginInfo(int loginType, String num, LoginCResult result) {
		preferences.saveLoginType(loginType);
		preferences.saveAccount(num);
		ApplicationVar var = ApplicationVar.getInstance(context);
		var.setProductNo(num);
		if (result != null) {
			preferences.saveSessionkey(result.getSessionKey());
			preferences.saveLocation(result.getLocation());
			preferences.saveKid(result.getKid());
			preferences.savePublickey(result.getPublicKey());
			preferences.saveKeymod(result.getKeyMod());
			preferences.saveToken(result.getLoginToken());
			preferences.saveRealNameStatus(result.getRealNameStatus());
			var.setSessionKey(result.getSessionKey() == null ? "" : result.getSessionKey());
			var.setLocation(result.getLocation() == null ? "" : result.getLocation());
		}
	}

	/** 注销：清除登录缓存 */
	public void logout() {
		preferences.clearLoginCache();
		ApplicationVar var = ApplicationVar.getInstance(context);
		var.setSessionKey("");
		var.setLocation("");
	}

	private List<NameValuePair> commonParams(String method) {
		String sessionKey = preferences.getSessionkey();
		return com.galtaria.webserver.client.Util.getJsonHttpParams(context, method, "",
				sessionKey == null ? "" : sessionKey);
	}

	private interface Reply {
		/** 在主线程回调；body 为返回的JSON，无返回时为 null */
		void onReply(boolean success, String code, String msg, JSONObject body);
	}

	/** 在后台线程提交请求，主线程回调结果 */
	private void request(final List<NameValuePair> params, final Reply reply) {
		new Thread("bestpay-account") {
			@Override
			public void run() {
				String code;
				String msg;
				JSONObject body = null;
				try {
					body = new JSONObject(HttpRequest707.httpRequest(HttpRequest707.URL, params, context));
					code = body.optString("ERRORCODE");
					msg = body.optString("ERRORMSG");
				} catch (IOException e) {
					Log.e(TAG, "请求失败", e);
					code = HttpRequest707.TIME_OUT;
					msg = context.getString(R.string.h5pay_conntect_time_out);
				} catch (JSONException e) {
					Log.e(TAG, "返回数据解析失败", e);
					code = HttpRequest707.ERRORCODE_NULL;
					msg = context.getString(R.string.h5pay_conntect_time_out);
				}
				final boolean success = HttpRequest707.SUCCESS.equals(code);
				final String fCode = code;
				final String fMsg = msg;
				final JSONObject fBody = body;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						reply.onReply(success, fCode, fMsg, fBody);
					}
				});
			}
		}.start();
	}
}
