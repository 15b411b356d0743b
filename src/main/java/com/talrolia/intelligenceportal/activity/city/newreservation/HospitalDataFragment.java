package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.park.ListUtils;
import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约挂号各页面的基类：医院数据取自 ReservationSelectActivity 已取得的 IpApplication.hospitalList，
 * 尚未取得时自己请求2310，排序后交给 showHospitals
 */
abstract class HospitalDataFragment extends BaseFragment {

    protected ReservationSelectActivity getSelectActivity() {
        return (ReservationSelectActivity) getActivity();
    }

    protected void loadHospitals() {
        if (IpApplication.hospitalList != null) {
            showHospitals(IpApplication.hospitalList);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("hospitalVersion", "");
        new HttpManger(getActivity(), mHandler).httpRequest(2310, params);
    }

    protected abstract void showHospitals(List<Hospital> hospitals);

    @Override
    protected void onPostHandle(int requestCode, Object data, boolean isOK, int errorCode, String httpMSG) {
        super.onPostHandle(requestCode, data, isOK, errorCode, httpMSG);
        if (requestCode != 2310 || !isOK) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONObject(data.toString()).getJSONArray("hospitalList");
            List<Hospital> hospitals = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Hospital>>() {
            }.getType());
            for (Hospital hospital : hospitals) {
                hospital.setSort(Integer.parseInt(hospital.getHOSPITAL_SORT()));
            }
            ListUtils.sort(hospitals, true, "sort");
            showHospitals(hospitals);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 每行两段文字：名称和说明
     */
    protected static class RowAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<String[]> rows;

        RowAdapter(Context context, List<String[]> rows) {
            this.mContext = context;
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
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
            name.setText(rows.get(position)[0]);
            sub.setText(rows.get(position)[1]);
            sub.setVisibility(rows.get(position)[1] == null || "".equals(rows.get(position)[1]) ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }
}
