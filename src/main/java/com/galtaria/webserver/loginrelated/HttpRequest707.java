/*
 * Posts form parameters over HTTPS and returns the server's reply text. When the device is not in
 * network state 1 or 2, or the reply status is not 200, it returns a small JSON error string built
 * locally instead. httpRequest always targets URL. httpRequestTwoCode targets the address passed
 * as its first argument and names its keys RESPONSECODE and RESPONSECONTENT instead of ERRORCODE
 * and ERRORMSG. Each call builds its own MyHttpClient_New and shuts its connection manager down in
 * a finally block.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.net.Proxy;

import com.galtaria.webserver.client.NetworkState;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * https 表单请求类，返回服务端的 JSON 字符串。
 */
public class HttpRequest707 {
	public static final String BASEURL = "https://client.payment.example";
	/**
	 * Fixed target of httpRequest, made of BASEURL plus the post path.
	 */
	public static final String URL = BASEURL + "/MEPF_INF2/httppost";
	
	/**
	 * These codes are public non-final statics, so any code can reassign them; the error strings
	 * read them when they are built.
	 */
	public static String ERRORCODE_707 = "707";
	public static String ERRORCODE_CTNET = "990001";
	public static String ERRORCODE_NOMATCH = "990002";
	public static String ERRORCODE_NULL = "990003";
	public static final String SUCCESS = "000000";
	public static final String TIME_OUT = "-111111";// 超时错误
	
	public static final String SESSIONKEY_FAIL = "010040";
	public static boolean sessionkey_fail = false;
	
	public static List<NameValuePair> oldParams;
	
	/**
	 * keyStoreString is not read, since the post always goes to URL. An IOException from execute
	 * or from reading the body reaches the caller, and the finally block still shuts the client
	 * down.
	 */
	public static String httpRequest(String keyStoreString, List<NameValuePair> nameValuePair, Context mContext) throws IOException{
		// 网络状态为 1 或 2 时才发起请求
		if(NetworkState.getState_Bestpay(mContext) == 2
		|| NetworkState.getState_Bestpay(mContext) == 1){
	
			Log.d("paysdk", "paysdk_request_params:"+nameValuePair.size());
			Log.d("paysdk", "paysdk_url:"+URL);
			HttpPost httpPost = new HttpPost(URL);
			MyHttpClient_New httpClient = new MyHttpClient_New(mContext);
			try {
			//设置请求超时
			HttpParams httpParams = httpClient.getParams();  
			// Connect timeout is 60*1000 = 60000 ms and the read timeout below is 40*1000 = 40000
			// ms.
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60*1000));  
			// 设置读数据超时  
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(40*1000));
			// 服务器压缩功能设置为不可用
			httpPost.setHeader("Accept-Encoding","identity");
			// Each pair becomes name=value, percent-encoded as UTF-8 and joined with &.
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
			httpPost.setEntity(urlEntity);
	
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity responseEntity = response.getEntity();
			
			// Only a 200 reply's entity is read; any other code is replaced by a locally built
			// JSON string.
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				String responseString = EntityUtils.toString(responseEntity);
				Log.d("paysdk", "paysdk_response_length:"+responseString.length());
				// Shutdown runs here and again in finally, so on success it happens twice.
				httpClient.getConnectionManager().shutdown();
				return responseString;
			} else { 
				 // Example: a 502 in state 1 with a default proxy host gives
				 // {"ERRORCODE":"707","ERRORMSG":"(502)"}. Without a proxy host, or in state 2,
				 // the same reply gives ERRORCODE "502" with the retry message.
				 if(NetworkState.getState_Bestpay(mContext) == 1){
					 if(getProxy(mContext) != null){
						 return "{\"ERRORCODE\":\""+ERRORCODE_707+"\",\"ERRORMSG\":"+"\"("+response.getStatusLine().getStatusCode()+")\"}";
					 }else{
						 return "{\"ERRORCODE\":\""+response.getStatusLine().getStatusCode()+"\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}";
					 }
				 }else{
					 return "{\"ERRORCODE\":\""+response.getStatusLine().getStatusCode()+"\",\"ERRORMSG\":\"返回的数据位空，请重试。\"}";
				 }
			}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}else{
			// Any state other than 1 or 2 ends here without opening a connection.
			return "{\"ERRORCODE\":\""+ERRORCODE_NOMATCH+"\",\"ERRORMSG\":\"无网络连接，请设置网络。\"}";
		}
	}
	
	/**
	 * Follows the same flow as httpRequest, but keyStoreString is the target URL and callers must
	 * read RESPONSECODE and RESPONSECONTENT.
	 */
	public static String httpRequestTwoCode(String keyStoreString, List<NameValuePair> nameValuePair, Context mContext) throws IOException{
		// 网络状态为 1 或 2 时才发起请求
		if(NetworkState.getState_Bestpay(mContext) == 2
		|| NetworkState.getState_Bestpay(mContext) == 1){
	
			Log.d("paysdk", "paysdk_request_params:"+nameValuePair.size());
			Log.d("paysdk", "paysdk_url:"+keyStoreString);
			HttpPost httpPost = new HttpPost(keyStoreString);
			MyHttpClient_New httpClient = new MyHttpClient_New(mContext);
			try {
			//设置请求超时
			HttpParams httpParams = httpClient.getParams();  
			httpParams.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(60*1000));  
			// 设置读数据超时  
			httpParams.setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(40*1000));
			// 服务器压缩功能设置为不可用
			httpPost.setHeader("Accept-Encoding","identity");
			UrlEncodedFormEntity urlEntity = new UrlEncodedFormEntity(nameValuePair, "UTF-8");
			httpPost.setEntity(urlEntity);
	
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity responseEntity = response.getEntity();
			
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				String responseString = EntityUtils.toString(responseEntity);
				Log.d("paysdk", "paysdk_response_length:"+responseString.length());
				httpClient.getConnectionManager().shutdown();
				return responseString;
			} else { 
				 if(NetworkState.getState_Bestpay(mContext) == 1){
					 if(getProxy(mContext) != null){
						 return "{\"RESPONSECODE\":\""+ERRORCODE_707+"\",\"RESPONSECONTENT\":"+"\"("+response.getStatusLine().getStatusCode()+")\"}";
					 }else{
						 return "{\"RESPONSECODE\":\""+response.getStatusLine().getStatusCode()+"\",\"RESPONSECONTENT\":\"返回的数据位空，请重试。\"}";
					 }
				 }else{
					 return "{\"RESPONSECODE\":\""+response.getStatusLine().getStatusCode()+"\",\"RESPONSECONTENT\":\"返回的数据位空，请重试。\"}";
				 }
			}
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		}else{
			return "{\"RESPONSECODE\":\""+ERRORCODE_NOMATCH+"\",\"RESPONSECONTENT\":\"无网络连接，请设置网络。\"}";
		}
	}
	
	/**
	 * Returns the system default proxy only in state 1 and only when its host is non-null;
	 * otherwise it returns null. Both request methods use it only as a null test.
	 */
	public static HttpHost getProxy(Context mContext){
		if(NetworkState.getState_Bestpay(mContext) == 1){
			String host = Proxy.getDefaultHost();
			int port =  Proxy.getDefaultPort();
			if(host != null){
				Log.d("lmn_proxy","lmn_proxy:"+host+"|"+port);
				return new HttpHost(host, port);
			}
		}
		return null;
	}
	        
}
