package com.galtaria.webserver.plugin;

import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.galtaria.webserver.R;
import com.galtaria.webserver.app.DroidHtml5;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 插件管理：从 res/xml/plugins.xml 读取服务名与插件类的对应关系，按需创建插件并分发页面的调用。
 * 最近创建的实例供本地服务（ServerService）与异步调用使用。
 */
public class PluginManager {
	static final String TAG = PluginManager.class.getSimpleName();

	private static PluginManager instance;

	private final DroidHtml5 context;
	/** 服务名 -> 插件类名 */
	private final HashMap<String, String> entries = new HashMap<String, String>();
	/** 已创建的插件 */
	private final HashMap<String, Plugin> plugins = new HashMap<String, Plugin>();

	public PluginManager(DroidHtml5 context) {
		this.context = context;
		instance = this;
	}

	public static PluginManager getInstance() {
		return instance;
	}

	/**
	 * 读取 plugins.xml：&lt;plugin name="服务名" value="插件类"/&gt;
	 */
	public void loadPlugin() {
		XmlResourceParser xml = context.getResources().getXml(R.xml.plugins);
		try {
			int eventType = xml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					String name = xml.getAttributeValue(null, "name");
					String value = xml.getAttributeValue(null, "value");
					if (name != null && value != null) {
						entries.put(name, value);
					}
				}
				eventType = xml.next();
			}
		} catch (Exception e) {
			Log.e(TAG, "plugins.xml 读取失败", e);
		} finally {
			xml.close();
		}
	}

	/**
	 * 执行页面调用，返回插件结果的JSON串
	 */
	public String exec(String service, String action, JSONObject args) throws PluginNotFoundException {
		Plugin plugin = getPlugin(service);
		PluginResult result;
		try {
			result = plugin.exec(action, args != null ? args : new JSONObject());
		} catch (ActionNotFoundException e) {
			result = PluginResult.newErrorPluginResult(e);
		} catch (RuntimeException e) {
			Log.e(TAG, service + "." + action + " 执行失败", e);
			result = PluginResult.newErrorPluginResult(e);
		}
		if (result == null) {
			result = PluginResult.newEmptyPluginResult();
		}
		return result.toJSONString();
	}

	private synchronized Plugin getPlugin(String service) throws PluginNotFoundException {
		Plugin plugin = plugins.get(service);
		if (plugin == null) {
			String className = entries.get(service);
			if (className == null) {
				throw new PluginNotFoundException(service);
			}
			try {
				plugin = (Plugin) Class.forName(className).newInstance();
			} catch (Exception e) {
				Log.e(TAG, "插件创建失败:" + className, e);
				throw new PluginNotFoundException(service);
			}
			plugin.context = context;
			plugins.put(service, plugin);
		}
		return plugin;
	}

	private synchronized List<Plugin> createdPlugins() {
		return new ArrayList<Plugin>(plugins.values());
	}

	// 插件不关心以下生命周期，页面照常通知
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (Plugin plugin : createdPlugins()) {
			try {
				plugin.onActivityResult(requestCode, resultCode, data);
			} catch (RuntimeException e) {
				// 请求码不是该插件发起的
				Log.w(TAG, plugin.getClass().getSimpleName() + " 未处理请求码 " + requestCode, e);
			}
		}
	}

	public void onDestroy() {
		for (Plugin plugin : createdPlugins()) {
			plugin.onDestroy();
		}
		synchronized (this) {
			plugins.clear();
		}
		if (instance == this) {
			instance = null;
		}
	}
}
