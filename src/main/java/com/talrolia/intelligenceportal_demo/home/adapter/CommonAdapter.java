/*
 * Fills a grid with one cell per CityMainName from common_grid_item, each showing the name and an
 * icon. The icon first gets the module's local drawable, and then ImgUtils is handed the remote
 * "@3x.png" address together with that resource id. Icons are square at 53/375 of the window
 * width, so the context passed in must be an Activity for the cast in getView.
 */
package com.talrolia.intelligenceportal_demo.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.utils.Util;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页原生模块适配器
 */
public class CommonAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor swaps this for the caller's list reference, so the grid reflects that list's
     * contents when it redraws.
     */
    List<CityMainName> moduleList = new ArrayList<CityMainName>();



    public CommonAdapter(Context context, List<CityMainName> list) {
        mContext = context;
        try {
            moduleList = list;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return moduleList.size();
    }

    @Override
    public Object getItem(int position) {
        // The adapter exposes no items: getItem returns null and every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Cells are recycled through a ViewHolder stored as the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.common_grid_item, null);
            holder = new ViewHolder();
            holder.textName = (TextView) convertView
                    .findViewById(R.id.grid_item_name);
            holder.imgIcon = (ImageView) convertView
                    .findViewById(R.id.grid_item_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //赋值
        CityMainName data = moduleList.get(position);
        String name = data.getName();
        int resId = data.getPicId();
        String imgUrl = Constants.URLPRE_New + data.getMoudlePicUrl() + "@3x.png";

        //设置图标
        holder.imgIcon.setBackgroundResource(resId);
        //设置文字
        holder.textName.setText(name);

        if (imgUrl != null && !imgUrl.equals("")) {
            ImgUtils.loadImage(holder.imgIcon, imgUrl,resId, mContext);
        }


        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(holder.imgIcon.getLayoutParams());
        // The multiplication comes before the integer division. A 1080 px window gives 1080*53/375
        // = 152 px, with the fraction dropped.
        lp.width = Util.getWindowWidth((Activity) mContext)*53/375;
        lp.height = Util.getWindowWidth((Activity) mContext)*53/375;
        holder.imgIcon.setLayoutParams(lp);


        return convertView;
    }

    class ViewHolder {
        private ImageView imgIcon;
        private TextView textName;
    }
}
