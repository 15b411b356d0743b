package com.talrolia.intelligenceportal.adapter.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.reservation.ResSuccessInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 已就诊（含已取消）的预约列表：医院、科室、就诊人、就诊时间和状态
 */
public class HistoryAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<ResSuccessInfo> list;

    public HistoryAdapter(Context context, List<ResSuccessInfo> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_record, null);
            holdView.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
            holdView.tv_section = (TextView) convertView.findViewById(R.id.tv_section);
            holdView.tv_patient = (TextView) convertView.findViewById(R.id.tv_patient);
            holdView.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holdView.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        ResSuccessInfo info = list.get(position);
        holdView.tv_hospital.setText(info.getHospital());
        holdView.tv_section.setText(info.getSection());
        holdView.tv_patient.setText("就诊人：" + info.getPatientName());
        holdView.tv_time.setText("就诊时间：" + info.getStartTime() + "~" + endClock(info.getEndTime()));
        holdView.tv_state.setText(state(info));
        return convertView;
    }

    /** The state shown for a past appointment. */
    protected String state(ResSuccessInfo info) {
        return "1".equals(info.getIsCancel()) ? "已取消" : "已就诊";
    }

    /**
     * "yyyy-MM-dd HH:mm" 只取时刻部分，如 "2024-05-06 09:30" 得 "09:30"
     */
    private String endClock(String endTime) {
        if (endTime == null) {
            return "";
        }
        int space = endTime.lastIndexOf(' ');
        return space >= 0 ? endTime.substring(space + 1) : endTime;
    }

    class HoldView {
        private TextView tv_hospital;
        private TextView tv_section;
        private TextView tv_patient;
        private TextView tv_time;
        private TextView tv_state;
    }
}
