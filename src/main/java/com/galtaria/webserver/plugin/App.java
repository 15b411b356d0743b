/*
 * Serves named actions sent from the page's script layer to native code. exec matches the action
 * string and hands the JSON options to one private handler, and each handler returns a
 * PluginResult. Handlers read or write state on the hosting context (title bar, back-press flag,
 * return callback), read stored session and app data, or start other activities. The recharge path
 * is the one blocking handler: it starts an activity for a result and then waits on a latch that
 * onActivityResult counts down, with rechargeResult carrying the outcome between the two methods.
 */
package com.galtaria.webserver.plugin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.galtaria.webserver.app.ApplicationVar;
import com.galtaria.webserver.client.CheckUpdateThread;
import com.galtaria.webserver.client.NetworkState;
import com.galtaria.webserver.client.ParamsList;
import com.galtaria.webserver.client.Util;
import com.galtaria.webserver.loginrelated.AccountSharedpreferencesUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class App extends Plugin {
	static final String TAG = "DroidHtml5";
	/**
	 * Compared with the type code from NetworkState.GetCurrentNetType in getNetworkType; any code
	 * other than these two gives an empty result there.
	 */
	private final int NET_3G = 0X01;
	private final int NET_WIFI = 0X02;
	/**
	 * onActivityResult matches this request code to recognise the recharge screen's return; any
	 * other request code leaves the latch and rechargeResult untouched.
	 */
	private static final int REQUEST_CODE_RECHARGE = 20140326 * 100 + 10;
	/**
	 * Created anew for each recharge call and counted down by onActivityResult, while the calling
	 * thread blocks on it.
	 */
	private CountDownLatch latch;
	/**
	 * Each recharge call starts this as an ERROR result, and only onActivityResult with RESULT_OK
	 * turns it to OK before the waiting call returns it.
	 */
	private PluginResult rechargeResult;
	/**
	 * Dispatches on an exact, case-sensitive match of action and passes options through unchanged;
	 * exitApp, showTopBarImage and hideTopBarImage do not read options at all.
	 */
	@Override
	public PluginResult exec(String action, JSONObject options)
			throws ActionNotFoundException {
		if ("autoLogin".equals(action)) {
			return autoLogin(options);
		} else if ("setSessionKey".equals(action)) {
			return setSessionKey(options);
		} else if ("getSessionKey".equals(action)) {
			return getSessionKey(options);
		} else if ("getVersion".equals(action)) {
			return getVersion(options);
		} else if ("getHome".equals(action)) {
			return getHome(options);
		} else if ("overrideBackPressed".equals(action)) {
			return overridBackPressed(options);
		} else if ("exitApp".equals(action)) {
			return exitApp();
		} else if ("setTitle".equals(action)) {
			return setTitle(options);
		} else if ("setTitleBackground".equals(action)) {
			return setTitleBackground(options);
		} else if ("setTopBarImage".equals(action)) {
			return setTopBarImage(options);
		} else if ("showTopBarImage".equals(action)) {
			return showTopBarImage();
		} else if ("getSecurityKey".equals(action)) {
			return getSecurityKey(options);
		} else if ("getScreen".equals(action)) {
			return getScreen(options);
		} else if ("hideTopBarImage".equals(action)) {
			return hideTopBarImage();
		} else if ("jumpToAccountRecharge".equals(action)) {
			return jumpToAccountRecharge(options);
		} else if("jumpToRealnameVerify".equals(action)){
			return jumpToRealnameVerify(options);
		} else if("execWhenReturnAndAppear".equals(action)){
			return execWhenReturnAndAppear(options);
		}else if("jumpToNativeView".equals(action)){
			return jumpToNativeView(options);
		}else if("getAppId".equals(action)){
			return getAppId(options);
		}else if("getClientVersionName".equals(action)){
			return getClientVersion(options);
		} else if ("getCommonRequestParams".equals(action)) {
			return getCommonRequestParams(options);
		}
		 else if ("log".equals(action)) {
			 // optString yields an empty string for an absent key, so a request without tag or msg
			 // still prints and returns an empty result.
			 String tag=options.optString("tag");
			 String msg=options.optString("msg");
			 System.out.println("------------"+tag+"----------------msg:---"+msg);
			 return PluginResult.newEmptyPluginResult();
		}
		else if ("openBrowser".equals(action)) {
			Log.e("DroidHtml5", "got here" );
			return openBrowser(options);
		}else if ("getNetworkType".equals(action)) {
			return getNetworkType(options);
		}
		// Reached only when no branch above matched; the exception names this plugin and the
		// unknown action.
		throw new ActionNotFoundException("App", action);
	}


	/**
	 * Maps viewName, compared ignoring case, to one of the jump handlers and passes the same
	 * options on. For example, "realnameverify" reaches jumpToRealnameVerify. getString throws
	 * when the key is absent, and that lands in the catch as an error result.
	 */
	private PluginResult jumpToNativeView(JSONObject options) {
		try {
			String viewName = options.getString("viewName");
			if(viewName==null){
				return PluginResult.newErrorPluginResult("viewName expected but empty.");
			}else{
				// A name that is blank after trimming is rejected before matching, so "   " gets
				// the same error as an empty value.
				if(viewName.trim().equals(""))
					return PluginResult.newErrorPluginResult("viewName expected but empty.");
			}
			if(viewName.equalsIgnoreCase("AccountRecharge")){
				return jumpToAccountRecharge(options);
			}
			if(viewName.equalsIgnoreCase("RealnameVerify")){
				return jumpToRealnameVerify(options);
			}
			if(viewName.equalsIgnoreCase("ForgotPaymentPassword")){
				return jumpToForgotPaymentPassword(options);
			}
			if(viewName.equalsIgnoreCase("ForgotLoginPassword")){
				return jumpToForgotLoginPassword(options);
			}
			if(viewName.equalsIgnoreCase("RealnameVerifyEntranceActivity")){
				return jumpToRealnameVerifyEntranceActivity(options);
			}
			if(viewName.equalsIgnoreCase("ExtractCashActivity")){
				return jumpToExtractCashActivity(options);
			}
			if(viewName.equalsIgnoreCase("Share_ChoiceActivity")){
				return jumpToShare_ChoiceActivity(options);
			}
			// Only this last check carries an else, so every name matched above has already
			// returned and any other name ends in the unsupported error.
			if(viewName.equalsIgnoreCase("More_MainActivity")){
				return jumpToMore_MainActivity(options);
			}
			else{
				return PluginResult.newErrorPluginResult("viewName not supported.");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}


	private PluginResult jumpToMore_MainActivity(JSONObject options) {
		try {
			Bundle mBundle = new Bundle();  
			Intent mIntent = null;
			mBundle.putBoolean("ISTIANYIBAO", true); 
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			return PluginResult.newEmptyPluginResult();
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}


	private PluginResult jumpToRealnameVerifyEntranceActivity(JSONObject options) {
		try {
			Intent mIntent = null;
			Bundle mBundle = new Bundle(); 
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			return PluginResult.newEmptyPluginResult();
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}


	private PluginResult jumpToExtractCashActivity(JSONObject options) {
		try {
			Intent mIntent = null;
			Bundle mBundle = new Bundle();   
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			return PluginResult.newEmptyPluginResult();
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}


	private PluginResult jumpToShare_ChoiceActivity(JSONObject options) {
		try {
			Intent mIntent = null;
			Bundle mBundle = new Bundle(); 
			// The text option fills both the share content and the description. url, download and
			// title each go to their own key, and if any of the four is absent getString throws
			// into the catch.
			mBundle.putString("SHARE_CONTENT", options.getString("text"));
			mBundle.putString("SHARE_WEB_ICE_PATH", options.getString("url"));
			mBundle.putString("SHARE_PIC_WEB_URL", options.getString("download"));
			// The share mode is a fixed value sent with every request, whatever the options hold.
			mBundle.putInt("SHARE_MODE", 103);
			mBundle.putString("SHARE_TITLE", options.getString("title"));
			mBundle.putString("SHARE_DESCRIPTION", options.getString("text"));
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			return PluginResult.newEmptyPluginResult();
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}

	/**
	 * Opens a screen in another installed package by explicit component, with an empty extras
	 * bundle; options are not read. If the system cannot start that component, the exception is
	 * returned as an error result.
	 */
	private PluginResult jumpToForgotPaymentPassword(JSONObject options) {
		try {
			Bundle mBundle = new Bundle(); 
			Intent mIntent = new Intent();
			mIntent.setComponent(new ComponentName("com.chinatelecom.bestpayclient",  
					"com.chinatelecom.bestpayclient.Account_ForgetPassActivity"));  
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			return PluginResult.newEmptyPluginResult();
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}

	}

	/**
	 * Answers with an error on every call and opens no screen.
	 */
	private PluginResult jumpToForgotLoginPassword(JSONObject options) {
		return PluginResult.newErrorPluginResult("no login password finder.");
	}

	/**
	 * Fetches the ApplicationVar instance for the context, then answers a fixed JSON object with
	 * an empty sessionKey and flag false. Options are not read, so every call returns the same
	 * text.
	 */
	private PluginResult autoLogin(JSONObject options) {
		ApplicationVar.getInstance(context);

		JSONObject results = new JSONObject();
		try {
			results.put("sessionKey", "");
			results.put("flag", false);
		} catch (JSONException e) {
			Log.e(TAG, e.getMessage());
		}
		return new PluginResult(results.toString());
	}

	/**
	 * Reads the key through AccountSharedpreferencesUtil. setSessionKey writes through
	 * ApplicationVar instead, so the two go through different helpers.
	 */
	private PluginResult getSessionKey(final JSONObject params) {
		AccountSharedpreferencesUtil asu = AccountSharedpreferencesUtil
				.getInstance(context);
		String sessionkey = asu.getSessionkey();

		return new PluginResult(sessionkey);
	}

	/**
	 * The request must carry the lowercase key "sessionkey"; if it is absent, the JSON error is
	 * returned instead of the empty result.
	 */
	private PluginResult setSessionKey(final JSONObject params) {
		ApplicationVar appv = ApplicationVar.getInstance(context);
		try {
			appv.setSessionKey(params.getString("sessionkey"));
		} catch (JSONException e) {
			return PluginResult.newErrorPluginResult(e);
		}
		return PluginResult.newEmptyPluginResult();
	}

	/**
	 * Answers the default display size as width, "x", height; for example, 1080 wide and 1920 high
	 * gives "1080x1920".
	 */
	private PluginResult getScreen(final JSONObject params) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		PluginResult result = new PluginResult(width + "x" + height);
		Log.d(TAG, width + "x" + height);
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 // For the recharge code the latch is counted down whatever the result code, so the
		 // waiting call wakes at once. Only RESULT_OK changes rechargeResult to status OK with
		 // message "OK"; cancel leaves the ERROR result in place.
		 if(requestCode==REQUEST_CODE_RECHARGE){
			 if(resultCode==Activity.RESULT_OK){
			 rechargeResult.setMessage("OK");
			 rechargeResult.setStatus(PluginResult.Status.OK);
			 }
		 latch.countDown();
		 } 
	}
	
	
	/**
	 * Blocks the caller's thread. It resets rechargeResult to ERROR and sends productNo as the
	 * PHONENUM extra to a recharge activity in a separate package. It then waits up to 60 seconds
	 * for onActivityResult, and if the wait runs out the ERROR result is returned unchanged.
	 */
	private PluginResult jumpToAccountRecharge(JSONObject options) {
		try {
			rechargeResult=new PluginResult("failuer",PluginResult.Status.ERROR);
			// A missing productNo throws here, before any intent is built or started, and the
			// catch returns the JSON error.
			final String productNo=options.getString("productNo");
			Intent mIntent = new Intent();
	         Bundle mBundle = new Bundle();         
	         mBundle.putString("PHONENUM", productNo);
	         mIntent.putExtras(mBundle);
            mIntent.setComponent(new ComponentName("com.chinatelecom.bestpayplugin",  
                    "com.chinatelecom.bestpayplugin.RechargeMainActivity")); 
            // getPackageInfo returns null when the package is not installed, so the call returns
            // the ERROR result at once without starting anything or waiting.
            if(this.getPackageInfo(context,"com.chinatelecom.bestpayplugin")==null)return rechargeResult;
            this.context.startActivityForResult(mIntent,REQUEST_CODE_RECHARGE);
            // 等待充值界面返回结果，最多60秒
            latch=new CountDownLatch(1);
            // The boolean from await is not read. A timeout and a countdown both fall through to
            // the final return, and only the status of rechargeResult tells them apart.
            latch.await(60, TimeUnit.SECONDS);
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
		
		
		return rechargeResult;
	}
	
	/**
	 * Shows the host's wait dialog through its handler. When the recharge package is installed,
	 * its versionName is passed to checkUpdate. The method returns an empty result without waiting
	 * for that check.
	 */
	@Deprecated
	private PluginResult jumpToAccountRecharge1(JSONObject data) {
		this.context.handler.sendEmptyMessage(this.context.MSG_SHOW_WAIT_DIALOG);
		PackageInfo packageInfo = getPackageInfo(context,
				"com.chinatelecom.bestpayplugin");
		if (packageInfo == null) {
			Log.i(TAG, "没有安装支付插件");
		} else {
			Log.i(TAG, "已经安装支付插件，检查插件的版本");
			Log.i(TAG, "调用接口检查版本信息");
			String versionName = packageInfo.versionName;
			checkUpdate("https://client.example/MEPF_INF2/httppost", "08", versionName);			
		}
		return PluginResult.newEmptyPluginResult();
	}

	/**
	 * Builds the request parameters from the host's product number and location plus the action
	 * code and version. It then runs CheckUpdateThread on a new thread with the host's handler, so
	 * any answer arrives through that handler and this method returns at once.
	 */
	private void checkUpdate(final String serverURL,String action,String versionName) {
		String productNo = context.getProductNo();
		String location = context.getLocation();
		List<NameValuePair> params = new ParamsList().CheckUpdatePluginParams(
				context, productNo, location, action, versionName);
		System.out.println("进入版本更新！");
		// 调用检查版本的接口
		Thread checkthread = new Thread(new CheckUpdateThread(context,
				context.handler, params, serverURL));
		checkthread.start();
	}

	/**
	 * 获取已安装应用的包信息，未安装时返回null
	 * 
	 * @param context
	 * @param packagename
	 *            包名
	 * @return
	 */
	private PackageInfo getPackageInfo(Context context, String packagename) {
		PackageManager manager = context.getPackageManager();
		PackageInfo packageinfo = null;
		try {
			// Flag 0 asks for basic package data only. NameNotFoundException means the package is
			// not installed; it is caught and logged, so the method returns null.
			packageinfo = manager.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageinfo;
	}

	/**
	 * Uses the same explicit-component launch as jumpToForgotPaymentPassword, aimed at another
	 * screen of that package. options are not read, and a launch failure comes back as an error
	 * result.
	 */
	private PluginResult jumpToRealnameVerify(JSONObject data) {
		try {
			Bundle mBundle = new Bundle(); 
			Intent mIntent = new Intent();
			mIntent.setComponent(new ComponentName("com.chinatelecom.bestpayclient",  
					"com.chinatelecom.bestpayclient.RealnameVerifyActivity"));  
			mIntent.putExtras(mBundle);
			context.startActivity(mIntent);
			return PluginResult.newEmptyPluginResult();
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}

	}

	/**
	 * Hands back the app key held by the host's app manager, as plain result text.
	 */
	private PluginResult getSecurityKey(final JSONObject params) {
		String securityKey = context.getAppManager().getAppKey();
		return new PluginResult(securityKey);
	}

	/**
	 * Checks color, then path, then data, and acts only on the first key present. data is accepted
	 * but does nothing, and a request with none of the three keys still returns an empty result.
	 */
	private PluginResult setTitleBackground(JSONObject params) {
		try {
			if (params.has("color")) {
				String s_color = params.getString("color");
				int color = Color.parseColor(s_color);
				context.setTopTitleBackground(color);
			} else if (params.has("path")) {
				// The path is taken relative to the app home directory, so "img/bar.png" resolves
				// to that file inside the home folder.
				File f = new File(context.getAppManager().getAppHome(),
						params.getString("path"));
				Drawable drawble = Drawable.createFromPath(f.getAbsolutePath());
				context.setTopTitleBackground(drawble);
			} else if (params.has("data")) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
		return PluginResult.newEmptyPluginResult();
	}

	private PluginResult setTitle(JSONObject data) {
		try {
			String title = data.getString("title");
			context.setTopTitle(title);
			return PluginResult.newEmptyPluginResult();
		} catch (JSONException e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
	}

	/**
	 * Both keys are required, and imageUrl is read first. If callbackJS is missing, getString
	 * throws before the image is set or the callback stored, so nothing changes.
	 */
	private PluginResult setTopBarImage(JSONObject data) {
		try {
			String imageUrl = data.getString("imageUrl");
			String callbackJS = data.getString("callbackJS");
			context.setTopBarImage(imageUrl);
			context.topBarCallback = callbackJS;
			return PluginResult.newEmptyPluginResult();
		} catch (JSONException e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
	}

	private PluginResult showTopBarImage() {
		context.showTopBarImage();
		return PluginResult.newEmptyPluginResult();
	}

	private PluginResult hideTopBarImage() {
		context.hideTopBarImage();
		return PluginResult.newEmptyPluginResult();
	}

	private PluginResult exitApp() {
		context.finish();
		return PluginResult.newEmptyPluginResult();
	}

	private PluginResult overridBackPressed(JSONObject data) {
		try {
			// A missing or non-boolean value is only logged. The host keeps its previous flag, and
			// the call still reports success.
			context.bound = data.getBoolean("bound");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PluginResult.newEmptyPluginResult();
	}

	/**
	 * Stores the named script function on the host. As in overridBackPressed, a missing key is
	 * only logged and an empty result is returned.
	 */
	private PluginResult execWhenReturnAndAppear(JSONObject data) {
		try {
			String jsfunc = data.getString("execWhenReturnAndAppearJSFunc");
			context.execWhenReturnAndAppearJSFunc = jsfunc;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return PluginResult.newEmptyPluginResult();
	}

	private PluginResult getHome(JSONObject params) {
		return new PluginResult(context.getAppHome());
	}

	private PluginResult getVersion(JSONObject params) {
		return new PluginResult(context.getAppVersion());
	}

	private PluginResult getAppId(JSONObject params) {
		 return new PluginResult(context.getAppManager().getAppId());
	}

	private PluginResult getClientVersion(JSONObject params) {
		String clientVersion=Util.getVersionName(context);
		return new PluginResult(clientVersion);
	}

		
	/**
	 * 获取通用的请求参数
	 * 
	 * @param options
	 * @return PluginResult
	 */

	public PluginResult getCommonRequestParams(JSONObject options) {
		AccountSharedpreferencesUtil instance = AccountSharedpreferencesUtil
				.getInstance(this.context);
		String sessionkey = instance.getSessionkey();
		List<NameValuePair> commonJsonHttpParams = Util
				.getCommonJsonHttpParams(this.context, sessionkey);
		JSONObject jobject = new JSONObject();
		try {
			// Copies each common HTTP parameter, built with the stored session key, into one flat
			// JSON object. put keeps the last value when two pairs share a name. Any failure
			// during the copy yields status ERROR with an empty message.
			for (int i = 0; i < commonJsonHttpParams.size(); i++) {
				NameValuePair nameValuePair = commonJsonHttpParams.get(i);
				jobject.put(nameValuePair.getName(), nameValuePair.getValue());
			}
		} catch (Exception e) {
			return new PluginResult("", PluginResult.Status.ERROR);
		}
		return new PluginResult(jobject.toString(), PluginResult.Status.OK);
	}
	
	
	/**
	 * url is required; a missing key returns the JSON error, and otherwise goToBrowse passes the
	 * text on unchecked.
	 */
	private PluginResult openBrowser(JSONObject data) {
		try {
			String url = data.getString("url");
			Log.e("DroidHtml5", "got here url:" + url );
			goToBrowse(url);
			return PluginResult.newEmptyPluginResult();
		} catch (JSONException e) {
			return PluginResult.newErrorPluginResult(e);
		}
	}


	/**
	 * Answers "unline" when there is no connection, "monet" for type code 1, "wifi" for type code
	 * 2, and an empty result for any other code.
	 */
	private PluginResult getNetworkType(JSONObject data) {
		boolean isConnectFoNet = NetworkState.isConnectForNet(context);
		if (!isConnectFoNet) {
			return new PluginResult("unline");
		}
		int netType = NetworkState.GetCurrentNetType(context);
		switch (netType) {
		case NET_3G:
			return new PluginResult("monet");
		case NET_WIFI:
			return new PluginResult("wifi");
		}
		return PluginResult.newEmptyPluginResult();
	}

	/**
	 * Starts an ACTION_VIEW intent for the parsed URL, letting the system pick the app that
	 * handles it.
	 */
	void goToBrowse(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(i);
	}
	
	

}
