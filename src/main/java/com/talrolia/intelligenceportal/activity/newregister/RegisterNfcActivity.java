package com.talrolia.intelligenceportal.activity.newregister;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal_lishui.R;

import nfcReader.NfcTransactionReader;

/**
 * 市民卡绑定：显示 BaseActivity 交来的卡片（extra "tag"）的卡号。
 */
public class RegisterNfcActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.text_title)).setText("绑定市民卡");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text = (TextView) findViewById(R.id.plain_text);
        String cardNumber = null;
        Tag tag = getIntent().getParcelableExtra("tag");
        IsoDep isoDep = tag == null ? null : IsoDep.get(tag);
        if (isoDep != null) {
            try {
                cardNumber = new NfcTransactionReader(isoDep).getCardNumber();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cardNumber == null) {
            text.setText("读卡失败，请重新读卡");
        } else {
            text.setText("市民卡卡号：" + cardNumber);
        }
    }
}
