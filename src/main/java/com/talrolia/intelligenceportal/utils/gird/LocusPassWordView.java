package com.talrolia.intelligenceportal.utils.gird;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.utils.MD5;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势绘制视图。点按编号 0–8（从左到右、从上到下），一次绘制以逗号连接的编号报告，如 "0,4,8,5"。
 * 手势保存在 "setting_date_" + 登录名 的偏好中（键 gridpassword），存的是其 MD5。
 */
public class LocusPassWordView extends View {
    private static final int MIN_POINTS = 4;

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> selected = new ArrayList<Integer>();
    private float touchX = -1, touchY = -1;
    private boolean isMod = false;
    private OnCompleteListener onCompleteListener;

    public interface OnCompleteListener {
        void onComplete(String numbers);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(2 * density);
        normalPaint.setColor(0xFFBBBBBB);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xFFFF8A00);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setColor(0xFFFF8A00);
    }

    /**
     * Modify mode: a pattern equal to the one already stored is refused, so a change always
     * gives a new pattern.
     */
    public void setMode(boolean isMod) {
        this.isMod = isMod;
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /** Wipes the pattern on screen, ready for the next drawing. */
    public void clearPassword() {
        selected.clear();
        touchX = touchY = -1;
        invalidate();
    }

    public boolean isPasswordEmpty() {
        return GridStringUtil.isEmpty(prefs().getString("gridpassword", ""));
    }

    /** Stores the pattern as the user's gesture password. */
    public void resetPassWord(String password) {
        prefs().edit().putString("gridpassword", MD5.getMD5(password)).commit();
    }

    /** True when the drawn pattern is the stored one. */
    public boolean verifyPassword(String password) {
        return !isPasswordEmpty() && MD5.getMD5(password).equals(prefs().getString("gridpassword", ""));
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("setting_date_" + IpApplication.getInstance().getSessionLoginName(),
                Context.MODE_PRIVATE);
    }

    private float cellSize() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int point) {
        return (getWidth() - cellSize() * 3) / 2f + cellSize() * (point % 3) + cellSize() / 2f;
    }

    private float centerY(int point) {
        return (getHeight() - cellSize() * 3) / 2f + cellSize() * (point / 3) + cellSize() / 2f;
    }

    private float radius() {
        return cellSize() / 4f;
    }

    /** The point whose circle holds (x, y), or -1. */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius() * radius()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                selected.clear();
                // falls through: the point under the finger counts from the first touch
            case MotionEvent.ACTION_MOVE:
                int point = pointAt(event.getX(), event.getY());
                if (point >= 0 && !selected.contains(point)) {
                    selected.add(point);
                }
                touchX = event.getX();
                touchY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                touchX = touchY = -1;
                finishDrawing();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void finishDrawing() {
        if (selected.isEmpty()) {
            return;
        }
        if (selected.size() < MIN_POINTS) {
            Toast.makeText(getContext(), "至少连接" + MIN_POINTS + "个点，请重新绘制", Toast.LENGTH_SHORT).show();
            clearPassword();
            return;
        }
        StringBuilder numbers = new StringBuilder();
        for (int i = 0; i < selected.size(); i++) {
            if (i > 0) {
                numbers.append(",");
            }
            numbers.append(selected.get(i));
        }
        if (isMod && verifyPassword(numbers.toString())) {
            Toast.makeText(getContext(), "新手势不能与原手势相同", Toast.LENGTH_SHORT).show();
            clearPassword();
            return;
        }
        invalidate();
        if (onCompleteListener != null) {
            onCompleteListener.onComplete(numbers.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cellSize() <= 0) {
            return;
        }
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), linePaint);
        }
        if (!selected.isEmpty() && touchX >= 0) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        for (int i = 0; i < 9; i++) {
            if (selected.contains(i)) {
                canvas.drawCircle(centerX(i), centerY(i), radius() / 2f, selectedPaint);
            }
            canvas.drawCircle(centerX(i), centerY(i), radius(), normalPaint);
        }
    }
}
