package support.common.util.helper;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Stand-in: the direct-bank base library's date picker: it opens on the date that the text view
 * shows (today when it shows none) and writes the chosen one back as yyyy-MM-dd.
 */
public class DatePickerHelper {

    private final Activity activity;

    public DatePickerHelper(Activity activity) {
        this.activity = activity;
    }

    public void showDatePicker(View view) {
        final TextView textView = (TextView) view;
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(textView.getText().toString()));
        } catch (ParseException e) {
            // nothing chosen yet: today
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                chosen.set(year, month, day);
                textView.setText(format.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
