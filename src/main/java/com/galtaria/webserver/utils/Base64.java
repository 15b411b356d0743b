package com.galtaria.webserver.utils;

/**
 * Base64 编解码，flags 与 android.util.Base64 相同（0 为默认）
 */
public class Base64 {

	public static String encodeToString(byte[] input, int flags) {
		return android.util.Base64.encodeToString(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
