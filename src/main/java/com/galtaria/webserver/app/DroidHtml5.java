/*
 * Runs a single WebView screen that loads an app's main page from the assets folder and lets
 * scripts on local asset pages call native plugins. Scripts call plugins in two ways:
 * synchronously through prompt() handled by WebServerChromeClient, or asynchronously through
 * "bestpayhtml" URLs that WebServerClient runs on worker threads. The activity binds ServerService
 * so that the binder can supply a server port and token. Two Handlers, handler and onPayHandler,
 * drive the update-check, download and launch steps for two external plugins. They write the
 * shared fields newversion, updateContent, isoptional and updateUrl, which onCreateDialog then
 * reads, so each response must be parsed before the matching dialog is first created.
 */
package com.galtaria.webserver.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galtaria.plugin.Plugin;
import com.galtaria.webserver.R;
import com.galtaria.webserver.client.CheckUpdateThread;
import com.galtaria.webserver.client.CustomDialog_Edit;
import com.galtaria.webserver.client.CustomProgressBarDialog;
import com.galtaria.webserver.client.NotificationView;
import com.galtaria.webserver.client.ParamsList;
import com.galtaria.webserver.client.UpdateClientThread;
import com.galtaria.webserver.client.Util;
import com.galtaria.webserver.plugin.PluginCheckUpdate;
import com.galtaria.webserver.plugin.PluginManager;
import com.galtaria.webserver.plugin.PluginNotFoundException;
import com.galtaria.webserver.plugin.PluginResult;
import com.galtaria.webserver.server.AsynServiceHandler;
import com.galtaria.webserver.server.AsynServiceHandlerImpl;
import com.galtaria.webserver.server.ServerService;
import com.galtaria.webserver.style.CustomDialog;
import com.galtaria.webserver.style.CustomToast;
import com.galtaria.webserver.utils.SdCard;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class DroidHtml5 extends Activity implements View.OnClickListener {
	/**
	 * Log tag, and the prefix for the warnings from the WebView client.
	 */
	public static final String TAG = DroidHtml5.class.getSimpleName();

	// 页面从assets目录加载
	static final boolean DEVELOPE_IN_ASSETS = true;
	/**
	 * When true, the hardware back key and the on-screen back controls are handed to the page as
	 * App.onKeyEvent('backpress') instead of moving back through WebView history. It is public and
	 * is not assigned inside this class.
	 */
	public boolean bound;
	/**
	 * Stays null until onServiceConnected runs and again after a disconnect. getServerPort and
	 * getToken dereference it without a check.
	 */
	private ServerService.ServerBinder binder;
	private String appId;
	private Bundle intentBundle;
	private AppManager appManager;
	private WebView mWebView;
	private TextView mTitleTextView;
	private ImageView topBarImageView;
	private String mAppLocalUri;
	private ProgressBar mProgress;
	private PluginManager mPluginManager;
	/**
	 * Script body run by topRightImageEvent with "javascript:" in front of it. Pages set it to
	 * choose what the top-right image does.
	 */
	public String topBarCallback;
	/**
	 * One-shot script that onResume runs the next time the activity comes to the foreground. It is
	 * cleared right after it runs, so it fires once.
	 */
	public String execWhenReturnAndAppearJSFunc;
	// 总的代表营销支付插件
	public static final String pluginType = "08";
	public PluginCheckUpdate checkUpdate;// 检查更新支付插件

	// 返回product_no
	private String productno;
	// 返回参数
	private String location;
	// 网关支付插件信息
	public static final String PLUGIN_PKG_NAME = "com.chinatelecom.bestpayplugin";
	/**
	 * Activity that START_PLUGIN launches in the external recharge plugin package, paired with
	 * PLUGIN_PKG_NAME in a ComponentName.
	 */
	public static final String PLUGIN_CLS_NAME = "com.chinatelecom.bestpayplugin.RechargeMainActivity";
	/**
	 * Request code used only by startPackage.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Request code for the recharge plugin launched from handler's START_PLUGIN case.
	 */
	private static final int REQUEST_CODE_RECHARGE = 2014032610;
	private static final int NOTIFICATION_NUMBER = 100;

	public final int MSG_SHOW_WAIT_DIALOG = 2000;
	private final int START_PLUGIN = 100;
	private final int DIALOG_MSG_NOTE_NET_ERROR = 1409011629;
	public final int DIALOG_WAIT = 61;
	private final int DIALOG_TIMEOUT = 80;
	private final int DIALOG_SDCARD = 13;
	private final int MSG_NETWORK_SETTING = 4;
	private final int MSG_SHOW_UPDATE_PROGRESS = 5;
	private final int MSG_LOGIN = 6;
	private final int MSG_SD_NOTEXIST = 7;
	private final int DIALOG_SET_NETWORK = 102;
	private final int DIALOG_UPDATE_NOTE = 103;
	private final int DIALOG_UPDATE_PROGRESS = 104;
	private final int DIALOG_UPGRADE_CHECKING = 105;
	private final int DIALOG_ONPAY_UPDATE_NOTE = 106;
	private final int DIALOG_VERSON_NEWEST = 12;
	/**
	 * Intent extra keys that onCreate reads from the launching intent.
	 */
	public static final String EXTRAS_NAME_APP_ID = "APP_ID";
	public static final String EXTRAS_NAME_PHONE = "PRODUCTNO";
	public static final String EXTRAS_NAME_LOCATION = "LOCATION";
	public static final String EXTRAS_NAME_JSPARAMS = "JSPARAMS";

	/**
	 * Key under which onSaveInstanceState stores the launch extras.
	 */
	private static final String EXTRAS_INTENT_BUNDLE = "intent_bundle";
	/**
	 * A "javascript:func('{...}')" string. loadMynj uses only the text from its first '{' through
	 * its last '}'.
	 */
	private String jsParams;
	private ApplicationVar var;

	private final int DIALOG_UPDATE_PROGRESS_1 = 603;
	// 检查更新插件 返回参数isoptional 零为强制更新，其他为非强制更新
	private String isoptional;
	/**
	 * Latest plugin version from the most recent successful check. Shown in the update dialogs and
	 * compared with the installed version.
	 */
	private String newversion = "0.0.0";
	private String pluginCurrentVer = "1.0.0";
	private String updateContent;

	private final int DIALOG_UPDATE_CLIENT_NOTE = 111;
	/**
	 * Download address taken from the "URL" key of a check response. The positive buttons of the
	 * update dialogs use it.
	 */
	private String updateUrl = "";
	private String fileName = "";

	private NotificationView mNotificationView;

	// 检查更新插件
	public PluginCheckUpdate onPayCheckUpdate;
	/**
	 * Payment parameters handed to Plugin.pay. They must be set with setParamsHashtable before
	 * onPayHandler gets START_PLUGIN, which adds SESSIONKEY to this table.
	 */
	private Hashtable<String, String> paramsHashtable;

	public void setParamsHashtable(Hashtable<String, String> paramsHashtable) {
		this.paramsHashtable = paramsHashtable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		var = ApplicationVar.getInstance(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initContentView();
		// This checker reports its results through onPayHandler, not through handler.
		onPayCheckUpdate = new PluginCheckUpdate(this, "https://client.payservice.example/MEPF_INF2/httppost",
				pluginType, PLUGIN_PKG_NAME, "BestpayClient", onPayHandler);

		mPluginManager = new PluginManager(this);
		// loadPlugin runs before the lifecycle forwarding starts, so every plugin sees onCreate
		// and all later callbacks.
		mPluginManager.loadPlugin();
		mPluginManager.onCreate(savedInstanceState);
		// BIND_AUTO_CREATE starts ServerService if it is not running. The binder arrives later in
		// serverConnection.
		bindService(new Intent(this, ServerService.class), serverConnection, Context.BIND_AUTO_CREATE);
		// 获取传递过来的intent对象
		intentBundle = this.getIntent().getExtras();
		if (null != savedInstanceState) {
			savedInstanceState.getBundle(EXTRAS_INTENT_BUNDLE);
		}

		// 从intentbundle里面获取key-value组
		if (intentBundle != null) {
			appId = intentBundle.getString(EXTRAS_NAME_APP_ID);
			productno = intentBundle.getString(EXTRAS_NAME_PHONE);
			location = intentBundle.getString(EXTRAS_NAME_LOCATION);
			jsParams = intentBundle.getString(EXTRAS_NAME_JSPARAMS);

			// With no JSPARAMS extra, a built-in bill payload is used so that loadMynj still has
			// something to inject.
			if (jsParams == null) {
				jsParams = "javascript:mynjFunction('{\"BARCODE\":\"0153661749\"," + "\"NUMBERTYPE\":\"U\"," + "\"PAYORGCODE\":\"\","
						+ "\"PAYORGNAME\":\"江苏省电力公司南京供电公司\"," + "\"ACCOUNTMONTH\":\"\"," + "\"STATUS\":\"0\"," + "\"TXNAMT\":\"\","
						+ "\"BUSINESSTYPE\":\"D\"," + "\"NOTICEMETHOD\":\"0001\"," + "\"NOTICETIME\":\"\","
						+ "\"SYSBILLNO\":\"0731111714126074\"," + "\"PROVINCECODE\":\"320000\","
						+ "\"REPLACEFLAG\":\"0\"," + "\"REMARK\":\"我的电费帐单\"," + "\"CITYCODE\":\"320100\","
						+ "\"MONTHMARK\":\"0\"," + "\"BILLORGCODE\":\"3200003201002002\","
						+ "\"BILLORGNAME\":\"江苏省电力公司南京供电公司\"}')";
			}
			// Clearing the flag makes the first onPageFinished call loadMynj.
			ismyNjloaded = false;
		} else {
			// Without extras, fixed defaults are used for productno and location, and appId stays
			// null.
			productno = "13800000000";
			location = "01";
		}
		appManager = AppManager.getAppManager(this, appId);
		// If getMainPage throws, the stack trace is printed and no page is loaded, so the WebView
		// stays empty.
		try {
			mAppLocalUri = appManager.getMainPage();
			loadMainPage();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		mPluginManager.onStart();
		super.onStart();
	}

	@Override
	protected void onRestart() {
		mPluginManager.onRestart();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Plugins are told about the resume first. Then any pending one-shot script runs and is
		// cleared.
		mPluginManager.onResume();
		super.onResume();
		if (execWhenReturnAndAppearJSFunc != null) {
			mWebView.loadUrl("javascript:" + execWhenReturnAndAppearJSFunc);
			execWhenReturnAndAppearJSFunc = null;
		}
	}

	@Override
	protected void onPause() {
		mPluginManager.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the launch extras so that a recreated activity can find them under
		// EXTRAS_INTENT_BUNDLE.
		outState.putBundle(EXTRAS_INTENT_BUNDLE, intentBundle);
		super.onSaveInstanceState(outState);

		mPluginManager.onSaveInstanceState(outState);
	}

	// 本地插件服务：绑定后 WebServer 插件经 binder 取端口与令牌
	private final ServiceConnection serverConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (ServerService.ServerBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			binder = null;
		}
	};

	@Override
	protected void onDestroy() {
		// Unbinds first, then drops the plugins and wipes the WebView's cache, form data, history
		// and SSL choices.
		unbindService(serverConnection);
		mPluginManager.onDestroy();
		mWebView.clearCache(true);
		mWebView.clearFormData();
		mWebView.clearHistory();
		mWebView.clearMatches();
		mWebView.clearSslPreferences();
		mWebView.clearView();
		ismyNjloaded = false;

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (null == mWebView) {
			return super.onKeyDown(keyCode, event);
		}
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (bound) {
				mWebView.loadUrl("javascript:App.onKeyEvent('backpress');");
				return true;
			}
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return true;
			}
			// Reset before the key falls through, so loadMynj is allowed to run again on the next
			// finished page.
			ismyNjloaded = false;
			break;
		case KeyEvent.KEYCODE_MENU:
			mWebView.loadUrl("javascript:App.onKeyEvent('menupress');");
			return true;
		case KeyEvent.KEYCODE_SEARCH:
			mWebView.loadUrl("javascript:App.onKeyEvent('searchpress');");
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to the plugin manager first, so plugins that started activities get their
		// results.
		mPluginManager.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void initContentView() {
		// Finds the views in the layout and sets up the WebView: JavaScript on, pop-up windows
		// allowed, and Web SQL databases stored in the app-private "database" directory.
		setContentView(R.layout.h5pay_html5);
		ImageView lbutton = (ImageView) findViewById(R.id.reward_go_back);
		mTitleTextView = (TextView) findViewById(R.id.reward_title_txt);
		mTitleTextView.setText("");
		mProgress = (ProgressBar) findViewById(R.id.html5_progress);
		mWebView = (WebView) findViewById(R.id.html5_webview);
		lbutton.setOnClickListener(this);
		mTitleTextView.setOnClickListener(this);
		topBarImageView = (ImageView) findViewById(R.id.reward_share);
		topBarImageView.setOnClickListener(this);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		webSettings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		webSettings.setDatabasePath(dir);
		mProgress.setMax(100);
		// The bar stays hidden because WebServerChromeClient.onProgressChanged is empty.
		mProgress.setVisibility(View.GONE);
		mWebView.setWebChromeClient(new WebServerChromeClient());
		mWebView.setWebViewClient(new WebServerClient());

		mWebView.setVerticalScrollBarEnabled(false); // 设置垂直滚动块不显示
		mWebView.requestFocusFromTouch();

		// setAllowUniversalAccessFromFileURLs exists only from API 16 on, so it is guarded by the
		// SDK check.
		if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
			mWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}
		// Exposed to page scripts as the global "nintf". The async URL channel reads commands that
		// are stored by id in AppJavaInterface.
		mWebView.addJavascriptInterface(new AppJavaInterface(), "nintf");
		setZoom();
	}

	public CustomDialog.Builder getDialogBuilder() {
		return new CustomDialog.Builder(this);
	}

	public CustomDialog_Edit.Builder getEditDialogBuilder() {
		return new CustomDialog_Edit.Builder(this);
	}

	public CustomProgressBarDialog.Builder getProgressBarDialog() {
		return new CustomProgressBarDialog.Builder(this);
	}

	/**
	 * Maps screen density to the default zoom: 120 dpi gives CLOSE, 160 gives MEDIUM and 240 gives
	 * FAR. Any other density, such as 320 or 480, keeps the MEDIUM starting value.
	 */
	private void setZoom() {
		int mDensity = getResources().getDisplayMetrics().densityDpi;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (mDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}

		mWebView.getSettings().setDefaultZoom(zoomDensity);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.reward_go_back) {
			imitateKeyCodeBackEvent();
		} else if (id == R.id.reward_title_txt) {
			imitateKeyCodeBackEvent();
		} else if (id == R.id.reward_share) {
			topRightImageEvent();
		}
	}

	/**
	 * Injects the bill data into the page and sets the title from BUSINESSTYPE: "S", "D" or "M"
	 * each pick a bill label, and any other value leaves the title unchanged. Example: for the
	 * default jsParams, the text from '{' to '}' parses, BUSINESSTYPE is "D", and the page gets
	 * mynjFunction with the JSON as a quoted string. Null or empty jsParams does nothing, and a
	 * JSON error aborts without loading anything.
	 */
	private void loadMynj() {
		if (null == jsParams || "".equals(jsParams)) {
			return;
		}
		String script;
		try {
			int start = jsParams.indexOf("{");
			int end = jsParams.lastIndexOf("}");
			JSONObject jsonObj = new JSONObject(jsParams.substring(start, end + 1));
			String businessType = jsonObj.optString("BUSINESSTYPE");
			System.out.println("----businessType----" + businessType);
			if ("S".equals(businessType)) {
				mTitleTextView.setText("水费");
			} else if ("D".equals(businessType)) {
				mTitleTextView.setText("电费");
			} else if ("M".equals(businessType)) {
				mTitleTextView.setText("燃气费");
			}
			// JSONObject.quote wraps the JSON in double quotes and escapes it, so the page
			// function receives a string, not an object.
			script = "javascript:mynjFunction(" + JSONObject.quote(jsonObj.toString()) + ")";
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}

		System.out.println("------loadMynj-----" + script);
		mWebView.loadUrl(script);
	}

	private void topRightImageEvent() {
		mWebView.loadUrl("javascript:" + topBarCallback);
	}

	/**
	 * Same routing as the back key in onKeyDown, except that on the first history page it does
	 * nothing rather than closing the activity.
	 */
	private void imitateKeyCodeBackEvent() {
		if (bound) {

			mWebView.loadUrl("javascript:App.onKeyEvent('backpress');");
			return;
		}
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return;
		}
	}

	public String getProductNo() {
		return productno;
	}

	public String getLocation() {
		return location;
	}

	public AppManager getAppManager() {
		return appManager;
	}

	/**
	 * Only valid after onServiceConnected has set binder.
	 */
	public int getServerPort() {
		return binder.getServerPort();
	}

	public String getToken() {
		return binder.getToken();
	}

	public String getAppVersion() {
		return appManager.getAppVersion();
	}

	public String getAppHome() {
		return appManager.getAppHome().getAbsolutePath();
	}

	/**
	 * Posts to the UI thread, so it can be called from the JavaScript interface or worker threads.
	 * A null title is shown as empty.
	 */
	public void setTopTitle(final String title) {
		System.out.println("嘿， settle" + title);
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mTitleTextView.setText(title == null ? "" : title);
			}
		});
	}

	/**
	 * Only success sets RESULT_OK with an ORDERSEQ extra and closes the screen. A failure leaves
	 * the activity open and sets no result.
	 */
	public void finishPay(boolean isSuc, String orderSeq) {
		System.out.println("-------finishpay--" + isSuc);

		if (isSuc) {
			Intent intent = new Intent();
			intent.putExtra("ORDERSEQ", orderSeq);
			this.setResult(Activity.RESULT_OK, intent);
			this.finish();
		}
	}

	/**
	 * imgPath is resolved against the app home directory. Example: "img/share.png" under home
	 * "/data/x" shows "/data/x/img/share.png" and makes the image visible.
	 */
	public void setTopBarImage(final String imgPath) {
		System.out.println("嘿， set topbar image: " + imgPath);

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				File file = new File(getAppManager().getAppHome(), imgPath);
				String fullPath = file.getAbsolutePath();
				System.out.print("topbar image full path:" + fullPath);
				topBarImageView.setImageURI(Uri.parse(fullPath));
				topBarImageView.setScaleType(ScaleType.FIT_CENTER);
				topBarImageView.setVisibility(View.VISIBLE);
			}
		});
	}

	public void showTopBarImage() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				topBarImageView.setVisibility(View.VISIBLE);

			}
		});
	}

	public void hideTopBarImage() {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				topBarImageView.setVisibility(View.GONE);

			}
		});
	}

	/**
	 * The int is passed straight to setBackgroundColor, so it is used as an ARGB color value, not
	 * looked up as a resource.
	 */
	public void setTopTitleBackground(final int colorResId) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTitleTextView.setBackgroundColor(colorResId);
			}
		});
	}

	/**
	 * Unlike the other top-bar setters, this one does not post to the UI thread, so callers must
	 * already be on it.
	 */
	public void setTopTitleBackground(Drawable drawable) {
		mTitleTextView.setBackgroundDrawable(drawable);
	}

	private class WebServerClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && url.startsWith("bestpayhtml")) {
				// From a page that is not in assets, the request is consumed and nothing runs.
				if (!isLocalPage()) {
					return true;
				}
				AsynServiceHandler asyn;
				String id;
				try {
					id = url.substring(url.indexOf("id=") + 3);
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				JSONObject args;
				JSONObject cmdObj;
				try {
					cmdObj = new JSONObject(AppJavaInterface.getCmdOnce(id));
					args = new JSONObject(AppJavaInterface.getArgOnce(id));
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
				try {
					asyn = new AsynServiceHandlerImpl();
					asyn.setKey(id);
					// The command JSON must have "service" and "action" keys. If one is missing,
					// getString throws, the catch returns false, and the WebView handles the URL
					// itself.
					asyn.setService(cmdObj.getString("service"));
					asyn.setAction(cmdObj.getString("action"));
					asyn.setArgs(args);
					asyn.setWebView(mWebView);
					// myHandler only calls super.handleMessage, so messages posted by the worker
					// have no effect here.
					asyn.setMessageHandler(this.myHandler);
					// The counter only makes thread names unique, such as "asyn_0" and "asyn_1".
					// It is only touched on the UI thread, where this callback runs.
					Thread t = new Thread(asyn, "asyn_" + (threadIdCounter++));
					t.start();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
				return true;
			} else {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// pageUrl is updated when a load starts, so isLocalPage reflects the new page before
			// it finishes.
			pageUrl = url;
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			pageUrl = url;
			super.onPageFinished(webView, url);
			// Runs loadMynj once, after the first page that finishes loading following a reset of
			// ismyNjloaded.
			if (!ismyNjloaded) {
				loadMynj();
				ismyNjloaded = true;

			}
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			Log.w(TAG, "onReceivedSslError:" + error.toString());
			handler.cancel();
			if (Build.VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN_MR1) {
				super.onReceivedSslError(view, handler, error);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.w(TAG, "onReceivedError:errorCode" + errorCode + " - description:" + description + " - failingUrl:"
					+ failingUrl);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		/**
		 * Given to every AsynServiceHandlerImpl as its message target.
		 */
		Handler myHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}

		};
	}

	/**
	 * Whether loadMynj has already run for this launch. onCreate, onDestroy and a back press that
	 * falls through reset it.
	 */
	private boolean ismyNjloaded = false;
	private int threadIdCounter = 0;
	// 当前页面地址：只有本地(assets)页面可调用插件
	private String pageUrl;

	private boolean isLocalPage() {
		return pageUrl != null && pageUrl.startsWith("file:///android_asset/");
	}

	private class WebServerChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		/**
		 * Replaces the system alert with a CustomDialog. The script stays blocked until OK calls
		 * result.confirm(). While finishing, it returns true without showing anything.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

			if (isFinishing()) {
				return true;
			}
			new CustomDialog.Builder(DroidHtml5.this).setTitle("信息提示").setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							result.confirm();
						}
					}).create(R.layout.h5pay_custemdialog_html, 2).show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			System.out.println("onJsPrompt:defaultValue:" + defaultValue + "|" + url + "," + message);
			if (!isLocalPage()) {
				// Pages not in assets get the normal prompt handling.
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
			try {
				JSONObject cmdObj = new JSONObject(message);
				String ret = null;
				try {
					JSONObject args = null;
					if (defaultValue != null && !defaultValue.equals("")) {
						try {
							args = new JSONObject(defaultValue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					ret = mPluginManager.exec(cmdObj.getString("service"), cmdObj.getString("action"), args);
				} catch (PluginNotFoundException e) {
					e.printStackTrace();
					ret = PluginResult.getErrorJSON(e);
				}
				result.confirm(ret);
				return true;
			} catch (JSONException e) {
				e.printStackTrace();
				result.confirm(PluginResult.getErrorJSON(e));
				return true;
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onConsoleMessage(String message, int lineNumber, String sourceID) {
			// Logs as "L<line>: (<source>)<message>" under the fixed tag "DroidHtml5".
			Log.i("DroidHtml5", "L" + lineNumber + ": (" + sourceID + ")" + message);

		}

		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	private void loadMainPage() {
		mAppLocalUri = "file:///android_asset/" + appId + "/"
				+ mAppLocalUri.substring(mAppLocalUri.lastIndexOf("/") + 1);
		System.out.println("mAppLocalUri:" + mAppLocalUri);
		mWebView.loadUrl(mAppLocalUri);
	}

	public void setButton() {
		setTopTitle("usahsahsa");
	}

	/**
	 * 下载插件
	 */
	private void downLoadPlugin(String updateUrl, String fileName) {
		// The download needs external storage. Without it, MSG_SD_NOTEXIST leads to
		// DIALOG_NO_SD_CARD. The request to show the progress dialog is queued after the thread
		// starts.
		if (SdCard.isSdCardExist()) {
			Thread thread = new Thread(new UpdateClientThread(this, handler, updateUrl, fileName));
			thread.start();
			handler.sendEmptyMessage(MSG_SHOW_UPDATE_PROGRESS);
		} else {
			handler.sendEmptyMessage(MSG_SD_NOTEXIST);
		}

	}

	/**
	 * 手机本身更新 设置DIALOG
	 */
	private void updateClient(String updateUrl) {
		if (SdCard.isSdCardExist()) {

			// Shows the download notification before the thread starts. The thread is kept in
			// updateClientThread so that cancelling DIALOG_UPDATE_PROGRESS can stop it.
			mNotificationView.init();
			mNotificationView.showNotification();
			updateClientThread = new UpdateClientThread(this, handler, updateUrl);
			Thread thread = new Thread(updateClientThread);
			thread.start();
			handler.sendEmptyMessage(MSG_SHOW_UPDATE_PROGRESS);
		} else {
			handler.sendEmptyMessage(MSG_SD_NOTEXIST);
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_DOWN_WAITTING:// 插件下载
		{
			CustomProgressBarDialog.Builder builder = getProgressBarDialog();
			builder.setTitle("更新").setMessage(getString(R.string.h5pay_downing));
			downloadWaitingDialog = builder.createGif();
			dialog = downloadWaitingDialog;
			break;

		}
		case DIALOG_DOWLOAD_FAILED:// 文件下载失败
		{
			CustomDialog.Builder builder = getDialogBuilder();
			builder.setTitle(getString(R.string.h5pay_note)).setMessage(getString(R.string.h5pay_dowload_failed))
					.setPositiveButton(R.string.h5pay_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;

		}
		case DIALOG_UPDATE_CLIENT_NOTE:// 手机自身更新
		{
			// Builds the message from the forced or optional text, the new version and the change
			// list. updateContent has its blanks removed by Util.replaceBlank and is split on the
			// full-width '；'. Example: "A；B；C" becomes "A;\nB;\nC".
			int minfo = R.string.h5pay_update_message_force;
			String updatestr = "";
			String[] updateContentStrings;
			if (isoptional.equals("0")) {
				minfo = R.string.h5pay_update_message_force;
			} else {
				minfo = R.string.h5pay_update_message_unforce;
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View uview = inflater.inflate(R.layout.h5pay_custemdialog_update, null);
			TextView messagt = (TextView) uview.findViewById(R.id.message);
			updateContentStrings = Util.replaceBlank(updateContent).split("；");

			int length = updateContentStrings.length;
			for (int i = 0; i < length; i++) {
				if (i == (length - 1)) {
					updatestr += updateContentStrings[i];
				} else {
					updatestr += updateContentStrings[i] + ";\n";
				}
			}
			messagt.setText(getString(minfo) + "\n" + getString(R.string.h5pay_new_version) + newversion + "\n"
					+ getString(R.string.h5pay_new_version_con) + "\n" + updatestr);
			CustomDialog_Edit.Builder builder = getEditDialogBuilder();
			builder.setTitle(R.string.h5pay_update_title).setContentView(uview)
					.setPositiveButton(R.string.h5pay_update_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Accepting starts the download and its notification through
							// updateClient.
							updateClient(updateUrl);
							dialog.dismiss();
						}
					}).setCancel(true).setCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (isoptional.equals("0")) {
								dialog.dismiss();
							} else {
								dialog.dismiss();

							}
						}
					});
			// Forced updates get the "back" label and optional ones the "cancel" label. Both only
			// dismiss the dialog.
			if (isoptional.equals("0")) {
				builder.setNegativeButton(R.string.h5pay_update_back, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				builder.setNegativeButton(R.string.h5pay_update_cancer, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			dialog = builder.create();
			break;
		}
		// Same layout as the client-update note, but accepting downloads the gateway plugin
		// through checkUpdate. Declining an optional update launches the installed plugin through
		// handler's START_PLUGIN. Declining a forced one only dismisses.
		case DIALOG_UPDATE_NOTE:// 网关充值插件更新
		{
			int minfo = R.string.h5pay_update_plugin_message_force;
			String updatestr = "";
			String[] updateContentStrings;
			if (isoptional.equals("0")) {
				minfo = R.string.h5pay_update_plugin_message_force;
			} else {
				minfo = R.string.h5pay_update_message_unforce;
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View uview = inflater.inflate(R.layout.h5pay_custemdialog_update, null);
			TextView messagt = (TextView) uview.findViewById(R.id.message);
			updateContentStrings = PluginCheckUpdate.replaceBlank(updateContent).split("；");
			int length = updateContentStrings.length;
			for (int i = 0; i < length; i++) {
				if (i == (length - 1)) {
					updatestr += updateContentStrings[i];
				} else {
					updatestr += updateContentStrings[i] + ";\n";
				}
			}
			messagt.setText(getString(minfo) + "\n" + getString(R.string.h5pay_new_version) + newversion + "\n"
					+ getString(R.string.h5pay_new_version_con) + "\n" + updatestr);
			CustomDialog_Edit.Builder builder = getEditDialogBuilder();
			builder.setTitle(R.string.h5pay_update_title).setContentView(uview)
					.setPositiveButton(R.string.h5pay_update_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							checkUpdate.downloadPlugin(updateUrl, checkUpdate.getFileName());
							dialog.dismiss();
						}
					}).setCancel(true).setCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if (isoptional.equals("0")) {
								dialog.dismiss();
							} else {
								dialog.dismiss();
								handler.sendEmptyMessage(PluginCheckUpdate.START_PLUGIN);
							}
						}
					});
			if (isoptional.equals("0")) {
				builder.setNegativeButton(R.string.h5pay_update_back, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				builder.setNegativeButton(R.string.h5pay_update_cancer, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						handler.sendEmptyMessage(PluginCheckUpdate.START_PLUGIN);
					}
				});
			}
			dialog = builder.create();
			break;
		}
		// Cancelling stops the download thread and ends the notification. It then removes the
		// dialog so the next show builds a fresh one.
		case DIALOG_UPDATE_PROGRESS: {
			CustomProgressBarDialog.Builder builder = getProgressBarDialog();

			builder.setMessage(R.string.h5pay_downing).setCancel(true)
					.setCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (null != updateClientThread) {
								updateClientThread.setThreadRun(false);
							}
							if (null != mNotificationView) {
								mNotificationView.downLoadOver();
							}
							removeDialog(DIALOG_UPDATE_PROGRESS);
						}
					});
			progressdialog = builder.create();
			dialog = progressdialog;
			break;
		}
		case DIALOG_UPGRADE_CHECKING: {
			CustomProgressBarDialog.Builder builder = getProgressBarDialog();
			builder.setMessage(R.string.h5pay_menu_update_checking).setCancel(true)
					.setCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the check clears the checking flag.
							isCheckUpdate = false;
						}
					});
			dialog = builder.createGif();
			break;
		}
		// Payment-plugin version of the update note. It uses "0".equals, so a null isoptional is
		// treated as optional. Accepting downloads through onPayCheckUpdate, and declining an
		// optional update launches through onPayHandler.
		case DIALOG_ONPAY_UPDATE_NOTE: {
			int minfo = R.string.h5pay_update_message_force;
			String updatestr = "";
			String[] updateContentStrings;
			if ("0".equals(isoptional)) {
				minfo = R.string.h5pay_update_plugin_message_force;
			} else {
				minfo = R.string.h5pay_update_message_unforce;
			}
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View uview = inflater.inflate(R.layout.h5pay_custemdialog_update, null);
			TextView messagt = (TextView) uview.findViewById(R.id.message);
			updateContentStrings = PluginCheckUpdate.replaceBlank(updateContent).split("；");
			int length = updateContentStrings.length;
			for (int i = 0; i < length; i++) {
				if (i == (length - 1)) {
					updatestr += updateContentStrings[i];
				} else {
					updatestr += updateContentStrings[i] + ";\n";
				}
			}
			messagt.setText(getString(minfo) + "\n" + getString(R.string.h5pay_new_version) + newversion + "\n"
					+ getString(R.string.h5pay_new_version_con) + "\n" + updatestr);
			CustomDialog_Edit.Builder builder = getEditDialogBuilder();
			builder.setTitle(R.string.h5pay_update_title).setContentView(uview)
					.setPositiveButton(R.string.h5pay_update_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							onPayCheckUpdate.downloadPlugin(updateUrl, onPayCheckUpdate.getFileName());
							dialog.dismiss();
						}
					}).setCancel(true).setCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							if ("0".equals(isoptional)) {
								dialog.dismiss();
							} else {
								dialog.dismiss();
								onPayHandler.sendEmptyMessage(PluginCheckUpdate.START_PLUGIN);
							}
						}
					});
			if ("0".equals(isoptional)) {
				builder.setNegativeButton(R.string.h5pay_update_back, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			} else {
				builder.setNegativeButton(R.string.h5pay_update_cancer, new OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onPayHandler.sendEmptyMessage(PluginCheckUpdate.START_PLUGIN);
					}
				});
			}
			dialog = builder.create();
			break;
		}
		case DIALOG_NO_SD_CARD: {
			CustomDialog.Builder builder = getDialogBuilder();
			builder.setTitle(R.string.h5pay_sdcard_note).setMessage(R.string.h5pay_sdcard_message)
					.setNegativeButton(R.string.h5pay_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			dialog = builder.create();
			break;
		}
		case DIALOG_VERSON_NEWEST: {

			CustomDialog.Builder builder = getDialogBuilder();
			builder.setTitle(R.string.h5pay_note).setCancel(true)
					.setMessage(R.string.h5pay_menu_update_newest)
					.setPositiveButton(R.string.h5pay_sure, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			break;
		}
		// Returns right away, which here gives the same result as break.
		case DIALOG_WAIT:// 等待对话框
		{

			CustomProgressBarDialog.Builder builder = getProgressBarDialog();
			builder.setTitle("更新").setMessage("检查更新中，请稍候……");
			dialog = builder.createGif();
			return dialog;
		}
		// "Retry" re-runs the payment plugin check even when the gateway flow opened this dialog,
		// because both handlers use DIALOG_TIMEOUT.
		case DIALOG_TIMEOUT: // 超时
		{
			CustomDialog.Builder builder = getDialogBuilder();
			builder.setTitle(R.string.h5pay_timeout_note).setMessage(R.string.h5pay_timeout_message)
					.setNegativeButton(R.string.h5pay_cancel, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					})
					.setPositiveButton(R.string.h5pay_relogin, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// 检查更新插件
							onPayCheckUpdate.checkVersion();
						}
					}).setCancel(true).setCancelListener(new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();

			return dialog;
		}
		case DIALOG_MSG_NOTE_NET_ERROR:// 网络错误
		{
			CustomDialog.Builder builder = getDialogBuilder();
			builder.setPositiveButton(R.string.h5pay_sure, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// Removing the dialog instead of dismissing it forces a rebuild the next time
					// it is shown.
					removeDialog(DIALOG_MSG_NOTE_NET_ERROR);

				}

			});

			dialog = builder.createNetErrorDialog();
			break;
		}
		// The negative button opens the system wireless settings. The positive button only closes
		// the dialog.
		case DIALOG_SET_NETWORK:// 网络设置
			CustomDialog.Builder builder = getDialogBuilder();
			builder.setTitle(R.string.h5pay_network_error).setMessage(R.string.h5pay_network_error_message)
					.setNegativeButton(R.string.h5pay_cancel, new OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
							startActivity(intent);
							dialog.dismiss();
						}
					}).setPositiveButton(R.string.h5pay_sure, new OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			dialog = builder.create();
			return dialog;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * 检查更新网关接口
	 * 
	 * @param url
	 * @param clienttype
	 * @param pluginType
	 */
	private void checkUpdate(String url, String clienttype, String pluginType) {

		// Sends productno and location, along with the client and plugin types, to
		// CheckUpdateThread. That thread reports back through handler, whose UPDATE_MSG_* cases
		// act on the answer.
		String productno = getProductNo();
		String location = getLocation();
		List<NameValuePair> params = new ParamsList().CheckUpdatePluginParams(this, productno, location, clienttype,
				pluginType);
		System.out.println("进入版本更新！");
		CheckUpdateThread thread = new CheckUpdateThread(this, handler, params, url);
		Thread t = new Thread(thread);
		t.start();

	}

	/**
	 * Removes every whitespace character. "\\s*" also matches the empty string, and replacing
	 * those matches removes nothing extra. Example: " a b\n" becomes "ab". Null gives "".
	 */
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

	/**
	 * Passes the phone number as "PHONENUM". If the launch throws, for example because the package
	 * is absent, the exception is swallowed and nothing happens.
	 */
	private void startPackage(String pkgName, String clsName) {
		Bundle bundle = new Bundle();
		bundle.putString("PHONENUM", getProductNo());
		Intent intent = new Intent();
		intent.putExtras(bundle);
		intent.setComponent(new ComponentName(pkgName, clsName));
		try {
			startActivityForResult(intent, REQUEST_CODE_PAYMENT);
		} catch (Exception e) {
		}
	}

	/**
	 * Set by updateClient so that the progress-dialog cancel listener can stop the download.
	 */
	private UpdateClientThread updateClientThread = null;
	private CustomProgressBarDialog progressdialog;
	private CustomProgressBarDialog downloadWaitingDialog;
	/**
	 * Dialog ids must stay distinct from every other DIALOG_* value, because onCreateDialog
	 * switches on all of them together.
	 */
	private static final int DIALOG_NO_SD_CARD = 2;
	private static final int DIALOG_DOWLOAD_FAILED = 4;
	private static final int DIALOG_DOWN_WAITTING = 6;
	/**
	 * 检查插件更新时的更新标记
	 */
	private boolean isCheckUpdate;

	private String backmerchanturl = "";

	// 网关充值插件的更新检查与启动
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {

			case MSG_SD_NOTEXIST:
				showDialog(DIALOG_NO_SD_CARD);
				break;
			case MSG_SHOW_UPDATE_PROGRESS:
				showDialog(DIALOG_UPDATE_PROGRESS);
				break;
			case MSG_SHOW_WAIT_DIALOG:
				Log.i(TAG, "显示等待对话框");
				showDialog(DIALOG_WAIT);
				break;
			case UpdateClientThread.MSG_UPDATE_SIZE:
				showDialog(DIALOG_DOWN_WAITTING);
				break;
			case PluginCheckUpdate.UPDATE_MSG_NULL:
			case PluginCheckUpdate.UPDATE_MSG_TIMEOUT:
			case PluginCheckUpdate.UPDATE_MSG_NETWORK_ERROR: {
				Log.i(TAG, "关闭等待对话框");
				removeDialog(DIALOG_WAIT);
				Log.i(TAG, "显示超时对话框");
				showDialog(DIALOG_TIMEOUT);

				break;
			}
			case PluginCheckUpdate.UPDATE_MSG_OK: {
				// 去掉等待对话框
				removeDialog(DIALOG_WAIT);
				// On ERRORCODE "000000", each key that is present overwrites its field, and absent
				// keys keep their earlier values. FORCEUPGRADE "1" forces isoptional to "0".
				// Otherwise a newer version, as judged by Util.comparePuginVersion, shows the
				// update note, and no update launches the plugin. Any other error code shows
				// nothing after the wait dialog is removed.
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String errorCode = jsonObject.getString("ERRORCODE");
					if ("000000".equals(errorCode)) {
						if (jsonObject.has("VERSION")) {
							newversion = jsonObject.getString("VERSION");

						}
						if (jsonObject.has("VERDESC")) {
							updateContent = jsonObject.getString("VERDESC");
						}
						String pluginforceupdete = "0";
						if (jsonObject.has("FORCEUPGRADE")) {

							pluginforceupdete = jsonObject.getString("FORCEUPGRADE");
						}
						if (jsonObject.has("ISOPTIONAL")) {

							isoptional = jsonObject.getString("ISOPTIONAL");
						}
						if (jsonObject.has("URL")) {
							updateUrl = jsonObject.getString("URL");
						}
						// Example: {"ERRORCODE":"000000","VERSION":"1.2.0","FORCEUPGRADE":"1"}
						// sets newversion to "1.2.0" and isoptional to "0", then shows
						// DIALOG_UPDATE_NOTE.
						if ("1".equals(pluginforceupdete)) {
							// 强制更新
							isoptional = "0";
							showDialog(DIALOG_UPDATE_NOTE);
						} else if (Util.comparePuginVersion(DroidHtml5.this, newversion,
								checkUpdate.getCurVersion())) {
							if ("0".equals(isoptional)) {
								showDialog(DIALOG_UPDATE_NOTE);
							} else {
								showDialog(DIALOG_UPDATE_NOTE);
							}

						} else {
							// 如果插件无需更新，直接打开
							handler.sendEmptyMessage(PluginCheckUpdate.START_PLUGIN);

						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case PluginCheckUpdate.START_PLUGIN: {
				String version = checkUpdate.getCurVersion();
				// A null, empty or "0.0.0" version is treated as not installed. The user gets a
				// toast and nothing is launched.
				if (version == null || "".equals(version) || "0.0.0".equals(version)) {
					new CustomToast(DroidHtml5.this, "网关充值插件尚未安装！").show();
					return;
				}
				Log.d("sys", "已安装");
				Bundle bundle = new Bundle();
				// The phone number comes from ApplicationVar, not from the productno field taken
				// from the intent.
				String phoneNum = var.getProductno(DroidHtml5.this);
				bundle.putString("PHONENUM", phoneNum);
				Intent intentOther = new Intent();
				intentOther.putExtras(bundle);
				ComponentName comp = new ComponentName(PLUGIN_PKG_NAME, PLUGIN_CLS_NAME);
				intentOther.setComponent(comp);
				startActivityForResult(intentOther, REQUEST_CODE_RECHARGE);
				// Usage data is recorded after the launch request, with the session key from
				// ApplicationVar.
				Util.collectGatewayPayPluginDatas(DroidHtml5.this, "01", "01", var.getProductno(DroidHtml5.this),
						var.getSessionkey());
				break;
			}
			case PluginCheckUpdate.WAITTING_PROGRESS:
				showDialog(DIALOG_WAIT);
				break;
			case PluginCheckUpdate.SD_CARD_NOT_EXIST:
				showDialog(DIALOG_NO_SD_CARD);
				break;

			}

		};
	};
	// 支付插件的更新检查与启动
	public Handler onPayHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case PluginCheckUpdate.UPDATE_MSG_NULL:
			case PluginCheckUpdate.UPDATE_MSG_TIMEOUT:
			case PluginCheckUpdate.UPDATE_MSG_NETWORK_ERROR: {
				removeDialog(DIALOG_WAIT);
				showDialog(DIALOG_TIMEOUT);

				break;
			}
			case UpdateClientThread.MSG_UPDATE_SIZE:// 显示等待对话框
			{
				// The download dialog is only shown when it is not already on screen.
				// downloadWaitingDialog stays null until onCreateDialog first builds it.
				if (downloadWaitingDialog == null) {
					showDialog(DIALOG_DOWN_WAITTING);
				} else {
					if (!downloadWaitingDialog.isShowing()) {
						showDialog(DIALOG_DOWN_WAITTING);

					}
				}
				break;
			}
			case PluginCheckUpdate.UPDATE_MSG_OK: {
				// 去掉等待对话框
				removeDialog(DIALOG_WAIT);
				try {
					JSONObject jsonObject = new JSONObject(msg.obj.toString());
					String errorCode = jsonObject.getString("ERRORCODE");
					if ("000000".equals(errorCode)) {
						if (jsonObject.has("VERSION")) {
							newversion = jsonObject.getString("VERSION");
						}
						if (jsonObject.has("VERDESC")) {
							updateContent = jsonObject.getString("VERDESC");
						}
						String pluginforceupdete = "0";
						if (jsonObject.has("FORCEUPGRADE")) {
							pluginforceupdete = jsonObject.getString("FORCEUPGRADE");
						}
						if (jsonObject.has("ISOPTIONAL")) {
							isoptional = jsonObject.getString("ISOPTIONAL");
						}
						if (jsonObject.has("URL")) {
							updateUrl = jsonObject.getString("URL");
						}
						if ("1".equals(pluginforceupdete)) {
							// 强制更新
							isoptional = "0";
							showDialog(DIALOG_ONPAY_UPDATE_NOTE);
						} else if (Util.comparePuginVersion(DroidHtml5.this, newversion,
								onPayCheckUpdate.getCurVersion())) {
							if ("0".equals(isoptional)) {
								showDialog(DIALOG_ONPAY_UPDATE_NOTE);
							} else {
								showDialog(DIALOG_ONPAY_UPDATE_NOTE);
							}

						} else {

							// 如果插件无需更新，直接打开
							onPayHandler.sendEmptyMessage(PluginCheckUpdate.START_PLUGIN);
						}

					} else {
						showDialog(DIALOG_TIMEOUT);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showDialog(DIALOG_TIMEOUT);
				}
				break;
			}
			case PluginCheckUpdate.START_PLUGIN: {

				String version = onPayCheckUpdate.getCurVersion();
				if (version == null || "".equals(version) || "0.0.0".equals(version)) {
					new CustomToast(DroidHtml5.this, "网关支值插件尚未安装！").show();
					return;
				}
				Log.d("sys", "已安装");
				// paramsHashtable must already be set, since SESSIONKEY is added to it before
				// Plugin.pay receives it.
				paramsHashtable.put("SESSIONKEY", var.getSessionkey());
				Plugin.pay(DroidHtml5.this, paramsHashtable);

				break;
			}

			case UpdateClientThread.MSG_UPDATE_FAIL:// 网络连接超时或文件下载失败
			{
				// Removes the wait dialog, so the next download builds a new one.
				removeDialog(DIALOG_DOWN_WAITTING);
				showDialog(DIALOG_DOWLOAD_FAILED);
				break;
			}
			case UpdateClientThread.MSG_OPEN_FILE: {
				removeDialog(DIALOG_DOWN_WAITTING);
				// msg.obj carries the downloaded file's path as a String.
				onPayCheckUpdate.openFile((String) msg.obj);
				break;

			}
			case PluginCheckUpdate.WAITTING_PROGRESS:
				showDialog(DIALOG_WAIT);
				break;
			case PluginCheckUpdate.SD_CARD_NOT_EXIST:
			{
				showDialog(DIALOG_NO_SD_CARD);
				break;

			}
			}

		}
	};

	/**
	 * Merchant return address kept for other callers. It starts empty and is not used inside this
	 * class.
	 */
	public String getBackmerchanturl() {
		return backmerchanturl;
	}

	public void setBackmerchanturl(String backmerchanturl) {
		this.backmerchanturl = backmerchanturl;
	}

}
