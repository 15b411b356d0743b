/*
 * Plugin whose exec ignores its inputs and always returns null.
 */
package com.galtaria.webserver.plugin;

import org.json.JSONObject;

public class Signature extends Plugin {

	@Override
	public PluginResult exec(String action, JSONObject args){
		return null;
	}
}
