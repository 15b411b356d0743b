/*
 * Searches sections by name within the sectionInfoList extra, a list of groups that each hold a
 * classify label and their sections. Each change to the search box reruns searchSection, which
 * rebuilds searchList with every matching section tagged with its group's classify. setDate then
 * pushes the list to the adapter. Picking a result opens ReservationDetailActivity with that
 * section and the hospital extras this screen received.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.reservation.SearchSectionBean;
import com.talrolia.intelligenceportal.model.reservation.SectionInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 描述：总科室搜索结果
 */

public class SectionSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private TextView tv_no_data;
	private RelativeLayout btn_left;
	private EditText et_search;
	private LinearLayout lin_no_data;
	private ListView lv_section;
	private List<SectionInfo> sectionInfoList;
	/**
	 * Cleared and refilled in place, never replaced, because the adapter keeps a reference to this
	 * same list.
	 */
	private List<SearchSectionBean> searchList;
	private SectionSearchAdapter searchAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_section_search_list);

		initView();
		setListener();
		
	}
	
	private void initView() {
		sectionInfoList = new ArrayList<SectionInfo>();
		searchList = new ArrayList<SearchSectionBean>();
		// The group list comes from the caller; searchSection reads it on every keystroke, so the
		// caller must pass it.
		sectionInfoList = (List<SectionInfo>) getIntent().getSerializableExtra("sectionInfoList");
		
		tv_no_data = (TextView)findViewById(R.id.tv_no_data);
		et_search = (EditText)findViewById(R.id.et_search);
		btn_left = (RelativeLayout)findViewById(R.id.btn_left);
		lin_no_data = (LinearLayout)findViewById(R.id.lin_no_data);
		lv_section = (ListView)findViewById(R.id.lv_section);
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so the whole group list is scanned again each time.
				searchSection();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * 根据关键词查找科室
	 */
	private void searchSection() {
		searchList.clear();
		for(int i=0;i<sectionInfoList.size();i++){
				for(int j=0;j<sectionInfoList.get(i).getSectionList().size();j++){
					
					// Matching is a case-sensitive substring test on the section name. A name that
					// matches in two groups gives two entries, one for each classify.
					if(((SectionInfo.Section) sectionInfoList.get(i).getSectionList().get(j)).getName().contains(et_search.getText().toString())){
						SearchSectionBean searchSectionBean=new SearchSectionBean();
						searchSectionBean.setClassfy(sectionInfoList.get(i).getClassify());
						searchSectionBean.setSection((SectionInfo.Section) sectionInfoList.get(i).getSectionList().get(j));
						searchList.add(searchSectionBean);
					}
					
				}	
		}
		setDate();
	}

	private void setListener() {
		btn_left.setOnClickListener(this);
		lv_section.setOnItemClickListener(this);
	}
	
	/**
	 * 设置列表
	 */
	private void setDate() {
		// An empty query would match every name, since every string contains the empty string, so
		// clearing the box clears the results instead.
		if("".equals(et_search.getText().toString())){
			searchList.clear();
		}
		// Built on the first search. Later searches only notify it, since it shares searchList.
		if(searchAdapter==null){
			searchAdapter = new SectionSearchAdapter(this, searchList);
			lv_section.setAdapter(searchAdapter);
		}else{
			searchAdapter.notifyDataSetChanged();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mintent = new Intent(SectionSearchActivity.this, ReservationDetailActivity.class);
		mintent.putExtra("title", "预约详情");
		// Hospital name, id and picture are passed on unchanged from this screen's own intent;
		// classify and section come from the tapped result.
		mintent.putExtra("hospitalname", getIntent().getStringExtra("hospitalname"));
		mintent.putExtra("classfy", searchList.get(position).getClassfy());
		mintent.putExtra("hospitalId", getIntent().getStringExtra("hospitalId"));
		mintent.putExtra("section", searchList.get(position).getSection());
		mintent.putExtra("img_pic", getIntent().getStringExtra("img_pic"));
		startActivity(mintent);
	
	}

	class SectionSearchAdapter extends BaseAdapter{

		private Context mContext;
		private List<SearchSectionBean> searchList;
		
		public SectionSearchAdapter(Context Context,List<SearchSectionBean> searchList) {
			mContext = Context;
			this.searchList = searchList;
		}

		@Override
		public int getCount() {
			return searchList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as the id; rows have no stable ids of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HoldView hold;
			// Rows are recycled. A row is inflated and its two text views cached in a HoldView tag
			// only when no view is handed back for reuse.
			if (convertView == null) {
				hold = new HoldView();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_sectionsearch_list, null);
				hold.tv_section = (TextView)convertView.findViewById(R.id.tv_section);
				hold.tv_classfy = (TextView)convertView.findViewById(R.id.tv_classfy);
				
				convertView.setTag(hold);
			}else {
				hold =( HoldView)convertView.getTag();
			}
			
			hold.tv_section.setText(searchList.get(position).getSection().getName());
			// The group label is shown in parentheses after the section name.
			hold.tv_classfy.setText("("+searchList.get(position).getClassfy()+")");
			
			return convertView;
		}
		class HoldView{
			private TextView tv_section,tv_classfy;
		}
	}
}
