/*
 * Adapts a list of ServiceListInfo entries to list rows, each showing only the item's name.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 服务项目列表适配器
 */
public class ServiceTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<ServiceListInfo> serviceListInfos;

	public ServiceTypeAdapter(Context context,
			List<ServiceListInfo> serviceListInfos) {
		mContext = context;
		this.serviceListInfos = serviceListInfos;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it by the caller show up after the
		// adapter is notified.
		return serviceListInfos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the ServiceListInfo; callers read the entry from their own
		// list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		HoldView holdView;
		// A new row is inflated only when there is no recycled view; recycled rows reuse the
		// HoldView stored in their tag and skip findViewById.
		if (null == convertView) {
			holdView = new HoldView();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_serviceinfo, null);
			holdView.tv_type = (TextView) view.findViewById(R.id.tv_type);
			view.setTag(holdView);
		} else {
			view = convertView;
			holdView = (HoldView) view.getTag();
		}
		holdView.tv_type.setText(serviceListInfos.get(position).getItemName());
		return view;
	}

	class HoldView {
		private TextView tv_type;
	}
}
