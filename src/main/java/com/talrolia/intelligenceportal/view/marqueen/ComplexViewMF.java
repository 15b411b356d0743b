package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.NewsBean;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 新闻滚动条目：标题和发布时间
 */
public class ComplexViewMF extends MarqueeFactory<RelativeLayout, NewsBean> {
    private final LayoutInflater inflater;

    public ComplexViewMF(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected RelativeLayout generateMarqueeItemView(NewsBean data) {
        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.marquee_news_item, null);
        ((TextView) view.findViewById(R.id.marquee_news_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.marquee_news_time)).setText(data.getCreate_time());
        return view;
    }
}
