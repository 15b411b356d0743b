package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.healthrecord.FollowInfos;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;

/**
 * 随访类别列表：每行为类别名称和随访次数
 */
public class FollowUpInfoAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<FollowInfos> list;

    public FollowUpInfoAdapter(Context context, ArrayList<FollowInfos> list) {
        this.mContext = context;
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
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_followup_info, null);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holdView.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        FollowInfos followInfos = list.get(position);
        holdView.tv_name.setText(followInfos.getName());
        holdView.tv_count.setText("共" + followInfos.getFollowInfo().size() + "次");
        return convertView;
    }

    class HoldView {
        private TextView tv_name;
        private TextView tv_count;
    }
}
