package com.talrolia.intelligenceportal.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间显示
 */
public class TimeUtil {

    /**
     * 把毫秒（或秒）时间戳或 "yyyy-MM-dd HH:mm:ss" 形式的时间转成 "yyyy年MM月dd日 HH:mm"；无法识别的原样返回。
     */
    public static String getCTime(String time) {
        if (time == null) {
            return "";
        }
        String value = time.trim();
        Date date = null;
        if (value.matches("\\d{10}")) {
            date = new Date(Long.parseLong(value) * 1000);
        } else if (value.matches("\\d{11,}")) {
            date = new Date(Long.parseLong(value));
        } else {
            String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
            for (String pattern : patterns) {
                try {
                    date = new SimpleDateFormat(pattern, Locale.CHINA).parse(value);
                    break;
                } catch (ParseException e) {
                    // try the next pattern
                }
            }
        }
        if (date == null) {
            return time;
        }
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA).format(date);
    }
}
