package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中医院的科室列表：点击一个科室即选中它并打开科室详情
 */
public class ReservationDepListFragment extends HospitalDataFragment {
    private ListView lv_list;
    private TextView tv_empty;

    public static ReservationDepListFragment newInstance() {
        return new ReservationDepListFragment();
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
    protected void showHospitals(List<Hospital> hospitals) {
        final ReservationHospital selected = getSelectActivity().getSelectedHospital();
        final List<Hospital.Depart> departs = new ArrayList<Hospital.Depart>();
        for (Hospital hospital : hospitals) {
            if (selected != null && hospital.getHOSPITAL_CODE() != null
                    && hospital.getHOSPITAL_CODE().equals(selected.getHosCode()) && hospital.getDEPART_LIST() != null) {
                departs.addAll(hospital.getDEPART_LIST());
            }
        }
        List<String[]> rows = new ArrayList<String[]>();
        for (Hospital.Depart depart : departs) {
            rows.add(new String[]{depart.getDEP_NAME(), depart.getDEP_TYPE_NAME()});
        }
        tv_empty.setText("该医院暂无可预约的科室");
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lv_list.setAdapter(new RowAdapter(getActivity(), rows));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Hospital.Depart depart = departs.get(position);
                ReservationDepart dep = new ReservationDepart();
                dep.setDepId(depart.getDEP_ID());
                dep.setDepName(depart.getDEP_NAME());
                dep.setDepType(depart.getDEP_TYPE());
                dep.setDepTypeName(depart.getDEP_TYPE_NAME());
                dep.setHosCode(selected.getHosCode());
                dep.setHosName(selected.getHosName());
                getSelectActivity().selectDepart(dep);
            }
        });
    }
}
