/*
 * Shows the waiting-appointment list on the first tab of MyReserVationActivity. The view takes its
 * initial list from the waitList argument and registers itself as the host's wait-list callback.
 * setWaitList then switches between the list and a no-data panel. setRefresh_Wait empties and
 * refills the same list so the adapter only needs a notify. Tapping a row opens
 * ReservationSuccessActivity through the host with request code 200.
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
import com.talrolia.intelligenceportal.adapter.reservation.WaitAdapter;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 待就诊
 */
public class PrePareSeefoFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		MyReserVationActivity.RefreshDataImp {
	private ListView lv_prepare;
	private LinearLayout lin_no_data;
	private TextView tv_no_data;

	private List<ResSuccessInfo> waitList;
	private WaitAdapter waitAdapter;
	private static final int REQUESTCODE = 200;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_preparesee, null);
		initView(view);
		setListener();
		return view;
	}

	/** 初始化数据 */
	private void initView(View view) {
		waitList = new ArrayList<ResSuccessInfo>();
		// A missing argument falls back to an empty list so later refreshes can clear and add to
		// it.
		waitList = (List<ResSuccessInfo>) getArguments().getSerializable("waitList");
		if (waitList == null) {
			waitList = new ArrayList<ResSuccessInfo>();
		}
		lv_prepare = (ListView) view.findViewById(R.id.lv_prepare);
		lin_no_data = (LinearLayout) view.findViewById(R.id.lin_no_data);
		tv_no_data = (TextView) view.findViewById(R.id.tv_no_data);
		setWaitList();
	}

	/** 数据适配/显示 */
	private void setWaitList() {
		// An empty list hides the ListView and shows the no-data text instead.
		if (waitList != null && waitList.size() > 0) {
			if (waitAdapter == null) {
				waitAdapter = new WaitAdapter(getActivity(), waitList);
				lv_prepare.setAdapter(waitAdapter);
			} else {
				waitAdapter.notifyDataSetChanged();
			}
			lv_prepare.setVisibility(View.VISIBLE);
			lin_no_data.setVisibility(View.GONE);
		} else {
			tv_no_data.setText("暂无就诊信息");
			lv_prepare.setVisibility(View.GONE);
			lin_no_data.setVisibility(View.VISIBLE);
		}

	}

	/** 设置点击时间监听 */
	private void setListener() {
		// The host must be MyReserVationActivity: the next line casts to it and registers this
		// fragment only as the wait-list callback.
		lv_prepare.setOnItemClickListener(PrePareSeefoFragment.this);
		((MyReserVationActivity) getActivity()).setRefresh(this, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ReservationSuccessActivity.class);
		intent.putExtra("title", "预约成功");
		intent.putExtra("resSuccessInfo", waitList.get(position));
		intent.putExtra("is_finish", false);
		intent.putExtra("img_pic", Constants.URLPRE_Hospital + waitList.get(position).getHospitalPic());
		// Started from the activity so the result reaches MyReserVationActivity.onActivityResult,
		// which reloads on result code 3.
		getActivity().startActivityForResult(intent, REQUESTCODE);
	}

	@Override
	public void setRefresh_Wait(List<ResSuccessInfo> waitList) {
		// Refills the list object the adapter was built with instead of replacing it, so
		// setWaitList's notify shows the new rows.
		this.waitList.clear();
		int count = waitList.size();
		if (waitList != null && count > 0) {
			for (int i = 0; i < count; i++) {
				this.waitList.add(waitList.get(i));
			}
		}
		setWaitList();
	}

	@Override
	public void setRefresh_His(List<ResSuccessInfo> histoyList) {
		histoyList.size();
	}
}
