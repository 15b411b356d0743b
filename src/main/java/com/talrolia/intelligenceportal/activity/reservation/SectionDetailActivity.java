/*
 * Displays a section's introduction from three intent extras: the page title, a prefix for the
 * heading and the body text; the back button only closes the screen.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/*
 * 描述：特色科室 总科室详情
 */

public class SectionDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView text_title,tv_title,tv_content;
	private RelativeLayout btn_left;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section_detail);
		
		initView();
		setListener();
	}
	
	private void initView() {
		String title = getIntent().getStringExtra("title");
		String tv_t=getIntent().getStringExtra("tv_title");
		String tv_cont=getIntent().getStringExtra("tv_content");
		text_title = (TextView)findViewById(R.id.text_title);
		text_title.setText(title);
		tv_title = (TextView)findViewById(R.id.tv_title);
		// The heading joins the tv_title extra, the page title and the fixed suffix "简介", so the
		// title appears both in the header bar and in the heading.
		tv_title.setText(tv_t+title+"简介");
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_content.setText(tv_cont);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);

	}
	
	private void setListener() {
		btn_left.setOnClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	

}
