package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院列表：点击一家医院即选中它并打开其科室列表
 */
public class ReservationHosListFragment extends HospitalDataFragment {
    private ListView lv_list;
    private TextView tv_empty;

    public static ReservationHosListFragment newInstance() {
        return new ReservationHosListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_list, container, false);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        loadHospitals();
        return view;
    }

    @Override
    protected void showHospitals(final List<Hospital> hospitals) {
        List<String[]> rows = new ArrayList<String[]>();
        for (Hospital hospital : hospitals) {
            rows.add(new String[]{hospital.getHOSPITAL_NAME(), ""});
        }
        tv_empty.setText("暂无可预约的医院");
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lv_list.setAdapter(new RowAdapter(getActivity(), rows));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReservationHospital hos = new ReservationHospital();
                hos.setHosCode(hospitals.get(position).getHOSPITAL_CODE());
                hos.setHosName(hospitals.get(position).getHOSPITAL_NAME());
                getSelectActivity().selectHospital(hos);
            }
        });
    }
}
