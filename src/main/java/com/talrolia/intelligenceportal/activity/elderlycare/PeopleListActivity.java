/*
 * Shows the list of people returned by HTTP request 2337 and lets the user add a new entry or edit
 * an existing one in AddPeopleListActivity. onCreate binds the views, registers the click handlers
 * and sends the request. BaseActivity then calls onPostHandle, which parses the "userList" array
 * with Gson into peoplebeanList and hands it to PeopleAdapter through setDate. peoplebeanList is
 * created once in initView and afterwards only cleared and refilled, so the adapter keeps pointing
 * at the same instance. Whenever AddPeopleListActivity returns RESULT_OK for request code 0, the
 * list is fetched again.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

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
import com.talrolia.intelligenceportal.adapter.elderlycare.PeopleAdapter;
import com.talrolia.intelligenceportal.model.elderlycare.Peoplebean;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent as the it_action extra when opening the add screen; the edit path in onItemClick sends
     * "1" instead.
     */
    private static final String IT_ACTION="0";//0 新增的it_action

    private RelativeLayout btn_left;
    private LinearLayout lin_add_people,lin_no_data;
    private TextView tv_add_patient;
    private TextView text_title;
    private ListView lv_patient;
    private int sposition;
    private HttpManger http;
    private List<Peoplebean> peoplebeanList;
    private PeopleAdapter peopleAdapter;
    private TextView tv_no_data;
    private JSONArray jsonArray=null;
    private JSONObject jsonObject=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_list);
        // The helper is given the activity's mHandler, so responses come back through
        // onPostHandle; it must exist before getPersonInfoList runs below.
        http = new HttpManger(this, mHandler);
        initView();
        setListener();
        getPersonInfoList();
    }

    private void initView() {
        peoplebeanList = new ArrayList<>();
        tv_no_data=(TextView)findViewById(R.id.tv_no_data);
        tv_add_patient=(TextView)findViewById(R.id.tv_add_patient);
        text_title = (TextView) findViewById(R.id.text_title);
        // The title text is supplied by the launching screen through the "title" extra.
        text_title.setText(getIntent().getStringExtra("title"));
        sposition = getIntent().getIntExtra("position", 0);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lin_add_people = (LinearLayout) findViewById(R.id.lin_add_people);
        lin_no_data=(LinearLayout)findViewById(R.id.lin_no_data);
        lv_patient = (ListView) findViewById(R.id.lv_patient);


    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_add_people.setOnClickListener(this);
        tv_add_patient.setOnClickListener(this);
        lv_patient.setOnItemClickListener(this);
    }

    private void getPersonInfoList() {
        // The request carries an empty body; its response is matched by the same 2337 id in
        // onPostHandle.
        HashMap<String, Object> dataBody = new HashMap<String, Object>();
        http.httpRequest(2337, dataBody);
        // The loading dialog is shown only if BaseActivity has created it and it is not already
        // visible; onPostHandle dismisses it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * Creates the adapter on the first successful load; later loads only notify it, which works
     * because peoplebeanList is the same list object the adapter was built with.
     */
    private void setDate() {
        if(peopleAdapter==null){
            peopleAdapter = new PeopleAdapter(this, peoplebeanList);
            lv_patient.setAdapter(peopleAdapter);
        }else{
            peopleAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.lin_add_people:
            case R.id.tv_add_patient:
                Intent it1 = new Intent(PeopleListActivity.this, AddPeopleListActivity.class);
                it1.putExtra("title", "添加信息");
                it1.putExtra("it_action",IT_ACTION);
                // Request code 0 is what onActivityResult checks before reloading the list.
                startActivityForResult(it1, 0);
                break;


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(PeopleListActivity.this, AddPeopleListActivity.class);
        Bundle bundle = new Bundle();
        // The tapped entry is passed whole as a Serializable under "personInfo", together with
        // it_action "1" for editing.
        bundle.putSerializable("personInfo", peoplebeanList.get(position));
        it.putExtra("title", "编辑信息");
        it.putExtra("it_action","1");
        it.putExtras(bundle);
        startActivityForResult(it, 0);

    }

    @Override
    protected void onPostHandle(int httpApi, Object data, boolean requestSuccess, int errorCode, String msg) {
        // The dialog is dismissed first so that it closes for both successful and failed
        // responses.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        super.onPostHandle(httpApi, data, requestSuccess, errorCode, msg);
        if (requestSuccess) {
            switch (httpApi) {
                case 2337:
                    try {
                        jsonObject=new JSONObject(data.toString());
                        jsonArray=jsonObject.getJSONArray("userList");
                        int sum=jsonArray.length();
                        // Old entries are cleared before refilling, so a reload after an add or
                        // edit replaces the list instead of appending to it; an empty userList
                        // shows the no-data panel and leaves the list empty.
                        peoplebeanList.clear();
                        if(sum==0){
                            lin_no_data.setVisibility(View.VISIBLE);
                        }else{
                            lin_no_data.setVisibility(View.GONE);
                            for (int i=0;i<sum;i++) {
                                Peoplebean bean=new Peoplebean();
                                // Each array element is turned back into JSON text and mapped onto
                                // Peoplebean by Gson through its field names.
                                bean=gson.fromJson(jsonArray.getJSONObject(i).toString(), Peoplebean.class);
                                peoplebeanList.add(bean);
                            }
                        }
                        // Also reached for empty results, so a list that has become empty is
                        // redrawn with no rows.
                        setDate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                default:
                    break;
            }
        } else {
            switch (httpApi) {
                case 2337:
                    // A reachable network means the server request failed, otherwise the message
                    // reports the connection problem; in both cases the add link is hidden and the
                    // no-data panel shown.
                    if (NetworkUtils.isNetworkAvailable(PeopleListActivity.this)) {
                        tv_no_data.setText("请求失败，请稍后再试");
                    } else {
                        tv_no_data.setText("网络异常，请稍后再试");
                    }
                    tv_add_patient.setVisibility(View.GONE);
                    lin_no_data.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request code 0 triggers a reload; a cancelled add or edit keeps the
        // current list.
        if (resultCode == RESULT_OK && requestCode == 0) {
            getPersonInfoList();
        }

    }
}
