package com.talrolia.intelligenceportal.utils.gird;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 手势预览中的一行三个小圆：setComplete 中为 "1" 的位置画成实心
 */
public class CircleView extends View {
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] complete = new String[]{"0", "0", "0"};

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        strokePaint.setColor(0xFF999999);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF999999);
    }

    public void setFillColor(int color) {
        fillPaint.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        strokePaint.setColor(color);
        invalidate();
    }

    /** One entry per circle, left to right; "1" fills it. */
    public void setComplete(String[] complete) {
        this.complete = complete;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = getWidth() / 3f;
        float radius = Math.min(cell, getHeight()) / 2f - strokePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 0; i < 3; i++) {
            float cx = cell * i + cell / 2f;
            float cy = getHeight() / 2f;
            if (i < complete.length && "1".equals(complete[i])) {
                canvas.drawCircle(cx, cy, radius, fillPaint);
            }
            canvas.drawCircle(cx, cy, radius, strokePaint);
        }
    }
}
