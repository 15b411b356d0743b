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

import java.util.ArrayList;
import java.util.List;

/**
 * 全部服务中一个分组的模块格子。每个格子的 tag 是它的 ViewHolder，getMoudle 取回该格子的模块。
 * 图标先用模块的图标资源，有图片路径时再加载网络图片。
 */
public class MoreItemAdapter extends BaseAdapter {
    private final Context mContext;
    private List<CityMainName> mList = new ArrayList<>();

    public MoreItemAdapter(Context context) {
        this.mContext = context;
    }

    public void setmList(List<CityMainName> list) {
        this.mList = list == null ? new ArrayList<CityMainName>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CityMainName getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.more_item_grid, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.more_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.more_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CityMainName module = mList.get(position);
        holder.moudle = module;
        holder.name.setText(module.getName());
        holder.icon.setImageResource(module.getPicId());
        String pic = module.getMoudlePicUrl();
        if (pic != null && !pic.equals("")) {
            String url = (pic.contains("http") ? pic : Constants.URLPRE_New + pic) + "@3x.png";
            ImgUtils.loadImage(holder.icon, url, module.getPicId(), mContext);
        }
        return convertView;
    }

    public static class ViewHolder {
        private ImageView icon;
        private TextView name;
        private CityMainName moudle;

        public CityMainName getMoudle() {
            return moudle;
        }
    }
}
