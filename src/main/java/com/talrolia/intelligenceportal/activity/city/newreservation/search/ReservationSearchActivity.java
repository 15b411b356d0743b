package com.talrolia.intelligenceportal.activity.city.newreservation.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationSelectActivity;
import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医院和科室：随输入在已取得的医院数据中查找名称含关键词的医院和科室，点击结果回到预约挂号并选中它
 */
public class ReservationSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout btnLeft;
    private EditText editSearch;
    private TextView textNoData;
    private ListView listResult;
    /**
     * 每个结果为医院或科室：科室结果的 depart 不为空
     */
    private final List<ReservationHospital> resultHospitals = new ArrayList<ReservationHospital>();
    private final List<ReservationDepart> resultDeparts = new ArrayList<ReservationDepart>();
    private ResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_search);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        editSearch = (EditText) findViewById(R.id.et_search);
        textNoData = (TextView) findViewById(R.id.tv_no_data);
        listResult = (ListView) findViewById(R.id.lv_result);
        btnLeft.setOnClickListener(this);
        adapter = new ResultAdapter(this);
        listResult.setAdapter(adapter);
        listResult.setOnItemClickListener(this);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void search(String keyword) {
        resultHospitals.clear();
        resultDeparts.clear();
        if (!"".equals(keyword) && IpApplication.hospitalList != null) {
            for (Hospital hospital : IpApplication.hospitalList) {
                ReservationHospital hos = new ReservationHospital();
                hos.setHosCode(hospital.getHOSPITAL_CODE());
                hos.setHosName(hospital.getHOSPITAL_NAME());
                if (hospital.getHOSPITAL_NAME() != null && hospital.getHOSPITAL_NAME().contains(keyword)) {
                    resultHospitals.add(hos);
                    resultDeparts.add(null);
                }
                if (hospital.getDEPART_LIST() == null) {
                    continue;
                }
                for (Hospital.Depart depart : hospital.getDEPART_LIST()) {
                    if (depart.getDEP_NAME() != null && depart.getDEP_NAME().contains(keyword)) {
                        ReservationDepart dep = new ReservationDepart();
                        dep.setDepId(depart.getDEP_ID());
                        dep.setDepName(depart.getDEP_NAME());
                        dep.setDepType(depart.getDEP_TYPE());
                        dep.setDepTypeName(depart.getDEP_TYPE_NAME());
                        dep.setHosCode(hospital.getHOSPITAL_CODE());
                        dep.setHosName(hospital.getHOSPITAL_NAME());
                        resultHospitals.add(hos);
                        resultDeparts.add(dep);
                    }
                }
            }
        }
        textNoData.setVisibility(!"".equals(keyword) && resultHospitals.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ReservationSelectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("hospital", resultHospitals.get(position));
        if (resultDeparts.get(position) != null) {
            intent.putExtra("depart", resultDeparts.get(position));
        }
        startActivity(intent);
        finish();
    }

    class ResultAdapter extends BaseAdapter {
        private final Context mContext;

        ResultAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return resultHospitals.size();
        }

        @Override
        public Object getItem(int position) {
            return resultHospitals.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_select_row, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.tv_row_name);
            TextView sub = (TextView) convertView.findViewById(R.id.tv_row_sub);
            ReservationDepart dep = resultDeparts.get(position);
            if (dep == null) {
                name.setText(resultHospitals.get(position).getHosName());
                sub.setText("医院");
            } else {
                name.setText(dep.getDepName());
                sub.setText("科室 · " + dep.getHosName());
            }
            return convertView;
        }
    }
}
