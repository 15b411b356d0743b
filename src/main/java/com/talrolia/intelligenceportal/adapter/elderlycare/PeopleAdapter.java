/*
 * Lists people as rows of name, phone, address and a head icon. Rows are recycled through a tag
 * holder, and each row's icon is chosen from its sex value.
 */
package com.talrolia.intelligenceportal.adapter.elderlycare;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.elderlycare.Peoplebean;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class PeopleAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference. getCount reads it, so it must not be null.
	 */
	private List<Peoplebean> peoplebeanList;

	public PeopleAdapter(Context context, List<Peoplebean> list) {
		mContext = context;
		peoplebeanList = list;
	}

	@Override
	public int getCount() {
		return peoplebeanList.size();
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
		private TextView tv_name;
		private TextView tv_phone;
		private TextView tv_address;
		private ImageView img_head;
		/**
		 * The image the layout gives the head view, saved so that rows with an unrecognized sex
		 * value can go back to it.
		 */
		private Drawable defaultHead;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HoldView holdView = null;
		if (convertView == null) {
			holdView = new HoldView();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_people_list, null);
			holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holdView.tv_phone = (TextView) convertView
					.findViewById(R.id.tv_phone);
			holdView.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holdView.img_head = (ImageView) convertView.findViewById(R.id.img_head);
			// Captured right after inflation and before any setImageResource call, so it holds the
			// layout's own image rather than one left by an earlier row.
			holdView.defaultHead = holdView.img_head.getDrawable();
			convertView.setTag(holdView);
		} else {
			holdView = (HoldView) convertView.getTag();
		}

		// Read once for the icon choice. The text fields below fetch the item again for each
		// value.
		String sex = peoplebeanList.get(position).getSex();
		
		// Sex "0" picks the male icon and "1" the female one. Any other value restores
		// the layout's image.
		if("0".equals(sex)) {
			holdView.img_head.setImageResource(R.drawable.default_head_male_icon);
		} else if("1".equals(sex)) {
			holdView.img_head.setImageResource(R.drawable.default_head_female_icon);
		} else {
			holdView.img_head.setImageDrawable(holdView.defaultHead);
		}
		
		// All three texts are set on every call, so a recycled row shows no values left over from
		// its previous item.
		holdView.tv_name.setText(peoplebeanList.get(position).getCusName());
		holdView.tv_phone.setText(peoplebeanList.get(position).getUserTel());
		holdView.tv_address.setText(peoplebeanList.get(position).getAddress());
		return convertView;
	}
}
