package com.galtaria.webserver.plugin;

import android.content.Intent;

import com.galtaria.webserver.app.DroidHtml5;

import org.json.JSONObject;

/**
 * JS插件基类：页面按服务名调用插件，PluginManager 创建插件后设置 context 并分发动作
 */
public abstract class Plugin {

	/** 所在的H5页面 */
	protected DroidHtml5 context;

	/**
	 * 执行页面调用的动作
	 */
	public abstract PluginResult exec(String action, JSONObject args) throws ActionNotFoundException;

	/**
	 * 页面收到的 Activity 结果，插件按自己的请求码处理
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 页面销毁时释放插件持有的资源
	 */
	public void onDestroy() {
	}
}
