/*
 * Downloads advertisement images on a background thread. The constructor saves the raw JSON array
 * string through Constants before the thread starts. run parses every element into AdImage with
 * Gson and fetches each image whose file is absent, writing to a .tmp file and renaming it when
 * done. getShowPic reads only the first element of such an array for display, and getModuleKey
 * chooses which key an entry exposes.
 */
package com.talrolia.intelligenceportal.net.image;

import android.content.Context;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.utils.FileOperator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告图片下载线程
 * 
 */
public class AdImageDownLoader extends Thread {
	private String ad_picdownloadPic;

	/**
	 * 构造方法中保存广告图名称
	 */
	public AdImageDownLoader(Context context,String downloadPic){
		// The string is saved at construction, so it is stored even if the thread is never
		// started.
		this.ad_picdownloadPic = downloadPic;
		Constants.setAdDownloadPic(context, downloadPic);// 保存广告图名称
		System.out.println("--downloadPic--o-"+downloadPic);
	};
	
	/**
	 * 解析并获取当前要显示的广告数据
	 * */
	public static class AdImage{
		private String URL;//O1	点击转向的URL
		private String TITLE;//O1	要显示的广告标题
		private String IMG_KEY;//O1	具体的图像
		private String IOS_IMG;//M
		private String ANDROID_IMG;//M
		
		public String getURL() {
			return URL;
		}
		public void setURL(String uRL) {
			URL = uRL;
		}
		public String getTITLE() {
			return TITLE;
		}
		public void setTITLE(String tITLE) {
			TITLE = tITLE;
		}
		public String getIMG_KEY() {
			return IMG_KEY;
		}
		public void setIMG_KEY(String iMG_KEY) {
			IMG_KEY = iMG_KEY;
		}
		
		public String getIOS_IMG() {
			return IOS_IMG;
		}
		public void setIOS_IMG(String iOS_IMG) {
			IOS_IMG = iOS_IMG;
		}
		public String getANDROID_IMG() {
			return ANDROID_IMG;
		}
		public void setANDROID_IMG(String aNDROID_IMG) {
			ANDROID_IMG = aNDROID_IMG;
		}
		/**
		 * Splits ANDROID_IMG on "$", keeping empty parts, and returns the second piece when there
		 * are at least three: "a$b$c" gives "b". For "a$b", or for a null ANDROID_IMG, it falls
		 * back to IMG_KEY.
		 */
		public String getModuleKey(){
			if(ANDROID_IMG!=null){
				String[] ss = ANDROID_IMG.split("\\$",-1);
				if(ss.length>=3){
					return ss[1];
				}
			}
			return IMG_KEY;
		}
	}

	/**
	 * Returns null for a null or empty string, for JSON that is not an array, for an empty array,
	 * or on any other exception. Otherwise it maps only element 0.
	 */
	public static AdImage getShowPic(String adImage) {
		try {
			System.out.println("--getShowPic---"+adImage);
			if (adImage != null && !"".equals(adImage)) {
				Gson gson = new Gson();

				JSONArray as;
				try {
					as = new JSONArray(adImage);
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				if (as.length() > 0) {

					JSONObject jsonObject = as.optJSONObject(0);
					return gson.fromJson(jsonObject.toString(),
							AdImage.class);

				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void run() {
		if(ad_picdownloadPic==null||"".equals(ad_picdownloadPic)){
			System.out.println("----downloadPic---imageisempty-");
			return;
		}
		List<AdImage> adImages=new ArrayList<AdImageDownLoader.AdImage>();
		
		Gson gson = new Gson();
		JSONArray as;
		try {
			as = new JSONArray(ad_picdownloadPic);
			for(int i=0;i<as.length();i++){
				JSONObject jsonObject = as.optJSONObject(i);
				AdImage adImages1 = gson.fromJson(jsonObject.toString(),
						AdImage.class);
				adImages.add(adImages1);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		for (int i = 0; i < adImages.size(); i++) {
			// String concatenation turns a null ANDROID_IMG into "null.jpg". The remote URL uses
			// the whole key while the local name uses only its last path segment, and picName
			// stays empty when the key has no "/".
			String IMG_KEY = adImages.get(i).getANDROID_IMG()+".jpg";
				
			//取得当前模块的第i个广告图像名称
			String picName = "";
			if(IMG_KEY.contains("/")){
				String[] picPaths = IMG_KEY.split("/");
				picName = picPaths[picPaths.length-1];
			}
			//拼接外网图片路径
			String urlStr = Constants.URLPRE_New + IMG_KEY;
			
			
			FileOutputStream fos = null;
			InputStream imgstream = null;
			File srcFile = null;
			try {
				// 探测文件
			    final String filePath = Constants.getAdPicPath(picName);
			    File file = new File(filePath);
				// An existing final file counts as already downloaded, so that image is never
				// fetched again or refreshed.
				if(file.exists()){
					continue;
				}
				//无则下载图片
				URL myFileUrl = null;
				myFileUrl = new URL(com.talrolia.intelligenceportal.net.ServerSetting.map(urlStr));
				HttpURLConnection conn;
				conn = (HttpURLConnection) myFileUrl.openConnection();
				conn.setDoOutput(false);
				conn.setDoInput(true);
				conn.setRequestMethod("GET");
				conn.setUseCaches(false);
				// The connect and the read each time out after 10 seconds, and the timeout lands
				// in the IOException catch.
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				conn.setInstanceFollowRedirects(true);
				conn.setRequestProperty("Content-type",
						"text/html;charset=UTF-8");
				conn.connect();

				imgstream = conn.getInputStream();
				// Writing to a temporary name and renaming afterwards keeps a partial download
				// from ever matching the existence check above.
				final String tempPath = Constants.getAdPicPath(picName + ".tmp");
				File fileDir = new File(FileOperator.AD_IMAGEPATH);
				if(!fileDir.exists()){
					fileDir.mkdirs();
				}
				srcFile = new File(tempPath);
				if(srcFile.exists()){
					srcFile.delete();
				}
				fos = new FileOutputStream(srcFile);
				
				byte[] buf = new byte[1024];
				int len;
				while ((len = imgstream.read(buf, 0, 1024)) != -1) {
					fos.write(buf, 0, len);//存文件
				}
				fos.flush();
				fos.close();
				
				//加载完毕后，改名为图片名
				srcFile.renameTo(file);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally{
				if (imgstream != null) {
					try {
						imgstream.close();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				// After a successful rename the temp file no longer exists; after a failure, this
				// removes the partial download.
				if(srcFile!=null && srcFile.exists()){
					srcFile.delete();
				}
			}

		}
	}
	
	/**
	 * 比较大小
	 */
	public static int compareDate(String s1, String s2){
		// Plain lexicographic comparison, so it orders digit strings of equal width correctly but
		// not strings of unequal width: "9" against "10" gives a positive result because '9' sorts
		// after '1'.
		return s1.compareTo(s2);
	}

}
