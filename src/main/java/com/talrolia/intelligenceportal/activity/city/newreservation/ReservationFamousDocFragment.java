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
 * 名医推荐：列出各医院的名医，点击一位即选中其所在医院和科室并打开科室详情
 */
public class ReservationFamousDocFragment extends HospitalDataFragment {
    private ListView lv_list;
    private TextView tv_empty;

    public static ReservationFamousDocFragment newInstance() {
        return new ReservationFamousDocFragment();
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
        final List<ReservationDepart> departs = new ArrayList<ReservationDepart>();
        List<String[]> rows = new ArrayList<String[]>();
        for (Hospital hospital : hospitals) {
            if (hospital.getDOCTOR_LIST() == null) {
                continue;
            }
            for (Hospital.Doctor doctor : hospital.getDOCTOR_LIST()) {
                ReservationDepart dep = findDepart(hospital, doctor.getDEP_ID());
                if (dep == null) {
                    continue;
                }
                departs.add(dep);
                rows.add(new String[]{doctor.getDOCTOR_NAME() + "  " + doctor.getDOCTOR_TITLE(),
                        hospital.getHOSPITAL_NAME() + " " + dep.getDepName()});
            }
        }
        tv_empty.setText("暂无名医信息");
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lv_list.setAdapter(new RowAdapter(getActivity(), rows));
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ReservationDepart dep = departs.get(position);
                ReservationHospital hos = new ReservationHospital();
                hos.setHosCode(dep.getHosCode());
                hos.setHosName(dep.getHosName());
                getSelectActivity().setSelectedHospital(hos);
                getSelectActivity().selectDepart(dep);
            }
        });
    }

    private ReservationDepart findDepart(Hospital hospital, String depId) {
        if (hospital.getDEPART_LIST() == null || depId == null) {
            return null;
        }
        for (Hospital.Depart depart : hospital.getDEPART_LIST()) {
            if (depId.equals(depart.getDEP_ID())) {
                ReservationDepart dep = new ReservationDepart();
                dep.setDepId(depart.getDEP_ID());
                dep.setDepName(depart.getDEP_NAME());
                dep.setDepType(depart.getDEP_TYPE());
                dep.setDepTypeName(depart.getDEP_TYPE_NAME());
                dep.setHosCode(hospital.getHOSPITAL_CODE());
                dep.setHosName(hospital.getHOSPITAL_NAME());
                return dep;
            }
        }
        return null;
    }
}
