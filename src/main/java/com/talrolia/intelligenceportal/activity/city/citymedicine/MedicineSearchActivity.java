package com.talrolia.intelligenceportal.activity.city.citymedicine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineEntity;
import com.talrolia.intelligenceportal.model.city.citymedic.MedicineList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 药品价格查询结果：按 "name" 查询（请求33），列出匹配的药品，点击一项打开药品详情
 */
public class MedicineSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private RelativeLayout btnLeft;
    private TextView textTitle;
    private TextView textNoData;
    private ListView listResult;
    private HttpManger http;
    private List<MedicineEntity> medicineList = new ArrayList<MedicineEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_search);
        btnLeft = (RelativeLayout) findViewById(R.id.btn_left);
        textTitle = (TextView) findViewById(R.id.text_title);
        textNoData = (TextView) findViewById(R.id.text_no_data);
        listResult = (ListView) findViewById(R.id.list_result);
        textTitle.setText(getResources().getString(R.string.medicine_title));
        btnLeft.setOnClickListener(this);
        listResult.setOnItemClickListener(this);
        http = new HttpManger(this, mHandler, this);
        queryMediPrice(getIntent().getStringExtra("name"));
    }

    private void queryMediPrice(String name) {
        if (null != mPopupDialog && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("mediName", name == null ? "" : name);
        http.httpRequest(33, map);
    }

    @Override
    protected void onPostHandle(int what, Object json, boolean isSuccess, int type) {
        super.onPostHandle(what, json, isSuccess, type);
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (what != 33) {
            return;
        }
        if (isSuccess) {
            MedicineList result = (MedicineList) json;
            medicineList = result.getMedicines() == null ? new ArrayList<MedicineEntity>() : result.getMedicines();
            listResult.setAdapter(new MedicineResultAdapter(this, medicineList));
            textNoData.setVisibility(medicineList.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            textNoData.setVisibility(View.VISIBLE);
            NetworkUtils.showNetWorkError(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MedicineDetailActivity.class);
        intent.putExtra("medicine", medicineList.get(position));
        startActivity(intent);
    }

    class MedicineResultAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<MedicineEntity> list;

        MedicineResultAdapter(Context context, List<MedicineEntity> list) {
            this.mContext = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HoldView holdView;
            if (convertView == null) {
                holdView = new HoldView();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.medicine_search_item, null);
                holdView.text_medi_name = (TextView) convertView.findViewById(R.id.text_medi_name);
                holdView.text_common_name = (TextView) convertView.findViewById(R.id.text_common_name);
                holdView.text_pay_type = (TextView) convertView.findViewById(R.id.text_pay_type);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            MedicineEntity medicine = list.get(position);
            holdView.text_medi_name.setText(medicine.getMediName());
            holdView.text_common_name.setText(medicine.getCommonName());
            holdView.text_pay_type.setText(medicine.getPayType());
            return convertView;
        }

        class HoldView {
            private TextView text_medi_name;
            private TextView text_common_name;
            private TextView text_pay_type;
        }
    }
}
