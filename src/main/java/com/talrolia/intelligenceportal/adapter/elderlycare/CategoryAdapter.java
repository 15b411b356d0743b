/*
 * Shows service categories as rows, each with an icon and a name. getView reuses recycled rows
 * through a tag holder. It then picks an icon by matching the category name exactly against five
 * fixed names, and falls back to a default icon otherwise.
 */
package com.talrolia.intelligenceportal.adapter.elderlycare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.elderlycare.CategoryInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference as passed in. getCount reads its size, so the list must not be null.
	 */
	private List<CategoryInfo> categoryInfoList;
	
	public CategoryAdapter(Context context, List<CategoryInfo> list) {
		mContext = context;
		categoryInfoList = list;
	}

	@Override
	public int getCount() {
		return categoryInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches the two child views so a recycled row skips its lookups. It is stored as the row
	 * view's tag.
	 */
	class HoldView {
		private TextView tv_categoryName;
		private ImageView img_category;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		// Only a new row is inflated and tagged. A recycled row must carry a HoldView tag set in
		// this branch, or the cast below fails.
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_category, null);
			holdView.tv_categoryName = (TextView) convertView
					.findViewById(R.id.tv_categoryName);
			holdView.img_category = (ImageView) convertView.findViewById(R.id.img_category);
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		String categoryName = categoryInfoList.get(position).getCategoryName();

		// Calling equals on the constant copes with a null name, which then falls through to the
		// default branch.
		if("助残服务".equals(categoryName)) {
			holdView.img_category.setBackgroundResource(R.drawable.zcfw_icon);
		} else if("社区服务".equals(categoryName)) {
			holdView.img_category.setBackgroundResource(R.drawable.sqfw_icon);
		} else if("家庭服务".equals(categoryName)) {
			holdView.img_category.setBackgroundResource(R.drawable.jtfw_icon);
		} else if("志愿服务".equals(categoryName)) {
			holdView.img_category.setBackgroundResource(R.drawable.zyfw_icon);
		} else if("居家养老".equals(categoryName)) {
			holdView.img_category.setBackgroundResource(R.drawable.jjyl_icon);
		} else {
			// Any name outside the five, null included, gets the default icon. Setting an icon on
			// every call also replaces the one a recycled row last showed.
			holdView.img_category.setBackgroundResource(R.drawable.category_default_icon);
		}
		
		holdView.tv_categoryName.setText(categoryName);

		return convertView;
	}
}
