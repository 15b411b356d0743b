package com.talrolia.intelligenceportal_demo.idckeyboard;

import android.app.Activity;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;

/** Gives ID-number fields a keyboard of the digits and X. */
public class IdcKeyboardUtil {
    private final Activity activity;

    public IdcKeyboardUtil(Activity activity) {
        this.activity = activity;
    }

    public void addIdcEditText(EditText editText) {
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
    }
}
