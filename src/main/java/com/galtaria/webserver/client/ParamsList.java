package com.galtaria.webserver.client;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ParamsList {

	public List<NameValuePair> CheckUpdatePluginParams(Context context, String productNo, String channelid, String type, String currentversion){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		String sysversion = android.os.Build.VERSION.RELEASE;
		String phone = android.os.Build.MODEL;
		String imsi = tm.getSubscriberId();
		String channel = Util.getChanel(context);
		if(imsi == null || imsi.equals("") || !Util.isNumeric(imsi) || imsi.length() != 15){
			imsi = "46003";
		}
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("method", "clientupdate.v2"));
		list.add(new BasicNameValuePair("ENCRYPT", ""));
		list.add(new BasicNameValuePair("TIMESTAMP", "100039"));
		list.add(new BasicNameValuePair("SESSIONKEY", ""));
		list.add(new BasicNameValuePair("V", "000001"));
		list.add(new BasicNameValuePair("SIG", ""));
		list.add(new BasicNameValuePair("CHANNELID", channel));
		list.add(new BasicNameValuePair("TYPE", type));
		list.add(new BasicNameValuePair("IMSI", imsi));
		list.add(new BasicNameValuePair("CURRENTVERSION", currentversion));
		list.add(new BasicNameValuePair("SYSTEM", "android"));
		list.add(new BasicNameValuePair("SYSVERSION", sysversion));
		list.add(new BasicNameValuePair("PHONE", phone));
		list.add(new BasicNameValuePair("PRODUCTNO", productNo));
		list.add(new BasicNameValuePair("LOCATION", channelid));
		return list;
	}
	
}
