/*
 * Forwards each call unchanged to L, so nothing is logged while L.isDebug is false. Unqualified
 * Log calls in this package, as in HttpRequest707 and HttpTask, resolve here rather than to
 * android.util.Log.
 */
package com.galtaria.webserver.loginrelated;

public class Log {

	public static void v(String tag, String log) {
		L.v(tag, log);
	}

	public static void d(String tag,  String log) {
		L.d(tag, log);
	}

	public static void i(String tag, String log) {
		L.i(tag, log);
	}
	public static void w(String tag,   String log) {
		L.w(tag, log);
	}
	public static void w(String tag,   String log,Throwable ex) {
		L.w(tag, log,ex);
	}

	public static void e(String tag, String log) {
		L.e(tag, log);
	}
	
	public static void e(String tag, String msg,Throwable ex){
		L.e(tag, msg,ex);
	}
}
