/*
 * Binds a list of blood-donation records to rows showing each record's amount and date, recycling
 * rows through a holder kept in the view tag.
 */
package com.talrolia.intelligenceportal.adapter.city.blood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.city.blood.BloodListItem;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class BloodRecordNewAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BloodListItem> listItem;
    private final LayoutInflater layoutInflater;

    /**
     * The inflater is created once here and reused for every row; the list is stored by reference,
     * so the caller's changes show after notifyDataSetChanged.
     */
    public BloodRecordNewAdapter(Context applicationContext, List<BloodListItem> listItem) {
        layoutInflater = LayoutInflater.from(applicationContext);
        mContext = applicationContext;
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // Only a fresh row is inflated and has its two text views looked up; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            holdView = new HoldView();
            convertView = layoutInflater.inflate(R.layout.blood_record_new_item, null);
            holdView.textNum = (TextView) convertView.findViewById(R.id.textNum);
            holdView.textDate = (TextView) convertView.findViewById(R.id.textDate);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // Both fields are set on every bind, so a recycled row never keeps an earlier record's
        // values.
        BloodListItem bloodListItem = listItem.get(position);
        holdView.textNum.setText(bloodListItem.getColBlood());
        holdView.textDate.setText(bloodListItem.getColTime());
        return convertView;
    }

    class HoldView {
        private TextView textNum; //献血量
        private TextView textDate; //日期
    }
}
