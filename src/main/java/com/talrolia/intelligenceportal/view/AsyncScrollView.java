package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 页面的纵向滚动容器。
 */
public class AsyncScrollView extends ScrollView {

    public AsyncScrollView(Context context) {
        super(context);
    }

    public AsyncScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
