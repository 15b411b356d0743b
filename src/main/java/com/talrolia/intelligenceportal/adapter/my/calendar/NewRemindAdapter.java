package com.talrolia.intelligenceportal.adapter.my.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.utils.calendar.RemindEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 提醒时间选项列表，每行一个选项名称
 */
public class NewRemindAdapter extends BaseAdapter {
    private final Context context;
    private final List<RemindEntity> list;

    public NewRemindAdapter(Context context, List<RemindEntity> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.my_remind_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.my_remind_name)).setText(list.get(position).getName());
        return convertView;
    }
}
