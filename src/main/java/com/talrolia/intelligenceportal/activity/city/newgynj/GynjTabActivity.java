package com.talrolia.intelligenceportal.activity.city.newgynj;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/**
 * 光影南京。
 */
public class GynjTabActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("光影南京");
    }
}
