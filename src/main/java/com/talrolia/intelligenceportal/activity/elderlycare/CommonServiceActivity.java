/*
 * Shows the service items of one category, with the category taken from the "categoryId" extra.
 * initView sends request 2330 as soon as the views exist. onPostHandle parses the response's
 * "itemList" array with Gson into serviceListInfoList and shows either the list or the empty view.
 * Tapping a row opens ServiceProjectActivity with that item, the same categoryId and a fixed
 * title.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用服务页面
 */
public class CommonServiceActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView text_title;
	private HttpManger http;
	private RelativeLayout btn_left;
	private ServiceTypeAdapter stAdapter;
	private ListView lv_tab;

	private LinearLayout lin_no_data;
	private TextView tv_no_data;

	/**
	 * Starts empty in initView and is replaced as a whole by each successful response; row
	 * positions index into it because the adapter is built from the same list.
	 */
	private List<ServiceListInfo> serviceListInfoList;
	private String categoryId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commonservice);
		http = new HttpManger(this, mHandler);
		initView();
		setListener();
	}

	private void initView() {
		serviceListInfoList = new ArrayList<ServiceListInfo>();
		categoryId = getIntent().getStringExtra("categoryId");
		text_title = (TextView) findViewById(R.id.text_title);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lv_tab = (ListView) findViewById(R.id.lv_tab);
		text_title.setText(getIntent().getStringExtra("title"));
		getServiceItem(categoryId);
	}

	/**
	 * 根据服务类型 获取服务项目
	 */
	private void getServiceItem(String categoryId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("categoryId", categoryId);
		http.httpRequest(2330, map);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	private void setListener() {
		lv_tab.setOnItemClickListener(this);
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(CommonServiceActivity.this,
				ServiceProjectActivity.class);
		Bundle bundle = new Bundle();
		// arg2 is the tapped row position, used directly as the list index.
		bundle.putSerializable("serviceInfo", serviceListInfoList.get(arg2));
		intent.putExtra("title", "服务项目");
		intent.putExtra("categoryId", categoryId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onPostHandle(int what, Object obj, boolean arg0,
			int errorType, String msg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson = new Gson();
		super.onPostHandle(what, obj, arg0, errorType, msg);
		if (arg0) {
			switch (what) {
			case 2330:
				// On a JSONException, such as a missing "itemList" key, the stack trace is printed
				// and the list keeps its earlier value, which before the first success is the
				// empty list, so the empty view appears.
				try {
					JSONObject object = new JSONObject(obj.toString());
					serviceListInfoList = gson.fromJson(
							object.getJSONArray("itemList").toString(),
							new TypeToken<List<ServiceListInfo>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A zero-length itemList hides the list and shows the empty view, which still
				// carries the layout's own message.
				if (serviceListInfoList.size() > 0) {
					stAdapter = new ServiceTypeAdapter(CommonServiceActivity.this, serviceListInfoList);
					lv_tab.setAdapter(stAdapter);
					lv_tab.setVisibility(View.VISIBLE);
					lin_no_data.setVisibility(View.GONE);
				} else {
					lv_tab.setVisibility(View.GONE);
					lin_no_data.setVisibility(View.VISIBLE);
				}
				break;
			}
		} else {
			switch (what) {
			case 2330:
				// On failure the message depends on connectivity: an available network means the
				// server request failed, otherwise the network is blamed. The list's visibility is
				// left unchanged here.
				if (NetworkUtils
						.isNetworkAvailable(CommonServiceActivity.this)) {
					tv_no_data.setText("请求失败，请稍后再试");
				} else {
					tv_no_data.setText("网络异常，请稍后再试");
				}
				lin_no_data.setVisibility(View.VISIBLE);
				break;
			}
		}
	}
}
