package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
 * 城市频道的模块格子：图标和名称，点中的格子高亮。每个格子的 tag 是它的 ViewHolder，可取回模块。
 */
public class ImageNewAdapter extends BaseAdapter {
    private final Context context;
    private List<CityMainName> list;
    /** 高亮的位置，-1 为没有 */
    private int indexSelect = -1;

    public ImageNewAdapter(Context context, List<CityMainName> list) {
        this.context = context;
        this.list = list;
    }

    public void setList(List<CityMainName> list) {
        this.list = list;
    }

    public int getIndexSelect() {
        return indexSelect;
    }

    public void setIndexSelect(int indexSelect) {
        this.indexSelect = indexSelect;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home_city_grid_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.city_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.city_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityMainName moudle = list.get(position);
        holder.moudle = moudle;
        holder.name.setText(moudle.getName());
        if (TextUtils.isEmpty(moudle.getMoudlePicUrl())) {
            holder.icon.setImageResource(moudle.getPicId());
        } else {
            ImgUtils.loadImage(holder.icon, Constants.URLPRE_New + moudle.getMoudlePicUrl() + "@3x.png", moudle.getPicId(), context);
        }
        convertView.setBackgroundColor(position == indexSelect ? Color.parseColor("#E8F0FE") : Color.TRANSPARENT);
        return convertView;
    }

    public static class ViewHolder {
        ImageView icon;
        TextView name;
        CityMainName moudle;

        public CityMainName getMoudle() {
            return moudle;
        }
    }
}
