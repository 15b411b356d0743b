package com.talrolia.intelligenceportal.utils.datecontroller;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * 时间滚轮（24 小时制），时间以 HH:mm 读写
 */
public class TimeDialog extends TimePicker {

    public TimeDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIs24HourView(true);
    }

    /** Shows the time given as HH:mm; other text leaves the picker as it is. */
    public void setDate(String time) {
        try {
            String[] parts = time.split(":");
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            setHour(hour);
            setMinute(minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The picked time as HH:mm. */
    public String getTime() {
        return String.format("%02d:%02d", getHour(), getMinute());
    }
}
