/*
 * Caches one manager per application ID and runs the lifecycle of an HTML5 app on the device. The
 * app lives in a folder named by its ID under an html5 directory in internal files storage;
 * loadApp reads that folder's MANIFEST.properties, and the getters then read the main page,
 * version and key from it. unzip extracts a package into the folder, and startApp or startPayApp
 * launch the DroidHtml5 activity with string extras. appHome is assigned only in loadApp, so
 * loadApp must run before available, isAppExists, verifyMd5 or unzip use it.
 */
package com.galtaria.webserver.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.galtaria.webserver.utils.MD5Utils;
import com.galtaria.webserver.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * <p>
 * app管理类，按应用ID缓存实例，负责加载应用清单、解压及启动应用
 * </p>
 */
public final class AppManager {

	static final String TAG = AppManager.class.getSimpleName();
	
	/** app文件安装目录 */
	private File appHome;
	private File html5Home;

	/** 配置文件 */
	private Properties manifest;
	/** 应用ID */
	private String appId;

	private Context context;

	/** MANIFEST文件名 */
	public static final String PROPERTIES_FILE_NAME = "MANIFEST.properties";
	/** MANIFEST文件 - 应用版本属性KEY */
	public static final String PROPERTIES_KEY_VERSION = "VERSION";
	/** MANIFEST文件 - 应用主页属性KEY */
	public static final String PROPERTIES_KEY_MAIN = "MAIN";
	/** MANIFEST文件 - 应用密钥属性KEY */
	public static final String PROPERTIES_KEY_KEY = "KEY";

	/**
	 * Instances are keyed by application ID. Because the map holds its keys weakly, an entry can
	 * vanish once no other reference to its ID string remains, and getAppManager then builds a new
	 * instance.
	 */
	private static WeakHashMap<String, AppManager> html5Managers = new WeakHashMap<String, AppManager>();

	/**
	 * Returns the cached manager for appId, or creates and caches a new one that has not yet read
	 * its manifest.
	 */
	public static AppManager getAppManager(Context context, String appId) {
		if (html5Managers.containsKey(appId)) {
			return html5Managers.get(appId);
		} else {
			AppManager html5Manger = new AppManager(context, appId);
			html5Managers.put(appId, html5Manger);
			return html5Manger;
		}
	}

	/**
	 * Always replaces any cached manager for appId with a fresh instance, which drops the old
	 * instance's loaded manifest.
	 */
	public static AppManager newAppManager(Context context, String appId) {
		if (html5Managers.containsKey(appId)) {
			html5Managers.remove(appId);
		}
			AppManager html5Manger = new AppManager(context, appId);
			html5Managers.put(appId, html5Manger);
			return html5Manger;
	
	}

	/**
	 * One value is shared by every instance: startPayApp writes its uri here, and
	 * getBackmerchanturl reads it back.
	 */
	private static String backmerchanturl = "";

	/**
	 * 私有构造，通过getAppManager或newAppManager获取实例
	 */
	private AppManager(Context context, String appId) {
		this.context = context;
		this.appId = appId;
		// Building a manager creates the html5 directory on disk if it is missing.
		html5Home = getHtml5Home();
	}

	/**
	 * 加载应用，应用目录存在时读取清单文件
	 */
	public boolean loadApp() {
		// appHome is recomputed on every call, so a manager can load later, after its folder
		// appears.
		appHome = getAppHome();
		if (appHome.exists()) {
			return loadManifest();
		}
		return false;
	}

	/**
	 * Any exception is swallowed, and success means only that a Properties object came back.
	 * getManifest returns null when the file cannot be opened.
	 */
	private boolean loadManifest() {
		try {
			manifest = getManifest();
		} catch (Exception e) {
		}
		if (manifest != null) {
			return true;
		} else {
			return false;
		}

	}

	/**判断app版本是否存在
	 * @return
	 */
	public boolean available() {
		if (appHome.exists() && manifest != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 返回应用存储包下的html5目录，不存在时创建
	 */
	private File getHtml5Home() {

		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File filesDir = context.getExternalCacheDir();
			System.out.println("filesDir:" + filesDir);
		} else {
			File filesDir = context.getFilesDir();
		}

		// Whatever the external storage state, the directory is placed under internal files
		// storage.
		File filesDir = context.getFilesDir();
		File html5Home = new File(filesDir, "html5");

		if (!html5Home.exists()) {
			html5Home.mkdirs();
		}
		return html5Home;
	}

	/** 获取应用ID */
	public String getAppId() {
		return appId;
	}

	/** 检测APP是否存在 */
	public boolean isAppExists() {
		if (appHome.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获取应用主页路径
	 */
	public String getMainPage() throws IOException {
		System.out.println("manifest=" + manifest);
		System.out.println("appHome=" + appHome);
		// If loadApp never ran or found no manifest, one reload is tried. A missing folder or
		// manifest ends in FileNotFoundException.
		if (appHome == null || manifest == null) {
			System.out.println("appId=" + appId);
			// 尝试重新加载
			if (!loadApp()) {
				throw new FileNotFoundException("appId=" + appId);
			}
		}

		return "file:///" + new File(appHome, manifest.getProperty(PROPERTIES_KEY_MAIN)).getAbsolutePath();

	}

	/**
	 * @return 返回应用所在目录
	 */
	public File getAppHome() {
		// html5Home is rebuilt if it is unset. The returned folder is not stored here; loadApp
		// stores it.
		if (html5Home == null){
			html5Home = getHtml5Home();
		}
		return new File(html5Home, appId);
	}

	/**
	 * @return 返回应用清单对象
	 */
	public Properties getManifest() {

		// The manifest is read straight from disk on each call, independent of appHome. A file
		// that cannot be opened gives null, while a read error after opening gives a Properties
		// that may be only partly filled.
		File file = new File(html5Home, appId + "/" + PROPERTIES_FILE_NAME);
		FileInputStream inputStream;
		Properties prop = null;
		try {
			inputStream = new FileInputStream(file);
			prop = new Properties();
			prop.load(inputStream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 返回应用版本号
	 */
	public String getAppVersion() {
		// Both this getter and getAppKey read the loaded manifest, which stays null until loadApp
		// succeeds.
		return manifest.getProperty(PROPERTIES_KEY_VERSION);
	}

	/**
	 * 返回应用对应秘钥
	 */
	public String getAppKey() {
		return manifest.getProperty(PROPERTIES_KEY_KEY);
	}

	/**
	 * 检查文件一致性
	 */
	public boolean verifyMd5(String md5) {
		// Compares the string MD5Utils computes from the app folder path with the expected value,
		// using String.equals, so case and format must match exactly.
		return MD5Utils.calcMD5Str(appHome.getAbsolutePath()).equals(md5);
	}

	/**
	 * 启动App
	 */
	public void startApp(String productNo, String location) {

		System.out.println("----startApp-----p:" + productNo + "location:" + location);
		// Launches DroidHtml5 with the product number, app ID and location as extras.
		Intent intent = new Intent(context, DroidHtml5.class);
		intent.putExtra("PRODUCTNO", productNo);
		intent.putExtra("APP_ID", appId);
		intent.putExtra("LOCATION", location);
		context.startActivity(intent);
	}

	/**
	 * 启动App
	 */
	public void startPayApp(String productNo, String location, String orderJsonStr, String hessianObjName,
			String uri, int requestCode) {
		// hessianObjName is not used; the call forwards to the five-argument overload.
		startPayApp(productNo, location, orderJsonStr, uri, requestCode);
	}

	public void startPayApp(String productNo, String location, String orderJsonStr, String uri, int requestCode) {

		// The order JSON becomes a single-quoted argument to the page's mynjFunction: {"a":1}
		// gives javascript:mynjFunction('{"a":1}'), which the activity receives as JSPARAMS.
		String jsParam = "javascript:mynjFunction('" + orderJsonStr + "')";

		Intent intent = new Intent(context, DroidHtml5.class);
		intent.putExtra("PRODUCTNO", productNo);
		intent.putExtra("APP_ID", appId);
		intent.putExtra("LOCATION", location);
		intent.putExtra("JSPARAMS", jsParam);
		// The return URL is stored statically before launch, so it can be read while the activity
		// runs.
		AppManager.setBackmerchanturl(uri);
		// Only an Activity can receive a result for requestCode; any other context starts the
		// activity without one.
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}

	/**
	 * 解压应用包到应用目录，失败时删除应用目录
	 */
	public boolean unzip(String zipPath) {
		// The folder is created first because extraction writes into it.
		if (!appHome.exists()) {
			appHome.mkdirs();
		}
		boolean unzipArchive = ZipUtils.unzipArchive(new File(zipPath), appHome);
		System.out.println("zipPath:" + zipPath);
		System.out.println("appHome:" + appHome.getAbsolutePath());
		System.out.println(appHome.exists());
		System.out.println(Arrays.toString(appHome.list()));
		// On failure the folder is removed, but File.delete removes only an empty directory, so
		// partly extracted files leave the folder in place.
		if (!unzipArchive) {
			appHome.delete();
		}
		return unzipArchive;
	}
	/**
	 * @return the backmerchanturl
	 */
	public static String getBackmerchanturl() {
		return backmerchanturl;
	}
	/**
	 * @param backmerchanturl the backmerchanturl to set
	 */
	public static void setBackmerchanturl(String backmerchanturl) {
		AppManager.backmerchanturl = backmerchanturl;
	}

}
