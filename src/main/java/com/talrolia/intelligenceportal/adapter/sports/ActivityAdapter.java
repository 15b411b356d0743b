package com.talrolia.intelligenceportal.adapter.sports;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.sports.ActivityDetailBean;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 体育活动列表：标题、时间、地点。
 */
public class ActivityAdapter extends BaseAdapter {

    private Context mContext;
    private List<ActivityDetailBean> list;

    public ActivityAdapter(Context context, List<ActivityDetailBean> list) {
        mContext = context;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sports_activity, parent, false);
            holder = new ViewHolder();
            holder.tv_activity_title = (TextView) convertView.findViewById(R.id.tv_activity_title);
            holder.tv_activity_time = (TextView) convertView.findViewById(R.id.tv_activity_time);
            holder.tv_activity_address = (TextView) convertView.findViewById(R.id.tv_activity_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityDetailBean bean = list.get(position);
        holder.tv_activity_title.setText(bean.getTitle());
        holder.tv_activity_time.setText("时间: " + (bean.getTime() == null ? "" : bean.getTime()));
        holder.tv_activity_address.setText("地点: " + (bean.getAddress() == null ? "" : bean.getAddress()));
        return convertView;
    }

    class ViewHolder {
        TextView tv_activity_title;
        TextView tv_activity_time;
        TextView tv_activity_address;
    }
}
