package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 首页模块格子：图标和名称。图标地址是模块图片路径（相对路径前加 URLPRE_New）加 "@3x.png"，
 * 加载前和加载失败时显示模块自带的图标资源。
 */
public class CityGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<CityMainName> moduleList;

    public CityGridAdapter(Context context, List<CityMainName> list) {
        this.mContext = context;
        this.moduleList = list;
    }

    @Override
    public int getCount() {
        return moduleList == null ? 0 : moduleList.size();
    }

    @Override
    public CityMainName getItem(int position) {
        return moduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.city_grid_item, null);
            holder = new ViewHolder();
            holder.imgIcon = (ImageView) convertView.findViewById(R.id.grid_item_icon);
            holder.textName = (TextView) convertView.findViewById(R.id.grid_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityMainName module = moduleList.get(position);
        holder.textName.setText(module.getName());
        holder.imgIcon.setImageResource(module.getPicId());
        String pic = module.getMoudlePicUrl();
        if (pic != null && !pic.equals("")) {
            String url = (pic.contains("http") ? pic : Constants.URLPRE_New + pic) + "@3x.png";
            ImgUtils.loadImage(holder.imgIcon, url, module.getPicId(), mContext);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imgIcon;
        TextView textName;
    }
}
