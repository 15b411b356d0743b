/*
 * Draws two seven-point temperature lines, a day series and a night series, on one shared vertical
 * scale. Callers pass values and label strings through setTempDay and setTempNight. Each onDraw
 * maps the temperatures to y positions with computeYAxisValues, then drawChart joins neighbouring
 * points and draws white dots and labels. A temperature of 999 or more marks a missing point: it
 * gets the y value -1000, which drawChart skips.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * <p>
 * 自定义多折线图
 * </p>
 */
public class LineChartViewDouble extends View {

    private Paint mLinePaint;

    /**
     * 存储x轴的值
     */
    private float[] mXAxis = new float[LENGTH];

    /**
     * 存储y轴的值
     */
    private float[] mYAxisDay = new float[LENGTH];
    /**
     * Screen y position per point, or -1000 for a missing temperature; rewritten on every draw.
     */
    private float[] mYAxisNight = new float[LENGTH];
    /**
     * 存储y轴的值（文字）
     */
    private String[] mTempDayStr = new String[LENGTH];
    private String[] mTempNightStr = new String[LENGTH];
    /**
     * Used only for positioning; labels come from the string arrays, so the caller must keep each
     * value and its string at the same index.
     */
    private float[] mTempDay = new float[LENGTH];
    private float[] mTempNight = new float[LENGTH];

    private int mHeight;

    private int mColorDay;
    private int mColorNight;
    private float mDensity;

    private float mTextSize;
    private float mRadius;
    private float mRadiusToday;
    private float mSpace;
    private float mTextSpace;

    /**
     * Every loop bounded by LENGTH reads the data arrays up to index 6, so arrays passed in need
     * at least seven entries.
     */
    private static final int LENGTH = 7;
    private Paint mTextPaint;
    private Paint mPointPaint;

    public LineChartViewDouble(Context context) {
        super(context);
        init();
    }

    public LineChartViewDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Sizes are in dp scaled by density and the text size is in sp; on a density-2 screen, for
        // example, the dot radius is 6 px.
        mDensity = getResources().getDisplayMetrics().density;
        mTextSize = getResources().getDisplayMetrics().scaledDensity * 14;
        mRadius = 3 * mDensity;
        mRadiusToday = 5 * mDensity;
        mSpace = 3 * mDensity;
        mTextSpace = 10 * mDensity;

        mColorDay = getResources().getColor(R.color.yellow_hot);
        mColorNight = getResources().getColor(R.color.blue_ice);

        int white = getResources().getColor(com.webank.mbank.ocr.R.color.white);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);

        mLinePaint.setStrokeWidth(2 * mDensity);
        mLinePaint.setStyle(Paint.Style.STROKE);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(white);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Height and column positions are computed only while mHeight is still zero, which is the
        // first draw after layout.
        if (mHeight == 0) {
            setHeightAndXAxis();
        }
        computeYAxisValues();
        drawChart(canvas, mColorDay, mTempDay, mYAxisDay, 0);
        drawChart(canvas, mColorNight, mTempNight, mYAxisNight, 1);
    }

    /**
     * 计算y轴的值
     */
    private void computeYAxisValues() {
        // Values of 999 or more mean no data and are left out of min/max. The minimum starts from
        // index 0's value, the maximum from -Float.MAX_VALUE.
        float minTempDay = mTempDay[0];
        float maxTempDay = -Float.MAX_VALUE;
        float minTempNight = mTempNight[0];
        float maxTempNight = -Float.MAX_VALUE;


        // 找到最低和最高温度
        for (int i = 0; i < mTempDay.length; i++) {
            if (mTempDay[i]<999){
                if (mTempDay[i] < minTempDay) {
                    minTempDay = mTempDay[i];
                }

                if (mTempDay[i] > maxTempDay) {
                    maxTempDay = mTempDay[i];
                }
            }
        }


        // 找到最低和最高温度
        for (int i = 0; i < mTempNight.length; i++) {
            if (mTempNight[i]<999){
                if (mTempNight[i] < minTempNight) {
                    minTempNight = mTempNight[i];
                }

                if (mTempNight[i] > maxTempNight) {
                    maxTempNight = mTempNight[i];
                }
            }
        }
        // Minimum and maximum are combined across both series so day and night share one scale and
        // can be compared by height.
        float minTemp = minTempDay;
        if (minTempNight < minTemp){
            minTemp = minTempNight;
        }

        float maxTemp = maxTempDay;
        if (maxTempDay > maxTempNight){
            maxTemp = maxTempDay;
        }else {
            maxTemp = maxTempNight;
        }
        float diff = maxTemp - minTemp;

        // Margin kept above the highest point and below the lowest point, leaving room for label
        // text, its spacing and the dot radius.
        float startY = mSpace + mTextSize + mTextSpace + mRadius;
        // 最大高度处和最小高度处均流出空间
        float validHeight = mHeight - startY * 2;
        // 如果最高气温和最低气温相等，则所用的点在高度中间
        if (diff == 0) {
            for (int i = 0; i < LENGTH; i++) {
                if (mTempDay[i] >= 999) {
                    mYAxisDay[i] = -1000;
                } else {
                    mYAxisDay[i] = startY + validHeight / 2;
                }
            }
            for (int i = 0; i < LENGTH; i++) {
                if (mTempNight[i] >= 999) {
                    mYAxisNight[i] = -1000;
                } else {
                    mYAxisNight[i] = startY + validHeight / 2;
                }
            }
        } else {
            // Pixels per degree; higher temperatures get a smaller y and so sit higher on screen.
            // With mHeight 300 and startY 60, validHeight is 180; for a range of 10 to 28 that is
            // 10 px per degree, so 10 maps to y 240 and 28 to y 60.
            float parceHeight = validHeight / diff;
            for (int i = 0; i < LENGTH; i++) {
                if (mTempDay[i] >= 999) {
                    mYAxisDay[i] = -1000;
                } else {
                    mYAxisDay[i] = mHeight - (mTempDay[i] - minTemp) * parceHeight - startY;
                }
            }
            for (int i = 0; i < LENGTH; i++) {
                if (mTempNight[i] >= 999) {
                    mYAxisNight[i] = -1000;
                } else {
                    mYAxisNight[i] = mHeight - (mTempNight[i] - minTemp) * parceHeight - startY;
                }
            }
        }
    }

    /**
     * 画温度折线图
     */
    private void drawChart(Canvas canvas, int color, float[] tempList, float[] yAxisList, int text) {
        mLinePaint.setColor(color);
        mPointPaint.setColor(Color.parseColor("#ffffff"));

        for (int i = 0; i < LENGTH; i++) {
            // Points marked -1000 draw nothing, and no line leads into them from the left because
            // the check below sees the missing next value.
            if (yAxisList[i] != -1000){

                // Only indices 0 to 5 have a right neighbour. When that neighbour is missing, this
                // point's dot and label are drawn and the line is skipped; the last point never
                // gets a line.
                if (i < 6 ) {
                    if (tempList[i+1] >= 999){
                        //不画线
                        mPointPaint.setAlpha(255);
                        canvas.drawCircle(mXAxis[i], yAxisList[i], mRadius, mPointPaint);
                        mTextPaint.setAlpha(255);
                        drawText(canvas, mTextPaint, i, tempList, yAxisList, text);
                        continue;
                    }else {
                        mLinePaint.setAlpha(255);
                        mLinePaint.setPathEffect(null);
                        canvas.drawLine(mXAxis[i], yAxisList[i], mXAxis[i + 1], yAxisList[i + 1], mLinePaint);
                    }
                }

                mPointPaint.setAlpha(255);
                canvas.drawCircle(mXAxis[i], yAxisList[i], mRadius, mPointPaint);
                mTextPaint.setAlpha(255);
                drawText(canvas, mTextPaint, i, tempList, yAxisList, text);
            }
        }
    }

    /**
     * 画文字
     */
    private void drawText(Canvas canvas, Paint paint, int i, float[] tempList, float[] yAxisList, int text) {
        // 白天文字在点的上面，夜间文字在点的下面
        if (text == 0) {
            // The label is built from the string array, not from the plotted float. A text value
            // other than 0 or 1 draws no label.
            canvas.drawText(mTempDayStr[i] + "°C", mXAxis[i], yAxisList[i] - mRadius - mTextSpace, paint);
        } else if (text == 1) {
            canvas.drawText(mTempNightStr[i] + "°C", mXAxis[i], yAxisList[i] + mTextSpace + mTextSize, paint);
        }
    }

    private void setHeightAndXAxis() {
        mHeight = getHeight();
        int width = getWidth();
        // Integer division splits the width into 14 equal slots and the points sit in the odd
        // ones: a 700 px width gives 50, so x runs 50, 150, up to 650.
        float length = width / (LENGTH * 2);
        mXAxis[0] = length;
        mXAxis[1] = length * 3;
        mXAxis[2] = length * 5;
        mXAxis[3] = length * 7;
        mXAxis[4] = length * 9;
        mXAxis[5] = length * 11;
        mXAxis[6] = length * 13;
    }

    /**
     * The arrays are kept by reference, not copied, so later changes the caller makes to them
     * appear at the next draw.
     */
    public void setTempDay(float[] tempDay, String[] tempDayStr) {
        mTempDayStr = tempDayStr;
        mTempDay = tempDay;
    }

    public void setTempNight(float[] tempNight, String[] tempNightStr) {
        mTempNightStr = tempNightStr;
        mTempNight = tempNight;
    }

}
