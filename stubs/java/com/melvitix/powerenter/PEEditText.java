package com.melvitix.powerenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Stand-in: the melvitix secure-keyboard password field. There is no secure keyboard here: it is
 * a plain EditText that takes the digits from the system keyboard, and getValue hands back the
 * digits themselves (the library encrypts them with the timestamp).
 */
public class PEEditText extends EditText {

    public PEEditText(Context context) {
        super(context);
    }

    public PEEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getLength() {
        return getText().length();
    }

    public String getValue(String timestamp) {
        return getText().toString();
    }

    public void clear() {
        setText("");
    }

    public void onDestroy() {
        clear();
    }

    /** Opens the keyboard on this field. */
    public void openPEKbd() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
