/*
 * Displays one doctor's profile from the DoctorBean passed as the doctorbean extra. initView sets
 * up the image loader and the views, then calls setBaseInfo. setBaseInfo fills the name, aptitude,
 * title, clinic time and address, plus a combined introduction text. It also loads the photo from
 * the hospital URL prefix plus the bean's picture path. The back button only finishes the
 * activity.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.reservation.DoctorBean;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约挂号_专家介绍
 */
public class ProduceDoctorActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_title;
	private RelativeLayout btn_left;
	private ImageView img_head;
	private TextView tv_name, tv_doctor_aptitude, tv_doctor_title;
	private TextView tv_produce, tv_time, tv_address;
	private DoctorBean doctorbean;
	// 图片加载
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_produce);
		initView();
		setListener();
	}

	/** 关联UI,获取数据 */
	private void initView() {
		// The loader is configured here, before setBaseInfo calls displayImage.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(ProduceDoctorActivity.this));
		// setBaseInfo reads every field from this bean, so the caller must pass it.
		doctorbean = (DoctorBean) getIntent().getSerializableExtra("doctorbean");
		String titleString = getIntent().getStringExtra("title");
		text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(titleString);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_doctor_aptitude = (TextView) findViewById(R.id.tv_doctor_aptitude);
		tv_doctor_title = (TextView) findViewById(R.id.tv_doctor_title);
		tv_produce = (TextView) findViewById(R.id.tv_produce);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		img_head = (ImageView) findViewById(R.id.img_head);
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		setBaseInfo();
	}

	/** 数据显示 */
	private void setBaseInfo() {
		String doctor_aptitude = doctorbean.getDOCTOR_APTITUDE();
		String doctor_title = doctorbean.getDOCTOR_TITLE();
		String doctor_good = doctorbean.getDOCTOR_GOOD();
		List<String> list = new ArrayList<String>();
		String doctorInfo = "";
		list.add(doctor_aptitude);
		list.add(doctor_title);
		list.add(doctor_good);
		// Joins the three entries with newlines; a newline follows an entry only when it is
		// neither last nor blank. For aptitude "A", title "" and good "G" the result is "A\nG", so
		// a blank middle entry leaves no empty line.
		for (int i = 0; i < list.size(); i++) {
			if (i != (list.size() - 1) && !"".equals(list.get(i).trim())) {
				doctorInfo = doctorInfo + list.get(i) + "\n";
			} else {
				doctorInfo = doctorInfo + list.get(i);
			}
		}
		tv_name.setText(doctorbean.getDOCTOR_NAME());
		tv_doctor_aptitude.setText(doctor_aptitude);
		tv_doctor_title.setText(doctor_title);
		tv_produce.setText(doctorInfo);
		tv_time.setText(doctorbean.getCLINIC_TIME());
		tv_address.setText(doctorbean.getCLINIC_ADDRESS());
		DisplayImageOptions options;
		// The placeholder icon shows while loading, on failure and for an empty URI; images are
		// cached in memory and on disk and decoded as RGB_565, at two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.reservation_docicon)
				.showImageOnFail(R.drawable.reservation_docicon).showImageForEmptyUri(R.drawable.reservation_docicon)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		imageLoader.displayImage(Constants.URLPRE_Hospital + doctorbean.getDOCTOR_PIC(), img_head, options);
	}

	/**
	 * 设置监听
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:// 返回上层Activity
			finish();
			break;
		default:
			break;
		}
	}
}
