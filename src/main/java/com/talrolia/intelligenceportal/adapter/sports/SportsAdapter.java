package com.talrolia.intelligenceportal.adapter.sports;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.sports.FirstDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportFirstListBean;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 体育场馆：每行是一个一级分类（标题带分类的背景色），下面是它的子目录；点子目录打开它的页面。
 */
public class SportsAdapter extends BaseAdapter {

    private Context mContext;
    private List<FirstDetailBean> list;

    public SportsAdapter(Context context, List<FirstDetailBean> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sports, parent, false);
            holder = new ViewHolder();
            holder.tv_sport_title = (TextView) convertView.findViewById(R.id.tv_sport_title);
            holder.gv_second = (MyGridView) convertView.findViewById(R.id.gv_second);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FirstDetailBean bean = list.get(position);
        holder.tv_sport_title.setText(bean.getTitle());
        try {
            holder.tv_sport_title.setBackgroundColor(Color.parseColor(bean.getColor()));
        } catch (Exception e) {
            holder.tv_sport_title.setBackgroundResource(R.color.color_new_city);
        }
        final List<SportFirstListBean.SecondBean> seconds = bean.getSecondBean() == null
                ? new ArrayList<SportFirstListBean.SecondBean>() : bean.getSecondBean();
        holder.gv_second.setAdapter(new SecondAdapter(seconds));
        holder.gv_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(mContext, MoudleWebActivity.class);
                intent.putExtra("title", seconds.get(i).getCatalogName());
                intent.putExtra("url", seconds.get(i).getUrl());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_sport_title;
        MyGridView gv_second;
    }

    /** 一个分类下的子目录 */
    private class SecondAdapter extends BaseAdapter {
        private List<SportFirstListBean.SecondBean> seconds;

        SecondAdapter(List<SportFirstListBean.SecondBean> seconds) {
            this.seconds = seconds;
        }

        @Override
        public int getCount() {
            return seconds.size();
        }

        @Override
        public Object getItem(int position) {
            return seconds.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sports_second, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.tv_second_name)).setText(seconds.get(position).getCatalogName());
            return convertView;
        }
    }
}
