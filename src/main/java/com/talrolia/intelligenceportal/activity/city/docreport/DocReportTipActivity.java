package com.talrolia.intelligenceportal.activity.city.docreport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;

/**
 * 医检报告的说明页。点"下一步"后记下 isNext 为 "1"，以后直接打开医检报告。
 */
public class DocReportTipActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("医检报告");
        showText("在这里可以查询您在本市医院的检验检查报告。");
        showButton("下一步", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingSharedPreferUtil.setParam(DocReportTipActivity.this, "isNext", "1");
                startActivity(new Intent(DocReportTipActivity.this, DocReportMainActivity.class));
                finish();
            }
        });
    }
}
