/*
 * Plugin that reads and writes string values in Android SharedPreferences for the "get" and "put"
 * actions, and throws for any other action. Both paths derive the preferences file name the same
 * way: the app id from the context's app manager, with "_" and prefname appended when prefname is
 * present and not empty. A value written by put is therefore visible to get only when both calls
 * pass the same prefname.
 */
package com.galtaria.webserver.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class Preference extends Plugin {

	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if("get".equals(action)){
			return get(args);
		}else if("put".equals(action)){
			return put(args);
		}
		else{
			throw new ActionNotFoundException("Preference", action);
		}
	}
	/**
	 * Returns the stored string, or defValue if the key is absent; a missing key or defValue field
	 * becomes an ERROR result.
	 */
	private PluginResult get(JSONObject args) {
		try {
			String key = args.getString("key");
			String defValue = args.getString("defValue");
			String prefname = null;
			if(args.has("prefname"))
				prefname = args.getString("prefname");
			String pkgname = context.getAppManager().getAppId();
			// For example, app id "demo" with prefname "cfg" gives the file "demo_cfg", while an
			// empty or absent prefname gives plain "demo".
			if(prefname!=null&&!prefname.equals(""))
				pkgname = pkgname+"_"+prefname;
			SharedPreferences settings = context.getSharedPreferences(pkgname, Context.MODE_PRIVATE);
			String result = settings.getString(key, defValue);
			return new PluginResult(result);
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
	}
	/**
	 * Both key and value are required; a missing field is reported as an ERROR result carrying the
	 * JSON exception's message.
	 */
	private PluginResult put(JSONObject args) {
		try {
			String key = args.getString("key");
			String value = args.getString("value");
			String prefname = null;
			if(args.has("prefname"))
				prefname = args.getString("prefname");
			String pkgname = context.getAppManager().getAppId();
			if(prefname!=null&&!prefname.equals(""))
				pkgname = pkgname+"_"+prefname;			
			SharedPreferences.Editor edit = context.getSharedPreferences(pkgname, Context.MODE_PRIVATE).edit();
			edit.putString(key, value);
			// commit writes synchronously, so the value is already stored when "ok" is returned.
			edit.commit();
			return new PluginResult("ok");
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(e.getMessage(),PluginResult.Status.ERROR);
		}
	}	
}
