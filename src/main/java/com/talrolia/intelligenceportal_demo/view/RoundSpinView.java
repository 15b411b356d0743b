package com.talrolia.intelligenceportal_demo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 圆盘菜单：菜单项按加入顺序从正上方起顺时针排成一圈，中间是关闭按钮。
 * 单击菜单项回调它的编号，单击中间回调菜单项的个数；长按菜单项回调 onLongPress。
 */
public class RoundSpinView extends View {

    public interface onRoundSpinViewListener {
        void onSingleTapUp(int count);

        void onLongPress(int count);
    }

    private static class Menu {
        final int id;
        final Bitmap bitmap;
        final String name;
        float x, y;

        Menu(int id, Bitmap bitmap, String name) {
            this.id = id;
            this.bitmap = bitmap;
            this.name = name;
        }
    }

    private final List<Menu> menus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;
    private onRoundSpinViewListener listener;
    private float iconRadius;
    private float centerRadius;

    public RoundSpinView(Context context) {
        this(context, null);
    }

    public RoundSpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        iconRadius = 28 * density;
        centerRadius = 30 * density;
        paint.setTextSize(13 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int id = hit(e.getX(), e.getY());
                if (listener != null && id != -1) {
                    listener.onSingleTapUp(id);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int id = hit(e.getX(), e.getY());
                if (listener != null && id != -1 && id != menus.size()) {
                    listener.onLongPress(id);
                }
            }
        });
    }

    public void setMenu(int id, Bitmap bitmap, String name) {
        menus.add(new Menu(id, bitmap, name));
        invalidate();
    }

    public void setOnRoundSpinViewListener(onRoundSpinViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /** 菜单项的编号，中间按钮为菜单项个数，没点中为 -1 */
    private int hit(float x, float y) {
        layoutMenus();
        if (distance(x, y, getWidth() / 2f, getHeight() / 2f) <= centerRadius) {
            return menus.size();
        }
        for (Menu menu : menus) {
            if (distance(x, y, menu.x, menu.y) <= iconRadius) {
                return menu.id;
            }
        }
        return -1;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }

    private void layoutMenus() {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = Math.min(getWidth(), getHeight()) / 2f - iconRadius * 1.6f;
        for (int i = 0; i < menus.size(); i++) {
            double angle = 2 * Math.PI * i / menus.size() - Math.PI / 2;
            menus.get(i).x = cx + (float) (ring * Math.cos(angle));
            menus.get(i).y = cy + (float) (ring * Math.sin(angle));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        layoutMenus();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, centerRadius, paint);
        paint.setColor(Color.DKGRAY);
        float arm = centerRadius / 3;
        paint.setStrokeWidth(centerRadius / 10);
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
        for (Menu menu : menus) {
            if (menu.bitmap != null) {
                canvas.drawBitmap(menu.bitmap, null, new RectF(menu.x - iconRadius, menu.y - iconRadius,
                        menu.x + iconRadius, menu.y + iconRadius), paint);
            }
            paint.setColor(Color.WHITE);
            canvas.drawText(menu.name, menu.x, menu.y + iconRadius + paint.getTextSize() * 1.2f, paint);
        }
    }
}
