package com.talrolia.intelligenceportal.view.marqueen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.talrolia.intelligenceportal.view.marqueen.util.OnItemClickListener;

import java.util.List;

/**
 * 上下滚动的条目栏：条目由 MarqueeFactory 生成，startFlipping 后按间隔轮流显示，点击回调当前条目
 */
public class MarqueeView<V extends View, E> extends ViewFlipper {
    private OnItemClickListener<V, E> onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 换上工厂生成的全部条目 */
    public void setMarqueeFactory(MarqueeFactory<V, E> factory) {
        stopFlipping();
        removeAllViews();
        List<V> views = factory.getMarqueeViews();
        List<E> datas = factory.getData();
        for (int i = 0; i < views.size(); i++) {
            final V view = views.get(i);
            final E data = datas.get(i);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(view, data, position);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<V, E> listener) {
        this.onItemClickListener = listener;
    }

    public void setInAndOutAnim(int inAnimResId, int outAnimResId) {
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
    }
}
