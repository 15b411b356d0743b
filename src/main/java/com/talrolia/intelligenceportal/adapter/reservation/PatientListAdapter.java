package com.talrolia.intelligenceportal.adapter.reservation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.reservation.PatientInfoBean;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 就诊人列表：头像（按性别）、姓名、手机号和身份证号
 */
public class PatientListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<PatientInfoBean> personInfoList;

    public PatientListAdapter(Context context, List<PatientInfoBean> personInfoList) {
        this.mContext = context;
        this.personInfoList = personInfoList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_patient_list, null);
            holdView.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            holdView.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holdView.tv_mobile = (TextView) convertView.findViewById(R.id.tv_mobile);
            holdView.tv_idcard = (TextView) convertView.findViewById(R.id.tv_idcard);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        PatientInfoBean patient = personInfoList.get(position);
        holdView.tv_name.setText(patient.getNAME());
        holdView.tv_mobile.setText(patient.getMOBILE());
        holdView.tv_idcard.setText(patient.getID_CARD());
        if ("0".equals(patient.getSex())) {
            holdView.img_head.setImageResource(R.drawable.default_head_female_icon);
        } else {
            holdView.img_head.setImageResource(R.drawable.default_head_male_icon);
        }
        return convertView;
    }

    class HoldView {
        private ImageView img_head;
        private TextView tv_name;
        private TextView tv_mobile;
        private TextView tv_idcard;
    }
}
