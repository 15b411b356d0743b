/*
 * Builds the sports screen from two independent POST requests that start when the screen opens: a
 * first-level catalog list and a list of activities. Each first-level row's key/value properties
 * are copied into a FirstDetailBean in firstBean, and each entry then triggers a second-level
 * request keyed by its catalog id. Those responses may arrive in any order: each one stores its
 * list on the entry at its own index and increments the shared requestNum. The sports list is
 * shown only when that counter reaches the number of first-level rows. Activities fill detail,
 * which backs lv_activity and supplies the title and url for the web page a tapped row opens,
 * while module entry and exit are logged through RecordManager.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.talrolia.intelligenceportal.adapter.sports.SportsAdapter;
import com.talrolia.intelligenceportal.model.sports.ActivityDetailBean;
import com.talrolia.intelligenceportal.model.sports.FirstDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportActivityBean;
import com.talrolia.intelligenceportal.model.sports.SportFirstListBean;
import com.talrolia.intelligenceportal.net.Utf8StringRequest;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.view.MyListView;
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
 * 体育
 */
public class SportsActivity extends BaseActivity implements View.OnClickListener {

    private TextView textTitle;
    private RelativeLayout btn_left;
    /**
     * sportListView shows the first-level entries with their second-level lists through
     * SportsAdapter; lv_activity shows activity entries through ActivityAdapter.
     */
    private MyListView sportListView, lv_activity;
    /**
     * Parsed first-level rows; its size is the number of successful second-level responses that
     * getList waits for before showing the list.
     */
    private List<SportFirstListBean.DetailBean> listData;
    private List<SportActivityBean.ActivityBean> data;
    /**
     * Scratch reference: each second-level response replaces it with a freshly parsed list and
     * then hands that list to its entry in firstBean.
     */
    private List<SportFirstListBean.SecondBean> secondBean;
    /**
     * Activity entries in server order; the item click listener indexes it directly by list
     * position, so it must stay in step with the adapter's list.
     */
    private List<ActivityDetailBean> detail;
    private ActivityDetailBean activityDetail;
    /**
     * One entry per first-level row, in the same order as listData; getList writes second-level
     * data into these entries by index.
     */
    private List<FirstDetailBean> firstBean;
    private FirstDetailBean firstDetailBean;
    /**
     * Number of second-level responses parsed so far; it starts at 0 and the shown code only
     * increments it.
     */
    private int requestNum;
    /**
     * Footer view inflated without a parent; it is added to lv_activity only when there are more
     * than five activities.
     */
    private View view;
    private LinearLayout lin_more;
    private TextView tv_no_data;
    /**
     * Shown in place of scrollview when a request fails; the two are always toggled as a pair.
     */
    private LinearLayout lin_no_data;
    private ScrollView scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);

        // Logs module entry; the back button and onBackPressed log the matching moduleOut with the
        // same key.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleIn", "ls_cs_tyhd");
        initRes();
    }

    /**
     * 初始化
     */
    private void initRes() {

        // The lists must exist before the requests go out, because responses append to firstBean
        // and detail.
        listData = new ArrayList<SportFirstListBean.DetailBean>();
        secondBean = new ArrayList<SportFirstListBean.SecondBean>();
        activityDetail = new ActivityDetailBean();
        firstBean = new ArrayList<FirstDetailBean>();
        firstDetailBean = new FirstDetailBean();
        detail = new ArrayList<ActivityDetailBean>();
        textTitle = (TextView) findViewById(R.id.text_title);
        sportListView = (MyListView) findViewById(R.id.sportListView);
        lv_activity = (MyListView) findViewById(R.id.lv_activity);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        sportListView.setCacheColorHint(Color.parseColor("#ffffff"));
        view = LayoutInflater.from(this).inflate(R.layout.more_layout, null);
        lin_more = (LinearLayout) view.findViewById(R.id.lin_more);
        // These three views come from the activity layout, not from the footer.
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        scrollview = (ScrollView) findViewById(R.id.scroll);
        btn_left.setOnClickListener(this);
        // lin_more lives inside the footer, so its click can only happen once the footer has been
        // added to lv_activity.
        lin_more.setOnClickListener(this);

        setTitle();
        // Both requests are queued independently, so their responses can arrive in either order.
        getFirstList();
        getActivity();
        // The position i indexes detail directly because the list has no header views before the
        // data rows.
        lv_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {

                // Passes the tapped activity's title and url as extras for the web page screen.
                Intent intent = new Intent(SportsActivity.this, MoudleWebActivity.class);
                intent.putExtra("title", detail.get(i).getTitle());
                intent.putExtra("url", detail.get(i).getUrl());
                startActivity(intent);
            }
        });
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        textTitle.setText("体育");
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_left:
                // Logs module exit before finishing, matching what onBackPressed does for the
                // system back key.
                RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_tyhd");
                this.finish();
                break;
            case R.id.lin_more:
                startActivity(new Intent(SportsActivity.this, MoreActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取一级列表数据
     */
    private void getFirstList() {
        // The dialog is shown once for the whole load. It is dismissed when all second-level data
        // has arrived, when there is none to wait for, or on any failure.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        final Gson gson = new Gson();
        String url = "http://203.0.113.10:8000/web-editor-web//public/source/props/query.do";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("catalogId", "21");
        maps.put("pageNo", "1");
        maps.put("pageSize", "100");
        maps.put("sourceType", "01");
        // The map becomes the JSON request body; with pageSize 100 the first-level list holds at
        // most 100 entries from one page.
        JSONObject object = new JSONObject(maps);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url,
                object, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    String result = response.getString("result");
                    // Only the result "1" counts as success; any other value dismisses the dialog
                    // and shows a toast instead of the list.
                    if ("1".equals(result)) {
                        JSONArray array = response.getJSONArray("data");
                        // Gson returns a new list, replacing the empty one created in initRes.
                        listData = gson.fromJson(array.toString(), new TypeToken<List<SportFirstListBean.DetailBean>>() {
                        }.getType());
                        int listSize = listData.size();
                        if (listSize != 0) {
                            for (int i = 0; i < listSize; i++) {
                                // A fresh bean per row keeps the entries from sharing state.
                                firstDetailBean = new FirstDetailBean();
                                firstDetailBean.setTitle(listData.get(i).getSourceLabel());
                                // Each property is a rowKey/rowValue pair matched by exact key,
                                // and unknown keys are ignored. icon_url and url both call setUrl,
                                // so the later row wins: properties [icon_url=a, url=b] leave the
                                // url as b.
                                for (int j = 0; j < listData.get(i).getProperties().size(); j++) {

                                    if ("id".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                        firstDetailBean.setCatalogId(listData.get(i).getProperties().get(j).getRowValue());
                                    } else if ("icon_url".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                        firstDetailBean.setUrl(listData.get(i).getProperties().get(j).getRowValue());
                                    } else if ("backgroudColor".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                        firstDetailBean.setColor(listData.get(i).getProperties().get(j).getRowValue());
                                    } else if ("url".equals(listData.get(i).getProperties().get(j).getRowKey())) {
                                        firstDetailBean.setUrl(listData.get(i).getProperties().get(j).getRowValue());
                                    }
                                }
                                firstBean.add(firstDetailBean);
                            }

                        }

                        // One second-level request per entry; passing the index lets each response
                        // land on the right entry whatever order they return in.
                        for (int i = 0; i < firstBean.size(); i++) {
                            //请求二级数据
                            getList(firstBean.get(i).getCatalogId(),i);
                        }
                        if (firstBean.isEmpty() && mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                    } else {
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        Toast.makeText(SportsActivity.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
                // The connectivity check picks the message: with a network the request-failed text
                // is shown, without one the network-error text.
                boolean isConnect = NetworkUtils.isNetworkAvailable(SportsActivity.this);
                scrollview.setVisibility(View.GONE);
                lin_no_data.setVisibility(View.VISIBLE);
                if (isConnect) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
            }
        });
        // Ten-second timeout with one retry; Volley grows the timeout by timeout times the
        // multiplier, so with 1f the retry waits 20 seconds.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        // The tag is what onDestroy uses to cancel this request.
        jsonRequest.setTag("FistListTag");
        IpApplication.getHttpQueues().add(jsonRequest);

    }

    /**
     * 获取二级列表数据
     */
    private void getList(final String catalogId, final int position) {
        final Gson gson = new Gson();
        String url = "http://203.0.113.10:8000/web-editor-web//public/catalog/querySubCatalog.do";
        // getParams below supplies this entry's catalogId as the only request parameter.
        Utf8StringRequest request = new Utf8StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String element) {
                try {
                    JSONObject object = new JSONObject(element);
                    JSONArray array = object.getJSONArray("data");
                    // Overwriting the field is harmless for earlier entries, because each entry
                    // keeps its own reference to the list parsed for it.
                    secondBean = gson.fromJson(array.toString(), new TypeToken<List<SportFirstListBean.SecondBean>>() {
                    }.getType());
                    // position is the index getFirstList passed in, so it addresses the same entry
                    // whose catalogId was sent.
                    firstBean.get(position).setSecondBean(secondBean);
                    requestNum++;
                    //所有二级请求都返回后再显示列表
                    if (requestNum == listData.size()) {
                        SportsAdapter adapter = new SportsAdapter(SportsActivity.this, firstBean);
                        sportListView.setAdapter(adapter);
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }

                        scrollview.setVisibility(View.VISIBLE);
                        lin_no_data.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON or lacks a data array hides the whole sports
                    // list and shows the request-failed text.
                    e.printStackTrace();
                    if (mPopupDialog != null && mPopupDialog.isShowing()) {
                        mPopupDialog.dismiss();
                    }
                    scrollview.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                    tv_no_data.setText("请求失败，请稍后再试");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
                // Same message choice as the first-level error handler.
                boolean isConnect = NetworkUtils.isNetworkAvailable(SportsActivity.this);
                scrollview.setVisibility(View.GONE);
                lin_no_data.setVisibility(View.VISIBLE);
                if (isConnect) {
                    tv_no_data.setText("请求失败，请稍后再试");
                } else {
                    tv_no_data.setText("网络异常，请稍后再试");
                }
            }
        }) {
            @Override
            protected Map getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("catalogId", catalogId);
                return params;
            }

        };

        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        request.setTag("SecondListTag");
        IpApplication.getHttpQueues().add(request);

    }

    /**
     * 活动数据
     */
    private void getActivity() {
        final Gson gson = new Gson();
        String url = "http://203.0.113.10:8000/web-editor-web//public/source/props/query.do";
        Map<String, String> maps = new HashMap<String, String>();
        // pageSize 10 limits the activity list to at most ten entries.
        maps.put("catalogId", "22");
        maps.put("pageNo", "1");
        maps.put("pageSize", "10");
        maps.put("sourceType", "01");
        JSONObject object = new JSONObject(maps);
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Unlike the first-level response, this one has no result check; only the data
                    // array is read.
                    JSONArray array = response.getJSONArray("data");
                    data = gson.fromJson(array.toString(), new TypeToken<List<SportActivityBean.ActivityBean>>() {
                    }.getType());
                    int listSize = data.size();
                    if (listSize != 0) {
                        for (int i = 0; i < listSize; i++) {
                            activityDetail = new ActivityDetailBean();
                            for (int j = 0; j < data.get(i).getProperties().size(); j++) {
                                // Keys are matched exactly and unknown ones ignored; if a key
                                // appears twice, the later row overwrites the earlier value.
                                if ("address".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                    activityDetail.setAddress(data.get(i).getProperties().get(j).getRowValue());
                                } else if ("time".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                    activityDetail.setTime(data.get(i).getProperties().get(j).getRowValue());
                                } else if ("title".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                    activityDetail.setTitle(data.get(i).getProperties().get(j).getRowValue());
                                } else if ("url".equals(data.get(i).getProperties().get(j).getRowKey())) {
                                    activityDetail.setUrl(data.get(i).getProperties().get(j).getRowValue());
                                }

                            }
                            detail.add(activityDetail);

                        }
                    }

                    // The adapter is set even when there are no activities, which leaves
                    // lv_activity empty.
                    ActivityAdapter adapter = new ActivityAdapter(SportsActivity.this, detail);
                    lv_activity.setAdapter(adapter);
                    // Example: six activities add the "more" footer and five do not; since
                    // pageSize is 10, the footer can appear with six to ten entries.
                    if (detail.size() > 5) {
                        lv_activity.addFooterView(view);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only the dialog is dismissed here; the activity list stays empty and the no-data
                // view is not shown.
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
            }
        });

        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
        jsonRequest.setTag("ActivityListTag");
        IpApplication.getHttpQueues().add(jsonRequest);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley's cancelAll(Object) matches requests by their tag. The requests here carry string
        // tags, so this cancels none of them; onDestroy cancels them by those tags.
        IpApplication.getHttpQueues().cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels by the string tags set on each request; Volley does not deliver responses for
        // requests cancelled this way.
        IpApplication.getHttpQueues().cancelAll("FistListTag");
        IpApplication.getHttpQueues().cancelAll("SecondListTag");
        IpApplication.getHttpQueues().cancelAll("ActivityListTag");
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Logs module exit for the system back key, matching the btn_left click.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_tyhd");
        super.onBackPressed();
    }
}
