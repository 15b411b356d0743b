package com.talrolia.intelligenceportal_demo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * "全部"页左侧的分组标题，选中的一项高亮。
 */
public class NewLeftTitleAdapter extends BaseAdapter {
    private final Context context;
    private final List<NewMoreEntity> list;
    private int selected = 0;

    public NewLeftTitleAdapter(Context context, List<NewMoreEntity> list) {
        this.context = context;
        this.list = list;
    }

    /** 高亮第 position 项。 */
    public void changeSelected(int position) {
        if (position != selected) {
            selected = position;
            notifyDataSetChanged();
        }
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
            convertView = LayoutInflater.from(context).inflate(R.layout.home_left_title_item, parent, false);
        }
        TextView text = (TextView) convertView;
        text.setText(list.get(position).getTitle());
        if (position == selected) {
            text.setBackgroundColor(Color.WHITE);
            text.setTextColor(Color.parseColor("#2F7CF6"));
        } else {
            text.setBackgroundColor(Color.parseColor("#F5F5F5"));
            text.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}
