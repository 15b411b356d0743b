package com.galtaria.webserver.plugin;

/**
 * 插件不支持页面调用的动作
 */
public class ActionNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActionNotFoundException(String pluginName, String action) {
		super("Plugin " + pluginName + "不支持 action " + action);
	}
}
