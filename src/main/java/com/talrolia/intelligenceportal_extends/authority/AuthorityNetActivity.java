package com.talrolia.intelligenceportal_extends.authority;

import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

/** An authorisation page; the lock screens leave it alone. Nothing in this build starts it. */
public class AuthorityNetActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("授权");
    }
}
