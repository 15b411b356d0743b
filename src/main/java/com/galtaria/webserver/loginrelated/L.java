/*
 * Gates each android.util.Log call on the static isDebug flag, which is read on every call, so
 * setting it false silences output from then on. One-argument overloads log under the fixed tag
 * paysdk. The others take the caller's tag and, for e and w, an optional Throwable.
 */
package com.galtaria.webserver.loginrelated;

/**
 * 调试日志输出的辅助类，isDebug 为 false 时不输出日志。
 */
public class L {
	/** 调试，发布时此处的变量改为false. */
	public static boolean isDebug = true;
	/**
	 * Used only by the message-only i, d, e and v; w has no one-argument form.
	 */
	private static final String TAG = "paysdk";
	
	public static void i(String msg){
		if(isDebug){
			android.util.Log.i(TAG, msg);
		}
	}
	
	public static void d(String msg){
		if(isDebug){
			android.util.Log.d(TAG, msg);
		}
	}
	
	public static void e(String msg){
		if(isDebug){
			android.util.Log.e(TAG, msg);
		}
	}
	
	public static void v(String msg){
		if(isDebug){
			android.util.Log.v(TAG, msg);
		}
	}
	
	public static void i(String tag, String msg){
		if(isDebug){
			android.util.Log.i(tag, msg);
		}
	}
	
	public static void d(String tag, String msg){
		if(isDebug){
			android.util.Log.d(tag, msg);
		}
	}
	
	public static void e(String tag, String msg){
		if(isDebug){
			android.util.Log.e(tag, msg);
		}
	}
	
	public static void e(String tag, String msg,Throwable ex){
		if(isDebug){
			android.util.Log.e(tag, msg,ex);
		}
	}
	
	public static void v(String tag, String msg){
		if(isDebug){
			android.util.Log.v(tag, msg);
		}
	}
	
	public static void w(String tag, String msg){
		if(isDebug){
			android.util.Log.w(tag, msg);
		}
	}
	
	public static void w(String tag, String msg,Throwable ex){
		if(isDebug){
			android.util.Log.w(tag, msg,ex);
		}
	}
	
}
