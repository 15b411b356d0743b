/*
 * Shows one patient's follow-up visits one at a time, as an expandable list of four groups: signs,
 * lifestyle guidance, auxiliary examination and next follow-up date. The visit list arrives as the
 * serializable "followInfo" extra. setData() builds a parallel list of dates from it, and
 * setData(int) rebuilds the shared group list for one index, then refreshes the adapter that reads
 * that list. A header row shows the current date, and tapping it opens a bottom picker of dates.
 * The picker adapter reports taps into sposition, and only confirm moves that value into cposition
 * and redraws the groups.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.activity.park.BottomView;
import com.talrolia.intelligenceportal.adapter.healthrecord.HealthDateAdapter;
import com.talrolia.intelligenceportal.adapter.healthrecord.HealthGroupAdapter;
import com.talrolia.intelligenceportal.model.healthrecord.ChildBean;
import com.talrolia.intelligenceportal.model.healthrecord.FollowInfo;
import com.talrolia.intelligenceportal.model.healthrecord.GroupBean;
import com.talrolia.intelligenceportal.model.healthrecord.Healthdate;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访信息详情
 *
 */
public class FollowInfoDetailActivity extends BaseActivity implements View.OnClickListener, HealthDateAdapter.ImpPostion {

    private TextView text_title;
    private RelativeLayout btn_left;
    private ExpandableListView mListView;
    private LinearLayout lin_healthdate;
    private TextView tv_health_date;
    /**
     * Group list shared with HealthGroupAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<GroupBean> list;
    private HealthGroupAdapter adapter;
    private ArrayList<FollowInfo> followInfoList;
    /**
     * Holds one entry per follow-up record, in the same order as followInfoList, so a single index
     * picks both the date shown and the record drawn.
     */
    private ArrayList<Healthdate> healthdate;
    private BottomView bottomView;
    private ListView lv_list;
    private TextView tv_confirm, tv_cancel;
    private HealthDateAdapter healthDateAdapter;
    /**
     * sposition holds the date last tapped in the open picker (cposition until a tap), and
     * cposition is the record on screen. Only confirm copies one into the other, so cancelling
     * leaves the shown record as it was.
     */
    private int sposition = 0, cposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_detail);
        initView();
        setListener();
        setData();
        adapter = new HealthGroupAdapter(list, false, this);
        mListView.setAdapter(adapter);
        mListView.setGroupIndicator(null);//去掉前面的朝下的箭头
    }

    private void initView() {
        list = new ArrayList<>();
        healthdate = new ArrayList<>();
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        mListView = (ExpandableListView) findViewById(R.id.my_listview);

        text_title.setText(getIntent().getStringExtra("title"));
        followInfoList = (ArrayList<FollowInfo>) getIntent().getSerializableExtra("followInfo");
        // The date row is inflated without a parent and added as a list header, so it scrolls with
        // the groups. Its click listener is attached in setListener, which therefore has to run
        // after initView.
        View view = LayoutInflater.from(this).inflate(R.layout.public_health_date, null);
        lin_healthdate = view.findViewById(R.id.lin_healthdate);
        tv_health_date = view.findViewById(R.id.tv_health_date);
        mListView.addHeaderView(view);
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        lin_healthdate.setOnClickListener(this);
    }

    /**
     * Needs a non-null followInfoList with at least one record, because setData(cposition) reads
     * index 0 right away while cposition is still 0.
     */
    private void setData() {
        for (int i = 0; i < followInfoList.size(); i++) {
            String FOLLOW_DATE = followInfoList.get(i).getFOLLOW_DATE();
            Healthdate mhealthdate = new Healthdate();
            mhealthdate.date = FOLLOW_DATE;
            healthdate.add(mhealthdate);
        }
        setData(cposition);
    }

    private void setData(int position) {
        // The four groups are always appended in the same order, so clearing first keeps the list
        // at exactly four groups however often the date changes.
        list.clear();
        tv_health_date.setText(healthdate.get(position).getDate());
        setTZ(followInfoList.get(position), "体征");
        setSHZDFS(followInfoList.get(position), "生活方式指导");
        setFZJC(followInfoList.get(position).getACCESSORY_EXAMINATION(), "辅助检查");
        setFZJC(followInfoList.get(position).getNEXT_FOLLOW_DATE(), "下次随访日期");
        // On the first call, which comes from onCreate, no adapter exists yet, so one is bound
        // here. Later calls only notify, because the list the adapter holds was refilled in place.
        if (adapter == null) {
            adapter = new HealthGroupAdapter(list, false, this);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 体征
     */
    private void setTZ(FollowInfo followInfo, String name1) {
        // SIGN must be non-null here. Each of its five values becomes one child row under a fixed
        // label.
        FollowInfo.Sign followup = followInfo.getSIGN();

        List<ChildBean> childlist = new ArrayList<>();

        ChildBean childbean = new ChildBean();
        childbean.setTitle("血压");
        childbean.setContent(followup.getBLOOD_PRESSURE());
        ChildBean childbean1 = new ChildBean();
        childbean1.setTitle("身高");
        childbean1.setContent(followup.getHEIGHT());
        ChildBean childbean2 = new ChildBean();
        childbean2.setTitle("体重");
        childbean2.setContent(followup.getWEIGHT());
        ChildBean childbean3 = new ChildBean();
        childbean3.setTitle("体质指数");
        childbean3.setContent(followup.getPHYSIQUE_INDEX());
        ChildBean childbean4 = new ChildBean();
        childbean4.setTitle("其他");
        childbean4.setContent(followup.getOTHER());

        childlist.add(childbean);
        childlist.add(childbean1);
        childlist.add(childbean2);
        childlist.add(childbean3);
        childlist.add(childbean4);

        GroupBean groupbean = new GroupBean(name1, childlist);
        list.add(groupbean);
    }

    /**
     * 生活方式指导
     */
    private void setSHZDFS(FollowInfo followup, String name2) {

        // LIFEWAY_GUIDE must be non-null. Its six values become child rows in a fixed label order.
        FollowInfo.Lifeway_guide lifeway_guide = followup.getLIFEWAY_GUIDE();

        List<ChildBean> childlist = new ArrayList<>();

        ChildBean childbean = new ChildBean();
        childbean.setTitle("日吸烟量");
        childbean.setContent(lifeway_guide.getDAY_SMOKE());
        ChildBean childbean1 = new ChildBean();
        childbean1.setTitle("日饮酒量");
        childbean1.setContent(lifeway_guide.getDAY_WINE());
        ChildBean childbean2 = new ChildBean();
        childbean2.setTitle("运动");
        childbean2.setContent(lifeway_guide.getSPORT());
        ChildBean childbean3 = new ChildBean();
        childbean3.setTitle("摄盐量");
        childbean3.setContent(lifeway_guide.getSALT());
        ChildBean childbean4 = new ChildBean();
        childbean4.setTitle("心理调整");
        childbean4.setContent(lifeway_guide.getHEART_ADJUST());
        ChildBean childbean5 = new ChildBean();
        childbean5.setTitle("遵医行为");
        childbean5.setContent(lifeway_guide.getACTION());

        childlist.add(childbean);
        childlist.add(childbean1);
        childlist.add(childbean2);
        childlist.add(childbean3);
        childlist.add(childbean4);
        childlist.add(childbean5);

        GroupBean groupbean = new GroupBean(name2, childlist);
        list.add(groupbean);
    }

    /**
     * Serves both the auxiliary-examination group and the next-follow-up group: the raw text
     * becomes the child's title, and the child's content is left empty.
     */
    private void setFZJC(String ACCESSORY_EXAMINATION, String name3) {

        List<ChildBean> childlist = new ArrayList<>();
        // The value must be non-null for trim. A blank or all-space value still adds the group
        // header, but with no child rows.
        if (!"".equals(ACCESSORY_EXAMINATION.trim())) {
            ChildBean childbean5 = new ChildBean();
            childbean5.setTitle(ACCESSORY_EXAMINATION);
            childbean5.setContent("");
            childlist.add(childbean5);
        }
        GroupBean groupbean = new GroupBean(name3, childlist);
        list.add(groupbean);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            //档案日期
            case R.id.lin_healthdate:
                // A new picker is built on each tap, so its list, its buttons and its adapter are
                // looked up again and overwrite the fields.
                bottomView = new BottomView(this, R.style.BottomViewTheme_Defalut, R.layout.healthdate_bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);

                lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
                tv_cancel = (TextView) bottomView.getView().findViewById(R.id.tv_cancel);
                tv_confirm = (TextView) bottomView.getView().findViewById(R.id.tv_confirm);

                // Starting from the shown record means confirm without a tap keeps it. Example:
                // with record 2 shown, tapping date 0 sets sposition to 0, and cancel then leaves
                // cposition at 2. The next opening resets sposition to 2.
                sposition = cposition;
                healthDateAdapter = new HealthDateAdapter(this, healthdate, lv_list, cposition);
                lv_list.setAdapter(healthDateAdapter);
                lv_list.setSelection(cposition);
                // Registers this activity as the callback, so taps in the picker arrive in
                // setposition.
                healthDateAdapter.setPostion(this);

                //取消监听
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bottomView.dismissBottomView();
                    }
                });
                //确定监听
                tv_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only here does the picked index become the shown one, followed by a full
                        // rebuild of the groups for that record.
                        cposition = sposition;
                        setData(cposition);
                        bottomView.dismissBottomView();
                    }
                });
                break;
        }
    }

    /**
     * Receives a tapped index from the picker adapter and only records it. The screen stays
     * unchanged until confirm.
     */
    @Override
    public void setposition(int position) {
        sposition = position;

    }
}
