package com.talrolia.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * 日期滚轮，日期以 yyyy-MM-dd 读写
 */
public class DateDialog extends DatePicker {

    public DateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the date given as yyyy-MM-dd; other text leaves the picker as it is. */
    public void setDate(String date) {
        try {
            String[] parts = date.split("-");
            updateDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The picked date as yyyy-MM-dd. */
    public String getDate() {
        return String.format("%04d-%02d-%02d", getYear(), getMonth() + 1, getDayOfMonth());
    }
}
