/*
 * Posts a request bean off the main thread and reports the parsed result back on it.
 * doInBackground turns requestBean into form pairs and sends them through
 * HttpRequest707.httpRequest. onPostExecute parses the reply into resultClass with Gson and calls
 * success. It calls fail with the timeout string when the reply is null, empty or unparsable.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.galtaria.webserver.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HttpTask<T> extends AsyncTask<String, String, String> {

	private static final String TAG = HttpTask.class.getSimpleName();

	private String mUrl;

	private HttpCallBack mCallBack;

	private Context mContext;

	private BaseRequestBean requestBean;

	private Class<? extends HttpResult> resultClass;

	public HttpTask(Context context, String url, BaseRequestBean requestBean,
			Class<? extends HttpResult> resultClass,
			HttpCallBack callBack) {
		this.mUrl = url;
		mContext = context;
		mCallBack = callBack;
		this.resultClass = resultClass;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = null;
		try {
			Gson gson = new Gson();
			// Round-tripping through JSON makes the form names the bean's @SerializedName keys and
			// leaves out null fields.
			Map<String, String> map = gson.fromJson(gson.toJson(requestBean),
					new TypeToken<Map<String, String>>() {
					}.getType());
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (String key : map.keySet()) {
				pairs.add(new BasicNameValuePair(key, map.get(key)));
			}

			// mUrl is passed along, but httpRequest posts to its own fixed URL.
			result = HttpRequest707.httpRequest(mUrl, 
					pairs, mContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		
		if (!TextUtils.isEmpty(result)) {
			HttpResult httpResult;
			try {
				Gson gson = new Gson();
				httpResult = gson.fromJson(result, resultClass);
			} catch (Exception e) {
				Log.e(TAG,"json parse fail", e);
				mCallBack.fail(mContext.getString(R.string.h5pay_conntect_time_out));
				return;
			}
			mCallBack.success(httpResult);
		} else {
			mCallBack.fail(mContext.getString(R.string.h5pay_conntect_time_out));
		}

	}

}
