/*
 * Shows the details of one public calendar activity passed in the launching intent as a
 * serializable MyCalendarEntity. onCreate reads the entity first and then runs initRes, which
 * binds the views and copies the entity's fields into them. The start and end times are
 * reformatted to drop seconds. The back button in the title bar finishes the activity.
 */
package com.talrolia.intelligenceportal.activity.my.calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 公共活动信息
 */
public class CommActivity extends BaseActivity implements
        View.OnClickListener {

    private MyCalendarEntity myCalendarEntity;
    private RelativeLayout btn_left;
    private TextView text_title;
    private TextView text_comtitle;
    private TextView text_comtime;
    private TextView text_comaddress;
    private TextView text_comcontent;
    private TextView text_comphone;

    /**
     * The stored times are parsed with this pattern and printed again with the minute pattern
     * below, so a time part of 09:30:15 is shown as 09:30.
     */
    SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comm_calendar);
        // initRes reads this entity's fields, so the intent has to carry it under this exact key.
        myCalendarEntity = (MyCalendarEntity) getIntent().getSerializableExtra("MyCalendarEntity");
        initRes();
    }

    private void initRes() {

        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        text_comtitle = (TextView) findViewById(R.id.text_comtitle);
        text_comtime = (TextView) findViewById(R.id.text_comtime);
        text_comaddress = (TextView) findViewById(R.id.text_comaddress);
        text_comcontent = (TextView) findViewById(R.id.text_comcontent);
        text_comphone = (TextView) findViewById(R.id.text_comphone);

        text_title.setText("公共活动");
        text_title.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        btn_left.setOnClickListener(this);

        text_comtitle.setText(myCalendarEntity.getTaskName());
        // If either time fails to parse, the stack trace is printed and the time view keeps
        // whatever text it already had. The address, content and phone fields below are still
        // filled.
        try {
            text_comtime.setText(format.format(formatDate.parse(myCalendarEntity.getStartTime())) + " - " +
                    format.format(formatDate.parse(myCalendarEntity.getEndTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        text_comaddress.setText(myCalendarEntity.getAddress());
        text_comcontent.setText(myCalendarEntity.getTaskContent());
        text_comphone.setText(myCalendarEntity.getTelphone());
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }
}
