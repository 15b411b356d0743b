/*
 * Lists pending orders as rows of item name, reservation time and a status label. Rows are
 * recycled through a tag holder, and getStatus maps each status code to a label. setOrderInfoList
 * swaps in new data and triggers a redraw. changeTime joins a start and an end timestamp into one
 * range string.
 */
package com.talrolia.intelligenceportal.adapter.elderlycare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.elderlycare.OrderInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnFinishedAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderInfo> orderInfoList;

	public UnFinishedAdapter(Context context, List<OrderInfo> list) {
		mContext = context;
		orderInfoList = list;
	}
	
	/**
	 * Replaces the list by reference and calls notifyDataSetChanged, so the view asks getCount and
	 * getView again for the new data.
	 */
	public void setOrderInfoList(List<OrderInfo> orderInfoList) {
		this.orderInfoList = orderInfoList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return orderInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class HoldView {
		private TextView tv_project;
		private TextView tv_time;
		private TextView tv_status;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			holdView = new HoldView();
			// Inflated only when there is no recycled row. The tag set below is what the else
			// branch casts back.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_unfinished_list, null);
			holdView.tv_project = (TextView) convertView
					.findViewById(R.id.tv_project);
			holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holdView.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		holdView.tv_project.setText("服务项目: "
				+ orderInfoList.get(position).getItemName());
		// Shows the raw reservation start value, not the service start time FinishedAdapter uses.
		holdView.tv_time.setText("预约时间: "
				+ orderInfoList.get(position).getReservationBeginTime());
		holdView.tv_status.setText(getStatus(orderInfoList.get(position).getOrderStatus()));
		
		return convertView;
	}
	
	//订单状态的处理
	private String getStatus(String status) {
		// Built again on every call. Keys are strings, so a code must match exactly, such as "12",
		// to get its label.
		Map statusMap= new HashMap();
		statusMap.put("1", "未分派");
		statusMap.put("2", "已驳回");
		statusMap.put("3", "服务机构待接单");
		statusMap.put("4", "服务人员待接单");
		statusMap.put("5", "服务中");
		statusMap.put("6", "待回访");
		statusMap.put("7", "已办结");
		statusMap.put("8", "已作废");
		statusMap.put("9", "草稿");
		statusMap.put("10", "已退单服务机构");
		statusMap.put("11", "服务人员已退单");
		statusMap.put("12", "服务机构已接单");
		statusMap.put("13", "服务人员已接单");
		statusMap.put("14", "其他待办理");
		
		// A null or unlisted code keeps this default, the same label as code "1".
		String resultStr = "未分派";
		
		if(statusMap.containsKey(status)) {
			resultStr = (String) statusMap.get(status);
		}
		
		return resultStr;
	}
	
	//时间段的处理
		private String changeTime(String state, String end) {

		    // Inputs must match "yyyy-MM-dd HH:mm". The head is the date plus an AM/PM marker, and
		    // times print as "H:mm", so 14:30 to 16:00 yields the head and "14:30~16:00".
		    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm"); 
		    SimpleDateFormat formatHead = new SimpleDateFormat("yyyy-MM-dd a "); 
		    SimpleDateFormat formatM = new SimpleDateFormat("H:mm"); 

			String strHead = "";
			String strState = "";
			String strEnd = "";
			
	        // When end is empty, only the third parse throws, so head and start are already
	        // filled. A bad start leaves all three strings empty.
	        try {
	            strHead = formatHead.format(format.parse(state));
		        strState = formatM.format(format.parse(state));
		        strEnd = formatM.format(format.parse(end));
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        
			// An empty end returns the head and start alone. Otherwise "~" and strEnd are
			// appended, even if strEnd stayed empty after a failed parse.
			if("".equals(end)) {
				return strHead + strState;
			} else {
				return strHead + strState + "~" + strEnd;
			}
		}
}
