package com.talrolia.intelligenceportal_demo.idckeyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 页面内嵌的软键盘视图，密码等输入框用它代替系统输入法
 */
public class IdcKeyboardView extends KeyboardView {

    public IdcKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
