/*
 * Shows the user's patients in a list loaded from the server and returns the chosen one to the
 * caller. onCreate reads the title and the previously chosen index from the intent, then sends
 * request 2323. onPostHandle parses the "personInfoList" array into personInfoList with Gson and
 * then builds or refreshes the adapter. Tapping a row finishes the activity with result code 2,
 * with the PatientInfoBean under "patientInfo" and its index under "position". The add controls
 * open AddPatientActivity, and a RESULT_OK return reloads the list; sposition is shared by the
 * activity and its inner adapter as the ticked row's index.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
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
 * 选择就诊人
 */
public class SelectPatientActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private RelativeLayout btn_left;
	
	private LinearLayout lin_add_people;
	
	private LinearLayout lin_no_data;
	
	private ListView lv_patient;
	
	private SelectPatientListAdapter selectpatientListAdapter;
	
    /**
     * Index of the ticked patient; it starts from the caller's "position" extra (0 if absent), and
     * the adapter clamps and updates it.
     */
    private int sposition;
	

	private JSONArray jsonArray = null;
	private JSONObject jsonObject = null;
	private TextView text_title;
	private TextView tv_add_patient;

	/**
	 * Passed as "it_action" to AddPatientActivity by both add controls.
	 */
	private static final String IT_ACTION = "0";
	private TextView tv_no_data;
	private HttpManger http;
	
	/**
	 * Created once in initView and handed to the adapter by reference, so the adapter sees the
	 * list being cleared and refilled in onPostHandle once notifyDataSetChanged is called.
	 */
	private List<PatientInfoBean> personInfoList ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_patient_list);
		// Built with mHandler before getPersonInfoList runs; the response is handled in
		// onPostHandle under the same request type.
		http=new HttpManger(SelectPatientActivity.this,mHandler);
		initView();
		setListener();
		// Must follow initView, because the response handler fills personInfoList and toggles
		// lin_no_data, and both are set up there.
		getPersonInfoList();
	}
	
	/**
	 *  初始化ui
	 */
	private void initView() {
		 personInfoList = new ArrayList<PatientInfoBean>();
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		tv_add_patient = (TextView) findViewById(R.id.tv_add_patient);
		text_title = (TextView) findViewById(R.id.text_title);
		Intent intent = getIntent();
		String string = intent.getStringExtra("title");
		text_title.setText(string);
		sposition = getIntent().getIntExtra("position", 0);
		btn_left=(RelativeLayout)findViewById(R.id.btn_left);
	    lin_add_people=(LinearLayout)findViewById(R.id.lin_add_people);
	    lin_no_data=(LinearLayout)findViewById(R.id.lin_no_data);
	    lv_patient =(ListView)findViewById(R.id.lv_patient);
		
	}
	
	/**
	 *  设置监听
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		lin_add_people.setOnClickListener(this);
		tv_add_patient.setOnClickListener(this);
		lv_patient.setOnItemClickListener(this);
	}
	
	
	private void getPersonInfoList() {
		HashMap params = new HashMap();
		// 2323 tags the patient list request, and onPostHandle branches on the same number; no
		// parameters are sent.
		http.httpRequest(2323, params);
		// The loading dialog is shown only if BaseActivity provides one and it is not already
		// visible; onPostHandle dismisses it.
		if(null != mPopupDialog){
			if(!mPopupDialog.isShowing()){
				mPopupDialog.show();
			}
		}
	}
	
	
	private void setDate() {
		// 初始化
		if(selectpatientListAdapter ==null){
			selectpatientListAdapter = new SelectPatientListAdapter(SelectPatientActivity.this,personInfoList,lv_patient);
			lv_patient.setAdapter(selectpatientListAdapter);
		}
		else{
			selectpatientListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		// Both add controls start the same screen with request code 0, which onActivityResult
		// checks.
		case R.id.lin_add_people:
			Intent intent1 = new Intent(SelectPatientActivity.this,AddPatientActivity.class);
			intent1.putExtra("title", "添加就诊人");
			intent1.putExtra("it_action", IT_ACTION);
			startActivityForResult(intent1, 0); 
			break;
		case R.id.tv_add_patient:
			Intent intent2 = new Intent(SelectPatientActivity.this,AddPatientActivity.class);
			intent2.putExtra("title", "添加就诊人");
			intent2.putExtra("it_action", IT_ACTION);
			startActivityForResult(intent2, 0); 
			break;
		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// position indexes personInfoList directly, which matches list indexes only while the list
		// view has no header rows.
		bundle.putSerializable("patientInfo", personInfoList.get(position));
		intent.putExtra("position", position);
		intent.putExtras(bundle);
		// Result code 2 plus the "patientInfo" and "position" extras are what the caller receives
		// for a chosen patient.
		setResult(2, intent);
		finish();
		
	}
	
	class SelectPatientListAdapter extends BaseAdapter{
		private Context mContext;
		private ListView listView;
		private int mSelectedPos= -1;
		private List<PatientInfoBean> personInfoList;
		public SelectPatientListAdapter( Context context ,List<PatientInfoBean> personInfoList, ListView listView) {
			mContext = context;
			this.personInfoList = personInfoList;
			// setDate calls this only after at least one patient was parsed, so the list is
			// non-empty. An index past the end is clamped to the last row; for example, position 5
			// with 3 patients becomes 2.
			if(sposition >= personInfoList.size()){
				sposition = personInfoList.size()-1;
			}
			personInfoList.get(sposition).setSelected(true);
			// The loop checks every row, so mSelectedPos ends on the last row whose bean is
			// flagged as selected.
			for(int i = 0;i<personInfoList.size();i++){
				if(personInfoList.get(i).isSelected()){
					mSelectedPos = i;
				}
			}
			this.listView = listView;
		}
		@Override
		public int getCount() {
			return personInfoList.size();
		}
		@Override
		public Object getItem(int position) {
			return personInfoList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		class HoldView {
			private android.graphics.drawable.Drawable default_head;
			private TextView tv_name;
			private TextView tv_mobile;
			private TextView tv_idcard;
			private ImageView img_checkbox;
			private RelativeLayout rel_item;
			private ImageView img_head;
		}
		
		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {
			HoldView hold ;
			final HoldView holdview;
			// Rows are recycled: a view is inflated and its child views cached in a HoldView tag
			// only when no convertView is passed in.
			if (convertView == null) {
				hold = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectpatient_list, null);
				hold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hold.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
				hold.tv_idcard = (TextView) convertView.findViewById(R.id.tv_idcard);
				hold.img_checkbox = (ImageView) convertView.findViewById(R.id.img_checkbox);
				hold.img_head = (ImageView) convertView.findViewById(R.id.img_head);
				// Keeps the layout's own head drawable so that a recycled row with an unknown sex
				// can be reset after it showed a gendered icon.
				hold.default_head = hold.img_head.getDrawable();
				hold.rel_item = (RelativeLayout) convertView.findViewById(R.id.rel_item);
				convertView.setTag(hold);
			}
			else {
				hold =(HoldView)convertView.getTag();
			}
			holdview = hold;
			 // The tick shows only on the sposition row; INVISIBLE keeps the same row layout for
			 // ticked and unticked rows.
			 if(position == sposition){
				 hold.img_checkbox.setVisibility(View.VISIBLE);
			 }else{
				 hold.img_checkbox.setVisibility(View.INVISIBLE);
			 }

			hold.tv_name.setText(personInfoList.get(position).getNAME());
			hold.tv_mobile.setText(personInfoList.get(position).getMOBILE());
			hold.tv_idcard.setText(personInfoList.get(position).getID_CARD());
			
			String sex = personInfoList.get(position).getSex();
			// "1" and "0" set a gendered head image; other values restore the row's original one.
			if("1".equals(sex)){
				hold.img_head.setImageResource(R.drawable.default_head_male_icon);
			}
			else if("0".equals(sex)){
				hold.img_head.setImageResource(R.drawable.default_head_female_icon);
			}
			else{
				hold.img_head.setImageDrawable(hold.default_head);
			}
			
			
			
			hold.rel_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Moves the selection from the old row to this one, on its bean and on its
					// view if it is on screen. Visible positions are shifted by the header count;
					// for example, first visible 4 with one header gives 3, so mSelectedPos 5 maps
					// to child 2.
					if (position != mSelectedPos) {
						//*****ListView设置setSelected(true)显示高亮
						int firstVisiblePos = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
						int lastVisiblePos = listView.getLastVisiblePosition()-listView.getHeaderViewsCount();
						if (mSelectedPos >= firstVisiblePos && mSelectedPos <= lastVisiblePos) {
							HoldView holdView = (HoldView) listView.getChildAt(mSelectedPos - firstVisiblePos).getTag();
							holdView.img_checkbox.setSelected(false);
						}
						personInfoList.get(mSelectedPos).setSelected(false);
						holdview.img_checkbox.setSelected(true);
						personInfoList.get(position).setSelected(true);
						mSelectedPos = position;
					}
					// Whether or not the selection moved, the row is returned with the same extras
					// and result code as onItemClick.
					sposition = mSelectedPos;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("patientInfo", personInfoList.get(sposition));
					intent.putExtra("position", sposition);
					intent.putExtras(bundle);
					setResult(2, intent);
					finish();
				}
			});

			return convertView;
		}
		
	}
	
	@Override
	protected void onPostHandle(int requestType, Object message,
			boolean success, int code, String msg) {
		if(null != mPopupDialog){
			if(mPopupDialog.isShowing()){
				mPopupDialog.dismiss();
			}
		}
	Gson gson = new Gson();  // 解析用
		super.onPostHandle(requestType, message, success, code, msg);
		// On success only request 2323 is handled; the list is cleared before parsing, so each
		// response replaces the old entries and does not append to them.
		if(success){
			switch (requestType) {
			case 2323:
				try {
					jsonObject =new JSONObject(message.toString());
					jsonArray=jsonObject.getJSONArray("personInfoList");
					int length = jsonArray.length();
					personInfoList.clear();
					// With no patients the no-data panel is shown; an adapter that already exists
					// is refreshed so it shows the emptied list.
					if(length == 0){
						if(selectpatientListAdapter != null){
							selectpatientListAdapter.notifyDataSetChanged();
						}
						lin_no_data.setVisibility(View.VISIBLE);
					}
					else{
						lin_no_data.setVisibility(View.GONE);
						for(int i = 0; i< length ;i++){
							PatientInfoBean patientInfo = new PatientInfoBean();
							// Each array element is mapped to a PatientInfoBean by Gson, in
							// response order.
							patientInfo = gson.fromJson(jsonArray.getJSONObject(i).toString(), PatientInfoBean.class);
							personInfoList.add(patientInfo);
						}
						setDate();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			default:
				break;
			}
		}
		else{
			switch (requestType) {
			case 2323:
				// On failure the message tells a server failure apart from no connectivity, and
				// the add link is hidden while the no-data panel shows.
				if (NetworkUtils.isNetworkAvailable(SelectPatientActivity.this)) {
					tv_no_data.setText("请求失败，请稍后再试");
				} else {
					tv_no_data.setText("网络异常，请稍后再试");
				}
				tv_add_patient.setVisibility(View.GONE);
				lin_no_data.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the add screen (request code 0) reloads the list, so the
		// new patient appears.
		if(resultCode == RESULT_OK && requestCode == 0){
			getPersonInfoList();
		}
		
	}
	

}
