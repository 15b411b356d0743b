/*
 * Base64-encodes or base64-decodes every value of the request object, keeping the keys, and
 * returns the new object as JSON text. Text is converted with the GBK charset on both paths, so
 * decode reverses encode. For example {"a":"hi"} encodes to {"a":<base64 of the GBK bytes of
 * "hi">}, and decoding that restores "hi".
 */
package com.galtaria.webserver.plugin;

import android.util.Log;

import com.galtaria.webserver.utils.Base64;

import java.util.Iterator;

import org.json.JSONObject;

public class UtilPlugin extends Plugin {
	static final String TAG = "DroidHtml5-plugin-utilplugin";
	
	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
		if("base64Encode".equals(action)){
			return base64Encode(args);
		}else if("base64Decode".equals(action)) {
			return this.base64Decode(args);
		}
		else{
			throw new ActionNotFoundException("Util", action);
		}
	}
	//base64编码
	private PluginResult base64Encode(JSONObject args){
		
		JSONObject result = new JSONObject();
		String result_str = "";
		try {
			if (args!=null) {
				Iterator<?> ite = args.keys();
				while (ite.hasNext()) {
					String key = ite.next().toString();
					// Each value is read with getString, so numbers and booleans are encoded as
					// their text form.
					String encoded = Base64.encodeToString(args.getString(key).getBytes("GBK"), 0);
					result.put(key, encoded);
				}
			}
			// Set only after every key succeeds, so any failure returns an empty string rather
			// than a partial object.
			result_str = result.toString();
		} catch (Exception e) {
			Log.e(TAG, "编码出错了"+e.getMessage());
		}
		return new PluginResult(result_str);
	}
	
	//base64解码
	private PluginResult base64Decode(JSONObject args) {
		JSONObject result = new JSONObject();
		String result_str = "";
		
		try {
			if (args!=null) {
				Iterator<?> ite = args.keys();
				while (ite.hasNext()) {
					String key = ite.next().toString();
					String value = args.getString(key);
					// Input that the Base64 utility rejects throws, is logged, and leaves the
					// empty result.
					String decoded = new String(Base64.decode(value, 0),"GBK");
					result.put(key, decoded);
				}
			}
			result_str = result.toString();
		} catch (Exception e) {
			Log.e(TAG, "编码出错了"+e.getMessage());
		}
		return new PluginResult(result_str);
	}
}
