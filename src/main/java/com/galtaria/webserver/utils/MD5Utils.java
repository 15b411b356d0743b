package com.galtaria.webserver.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * MD5 校验
 */
public class MD5Utils {

	/**
	 * 文件内容的MD5（小写十六进制）；目录按文件名顺序逐个计入其下所有文件的内容。
	 * 读取失败时返回空串
	 */
	public static String calcMD5Str(String path) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			update(digest, new File(path));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest.digest()) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	private static void update(MessageDigest digest, File file) throws IOException {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children == null) {
				return;
			}
			Arrays.sort(children);
			for (File child : children) {
				update(digest, child);
			}
			return;
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				digest.update(buf, 0, len);
			}
		} finally {
			in.close();
		}
	}
}
