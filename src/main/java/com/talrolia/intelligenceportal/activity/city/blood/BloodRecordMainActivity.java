/*
 * Hosts a three-page ViewPager (info, points, record fragments) under a four-item tab bar. A tap
 * and a swipe both go through the set* methods. Each method highlights one tab, resets the others
 * and moves the pager. The order of the fragments list defines the page indexes 0 to 2 that those
 * methods use, so the matters tab and the record tab both lead to page 2. Whenever the
 * application's real-name state equals "2", the record page is blocked and a toast asking the user
 * to log in is shown.
 */
package com.talrolia.intelligenceportal.activity.city.blood;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.city.blood.BloodFragmentAdapter;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;

/**
 * 我要献血
 */
public class BloodRecordMainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;
    private TextView text_title;

    //目录
    private RelativeLayout menu_content;

    private LinearLayout linear_info;
    private ImageView img_info;

    private LinearLayout linear_pointer;
    private ImageView img_pointer;

    private LinearLayout linear_matters;
    private ImageView img_matters;

    private LinearLayout linear_record;
    private ImageView img_record;

    private TextView text_info;
    private TextView text_pointer;
    private TextView text_matters;
    private TextView text_record;

    private ViewPager pager;

    /**
     * Starting page. It is applied before the adapter is attached.
     */
    private final byte indexSelect = 0;

    private FragmentManager mFragmentManager;
    private FragmentTransaction fragmentTransaction;

    private BloodFragmentAdapter bloodFraAdapter;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bloodmain);
        // The support fragment manager is handed to the adapter that supplies the three pages.
        mFragmentManager = getSupportFragmentManager();
        initRes();
        ShareUtil.getInstance().shareStaticOper(this, "csxxue");
    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);

        menu_content = (RelativeLayout) findViewById(R.id.menu_content);
        linear_info = (LinearLayout) findViewById(R.id.linear_info);
        img_info = (ImageView) findViewById(R.id.img_info);

        linear_pointer = (LinearLayout) findViewById(R.id.linear_pointer);
        img_pointer = (ImageView) findViewById(R.id.img_pointer);

        linear_matters = (LinearLayout) findViewById(R.id.linear_matters);
        img_matters = (ImageView) findViewById(R.id.img_matters);

        linear_record = (LinearLayout) findViewById(R.id.linear_record);
        img_record = (ImageView) findViewById(R.id.img_record);

        text_info = (TextView) findViewById(R.id.text_info);
        text_pointer = (TextView) findViewById(R.id.text_pointer);
        text_matters = (TextView) findViewById(R.id.text_matters);
        text_record = (TextView) findViewById(R.id.text_record);

        pager = (ViewPager) findViewById(R.id.viewpager);

        text_title.setText("献血");
        text_title.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        btn_left.setOnClickListener(this);
        linear_info.setOnClickListener(this);
        linear_pointer.setOnClickListener(this);
        linear_matters.setOnClickListener(this);
        linear_record.setOnClickListener(this);

        pager.setCurrentItem(indexSelect);
        // Swipes go through the same set* methods as tab taps, so the tab styling follows the
        // visible page.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        setInfo();
                        break;
                    case 1:
                        setPointer();
                        break;
                    case 2:
                        // With state "2", a swipe onto page 2 is sent back to page 1, and
                        // setRecord then shows the login toast.
                        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                            pager.setCurrentItem(1);
                        }
                        setRecord();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The order here fixes the page indexes: 0 info, 1 points, 2 record.
        fragments = new ArrayList<>();
        fragments.add(BloodInfoFragment.newInstance());
        fragments.add(BloodPointerFragement.newInstance());
        fragments.add(BloodRecordNewFragement.newInstance());
        bloodFraAdapter = new BloodFragmentAdapter(mFragmentManager, fragments);
        pager.setAdapter(bloodFraAdapter);

    }


    @Override
    public void onClick(View v) {
        // Each tab maps to one set* method; the back button closes the screen.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.linear_info:
                setInfo();
                break;
            case R.id.linear_pointer:
                setPointer();
                break;
            case R.id.linear_matters:
                setMatters();
                break;
            case R.id.linear_record:
                setRecord();
                break;
            default:
                break;
        }

    }

    /**
     * Marks info as selected with the _02 icon and orange text, and resets the others to _01 and
     * color_6. When the page changes, onPageSelected calls back into this method.
     */
    private void setInfo() {
        img_info.setBackgroundResource(R.drawable.blood_info_02);
        img_pointer.setBackgroundResource(R.drawable.blood_point_01);
        img_matters.setBackgroundResource(R.drawable.blood_matter_01);
        img_record.setBackgroundResource(R.drawable.blood_record_01);

        text_info.setTextColor(getResources().getColor(R.color.bind_orange));
        text_pointer.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        text_matters.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        text_record.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        pager.setCurrentItem(0);
    }


    /**
     * Same pattern as setInfo, highlighting the points tab and moving to page 1.
     */
    private void setPointer() {
        img_info.setBackgroundResource(R.drawable.blood_info_01);
        img_pointer.setBackgroundResource(R.drawable.blood_point_02);
        img_matters.setBackgroundResource(R.drawable.blood_matter_01);
        img_record.setBackgroundResource(R.drawable.blood_record_01);

        text_info.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        text_pointer.setTextColor(getResources().getColor(R.color.bind_orange));
        text_matters.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        text_record.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        pager.setCurrentItem(1);
    }

    private void setMatters() {
        // With state "2", the matters tab goes through setRecord, which only shows the login
        // toast.
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            setRecord();
            return;
        }
        img_info.setBackgroundResource(R.drawable.blood_info_01);
        img_pointer.setBackgroundResource(R.drawable.blood_point_01);
        img_matters.setBackgroundResource(R.drawable.blood_matter_02);
        img_record.setBackgroundResource(R.drawable.blood_record_01);

        text_info.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        text_pointer.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        text_matters.setTextColor(getResources().getColor(R.color.bind_orange));
        text_record.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
        // The matters tab shares page 2 with the record tab.
        pager.setCurrentItem(2);
    }

    private void setRecord() {
        // With state "2", only the toast is shown; the tab styling and the current page stay as
        // they were.
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            Toast.makeText(this, "您尚未登录，请先登录！", Toast.LENGTH_LONG).show();
        } else {
            img_info.setBackgroundResource(R.drawable.blood_info_01);
            img_pointer.setBackgroundResource(R.drawable.blood_point_01);
            img_matters.setBackgroundResource(R.drawable.blood_matter_02);
            img_record.setBackgroundResource(R.drawable.blood_record_02);

            text_info.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
            text_pointer.setTextColor(getResources().getColor(com.hoperun.zxing.client.android.R.color.color_6));
            text_record.setTextColor(getResources().getColor(R.color.bind_orange));
            pager.setCurrentItem(2);
        }

    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour of closing the activity.
        super.onBackPressed();
    }
}
