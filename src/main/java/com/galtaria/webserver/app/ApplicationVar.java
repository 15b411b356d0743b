/*
 * Holds the session key, product number and location as process-wide strings. Each is loaded from
 * the default shared preferences the first time it is read while empty, and the class also records
 * the latest latitude and longitude from a location listener. The three values live in static
 * fields, so a setter called on any instance changes what every instance returns. These setters
 * update memory only and never write preferences. The inner listener formats each location fix and
 * stores it through setLocationinfo.
 */
package com.galtaria.webserver.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class ApplicationVar {

	/**
	 * Created on the first getInstance call; later calls return it and ignore their context
	 * argument.
	 */
	private static ApplicationVar sApplicationVar;

	private Context appContext;

	/**
	 * These preference keys are read by the getters; nothing in this class writes them.
	 */
	private static final String SESSIONKEY = "bestpay_sessionkey";
	private static final String PRODUCTNO = "bestpay_productno";
	private static final String LOCATION = "bestpay_location";

	/**
	 * An empty string means "not yet loaded", so the getters re-read preferences whenever the
	 * value is empty.
	 */
	private static String sessionKey = "";
	private static String productNo = "";
	private static String location = "";
	
	private SharedPreferences pref;
	
	private String locationinfo = "";
	public MyLocationListener mMyLocationListener;
	

	public ApplicationVar(Context context) {
		// The application context is kept so that the long-lived instance is tied to the
		// application rather than to a caller's activity.
		appContext = context.getApplicationContext();
		onCreate();
	}

	/**
	 * 获取 sApplicationVar
	 * 
	 * @return sApplicationVar
	 */
	public static ApplicationVar getInstance(Context context) {
		if (sApplicationVar == null) {
			sApplicationVar = new ApplicationVar(context);
		}
		return sApplicationVar;
	}

	public void onCreate() {
		pref = PreferenceManager.getDefaultSharedPreferences(appContext);
		mMyLocationListener = new MyLocationListener();
		
	}

	// 获取全局变量的方法
	public String getSessionkey() {
		// After setSessionKey(""), for example, the next call reloads the stored value, so an
		// empty value cannot be held in memory.
		if ("".equals(sessionKey)) {
			sessionKey = pref.getString(SESSIONKEY, "");
		}
		return sessionKey;
	}

	/**
	 * The context parameter is not used; this reads the preferences object cached by onCreate.
	 */
	public String getProductno(Context context) {
		if ("".equals(productNo)) {
			productNo = pref.getString(PRODUCTNO, "");
		}
		return productNo;
	}

	public String getLocation(Context context) {
		if ("".equals(location)) {
			location = pref.getString(LOCATION, "");
		}
		return location;
	}

	public String getLocationinfo() {
		return locationinfo;
	}

	public void setLocationinfo(String locationinfo) {
		this.locationinfo = locationinfo;
		 // Stores the fix under latitudeAndlontitude in the default preferences; commit writes
		 // synchronously.
		 SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(appContext);
		 
		    SharedPreferences.Editor editor = pref.edit();
		    editor.putString("latitudeAndlontitude", locationinfo);
		    editor.commit();

	}
	// 设置全局变量的方法
	public void setLocation(String loc) {
		location = loc;
	}

	public void setProductNo(String pro) {
		productNo = pro;
	}

	public void setSessionKey(String ses) {
		sessionKey = ses;
	}


	public class MyLocationListener implements BDLocationListener {
		
	    @Override
	    public void onReceiveLocation(BDLocation location) {
	       //Receive Location
	       
	        locationinfo = location.getLatitude()+","+location.getLongitude();
	        
	        setLocationinfo(location.getLatitude()+","+location.getLongitude());
	        
	        StringBuffer sb = new StringBuffer(256);
	        sb.append("time : ");
	        sb.append(location.getTime());
	        sb.append("\nerror code : ");
	        sb.append(location.getLocType());
	        sb.append("\nlatitude : ");
	        sb.append(location.getLatitude());
	        sb.append("\nlontitude : ");
	        sb.append(location.getLongitude());
	        sb.append("\nradius : ");
	        sb.append(location.getRadius());
	        if (location.getLocType() == BDLocation.TypeGpsLocation){
	            sb.append("\nspeed : ");
	            sb.append(location.getSpeed());
	            sb.append("\nsatellite : ");
	            sb.append(location.getSatelliteNumber());
	            sb.append("\ndirection : ");
	            sb.append("\naddr : ");
	            sb.append(location.getAddrStr());
	            sb.append(location.getDirection());
	        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
	            sb.append("\naddr : ");
	            sb.append(location.getAddrStr());
	            //运营商信息
	            sb.append("\noperationers : ");
	            sb.append(location.getOperators());
	        }
	    }
	}
}
