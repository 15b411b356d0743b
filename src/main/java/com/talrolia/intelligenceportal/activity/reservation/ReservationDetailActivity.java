/*
 * Shows the bookable time slots for one hospital section and submits a booking for a chosen
 * patient. onCreate binds HttpManger to mHandler, reads the hospital and section extras, fills a
 * list header and issues request 2319. onPostHandle flattens the returned dates into one row per
 * slot for ReservationTimeAdapter. A patient chosen in SelectPatientActivity arrives through
 * onActivityResult and sets selected, patientCard and patientName. A slot tap then passes a
 * confirm dialog, and sendAppointment issues request 2320. On success ReservationSuccessActivity
 * opens, and when it returns the slots are reloaded.
 */
package com.talrolia.intelligenceportal.activity.reservation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.reservation.PatientInfoBean;
import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal.model.reservation.SectionInfo;
import com.talrolia.intelligenceportal.model.reservation.TimeInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Name: .activity.ReservationDetailActivity
 * Comments:预约详情页面
 */
public class ReservationDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout btn_left;
    private TextView text_title;
    private LinearLayout lin_add_patient;
    private RelativeLayout rel_have_patient;
    private LinearLayout lin_no_patient;
    private ListView lv_reservation;
    private TextView tv_name, tv_classfy, tv_section;
    private TextView tv_patient_name, tv_patient_phone, tv_sex;
    private ImageView img_head;
    private ImageLoader imageLoader;

    /**
     * Replies for both request ids, 2319 and 2320, come back through mHandler into onPostHandle,
     * which picks the branch by the id.
     */
    private HttpManger http;
    private String hospitalId = "";
    private String hospitalname = "";
    private String classfy = "";
    private SectionInfo.Section section;
    /**
     * This same list object is handed to the adapter, so it is cleared and refilled in place and
     * never replaced; a new list would leave the adapter showing the old one.
     */
    private List<TimeInfo> timeInfoList;
    /**
     * Reassigned once per date while parsing; after a reply it holds only the slots of the last
     * date.
     */
    private List<TimeInfo.Time> timeList;

    private ReservationTimeAdapter reservationTimeAdapter;
    /**
     * Sent to SelectPatientActivity and replaced by the position it returns, falling back to 0
     * when the result carries none.
     */
    private int position = 0;
    /**
     * Set to true only in onActivityResult and never cleared; a booking tap is refused while it is
     * false.
     */
    private boolean selected = false; // 是否已选择就诊人

    /**
     * REQUESTCODE marks the patient picker and REQUESTCODE2 the success screen; onActivityResult
     * branches on them.
     */
    private static final int REQUESTCODE = 1;
    private static final int REQUESTCODE2 = 2;

    /**
     * Both stay empty until a patient is returned; they are sent as-is with request 2320.
     */
    private String patientCard = "";//选中就诊人身份证
    private String patientName = ""; //选中就诊人名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_detail);
        // Must run before initView, because initView ends by calling getAppointmentTimeInfo, which
        // uses http.
        http = new HttpManger(this, mHandler);
        initView();
        setListener();
    }

    private void initView() {
        // Created before the first request, since onPostHandle calls timeInfoList.clear() on the
        // 2319 reply.
        timeList = new ArrayList<TimeInfo.Time>();
        timeInfoList = new ArrayList<TimeInfo>();
        hospitalId = getIntent().getStringExtra("hospitalId");
        hospitalname = getIntent().getStringExtra("hospitalname");
        classfy = getIntent().getStringExtra("classfy");
        // A section extra is required: setBaseInfo and both requests call section.getName() or
        // section.getId(), which throws if it is missing.
        section = (SectionInfo.Section) getIntent().getSerializableExtra("section");
        text_title = (TextView) findViewById(R.id.text_title);
        String title = getIntent().getStringExtra("title");
        text_title.setText(title);
        tv_patient_name = (TextView) findViewById(R.id.tv_patient_name);
        tv_patient_phone = (TextView) findViewById(R.id.tv_patient_phone);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lin_add_patient = (LinearLayout) findViewById(R.id.lin_add_patient);
        lin_no_patient = (LinearLayout) findViewById(R.id.lin_no_patient);
        rel_have_patient = (RelativeLayout) findViewById(R.id.rel_have_patient);
        lv_reservation = (ListView) findViewById(R.id.lv_reservation);
        // The header is added here, before setTimeList sets the adapter; older Android releases
        // reject addHeaderView after setAdapter.
        View view = LayoutInflater.from(this).inflate(R.layout.reservation_detail_top, null);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_classfy = (TextView) view.findViewById(R.id.tv_classfy);
        tv_section = (TextView) view.findViewById(R.id.tv_section);
        img_head = (ImageView) view.findViewById(R.id.img_head);
        lv_reservation.addHeaderView(view);
        // Depends on the header views found just above.
        setBaseInfo();
        getAppointmentTimeInfo();
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_add_patient.setOnClickListener(this);
        rel_have_patient.setOnClickListener(this);

    }

    /**
     * 显示医院、科室基本信息
     */
    private void setBaseInfo() {
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        tv_name.setText(hospitalname);
        tv_classfy.setText(classfy);
        tv_section.setText(section.getName());

        // The same icon is used while loading, on failure and for an empty URL. Images are cached
        // in memory and on disk, and RGB_565 uses 2 bytes per pixel instead of 4.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.reservation_list_icon).
                showImageOnFail(R.drawable.reservation_list_icon).showImageForEmptyUri(R.drawable.reservation_list_icon)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The same img_pic extra is forwarded later to ReservationSuccessActivity.
        imageLoader.displayImage(getIntent().getStringExtra("img_pic"), img_head, options);
    }

    /**
     * 获取预约时间信息
     */
    private void getAppointmentTimeInfo() {
        // Request 2319 fetches the slots for this hospital and section; doctorId is sent empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalId", hospitalId);
        params.put("sectionId", section.getId());
        params.put("doctorId", "");
        params.put("patientCard", "000000000000000000");
        http.httpRequest(2319, params);
        // The progress dialog is shown only if not already up; onPostHandle dismisses it on every
        // reply.
        if (null != mPopupDialog && !mPopupDialog.isShowing())
            mPopupDialog.show();
    }

    private void setTimeList() {
        // The adapter is built once with the shared list and the section price; later replies only
        // notify it.
        if (reservationTimeAdapter == null) {
            reservationTimeAdapter = new ReservationTimeAdapter(this, timeInfoList, section.getPrice());
            lv_reservation.setAdapter(reservationTimeAdapter);
        } else {
            reservationTimeAdapter.notifyDataSetChanged();
        }

    }

    /**
     * @param v v
     *          Function Name:onClick
     *          Comments：点击事件
     *          return_type:void
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.lin_add_patient:
                // Only a real-name state of exactly "0" opens the patient picker; any other value,
                // null included, leads to ReserToLoginActivity.
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    Intent intent = new Intent(this, SelectPatientActivity.class);
                    intent.putExtra("title", "就诊人");
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUESTCODE);
                } else {
                    Intent intent = new Intent(this, ReserToLoginActivity.class);
                    intent.putExtra("title", "就诊人");
                    startActivity(intent);
                }
                break;
            // Unlike lin_add_patient, this row opens the picker without checking the real-name
            // state.
            case R.id.rel_have_patient:
                Intent intent = new Intent(this, SelectPatientActivity.class);
                intent.putExtra("title", "就诊人");
                intent.putExtra("position", position);
                startActivityForResult(intent, REQUESTCODE);
                break;

        }
    }

    /**
     * @param what    what
     * @param obj     obj
     * @param success success
     * @param responseCode responseCode
     * @param resultMsg resultMsg
     *                     Function Name:onPostHandle
     *                     Comments：接收返回的数据
     *                     return_type:void
     */
    @Override
    protected void onPostHandle(int what, Object obj,
                                boolean success, int responseCode, String resultMsg) {
        // Dismissed before any branch, so the dialog closes for every request id and for both
        // success and failure.
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(what, obj, success, responseCode, resultMsg);
        Gson gson = new Gson();
        if (success) {
            switch (what) {
                case 2319:
                    // Clearing first makes a reload after a booking replace the old slots instead
                    // of appending to them.
                    timeInfoList.clear();
                    try {
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        JSONArray jsonArray = jsonObject.getJSONArray("timeInfo");
                        int dateNumber = jsonArray.length();    //日期数
                        // When the timeInfo array is empty, setTimeList is skipped. The list stays
                        // cleared, and the notify below empties an existing list.
                        if (dateNumber != 0) {
                            for (int i = 0; i < dateNumber; i++) {
                                timeList = gson.fromJson(jsonArray.getJSONObject(i).getJSONArray("timeList").toString(), new TypeToken<List<TimeInfo.Time>>() {
                                }.getType());
                                // Dates with no slots add nothing. For example, two dates with 3
                                // and 0 slots give 3 rows, all from the first date.
                                int temCount = timeList.size();
                                if (temCount > 0) {
                                    for (int j = 0; j < temCount; j++) {
                                        // Each row copies its date's dateInfo and weekDay and one
                                        // slot's start, end and remaining count. All rows of one
                                        // date share the same timeList object.
                                        TimeInfo timeInfo = new TimeInfo();
                                        timeInfo.setTimeList(timeList);
                                        timeInfo.setDateInfo(jsonArray.getJSONObject(i).optString("dateInfo"));
                                        timeInfo.setWeekDay(jsonArray.getJSONObject(i).optString("weekDay"));
                                        timeInfo.setStartTime(timeList.get(j).getStartTime());
                                        timeInfo.setEndTime(timeList.get(j).getEndTime());
                                        timeInfo.setSurplusNumber(timeList.get(j).getSurplusNumber());
                                        timeInfoList.add(timeInfo);
                                    }
                                }
                            }
                            setTimeList();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Also covers the cases where setTimeList was skipped, so the view matches the
                    // cleared or partly filled list.
                    if (reservationTimeAdapter != null) {
                        reservationTimeAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2320:
                    ResSuccessInfo resSuccessInfo = new ResSuccessInfo();
                    try {
                        JSONObject busBalancejsonObj = new JSONObject(obj.toString());
                        // The status is nested: the reply's result object holds a result field,
                        // where "1" means success, plus data or errMsg.
                        JSONObject jsonObject1 = busBalancejsonObj.getJSONObject("result");
                        String result = jsonObject1.optString("result");
                        if ("1".equals(result)) {
                            resSuccessInfo = gson.fromJson(jsonObject1.getJSONObject("data").toString(), ResSuccessInfo.class);
                            Intent intent = new Intent(this, ReservationSuccessActivity.class);
                            intent.putExtra("title", "预约成功");
                            intent.putExtra("resSuccessInfo", resSuccessInfo);
                            intent.putExtra("is_finish", false);
                            intent.putExtra("img_pic", getIntent().getStringExtra("img_pic"));
                            // Started for result with REQUESTCODE2 so that coming back, with
                            // result code 2 or 3, reloads the slots.
                            startActivityForResult(intent, REQUESTCODE2);
                        } else {
                            Toast.makeText(this, jsonObject1.optString("errMsg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            // On failure, 2319 shows the server's message, while 2320 shows a fixed text.
            switch (what) {
                case 2319:
                    Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
                    break;
                case 2320:
                    Toast.makeText(this, "预约失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

    }

    /**
     * Both inputs must be "yyyy-MM-dd HH:mm". The output is the date, weekday and AM/PM marker,
     * then start and end as H:mm joined by "~". For example, times 08:30 and 11:00 end in
     * "8:30~11:00".
     */
    private String changeTime(String starttime, String endtime) {
        String dateTime = "", startTime = "", endTime = "";
        // Weekday and AM/PM text follow the device's default locale, because no Locale is given.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd E a ");
        SimpleDateFormat sdfTime = new SimpleDateFormat("H:mm");


        // If parsing fails partway, the pieces not yet set stay empty; a bad start time alone
        // returns just "~".
        try {
            dateTime = sdfDate.format(sdf.parse(starttime));
            startTime = sdfTime.format(sdf.parse(starttime));
            endTime = sdfTime.format(sdf.parse(endtime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateTime + startTime + "~" + endTime;
    }

    /**
     * Shows one row per slot from the list it is given, the same object the activity fills, plus
     * the single section price on every row.
     */
    class ReservationTimeAdapter extends BaseAdapter {
        private Context mContext;
        private List<TimeInfo> timeInfoList;
        private TimeInfo timeInfo;
        private String price;

        public ReservationTimeAdapter(Context context, List<TimeInfo> timeInfoList, String price) {
            this.mContext = context;
            this.timeInfoList = timeInfoList;
            this.price = price;

        }

        @Override
        public int getCount() {
            return timeInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            HoldView holdView = null;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservationtime_list, null);
                holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holdView.tv_surplusnumber = (TextView) convertView.findViewById(R.id.tv_surplusnumber);
                holdView.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                holdView.img_reservation = (ImageView) convertView.findViewById(R.id.img_reservation);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            timeInfo = timeInfoList.get(position);
            // The remaining count must be a decimal integer string; anything else makes parseInt
            // throw a NumberFormatException.
            final int surplusnumber = Integer.parseInt(timeInfo.getSurplusNumber());

            final String startTime = timeInfo.getStartTime();
            final String endTime = timeInfo.getEndTime();
            final String datetime = timeInfo.getDateInfo();
            // The date and times are joined with a space to match the "yyyy-MM-dd HH:mm" format
            // that changeTime parses.
            holdView.tv_time.setText(changeTime(datetime + " " + startTime, datetime + " " + endTime));
            holdView.tv_surplusnumber.setText("剩余号: " + surplusnumber);
            holdView.tv_price.setText(price + "元");
            holdView.img_reservation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A booking needs a real-name state of "0" and a selected patient. Without a
                    // patient only a toast appears; with another state the login prompt opens
                    // instead.
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        if (selected) {
                            reservationdialog(datetime + " " + startTime, datetime + " " + endTime);
                        } else {
                            Toast.makeText(mContext, "请添加就诊人", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent intent = new Intent(mContext, ReserToLoginActivity.class);
                        intent.putExtra("title", "预约");
                        startActivity(intent);
                    }
                }
            });

            // This must follow setOnClickListener, which makes a view clickable again. Set before
            // it, setClickable(false) would be undone for full slots.
            if (surplusnumber > 0) {
                holdView.img_reservation.setImageResource(R.drawable.btn_reservation_icon);
                holdView.img_reservation.setClickable(true);
            } else {
                holdView.img_reservation.setImageResource(R.drawable.btn_reservation_finish_icon);
                holdView.img_reservation.setClickable(false);
            }
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs only when a row is first inflated.
         */
        class HoldView {
            private TextView tv_time;
            private TextView tv_surplusnumber;
            private TextView tv_price;
            private ImageView img_reservation;
        }
    }

    /* *
     * 预约提醒dialog
     */
    private void reservationdialog(final String starttime, final String endtime) {
        // Only the OK button is wired; cancelling sends nothing.
        final ConfirmTipDialog confirmdialog = ConfirmTipDialog.newInstance("提示", "是否预约？", "取 消", "确 定");
        confirmdialog.show(getSupportFragmentManager(), "");
        confirmdialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                sendAppointment(starttime, endtime);
            }
        });
    }

    /**
     * 预约提交
     */
    private void sendAppointment(String startTime, String endTime) {
        // Request 2320 carries the hospital, section, selected patient and the slot's full start
        // and end strings; both doctor fields are sent empty.
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalId", hospitalId);
        params.put("hospitalName", hospitalname);
        params.put("sectionId", section.getId());
        params.put("sectionName", section.getName());
        params.put("doctorId", "");
        params.put("doctorName", "");
        params.put("patientCard", patientCard);
        params.put("patientName", patientName);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        http.httpRequest(2320, params);
        if (null != mPopupDialog && !mPopupDialog.isShowing())
            mPopupDialog.show();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 from the picker fills in the patient. Codes 2 and 3 from the success
        // screen both reload the slots, and other codes do nothing.
        if (resultCode == 2) {
            if (requestCode == REQUESTCODE) {
                selected = true;
                PatientInfoBean patientInfoBean = (PatientInfoBean) data.getSerializableExtra("patientInfo");
                String sex = "";
                // A sex value of "1" picks the first label; any other value, null included, picks
                // the second.
                if ("1".equals(patientInfoBean.getSex())) {
                    sex = "（先生）";
                } else {
                    sex = "（女士）";
                }
                patientCard = patientInfoBean.getID_CARD();
                patientName = patientInfoBean.getNAME();
                position = data.getIntExtra("position", 0);
                tv_patient_name.setText(patientName);
                tv_sex.setText(sex);
                tv_patient_phone.setText(patientInfoBean.getMOBILE());
                // selected was just set to true, so this shows the patient row and hides the empty
                // prompt.
                if (selected) {
                    rel_have_patient.setVisibility(View.VISIBLE);
                    lin_no_patient.setVisibility(View.GONE);
                } else {
                    rel_have_patient.setVisibility(View.GONE);
                    lin_no_patient.setVisibility(View.VISIBLE);
                }

            } else if (requestCode == REQUESTCODE2) {
                getAppointmentTimeInfo();
            }
        } else if (resultCode == 3) {
            if (requestCode == REQUESTCODE2) {
                getAppointmentTimeInfo();
            }
        }

    }

}
