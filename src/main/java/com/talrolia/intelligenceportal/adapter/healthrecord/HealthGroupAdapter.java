package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.healthrecord.ChildBean;
import com.talrolia.intelligenceportal.model.healthrecord.GroupBean;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 分组显示健康信息：组名一行，组内每行为标题和内容；childSelectable 决定组内各行能否点选
 */
public class HealthGroupAdapter extends BaseExpandableListAdapter {

    private final List<GroupBean> list;
    private final boolean childSelectable;
    private final Context mContext;

    public HealthGroupAdapter(List<GroupBean> list, boolean childSelectable, Context context) {
        this.list = list;
        this.childSelectable = childSelectable;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_group, null);
        }
        TextView tv_group = (TextView) convertView.findViewById(R.id.tv_group);
        TextView tv_group_arrow = (TextView) convertView.findViewById(R.id.tv_group_arrow);
        tv_group.setText(list.get(groupPosition).getName());
        tv_group_arrow.setText(isExpanded ? "收起" : "展开");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_child, null);
        }
        TextView tv_child_title = (TextView) convertView.findViewById(R.id.tv_child_title);
        TextView tv_child_content = (TextView) convertView.findViewById(R.id.tv_child_content);
        ChildBean child = list.get(groupPosition).getChildList().get(childPosition);
        tv_child_title.setText(child.getTitle());
        tv_child_content.setText(child.getContent());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return childSelectable;
    }
}
