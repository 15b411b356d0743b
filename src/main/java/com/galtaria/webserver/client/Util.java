package com.galtaria.webserver.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.galtaria.webserver.app.ApplicationVar;
import com.galtaria.webserver.loginrelated.HttpRequest;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class Util {
	private static String VERSION = "000001";
	private static long KEEP = 0;

	public static String getChanel(Context context) {
		String channel = "000000";

		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Object value = appInfo.metaData.get("CHANNEL");
			Log.i("life", "value:" + value);
			if (value != null) {
				channel = value.toString();

				if (channel.length() == 1) {
					channel = "00000" + channel;
				} else if (channel.length() == 2) {
					channel = "0000" + channel;
				} else if (channel.length() == 3) {
					channel = "000" + channel;
				} else if (channel.length() == 4) {
					channel = "00" + channel;
				} else if (channel.length() == 5) {
					channel = "0" + channel;
				} else if (channel.length() == 6) {

				} else {
					channel = "000000";
				}

			}
		} catch (Exception e) {
		}

		return channel;
	}

	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile("\\s*|\t|\r");

			Matcher m = p.matcher(str);

			dest = m.replaceAll("");
		}
		return dest;
	}

	public static boolean comparePuginVersion(Context context,
			String checkVersion, String correctVersion) {
		if (checkVersion != null && !"".equals(checkVersion)) {
			String[] correctVersions = splitVersion(correctVersion);
			String[] checkVersions = splitVersion(checkVersion);
			if (Integer.parseInt(correctVersions[0]) < Integer
					.parseInt(checkVersions[0])) {
				Log.d("", "version_1:" + checkVersions[0] + "|"
						+ correctVersions[0]);
				return true;
			} else if (Integer.parseInt(correctVersions[0]) > Integer
					.parseInt(checkVersions[0])) {
				return false;
			}
			if (Integer.parseInt(correctVersions[1]) < Integer
					.parseInt(checkVersions[1])) {
				Log.d("", "version_2:" + checkVersions[1] + "|"
						+ correctVersions[1]);
				return true;
			} else if (Integer.parseInt(correctVersions[1]) > Integer
					.parseInt(checkVersions[1])) {
				return false;
			}
			if (Integer.parseInt(correctVersions[2]) < Integer
					.parseInt(checkVersions[2])) {
				Log.d("", "version_3:" + checkVersions[2] + "|"
						+ correctVersions[2]);
				return true;
			}
		}
		return false;
	}

	public static String[] splitVersion(String checkVersion) {
		return checkVersion.split("\\.");
	}

	public static List<NameValuePair> getJsonHttpParams(Context context,
			String method, String encrypt, String sessionKey) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("method", method));
		list.add(new BasicNameValuePair("ENCRYPT", encrypt));
		list.add(new BasicNameValuePair("TIMESTAMP", getTimeStamp(context)));
		list.add(new BasicNameValuePair("SESSIONKEY", sessionKey));
		list.add(new BasicNameValuePair("V", VERSION));
		list.add(new BasicNameValuePair("SIG", ""));
		return list;
	}

	public static String getTimeStamp(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

		KEEP = prefs.getLong("SEQUENCEID", 0) + 1;
		Editor editor = prefs.edit();
		editor.putLong("SEQUENCEID", KEEP);
		editor.commit();
		return String.format("%06d", KEEP);
	}

	public static String getVersionName(Context context) {
		String currentVersionName = "1.0.0";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			currentVersionName = pinfo.versionName.toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return currentVersionName;
	}

	public static void collectGatewayPayPluginDatas(final Context ctx,
			final String flag, final String gatewayPlugType,
			final String productNo, final String sessionKey) {
		new Thread() {
			public void run() {
				super.run();
				List<NameValuePair> list = Util.getJsonHttpParams(ctx,
						"collectGatewayPlugIn", "", sessionKey);
				list.add(new BasicNameValuePair("PRODUCTNO", productNo));
				list.add(new BasicNameValuePair("GATEWAYPLUGIN_TYPE",
						gatewayPlugType));
				list.add(new BasicNameValuePair("FLAG", flag));

				try {
					HttpRequest.httpRequest(
							"https://client.payservice.example/MEPF_INF2/httppost",
							list, ctx);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String getPhoneName() {
		return android.os.Build.MODEL;
	}

	public static String getClientVersionName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		String versionName = "";
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionName = packInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getIMEI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getWifiMac(Context context) {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
				.getConnectionInfo().getMacAddress();
	}

	public static String getBTMac() {
		return "";
	}

	public static String getBaseVersion() {
		try {
			Class<?> cl = Class.forName("android.os.SystemProperties");
			Object invoker = cl.newInstance();
			Method m = cl.getMethod("get", new Class[] { String.class,
					String.class });
			Object result = m.invoke(invoker, new Object[] {
					"gsm.version.baseband", "no message" });
			return result.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getKernelVersion() {
		String kernelVersion = "";
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream("/proc/version");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream), 8 * 1024);
		String info = "";
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				info += line;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (info != "") {
			try {
				final String keyword = "version ";
				int index = info.indexOf(keyword);
				line = info.substring(index + keyword.length());
				index = line.indexOf(" ");
				kernelVersion = line.substring(0, index);
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		return kernelVersion;
	}	
	public static List<NameValuePair> getCommonJsonHttpParams(Context context,
			String sessionKey) {
		
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("TIMESTAMP", getTimeStamp(context)));
		list.add(new BasicNameValuePair("V", VERSION));
		list.add(new BasicNameValuePair("SIG", ""));
		list.add(new BasicNameValuePair("CURRENTVERSION", Util.getVersionName(context)));
		list.add(new BasicNameValuePair("SYSTEM", "android"));
		list.add(new BasicNameValuePair("SYSVERSION", Util.getSystemVersion()));
		list.add(new BasicNameValuePair("PHONE", Util.getPhoneName())); 
		list.add(new BasicNameValuePair("SESSIONKEY", sessionKey));
		list.add(new BasicNameValuePair("BASEVERSION", Util.getBaseVersion()));
		list.add(new BasicNameValuePair("KERNELVERSION", Util.getKernelVersion()));
		list.add(new BasicNameValuePair("IMEI", Util.getIMEI(context)));
		list.add(new BasicNameValuePair("IMSI", Util.getIMSI(context)));
		list.add(new BasicNameValuePair("WIFIMAC", Util.getWifiMac(context)));
		list.add(new BasicNameValuePair("BTMAC", Util.getBTMac()));
		ApplicationVar applicationVar = ApplicationVar.getInstance(context);
		list.add(new BasicNameValuePair("LOCALINFO", applicationVar.getLocationinfo()));
		Log.d("Util", "baidu:"+applicationVar.getLocationinfo());
		return list;
	}

}
