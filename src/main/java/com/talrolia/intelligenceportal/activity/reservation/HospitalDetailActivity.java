/*
 * Shows a hospital's departments in two linked lists: categories on the left and the departments
 * of the selected category on the right. onCreate requests the data with code 2318 for the
 * "hospitalId" extra. onPostHandle parses the "sectionInfo" array into sectionInfoList, preselects
 * the first category and fills both lists. Tapping a category swaps sectionList and classfy to
 * that category. Tapping a department opens ReservationDetailActivity with the hospital, category
 * and department. The header row and the search row pass the whole sectionInfoList on to
 * HospitalHomePageActivity or SectionSearchActivity.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.reservation.SectionInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.UtilSoftKeyBoard;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView text_title, tv_h_name;// 标题栏
	private RelativeLayout rel_h_home; // 医院主页
	private RelativeLayout btn_left; // 标题栏左部按钮
	private LinearLayout lin_lv, lin_search, lin_no_data; // 查询按钮,有无数据时的布局
	private ImageView img_head;// 标题栏中医院图片
	private ListView lv_classify, lv_section; // 科室分类，具体科室

	private ImageLoader imageLoader; // 缓存单例
	private HttpManger http;
	private ClassifyAdapter classifyAdapter; // 科室分类适配器
	private SectionAdapter sectionAdapter; // 具体科室适配器
	/**
	 * Each entry pairs a category name with its departments, and its index matches the row in
	 * lv_classify.
	 */
	private List<SectionInfo> sectionInfoList; // 按分类划分具体科室列表
	/**
	 * Holds the departments of the selected category. onItemClick indexes into it, so it must be
	 * the same list lv_section is showing.
	 */
	private List<SectionInfo.Section> sectionList; // 具体科室列表

	private String title = "";

	/**
	 * The selected category's name, passed to the detail screen along with the department.
	 */
	private String classfy = ""; // 科室分类

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_detail);
		http = new HttpManger(HospitalDetailActivity.this, mHandler);
		initView();
		setListener();
		getAppointmentSectioninfo();
	}

	private void initView() {
		sectionInfoList = new ArrayList<SectionInfo>();
		sectionList = new ArrayList<SectionInfo.Section>();
		text_title = (TextView) this.findViewById(R.id.text_title);
		tv_h_name = (TextView) this.findViewById(R.id.tv_h_name);
		img_head = (ImageView) this.findViewById(R.id.img_head);
		lv_classify = (ListView) this.findViewById(R.id.lv_classify);
		lv_section = (ListView) this.findViewById(R.id.lv_section);
		lin_no_data = (LinearLayout) this.findViewById(R.id.lin_no_data);
		lin_lv = (LinearLayout) this.findViewById(R.id.lin_lv);
		lin_search = (LinearLayout) this.findViewById(R.id.lin_search);
		btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
		rel_h_home = (RelativeLayout) this.findViewById(R.id.rel_h_home);
		// The shared ImageLoader is initialized here with the default configuration before
		// setBaseInfo uses it.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setBaseInfo();
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		rel_h_home.setOnClickListener(this);
		lin_search.setOnClickListener(this);
		lv_section.setOnItemClickListener(this);
		// The category list has its own listener; only lv_section routes clicks to the activity's
		// onItemClick.
		lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The highlight is updated first, then the department list and category name are
				// switched. For example, tapping row 2 shows sectionInfoList.get(2)'s departments
				// and sets classfy to its classify.
				classifyAdapter.changeSelected(position);
				sectionList = sectionInfoList.get(position).getSectionList();
				classfy = sectionInfoList.get(position).getClassify();
				setSection(sectionList);
			}
		});
	}

	// 设置医院信息
	private void setBaseInfo() {
		title = getIntent().getStringExtra("title");
		// The same placeholder icon is shown while loading, on failure and for an empty URI.
		// Images are cached in memory and on disk and decoded as RGB_565.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.reservation_list_icon)
				.showImageOnFail(R.drawable.reservation_list_icon)
				.showImageForEmptyUri(R.drawable.reservation_list_icon)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(
				getIntent().getStringExtra("img_pic"), img_head, options);
		
		// The hospital name from the "title" extra is used for both the title bar and the header.
		text_title.setText(title);
		tv_h_name.setText(title);
	}

	/**
	 * 获取具体科室信息
	 */
	private void getAppointmentSectioninfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("hospitalId", getIntent().getStringExtra("hospitalId"));
		// The response arrives in onPostHandle under request code 2318.
		http.httpRequest(2318, params);
		if (mPopupDialog != null && !mPopupDialog.isShowing()) {
			mPopupDialog.show();
		}
	}

	/**
	 * 设置科室分类列表
	 */
	private void setClassify() {
		// Created once. Later calls only notify, because the adapter holds sectionInfoList by
		// reference.
		if (classifyAdapter == null) {
			classifyAdapter = new ClassifyAdapter(HospitalDetailActivity.this,
					sectionInfoList);
			lv_classify.setAdapter(classifyAdapter);
		} else {
			classifyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 设置具体科室列表
	 * 
	 * @param sectionList
	 */
	private void setSection(List<SectionInfo.Section> sectionList) {
		// A new adapter is made each time because sectionList is replaced with another category's
		// list, not changed in place.
		sectionAdapter = new SectionAdapter(HospitalDetailActivity.this,
				sectionList);
		lv_section.setAdapter(sectionAdapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_left) {
			finish();
		} else if (id == R.id.rel_h_home) {
			Bundle bundle = new Bundle();
			// The cast to Serializable works because sectionInfoList is the ArrayList created in
			// initView.
			bundle.putSerializable("sectionInfoList",
					(Serializable) sectionInfoList);
			UtilSoftKeyBoard.hideSoftKeyBoard(this);
			Intent intent = new Intent(this, HospitalHomePageActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("hospitalId",
					getIntent().getStringExtra("hospitalId"));
			intent.putExtra("img_pic",
					getIntent().getStringExtra("img_pic"));
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (id == R.id.lin_search) {
			Bundle bundle = new Bundle();
			Intent intent = new Intent(this, SectionSearchActivity.class);
			bundle.putSerializable("sectionInfoList",
					(Serializable) sectionInfoList);
			intent.putExtra("hospitalname", title);
			intent.putExtra("hospitalId",
					getIntent().getStringExtra("hospitalId"));
			intent.putExtra("img_pic",
					getIntent().getStringExtra("img_pic"));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void onPostHandle(int requestCode, Object obj, boolean result,
			int resultCode, String msg) {
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		super.onPostHandle(requestCode, obj, result, resultCode, msg);
		Gson gson = new Gson();
		if (result) {
			switch (requestCode) {
			case 2318:
				JSONObject jsonObject;
				try {
					// Expects a "sectionInfo" array whose elements each hold a "section" array and
					// a "classify" string. A missing array throws JSONException, which is only
					// printed, and the lists keep their previous state.
					jsonObject = new JSONObject(obj.toString());
					JSONArray jarr_appointmentInfo = jsonObject
							.getJSONArray("sectionInfo");
					int size = jarr_appointmentInfo.length();

					// With zero categories, the no-data panel replaces both lists and the search
					// row.
					if (size == 0) {
						lin_no_data.setVisibility(View.VISIBLE);
						lin_lv.setVisibility(View.GONE);
						lin_search.setVisibility(View.GONE);
					} else {
						lin_no_data.setVisibility(View.GONE);
						lin_lv.setVisibility(View.VISIBLE);
						lin_search.setVisibility(View.VISIBLE);
						for (int i = 0; i < size; i++) {

							// Gson turns each "section" array into a List of SectionInfo.Section.
							// The TypeToken subclass keeps the generic element type that a plain
							// Class could not carry.
							sectionList = gson.fromJson(jarr_appointmentInfo
									.getJSONObject(i).getJSONArray("section")
									.toString(),
									new TypeToken<List<SectionInfo.Section>>() {
									}.getType());

							SectionInfo sectionInfo = new SectionInfo();
							sectionInfo.setSectionList(sectionList);
							sectionInfo.setClassify(jarr_appointmentInfo
									.getJSONObject(i).optString("classify"));

							sectionInfoList.add(sectionInfo);
						}

						// The first category is preselected, matching ClassifyAdapter's initial
						// selected_position of 0.
						classfy = sectionInfoList.get(0).getClassify();
						sectionList = sectionInfoList.get(0).getSectionList();
						setSection(sectionList);
					}

					// 设置科室分类列表
					setClassify();
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	}

	/**
	 * 具体科室适配器
	 */
	class SectionAdapter extends BaseAdapter {

		private Context mContext;
		private List<SectionInfo.Section> sectionList;

		/**
		 * 创建一个新的实例
		 * 
		 * @param mContext
		 * @param sectionList
		 */
		public SectionAdapter(Context mContext, List<SectionInfo.Section> sectionList) {
			this.mContext = mContext;
			this.sectionList = sectionList;
		}

		@Override
		public int getCount() {
			return sectionList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Section. Click handling reads
			// sectionList.get(position) instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_classify, null);
				holdView.tv_classify = (TextView) convertView
						.findViewById(R.id.tv_classify);
				holdView.lin_bg = (LinearLayout) convertView
						.findViewById(R.id.lin_bg);
				holdView.img_arrow = (ImageView) convertView
						.findViewById(R.id.img_arrow);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			// Only the name is set. lin_bg and img_arrow are looked up but keep whatever the
			// item_classify layout gives them.
			holdView.tv_classify.setText(sectionList.get(position).getName());
			return convertView;
		}

		class HoldView {
			private TextView tv_classify; // 科室名
			private LinearLayout lin_bg;
			private ImageView img_arrow;
		}
	}

	/**
	 * 科室分类适配器
	 */
	class ClassifyAdapter extends BaseAdapter {

		private Context mContext;
		private List<SectionInfo> sectionInfoList;

		/**
		 * 创建一个新的实例
		 * 
		 * @param mContext
		 * @param sectionInfoList
		 */
		public ClassifyAdapter(Context mContext,
				List<SectionInfo> sectionInfoList) {
			this.mContext = mContext;
			this.sectionInfoList = sectionInfoList;
		}

		@Override
		public int getCount() {
			return sectionInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView holdView;
			if (convertView == null) {
				holdView = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_classify, null);
				holdView.tv_classify = (TextView) convertView
						.findViewById(R.id.tv_classify);
				holdView.lin_bg = (LinearLayout) convertView
						.findViewById(R.id.lin_bg);
				holdView.img_arrow = (ImageView) convertView
						.findViewById(R.id.img_arrow);
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}

			// Both branches set background, text colour and arrow visibility, because a recycled
			// row may still carry the other style. Only the selected row is white with a visible
			// arrow.
			if (selected_position == position) {
				holdView.lin_bg.setBackgroundColor(getResources().getColor(
						com.webank.mbank.ocr.R.color.white));
				holdView.tv_classify.setTextColor(getResources().getColor(
						R.color.register_title));
				holdView.img_arrow.setVisibility(View.VISIBLE);
			} else {
				holdView.lin_bg.setBackgroundColor(getResources().getColor(
						R.color.color_f5));
				holdView.tv_classify.setTextColor(getResources().getColor(
						com.hoperun.zxing.client.android.R.color.color_3));
				holdView.img_arrow.setVisibility(View.GONE);
			}

			holdView.tv_classify.setText(sectionInfoList.get(position)
					.getClassify());
			return convertView;
		}

		/**
		 * Starts at 0 to match the first category that onPostHandle preselects.
		 */
		private int selected_position = 0;

		public void changeSelected(int selected_position) {
			// The list is redrawn only when the selection actually changes; tapping the
			// highlighted row again does nothing.
			if (selected_position != this.selected_position) {
				this.selected_position = selected_position;
				notifyDataSetChanged();
			}
		}

		class HoldView {
			private TextView tv_classify; // 科室分类名
			private LinearLayout lin_bg;
			private ImageView img_arrow;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The id check keeps this handler limited to department taps, although only lv_section
		// registers the activity.
		if (parent.getId() == R.id.lv_section) {
			Intent intent = new Intent(this, ReservationDetailActivity.class);
			intent.putExtra("title", "预约详情");
			intent.putExtra("hospitalname", title);
			intent.putExtra("classfy", classfy);
			intent.putExtra("hospitalId",
					getIntent().getStringExtra("hospitalId"));
			// Indexes the current category's sectionList, which is the list the department adapter
			// was built from, so position points to the tapped department.
			intent.putExtra("section", sectionList.get(position));
			intent.putExtra("img_pic",
					getIntent().getStringExtra("img_pic"));
			startActivity(intent);
		}
	}
}
