/*
 * Lists the people registered for appointments and opens the add or edit screen for them. onCreate
 * binds views and listeners and requests operation 2323. onPostHandle fills personInfoList from
 * the response's personInfoList array or shows a no-data panel, and setDate binds or refreshes the
 * adapter. The add controls and the list rows both start AddPatientActivity with request code 0,
 * passing it_action "0" to add or "1" with the tapped record to edit, and a RESULT_OK return
 * reloads the list.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.reservation.PatientListAdapter;
import com.talrolia.intelligenceportal.model.reservation.PatientInfoBean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号_就诊人列表
 */
public class PatientActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private HttpManger http;
	private RelativeLayout btn_left;
	private TextView text_title, tv_no_data;
	private TextView tv_add_patient;
	/**
	 * The layout's own hint text, kept so an empty successful load can restore it after a failure
	 * message has replaced it.
	 */
	private CharSequence noDataText; // 无数据时的默认提示
	/**
	 * it_action value that asks AddPatientActivity to add; edits send "1".
	 */
	private static final String IT_ACTION = "0"; // 从无到有的添加数据
	private ListView lv_patient;
	private PatientListAdapter patientListAdapter;
	private LinearLayout lin_add_people, lin_no_data; // 添加就诊人
	private List<PatientInfoBean> personInfoList;
	private int sposition;
	private JSONArray jsonArray = null;
	private JSONObject jsonObject = null;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list);
		http = new HttpManger(this, mHandler);
		initView();
		setListener();
		getPersonInfoList();
	}

	/**
	 * 关联UI
	 */
	private void initView() {
		personInfoList = new ArrayList<PatientInfoBean>();
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		noDataText = tv_no_data.getText();
		tv_add_patient = (TextView) findViewById(R.id.tv_add_patient);
		text_title = (TextView) findViewById(R.id.text_title);
		String titleString = getIntent().getStringExtra("title");
		text_title.setText(titleString);
		sposition = getIntent().getIntExtra("position", 0);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		lin_add_people = (LinearLayout) findViewById(R.id.lin_add_people);
		lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
		lv_patient = (ListView) findViewById(R.id.lv_patient);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		lin_add_people.setOnClickListener(this);
		tv_add_patient.setOnClickListener(this);
		lv_patient.setOnItemClickListener(this);
	}

	/**
	 * 网络请求，获取就诊人列表
	 */
	private void getPersonInfoList() {
		HashMap<String, String> map = new HashMap<String, String>();
		// No parameters are sent; the reply arrives in onPostHandle under id 2323.
		http.httpRequest(2323, map);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}
	
	/**
	 * 设置数据
	 */
	private void setDate(){
		// The list object is only cleared and refilled, never replaced, so after the first bind a
		// notify is enough.
		if (null == patientListAdapter) {
			patientListAdapter = new PatientListAdapter(this,personInfoList);
			lv_patient.setAdapter(patientListAdapter);
		} else {
			patientListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_left:// 返回上层Activity
			finish();
			break;
		case R.id.lin_add_people:// 添加就诊人信息
			intent = new Intent(PatientActivity.this, AddPatientActivity.class);
			intent.putExtra("title", "添加就诊人");
			intent.putExtra("it_action", IT_ACTION);
			// Request code 0 is what onActivityResult checks before reloading.
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_add_patient:// 添加就诊人信息
			intent = new Intent(PatientActivity.this, AddPatientActivity.class);
			intent.putExtra("title", "添加就诊人");
			intent.putExtra("it_action", IT_ACTION);
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(PatientActivity.this, AddPatientActivity.class);
		Bundle bundle = new Bundle();
		// Passes the tapped record as personInfo, and it_action "1" marks the screen as an edit.
		bundle.putSerializable("personInfo", personInfoList.get(position));
		intent.putExtra("title", "修改就诊人");
		intent.putExtra("it_action", "1");
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onPostHandle(int operationId, Object result, boolean requestSuccess, int resultId, String resultMsg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		Gson gson=new Gson();
		super.onPostHandle(operationId, result, requestSuccess, resultId, resultMsg);
		if (requestSuccess) {
			if (operationId==2323) {
				try {
					jsonObject = new JSONObject(result.toString());
					jsonArray = jsonObject.getJSONArray("personInfoList");
					int len = jsonArray.length();
					// Cleared before either branch so an empty response also empties the shown
					// list.
					personInfoList.clear();
					if (len==0) {
						// Restores the default hint and shows the add button, both of which the
						// failure branch changes.
						tv_no_data.setText(noDataText);
						tv_add_patient.setVisibility(View.VISIBLE);
						lin_no_data.setVisibility(View.VISIBLE);
					} else {
						lin_no_data.setVisibility(View.GONE);
						for (int i = 0; i < len; i++) {
							PatientInfoBean patientInfoBean=new PatientInfoBean();
							JSONObject infoJson=jsonArray.getJSONObject(i);
							// Each array entry is parsed on its own by Gson into a bean and
							// appended in response order.
							patientInfoBean=gson.fromJson(infoJson.toString(), PatientInfoBean.class);
							personInfoList.add(patientInfoBean);
						}
					}
					setDate();//设置数据
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		}else{
			if (operationId==2323) {
				// The message separates a failed request from a missing network, and the add
				// button is hidden in both cases.
				if (NetworkUtils.isNetworkAvailable(this)) {
					tv_no_data.setText("请求失败，请稍后再试");
				} else {
					tv_no_data.setText("网络异常，请稍后再试");
				}
				tv_add_patient.setVisibility(View.GONE);
				lin_no_data.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the add or edit screen returned RESULT_OK for request 0.
		if (resultCode == RESULT_OK && requestCode == 0) {
			getPersonInfoList();
		}
	}
}
