package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * "我的"页顶部一行模块：图标和名称。模块有图片地址时从服务器取图标，否则用本地图标
 */
public class MyGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<CityMainName> list;

    public MyGridAdapter(Context context, List<CityMainName> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.my_grid_item, parent, false);
        }
        ImageView icon = (ImageView) convertView.findViewById(R.id.my_grid_icon);
        TextView name = (TextView) convertView.findViewById(R.id.my_grid_name);
        CityMainName item = list.get(position);
        name.setText(item.getName());
        icon.setImageResource(item.getPicId());
        String pic = item.getMoudlePicUrl();
        if (pic != null && !"".equals(pic)) {
            IpApplication.getInstance().getAutoFitImageLoader().get(Constants.URLPRE_New + pic + "@3x.png",
                    ImageLoader.getImageListener(icon, item.getPicId(), item.getPicId()));
        }
        return convertView;
    }
}
