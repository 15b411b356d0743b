package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 为 MarqueeView 按数据逐条生成条目视图
 */
public abstract class MarqueeFactory<V extends View, E> {
    protected Context mContext;
    private List<E> datas = new ArrayList<>();
    private List<V> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        this.mContext = context;
    }

    public void setData(List<E> datas) {
        this.datas = datas == null ? new ArrayList<E>() : new ArrayList<>(datas);
        views = new ArrayList<>();
        for (E data : this.datas) {
            views.add(generateMarqueeItemView(data));
        }
    }

    protected abstract V generateMarqueeItemView(E data);

    List<E> getData() {
        return datas;
    }

    List<V> getMarqueeViews() {
        return views;
    }
}
