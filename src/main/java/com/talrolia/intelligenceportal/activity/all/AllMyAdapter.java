/*
 * Shows a fixed grid of six icons that summarise the user's chosen modules, built once in the
 * constructor from the first six CityMainName entries. Slots with no entry are padded with empty
 * items. The sixth cell always shows a "more" drawable instead of a module icon, and is visible
 * only once at least five named modules exist.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AllMyAdapter extends BaseAdapter {

    private List<JSONObject> itemList = new ArrayList<JSONObject>();
    private Context mContext;
    private boolean isEdit = true;
    private boolean isAdded = true;
    private boolean canRemove = false;
    /**
     * Counts only non-empty titles among the first six. A null title is not counted.
     */
    private int actualDataCount = 0;

    /**
     * Each slot stores url, title and an added flag in a JSONObject, and the + "" concatenation
     * turns null fields into the text "null". If the list is null, size() throws inside the try,
     * leaving itemList empty and getCount at 0.
     */
    public AllMyAdapter(Context context, List<CityMainName> cityMainName_) {
        mContext = context;
        try {
            itemList = new ArrayList<JSONObject>();
            actualDataCount = 0;
            // 固定6格，不足的用空项补齐
            for (int i = 0; i < 6; i++) {
                if (i < cityMainName_.size()) {
                    CityMainName cityMainName = cityMainName_.get(i);
                    String title = cityMainName.getName();
                    String url = cityMainName.getMoudlePicUrl();
                    JSONObject obj = new JSONObject();
                    obj.put("url", url + "");
                    obj.put("title", title + "");
                    obj.put("added", true);
                    itemList.add(obj);
                    if (title != null && !title.equals("")) {
                        actualDataCount++;
                    }
                } else {
                    JSONObject obj = new JSONObject();
                    obj.put("url", "" + "");
                    obj.put("title", "" + "");
                    obj.put("added", true);
                    itemList.add(obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        System.out.println("----getCount--" + itemList.size());
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (getCount() == 0) {
            return new LinearLayout(mContext);
        }
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lc_all_top_my_griditem, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.lc_all_top_myguid_icon);
            // The layout's own background is saved so that a cell recycled from position 5 can
            // have the "more" drawable replaced again.
            viewHolder.defaultBackground = viewHolder.imageView.getBackground();
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Position 5 is the sixth cell. With four named modules actualDataCount is 4, below 5, so
        // the cell is hidden; five or six named modules show it.
        if (position == 5) {
            System.out.println("---------actualDataCount---------" + actualDataCount);
            viewHolder.imageView.setBackground(ContextCompat.getDrawable(IpApplication.getInstance(), R.drawable.lc_all_my_more));
            if (actualDataCount < 5) {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.imageView.setBackground(viewHolder.defaultBackground);
            JSONObject jsonObject = itemList.get(position);
            String url = Constants.URLPRE_New + jsonObject.optString("url") + "@3x.png";
            // Padding slots have an empty url, so their address is only the prefix plus "@3x.png",
            // with city_webdefault as the placeholder.
            ImgUtils.loadImage(viewHolder.imageView, url, R.drawable.city_webdefault, mContext);
        }
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private Drawable defaultBackground;
    }

}
