/*
 * Adapter that takes its item count and view types from a list of AutoFitItem and creates one of
 * two holder kinds. A non-zero type is inflated as a layout resource; type 0 gets an empty
 * RelativeLayout that is refilled on each bind. Data is held per view type, not per position, so
 * every row of one type receives the same object, and each bindData call redraws the whole list.
 */
package com.talrolia.intelligenceportal_demo.recycleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoFitRecycleViewAdapter extends RecyclerView.Adapter {
	/**
	 * Keyed by view type; a type with nothing bound passes null to onBindView.
	 */
	private Map<Integer, Object> mDataMap = new HashMap();
	private Context mContext;
	private List<AutoFitItem> mItemList;

	public AutoFitRecycleViewAdapter(Context c, List<AutoFitItem> itemList) {
		mContext = c;
		mItemList = itemList;
	}

	public List<AutoFitItem> getmItemList() {
		return mItemList;
	}

	public void setmItemList(List<AutoFitItem> mItemList) {
		this.mItemList = mItemList;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
		System.out.println("-----RecyclerView.Adapter()---onCreateViewHolder------"+type);
		AutoFitRecycleViewHolder holder = null;
		// Example: type 5 inflates layout resource 5, while type 0 (TYPE_VIEW) builds its view
		// later in onBindViewHolder.
		if (type != 0){//0==TYPE_View
			// With a null root, the layout_ attributes on the inflated root are not applied.
			View v = LayoutInflater.from(mContext).inflate(type, null);
			holder = new AutoFitRecycleViewHolder(type, v);
			holder.setV(v);
		}else{
			RelativeLayout layoutContent = new RelativeLayout(mContext);
			holder = new AutoFitRecycleViewHolder(type, layoutContent);
			holder.setLayoutContent(layoutContent);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		System.out.println("-----RecyclerView.Adapter()---onBindViewHolder------"+position+"||"+holder);
		AutoFitRecycleViewHolder autoFitRecycleViewHolder = (AutoFitRecycleViewHolder) holder;
		// The holder's view type comes from getItemViewType, so it matches the type of the item at
		// this position when the holder was created.
		int type = autoFitRecycleViewHolder.getItemViewType();
		AutoFitItem item = mItemList.get(position);
		Object key = mDataMap.get(type);
		System.out.println("---onBindViewHolder---------type:"+type+" data:"+key);
		if(type == AutoFitItem.TYPE_VIEW){
			RelativeLayout layoutContent = autoFitRecycleViewHolder.getLayoutContent();
			View view = item.onCreateView();
			// Holders are recycled, so the previous row's view is removed before the new one is
			// added; otherwise views would pile up in the container.
			layoutContent.removeAllViews();
			layoutContent.addView(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			item.onBindView(type,view, key);
		}else{
			item.onBindView(type,autoFitRecycleViewHolder.getV(), key);
		}
	}
	
	public void removeData(int key) {
		mDataMap.remove(key);
	}
	
	public void clearData()
	{
		mDataMap.clear();
	}
	
	public void bindData(int key, Object data) {
		mDataMap.put(key,data);
		// Rebinds every row, since any row of this type may show the new data.
		notifyDataSetChanged();
	}
	
	public void bindData(Object data) {
		// Key 0 is TYPE_VIEW, so this feeds only rows built through onCreateView.
		mDataMap.put(0,data);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return mItemList.size();
	}

	@Override
	public int getItemViewType(int position) {
		// The type returned here reaches onCreateViewHolder, so it must be 0 or a valid layout
		// resource id.
		return mItemList.get(position).getType();
	}

	static class AutoFitRecycleViewHolder extends RecyclerView.ViewHolder {
		private RelativeLayout layoutContent;
		private View v;
		private int mType;

		public AutoFitRecycleViewHolder(int type, View view) {
			super(view);
			mType = type;
		}

		/**
		 * @return the layoutContent
		 */
		public RelativeLayout getLayoutContent() {
			return layoutContent;
		}

		/**
		 * @param layoutContent the layoutContent to set
		 */
		public void setLayoutContent(RelativeLayout layoutContent) {
			this.layoutContent = layoutContent;
		}

		/**
		 * @return the v
		 */
		public View getV() {
			return v;
		}

		/**
		 * @param v the v to set
		 */
		public void setV(View v) {
			this.v = v;
		}

	}
}
