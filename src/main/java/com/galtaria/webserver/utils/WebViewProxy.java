/*
 * Points WebView traffic at an HTTP proxy by reaching into non-public Android framework classes
 * through reflection, and reads the system default proxy for mobile connections. setProxyICSPlus
 * walks from the WebView to an internal Java bridge and calls its proxy update, setProxyHostField
 * writes a host into a static request queue, and getProxy supplies an HttpHost suited to the
 * latter.
 */
package com.galtaria.webserver.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.apache.http.HttpHost;

public class WebViewProxy {
	/**
	 * Shared by callers of setProxyHostField so the make-accessible, write, restore sequence on
	 * the host field does not interleave between threads.
	 */
	private static Object synchronizer = new Object();

	public static boolean setProxyICSPlus(WebView webView,
			 String host, int port,  String exclusionList) {
		android.util.Log.d("", "Setting proxy with >= 4.1 API.");

		try {
			Class webViewClass = Class
					.forName("android.webkit.WebViewClassic");

			// fromWebView is invoked with a null receiver as a static method; the chain to
			// mWebViewCore, mBrowserFrame and sJavaBridge must run in this order because each step
			// reads a field of the object found before.
			Object webViewCoreFieldIntance = webViewClass.getDeclaredMethod("fromWebView", WebView.class).invoke(null, webView);
			System.out.println("webViewClassic:"+webViewCoreFieldIntance);
			Field webViewCoreField = webViewClass
					.getDeclaredField("mWebViewCore");
			Object mWebViewCoreFieldIntance = getFieldValueSafely(
					webViewCoreField, webViewCoreFieldIntance);
			System.out.println("mWebViewCoreFieldIntance:"+mWebViewCoreFieldIntance);
			Field mBrowserFrameField = Class
					.forName("android.webkit.WebViewCore")
					.getDeclaredField("mBrowserFrame");
			Object mBrowserFrame = getFieldValueSafely(
					mBrowserFrameField, mWebViewCoreFieldIntance);
			System.out.println("mBrowserFrame:"+mBrowserFrame);
			
			Field sJavaBridgeField = Class
					.forName("android.webkit.BrowserFrame")
					.getDeclaredField("sJavaBridge");
			Object sJavaBridge = getFieldValueSafely(
					sJavaBridgeField, mBrowserFrame);
			System.out.println("sJavaBridge:"+sJavaBridge);

			Class proxyPropertiesClass = Class
					.forName("android.net.ProxyProperties");
			Constructor proxyPropertiesContructor = proxyPropertiesClass
					.getConstructor(String.class, int.class, String.class);
			Object proxyPropertiesInstance = proxyPropertiesContructor
					.newInstance(host, port, exclusionList);

			Method updateProxyInstanceMethod = Class
					.forName("android.webkit.JWebCoreJavaBridge").getDeclaredMethod(
							"updateProxy", proxyPropertiesClass);
			updateProxyInstanceMethod.invoke(sJavaBridge,
					proxyPropertiesInstance);
		} catch (Exception e) {
			// Any missing class, field or method, or a failing call along the chain, ends here and
			// yields false.
			android.util.Log.e("",
					"Setting proxy with >= 4.1 API failed with error: "
							+ e.getMessage());
			return false;
		}

		android.util.Log.d("", "Setting proxy with >= 4.1 API successful!");
		return true;
	}

	public static boolean setProxyHostField(HttpHost httpHost) {
		Field f = null;
		Object obj = null;

		try {
			Class networkClass = Class.forName("android.webkit.Network");

			// Read with a null instance, which reflection accepts only for static fields; a null
			// value means no network object exists yet.
			Object network = getFieldValueSafely(
					networkClass.getDeclaredField("sNetwork"), null);
			if (network == null) {
				return false;
			}

			obj = getFieldValueSafely(
					networkClass.getDeclaredField("mRequestQueue"), network);

			if (obj == null) {
				return false;
			}

			networkClass = Class.forName("android.net.http.RequestQueue");
			f = networkClass.getDeclaredField("mProxyHost");
		} catch (Exception e) {
			return false;
		}

		synchronized (synchronizer) {
			boolean restoreAccessibility = f.isAccessible();
			try {
				f.setAccessible(true);
				f.set(obj, httpHost);
			} catch (Exception e) {
			} finally {
				f.setAccessible(restoreAccessibility);
			}
		}
		// True means the host field was located; an exception while setting it is caught inside
		// the lock and does not change this result.
		return true;
	}

	/**
	 * Makes the field accessible only for the read and then restores its previous flag, so private
	 * fields can be read by their current value.
	 */
	private static Object getFieldValueSafely(Field field, Object classInstance)
			throws IllegalArgumentException, IllegalAccessException {
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible(true);

		Object result = field.get(classInstance);
		field.setAccessible(oldAccessibleValue);
		return result;
	}

	public static HttpHost getProxy(Context context) {
		HttpHost proxy = null;

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Beyond the mobile case tested below, any other network type, an unavailable network or
		// no active network leaves the result null.
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

		// If using mobile data and mobile is connected.
		if ((networkInfo != null) && networkInfo.isAvailable()
				&& (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
			String proxyAddress = Proxy
					.getDefaultHost(); //取当前的代理
			int proxyPort = Proxy.getDefaultPort();//取当前端口
			if (proxyAddress != null) {
				
				android.util.Log.d("dev_proxy","dev_acmepay_proxy:"+Proxy.getDefaultHost()+"|"+Proxy.getDefaultPort()+"|"+networkInfo.getType());
				// Default host h and port p become an http-scheme HttpHost for h:p; a null host
				// leaves the result null.
				proxy = new HttpHost(proxyAddress, proxyPort, "http");
			}
		}
		return proxy;
	}
	
	
}
