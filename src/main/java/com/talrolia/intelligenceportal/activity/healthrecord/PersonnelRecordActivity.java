package com.talrolia.intelligenceportal.activity.healthrecord;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.healthrecord.ExaminationInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人档案：姓名、身份证号、手机号，以及最近一次体检的身高、体重和BMI（请求2313）
 */
public class PersonnelRecordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title, tv_user_name, tv_idcard, tv_phone, tv_height, tv_weight, tv_BMI, tv_bmi_type;
    private HttpManger http;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_record);
        http = new HttpManger(this, mHandler);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_idcard = (TextView) findViewById(R.id.tv_idcard);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_BMI = (TextView) findViewById(R.id.tv_BMI);
        tv_bmi_type = (TextView) findViewById(R.id.tv_bmi_type);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left.setOnClickListener(this);

        tv_user_name.setText(IpApplication.getInstance().getUserName());
        tv_idcard.setText(maskIdCard(IpApplication.getInstance().getIdNumber()));
        tv_phone.setText(IpApplication.getInstance().getTelPhone());
        requestGetInfo();
    }

    private void requestGetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("idCard", IpApplication.getInstance().getIdNumber());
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
        if (success && requestCode == 2313) {
            try {
                JSONArray examinationList = new JSONObject(obj.toString()).getJSONArray("examinationList");
                if (examinationList.length() > 0) {
                    ExaminationInfo info = new Gson().fromJson(examinationList.getJSONObject(0).toString(), ExaminationInfo.class);
                    tv_height.setText(orDash(info.getHEIGHT()));
                    tv_weight.setText(orDash(info.getWEIGHT()));
                    tv_BMI.setText(orDash(info.getPHYSIQUE_INDEX()));
                    tv_bmi_type.setText(info.getPHYSIQUE_INDEX_INFO());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 只显示身份证号的首末两位，如 "330000000000000011" 显示为 "3****************1"
     */
    private String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() < 2) {
            return idCard;
        }
        StringBuilder masked = new StringBuilder(idCard.substring(0, 1));
        for (int i = 2; i < idCard.length(); i++) {
            masked.append('*');
        }
        return masked.append(idCard.charAt(idCard.length() - 1)).toString();
    }

    private String orDash(String value) {
        return value == null || "".equals(value) ? "--" : value;
    }
}
