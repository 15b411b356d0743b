/*
 * Dispatches four cryptographic actions. encrypt and decrypt use DES with the class's fixed key
 * RAW_KEY_DATA and exchange ciphertext as lowercase hex text. pinkeyEncrypt and encryptPwd hand
 * their inputs to PinkeyEncrypt. Every failure, including missing JSON fields, malformed hex or
 * cipher errors, is caught and turned into an error PluginResult instead of being thrown.
 */
package com.galtaria.webserver.plugin;

import com.huateng.encrypt.PinkeyEncrypt;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

public class Security extends Plugin {
	/**
	 * Shared by the encrypt and decrypt actions, so hex output from one is accepted by the other.
	 */
	final static byte[] RAW_KEY_DATA = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00 };

	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if ("encrypt".equals(action))
			return encrypt(args);
		if ("decrypt".equals(action))
			return decrypt(args);
		if ("pinkeyEncrypt".equals(action))
			return pinkeyEncrypt(args);
		if ("encryptPwd".equals(action))
			return encryptPwd(args);
		throw new ActionNotFoundException("Security", action);
	}

	private PluginResult encryptPwd(JSONObject args) {
		try {
			String loginpwd = args.getString("loginpwd");
			String publickkey = args.getString("publickkey");
			String keymod = args.getString("keymod");

			// An empty string is always passed as the second argument; the other values come
			// straight from the request.
			String result = new PinkeyEncrypt().encryptLoginPwd(loginpwd, "",
					publickkey, keymod);
			return new PluginResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
	}

	private PluginResult decrypt(JSONObject args) {
		try {
			String encrptyedData = args.getString("encryptedData");
			// Odd-length input yields an empty byte array, and non-hex characters throw, which the
			// catch below turns into an error result.
			byte[] encryptedBytes = hexStr2Byte(encrptyedData);
			String decrypt = decrypt(RAW_KEY_DATA, encryptedBytes);
			return new PluginResult(decrypt);
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e.getMessage());
		}
	}

	private PluginResult encrypt(JSONObject args) {

		try {
			String source = args.getString("source");
			byte[] encryped = encrypt(RAW_KEY_DATA, source);
			String byte2HexStr = byte2HexStr(encryped);
			return new PluginResult(byte2HexStr);
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}

	private PluginResult pinkeyEncrypt(JSONObject args) {
		try {
			String source = args.getString("source");
			String salt = args.getString("salt");
			String result = new PinkeyEncrypt().encrypt(source, salt);
			return new PluginResult(result);
		} catch (Exception e) {
			e.printStackTrace();
			return PluginResult.newErrorPluginResult(e);
		}
	}

	/**
	 * DES-encrypts the given string.
	 *
	 * @return byte[] encrypt
	 * @throws Exception
	 */
	public static byte[] encrypt(byte[] keyData, String data) throws Exception {

		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(keyData);
		// Each call builds a fresh key and cipher object; "DES" alone leaves the mode and padding
		// to the provider's default.
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.ENCRYPT_MODE, key, sr);
		return cipher.doFinal(data.getBytes());
	}

	/**
	 * DES-decrypts the given bytes.
	 *
	 * @return decrypted UTF-8 string
	 * @throws Exception
	 */
	public static String decrypt(byte[] keyData, byte[] encrypted)
			throws Exception {

		SecureRandom sr = new SecureRandom();
		DESKeySpec dks = new DESKeySpec(keyData);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(dks);

		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(Cipher.DECRYPT_MODE, key, sr);
		byte[] decrypted = cipher.doFinal(encrypted);

		// The plaintext is decoded as UTF-8; encrypt takes the string's bytes with the platform
		// default charset.
		return new String(decrypted, "utf-8");
	}

	/**
	 * 字节数组转16进制字符串
	 * 
	 * @param b
	 *            字节数组
	 * @return 16进制字符串
	 */
	public static String byte2HexStr(byte[] b) {
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < b.length; i++) {
			int value = b[i];
			// Masking with 0xFF turns the signed byte into 0..255, for example -1 becomes 255,
			// which is "ff".
			String stmp = Integer.toHexString(value & 0xFF);
			// Single-digit values are zero-padded, so 10 gives "a" and is written as "0a", which
			// keeps two characters per byte.
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}
		return sb.toString().trim();
	}

	/**
	 * 16进制字符串转字节数组
	 */
	public static byte[] hexStr2Byte(String hexStr) {
		// Odd lengths cannot be split into pairs, so an empty array is returned instead of
		// throwing.
		if (hexStr.length() % 2 != 0) {
			return new byte[] {};
		}

		char[] cs = hexStr.toCharArray();
		byte[] b = new byte[cs.length / 2];
		for (int i = 0; i < cs.length; i += 2) {
			String high = cs[i] + "";
			String low = cs[i + 1] + "";
			// Each pair is parsed in base 16 and narrowed, so "7f" gives 127 and "ff" gives 255,
			// which becomes -1.
			b[i / 2] = (byte) Integer.parseInt(high + low, 16);
		}
		return b;
	}
}
