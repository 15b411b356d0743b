/*
 * Answers getProduct and getLocation with values read from the plugin context, wrapped in a
 * successful PluginResult. Any other action throws ActionNotFoundException; neither handler reads
 * its args.
 */
package com.galtaria.webserver.plugin;

import org.json.JSONObject;

public class User extends Plugin {

	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if("getProduct".equals(action)){
			return getProduct(args);
		}else if ("getLocation".equals(action)) {
			return getLocation(args);
		}
		else{
			throw new ActionNotFoundException("User", action);
		}
	}

	private PluginResult getLocation(JSONObject args) {
		return new PluginResult(context.getLocation());
	}

	private PluginResult getProduct(JSONObject args) {
		return new PluginResult(context.getProductNo());
	}
}
