/*
 * Describes one row for the adapter: its type becomes the RecyclerView view type, a non-zero type
 * is also inflated by the adapter as a layout resource, and TYPE_VIEW rows supply their own view
 * through onCreateView. After creating or reusing the row view, the adapter calls onBindView with
 * the type, that view and the data bound under that type.
 */
package com.talrolia.intelligenceportal_demo.recycleview;

import android.content.Context;
import android.view.View;

public class AutoFitItem {

	public static final int TYPE_VIEW = 0;

	private String mRemoteStr;
	private Object tag;
	private Context mContext;
	private int mType;
	private int mLayoutResourceId;

	public AutoFitItem(Context c,int type) {
		mContext = c;
		mType = type;
		// Type and layout resource id start equal, matching the adapter, which inflates the type
		// value itself as the layout.
		mLayoutResourceId = type;
	}

	public AutoFitItem(Context c) {
		mContext = c;
		mType = TYPE_VIEW;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	public int getLayoutResourceId() {
		return mLayoutResourceId;
	}

	public void setResourceId(int mLayoutResourceId) {
		this.mLayoutResourceId = mLayoutResourceId;
	}

	public void onBindView(int t, View v, Object d) {
		System.out.println("----onBindData----t:" + t + " d:" + d);
	}

	public void bindData(Object d) {

	}


	/**
	 * For TYPE_VIEW rows the adapter calls this on every bind and adds the returned view to the
	 * row container.
	 */
	public View onCreateView() {
		return null;
	}

}
