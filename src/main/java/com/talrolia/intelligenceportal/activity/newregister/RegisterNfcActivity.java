package com.talrolia.intelligenceportal.activity.newregister;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;

import com.talrolia.intelligenceportal.activity.PlainPageActivity;

import nfcReader.NfcTransactionReader;

/**
 * 市民卡绑定：显示 BaseActivity 交来的卡片（extra "tag"）的卡号。
 */
public class RegisterNfcActivity extends PlainPageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTitle("绑定市民卡");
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
            showText("读卡失败，请重新读卡");
        } else {
            showText("市民卡卡号：" + cardNumber);
        }
    }
}
