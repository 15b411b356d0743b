/*
 * Runs payment, recharge and barcode-scan requests for the plugin host and turns each into a
 * blocking call that returns a PluginResult. exec picks a handler by action name. Each handler
 * starts an external step, sets payResult to an ERROR placeholder, creates a fresh one-count latch
 * and waits up to five minutes on it. onActivityResult, reached directly or through mReceiver,
 * picks a branch by request code, rewrites payResult in place and counts the latch down.
 * payResult, latch and currentOrderSeq are shared fields that every call replaces, so only one
 * request should be waiting at a time.
 */
package com.galtaria.webserver.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galtaria.app.PaymentTask;
import com.galtaria.webserver.app.AppManager;
import com.galtaria.webserver.plugin.PluginResult.Status;
import com.galtaria.webserver.style.CustomToast;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends Plugin{
	/**
	 * onActivityResult picks its branch by comparing against these codes alone, so each value must
	 * differ from the other three.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
	private static final int REQUEST_CODE_SCAN = 7;
	private static final int REQUEST_CODE_RECHARGE_CLIENT = 2013032716;
	private static final int REQUEST_SUBMIT_ORDER = 1000;
	
	/**
	 * Set only by h5Pay; the submit-order branch passes it to finishPay when that order succeeds.
	 */
	private String currentOrderSeq;
	/**
	 * Each call replaces this latch, so onActivityResult always releases the one created most
	 * recently.
	 */
	private CountDownLatch latch;
	/**
	 * Changed in place by onActivityResult and returned by whichever handler is waiting; it is not
	 * rebuilt per callback.
	 */
	private PluginResult payResult;
	
	@Override
	public PluginResult exec(String action, JSONObject args)
			throws ActionNotFoundException {
			// equals is called on the literal, so a null or unknown action throws
			// ActionNotFoundException instead of a NullPointerException.
			if("pay".equals(action)){
				return this.pay(args);
			}else if("h5Pay".equals(action)){
				return this.h5Pay(args);
			}else if("onPay".equals(action)){
				return this.onPay(args);
			}else if ("recharge".equals(action)) {
				return this.recharge(args);
			}else if("scan".equals(action)){
				return this.scan(args);
			}else{
			throw new ActionNotFoundException("Payment", action);
			}
	}

	
	private PluginResult pay(JSONObject args){
		try {
			// A missing params object throws JSONException, which returns a new failure result
			// before any activity is launched.
			JSONObject params = args.getJSONObject("params");
			Iterator<String> iterator = params.keys();
			Bundle extras = new Bundle();
			while(iterator.hasNext()){
			    String key = iterator.next();
			    String value = params.getString(key);
			    extras.putString(key, value);
			}
			System.out.println(extras.toString());
			
			Intent browserIntent = new Intent(Intent.ACTION_MAIN);
			ComponentName comp = new ComponentName("com.chinatelecom.bestpayclient","com.chinatelecom.bestpayclient.PaymentActivity");
			browserIntent.setComponent(comp);
			browserIntent.putExtras(extras);
			
			// The caller's thread blocks below until onActivityResult releases the latch for
			// REQUEST_CODE_PAYMENT, or 300 seconds pass.
			context.startActivityForResult(browserIntent, REQUEST_CODE_PAYMENT);
			
			// If the wait times out or is interrupted, this placeholder is returned unchanged.
			payResult = new PluginResult("failuer",Status.ERROR);
			latch = new CountDownLatch(1);
			try {
				latch.await(300, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure",Status.ERROR) ;
		}
		return payResult;
	}

	

	private PluginResult h5Pay(JSONObject args) {
		try {
			Hashtable<String, String> paymap = new Hashtable<String, String>();
			JSONObject params = args.getJSONObject("params");
			// optString yields an empty string when ORDERSEQ is absent, so the later finishPay
			// call never receives null from this step.
			currentOrderSeq=params.optString("ORDERSEQ");
			// Adds SUBMERCHANTID as an empty value so the map passed on always contains that key.
			if(!params.has("SUBMERCHANTID")){
				params.put("SUBMERCHANTID", "");
			}
			
			// put replaces any BACKMERCHANTURL the caller sent with the value from AppManager.
			params.put("BACKMERCHANTURL", AppManager.getBackmerchanturl());
			
			Iterator<String> iterator = params.keys();
			while(iterator.hasNext()){
			    String key = iterator.next();
			    String val = params.getString(key);
			    paymap.put(key, val);
			    System.out.println("param: key:" + key + " value:" + val);
			}
			System.out.println("length:" + paymap.size());
			// No activity is started here, so the wait ends only when some callback counts down
			// this latch, or after 300 seconds.
			PaymentTask mPayTask = new PaymentTask(context);
			mPayTask.pay(paymap);
			payResult = new PluginResult("failuer",Status.ERROR);
			latch = new CountDownLatch(1);
			try {
				latch.await(300, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure",Status.ERROR) ;
		}
		return payResult;
	}

	private PluginResult onPay(JSONObject args){
		try {
			JSONObject params = args.getJSONObject("params");
			Iterator<String> iterator = params.keys();
			Hashtable<String, String> paymap = new Hashtable<String, String>();
			while(iterator.hasNext()){
				String key = iterator.next();
				String value = params.getString(key);
				paymap.put(key, value);
			}
			// The map is stored on the context, and the mode is set to pay before checkVersion
			// runs, so the check sees both.
			context.setParamsHashtable(paymap);
			//翼支付：设置本次支付或充值
			//true：表示该次调用的是支付；false：表示该次调用的是充值
			context.onPayCheckUpdate.setPayOrRecharge(true);
			context.onPayCheckUpdate.checkVersion();
			payResult = new PluginResult("failuer",Status.ERROR);
			latch = new CountDownLatch(1);
			try {
				latch.await(300, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure",Status.ERROR) ;
		}
		return payResult;
	}
	
	private PluginResult recharge(JSONObject args) {
		try {
			// Unlike the other handlers, productNo and location are read from the top level of
			// args, not from params.
			String productNo = args.getString("productNo");
			final String location = args.getString("location");
			final Bundle bundle = new Bundle();
			Intent browserIntent = new Intent(Intent.ACTION_MAIN);
			ComponentName comp = new ComponentName("com.chinatelecom.bestpayclient",
					"com.chinatelecom.bestpayclient.PaymentActivity");
			browserIntent.setComponent(comp);

			bundle.putString("PRODUCTNO", productNo);
			bundle.putString("LOCATION", location);
			// 充值时值为2
			bundle.putInt("TYPE", 2);
			browserIntent.putExtras(bundle);
			// Its result goes to the REQUEST_CODE_RECHARGE_CLIENT branch, which reports "000000"
			// on result code 0.
			context.startActivityForResult(browserIntent, REQUEST_CODE_RECHARGE_CLIENT);
			payResult = new PluginResult("failuer",Status.ERROR);
			latch = new CountDownLatch(1);
			try {
				latch.await(300, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure",Status.ERROR) ;
		}
		return payResult;
	}

	@SuppressWarnings("unused")
	private PluginResult payV2(JSONObject args){
		System.out.println("args:"+args);
		try {
			JSONObject params = args.getJSONObject("params");
			Intent browserIntent = new Intent(Intent.ACTION_MAIN);
			ComponentName comp = new ComponentName("com.chinatelecom.bestpayclient","com.chinatelecom.bestpayclient.PaymentActivity");
			browserIntent.setComponent(comp);
			Bundle extras = new Bundle();
			
			extras.putString("PARTNERID", (String) params.get("PARTNERID"));
			extras.putString("PARTNERNAME", params.getString("PARTNERNAME"));
			extras.putString("SUPPLYORGCODE1",params.getString("PARTNERID"));
			extras.putString("SUPPLYORGCODE2", params.getString("PARTNERID"));
			extras.putString("SUPPLYORGCODE3", params.getString("PARTNERID"));
			extras.putString("PRODUCTNO", params.getString("PRODUCTNO"));
			extras.putString("PARTNERORDERID",params.getString("PARTNERORDERID"));
			extras.putString("ORDERID", params.getString("ORDERID"));
			extras.putString("TXNAMOUNT", params.getString("TXNAMOUNT"));
			extras.putString("RATING", params.getString("RATING"));
			extras.putString("GOODSNAME", params.getString("GOODSNAME"));
			extras.putString("GOODSCOUNT", params.getString("GOODSCOUNT"));
			extras.putString("SIG",params.getString("SIG"));
			browserIntent.putExtras(extras);
			context.startActivityForResult(browserIntent, REQUEST_CODE_PAYMENT);
			payResult = new PluginResult("failuer",Status.ERROR);
			latch = new CountDownLatch(1);
			try {
				// Five minutes here is the same limit as the 300 seconds used by the other
				// handlers.
				latch.await(5, TimeUnit.MINUTES);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure",Status.ERROR) ;
		}
		return payResult;
	}
	
	private PluginResult scan(JSONObject args){
		try {
			// params is read only so that its absence returns failure; the capture activity gets
			// an empty bundle.
			JSONObject params = args.getJSONObject("params");
			Iterator<String> iterator = params.keys();
			Bundle extras = new Bundle();
			System.out.println(extras.toString());
			
			Intent browserIntent = new Intent(Intent.ACTION_MAIN);
			// The capture activity sits inside this app's own package, and its result comes back
			// under REQUEST_CODE_SCAN.
			ComponentName comp = new ComponentName("com.galtaria.webserver","com.kang.zbar.CaptureActivity");
			browserIntent.setComponent(comp);
			browserIntent.putExtras(extras);
			System.out.println(1);
			context.startActivityForResult(browserIntent, REQUEST_CODE_SCAN);
			System.out.println(2);
			payResult = new PluginResult("failuer",Status.ERROR);
			System.out.println(3);
			latch = new CountDownLatch(1);
			System.out.println(4);
			try {
				latch.await(5, TimeUnit.MINUTES);
				System.out.println(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult("failure",Status.ERROR) ;
		}
		System.out.println(6);
		return payResult;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(7);
		// For payment, result code 0 counts as success. For example, 0 gives OK "charge success",
		// and 5 gives ERROR "charge fail".
		if (requestCode == REQUEST_CODE_PAYMENT) {
			if(resultCode==0){
				payResult.setMessage("charge success");
				payResult.setStatus(Status.OK);
			}else{
				payResult.setMessage("charge fail");
				payResult.setStatus(Status.ERROR);
			}
			latch.countDown();
		}else if(requestCode == REQUEST_CODE_SCAN){
			// Success here depends only on data being present, not on resultCode; the message is
			// the BarcodeResult extra.
			if(data != null){
				System.out.println(8);
				System.out.println("data.getStringExtra('BarcodeResult')"+data.getStringExtra("BarcodeResult"));
				payResult.setMessage(data.getStringExtra("BarcodeResult"));
				System.out.println(data);
				payResult.setStatus(Status.OK);
				System.out.println(9);
			}else{
				payResult.setMessage("data is null");
				payResult.setStatus(Status.ERROR);
			}
			System.out.println(10);
			latch.countDown();
			System.out.println(11);
		}else if(requestCode == REQUEST_CODE_RECHARGE_CLIENT){
			if (resultCode == 0) {
				// 充值成功

				payResult.setMessage("000000");
				payResult.setStatus(Status.OK);
			} else {
				// 充值失败
				payResult.setMessage("charge fail");
				payResult.setStatus(Status.ERROR);
			}
			latch.countDown();
		}
		else if(requestCode==REQUEST_SUBMIT_ORDER){
			// Only this branch tests Activity.RESULT_OK rather than 0. On failure payResult is
			// left as the ERROR placeholder, and the user is shown a toast instead.
			if (resultCode == Activity.RESULT_OK) {
				//成功
				context.finishPay(true,this.currentOrderSeq+"");
				payResult.setMessage("charge success");
				payResult.setStatus(Status.OK);
			} else {
				if(data!=null){
					String msg=data.getStringExtra("result");
					// An empty or missing result extra falls back to the fixed failure text.
					if(msg==null||"".equals(msg)){
						msg="支付失败";
					}
					new CustomToast(context,msg).show();
				}
			}
			// The latch is released on both paths, so the waiting h5Pay or onPay call returns at
			// once.
			latch.countDown();
		}
		System.out.println(12);
	}
	
	/**
	 * Lets a broadcast stand in for an activity result. Without a requestCode extra the default
	 * 100010 matches no branch, so nothing is released. A missing resultCode defaults to 9999,
	 * which is nonzero, so with request code 1 the result is "charge fail".
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int requestCode = intent.getIntExtra("requestCode", 100010);
			int resultCode = intent.getIntExtra("resultCode", 9999);
			onActivityResult(requestCode, resultCode, intent);
		}
	};

}
