package com.talrolia.intelligenceportal.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 两栏表格：左栏是固定的名称列，右栏是可横向滑动的内容列，两栏一起纵向滚动，
 * 同一行左右两格取相同的高度。两栏的行分别由各自的适配器给出，适配器数据变化后重建。
 */
public class AsyncMeetingView extends LinearLayout {

    private LinearLayout leftColumn;
    private LinearLayout rightColumn;
    private BaseAdapter leftAdapter;
    private BaseAdapter rightAdapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public AsyncMeetingView(Context context) {
        super(context);
        init(context);
    }

    public AsyncMeetingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout table = new LinearLayout(context);
        table.setOrientation(HORIZONTAL);
        leftColumn = new LinearLayout(context);
        leftColumn.setOrientation(VERTICAL);
        HorizontalScrollView rightScroll = new HorizontalScrollView(context);
        rightColumn = new LinearLayout(context);
        rightColumn.setOrientation(VERTICAL);
        rightScroll.addView(rightColumn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        table.addView(leftColumn, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        table.addView(rightScroll, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        scrollView.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLeftNameAdapter(BaseAdapter adapter) {
        if (leftAdapter != null) {
            leftAdapter.unregisterDataSetObserver(observer);
        }
        leftAdapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setRightContentAdapter(BaseAdapter adapter) {
        if (rightAdapter != null) {
            rightAdapter.unregisterDataSetObserver(observer);
        }
        rightAdapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    /** 通知给定适配器数据已变，表格随之重建。 */
    public void Leftnotify(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /** 通知给定适配器数据已变，表格随之重建。 */
    public void Rightnotify(BaseAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    private void rebuild() {
        fill(leftColumn, leftAdapter);
        fill(rightColumn, rightAdapter);
        requestLayout();
    }

    private static void fill(LinearLayout column, BaseAdapter adapter) {
        column.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, column);
            column.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean changed = false;
        int rows = Math.min(leftColumn.getChildCount(), rightColumn.getChildCount());
        for (int i = 0; i < rows; i++) {
            View left = leftColumn.getChildAt(i);
            View right = rightColumn.getChildAt(i);
            int height = Math.max(left.getMeasuredHeight(), right.getMeasuredHeight());
            changed |= setHeight(left, height);
            changed |= setHeight(right, height);
        }
        if (changed) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private static boolean setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.height == height) {
            return false;
        }
        params.height = height;
        return true;
    }
}
