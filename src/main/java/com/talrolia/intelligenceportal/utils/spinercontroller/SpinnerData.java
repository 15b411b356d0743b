package com.talrolia.intelligenceportal.utils.spinercontroller;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/** Remembers what a user typed into a field, for that field's suggestions. */
public class SpinnerData {
    private static final int MAX = 10;
    private final Context context;
    private final SharedPreferences sp;

    private SpinnerData(Context context) {
        this.context = context;
        sp = context.getSharedPreferences("spinnerdata", Context.MODE_PRIVATE);
    }

    public static SpinnerData getInstance(Context context) {
        return new SpinnerData(context);
    }

    /** Adds {@code value} to the list kept under {@code nameKey} (its size under {@code sizeKey}), newest first. */
    public void putSpName(String nameKey, String sizeKey, String value) {
        List<String> values = get(nameKey, sizeKey);
        values.remove(value);
        values.add(0, value);
        while (values.size() > MAX) {
            values.remove(values.size() - 1);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(sizeKey, values.size());
        for (int i = 0; i < values.size(); i++) {
            editor.putString(nameKey + i, values.get(i));
        }
        editor.commit();
    }

    public ArrayAdapter<String> setAdapter(String nameKey, String sizeKey) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_dropdown_item_1line, get(nameKey, sizeKey));
    }

    private List<String> get(String nameKey, String sizeKey) {
        List<String> values = new ArrayList<String>();
        int size = sp.getInt(sizeKey, 0);
        for (int i = 0; i < size; i++) {
            values.add(sp.getString(nameKey + i, ""));
        }
        return values;
    }
}
