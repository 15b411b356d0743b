package com.galtaria.webserver.client;

import android.content.Context;
import android.net.Proxy;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galtaria.webserver.utils.SdCard;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;


public class UpdateClientThread implements Runnable  {
	private Context ctx;
	private String url,fileNa,fileEx="apk";
	private long fileSize = 0;
	private boolean threadRun;
	private final static String TAG = "DOWNLOADAPK";
	public final static int MSG_UPDATE_SIZE=1001;
	public final static int MSG_OPEN_FILE=1002;
	public final static int MSG_UPDATE_FAIL=1003;

	private int hasLoadFileSize = 0;
	private Handler handler;


	private String currentTempFilePath = "";
	


	public UpdateClientThread(Context ctx,Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		this.ctx = ctx;
		this.fileNa = "bestpay";
		setDefaultHostnameVerifier();
	}
	
	public UpdateClientThread(Context ctx, Handler handler,String url, String fileNa) {
		this.handler = handler;
		this.url = url;
		this.ctx = ctx;
		this.fileNa =  fileNa;
		setDefaultHostnameVerifier();
	}
	@Override
	public void run() {

		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		threadRun = true;
		InputStream inputStream = null;
		HttpGet request = null;
		HttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30*1000);
			httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30*1000);

			request = new HttpGet(url);
			request.setHeader("Range", "bytes=0-");
			request.setHeader("Accept-Encoding", "identity");
			HttpResponse response = httpClient.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode < 200 || statusCode >= 300) {
				throw new RuntimeException("http status " + statusCode);
			}
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
			fileSize = entity.getContentLength();
			System.out.println("从接口返回的文件大小：" + fileSize);
			fileSize = fileSize / 1024;
			if (SdCard.sdCardOperaThreadMsg(handler, fileSize) >= 0) {
				inputStream.close();
				return;
			}
			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			}
			File fileDir = new File(Environment.getExternalStorageDirectory()
					+ "/bestpay");
			if (!fileDir.exists()) {
				fileDir.mkdir();
			}
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/bestpay/"+this.fileNa+"."+this.fileEx);
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			this.currentTempFilePath = file.getAbsolutePath();
			Log.d("bestpay", "XYZ_login_currentTempFilePath:"+this.fileSize+"|"+this.currentTempFilePath);
		
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			try {
			byte tempForReadData[] = new byte[1024 * 4];
			int readLength = 0;
			do {
				readLength = inputStream.read(tempForReadData);
				
				String msg = "文件大小:" + fileSize + "k,已下载:" + (hasLoadFileSize/1024) + "k";
				Message m=new Message();
				m.obj=msg;
				m.what = MSG_UPDATE_SIZE;
				handler.sendMessage(m);
				if (threadRun && readLength > 0) {
					fileOutputStream.write(tempForReadData, 0, readLength);
					hasLoadFileSize += readLength;
				} else {
					break;
				}
			} while (true);
			} finally {
				fileOutputStream.close();
			}
			if(fileSize>0)
			{
				if((hasLoadFileSize/1024)>=fileSize)
				{
					Message m= new Message();
					m.obj = this.currentTempFilePath;
					m.what = MSG_OPEN_FILE;
					handler.sendMessage(m);
				}
			}
			inputStream.close();

		} catch (Exception e) {	
			Message msg = new Message();
			msg.what = MSG_UPDATE_FAIL;
			handler.sendMessage(msg);
			Log.e(TAG, "error: " + e.getMessage(), e);
		} finally {
			if (request != null) {
				request.abort();
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
	public void setThreadRun(boolean threadRun) {
		this.threadRun = threadRun;
	}

	public static HttpHost getProxy(Context context) {
		HttpHost proxy = null;
		int state = NetworkState.getState_Bestpay(context);
		if (state == 1) {
			String host = Proxy.getDefaultHost();
			int port = Proxy.getDefaultPort();
			if (host != null) {
				Log.d("lmn_proxy", "lmn_proxy:" + host + "|" + port);
				proxy = new HttpHost(host, port);
			}
		}

		return proxy;
	}

	// Installs a default verifier that still applies the platform's hostname check
	private void setDefaultHostnameVerifier(){
		final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
		HostnameVerifier verifier = new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return defaultVerifier.verify(hostname, session);
			}
		};
		HttpsURLConnection.setDefaultHostnameVerifier(verifier);
	}
}
