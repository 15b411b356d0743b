package com.talrolia.intelligenceportal.activity.my.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarEntity;
import com.talrolia.intelligenceportal.model.my.calendar.MyCalendarList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.calendar.RemindEntity;
import com.talrolia.intelligenceportal.utils.datecontroller.DateDialog;
import com.talrolia.intelligenceportal.utils.datecontroller.TimeDialog;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的日历：某一天的我的日程（21）和公共活动（17）。可以新增日程（12），日期、时间和提醒时间用选择框；
 * 点公共活动看详情
 */
public class CalendarActivity extends BaseActivity implements View.OnClickListener {
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private final SimpleDateFormat showFormat = new SimpleDateFormat("yyyy年MM月dd日");

    private HttpManger http;
    private Calendar day = Calendar.getInstance();
    private TextView text_day;
    private LinearLayout my_list, comm_list, add_layout;
    private TextView my_empty, comm_empty;
    private EditText edit_name;
    private TextView text_date, text_time, text_remind;
    private String taskDate, taskTime;
    private List<RemindEntity> remindList;
    private int remindIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_calendar_main);
        http = new HttpManger(this, mHandler, this);
        ((TextView) findViewById(R.id.text_title)).setText("我的日历");
        text_day = (TextView) findViewById(R.id.calendar_day);
        my_list = (LinearLayout) findViewById(R.id.calendar_my_list);
        comm_list = (LinearLayout) findViewById(R.id.calendar_comm_list);
        my_empty = (TextView) findViewById(R.id.calendar_my_empty);
        comm_empty = (TextView) findViewById(R.id.calendar_comm_empty);
        add_layout = (LinearLayout) findViewById(R.id.calendar_add_layout);
        edit_name = (EditText) findViewById(R.id.calendar_task_name);
        text_date = (TextView) findViewById(R.id.calendar_task_date);
        text_time = (TextView) findViewById(R.id.calendar_task_time);
        text_remind = (TextView) findViewById(R.id.calendar_task_remind);

        remindList = new ArrayList<RemindEntity>();
        remindList.add(new RemindEntity("不提醒", -1));
        remindList.add(new RemindEntity("准时", 0));
        remindList.add(new RemindEntity("提前5分钟", 5));
        remindList.add(new RemindEntity("提前15分钟", 15));
        remindList.add(new RemindEntity("提前30分钟", 30));
        remindList.add(new RemindEntity("提前1小时", 60));
        remindList.add(new RemindEntity("提前1天", 1440));

        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.calendar_add).setOnClickListener(this);
        findViewById(R.id.calendar_prev).setOnClickListener(this);
        findViewById(R.id.calendar_next).setOnClickListener(this);
        text_day.setOnClickListener(this);
        text_date.setOnClickListener(this);
        text_time.setOnClickListener(this);
        text_remind.setOnClickListener(this);
        findViewById(R.id.calendar_task_save).setOnClickListener(this);
        showDay();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.calendar_prev:
                day.add(Calendar.DAY_OF_MONTH, -1);
                showDay();
                break;
            case R.id.calendar_next:
                day.add(Calendar.DAY_OF_MONTH, 1);
                showDay();
                break;
            case R.id.calendar_day:
                pickDate(true);
                break;
            case R.id.calendar_add:
                openAddForm();
                break;
            case R.id.calendar_task_date:
                pickDate(false);
                break;
            case R.id.calendar_task_time:
                pickTime();
                break;
            case R.id.calendar_task_remind:
                pickRemind();
                break;
            case R.id.calendar_task_save:
                sendAddTask();
                break;
        }
    }

    /** Shows the chosen day and asks for its tasks and public activities. */
    private void showDay() {
        text_day.setText(showFormat.format(day.getTime()));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("day", dayFormat.format(day.getTime()));
        http.httpRequest(21, params);
        http.httpRequest(17, params);
    }

    private void openAddForm() {
        add_layout.setVisibility(View.VISIBLE);
        edit_name.setText("");
        taskDate = dayFormat.format(day.getTime());
        taskTime = new SimpleDateFormat("HH:mm").format(new Date());
        remindIndex = 0;
        text_date.setText(taskDate);
        text_time.setText(taskTime);
        text_remind.setText(remindList.get(remindIndex).getName());
    }

    /** forDay: picks the day shown; otherwise the date of the new task. */
    private void pickDate(final boolean forDay) {
        String current = forDay ? text_day.getText().toString() : toShowDate(taskDate);
        final CalendarDateDialog dialog = new CalendarDateDialog(this, current);
        dialog.setClicklistener(new CalendarDateDialog.ClickListenerInterface() {
            @Override
            public void doConfirm(DateDialog datePicker) {
                if (forDay) {
                    try {
                        day.setTime(dayFormat.parse(datePicker.getDate()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    showDay();
                } else {
                    taskDate = datePicker.getDate();
                    text_date.setText(taskDate);
                }
            }

            @Override
            public void doCancel() {
            }
        });
        dialog.show();
    }

    private String toShowDate(String date) {
        try {
            return showFormat.format(dayFormat.parse(date));
        } catch (ParseException e) {
            return "";
        }
    }

    private void pickTime() {
        final CalendarTimeDialog dialog = new CalendarTimeDialog(this, taskTime);
        dialog.setClicklistener(new CalendarTimeDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
            }

            @Override
            public void doConfirm(TimeDialog time) {
                taskTime = time.getTime();
                text_time.setText(taskTime);
            }
        });
        dialog.show();
    }

    private void pickRemind() {
        NotificationTimeDialog dialog = new NotificationTimeDialog(this, remindList);
        dialog.setItemClicklistener(new NotificationTimeDialog.ItemClickListenerInterface() {
            @Override
            public void doConfirm(int which) {
                remindIndex = which;
                text_remind.setText(remindList.get(which).getName());
            }
        });
        dialog.setClicklistener(new NotificationTimeDialog.ClickListenerInterface() {
            @Override
            public void doCancel() {
            }
        });
        dialog.show();
    }

    private void sendAddTask() {
        String name = edit_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入日程内容", Toast.LENGTH_SHORT).show();
            return;
        }
        String time = taskDate + " " + taskTime + ":00";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("taskName", name);
        params.put("startTime", time);
        params.put("endTime", time);
        params.put("remindTime", String.valueOf(remindList.get(remindIndex).getMinutes()));
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        http.httpRequest(12, params);
    }

    @Override
    protected void onPostHandle(int id, Object bean, boolean rst, int status) {
        super.onPostHandle(id, bean, rst, status);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        switch (id) {
            case 21:
                showTasks(my_list, my_empty, rst ? (MyCalendarList) bean : null, false);
                break;
            case 17:
                showTasks(comm_list, comm_empty, rst ? (MyCalendarList) bean : null, true);
                break;
            case 12:
                if (rst) {
                    Toast.makeText(this, "日程已添加", Toast.LENGTH_SHORT).show();
                    add_layout.setVisibility(View.GONE);
                    try {
                        day.setTime(dayFormat.parse(taskDate));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    showDay();
                } else {
                    Toast.makeText(this, "添加日程失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /** Lists the entries of one day; a public activity opens its detail when tapped. */
    private void showTasks(LinearLayout list, TextView empty, MyCalendarList data, boolean isComm) {
        list.removeAllViews();
        List<MyCalendarEntity> tasks = data == null || data.getTaskList() == null
                ? new ArrayList<MyCalendarEntity>() : data.getTaskList();
        empty.setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        for (final MyCalendarEntity task : tasks) {
            View item = LayoutInflater.from(this).inflate(R.layout.my_calendar_item, list, false);
            ((TextView) item.findViewById(R.id.my_calendar_item_name)).setText(task.getTaskName());
            ((TextView) item.findViewById(R.id.my_calendar_item_time)).setText(timeOf(task.getStartTime()));
            if (isComm) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CalendarActivity.this, CommActivity.class);
                        intent.putExtra("MyCalendarEntity", task);
                        startActivity(intent);
                    }
                });
            }
            list.addView(item);
        }
    }

    /** "2026-03-01 09:30:00" shows as "09:30". */
    private String timeOf(String dateTime) {
        if (dateTime != null && dateTime.length() >= 16) {
            return dateTime.substring(11, 16);
        }
        return dateTime == null ? "" : dateTime;
    }
}
