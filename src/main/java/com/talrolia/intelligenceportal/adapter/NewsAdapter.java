package com.talrolia.intelligenceportal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.NewsBean;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 新闻列表：配图、标题、发布时间和评论数；点击有地址的新闻在 MoudleWebActivity 中打开。
 * 列表按引用持有，调用方改动后 notifyDataSetChanged 即可。
 */
public class NewsAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<NewsBean> list;

    public NewsAdapter(Context context, List<NewsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public NewsBean getItem(int position) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item, null);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.news_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.news_item_time);
            holder.comment = (TextView) convertView.findViewById(R.id.news_item_comment);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NewsBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getCreate_time());
        holder.comment.setText(TextUtils.isEmpty(bean.getComment_num()) ? "" : bean.getComment_num() + "评论");
        ImgUtils.loadImage(holder.img, bean.getImgUrl(), R.drawable.city_webdefault, mContext);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(bean.getUrl())) {
                    return;
                }
                Intent intent = new Intent(mContext, MoudleWebActivity.class);
                intent.putExtra("title", "溧水新闻");
                intent.putExtra("url", bean.getUrl());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
        TextView comment;
    }
}
