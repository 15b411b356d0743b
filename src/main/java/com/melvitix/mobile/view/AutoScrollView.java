/*
 * A ScrollView whose first child can be pulled past the top or bottom edge with damped movement
 * and springs back on release. onFinishInflate picks the child, onLayout saves its bounds in part,
 * and dispatchTouchEvent moves the child during a drag and then restores those bounds. Listeners
 * are told of touch-down, release and refresh, and every event still reaches the normal ScrollView
 * handling.
 */
package com.melvitix.mobile.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class AutoScrollView extends ScrollView {

	//需要伸缩的内容的View
	private View content;
	//原始的View布局，用于手指松开时动画
	private final Rect part = new Rect();
	//当前ScrollView是否处于顶部可下拉状态
	private boolean mCanScroll = false;
	//当前ScrollView是否处于底部可上拉状态
	private boolean mCanBottomScroll = false;
	//手指Y坐标
	private float mTouchY;
	//是否开始移动
	private boolean mIsMoving = false;
	//手指触摸回调事件
	private TouchChangedListener mTouchChangedListener;
	//刷新事件
	private RefreshListener mRefreshListener;
	
	public AutoScrollView(Context context) {
		super(context);
	}

	public AutoScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no child, it behaves as a plain ScrollView.
		if (content == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				if (mTouchChangedListener != null)
					mTouchChangedListener.onTouchDown();
				// Edge checks are taken once at touch-down, so a drag that starts mid-content
				// scrolls normally.
				mCanScroll = isCanTopScroll();
				mCanBottomScroll = isCanBottomScroll();
				mTouchY = ev.getY();
				break;
			}
			case MotionEvent.ACTION_MOVE:{
				// If no edge was reachable yet, re-check on each move and reset the reference Y,
				// so the pull starts without a jump once scrolling reaches an edge.
				if(!mCanScroll && !mCanBottomScroll) {
					mTouchY = ev.getY();
					mCanScroll = isCanTopScroll();
					mCanBottomScroll = isCanBottomScroll();
				} else {
					float y = ev.getY();
					int deltaY = (int) (y - mTouchY);
					mTouchY = y;
					// When both flags are true, as when content is shorter than the view, the
					// child moves in either direction.
					boolean shouldMove = (mCanScroll && deltaY > 0) || (mCanBottomScroll && deltaY < 0) || (mCanBottomScroll && mCanScroll);
					if (shouldMove) {
						// Damped to a quarter of the finger motion and truncated, e.g. a 20 px
						// move shifts the child 5 px and a 3 px move shifts it 0.
						int yDistance = (int) (deltaY * 0.25f);
						content.layout(content.getLeft(),
								content.getTop() + yDistance,
								content.getRight(),
								content.getBottom() + yDistance);
						mIsMoving = true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:{
				if (this.mIsMoving) {
					if (mTouchChangedListener != null)
						mTouchChangedListener.onTouchUp();
					
					if (mRefreshListener != null)
						mRefreshListener.onRefresh();
					// Animates from the dragged top to the saved top while the layout below snaps
					// straight back to the saved bounds.
					TranslateAnimation animation = new TranslateAnimation(0, 0, content.getTop(), part.top);
					animation.setDuration(300);
					content.startAnimation(animation);
					content.layout(part.left, part.top, part.right, part.bottom);
					mCanScroll = false;
					mCanBottomScroll = false;
					mIsMoving = false;
				}
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isCanTopScroll() {
		// True at scroll position 0 or when the content ends above the visible bottom.
		return getScrollY() == 0 || content.getHeight() < getHeight() + getScrollY();
	}
	
	private boolean isCanBottomScroll() {
		return content.getHeight() <= getHeight() + getScrollY();
	}
	
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			content = getChildAt(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(content == null) {
			return;
		}
		// Refreshed on every layout pass so a release always returns to the latest resting
		// position.
		part.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
	}
	
	public interface TouchChangedListener {
		void onTouchDown();
		void onTouchUp();
	}
	
	public void setOnTouchChangedListener(TouchChangedListener touchChangedListener) {
		this.mTouchChangedListener = touchChangedListener;
	}
	
	public interface RefreshListener {
		void onRefresh();
	}
	
	public void setRefreshListener(RefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}
}
