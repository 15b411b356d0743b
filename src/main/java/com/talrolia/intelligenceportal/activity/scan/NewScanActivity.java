/*
 * Hosts two tabs, a payment code and an electronic social security card, each a fragment shown in
 * relateContent, plus a scan button that launches a QR scanner. onCreate reads "clickFlag" from
 * the intent (default 0) and shows that tab through selectBottom. The tab buttons call
 * selectBottom again, which updates the title, icon selection and label colours and then swaps the
 * fragment. Both fragment instances are created once in onCreate and reused on every switch.
 */
package com.talrolia.intelligenceportal.activity.scan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal_lishui.R;

/**
 * 扫一扫 / 支付码 / 电子社保卡 切换页
 */
public class NewScanActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private NewScanPayFragment mNewScanPayFragment;
    private NewScanSocialFragment mNewScanSocialFragment;

    private RelativeLayout relateContent;
    private LinearLayout linearScan, linearPay, linearSocial;
    private ImageView imgScan, imgPay, imgSocial;
    private TextView textScan, textPay, textSocial;

    /**
     * Label colours: orange, taken from the scanner library's resources, marks the active tab, and
     * white marks the others.
     */
    private int mCoclorOrange, mCoclorWhite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linearlayout_newscan);
        initRes();

        // Created once here, so every tab switch swaps in these same instances and no new
        // fragments are built.
        mNewScanPayFragment = NewScanPayFragment.newInstance();
        mNewScanSocialFragment = NewScanSocialFragment.newInstance();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        int clickFlag = getIntent().getIntExtra("clickFlag",0);
        // isFirst is true so the chosen fragment is added into the still-empty container, not
        // replaced.
        selectBottom(true,clickFlag);


    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);


        relateContent = (RelativeLayout) findViewById(R.id.relateContent);
        linearScan = (LinearLayout) findViewById(R.id.linearScan);
        imgScan = (ImageView) findViewById(R.id.imgScan);
        textScan = (TextView) findViewById(R.id.textScan);

        linearPay = (LinearLayout) findViewById(R.id.linearPay);
        imgPay = (ImageView) findViewById(R.id.imgPay);
        textPay = (TextView) findViewById(R.id.textPay);

        linearSocial = (LinearLayout) findViewById(R.id.linearSocial);
        imgSocial = (ImageView) findViewById(R.id.imgSocial);
        textSocial = (TextView) findViewById(R.id.textSocial);

        btn_left.setOnClickListener(this);
        linearScan.setOnClickListener(this);
        linearPay.setOnClickListener(this);
        linearSocial.setOnClickListener(this);

        mCoclorOrange = getResources().getColor(com.hoperun.zxing.client.android.R.color.scan_orange);
        mCoclorWhite = getResources().getColor(R.color.scan_white);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.linearScan:
                // The scanner is started and this screen then finishes at once.
                startQrCodeScan();
                finish();
                break;
            case R.id.linearPay:
                selectBottom(false, 0);
                break;
            case R.id.linearSocial:
                selectBottom(false, 1);
                break;
        }
    }

    public void startQrCodeScan() {
        // A static flag in ConstRegister is set before the scanner starts; the extras pass its
        // title, hint text and text colour.
        ConstRegister.isShowGrid = true;
        Intent intent = new Intent(NewScanActivity.this, CaptureActivity.class);
        intent.putExtra("title", "扫一扫");
        intent.putExtra("description", "将二维码放框内，即可自动扫描");
        intent.putExtra("textcolor", getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
        startActivityForResult(intent, 1234);
    }

    private void selectBottom(Boolean isFirst, int positon) {
        // A fresh transaction is begun on each call because a committed transaction cannot be
        // reused.
        fragmentTransaction = fragmentManager.beginTransaction();
        // 0 selects the pay tab; any other value reaches case 1 through default and selects the
        // social card tab, so clickFlag 2 shows the social card. The scan icon is never marked
        // selected here.
        switch (positon){
            case 0:
                text_title.setText("支付码");
                imgScan.setSelected(false);
                imgPay.setSelected(true);
                imgSocial.setSelected(false);
                textScan.setTextColor(mCoclorWhite);
                textPay.setTextColor(mCoclorOrange);
                textSocial.setTextColor(mCoclorWhite);
                break;
            default:
            case 1:
                text_title.setText("电子社保卡");
                imgScan.setSelected(false);
                imgPay.setSelected(false);
                imgSocial.setSelected(true);
                textScan.setTextColor(mCoclorWhite);
                textPay.setTextColor(mCoclorWhite);
                textSocial.setTextColor(mCoclorOrange);
                break;
        }
        // The same split of 0 against any other value picks the fragment: the first call adds it,
        // and later calls replace the current one so only one is shown.
        if (isFirst) {
            if(positon == 0){
                fragmentTransaction.add(R.id.relateContent, mNewScanPayFragment, null);
            }else{
                fragmentTransaction.add(R.id.relateContent, mNewScanSocialFragment, null);
            }
        } else {
            if(positon == 0){
                fragmentTransaction.replace(R.id.relateContent, mNewScanPayFragment, null);
            }else{
                fragmentTransaction.replace(R.id.relateContent, mNewScanSocialFragment, null);
            }
        }
        // Every tab switch goes on the back stack, but the first add does not. Back therefore undoes
        // tab switches one at a time, and then the activity closes.
        if (!isFirst) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }

}
