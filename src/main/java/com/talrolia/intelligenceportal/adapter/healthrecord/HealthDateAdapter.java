package com.talrolia.intelligenceportal.adapter.healthrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.healthrecord.Healthdate;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;

/**
 * 日期选择框的列表：标出当前选中的一行，点击一行改为选中它并通过 ImpPostion 告知所在位置
 */
public class HealthDateAdapter extends BaseAdapter {

    /**
     * 点击日期行时回调被点击的位置
     */
    public interface ImpPostion {
        void setposition(int postion);
    }

    private final Context mContext;
    private final ArrayList<Healthdate> list;
    private int selectedPosition;
    private ImpPostion impPostion;

    public HealthDateAdapter(Context context, ArrayList<Healthdate> list, ListView listView, int position) {
        this.mContext = context;
        this.list = list;
        this.selectedPosition = position;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (impPostion != null) {
                    impPostion.setposition(position);
                }
            }
        });
    }

    public void setPostion(ImpPostion impPostion) {
        this.impPostion = impPostion;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_health_date, null);
            holdView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        holdView.tv_date.setText(list.get(position).getDate());
        boolean selected = position == selectedPosition;
        holdView.tv_date.setTextColor(selected ? 0xFF1E88E5 : 0xFF333333);
        convertView.setBackgroundColor(selected ? 0xFFF5F5F5 : 0xFFFFFFFF);
        return convertView;
    }

    class HoldView {
        private TextView tv_date;
    }
}
