package com.talrolia.intelligenceportal.adapter.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.citymedic.MediEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 热门药品名称列表
 */
public class CityMedicineAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<MediEntity> list;

    public CityMedicineAdapter(Context context, List<MediEntity> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.medicine_hot_item, null);
            holdView.text_medicine_name = (TextView) convertView.findViewById(R.id.text_medicine_name);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.text_medicine_name.setText(list.get(position).getMEDI_NAME());
        return convertView;
    }

    class HoldView {
        private TextView text_medicine_name; //药品名称
    }
}
