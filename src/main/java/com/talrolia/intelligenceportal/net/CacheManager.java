/*
 * Keeps a local response cache in a database table reached through an ORM DAO, keyed by the MD5 of
 * the request's service, method and content string. createOrUpdateCache checks a JSON response
 * and, when it qualifies, posts a key/response map to an internal Handler. That Handler passes the
 * map to HttpManger.dbRequset with code -2001, so the write happens later on the Handler's thread.
 * The static cleanup methods use the static DAO, which is assigned only when an instance is
 * constructed, so getInstance or initInstace must run first.
 */
package com.talrolia.intelligenceportal.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.db.DataUtil;
import com.talrolia.intelligenceportal.model.BaseParseResponse1;
import com.talrolia.intelligenceportal.net.image.BitmapCache;
import com.talrolia.intelligenceportal.utils.MD5;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager {

	static Dao<Cache, String> cacheDao;
	static BitmapCache bitmaCache = new BitmapCache();
	private HttpManger http;
	static CacheManager cacheManager;
	public static int CREATE_OR_UPDATECACHE;
	private Context mContext;

	/**
	 * mHandler is an instance field initializer, so it already exists when it is passed to
	 * HttpManger here. The no-argument Handler binds to the constructing thread's Looper, so
	 * construct this on a thread that has one.
	 */
	public CacheManager(Context context) {
		try {
			mContext = context;
			http = new HttpManger(context, mHandler);
			cacheDao = DataUtil.GetInstance().getDao(
					IpApplication.getContext(), Cache.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the shared instance on every call, while getInstance creates one only when none
	 * exists.
	 */
	public static CacheManager initInstace(Context context) {
		return cacheManager = new CacheManager(context);
	}

	public static CacheManager getInstance() {
		if (cacheManager == null) {
			cacheManager = new CacheManager(IpApplication.getInstance());
		}
		return cacheManager;
	}

	public static BitmapCache getBitmapCacheInstance() {
		bitmaCache.init();
		return bitmaCache;
	}

	public static BitmapCache newBitmapCache() {

		BitmapCache bm = new BitmapCache();
		bm.init();
		return bm;
	}

	/**
	 * Matches only rows stored under the MD5 of exactly the same string, so pass the same
	 * service+method+content concatenation that createOrUpdateCache used.
	 */
	public static void cleanCache(String url) {
		String key = MD5.getMD5(url);
		try {
			List<Cache> hasCaches = cacheDao.queryForEq("key", key);
			if (hasCaches.size() > 0) {
				cacheDao.delete(hasCaches);
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes rows whose time column is below a cutoff of now minus duris days, in epoch
	 * milliseconds; with duris 7, anything older than a week is removed. A null duris fails on
	 * unboxing before the try.
	 */
	public static void cleanByTime(Integer duris) {

		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		ca.add(Calendar.DATE, -duris);
		Date time = ca.getTime();
		System.out.println("time" + time);
		try {
			DeleteBuilder<Cache, String> deleteBuilder = cacheDao
					.deleteBuilder();
			deleteBuilder.where().lt("time", time.getTime());
			System.out.println("time.getTime()" + time.getTime());

			cacheDao.delete(deleteBuilder.prepare());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true on every path, including parse failures, so the result cannot tell a cached
	 * response from a skipped one. A missing header, a null responseResult or malformed JSON
	 * throws into the catch, and then nothing is posted.
	 */
	public boolean createOrUpdateCache(int requestCode, String servise,
			String content, Object responseResult,
			BaseParseResponse1 baseParseResponse, String method) {

		try {
			String url = servise + method + content;
			String key = MD5.getMD5(url);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("key", key);
			map.put("responseResult", responseResult.toString());

			JSONObject responseJson = new JSONObject(responseResult.toString());
			JSONObject header = responseJson.optJSONObject("header");

			// Only a response whose header retStatus is the string "0" is considered for caching.
			if (!header.optString("retStatus").equals("0")) {
				System.out.println("--cache-retStatus--"
						+ header.optString("retStatus"));
				return true;
			} else {
				System.out.println("--cache-retStatus--"
						+ header.optString("retStatus"));
			}

			switch (requestCode) {
			case 2922:
				// 添加是否更新缓存的判断 状态值为1才更新
				JSONObject optJSONObject = responseJson
						.optJSONObject("body");
				if (!"1".equals(optJSONObject.optString("status"))) {
					System.out.println("---powerdetail-notupdatecache--");
					return true;
				} else {
					System.out.println("---powerdetail-updatecache--");
					mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
							.sendToTarget();
				}

				break;
			// Requires a non-empty menuVersion and a moduleList key. When moduleList is a
			// non-empty array, the key is recomputed from content with menuVersion added, so
			// content must parse as a JSON object. Both sends below share one map, so after that
			// recomputation each of them carries the versioned key.
			case 2623:
				// 添加是否更新缓存的判断 判断服务器返回的menuVersion值
				JSONObject jsonObject = responseJson
						.optJSONObject("body");
				if (!jsonObject.has("menuVersion")
						|| jsonObject.optString("menuVersion") == null
						|| "".equals(jsonObject.optString("menuVersion"))
						|| !jsonObject.has("moduleList")
						|| jsonObject.optString("moduleList") == null) {
					System.out.println("---menulist-notupdatecache--");
					return true;
				}
				JSONArray jsonArray = jsonObject.optJSONArray("moduleList");
				if (jsonArray != null && jsonArray.length() > 0) {
					JSONObject jsonObject3 = new JSONObject(content);
					jsonObject3.put("menuVersion",
							jsonObject.optString("menuVersion"));
					String key1 = MD5.getMD5(servise + method
							+ jsonObject3.toString());
					System.out
							.println("---menulist-updatecache"
									+ jsonObject.optString("menuVersion"));
					map.put("key", key1);
					mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
							.sendToTarget();
				}
				mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
						.sendToTarget();

				break;
			default:
				mHandler.obtainMessage(CREATE_OR_UPDATECACHE, map)
						.sendToTarget();
				break;
			}

			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Runs on the Looper of the thread that built this instance. It wraps the key/response map
	 * under "map" and passes it to dbRequset, which does the database write.
	 */
	private Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == CacheManager.CREATE_OR_UPDATECACHE) {
				HashMap<String, String> modle = (HashMap<String, String>) msg.obj;
				String key = modle.get("key");
				String responseResult = modle.get("responseResult");

				Map<String, Object> m = null;
				m = new HashMap<String, Object>();
				m.put("map", modle);
				http.dbRequset(-2001, m);

			}
			super.handleMessage(msg);
		}

	};
}
