/*
 * Reports the embedded server's port and token from the plugin context. getPort turns the int into
 * decimal text, for example 8080 becomes "8080"; unknown actions throw ActionNotFoundException.
 */
package com.galtaria.webserver.plugin;

import org.json.JSONObject;

public class WebServer extends Plugin {

	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if("getPort".equals(action)){
			return getPort(args);
		}else if("getToken".equals(action)){
			return getToken(args);
		}
		else{
			throw new ActionNotFoundException("WebServer", action);
		}
	}

	private PluginResult getToken(JSONObject args) {
		return new PluginResult(context.getToken());
	}

	private PluginResult getPort(JSONObject args) {
		return new PluginResult(Integer.toString(context.getServerPort()));
	}
}
