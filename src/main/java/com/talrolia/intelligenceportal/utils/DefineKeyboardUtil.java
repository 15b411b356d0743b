package com.talrolia.intelligenceportal.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardView;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 密码输入用的页面内键盘：数字、字母和大小写切换，键入的字符写进绑定的输入框，系统输入法不弹出
 */
public class DefineKeyboardUtil {
    private final Activity activity;
    private final IdcKeyboardView keyboardView;
    private final EditText editText;
    private final Keyboard keyboard;
    private boolean upperCase = false;

    /**
     * @param randomDigits when true the digit keys are shuffled each time this helper is made
     */
    public DefineKeyboardUtil(Activity activity, IdcKeyboardView keyboardView, EditText editText, boolean randomDigits) {
        this.activity = activity;
        this.keyboardView = keyboardView;
        this.editText = editText;
        keyboard = new Keyboard(activity, R.xml.my_psw_keyboard);
        if (randomDigits) {
            shuffleDigits();
        }
        editText.setShowSoftInputOnFocus(false);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        editText.requestFocus();
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShowKeyboard() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    private void shuffleDigits() {
        List<Keyboard.Key> digitKeys = new ArrayList<Keyboard.Key>();
        List<Integer> codes = new ArrayList<Integer>();
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] >= '0' && key.codes[0] <= '9') {
                digitKeys.add(key);
                codes.add(key.codes[0]);
            }
        }
        Collections.shuffle(codes);
        for (int i = 0; i < digitKeys.size(); i++) {
            digitKeys.get(i).codes = new int[]{codes.get(i)};
            digitKeys.get(i).label = String.valueOf((char) codes.get(i).intValue());
        }
    }

    private void switchCase() {
        upperCase = !upperCase;
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.label != null && key.label.length() == 1 && Character.isLetter(key.label.charAt(0))) {
                String label = key.label.toString();
                key.label = upperCase ? label.toUpperCase() : label.toLowerCase();
                key.codes[0] = key.label.charAt(0);
            }
        }
        keyboardView.invalidateAllKeys();
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                switchCase();
            } else {
                editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
