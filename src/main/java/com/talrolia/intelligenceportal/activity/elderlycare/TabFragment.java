/*
 * Shows the service items of one category in a list. The category id comes from the fragment's
 * arguments and is sent with request tag 2330 when the view is created. The "itemList" array in
 * the response is parsed into the list that backs the adapter. A popup dialog, if the base class
 * provides one, is shown while the request is pending and dismissed when any response arrives. An
 * empty result or a failed request shows a no-data panel, and tapping a row opens the service
 * project screen for that item.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 类描述：服务类型Tab fragment
 * 
 */

public class TabFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Read from the arguments under "categoryId", then sent with the request and passed on to the
	 * next screen on click.
	 */
	private String categoryId;
	private HttpManger http;
	/**
	 * Starts empty and is replaced by each successful parse; row clicks index into it, so it must
	 * match what the adapter shows.
	 */
	private List<ServiceListInfo> serviceListInfoList;
	private LinearLayout lin_no_data;
    private TextView tv_no_data;
    private ListView lv_tab;
    private ServiceTypeAdapter stAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tab, null);
		
		// Created before initView, because initView already sends the request through it.
		http = new HttpManger(getActivity(), mHandler);
		initView(rootView);
		setListener();
		
		return rootView;
	}
	
	private void initView(View v)
	{
		serviceListInfoList = new ArrayList<ServiceListInfo>();
		categoryId = (String) getArguments().get("categoryId");
		
	    tv_no_data = (TextView) v.findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) v.findViewById(R.id.lin_no_data);
		
	    lv_tab = (ListView) v.findViewById(R.id.lv_tab);
	    getServiceItem(categoryId);
	}

	private void getServiceItem(String categoryId) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("categoryId", categoryId);
		// Tag 2330 marks this request, and onPostHandle only acts on responses with the same tag.
		http.httpRequest(2330, param);
		if (mPopupDialog != null) {
			if (!mPopupDialog.isShowing()) {
				mPopupDialog.show();
			}
		}
	}

	private void setListener() {
	    lv_tab.setOnItemClickListener(this);
	}
	
	/**
	 * 
	 * :服务类型点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent(getActivity(), ServiceProjectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("serviceInfo", serviceListInfoList.get(position));
		in.putExtra("title", "服务项目");
		in.putExtra("categoryId", categoryId);
		in.putExtras(bundle);
		startActivity(in);
	}
	
	@Override
	protected void onPostHandle(int tag, Object content, boolean flag,int code, String message) {
		if (mPopupDialog != null) {
			if (mPopupDialog.isShowing()) {
				mPopupDialog.dismiss();
			}
		}
		Gson gson = new Gson();
		super.onPostHandle(tag, content, flag, code, message);
		if (flag) {
			if (tag == 2330) {
				try {
					JSONObject jsonOb = new JSONObject(content.toString());
					JSONArray jsonArry = jsonOb.getJSONArray("itemList");
					// If the JSON has no "itemList" array, the exception is caught and the list
					// keeps its previous contents, so on a first load the no-data panel is shown.
					serviceListInfoList = gson.fromJson(jsonArry.toString(),
							new TypeToken<List<ServiceListInfo>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (serviceListInfoList.size() > 0) {
					stAdapter = new ServiceTypeAdapter(getActivity(),serviceListInfoList);
					lv_tab.setAdapter(stAdapter);
					lv_tab.setVisibility(View.VISIBLE);
					lin_no_data.setVisibility(View.GONE);

				}
				else{
					lv_tab.setVisibility(View.GONE);
					lin_no_data.setVisibility(View.VISIBLE);
				}
			}

		} else {
			if (tag == 2330) {
				// On failure the panel text depends on whether the network is available, and the
				// list view's visibility is left as it was.
				if(NetworkUtils.isNetworkAvailable(getActivity()))
	            {
	                tv_no_data.setText("请求失败，请稍后再试");
	            }
	            else{
	                tv_no_data.setText("网络异常，请稍后再试");
	            }
				lin_no_data.setVisibility(View.VISIBLE);
			}
		}
	}


	
	
}
