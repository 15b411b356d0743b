package com.talrolia.intelligenceportal.activity.family.fee.water;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;
import com.talrolia.intelligenceportal.model.family.fee.water.WaterInfo;

/**
 * 只绑定了一个水费户号时打开：家庭 "familyid"，户号 "info"。
 */
public class NewWaterActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("水费查询");
        WaterInfo info = (WaterInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            showText("户号：" + info.getUserNo() + "\n户名：" + info.getUserName());
        }
    }
}
