/*
 * RecyclerView subclass whose three constructors each run init after the superclass constructor.
 * init, bindData and bindView have empty bodies, so it acts as a plain RecyclerView.
 */
package com.talrolia.intelligenceportal_demo.recycleview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AutoFitRecycleView extends RecyclerView {
	public AutoFitRecycleView(Context context) {
		super(context);
		init(context);
	}

	public AutoFitRecycleView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	public AutoFitRecycleView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
	}

	public void bindData(Object data, String r) {
	}

	public void bindView(List<AutoFitItem> itemList) {
	}
	
}
