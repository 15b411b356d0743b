package com.talrolia.intelligenceportal.activity.sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.adapter.sports.ActivityAdapter;
import com.talrolia.intelligenceportal.model.sports.ActivityDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportActivityBean;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多体育活动：活动目录（22）的全部活动，点一行打开它的页面。
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout btn_left;
    private TextView text_title;
    private ListView lv_more_activity;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;
    private List<ActivityDetailBean> detail = new ArrayList<ActivityDetailBean>();
    private String requestTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_more);
        requestTag = getClass().getSimpleName() + System.currentTimeMillis();
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        text_title = (TextView) findViewById(R.id.text_title);
        lv_more_activity = (ListView) findViewById(R.id.lv_more_activity);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        text_title.setText("体育活动");
        btn_left.setOnClickListener(this);
        lv_more_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent(MoreActivity.this, MoudleWebActivity.class);
                intent.putExtra("title", detail.get(i).getTitle());
                intent.putExtra("url", detail.get(i).getUrl());
                startActivity(intent);
            }
        });
        getActivities();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    private void getActivities() {
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        final Gson gson = new Gson();
        Map<String, String> params = new HashMap<String, String>();
        params.put("catalogId", "22");
        params.put("pageNo", "1");
        params.put("pageSize", "100");
        params.put("sourceType", "01");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                "http://203.0.113.10:8000/web-editor-web//public/source/props/query.do", new JSONObject(params),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        try {
                            List<SportActivityBean.ActivityBean> data = gson.fromJson(
                                    response.getJSONArray("data").toString(),
                                    new TypeToken<List<SportActivityBean.ActivityBean>>() {
                                    }.getType());
                            detail.clear();
                            for (SportActivityBean.ActivityBean bean : data) {
                                ActivityDetailBean item = new ActivityDetailBean();
                                for (SportActivityBean.PropertiesBean row : bean.getProperties()) {
                                    if ("address".equals(row.getRowKey())) {
                                        item.setAddress(row.getRowValue());
                                    } else if ("time".equals(row.getRowKey())) {
                                        item.setTime(row.getRowValue());
                                    } else if ("title".equals(row.getRowKey())) {
                                        item.setTitle(row.getRowValue());
                                    } else if ("url".equals(row.getRowKey())) {
                                        item.setUrl(row.getRowValue());
                                    }
                                }
                                detail.add(item);
                            }
                            lv_more_activity.setAdapter(new ActivityAdapter(MoreActivity.this, detail));
                            if (detail.isEmpty()) {
                                tv_no_data.setText("暂无活动");
                                lin_no_data.setVisibility(View.VISIBLE);
                            } else {
                                lin_no_data.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tv_no_data.setText("请求失败，请稍后再试");
                            lin_no_data.setVisibility(View.VISIBLE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
                tv_no_data.setText(NetworkUtils.isNetworkAvailable(MoreActivity.this) ? "请求失败，请稍后再试" : "网络异常，请稍后再试");
                lin_no_data.setVisibility(View.VISIBLE);
            }
        });
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        request.setTag(requestTag);
        IpApplication.getHttpQueues().add(request);
    }

    @Override
    protected void onDestroy() {
        IpApplication.getHttpQueues().cancelAll(requestTag);
        super.onDestroy();
    }
}
