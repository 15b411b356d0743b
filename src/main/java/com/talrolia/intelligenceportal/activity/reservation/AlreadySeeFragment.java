/*
 * Shows the ResSuccessInfo records passed in through the "histoyList" argument, or a no-data panel
 * when there are none. It registers itself with the hosting MyReserVationActivity through
 * setRefresh, so that activity can push a new list into setRefresh_His. That method refills the
 * same list object and redraws it through setHisList. Tapping a record not marked cancelled opens
 * ReservationSuccessActivity for that record.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.adapter.reservation.HistoryAdapter;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

public class AlreadySeeFragment extends BaseFragment implements AdapterView.OnItemClickListener ,MyReserVationActivity.RefreshDataImp{
	
	private ListView lv_prepare;
	/**
	 * The adapter keeps a reference to this one list object, so it is refilled in place and never
	 * reassigned after initView.
	 */
	private List<ResSuccessInfo> histoyList; // 已就诊数据
	private HistoryAdapter historyAdapter;
	private LinearLayout lin_no_data;
	private TextView tv_no_data;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_preparesee, null);
		initView(view);
		setListener();
		return view;
	}


	private void initView(View view) {
		histoyList = new ArrayList<ResSuccessInfo>();
		// The argument replaces the list created just above. If the argument is absent, an empty
		// list takes its place.
		histoyList = (List<ResSuccessInfo>) getArguments().getSerializable("histoyList");
		if (histoyList == null) {
			histoyList = new ArrayList<ResSuccessInfo>();
		}
		lv_prepare = (ListView) view.findViewById(R.id.lv_prepare);
		lin_no_data = (LinearLayout) view.findViewById(R.id.lin_no_data);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		setHisList();
	}


	private void setHisList() {
		// The adapter is created on the first non-empty data. Later calls only notify it, because
		// it already holds the same list.
		if(histoyList != null && histoyList.size() > 0){
		if (historyAdapter == null) {
			historyAdapter = new HistoryAdapter(getActivity(), histoyList);
			lv_prepare.setAdapter(historyAdapter);
		} else {
			historyAdapter.notifyDataSetChanged();
		}
		lv_prepare.setVisibility(View.VISIBLE);
		lin_no_data.setVisibility(View.GONE);
		}else{
			tv_no_data.setText("暂无就诊信息");
			lv_prepare.setVisibility(View.GONE);
			lin_no_data.setVisibility(View.VISIBLE);
		}
	}


	private void setListener() {
		lv_prepare.setOnItemClickListener(this);
		((MyReserVationActivity) getActivity()).setRefresh(null,this);
	}


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// A record whose getIsCancel is "1" is ignored. Any other value, including null, opens the
		// detail screen.
		if(!"1".equals(histoyList.get(position).getIsCancel())){
		Intent intent = new Intent(getActivity(), ReservationSuccessActivity.class);
		intent.putExtra("title", "预约成功");
		intent.putExtra("resSuccessInfo", histoyList.get(position));
		intent.putExtra("is_finish", true);
		// The image URL is built by prefixing Constants.URLPRE_Hospital to the record's picture
		// path.
		intent.putExtra("img_pic", Constants.URLPRE_Hospital+histoyList.get(position).getHospitalPic());
		getActivity().startActivity(intent);
		}
	}


	@Override
	public void setRefresh_His(List<ResSuccessInfo> mhis_list) {
		// The list is cleared and copied into rather than replaced, so the adapter created in
		// setHisList still shows the current data.
		histoyList.clear();
		int size = mhis_list.size();
		if(mhis_list != null && size > 0){
			for (int i = 0; i < size; i++) {
				histoyList.add(mhis_list.get(i));
			}
		}
		setHisList();
	}


	@Override
	public void setRefresh_Wait(List<ResSuccessInfo> mwait_list) {
		
	}

}
