/*
 * Holds one hour's chart data: time, temperature, wind, weather text, plus its drawn point and
 * wind box.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.graphics.Point;
import android.graphics.Rect;

public class HourItem {
    public Point tempPoint;//温度点
    public Rect windyBoxRect;//风场框
    public String time;
    public int temperature;
    public int windy;
    public String weather;


    public int res = -1;

}
