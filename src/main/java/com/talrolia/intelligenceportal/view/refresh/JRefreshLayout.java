package com.talrolia.intelligenceportal.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新容器（包住一个可滚动的子视图）。下拉松手后回调 JRefreshListener，刷新指示一直显示到
 * refreshComplete 被调用。
 */
public class JRefreshLayout extends SwipeRefreshLayout {

    public interface JRefreshListener {
        void onRefresh(JRefreshLayout refreshLayout);
    }

    public JRefreshLayout(Context context) {
        super(context);
    }

    public JRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 是否允许下拉刷新 */
    public void setRefreshEnable(boolean enable) {
        setEnabled(enable);
    }

    public void setJRefreshListener(final JRefreshListener listener) {
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh(JRefreshLayout.this);
                }
            }
        });
    }

    /** 结束刷新；success 表示这一轮请求是否都成功 */
    public void refreshComplete(boolean success) {
        setRefreshing(false);
    }
}
