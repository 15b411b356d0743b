package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.reservation.DoctorBean;
import com.talrolia.intelligenceportal.model.reservation.SectionInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医院主页：医院简介和专家（请求2317），以及各科室分类；点击分类打开科室简介，点击专家打开专家介绍
 */
public class HospitalHomePageActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout btn_left;
	private TextView text_title, tv_h_name, tv_intro;
	private ImageView img_head;
	private LinearLayout lin_section, lin_doctor;
	private HttpManger http;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_home);
		http = new HttpManger(this, mHandler);
		initView();
		setSections((List<SectionInfo>) getIntent().getSerializableExtra("sectionInfoList"));
		getHospitalInfo();
	}

	private void initView() {
		title = getIntent().getStringExtra("title");
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		tv_h_name = (TextView) findViewById(R.id.tv_h_name);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		img_head = (ImageView) findViewById(R.id.img_head);
		lin_section = (LinearLayout) findViewById(R.id.lin_section);
		lin_doctor = (LinearLayout) findViewById(R.id.lin_doctor);
		text_title.setText(title);
		tv_h_name.setText(title);
		btn_left.setOnClickListener(this);

		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.reservation_list_icon)
				.showImageOnFail(R.drawable.reservation_list_icon)
				.showImageForEmptyUri(R.drawable.reservation_list_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(getIntent().getStringExtra("img_pic"), img_head, options);
	}

	/**
	 * 获取医院简介和专家
	 */
	private void getHospitalInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalId", getIntent().getStringExtra("hospitalId"));
		http.httpRequest(2317, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 每个科室分类一行，简介为该分类下的科室
	 */
	private void setSections(List<SectionInfo> sectionInfoList) {
		lin_section.removeAllViews();
		if (sectionInfoList == null) {
			return;
		}
		for (final SectionInfo sectionInfo : sectionInfoList) {
			final StringBuilder content = new StringBuilder();
			for (SectionInfo.Section section : sectionInfo.getSectionList()) {
				if (content.length() > 0) {
					content.append("、");
				}
				content.append(section.getName());
			}
			View row = addRow(lin_section, sectionInfo.getClassify(), content.toString());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HospitalHomePageActivity.this, SectionDetailActivity.class);
					intent.putExtra("title", sectionInfo.getClassify());
					intent.putExtra("tv_title", title);
					intent.putExtra("tv_content", content.toString());
					startActivity(intent);
				}
			});
		}
	}

	private void setDoctors(List<DoctorBean> doctorList) {
		lin_doctor.removeAllViews();
		for (final DoctorBean doctor : doctorList) {
			View row = addRow(lin_doctor, doctor.getDOCTOR_NAME(), doctor.getDOCTOR_TITLE());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(HospitalHomePageActivity.this, ProduceDoctorActivity.class);
					intent.putExtra("title", "专家介绍");
					intent.putExtra("doctorbean", doctor);
					startActivity(intent);
				}
			});
		}
	}

	private View addRow(LinearLayout parent, String name, String sub) {
		View row = LayoutInflater.from(this).inflate(R.layout.item_reservation_select_row, parent, false);
		((TextView) row.findViewById(R.id.tv_row_name)).setText(name);
		((TextView) row.findViewById(R.id.tv_row_sub)).setText(sub);
		parent.addView(row);
		return row;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			finish();
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean result, int resultCode, String msg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(requestCode, obj, result, resultCode, msg);
		if (result && requestCode == 2317) {
			try {
				JSONObject jsonObject = new JSONObject(obj.toString());
				tv_intro.setText(jsonObject.optString("hospitalIntro"));
				JSONArray doctors = jsonObject.optJSONArray("doctorList");
				if (doctors != null) {
					List<DoctorBean> doctorList = new Gson().fromJson(doctors.toString(),
							new TypeToken<List<DoctorBean>>() {
							}.getType());
					setDoctors(doctorList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
