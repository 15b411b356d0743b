package com.talrolia.intelligenceportal.view.city;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 可拖动排序的格子：长按一个格子后拖动，经过别的格子时通过 OnChanageListener 报告 from→to，
 * 松手时通过 OnFinishListener 报告顺序是否变了。拖动时外层的 DragScrollView 不滚动。
 */
public class DragGridView extends GridView {
    private boolean dragable = true;
    private DragScrollView scrollView;
    private OnChanageListener onChangeListener;
    private OnFinishListener onFinishListener;

    /** 正在拖动的格子的位置，不在拖动时为 INVALID_POSITION */
    private int dragPosition = AdapterView.INVALID_POSITION;
    private int downPosition = AdapterView.INVALID_POSITION;
    private boolean changed;

    private final Runnable startDrag = new Runnable() {
        @Override
        public void run() {
            if (downPosition != AdapterView.INVALID_POSITION) {
                dragPosition = downPosition;
                changed = false;
                if (scrollView != null) {
                    scrollView.setScrollable(false);
                }
                View child = getChildAt(dragPosition - getFirstVisiblePosition());
                if (child != null) {
                    child.setAlpha(0.5f);
                }
            }
        }
    };

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public void setScrollView(DragScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnChangeListener(OnChanageListener listener) {
        this.onChangeListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.onFinishListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dragable) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                postDelayed(startDrag, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == AdapterView.INVALID_POSITION) {
                    if (pointToPosition((int) ev.getX(), (int) ev.getY()) != downPosition) {
                        removeCallbacks(startDrag);
                    }
                    break;
                }
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                if (to != AdapterView.INVALID_POSITION && to != dragPosition) {
                    if (onChangeListener != null) {
                        onChangeListener.onChange(dragPosition, to);
                    }
                    dragPosition = to;
                    changed = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(startDrag);
                downPosition = AdapterView.INVALID_POSITION;
                if (dragPosition != AdapterView.INVALID_POSITION) {
                    // 拖动结束不算点击：让格子收到取消而不是抬起
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    endDrag();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void endDrag() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(1f);
        }
        dragPosition = AdapterView.INVALID_POSITION;
        if (scrollView != null) {
            scrollView.setScrollable(true);
        }
        if (onFinishListener != null) {
            onFinishListener.onFinish(changed);
        }
    }

    /** 拖动经过另一个格子 */
    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    /** 拖动结束，isChange 表示顺序是否变了 */
    public interface OnFinishListener {
        void onFinish(boolean isChange);
    }
}
