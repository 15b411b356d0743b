package com.talrolia.intelligenceportal.view.myswitch;

import android.view.View;

/**
 * 切换控件状态改变的监听器，参数为被按下的按钮
 */
public interface OnChangedListener {
    void changed(View v);
}
