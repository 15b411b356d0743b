/*
 * Builds a display-only step-progress view: a GridView from the flow_line layout whose cells come
 * from FlowLineAdapter.
 */
package com.talrolia.intelligenceportal.utils.flow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 流程图视图创建
 */
public class FlowLine {
	/**
	 * length sets only the column count, while the cells follow message, so a message longer than
	 * length wraps onto more rows; index is the 1-based current step.
	 */
	public static View getView(Context context,int length,int index,String[] message) {
		View view = LayoutInflater.from(context).inflate(R.layout.flow_line, null);
		GridView flowGrid = (GridView) view.findViewById(R.id.grid_flow);
		flowGrid.setEnabled(false);
		flowGrid.setNumColumns(length);
		FlowLineEntity flowLineEntity = new FlowLineEntity(length, index, message);
		FlowLineAdapter flowLineAdapter = new FlowLineAdapter(context, flowLineEntity);
		flowGrid.setAdapter(flowLineAdapter);
		return view;
	}
}
