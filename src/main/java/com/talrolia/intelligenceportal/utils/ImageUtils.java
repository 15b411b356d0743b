/*
 * Saves an image, given as a URL or as a base64 data URI, into a per-app folder on a background
 * executor, then reports the outcome on the handler's thread. The runnable in saveImage builds a
 * timestamped file name. A data URI goes through base64ToFile; anything else is downloaded with
 * HttpURLConnection into a .tmp file that is renamed into place. The success field carries the
 * outcome to the end of the runnable, which sends message 0 with the path or message 1, and
 * longClickHandler then requests a media scan or shows a failure toast. The singleton keeps the
 * first context it was given.
 */
package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talrolia.intelligenceportal.IpApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtils {
	private static ImageUtils instance;
	private Context context;
	/**
	 * Reset at the start of each run and set by either save path; it is read once at the end to
	 * choose the message.
	 */
	private boolean success = false;
	public ImageUtils(Context context) {
		this.context = context;
	}
	public static ImageUtils getInstance(Context context){
		if(instance == null){
			instance = new ImageUtils(context);
		}
		return instance;
	}
	/** 保存图片到本地 */
	public void saveImage(final String imageUrl){
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// For a URL whose type is "png" this gives "img" followed by the current
				// milliseconds and ".png".
				String imageName = "img" + System.currentTimeMillis() + "." + getImageType(imageUrl);
				File file = new File(FileOperator.getBaseFileImage(), IpApplication.getInstance().getAppName());
				if(!file.exists()){
					file.mkdirs();
				}
				String imgUrl = file.getAbsolutePath() + File.separator + imageName;
				String downloadurl = imageUrl;
				
				System.out.println("---downloadurl--------"+downloadurl);
				success = false;
				HttpURLConnection urlConn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				File tempFile = null;
				try {
					File f = new File(imgUrl);
					// Any file already at the target path is deleted first, so the rename or
					// base64 write can create a new one.
					if(f.exists()){
						f.delete();
					}
					// Four exact prefixes are matched, case-sensitive; other data URIs, such as a
					// GIF one, fall through to the URL branch.
					if(downloadurl.contains("data:image/png;base64")){
						downloadurl=downloadurl.replace("data:image/png;base64,", "");
						base64ToFile(downloadurl,imgUrl);
					}else if(downloadurl.contains("data:image/jpeg;base64")){
						downloadurl=downloadurl.replace("data:image/jpeg;base64,", "");
						base64ToFile(downloadurl,imgUrl);
					}else if(downloadurl.contains("data:image/PNG;base64")){
						downloadurl=downloadurl.replace("data:image/PNG;base64,", "");
						base64ToFile(downloadurl,imgUrl);
					}else if(downloadurl.contains("data:image/JPEG;base64")){
						downloadurl=downloadurl.replace("data:image/JPEG;base64,", "");
						base64ToFile(downloadurl,imgUrl);
					}else{
						URL url = new URL(com.talrolia.intelligenceportal.net.ServerSetting.map(imageUrl));
						urlConn = (HttpURLConnection) url.openConnection();
						urlConn.setDoOutput(false);
						urlConn.setDoInput(true);
						urlConn.setRequestMethod("GET");
						urlConn.setUseCaches(true);
						// Only a connect timeout of 10 seconds is set; reads use the connection's
						// default timeout.
						urlConn.setConnectTimeout(10000);
						urlConn.connect();
						// The response code is only logged; for HTTP error codes getInputStream
						// throws IOException, which is caught below and leaves success false.
						int responseCode = urlConn.getResponseCode();
						System.out.println("----responseCode---"+responseCode);
						is = urlConn.getInputStream();
						String contentType = urlConn.getContentType();
						System.out.println("----contentType---"+contentType);

						// 保存下载后的图片
						File dir = new File(FileOperator.getBaseFileImage());
						// The temporary file sits in the base image folder, not the per-app
						// subfolder, and renameTo moves it into place.
						if (!dir.exists()){
							dir.mkdirs();
						}
						// 创建临时文件，以防下载不全
						String tempImageName = imageName + ".tmp";
						String tempImagePath = FileOperator.getBaseFileImage() + File.separator + tempImageName;
						tempFile = new File(tempImagePath);
						if (tempFile.exists()){
							tempFile.delete();
						}
						fos = new FileOutputStream(tempFile);
						byte[] buf = new byte[1024];
						while (true) {
							int numRead = is.read(buf, 0, 1024);
							if (numRead == -1) {
								break;
							}
							fos.write(buf, 0, numRead);
						}
						fos.flush();
						fos.close();

						// The final name appears only after the whole body is copied; an exception
						// skips the rename, so a partial file never replaces the target.
						success = tempFile.renameTo(f);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Removes the leftover .tmp after a failure; after a successful rename it no
					// longer exists, so nothing is deleted.
					if (tempFile != null) {
						if (tempFile.exists()){
							tempFile.delete();
						}
					}
				}
				if(success){
					Message msg = new Message();
					msg.what = 0;
					msg.obj = imgUrl;
					longClickHandler.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 1;
					longClickHandler.sendMessage(msg);
				}
			}
		};
		// All disk and network work runs on ExecutorUtil.DEFAULT_EXECUTOR, never on the caller's
		// thread.
		ExecutorUtil.DEFAULT_EXECUTOR.execute(runnable);
	}
	private String getImageType(String imageUrl){
		String type = "jpg";
		try {
			// Uses the text after the last '.' when it is at most 4 characters: "a/b.png" gives
			// "png", while "a/b.jpeg" has length minus index 5 and keeps "jpg".
			int index = imageUrl.lastIndexOf(".");
			int length = imageUrl.length();
			if(length - index < 5){
				index = imageUrl.lastIndexOf(".");
				type = imageUrl.substring(index + 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}
	private void saveImageToGally(Context context,String path) {
		File file = new File(path);
		//保存图片后发送广播通知更新数据库
		Uri uri = Uri.parse("file://" + file.getAbsolutePath());
		// The media scanner broadcast with a file URI makes the saved image appear in the gallery.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
		uri));
		Toast.makeText(context, "图片已保存至相册", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that first
	 * constructs the instance, and that thread must have one; the toasts run there.
	 */
	private Handler longClickHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what == 0){
				String localPath = (String) msg.obj;
				saveImageToGally(context, localPath);
			}else if(msg.what == 1){
				Toast.makeText(context, "保存失败", Toast.LENGTH_LONG).show();
			}
			super.handleMessage(msg);
		};
	};
	private boolean base64ToFile(String str,String localPath){
		OutputStream out = null;
		try {
			// A malformed base64 string makes decode throw IllegalArgumentException, which the
			// outer catch handles, returning false with success unchanged.
			byte[] buff = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
			for (int i = 0; i < buff.length; i++) {  
            //调整异常数据  
            if (buff[i] < 0) {  
         	   buff[i] += 256;  
            }  
			} 
			try {
				out = new FileOutputStream(localPath);
				out.write(buff); 
				out.flush();
				out.close();
				// Setting the shared flag here is what lets saveImage report success for data
				// URIs.
				success = true;
				return true;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				if (out != null) {
					try {
						out.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
