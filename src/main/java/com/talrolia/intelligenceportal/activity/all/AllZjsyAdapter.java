package com.talrolia.intelligenceportal.activity.all;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * "最近使用"的模块格子（请求 2356 的 result）：图标和名称；没有名称的是空格子。
 */
public class AllZjsyAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityModuleEntity> list;

    public AllZjsyAdapter(Context context, List<CityModuleEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_city_grid_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.city_item_icon);
        TextView name = (TextView) convertView.findViewById(R.id.city_item_name);
        CityModuleEntity module = list.get(position);
        name.setText(module.getVALUE());
        if (TextUtils.isEmpty(module.getKEY())) {
            icon.setImageDrawable(null);
        } else {
            ImgUtils.loadImage(icon, Constants.URLPRE_New + module.getMOUDLEPIC() + "@3x.png", R.drawable.city_webdefault, context);
        }
        return convertView;
    }
}
