package com.talrolia.intelligenceportal.activity.city.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 当天各时段空气质量指数折线图。每个时段占固定宽度，图比屏幕宽时放在 HorizontalScrollView 里横向滚动，
 * 设置滚动容器后会滚到最后一个时段。
 */
public class WeatherChartViewForDay extends View {
    private String[] labels = new String[0];
    private int[] values = new int[0];
    private HorizontalScrollView scrollView;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;

    public WeatherChartViewForDay(Context context) {
        this(context, null);
    }

    public WeatherChartViewForDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        step = 48 * density;
        linePaint.setColor(Color.parseColor("#2F7CF6"));
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInfo(String[] labels, int[] values) {
        this.labels = labels == null ? new String[0] : labels;
        this.values = values == null ? new int[0] : values;
        requestLayout();
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                WeatherChartViewForDay.this.scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (step * Math.max(labels.length, 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = Math.min(labels.length, values.length);
        if (count == 0) {
            return;
        }
        int max = 1;
        for (int i = 0; i < count; i++) {
            max = Math.max(max, values[i]);
        }
        float textHeight = textPaint.getTextSize();
        float top = textHeight * 2;
        float bottom = getHeight() - textHeight * 2;
        float lastX = 0, lastY = 0;
        for (int i = 0; i < count; i++) {
            float x = step / 2 + i * step;
            float y = bottom - (bottom - top) * values[i] / max;
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            canvas.drawText(String.valueOf(values[i]), x, y - textHeight / 2, textPaint);
            canvas.drawText(labels[i], x, getHeight() - textHeight / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
