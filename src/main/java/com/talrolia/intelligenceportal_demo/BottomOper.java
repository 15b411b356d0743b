package com.talrolia.intelligenceportal_demo;

import android.view.View;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 首页底部导航栏与页面内容的配合：保证导航栏可见，且页面最下面的内容不被它挡住
 */
public class BottomOper {
    private final BaseActivity activity;

    private BottomOper(BaseActivity activity) {
        this.activity = activity;
    }

    public static BottomOper getInstance(BaseActivity activity) {
        return new BottomOper(activity);
    }

    /**
     * Shows the home screen's bottom bar and, once both are laid out, pads the bottom of the page
     * by the height of the bar where the bar lies over it.
     */
    public void showBottom(final View page) {
        final View bottom = activity.findViewById(R.id.relateBottom);
        if (bottom == null) {
            return;
        }
        bottom.setVisibility(View.VISIBLE);
        page.post(new Runnable() {
            @Override
            public void run() {
                int[] pageLoc = new int[2];
                int[] barLoc = new int[2];
                page.getLocationOnScreen(pageLoc);
                bottom.getLocationOnScreen(barLoc);
                int overlap = pageLoc[1] + page.getHeight() - barLoc[1];
                if (overlap > 0 && bottom.getHeight() > 0) {
                    page.setPadding(page.getPaddingLeft(), page.getPaddingTop(), page.getPaddingRight(),
                            Math.min(overlap, bottom.getHeight()));
                }
            }
        });
    }
}
