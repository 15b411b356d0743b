/*
 * Supplies one grid cell per entry of message. Each cell carries a 1-based step number, a badge
 * drawable marking whether it is the current step, two RelativeLayouts that are hidden at the
 * ends, and the step text. Cells are reused through a HoldView kept in the view tag.
 */
package com.talrolia.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

class FlowLineAdapter extends BaseAdapter {
	
	private final Context context;
	private final FlowLineEntity flowLineEntity;
	
	public FlowLineAdapter(Context context, FlowLineEntity flowLineEntity) {
		this.context = context;
		this.flowLineEntity = flowLineEntity;
	}

	@Override
	public int getCount() {
		// The count comes from message.length, not from the length given to FlowLine.
		return flowLineEntity.getMessage().length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; getView reads message directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView;
		// A new cell is inflated only when there is nothing to recycle; a recycled cell brings its
		// HoldView in the tag, so the lookups run once per cell.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(context).inflate(R.layout.flow_line_item, null);
			holdView.linear_one = (RelativeLayout) convertView.findViewById(R.id.linear_one);
			holdView.linear_two = (RelativeLayout) convertView.findViewById(R.id.linear_two);
			holdView.text_num = (TextView) convertView.findViewById(R.id.text_num);
			holdView.text_content = (TextView) convertView.findViewById(R.id.text_content);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}
		// Position 0 hides linear_one and the last position hides linear_two, so a single-entry
		// message hides both.
		if (position == 0) {
			holdView.linear_one.setVisibility(View.INVISIBLE);
		} else {
			holdView.linear_one.setVisibility(View.VISIBLE);
		}
		if (position == flowLineEntity.getMessage().length - 1) {
			holdView.linear_two.setVisibility(View.INVISIBLE);
		} else {
			holdView.linear_two.setVisibility(View.VISIBLE);
		}
		// index is 1-based. With four entries and index 2, position 1 gets flow_03, positions 0, 2
		// and 3 get flow_02, and the cells are numbered 1 to 4. An index of 0 or past the end
		// matches no position, so every badge uses flow_02.
		if (position < flowLineEntity.getIndex() - 1) {
			holdView.text_num.setText(String.valueOf(position + 1));
			holdView.text_num.setBackgroundResource(R.drawable.flow_02);
		} else if (position == flowLineEntity.getIndex() - 1) {
			holdView.text_num.setText(String.valueOf(position + 1));
			holdView.text_num.setBackgroundResource(R.drawable.flow_03);
		} else {
			holdView.text_num.setText(String.valueOf(position + 1));
			holdView.text_num.setBackgroundResource(R.drawable.flow_02);
		}
		holdView.text_content.setText(flowLineEntity.getMessage()[position]);
		return convertView;
	}
	
	/**
	 * Caches the four views found when a cell is first inflated.
	 */
	class HoldView {
		private RelativeLayout linear_one;
		private RelativeLayout linear_two;
		private TextView text_num;
		private TextView text_content;
	}
}
