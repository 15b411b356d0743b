package com.talrolia.intelligenceportal_extends;

import android.os.Bundle;
import android.view.View;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 功能引导页（"关于"中可以再次打开）：点"开始使用"回到原页面
 */
public class LeaderGuideActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_leader_guide);
        findViewById(R.id.leader_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
