/*
 * Binds each module search result to a list row that shows a keyword-highlighted name and an icon
 * fetched through the application's shared image loader. Rows reuse their inflated views through a
 * holder stored in the row's tag. The icon view's own tag holds the URL it should show now, so a
 * late reply for a recycled row is dropped.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.utils.KeywordUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class ModuleSearchResultAdapter extends BaseAdapter {

	private List<TemplateInfo> zjsyCityModuleEntityList;
	private Context mContext;
	/**
	 * Starts empty so that name highlighting gets a non-null keyword even before setKeyWord is
	 * called.
	 */
	private String keyWord = "";
	private ModuleSearchManager manager;

	public ModuleSearchResultAdapter(Context c,
			List<TemplateInfo> zjsyCityModuleEntityList) {
		this.zjsyCityModuleEntityList = zjsyCityModuleEntityList;
		this.mContext = c;
		manager = ModuleSearchManager.getInstance();
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}


	public Object getItem(int position) {
		return position;
	}

	public int getCount() {
		return zjsyCityModuleEntityList.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// Child views are inflated and looked up only for a new row; a recycled row takes the
		// holder saved in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.modulesearch_resultitem, null);
			holder.imageIcon = (ImageView) convertView
					.findViewById(R.id.modulesearch_resulticon);
			holder.textName = (TextView) convertView
					.findViewById(R.id.modulesearch_resultname);
			holder.textDesc = (TextView) convertView
					.findViewById(R.id.modulesearch_resultdesc);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The icon tag is overwritten on every bind, so it always names the URL for the item this
		// row now shows. The URL is a prefix, the item's pic value and a fixed suffix.
		holder.imageIcon.setTag(Constants.URLPRE_New + zjsyCityModuleEntityList.get(position).getPic() + "@all-6x.png");

		try {
			
			TemplateInfo model = zjsyCityModuleEntityList.get(position);
			
			final String picUrl = holder.imageIcon.getTag().toString();
			
			String mouldeName = model.getName();
			
			holder.textName.setText(KeywordUtil.matcherSearchTitle(mContext
					.getResources().getColor(R.color.register_title),
					mouldeName, keyWord));

			holder.textDesc.setVisibility(View.GONE);
			


			// Clearing first keeps a recycled row from showing the previous item's icon while the
			// new one loads.
			holder.imageIcon.setImageBitmap(null);
			IpApplication.getInstance().getAutoFitImageLoader().get(picUrl, new ImageLoader.ImageListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					// The view is changed only if its tag still equals this request's URL;
					// otherwise the row was rebound to another item.
					if (picUrl.equals(holder.imageIcon.getTag())) {
						holder.imageIcon.setImageBitmap(null);
					}
				}

				@Override
				public void onResponse(ImageLoader.ImageContainer response,
						boolean isImmediate) {
					// An immediate callback carries a null bitmap when the image is not cached
					// yet, so a null bitmap is skipped and the icon stays blank until the later
					// callback.
					if (response != null && response.getBitmap() != null
							&& picUrl.equals(holder.imageIcon.getTag())) {
						Bitmap b = response.getBitmap();
						holder.imageIcon.setImageBitmap(b);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		private TextView textName;
		private TextView textDesc;
		private ImageView imageIcon;
	}
}
