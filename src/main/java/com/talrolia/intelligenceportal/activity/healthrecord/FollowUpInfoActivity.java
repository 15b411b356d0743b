/*
 * Fetches the current user's hypertension and diabetes follow-up records and lists them as at most
 * two rows, one per kind. requestGetInfo sends request 2315 with the ID number held by
 * IpApplication and shows the progress dialog. The reply reaches onPostHandle, which hides the
 * dialog and then either parses the data in setData or shows an error panel. setData sorts the
 * records by FOLLOW_TYPE into two lists and wraps each non-empty list in a named FollowInfos.
 * Tapping a row hands that group's records and name to FollowInfoDetailActivity.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.healthrecord.FollowUpInfoAdapter;
import com.talrolia.intelligenceportal.model.healthrecord.FollowInfo;
import com.talrolia.intelligenceportal.model.healthrecord.FollowInfos;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 高血压、糖尿病随访
 *
 */
public class FollowUpInfoActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_title;
    private HttpManger http;
    /**
     * Per-type record lists filled by setData. Each list is appended to without clearing and is
     * passed by reference into its FollowInfos.
     */
    private ArrayList<FollowInfo> followInfoList_gxy, followInfoList_tnb;
    private ArrayList<FollowInfos> followInfosList;
    private RelativeLayout btn_left;
    private LinearLayout lin_no_data;
    private TextView tv_no_data;
    private ListView mListView;
    private FollowUpInfoAdapter followInfoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followupinfo);
        http = new HttpManger(this, mHandler);
        initView();
        setListener();
        requestGetInfo();
    }

    private void initView() {
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        mListView = (ListView) findViewById(R.id.my_listview);

        text_title.setText(getIntent().getStringExtra("title"));
        followInfoList_gxy = new ArrayList<>();
        followInfoList_tnb = new ArrayList<>();
        followInfosList = new ArrayList<>();
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                Intent intent = new Intent(FollowUpInfoActivity.this, FollowInfoDetailActivity.class);
                // No header is added to this list, so pos indexes followInfosList directly. The
                // detail screen reads this value back with getSerializableExtra("followInfo").
                intent.putExtra("followInfo", followInfosList.get(pos).getFollowInfo());
                intent.putExtra("title", followInfosList.get(pos).getName());
                startActivity(intent);
            }
        });
    }

    private void requestGetInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("idCard", IpApplication.getInstance().idNumberTest);
        http.httpRequest(2315, map);
        // The dialog is shown after the request is issued and is dismissed at the start of
        // onPostHandle, whether the request succeeded or failed.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
        }
    }

    private void setData(String obj, String message) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // A reply without a "followList" array throws JSONException and ends in the failure
            // message in the catch block.
            JSONArray jsonArray = jsonObject.getJSONArray("followList");
            int len = jsonArray.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    String FOLLOW_TYPE = jsonArray.getJSONObject(i).optString("FOLLOW_TYPE");
                    String json = jsonArray.getJSONObject(i).toString();
                    FollowInfo followInfo = gson.fromJson(json, FollowInfo.class);
                    // Type "1" goes to hypertension and "2" to diabetes, and any other type is
                    // dropped. Example: types 1, 2, 1 give two hypertension records and one
                    // diabetes record, listed as two rows with hypertension first.
                    if ("1".equals(FOLLOW_TYPE)) {
                        followInfoList_gxy.add(followInfo);
                    } else if ("2".equals(FOLLOW_TYPE)) {
                        followInfoList_tnb.add(followInfo);
                    }
                }

                // A kind with no records gets no row. The no-data panel depends only on the array
                // length, so if every entry has another type the list stays empty and the panel is
                // not shown.
                if (null != followInfoList_gxy && followInfoList_gxy.size() > 0) {
                    FollowInfos followInfo = new FollowInfos();
                    followInfo.setName("高血压随访");
                    followInfo.setFollowInfo(followInfoList_gxy);
                    followInfosList.add(followInfo);
                }
                if (null != followInfoList_tnb && followInfoList_tnb.size() > 0) {
                    FollowInfos followInfo2 = new FollowInfos();
                    followInfo2.setName("糖尿病随访");
                    followInfo2.setFollowInfo(followInfoList_tnb);
                    followInfosList.add(followInfo2);
                }

                if (followInfoAdapter == null) {
                    followInfoAdapter = new FollowUpInfoAdapter(this, followInfosList);
                    mListView.setAdapter(followInfoAdapter);
                } else {
                    followInfoAdapter.notifyDataSetChanged();
                }
            } else {
                // When followList is empty, the message passed in with the reply becomes the
                // no-data text.
                tv_no_data.setText(message);
                lin_no_data.setVisibility(View.VISIBLE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            tv_no_data.setText("请求失败，请稍后再试");
            lin_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPostHandle(int what, Object obj, boolean flag, int rspCode, String message) {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(what, obj, flag, rspCode, message);
        // flag separates success from failure. On failure, the text shown depends on whether a
        // network is available at that moment.
        if (flag) {
            if (what == 2315) {
                setData(obj.toString(), message);
            }
        } else {
            if (what == 2315) {
                if (NetworkUtils.isNetworkAvailable(FollowUpInfoActivity.this)) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
                lin_no_data.setVisibility(View.VISIBLE);
            }
        }
    }
}
