package com.talrolia.intelligenceportal.view.marqueen.util;

import android.view.View;

/**
 * 滚动条目被点击：条目视图、它的数据和位置
 */
public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V view, E data, int position);
}
