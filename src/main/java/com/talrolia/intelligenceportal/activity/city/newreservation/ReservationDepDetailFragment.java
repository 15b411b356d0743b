package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选中科室的详情：医院、科室、科室类别和该科室的名医
 */
public class ReservationDepDetailFragment extends HospitalDataFragment {
    private TextView tv_hos_name, tv_dep_name, tv_dep_type, tv_empty;
    private ListView lv_list;

    public static ReservationDepDetailFragment newInstance() {
        return new ReservationDepDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_dep_detail, container, false);
        tv_hos_name = (TextView) view.findViewById(R.id.tv_hos_name);
        tv_dep_name = (TextView) view.findViewById(R.id.tv_dep_name);
        tv_dep_type = (TextView) view.findViewById(R.id.tv_dep_type);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        lv_list = (ListView) view.findViewById(R.id.lv_list);
        ReservationDepart dep = getSelectActivity().getSelectedDepart();
        if (dep != null) {
            tv_hos_name.setText(dep.getHosName());
            tv_dep_name.setText(dep.getDepName());
            tv_dep_type.setText(dep.getDepTypeName());
        }
        loadHospitals();
        return view;
    }

    @Override
    protected void showHospitals(List<Hospital> hospitals) {
        ReservationDepart dep = getSelectActivity().getSelectedDepart();
        List<String[]> rows = new ArrayList<String[]>();
        for (Hospital hospital : hospitals) {
            if (dep == null || hospital.getDOCTOR_LIST() == null || hospital.getHOSPITAL_CODE() == null
                    || !hospital.getHOSPITAL_CODE().equals(dep.getHosCode())) {
                continue;
            }
            for (Hospital.Doctor doctor : hospital.getDOCTOR_LIST()) {
                if (doctor.getDEP_ID() != null && doctor.getDEP_ID().equals(dep.getDepId())) {
                    rows.add(new String[]{doctor.getDOCTOR_NAME(), doctor.getDOCTOR_TITLE()});
                }
            }
        }
        tv_empty.setText("该科室暂无名医信息");
        tv_empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        lv_list.setAdapter(new RowAdapter(getActivity(), rows));
    }
}
