/*
 * A TextView that paints its text with a left-to-right gradient spanning the view's width.
 */
package com.melvitix.mobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class MyTextView extends TextView {
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader depends on getWidth(), so it is rebuilt only when the layout bounds change.
        // CLAMP keeps the end colours beyond the gradient's span.
        if(changed){
            int strartColor = Color.parseColor("#5cd3ff");
            int endColor = Color.parseColor("#2493f8");
            getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, strartColor, endColor, Shader.TileMode.CLAMP));
        }
    }
}
