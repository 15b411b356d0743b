package com.talrolia.intelligenceportal.activity.healthrecord;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.healthrecord.ExaminationInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康体检：列出每次体检的日期、身高、体重和BMI（请求2313）
 */
public class HealthExaminationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title, tv_no_data;
    private LinearLayout lin_no_data;
    private ListView lv_examination;
    private HttpManger http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_examination);
        http = new HttpManger(this, mHandler);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lv_examination = (ListView) findViewById(R.id.lv_examination);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left.setOnClickListener(this);
        requestGetInfo();
    }

    private void requestGetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("idCard", IpApplication.getInstance().idNumberTest);
        http.httpRequest(2313, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object obj, boolean success, int status, String message) {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(requestCode, obj, success, status, message);
        if (requestCode != 2313) {
            return;
        }
        if (success) {
            try {
                JSONArray examinationList = new JSONObject(obj.toString()).getJSONArray("examinationList");
                List<ExaminationInfo> list = new Gson().fromJson(examinationList.toString(),
                        new TypeToken<List<ExaminationInfo>>() {
                        }.getType());
                if (list.isEmpty()) {
                    tv_no_data.setText("暂无体检记录");
                    lin_no_data.setVisibility(View.VISIBLE);
                } else {
                    lin_no_data.setVisibility(View.GONE);
                }
                lv_examination.setAdapter(new ExaminationAdapter(this, list));
            } catch (JSONException e) {
                e.printStackTrace();
                tv_no_data.setText("请求失败，请稍后再试");
                lin_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            if (NetworkUtils.isNetworkAvailable(this)) {
                tv_no_data.setText("请求失败，请稍后再试");
            } else {
                tv_no_data.setText("网络异常，请稍后再试");
            }
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    class ExaminationAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<ExaminationInfo> list;

        ExaminationAdapter(Context context, List<ExaminationInfo> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_examination, null);
            }
            ExaminationInfo info = list.get(position);
            ((TextView) convertView.findViewById(R.id.tv_date)).setText(info.getEXAMINATION_DATE());
            ((TextView) convertView.findViewById(R.id.tv_body)).setText("身高 " + orDash(info.getHEIGHT()) + " cm    体重 "
                    + orDash(info.getWEIGHT()) + " kg");
            ((TextView) convertView.findViewById(R.id.tv_bmi)).setText("BMI " + orDash(info.getPHYSIQUE_INDEX()) + "    "
                    + (info.getPHYSIQUE_INDEX_INFO() == null ? "" : info.getPHYSIQUE_INDEX_INFO()));
            return convertView;
        }

        private String orDash(String value) {
            return value == null || "".equals(value) ? "--" : value;
        }
    }
}
