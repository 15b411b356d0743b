package com.talrolia.intelligenceportal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 首页模板的分类列表：每行是一个分类，带标题、圆角背景色和模块格子；分类的 more 不为空时显示“更多”，
 * 点击打开 more 指定的模块。点击格子按模块 key 打开模块。context 必须是 BaseActivity。
 */
public class ListContentAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AllInfo> list;

    public ListContentAdapter(Context context, List<AllInfo> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public AllInfo getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_content_item, null);
            holder = new ViewHolder();
            holder.linItem = (LinearLayout) convertView.findViewById(R.id.lin_content_item);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_content_title);
            holder.tvMore = (TextView) convertView.findViewById(R.id.tv_content_more);
            holder.gridView = (MyGridView) convertView.findViewById(R.id.gv_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AllInfo info = list.get(position);
        holder.tvTitle.setText(info.getTitle());

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(8 * mContext.getResources().getDisplayMetrics().density);
        try {
            background.setColor(Color.parseColor(info.getBgColor()));
        } catch (Exception e) {
            background.setColor(Color.WHITE);
        }
        holder.linItem.setBackground(background);

        final String more = info.getMore();
        if (TextUtils.isEmpty(more)) {
            holder.tvMore.setVisibility(View.GONE);
            holder.tvMore.setOnClickListener(null);
        } else {
            holder.tvMore.setVisibility(View.VISIBLE);
            holder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (OnClickUtil.isMostPost()) {
                        return;
                    }
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) mContext, more, v.getId());
                }
            });
        }

        holder.gridView.setAdapter(new CityGridAdapter(mContext, info.getGridModuleList()));
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (OnClickUtil.isMostPost()) {
                    return;
                }
                String key = info.getGridModuleList().get(position).getKey();
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) mContext, key, parent.getId());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout linItem;
        TextView tvTitle;
        TextView tvMore;
        MyGridView gridView;
    }
}
