package com.talrolia.intelligenceportal.activity.city.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 截至本月各月份空气质量指数折线图。数据按名称分组，每组画一条线，月份按 Aqi4Year 的 month 对到横轴上；
 * 设置滚动容器后会滚到本月。
 */
public class WeatherChartViewForYear extends View {
    private static final int[] LINE_COLORS = {0xFF2F7CF6, 0xFFFF8A00, 0xFF4CAF50, 0xFFE53935};
    private String[] months = new String[0];
    private HashMap<String, List<Aqi4Year>> data = new HashMap<>();
    private HorizontalScrollView scrollView;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;

    public WeatherChartViewForYear(Context context) {
        this(context, null);
    }

    public WeatherChartViewForYear(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        step = 48 * density;
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setInfo(String[] months, HashMap<String, List<Aqi4Year>> data) {
        this.months = months == null ? new String[0] : months;
        this.data = data == null ? new HashMap<String, List<Aqi4Year>>() : data;
        requestLayout();
    }

    public void setScrollView(HorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                WeatherChartViewForYear.this.scrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (step * Math.max(months.length, 1));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = textPaint.getTextSize();
        for (int i = 0; i < months.length; i++) {
            canvas.drawText(months[i] + "月", step / 2 + i * step, getHeight() - textHeight / 2, textPaint);
        }
        int max = 1;
        for (List<Aqi4Year> line : data.values()) {
            if (line != null) {
                for (Aqi4Year aqi : line) {
                    max = Math.max(max, aqi.getAqi());
                }
            }
        }
        float top = textHeight * 2;
        float bottom = getHeight() - textHeight * 2;
        int colorIndex = 0;
        for (Map.Entry<String, List<Aqi4Year>> entry : data.entrySet()) {
            linePaint.setColor(LINE_COLORS[colorIndex++ % LINE_COLORS.length]);
            List<Aqi4Year> line = entry.getValue();
            if (line == null) {
                continue;
            }
            boolean first = true;
            float lastX = 0, lastY = 0;
            for (Aqi4Year aqi : line) {
                int position = monthPosition(aqi.getMonth());
                if (position < 0) {
                    continue;
                }
                float x = step / 2 + position * step;
                float y = bottom - (bottom - top) * aqi.getAqi() / max;
                if (!first) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
                first = false;
                lastX = x;
                lastY = y;
            }
        }
    }

    /** "3", "03" and "2020-03" all give the position of month label "3". */
    private int monthPosition(String month) {
        if (month == null) {
            return -1;
        }
        String digits = month.replaceAll(".*?(\\d{1,2})$", "$1");
        for (int i = 0; i < months.length; i++) {
            if (months[i].equals(month) || (digits.matches("\\d+") && months[i].equals(String.valueOf(Integer.parseInt(digits))))) {
                return i;
            }
        }
        return -1;
    }
}
