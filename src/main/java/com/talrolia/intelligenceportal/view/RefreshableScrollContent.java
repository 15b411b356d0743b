package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 城市频道的内容区：竖排放置标题栏和可滚动的内容。
 */
public class RefreshableScrollContent extends LinearLayout {

    public RefreshableScrollContent(Context context) {
        super(context);
    }

    public RefreshableScrollContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按竖排布置子视图。 */
    public void initLayout() {
        setOrientation(VERTICAL);
    }
}
