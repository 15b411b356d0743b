/*
 * Keeps a stack of WebViews inside one parent container, so each pushed URL opens in a new WebView
 * drawn over the previous one, and going back destroys the top view and resumes the one beneath
 * it. The constructor takes its container and layout params from the initial WebView.
 * createNewWebView applies shared settings, the client, the download listener, the registered
 * JavaScript objects and a MyWebChromeClient to each new view. On API levels below 17, page calls
 * to the registered objects go through generated JavaScript that calls prompt(); onJsPrompt
 * catches those calls and invokes the Java method by reflection. push and popView keep active
 * equal to the stack's top view.
 */
package com.talrolia.intelligenceportal.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.view.CustomDialog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewStackX5 {
	private OnReceiveTitleListener	receiveTitleListener;
	/**
	 * JavaScript调用Android Native的变量, key为object name, value为object value
	 * 通常使用addJavascriptInterface在JavaScript中插入Object对象或者Native代码
	 * 在JavaScript中，可以直接引用该变量。
	 */
	private Map<String, Object>		javaScriptInterfaces		= new HashMap<String, Object>();

	/**
	 * The value -1 means no limit, and isInDepth then always returns false. With a limit of 3 and
	 * three views stacked, pushNewUrl loads the URL into the active view instead of pushing a
	 * fourth.
	 */
	private int						maxDepth					= -1;															// Web在应用内允许打开的最大深度
	/**
	 * The bottom entry is the WebView given to the constructor; popView stops at size 1, so that
	 * view is only removed by destroy().
	 */
	private Stack<WebView>			viewStack;																					// Web页面展现栈	
	private WebView					active;																						// 当前正在活动的view
	/**
	 * Every view made by createNewWebView is added to this container with a copy of params, so all
	 * stacked views share the initial view's parent and size.
	 */
	private ViewGroup				content;																					// webView容器
	private ViewGroup.LayoutParams	params;																						// webView容器参数

	/**
	 * Keys are the view's hashCode joined to its URL as text, the same form getHtmlTitle builds
	 * for its lookup.
	 */
	private HashMap<Object, String>	titleMap					= new HashMap<Object, String>();
	private OnShowPicDialogListener	showPicDialogListener;

	/**
	 * Set on every new view in initWebViewSettings. The constructor does not set it on the initial
	 * view.
	 */
	private WebViewClient			client;

	/**
	 * Storing the object in the map lets every later view receive it in initWebViewSettings. On
	 * API 17 and above it is also added to the current view at once; below 17 no view gets it
	 * directly, and pages reach it through the injected prompt() bridge.
	 */
	public void addJavascriptInterface(Object object, String name) {
		javaScriptInterfaces.put(name, object);
		if (hasJellyBeanMR1()) {
			if (null != active) {
				active.addJavascriptInterface(object, name);
			}
		}
	}

	/**
	 * Removes that interface name only on API 11 through 16, and reports whether it did; on other
	 * levels the view is left unchanged.
	 */
	private boolean removeSearchBoxImpl(WebView webView) {
		if (hasHoneycomb() && !hasJellyBeanMR1()) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			return true;
		}
		return false;
	}

	private boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private final static boolean DEBUG = true;
	private final static String VAR_ARG_PREFIX = "arg";
	/**
	 * Prefix that marks a prompt() message as a bridge call. The generated JavaScript and
	 * handleJsInterface both use it, so they stay in step.
	 */
	private final static String MSG_PROMPT_HEADER = "MyApp:";
	/**
	 * These three keys name the JSON fields of a bridge call; createJsMethod writes them and
	 * handleJsInterface reads them back.
	 */
	private final static String KEY_ARG_ARRAY = "args";
	private final static String KEY_FUNCTION_NAME = "func";
	private final static String KEY_INTERFACE_NAME = "obj";
	/**
	 * Object methods that are never listed in the generated JavaScript and are rejected by
	 * invokeJSInterfaceMethod, even when a page names them directly.
	 */
	private final static String[] mFilterMethods = { "getClass", "hashCode", "notify", "notifyAll", "equals", "toString",
			"wait" };

	private boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	/**
	 * The given view must already be attached to a ViewGroup, because its parent becomes the
	 * container for every later view. The initial view is pushed as the permanent stack bottom and
	 * is made active.
	 */
	public WebViewStackX5(WebView active, WebViewClient client) {
		viewStack = new Stack<WebView>();
		params = active.getLayoutParams();
		content = (ViewGroup) active.getParent();
		this.client = client;
		viewStack.push(active);
		this.active = active;
		removeSearchBoxImpl(active);
	}

	public int getMaxDepth() {
		return maxDepth;
	}

	public void setMaxDepth(int maxDepth) {
		this.maxDepth = maxDepth;
	}

	/**
	 * The view argument is not used; the active view is hidden. onPageFinished or onReceivedError
	 * shows it again, and those two calls are expected to come from the outside client.
	 */
	public void onNewUrl(WebView view, String url) {
		if (active != null) {
			active.setVisibility(View.INVISIBLE);
		}
	}

	public void onPageFinished(WebView view, String url) {
		if (active != null) {
			active.setVisibility(View.VISIBLE);
		}
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		if (active != null) {
			active.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Hands the download URL to whatever activity handles ACTION_VIEW, then calls stackBack so a
	 * view pushed only for that link is closed. If no activity can take the intent, startActivity
	 * throws and the user gets a toast instead.
	 */
	private DownloadListener	mDownLoadListener	= new DownloadListener() {

														@Override
														public void onDownloadStart(String url, String userAgent,
																String contentDisposition, String mimetype,
																long contentLength) {
															try {
																Uri uri = Uri.parse(url);
																Intent intent = new Intent(Intent.ACTION_VIEW, uri);
																active.getContext().startActivity(intent);
																stackBack();
															} catch (Exception e) {
																e.printStackTrace();
																Toast.makeText(active.getContext(), "无法打开下载链接", Toast.LENGTH_SHORT).show();
															}
														}
													};

	public DownloadListener getmDownLoadListener() {
		return mDownLoadListener;
	}

	public void setmDownLoadListener(DownloadListener mDownLoadListener) {
		this.mDownLoadListener = mDownLoadListener;
	}

	/**
	 * @return 返回当前正在活动的view
	 */
	public WebView getActivie() {
		return active;
	}

	/**
	 * 弹出栈顶的view
	 */
	public WebView popView() {
		// Destroys the top view, then makes the next one active and resumes it. The loop goes on
		// while the new top is still hidden, for example after onNewUrl, so with [A, B hidden, C]
		// both C and B are removed and A becomes active. With only one view nothing is popped, and
		// that view is just made visible.
		WebView webView = active;
		while (viewStack.size() > 1) {
			webView = viewStack.pop();
			destroryWebView(webView);

			webView = viewStack.get(viewStack.size() - 1);
			active = webView;
			webView.onResume();
			if (webView.getVisibility() == View.VISIBLE) {
				break;
			}
		}
		webView.setVisibility(View.VISIBLE);
		return webView;
	}

	/**
	 * Caching is turned off, and JavaScript, DOM storage and geolocation are turned on, for every
	 * view made here. The JavaScript objects are added only on API 17 and above; lower levels rely
	 * on injectJavascriptInterfaces.
	 */
	public void initWebViewSettings(WebView webView) {
		webView.setWebViewClient(client);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setGeolocationEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.requestFocus();
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setDownloadListener(mDownLoadListener);

		Iterator<String> it = javaScriptInterfaces.keySet().iterator();
		while (it.hasNext()) {
			String interfaceName = it.next();
			Object object = javaScriptInterfaces.get(interfaceName);
			if (hasJellyBeanMR1()) {
				//只支持4.2以及以上版本
				webView.addJavascriptInterface(object, interfaceName);
			}
		}
		webView.setWebChromeClient(new MyWebChromeClient());
	}

	/**
	 * addView appends the new view after the existing children, so it draws over the earlier
	 * stacked views.
	 */
	public WebView createNewWebView() {
		WebView webView = new WebView(content.getContext());

		initWebViewSettings(webView);

		content.addView(webView, new ViewGroup.LayoutParams(this.params));
		return webView;
	}

	/**
	 * Shows in-app dialogs for page permission, alert and confirm requests, forwards file-chooser
	 * requests to showPicDialogListener, and handles the prompt() bridge.
	 */
	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
			final CustomDialog dialog = new CustomDialog(active.getContext(), "'" + origin + "'需要使用定位权限",
					"", "允许", "拒绝");
			dialog.show();
			dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					dialog.dismiss();
					callback.invoke(origin, true, false);
				}

				@Override
				public void doCancel() {
					dialog.dismiss();
					callback.invoke(origin, false, false);
				}
			});
		}

		@Override
		public void onPermissionRequest(final PermissionRequest request) {
			final String[] resources = request.getResources();
			System.out.println(resources.length + "request---" + request.getOrigin().getAuthority());
			if (resources.length == 1) {
				if (resources[0].equals("android.webkit.resource.VIDEO_CAPTURE")) {
					final CustomDialog dialog = new CustomDialog(active.getContext(), "'"
							+ request.getOrigin().getScheme() + "://" + request.getOrigin().getAuthority() + "'需要使用相机权限",
							"", "允许", "拒绝");
					dialog.show();
					dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
						@Override
						public void doConfirm() {
							dialog.dismiss();
							XXPermissions.with((Activity) active.getContext()).permission(Manifest.permission.CAMERA)
									.request(new OnPermission() {

										@Override
										public void hasPermission(List<String> granted, boolean isAll) {
											// The resources array from the request is granted in
											// full.
											request.grant(resources);
										}

										@Override
										public void noPermission(List<String> denied, boolean quick) {
											// When quick is true the system will not show its own
											// prompt again, so the toast points the user to the
											// settings page; otherwise PermissionUtils lists the
											// denied permissions. The page request is denied in
											// both cases.
											if (quick) {
												Toast.makeText(active.getContext(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
											} else {
												PermissionUtils.showPermissionDeniedToast(active.getContext(),
														denied);
											}
											request.deny();
										}
									});
						}

						@Override
						public void doCancel() {
							dialog.dismiss();
							request.deny();
						}
					});
				} else if (resources[0].equals("android.webkit.resource.AUDIO_CAPTURE")) {
					final CustomDialog dialog = new CustomDialog(active.getContext(), "'"
							+ request.getOrigin().getScheme() + "://" + request.getOrigin().getAuthority() + "'需要使用麦克风权限",
							"", "允许", "拒绝");
					dialog.show();
					dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
						@Override
						public void doConfirm() {
							dialog.dismiss();
							XXPermissions.with((Activity) active.getContext()).permission(Manifest.permission.RECORD_AUDIO)
									.request(new OnPermission() {

										@Override
										public void hasPermission(List<String> granted, boolean isAll) {
											request.grant(resources);
										}

										@Override
										public void noPermission(List<String> denied, boolean quick) {
											if (quick) {
												Toast.makeText(active.getContext(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
											} else {
												PermissionUtils.showPermissionDeniedToast(active.getContext(),
														denied);
											}
											request.deny();
										}
									});
						}

						@Override
						public void doCancel() {
							dialog.dismiss();
							request.deny();
						}
					});
				}
			} else if (resources.length == 2) {
				// Two resources are treated as camera plus microphone, and both runtime
				// permissions are requested together.
				final CustomDialog dialog = new CustomDialog(active.getContext(), "'" + request.getOrigin().getScheme()
						+ "://" + request.getOrigin().getAuthority() + "'需要使用麦克风和相机权限",
						"", "允许", "拒绝");
				dialog.show();
				dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
					@Override
					public void doConfirm() {
						dialog.dismiss();
						XXPermissions.with((Activity) active.getContext()).permission(Manifest.permission.CAMERA)
								.permission(Manifest.permission.RECORD_AUDIO).request(new OnPermission() {

									@Override
									public void hasPermission(List<String> granted, boolean isAll) {
										request.grant(resources);
									}

									@Override
									public void noPermission(List<String> denied, boolean quick) {
										if (quick) {
											Toast.makeText(active.getContext(), "请到“我的-设置”中，进入“系统权限”开启相关权限！", Toast.LENGTH_SHORT).show();
										} else {
											PermissionUtils.showPermissionDeniedToast(active.getContext(), denied);
										}
										request.deny();
									}
								});
					}

					@Override
					public void doCancel() {
						dialog.dismiss();
						request.deny();
					}
				});
			}
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
			// Older chooser callback with a single Uri; it is only forwarded to the listener.
			System.out.println("-------onShowFileChooser--4.1--");
			if (showPicDialogListener != null) {
				showPicDialogListener.onShowPicDialog(valueCallback, acceptType, capture);
			}
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			System.out.println("-------onShowFileChooser----" + webView + "||" + filePathCallback + "||"
					+ fileChooserParams);
			if (showPicDialogListener != null) {
				showPicDialogListener.onShowPicDialog(webView, filePathCallback, fileChooserParams);
			}
			// Returning true tells the WebView the chooser is handled here, so the listener is
			// responsible for answering filePathCallback.
			return true;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			// Returning true blocks the page's alert() until the dialog calls confirm or cancel on
			// the result.
			final CustomDialog dialog = new CustomDialog(view.getContext(), "提示", message, "确定", "取消");
			dialog.setCancelable(true);
			dialog.show();
			dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					result.confirm();
				}

				@Override
				public void doCancel() {
					result.cancel();
				}
			});
			return true;
		}

		@Override
		public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
			return super.onJsBeforeUnload(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			final CustomDialog dialog = new CustomDialog(view.getContext(), "提示", message, "确定", "取消");
			dialog.setCancelable(true);
			dialog.show();
			dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
					result.confirm();
				}

				@Override
				public void doCancel() {
					result.cancel();
				}
			});
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
				final JsPromptResult result) {
			// Bridge calls are answered without any dialog; only ordinary prompt() calls reach the
			// input dialog below.
			if (handleJsInterface(view, url, message, defaultValue, result)) {
				return true;
			}

			AlertDialog.Builder b2 = new AlertDialog.Builder(view.getContext());
			b2.setTitle("对话框").setMessage(message);

			final EditText et = new EditText(view.getContext());
			et.setSingleLine();

			et.setText(defaultValue);

			b2.setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.confirm(et.getText().toString());
				}
			}).setNeutralButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});

			// Returning true for every key, back included, means the dialog can only be closed
			// with its buttons, so the result is always confirmed or cancelled.
			b2.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
					return true;
				}
			});

			b2.create().show();
			return true;
		}

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants a quota of 5 MiB, 5,242,880 bytes, whatever size the page asks for.
			quotaUpdater.updateQuota(1024 * 1024 * 5);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Injecting on each progress step re-adds the bridge after a navigation replaces the
			// page's window; on API 17 and above the call does nothing.
			injectJavascriptInterfaces(view);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedIcon(WebView view, Bitmap icon) {
			super.onReceivedIcon(view, icon);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			System.out.println("---onreceivetitle-----" + view.hashCode() + title);
			injectJavascriptInterfaces(view);
			super.onReceivedTitle(view, title);
		}

		@Override
		public void onRequestFocus(WebView view) {
			super.onRequestFocus(view);
		}

	}

	/**
	 * Changes the zoom settings that initWebViewSettings set on the new view, after its URL load
	 * has already started.
	 */
	public WebView push(String url, boolean zoom) {
		WebView webView = push(url);
		webView.getSettings().setSupportZoom(zoom);
		webView.getSettings().setBuiltInZoomControls(zoom);
		return webView;
	}

	/**
	 * The old top view is paused before the new one is created. The new view starts loading, is
	 * pushed, and then becomes active.
	 */
	public WebView push(String url) {
		if (!viewStack.isEmpty()) {
			WebView webView = viewStack.get(viewStack.size() - 1);
			webView.onPause();//web页面不在最顶部
		}

		WebView newChild = createNewWebView();
		removeSearchBoxImpl(newChild);
		newChild.loadUrl(url);
		viewStack.push(newChild);
		this.active = newChild;
		return newChild;
	}

	/**
	 * Under the depth limit the new view is pushed and then hidden by onNewUrl until its page
	 * finishes. At the limit no view is added, and the active view navigates instead.
	 */
	public WebView pushNewUrl(String url) {
		WebView webView;
		if (isInDepth()) {
			webView = active;
			webView.loadUrl(url);
		} else {
			webView = push(url);
			onNewUrl(webView, url);
		}
		return webView;
	}

	/**
	 * A limit of 2 with two views stacked gives 2 >= 2, which is true.
	 */
	private boolean isInDepth() {
		return viewStack.size() >= maxDepth && maxDepth != -1;
	}

	public boolean canStackBack() {
		return viewStack.size() > 1;
	}

	/**
	 * Every view in the stack is destroyed, the initial one included, but viewStack and active
	 * keep their references.
	 */
	public void destroy() {
		for (WebView webView : viewStack) {
			destroryWebView(webView);
		}
	}

	/**
	 * 销毁
	 */
	private void destroryWebView(WebView webView) {

		// Stops loading, hides the view and removes it from the container before destroy(). Any
		// exception is only printed, so one failing view does not stop destroy() from reaching the
		// rest.
		try {
			webView.stopLoading();
			webView.setVisibility(View.GONE);
			content.removeView(webView);
			webView.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 销毁当前webview，返回上一步webview
	 */
	public WebView stackBack() {
		// With one view, that view is returned unchanged; with more, popView removes views from
		// the top. An empty stack returns null.
		WebView webView = null;
		if (viewStack.size() >= 1) {
			webView = viewStack.get(viewStack.size() - 1);
			if (viewStack.size() > 1) {
				webView = popView();
			}
		}
		return webView;
	}

	/**
	 * More than one stacked view always allows going back; with a single view the answer depends
	 * on that view's own history.
	 */
	public boolean canHistoryBack() {
		if (viewStack.size() > 1) {
			return true;
		}
		WebView webView = viewStack.get(viewStack.size() - 1);
		return webView.canGoBack();
	}

	/**
	 * 回退上一个历史page,若到顶了，会销毁栈顶页面
	 * @return 返回处于激活状态的webView对象
	 */
	public WebView historyBack() {
		// The top view's own history is used first. Only when it cannot go back, and more than one
		// view is stacked, are views popped.
		WebView webView = null;
		if (viewStack.size() >= 1) {
			webView = viewStack.get(viewStack.size() - 1);
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				if (viewStack.size() > 1) {
					webView = popView();
				}
			}
		}
		return webView;
	}

	/**
	 * The key joins the hash code and URL as text, so hash 12345 and URL "page" give "12345page".
	 * A missing key returns an empty string.
	 */
	public String getHtmlTitle(WebView webView) {
		if (titleMap.containsKey(webView.hashCode() + webView.getUrl()))
			return titleMap.get(webView.hashCode() + webView.getUrl());
		else
			return "";
	}

	public void setOnShowPicDialogListener(OnShowPicDialogListener showPicDialogListener) {
		this.showPicDialogListener = showPicDialogListener;
	}

	public OnShowPicDialogListener getOnShowPicDialogListener() {
		return null;
	}

	public OnReceiveTitleListener getReceiveTitleListener() {
		return receiveTitleListener;
	}

	public void setOnReceiveTitleListener(OnReceiveTitleListener receiveTitleListener) {
		this.receiveTitleListener = receiveTitleListener;
	}

	/**
	 * Returns false only when the message lacks the prefix; every other case returns true, with
	 * the result answered here or by invokeJSInterfaceMethod. A call looks like the prefix
	 * followed by {"obj":"bridge","func":"ping","args":[1,"x"]}. An empty args array leaves args
	 * null, so only a method with no parameters is looked up.
	 */
	private boolean handleJsInterface(WebView view, String url, String message, String defaultValue,
			JsPromptResult result) {

		if (!message.startsWith(MSG_PROMPT_HEADER)) {
			return false;
		}

		String jsonStr = message.substring(MSG_PROMPT_HEADER.length());

		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(jsonStr);

			String interfaceName = jsonObj.getString(KEY_INTERFACE_NAME);
			String methodName = jsonObj.getString(KEY_FUNCTION_NAME);
			JSONArray argsJsonArray = jsonObj.getJSONArray(KEY_ARG_ARRAY);

			Object[] args = null;

			if (null != argsJsonArray) {
				int size = argsJsonArray.length();
				if (size > 0) {
					args = new Object[size];
					for (int index = 0; index < size; index++) {
						args[index] = argsJsonArray.get(index);
					}
				}
			}
			invokeJSInterfaceMethod(result, interfaceName, methodName, args);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		result.cancel();
		return true;
	}

	private boolean invokeJSInterfaceMethod(JsPromptResult result, String interfaceName, String methodName,
			Object[] args) {

		boolean succeed = false;

		Object interfaceObj = javaScriptInterfaces.get(interfaceName);
		if (null == interfaceObj) {
			result.cancel();
			return succeed;
		}

		Class<?>[] parameterTypes = null;
		int size = (null != args ? args.length : 0);
		if (size > 0) {
			parameterTypes = new Class<?>[size];
			for (int i = 0; i < size; i++) {
				parameterTypes[i] = getClassFromJsonObject(args[i]);
				if (args[i] == JSONObject.NULL) {
					args[i] = null;
				} else if (parameterTypes[i] == String.class) {
					args[i] = args[i].toString();
				}
			}
		}
		try {
			Method method = interfaceObj.getClass().getMethod(methodName, parameterTypes);
			if (filterMethods(methodName)
					|| (hasJellyBeanMR1() && !method.isAnnotationPresent(JavascriptInterface.class))) {
				throw new NoSuchMethodException(methodName);
			}
			Object object = method.invoke(interfaceObj, args);
			String ret = "";
			if (null != object) {
				boolean isVoid = (object.getClass() == Void.TYPE);
				if (!isVoid) {
					ret = object.toString();
				}
			}

			result.confirm(ret);
			succeed = true;
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!succeed) {
			result.cancel();
		}
		return succeed;
	}

	/**
	 * Boxed JSON numbers and booleans map to primitive types, so bridged methods must declare int,
	 * long, double or boolean rather than wrapper types. A number too large for int arrives as
	 * Long and maps to long. Any other value maps to String.
	 */
	private Class<?> getClassFromJsonObject(Object obj) {
		Class<?> cls = obj.getClass();
		if (cls == Integer.class) {
			cls = Integer.TYPE;
		} else if (cls == Boolean.class) {
			cls = Boolean.TYPE;
		} else if (cls == Double.class) {
			cls = Double.TYPE;
		} else if (cls == Long.class) {
			cls = Long.TYPE;
		} else {
			cls = String.class;
		}

		return cls;
	}

	/**
	 * 当版本小于4.2时，对addJavaScriptInterface进行兼容
	 */
	private String				mJsStringCache	= null;						// 缓存

	/**
	 * The argument is not used; the script is always loaded into the active view, and only below
	 * API 17.
	 */
	public void injectJavascriptInterfaces(WebView webView) {
		if (!hasJellyBeanMR1()) {
			injectJavascriptInterfaces();
		}
	}

	/**
	 * The script is built once and reused from the cache. While no objects are registered the
	 * generator returns null, so the build is repeated on each call.
	 */
	private void injectJavascriptInterfaces() {
		System.out.println("--injectJavaScriptInterfaces---" + mJsStringCache);
		if (!TextUtils.isEmpty(mJsStringCache)) {
			loadJavascriptInterfaces();
			return;
		}
		System.out.println("--injectJavaScriptInterfaces1---" + mJsStringCache);
		mJsStringCache = genJavascriptInterfacesString();
		loadJavascriptInterfaces();
	}

	private void loadJavascriptInterfaces() {
		active.loadUrl(mJsStringCache);
	}

	/**
	 * All interface snippets are wrapped in one immediately invoked function inside a javascript:
	 * URL, so a single loadUrl call defines every object.
	 */
	private String genJavascriptInterfacesString() {
		if (javaScriptInterfaces.size() == 0) {
			mJsStringCache = null;
			return mJsStringCache;
		}
		Iterator<Map.Entry<String, Object>> iterator = javaScriptInterfaces.entrySet().iterator();
		StringBuilder jsSb = new StringBuilder();
		jsSb.append("javascript:" + "(function JsAddJavascriptInterface_(){");
		try {
			while (iterator.hasNext()) {
				Map.Entry<String, Object> entry = iterator.next();
				Object object = entry.getValue();
				String name = entry.getKey();
				createJsMethod(name, object, jsSb);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		jsSb.append("})()");
		return jsSb.toString();
	}

	/**
	 * Skips a name that is already defined on window. Otherwise it defines an object with one
	 * function per public method, except filtered ones. For add(int,int) this gives
	 * add:function(arg0,arg1){ return
	 * prompt('MyApp:'+JSON.stringify({obj:'name',func:'add',args:[arg0,arg1]})); }, where a void
	 * method leaves out the return.
	 */
	private void createJsMethod(String interfacesName, Object object, StringBuilder jsSb) {
		if (TextUtils.isEmpty(interfacesName) || null == object || null == jsSb) {
			return;
		}
		Class<? extends Object> objClazz = object.getClass();
		jsSb.append("if(typeof(window.");
		jsSb.append(interfacesName);
		jsSb.append(")" + "!='" + "undefined" + "'){");
		jsSb.append("    console.log('window." + interfacesName + "_js_interface_name is exist!!');");
		jsSb.append("}else {");
		jsSb.append("    window.");
		jsSb.append(interfacesName);
		jsSb.append("={");
		for (Method method : objClazz.getMethods()) {
			String methodName = method.getName();
			if (filterMethods(methodName)) {
				continue;
			}
			jsSb.append("        ");
			jsSb.append(methodName);
			jsSb.append(":function(");
			Class<?>[] parameters = method.getParameterTypes();
			int size = parameters.length;
			if (size > 0) {
				// paramLenth is the last index. The loop writes arg0 through the second-to-last
				// with commas, then the last one without a trailing comma, so three parameters
				// give arg0,arg1,arg2.
				int paramLenth = size - 1;
				int i = 0;
				for (; i < paramLenth; i++) {
					jsSb.append(VAR_ARG_PREFIX);
					jsSb.append(i);
					jsSb.append(",");
				}
				jsSb.append(VAR_ARG_PREFIX);
				jsSb.append(paramLenth);
			}

			jsSb.append(") {");

			// THE JAVASCRIPT CODE FOR CALLING ANDROID HERE !!!!!
			if (method.getReturnType() != Void.TYPE) {
				jsSb.append("            return ");
				jsSb.append("prompt('");
				jsSb.append(MSG_PROMPT_HEADER);
				jsSb.append("'+");
			} else {
				jsSb.append("            prompt('");
				jsSb.append(MSG_PROMPT_HEADER);
				jsSb.append("'+");
			}

			jsSb.append("JSON.stringify({");
			jsSb.append(KEY_INTERFACE_NAME);
			jsSb.append(":'");
			jsSb.append(interfacesName);
			jsSb.append("',");
			jsSb.append(KEY_FUNCTION_NAME);
			jsSb.append(":'");
			jsSb.append(methodName);
			jsSb.append("',");
			jsSb.append(KEY_ARG_ARRAY);
			jsSb.append(":[");
			if (size > 0) {
				int paramLenth = size - 1;
				int i = 0;
				for (; i < paramLenth; i++) {
					jsSb.append(VAR_ARG_PREFIX);
					jsSb.append(i);
					jsSb.append(",");
				}
				jsSb.append(VAR_ARG_PREFIX);
				jsSb.append(paramLenth);
			}
			jsSb.append("]})");
			jsSb.append(");");
			jsSb.append("        }, ");
		}
		jsSb.append("    };");
		jsSb.append("}");
	}

	/**
	 * Compares names only, so a registered object's own method with one of these names is excluded
	 * too.
	 */
	private boolean filterMethods(String methodName) {
		for (String filterMethod : mFilterMethods) {
			if (filterMethod.equals(methodName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The two overloads match the two chooser callbacks in MyWebChromeClient: one for the
	 * single-Uri form and one for the Uri-array form.
	 */
	public interface OnShowPicDialogListener {
		void onShowPicDialog(ValueCallback<Uri> mUploadMessage, String a, String a1);

		void onShowPicDialog(WebView webView, ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams);
	}

	public interface OnReceiveTitleListener {

		void onReceiveTitle(WebView webView, String title);
	}
}
