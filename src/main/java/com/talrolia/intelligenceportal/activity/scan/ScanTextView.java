/*
 * A TextView that draws its content 10 pixels lower than normal. Measuring is unchanged, so the
 * shift can cut off the bottom of the text.
 */
package com.talrolia.intelligenceportal.activity.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScanTextView extends TextView {

	public ScanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        // The offset is in raw pixels, not dp, so the shift looks smaller on denser screens.
        canvas.translate(0, 10);
        super.onDraw(canvas);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
