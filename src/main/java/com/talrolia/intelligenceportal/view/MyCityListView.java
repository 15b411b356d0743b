/*
 * Lists every row at full height instead of scrolling them, by measuring with an AT_MOST spec big
 * enough for all items. This lets the list sit inside a scrolling parent.
 */
package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义listview，完全显示城市列表
 */

public class MyCityListView extends ListView {
    public MyCityListView(Context context) {
        super(context);
    }

    public MyCityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The top two bits of a measure spec hold the mode, so the size is shifted right by 2 to
        // fit in the remaining 30 bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
