/*
 * Medicine search entry screen. Each time it resumes, it requests a list of medicines (request
 * 153) and shows them. A typed name is trimmed and must have at least two characters. It is then
 * saved to SpinnerData's history and sent as the "name" extra to MedicineSearchActivity. Tapping a
 * listed medicine sends that medicine's name the same way, so the search screen always receives a
 * single "name" string.
 */
package com.talrolia.intelligenceportal.activity.city.citymedicine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.CityMedicineAdapter;
import com.talrolia.intelligenceportal.model.city.citymedic.MediEntity;
import com.talrolia.intelligenceportal.model.city.citymedic.MediList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedicineMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private RelativeLayout btnLeft;//退出
	private TextView     title;//标题
	private AutoCompleteTextView editText;//要查找药品名称
	private Button searchBtn;//查询按钮
	private ListView list_medicine;
	private List<MediEntity> list;
	private HttpManger http;
	private CityMedicineAdapter medicineAdapter;
	/**
	 * Last name that passed validation; it is overwritten on each accepted search.
	 */
	private String medicineName = "";
	private static long postTime = 0;
    private ImageView mImgDel; // 删除按钮

	
	
	/**
	 * 实例化UI
	 * 
	 */
	private void iniView() {
		btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
		title = (TextView)findViewById(R.id.text_title);
		title.setText(getResources().getString(R.string.medicine_title));
        title.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
		editText = (AutoCompleteTextView) findViewById(R.id.medicine_search_edit);
		// A threshold of 1 shows history suggestions after the first typed character.
		editText.setThreshold(1);
        mImgDel = (ImageView) findViewById(R.id.seach_del);
		list_medicine = (ListView) findViewById(R.id.list_medicine);
        mImgDel.setOnClickListener(this);
		Editable editable = editText.getText();
		// Puts the cursor at the end of any text already in the field.
		Selection.setSelection(editable, editable.length());
		searchBtn = (Button) findViewById(R.id.medicine_search_btn);
		list = new ArrayList<MediEntity>();
		// Responses to requests made through http arrive in onPostHandle through mHandler.
		http = new HttpManger(MedicineMainActivity.this, mHandler,this);
		  
		editText.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN handles each Enter or Search press once, not again on
				// key up; returning false leaves the key to the view's default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
						case KeyEvent.KEYCODE_SEARCH:
							if ("".equals(editText.getText().toString().trim())) {
								Toast.makeText(MedicineMainActivity.this, "请输入要查询的药品名！", Toast.LENGTH_LONG).show();
							} else if (editText.getText().toString().trim().length() < 2) {
								Toast.makeText(MedicineMainActivity.this, "请输入两个以上字符！", Toast.LENGTH_LONG).show();
							} else {
								medicineName = editText.getText().toString().trim();
								// The name is saved under the same
								// "MedicineName"/"MedicineNameSize" keys that the click listener
								// below reads back for suggestions.
								SpinnerData.getInstance(MedicineMainActivity.this).putSpName("MedicineName", "MedicineNameSize", medicineName);
								Intent intent = new Intent(MedicineMainActivity.this, MedicineSearchActivity.class);
								intent.putExtra("name", medicineName);
								startActivity(intent);
							}
	                        break;
	                    default:
	                        break;
					}

				}
				return false;
			}
		});
		
		editText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The suggestion adapter is rebuilt on each tap, so names saved by earlier
				// searches appear in it.
				editText.setAdapter(SpinnerData.getInstance(MedicineMainActivity.this)
						.setAdapter("MedicineName", "MedicineNameSize"));
			}
		});
	}

	/**
	 * 设置事件监听
	 * 
	 */
	private void setClik() {
		btnLeft.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		list_medicine.setOnItemClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		iniView();
		setClik();
		
	}

	@Override
	public void onClick(View v) {
		// Every click handled here, including back and clear, is dropped when OnClickUtil reports
		// a click too soon after the last one.
		if (OnClickUtil.isMostPost()) {
			return;
		}
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.medicine_search_btn:
				// Same validation and launch as the keyboard path in iniView; the two copies must
				// be kept in step.
				if ("".equals(editText.getText().toString().trim())) {
					Toast.makeText(MedicineMainActivity.this, "请输入要查询的药品名！", Toast.LENGTH_LONG).show();
				} else if (editText.getText().toString().trim().length() < 2) {
					Toast.makeText(MedicineMainActivity.this, "请输入两个以上字符！", Toast.LENGTH_LONG).show();
				} else {
					medicineName = editText.getText().toString().trim();
					SpinnerData.getInstance(MedicineMainActivity.this).putSpName("MedicineName", "MedicineNameSize", medicineName);
					Intent intent = new Intent(MedicineMainActivity.this, MedicineSearchActivity.class);
					intent.putExtra("name", medicineName);
					startActivity(intent);
				}

				break;
            // The clear icon only empties the field; the list and medicineName are left as they
            // are.
            case R.id.seach_del:
                editText.setText("");
                break;
			default:
				break;
		}
	}
	public static boolean isMostPost() {
		long timeNow = System.currentTimeMillis();
		if (timeNow - postTime >= 0 && timeNow - postTime <= 500)
			return true;
		else
			postTime = timeNow;
		return false;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the list on every resume, so it refreshes when the user returns from the search
		// screen.
		hotWordHttp();
	}

	/**
	 * 获取热点短语的http请求
	 */
	private void hotWordHttp() {
		if (null != mPopupDialog && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("sn", "1");
		map.put("count", "15");
		// Sends request 153 with sn "1" and count "15"; the third argument is passed to HttpManger
		// as it stands.
		http.httpRequest(153, map, true);
	}

	@Override
	protected void onPostHandle(int what, Object json, boolean isSuccess, int type) {
		super.onPostHandle(what, json, isSuccess, type);
		if (null != mPopupDialog && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (isSuccess) { // 成功
			if (what == 153) {
				MediList medidata = (MediList) json;
				// A successful reply with no medis list keeps the previous list and adapter.
				if (medidata.getMedis() != null) {
					list = medidata.getMedis();
					medicineAdapter = new CityMedicineAdapter(MedicineMainActivity.this, list);
					list_medicine.setAdapter(medicineAdapter);
				}
			}
		} else { // 失败
			// Any failure shows the generic network error, whatever the request code.
			NetworkUtils.showNetWorkError(MedicineMainActivity.this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
		// list is the same object given to the adapter, so position indexes the entry that was
		// tapped.
		if(adapterView.getId()==R.id.list_medicine) {
			Intent intent01 = new Intent(MedicineMainActivity.this, MedicineSearchActivity.class);
			// Uses the same "name" extra key as a typed search, so MedicineSearchActivity treats
			// both paths alike.
			intent01.putExtra("name", list.get(position).getMEDI_NAME());
			startActivity(intent01);
		}
	}
	
	@Override
    public void onBackPressed() {
	  super.onBackPressed();
    
	}
	
}
