package com.talrolia.intelligenceportal.activity.city.flight;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.adapter.city.flight.FlightDynamicAdapter;
import com.talrolia.intelligenceportal.model.city.flight.FlightList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;

/**
 * 航班动态：进港、出港两栏，数据来自航班动态查询（4098）。
 */
public class FlightMainActivity extends BaseActivity implements View.OnClickListener {

    /** FlightDynamicAdapter 的类型：0 出港，1 进港 */
    private static final int TYPE_OUT = 0;
    private static final int TYPE_IN = 1;

    private RelativeLayout btn_left;
    private TextView text_title;
    private TextView tv_flight_in, tv_flight_out;
    private TextView tv_head_03, tv_head_04, tv_head_05, tv_head_06;
    private ListView lv_flight;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;

    private FlightDynamicAdapter adapter;
    private FlightList flightList;
    private int type = TYPE_IN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_main);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        tv_flight_in = (TextView) findViewById(R.id.tv_flight_in);
        tv_flight_out = (TextView) findViewById(R.id.tv_flight_out);
        tv_head_03 = (TextView) findViewById(R.id.tv_flight_head_03);
        tv_head_04 = (TextView) findViewById(R.id.tv_flight_head_04);
        tv_head_05 = (TextView) findViewById(R.id.tv_flight_head_05);
        tv_head_06 = (TextView) findViewById(R.id.tv_flight_head_06);
        lv_flight = (ListView) findViewById(R.id.lv_flight);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        text_title.setText("航班动态");

        btn_left.setOnClickListener(this);
        tv_flight_in.setOnClickListener(this);
        tv_flight_out.setOnClickListener(this);

        adapter = new FlightDynamicAdapter(this, getLayoutInflater());
        adapter.setSource(null, type);
        lv_flight.setAdapter(adapter);
        showType(type);

        HttpManger http = new HttpManger(this, mHandler);
        http.httpRequest(4098, new HashMap<String, String>());
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_flight_in:
                showType(TYPE_IN);
                break;
            case R.id.tv_flight_out:
                showType(TYPE_OUT);
                break;
            default:
                break;
        }
    }

    /** 切换进港、出港：表头、选项卡颜色和列表一起换。 */
    private void showType(int newType) {
        type = newType;
        boolean in = type == TYPE_IN;
        tv_flight_in.setTextColor(Color.parseColor(in ? "#4d7bfe" : "#333333"));
        tv_flight_out.setTextColor(Color.parseColor(in ? "#333333" : "#4d7bfe"));
        tv_head_03.setText(in ? "始发站" : "目的站");
        tv_head_04.setText(in ? "计划降落" : "计划起飞");
        tv_head_05.setText(in ? "变更降落" : "变更起飞");
        tv_head_06.setText(in ? "实际降落" : "实际起飞");
        if (flightList != null) {
            adapter.setSource(in ? flightList.getArriveList() : flightList.getLeftList(), type);
            adapter.notifyDataSetChanged();
            if (adapter.getCount() == 0) {
                tv_no_data.setText("暂无航班信息");
                lin_no_data.setVisibility(View.VISIBLE);
            } else {
                lin_no_data.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPostHandle(int what, Object data, boolean isOK, int errorCode) {
        super.onPostHandle(what, data, isOK, errorCode);
        if (what != 4098) {
            return;
        }
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isOK && data instanceof FlightList) {
            flightList = (FlightList) data;
            showType(type);
        } else {
            tv_no_data.setText(NetworkUtils.isNetworkAvailable(this) ? "请求失败，请稍后再试" : "网络异常，请稍后再试");
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }
}
