/*
 * Shows the elderly-care service categories in a grid, fetched by one request (action 2329) that
 * onCreate sends while a progress popup is shown. onPostHandle dismisses the popup, parses the
 * categoryList array into categoryInfoList and builds a new adapter over it, or shows the no-data
 * panel with a message. Tapping a grid cell opens CommonServiceActivity for that category. The
 * reservation and people buttons open their screens only when the real-name state is "0";
 * otherwise they open a login screen with the same title. Entry and exit are logged as moduleIn
 * and moduleOut behavior records.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.reservation.ReserToLoginActivity;
import com.talrolia.intelligenceportal.adapter.elderlycare.CategoryAdapter;
import com.talrolia.intelligenceportal.model.elderlycare.CategoryInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 养老服务
 *
 */
public class ElderlyCareNewActivity extends BaseActivity implements View.OnClickListener
        , AdapterView.OnItemClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;
    private LinearLayout lin_people;
    private ImageView img_my_reservation;
    private TextView tv_no_data;
    private LinearLayout lin_no_data;
    private GridView gv_service;
    private Bundle bundle;

    private List<ServiceListInfo> serviceListInfoList;//服务对象
    private List<CategoryInfo> categoryInfoList;
    private CategoryAdapter categoryAdapter;
    /**
     * Created in onCreate with the inherited mHandler; responses are matched by action code in
     * onPostHandle.
     */
    private HttpManger http;
    private Intent it;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elderlycare_new);


        // Paired with the moduleOut record that both exit paths write: the title-bar back button
        // and onBackPressed.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleIn", "ls_cs_xnyly");

        // initView and setListener run before the request, so the views that onPostHandle touches
        // are already bound.
        http = new HttpManger(this, mHandler);
        initView();
        setListener();
        getServiceCategory();
    }

    private void initView() {

        serviceListInfoList = new ArrayList<>();
        categoryInfoList = new ArrayList<>();
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lin_people = (LinearLayout) findViewById(R.id.lin_people);
        img_my_reservation = (ImageView) findViewById(R.id.img_my_reservation);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);

        gv_service = (GridView) findViewById(R.id.gv_service);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_people.setOnClickListener(this);
        img_my_reservation.setOnClickListener(this);
        gv_service.setOnItemClickListener(this);
    }

    private void setData() {
        // A new adapter is built on each call, over whatever list categoryInfoList refers to at
        // that moment, so grid positions match that list.
        categoryAdapter = new CategoryAdapter(ElderlyCareNewActivity.this, categoryInfoList);
        gv_service.setAdapter(categoryAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_xnyly");
                finish();
                break;
            case R.id.img_my_reservation:
                // Only the exact string "0" opens MyServiceActivity; any other value, including
                // null, sends the user to ReserToLoginActivity with the same title.
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    Intent intent = new Intent(ElderlyCareNewActivity.this, MyServiceActivity.class);
                    intent.putExtra("title", "我的预约");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ElderlyCareNewActivity.this, ReserToLoginActivity.class);
                    intent.putExtra("title", "我的预约");
                    startActivity(intent);
                }
                break;
            case R.id.lin_people:
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    Intent intent = new Intent(ElderlyCareNewActivity.this, PeopleListActivity.class);
                    intent.putExtra("title", "人员列表");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ElderlyCareNewActivity.this, ReserToLoginActivity.class);
                    intent.putExtra("title", "人员列表");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_service:
                it = new Intent(ElderlyCareNewActivity.this, CommonServiceActivity.class);
                // position indexes categoryInfoList, the same list setData handed to the adapter,
                // so the tapped cell and the extras agree.
                it.putExtra("title", categoryInfoList.get(position).getCategoryName());
                it.putExtra("categoryId", categoryInfoList.get(position).getCategoryId());
                startActivity(it);
                break;
            default:
                break;
        }
    }

    // 获取服务类型
    private void getServiceCategory() {
        Map<String, Object> params = new HashMap<>();
        // Sent with an empty parameter map; the response comes back to onPostHandle with action
        // 2329.
        http.httpRequest(2329, params);

        // The popup is shown only if it is not already visible; onPostHandle dismisses it on any
        // response, success or not.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    protected void onPostHandle(int action, Object object, boolean isSuccess,
                                int state, String error) {

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        super.onPostHandle(action, object, isSuccess, state, error);
        if (isSuccess) {

            if (action == 2329) {
                try {
                    // The JSONObject constructor and getJSONArray throw JSONException if the body
                    // is not JSON or categoryList is missing. That is caught below and only
                    // printed, so the no-data panel keeps its previous visibility.
                    JSONArray jsonArray = new JSONObject(object.toString()).getJSONArray("categoryList");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // Replaces the list with a new one parsed by Gson; for example, an array
                        // of three objects gives three grid cells once setData runs.
                        categoryInfoList = gson.fromJson(jsonArray.toString(), new TypeToken<List<CategoryInfo>>() {
                        }.getType());

                        if (categoryInfoList.size() > 0) {
                            lin_no_data.setVisibility(View.GONE);
                            setData();
                        } else {
                            lin_no_data.setVisibility(View.VISIBLE);
                        }

                    } else {
                        lin_no_data.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (action == 2329) {
                // The message depends only on whether a network is available now: if one is, the
                // request-failed text is shown, otherwise the network-error text.
                if (NetworkUtils.isNetworkAvailable(this)) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                lin_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the exit before the default back handling finishes the activity.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_xnyly");
        super.onBackPressed();
    }
}
