/*
 * Lets the user pick one person from the list returned by HTTP request 2337 and returns that
 * person to the calling screen with result code 2. Startup follows the same path as the people
 * list: views are bound, the request is sent, and onPostHandle parses "userList" into
 * personInfoList. The inner SelectPeopleListAdapter shares personInfoList and the activity's
 * sposition field. It marks the preselected entry taken from the "position" extra and shows the
 * check image on that row. On a row tap it moves the selection, writes the new index into
 * sposition and finishes with the "patientInfo" and "position" extras. Adding a person opens
 * AddPeopleListActivity, and the list is reloaded when that screen returns RESULT_OK.
 */
package com.talrolia.intelligenceportal.activity.elderlycare;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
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

public class SelectPeopleActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Sent as it_action when opening the add screen.
     */
    private static final String IT_ACTION="0";//0 新增的it_action

    private RelativeLayout btn_left;
    private LinearLayout lin_add_people, lin_no_data;
    private TextView tv_add_patient;
    private TextView text_title;
    private ListView lv_patient;
    /**
     * Index of the selected person: first read from the caller's "position" extra (default 0),
     * then clamped by the adapter constructor and updated on each row tap; getView draws the check
     * image from it.
     */
    private int sposition;
    private HttpManger http;
    private List<Peoplebean> personInfoList;
    private SelectPeopleListAdapter selectpatientListAdapter;
    private TextView tv_no_data;
    private JSONArray jsonArray = null;
    private JSONObject jsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_people_list);
        // Responses to requests made through this helper are delivered to onPostHandle via
        // mHandler.
        http = new HttpManger(this, mHandler);
        initView();
        setListener();
        getPersonInfoList();
    }

    private void initView() {
        personInfoList = new ArrayList<>();
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        tv_add_patient = (TextView) findViewById(R.id.tv_add_patient);
        text_title = (TextView) findViewById(R.id.text_title);
        text_title.setText(getIntent().getStringExtra("title"));
        sposition = getIntent().getIntExtra("position", 0);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        lin_add_people = (LinearLayout) findViewById(R.id.lin_add_people);
        lin_no_data = (LinearLayout) findViewById(R.id.lin_no_data);
        lv_patient = (ListView) findViewById(R.id.lv_patient);


    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_add_people.setOnClickListener(this);
        tv_add_patient.setOnClickListener(this);
        lv_patient.setOnItemClickListener(this);
    }

    private void getPersonInfoList() {
        HashMap<String, Object> dataBody = new HashMap<String, Object>();
        // Empty request body; the answer is picked out by id 2337 in onPostHandle.
        http.httpRequest(2337, dataBody);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    /**
     * setDate is only reached when the list has entries, and the adapter constructor reads the
     * entry at sposition; later loads just notify the adapter, relying on it holding this same
     * personInfoList instance.
     */
    private void setDate() {
        if (selectpatientListAdapter == null) {
            selectpatientListAdapter = new SelectPeopleListAdapter(SelectPeopleActivity.this, personInfoList, lv_patient);
            lv_patient.setAdapter(selectpatientListAdapter);
        } else {
            selectpatientListAdapter.notifyDataSetChanged();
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
                Intent it1 = new Intent(this, AddPeopleListActivity.class);
                it1.putExtra("title", "添加信息");
                it1.putExtra("it_action",IT_ACTION);
                // Request code 0 makes onActivityResult fetch the list again after a successful
                // add.
                startActivityForResult(it1, 0);
                break;


        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(); //创建Intent对象
        Bundle bundle = new Bundle();
        bundle.putSerializable("patientInfo", personInfoList.get(sposition));
        mIntent.putExtra("position", sposition); //将计算的值回传回去
        mIntent.putExtras(bundle);
        // Result code 2 with the "patientInfo" and "position" extras is what the caller receives;
        // finish() then returns to it.
        this.setResult(2, mIntent); //通过intent对象返回结果，必须要调用一个setResult方法，
        finish();

    }

    @Override
    protected void onPostHandle(int httpApi, Object data, boolean requestSuccess, int errorCode, String msg) {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        Gson gson = new Gson();
        super.onPostHandle(httpApi, data, requestSuccess, errorCode, msg);
        if (requestSuccess) {
            switch (httpApi) {
                case 2337:
                    try {
                        jsonObject = new JSONObject(data.toString());
                        jsonArray = jsonObject.getJSONArray("userList");
                        int sum = jsonArray.length();
                        // Clearing instead of replacing the list keeps the adapter, which holds
                        // this same list, in step when the data is reloaded.
                        personInfoList.clear();
                        if (sum == 0) {
                            lin_no_data.setVisibility(View.VISIBLE);
                        } else {
                            lin_no_data.setVisibility(View.GONE);
                            for (int i = 0; i < sum; i++) {
                                Peoplebean bean = new Peoplebean();
                                // Gson maps the JSON text of each element onto the Peoplebean
                                // fields.
                                bean = gson.fromJson(jsonArray.getJSONObject(i).toString(), Peoplebean.class);
                                personInfoList.add(bean);
                            }
                            // setDate runs only when at least one person was returned; with an
                            // empty array only the no-data panel is shown.
                            setDate();
                        }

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
                    // reports the network problem; the add link is hidden in both cases.
                    if (NetworkUtils.isNetworkAvailable(SelectPeopleActivity.this)) {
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
        // Only a successful return from the add screen (request code 0) refreshes the list.
        if (resultCode == RESULT_OK && requestCode == 0) {
            getPersonInfoList();
        }

    }


    /**
     * Single-choice adapter over the activity's personInfoList. The selected index is kept both in
     * mSelectedPos and in each Peoplebean's selected flag, while the check image follows the
     * activity's sposition.
     */
    class SelectPeopleListAdapter extends BaseAdapter {
        private Context mContext;
        private List<Peoplebean> personInfoList;
        private ListView listView;
        /**
         * Stays -1 until the constructor finds a flagged entry.
         */
        private int mSelectedPos = -1;


        public SelectPeopleListAdapter(Context mContext, List<Peoplebean> personInfoList, ListView listView) {
            this.mContext = mContext;
            this.personInfoList = personInfoList;
            // An out-of-range starting position is moved to the last entry; for example position 5
            // with 3 people becomes 2.
            if (sposition >= personInfoList.size()) {
                sposition = personInfoList.size() - 1;
            }
            // The entry at sposition is flagged, and the loop then leaves mSelectedPos at the
            // highest index whose bean is flagged selected, which includes sposition.
            personInfoList.get(sposition).setSelected(true);
            for (int i = 0; i < personInfoList.size(); i++) {

                if (personInfoList.get(i).isSelected()) {
                    mSelectedPos = i;
                }
            }

            this.listView = listView;
        }

        @Override
        public int getCount() {
            return personInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return personInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HoldView holdView;
            // View-holder reuse: a new row is inflated and its views are looked up once, and the
            // holder is stored as the tag so recycled rows skip findViewById.
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_selectpeople_list, null);
                holdView.tv_name = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holdView.tv_phone = (TextView) convertView
                        .findViewById(R.id.tv_phone);
                holdView.tv_address = (TextView) convertView
                        .findViewById(R.id.tv_address);
                holdView.img_checkbox = (ImageView) convertView
                        .findViewById(R.id.img_checkbox);
                holdView.img_head = (ImageView) convertView
                        .findViewById(R.id.img_head);
                holdView.rel_item = (RelativeLayout) convertView
                        .findViewById(R.id.rel_item);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }

            // Visibility is set in both branches because recycled rows carry the previous row's
            // state.
            if (position == sposition) {
                holdView.img_checkbox.setVisibility(View.VISIBLE);
            } else {
                holdView.img_checkbox.setVisibility(View.INVISIBLE);
            }
            // A final copy lets the click listener below mark this row's checkbox.
            final HoldView hold = holdView;
            holdView.tv_name.setText(personInfoList.get(position).getCusName());
            holdView.tv_phone.setText(personInfoList.get(position).getUserTel());
            holdView.tv_address.setText(personInfoList.get(position).getAddress());
            String sex = personInfoList.get(position).getSex();
            // Sex "0" shows the male default head and "1" the female one; any other value,
            // including null, clears the image so a recycled row does not keep an old avatar.
            if ("0".equals(sex)) {
                holdView.img_head.setImageResource(R.drawable.default_head_male_icon);
            } else if ("1".equals(sex)) {
                holdView.img_head.setImageResource(R.drawable.default_head_female_icon);
            } else {
                holdView.img_head.setImageDrawable(null);
            }
            // A new listener is attached on every bind so that it captures the current position.
            holdView.rel_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected skips the swap and just returns
                    // that person.
                    if (position != mSelectedPos) {
                        // Visible range in adapter positions: the first and last visible positions
                        // include header views, so those are subtracted. For example, with one
                        // header and list positions 3 to 8 on screen, adapter rows 2 to 7 are
                        // visible.
                        int firstItem = listView.getFirstVisiblePosition()
                                - listView.getHeaderViewsCount(); // 表头
                        int lastItem = listView.getLastVisiblePosition()
                                - listView.getHeaderViewsCount();

                        // Only a previous row that is on screen has a live view to update;
                        // getChildAt counts from the first visible child, so row 5 with firstItem
                        // 2 is child 3.
                        if (mSelectedPos >= firstItem && mSelectedPos <= lastItem) {
                            HoldView hold2 = (SelectPeopleListAdapter.HoldView) listView.getChildAt(
                                    mSelectedPos - firstItem).getTag();
                            hold2.img_checkbox.setSelected(false);
                        }
                        // The bean flags are updated whether or not the row is visible, so the
                        // data stays consistent with mSelectedPos.
                        personInfoList.get(mSelectedPos).setSelected(false);
                        hold.img_checkbox.setSelected(true);
                        personInfoList.get(position).setSelected(true);
                        mSelectedPos = position;
                    }
                    // The new index is written back to the activity before the result is built, so
                    // "position" and "patientInfo" refer to the tapped person.
                    sposition = mSelectedPos;
                    Intent mIntent = new Intent(); //创建Intent对象
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("patientInfo", personInfoList.get(sposition));
                    mIntent.putExtra("position", sposition); //将计算的值回传回去
                    mIntent.putExtras(bundle);
                    // Result code 2 with the extras above goes back to the caller, and the screen
                    // closes immediately.
                    setResult(2, mIntent); //通过intent对象返回结果，必须要调用一个setResult方法，
                    finish();
                }
            });

            return convertView;
        }

        /**
         * Holder kept as each row's tag; the click handler reads it back from the list's child
         * views.
         */
        class HoldView {
            private ImageView img_checkbox;
            private TextView tv_name;
            private TextView tv_phone;
            private TextView tv_address;
            private ImageView img_head;
            private RelativeLayout rel_item;

        }
    }
}
