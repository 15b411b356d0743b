package com.talrolia.intelligenceportal.activity.city.docreport;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 医检报告。
 */
public class DocReportMainActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("医检报告");
    }
}
