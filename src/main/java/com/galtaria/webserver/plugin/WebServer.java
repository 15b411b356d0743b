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
		String token = context.getToken();
		PluginResult result = new PluginResult(token);
		return result;
	}

	private PluginResult getPort(JSONObject args) {
		int port = context.getServerPort();
		PluginResult result = new PluginResult(Integer.toString(port));
		return result;
	}
}
