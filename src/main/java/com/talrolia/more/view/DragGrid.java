/*
 * Grid view that lets a long-pressed item be dragged to a new position. A press seen in
 * onInterceptTouchEvent installs a long-click listener that snapshots the pressed item into a
 * floating window and hides the original. Moves then reposition that window and animate the items
 * between the start and the target cell one slot over. When the animation on the target item ends,
 * the adapter's exchange commits the reorder and the start position is reset. Lifting or
 * cancelling removes the floating window and refreshes the adapter. The grid also measures to its
 * full content height.
 */
package com.talrolia.more.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal_lishui.R;
import com.talrolia.more.NewMoreDragItemAdapter;

public class DragGrid extends GridView {

    public int downX;
    public int downY;
    public int windowX;
    public int windowY;
    /**
     * Updated to dropPosition each time an exchange is committed.
     */
    public int dragPosition;        //长按时被拖动item的position
    private int dropPosition;        //拖动结束后item位置的position
    private int startPosition;
    /**
     * Column count used by the row arithmetic; the wrap checks in OnMove use the literal 4 as
     * well.
     */
    private int nColumns = 4;
    private int nRows;
    private int Remainder;
    private int itemTotalCount;        //item总个数
    private int itemWidth;            //item宽度
    private int itemHeight;            //item高度


    private double dragScale = 1;
    private boolean isMoving = false;
    private boolean dragable = false;
    private View dragImageView = null;
    private ViewGroup dragItemView = null;

    private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;

    private int mHorizontalSpacing; //item水平间距
    private int mVerticalSpacing;    //item垂直间距
    int dragOffsetX; // 当前视图与屏幕左边的距离
    int dragOffsetY; // 当前视图与屏幕顶边的距离
    /**
     * Touch point's offset inside the dragged item, so the floating image keeps the finger at the
     * same spot: a touch at x=130 on an item whose left is 100 gives 30, and rawX 430 then puts
     * the window at 400.
     */
    private int win_view_x; // 当前x - 拖动的item的getLeft
    private int win_view_y; // 当前y - 拖动的item的getTop();
    private Vibrator mVibrator;
    /**
     * Identifies the animation on the drop target so only its end commits the exchange.
     */
    private String LastAnimationID;


    public boolean isDragable() {
        return dragable;
    }

    public void setDragable(boolean dragable) {
        this.dragable = dragable;
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    /**
     * 获取震动，设置水平垂直间距
     *
     * @param context
     */
    public void init(Context context) {
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mHorizontalSpacing = context.getResources().getDimensionPixelSize(R.dimen.grdiSpace);
        mVerticalSpacing = context.getResources().getDimensionPixelSize(R.dimen.grdiSpace);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Presses are recorded only when dragging is enabled, and each recorded press replaces the
        // long-click listener.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && dragable) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            windowX = (int) ev.getX();
            windowY = (int) ev.getY();
            setOnItemClickListener(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only after a long press has created the floating image.
        if (dragable && dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            boolean handled = super.onTouchEvent(ev);
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    windowX = (int) ev.getX();
                    downY = (int) ev.getY();
                    windowY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    // isMoving stays true while neighbour animations run, so no new shift starts
                    // until the previous exchange is committed.
                    if (!isMoving) {
                        OnMove(x, y);
                    }
                    pointToPosition(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopDrag();
                    // The floating image is removed first, then the drop position is read and the
                    // adapter redrawn, which restores the hidden item.
                    onDrop(x, y);
                    requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
            return handled;
        }
        return super.onTouchEvent(ev);
    }

    private void onDrag(int x, int y, int rawX, int rawY) {
        if (dragImageView != null) {
            windowParams.alpha = 0.6f;
            // Raw screen coordinates minus the in-item offset give the window's top-left corner.
            windowParams.x = rawX - win_view_x;
            windowParams.y = rawY - win_view_y;
            windowManager.updateViewLayout(dragImageView, windowParams); //更新ImageView的位置
        }
    }

    private void onDrop(int x, int y) {
        System.out.println("Position onDrop");

        // Records the drop cell and redraws the grid; the list order is changed only through
        // exchange.
        dropPosition = pointToPosition(x, y);
        NewMoreDragItemAdapter dragItemAdapter = (NewMoreDragItemAdapter) getAdapter();
        dragItemAdapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(final MotionEvent ev) {
        // A copy of the press event is kept because the long-click callback runs later and needs
        // its coordinates.
        final MotionEvent downEvent = MotionEvent.obtain(ev);

        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // In real-name state "2" the long press is consumed without starting a drag.
                if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                    return true;
                }
                ((NewMoreDragItemAdapter) getAdapter()).setOnItemLongClick();
                int x = (int) downEvent.getX();
                int y = (int) downEvent.getY();
                startPosition = position;
                dragPosition = position;

                // The item view is located relative to the first visible position.
                ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());
                RelativeLayout cellItemLayout = (RelativeLayout) itemView.findViewById(R.id.cellItemLayout);
                cellItemLayout.setSelected(true);
                cellItemLayout.setEnabled(false);

                itemHeight = itemView.getHeight();
                itemWidth = itemView.getWidth();

                itemTotalCount = getCount();
                // Row count is rounded up: 10 items in 4 columns give 2 full rows plus remainder
                // 2, so 3 rows.
                int nCount = itemTotalCount / nColumns;
                Remainder = itemTotalCount % nColumns;
                if (Remainder != 0) {
                    nRows = nCount + 1;
                } else {
                    nRows = nCount;
                }

                if (dragPosition == AdapterView.INVALID_POSITION) {
                    return true;
                }

                win_view_x = windowX - itemView.getLeft();
                win_view_y = windowY - itemView.getTop();

                // Difference between raw and local coordinates, which is the grid's offset on the
                // screen.
                dragOffsetX = (int) (downEvent.getRawX() - x);
                dragOffsetY = (int) (downEvent.getRawY() - y);

                dragItemView = itemView;
                // Rebuilds the drawing cache so the snapshot shows the item's current state,
                // including the selected, disabled layout.
                itemView.destroyDrawingCache();
                itemView.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache());
                mVibrator.vibrate(50);
                // Short vibration, then the floating copy is placed under the finger.
                startDrag(bm, (int) downEvent.getRawX(), (int) downEvent.getRawY());

                // The original is hidden so only the floating copy appears to move.
                itemView.setVisibility(View.INVISIBLE);
                isMoving = false;
                // Keeps parent views from taking over the gesture while dragging.
                requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }


    /**
     * 准备拖动，初始化拖动项的图像
     *
     * @param bm
     * @param x
     * @param y
     */
    public void startDrag(Bitmap bm, int x, int y) {
        // Removes any floating image left from an earlier drag before adding a new one.
        stopDrag();
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        windowParams.x = x - win_view_x;
        windowParams.y = y - win_view_y;

        windowParams.width = (int) (dragScale * bm.getWidth());
        windowParams.height = (int) (dragScale * bm.getHeight());

        // Not focusable and not touchable, so touch events keep going to the grid under the
        // floating image.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }

    private void stopDrag() {
        System.out.println("Position stopDrag");
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }
    }

    /**
     * 重新测量GridView的高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A large AT_MOST height lets the grid measure all of its rows instead of limiting itself
        // to the space offered.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * 按item自身宽高的倍数平移item的动画
     *
     * @param postionX
     * @param postionY
     * @return
     */
    public Animation getMoveAnimation(float postionX, float postionY) {
        // Values are fractions of the item's own size: x=-1.1 moves it one item width plus 10% to
        // the left.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                postionX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, postionY);

        // Fill-after keeps the item at its shifted place until the redraw after the exchange.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        return translateAnimation;
    }

    private int holdPosition;

    /**
     * 拖动过程中,其他item的移动效果
     *
     * @param x x座标
     * @param y y座标
     */
    public void OnMove(int x, int y) {
        // Ignores points off any item and the item that is already being dragged.
        int tempPosition = pointToPosition(x, y);
        if (tempPosition < 0 || tempPosition == INVALID_POSITION) {
            return;
        }
        if (tempPosition == dragPosition) {
            return;
        }

        dropPosition = tempPosition;
        int MoveCounts = 0;

        // Offsets are always counted from the item's committed start position.
        if (dragPosition != startPosition) {
            dragPosition = startPosition;
        }

        if (dragPosition == startPosition || dragPosition != dropPosition) { //有移动item
            // Signed distance: positive when dragging forward, negative when dragging back.
            MoveCounts = dropPosition - dragPosition;
        }

        if (MoveCounts == 0) {
            return;
        }
        int moveCount = Math.abs(MoveCounts);

        if (tempPosition != dragPosition) {
            ((ViewGroup) getChildAt(dragPosition)).setVisibility(View.INVISIBLE);

            // One cell step horizontally: with width 100 and spacing 10 this is 1.1 widths.
            float xScale = (float) mHorizontalSpacing / itemWidth + 1;    //x方向需要移动的倍数(水平间距与Item宽的比值加1)
            float xAxis;
            float yAxis;

            // One cell step vertically is yScale2, the spacing-to-height ratio plus one.
            float yScale = (float) mVerticalSpacing / itemHeight;        //获取y方向垂直间距与Item高的比值
            float yScale2 = yScale + 1;                                    //y轴需要移动的倍数
            Log.d("x_vlaue", "x_vlaue = " + xScale);

            for (int i = 0; i < moveCount; i++) {

                if (MoveCounts > 0) { //向后拖动
                    // Forward drag shifts each passed item one cell left; an item at column 0 of a
                    // later row instead moves up one row to column 3. Dragging 2 to 5: item 3 gets
                    // x=-1.1, item 4 moves up with x=3.3, item 5 gets x=-1.1.
                    holdPosition = dragPosition + (i + 1);
                    //换行的item需要特殊处理
                    if (((dragPosition / nColumns) != (holdPosition / nColumns)) && (holdPosition % 4 == 0)) {

                        yAxis = -yScale2;
                        xAxis = xScale * 3;

                    } else {

                        xAxis = -xScale;
                        yAxis = 0;
                    }
                } else {
                    // Backward drag mirrors this: items move one cell right, and one at column 3
                    // of an earlier row moves down one row to column 0.
                    holdPosition = dragPosition - (i + 1);
                    //换行的item需要特殊处理
                    if (((dragPosition / nColumns) != (holdPosition / nColumns)) && ((holdPosition + 1) % 4 == 0)) {
                        yAxis = yScale2;
                        xAxis = -xScale * 3;
                    } else {

                        xAxis = xScale;
                        yAxis = 0;
                    }
                }

                // Child index equals adapter position here, matching the item views only when the
                // first visible position is 0.
                ViewGroup itemView2 = (ViewGroup) getChildAt(holdPosition);
                Animation animation = getMoveAnimation(xAxis, yAxis);
                itemView2.startAnimation(animation);

                // All passed items animate at once; the target's animation marks the moment to
                // commit.
                if (holdPosition == dropPosition) {
                    LastAnimationID = animation.toString();
                }

                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        isMoving = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Commits the reorder once per move, then takes the drop cell as the new
                        // start and unblocks further moves.
                        if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
                            ((NewMoreDragItemAdapter) getAdapter()).exchange(startPosition, dropPosition);
                            startPosition = dropPosition;
                            dragPosition = dropPosition;
                            isMoving = false;
                        }
                    }

                });

            }
        }
    }

}
