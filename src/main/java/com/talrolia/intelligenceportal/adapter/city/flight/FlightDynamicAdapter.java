/*
 * Fills a list with one row per flight, using one of two column sets chosen by a mode value. A
 * caller passes the flights and the mode through setSource. For each row, getView inflates the
 * layout, points the shared holder at its seven text views, and lets inFlight or outFlight copy
 * one flight's fields into them. Status text containing either of two keywords turns red, and row
 * backgrounds alternate by position.
 */
package com.talrolia.intelligenceportal.adapter.city.flight;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.flight.Flights;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description 航班动态适配器</p>
 */
public class FlightDynamicAdapter extends BaseAdapter{

	Activity activity;
	LayoutInflater flater;

	/**
	 * Rows to show. It stays null until setSource runs, so getCount and getView need that call
	 * first. A null source is replaced by an empty list, which gives zero rows.
	 */
	List<Flights> list;
	/**
	 * Picks the column set: 1 fills rows through inFlight and 0 through outFlight. Any other value
	 * leaves the seven texts as the layout defines them.
	 */
	int type;
	/**
	 * One holder shared by every row. getView re-points it at the current row's views before
	 * anything writes through it.
	 */
	ContentTitle content;

	public FlightDynamicAdapter(Activity activity, LayoutInflater flater) {
		super();
		this.activity = activity;
		this.flater = flater;
	}

	/**
	 * Both the data and the mode are stored together, so changing one means passing the other
	 * again.
	 */
	public void setSource(List<Flights> source, int type) {
		this.list = source == null ? new ArrayList<Flights>() : source;
		this.type=type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call, so the passed-in view is never reused.
		convertView = flater.inflate(R.layout.flight_dynamic_item, null);

		Flights flight = list.get(position);

		if(content == null){
			content = new ContentTitle();
		}
        // These lookups must come before inFlight or outFlight, since both write only through the
        // holder fields set here.
        content.t1 = (TextView) convertView.findViewById(R.id.f_dynamic_item_01_textview);
        content.t2 = (TextView) convertView.findViewById(R.id.f_dynamic_item_02_textview);
        content.t3 = (TextView) convertView.findViewById(R.id.f_dynamic_item_03_textview);
        content.t4 = (TextView) convertView.findViewById(R.id.f_dynamic_item_04_textview);
        content.t5 = (TextView) convertView.findViewById(R.id.f_dynamic_item_05_textview);
        content.t6 = (TextView) convertView.findViewById(R.id.f_dynamic_item_06_textview);
        content.t7 = (TextView) convertView.findViewById(R.id.f_dynamic_item_07_textview);

		// Mode 1 takes the inFlight path, mode 0 the outFlight path, and other modes fill nothing.
		if(type == 1){//进港
			inFlight(flight);
		}else if(type == 0){//出港
			outFlight(flight);
		}
        // True when the status contains either word, e.g. "延误" or "航班取消". Such rows get the
        // red status color.
        if (flight.getZhuangtai() != null && (flight.getZhuangtai().contains("取消") || flight.getZhuangtai().contains("延误"))) {
        	content.t7.setTextColor(activity.getResources().getColor(R.color.city_flight_item_red));
        }
		
		// Even positions get the tinted color and odd ones white, so positions 0 and 2 share a
		// tint while 1 is white.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.city_flight_item);
		} else {
			convertView.setBackgroundResource(com.webank.mbank.ocr.R.color.white);
		}

		return convertView;
	}
	
    /**
     * Fills the seven columns in order from the flight number, airline, start station, three
     * landing-time getters and status.
     */
    private void inFlight(Flights flight) {
//    	(0航班号、1航空公司、2始发站、3计划降落、4变更降落、5实际降落、6状态)：

    	content.t1.setText(flight.getHangbanhao());
        content.t2.setText(flight.getHangkonggongsi());
        content.t3.setText(flight.getShifazhan());
        content.t4.setText(flight.getJihuajiangluo());
        content.t5.setText(flight.getBiangenjiangluo());
        content.t6.setText(flight.getShijijiangluo());
        content.t7.setText(flight.getZhuangtai());
        
    }
    
    /**
     * Shares the flight number, airline and status columns with inFlight. Only columns three to
     * six come from different getters.
     */
    private void outFlight(Flights flight) {
    	
//    	(0航班号、1航空公司、2目的站、3计划起飞、4变更起飞、5实际起飞、6状态)：
    	
    	content.t1.setText(flight.getHangbanhao());
        content.t2.setText(flight.getHangkonggongsi());
        content.t3.setText(flight.getMudizhan());
        content.t4.setText(flight.getJihuaqifei());
        content.t5.setText(flight.getBiangengqifei());
        content.t6.setText(flight.getShijiqifei());
        content.t7.setText(flight.getZhuangtai());
    }

	/**
	 * Seven view slots, t1 to t7, in column order. Both fill methods write all seven.
	 */
	private class ContentTitle {
		private TextView t1;
		private TextView t2;
		private TextView t3;//出港地 、目的站
		private TextView t4;//计划降落、计划起飞
		private TextView t5;//变更降落、变更起飞
		private TextView t6;//实际到达 、实际起飞
		private TextView t7;//状态
		

		public ContentTitle() {
			super();
		}
	}
}
