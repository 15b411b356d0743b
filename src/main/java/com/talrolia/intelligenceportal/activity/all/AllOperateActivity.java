/*
 * Hosts the screen built around the AllOperateFragment declared in the layout. It passes that
 * fragment the "title" extra from the launching intent and pads a status-bar view to the system
 * status bar height.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal_lishui.R;

public class AllOperateActivity extends BaseActivity {
    private String title = "";
    private RelativeLayout lc_all_statusbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.ls_all_main_activity);

        lc_all_statusbar = (RelativeLayout) findViewById(R.id.ls_all_statusbar);
        // The fragment must be declared in ls_all_main_activity under ls_all_fragment, otherwise
        // this is null and setTitle throws; title is null when the extra is absent.
        AllOperateFragment allOperateFragment = (AllOperateFragment) getSupportFragmentManager()
                .findFragmentById(R.id.ls_all_fragment);
        allOperateFragment.setTitle(title);

        NewStatusBarUtil.setLightStatusBar(this, false, true);
        // The cast requires the placeholder's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lc_all_statusbar
                .getLayoutParams();
        layoutParams.height = NewStatusBarUtil.getStatusBarHeight(this);
        lc_all_statusbar.setLayoutParams(layoutParams);
    }
}
