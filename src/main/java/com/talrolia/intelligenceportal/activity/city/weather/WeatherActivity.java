package com.talrolia.intelligenceportal.activity.city.weather;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 天气详情。
 */
public class WeatherActivity extends PlainPageActivity {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("天气");
    }

    /**
     * 把天气日期（yyyyMMdd 或 yyyy-MM-dd）拆成三项：0 日期 yyyy-MM-dd，1 星期（longWeek 为 true 时
     * "星期一"，否则"周一"），2 "M月d日"。日期无法识别时返回空列表。
     */
    public static List<String> getNonliAndWeek(String date, boolean longWeek) {
        List<String> list = new ArrayList<String>();
        String digits = date == null ? "" : date.replace("-", "").trim();
        Calendar calendar = Calendar.getInstance();
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            format.setLenient(false);
            calendar.setTime(format.parse(digits));
        } catch (ParseException e) {
            return list;
        }
        list.add(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime()));
        list.add((longWeek ? "星期" : "周") + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        list.add((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        return list;
    }
}
