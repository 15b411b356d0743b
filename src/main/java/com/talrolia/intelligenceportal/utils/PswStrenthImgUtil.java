package com.talrolia.intelligenceportal.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 密码强度提示：随输入在输入框右侧显示弱、中、强
 */
public class PswStrenthImgUtil {
    private final Context context;
    private final EditText editText;

    public PswStrenthImgUtil(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
    }

    /**
     * Watches the field from now on. An empty field shows nothing; under 6 characters or one kind
     * of character (digits, lower case, upper case, others) is weak, two kinds medium, three or
     * more strong.
     */
    public void setDrawable() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int img = strengthImage(s.toString());
                editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, img, 0);
            }
        });
    }

    private int strengthImage(String psw) {
        if (psw.length() == 0) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : psw.toCharArray()) {
            if (c >= '0' && c <= '9') {
                digit = true;
            } else if (c >= 'a' && c <= 'z') {
                lower = true;
            } else if (c >= 'A' && c <= 'Z') {
                upper = true;
            } else {
                other = true;
            }
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        if (psw.length() < 6 || kinds <= 1) {
            return R.drawable.psw_strength_weak;
        } else if (kinds == 2) {
            return R.drawable.psw_strength_middle;
        }
        return R.drawable.psw_strength_strong;
    }
}
