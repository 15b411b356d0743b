/*
 * Binds a list of blood-bank agencies to rows that show each agency's name, phone number and
 * address. Each row carries three tappable areas: one calls the agency's number, one opens a
 * screen with the agency's coordinates, address and phone, and one opens a screen of related
 * matters. Rows are recycled through a holder kept in the view tag, and the click listeners are
 * replaced on every bind.
 */
package com.talrolia.intelligenceportal.adapter.city.blood;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.blood.BloodAgencyPointerActivity;
import com.talrolia.intelligenceportal.activity.city.blood.BloodMattersActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.blood.BloodBankEntity;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

public class BloodAgencyAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<BloodBankEntity> bloodBankEntityList;

    /**
     * The list is stored by reference; the context is used both to inflate rows and to start every
     * activity launched from a row.
     */
    public BloodAgencyAdapter(Context applicationContext, List<BloodBankEntity> bloodBankEntityList) {
        mContext = applicationContext;
        this.bloodBankEntityList = bloodBankEntityList;
    }

    @Override
    public int getCount() {
        return bloodBankEntityList.size();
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

        final BloodBankEntity bloodBankEntity; //单条记录
        HoldView holdView;
        if (convertView == null) {
            holdView = new HoldView();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.blood_lack_agency_item, null);
            holdView.text_agency_name = (TextView) convertView.findViewById(R.id.text_agency_name);
            holdView.text_tel = (TextView) convertView.findViewById(R.id.text_tel);
            holdView.text_name = (TextView) convertView.findViewById(R.id.text_name);
            holdView.text_location = (TextView) convertView.findViewById(R.id.text_location);

            holdView.relate_tel = (RelativeLayout) convertView.findViewById(R.id.relate_tel);
            holdView.relate_location = (RelativeLayout) convertView.findViewById(R.id.relate_location);
            holdView.relate_matters = (RelativeLayout) convertView.findViewById(R.id.relate_matters);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // The entity is final so the anonymous listeners below can capture it; because new
        // listeners are attached on each bind, a recycled row always acts on the entity at its
        // current position.
        bloodBankEntity = bloodBankEntityList.get(position);

        holdView.text_agency_name.setText(bloodBankEntity.getBloodName());
        holdView.text_tel.setText(bloodBankEntity.getPhone());
        holdView.text_location.setText(bloodBankEntity.getLocation());

        holdView.relate_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared static flag isShowGrid before the app hands off to the call.
                ConstRegister.isShowGrid = true;
                // ACTION_CALL places the call directly instead of opening the dialer, and Android
                // requires the CALL_PHONE permission for it; the number is appended to "tel:"
                // exactly as getPhone returns it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bloodBankEntity.getPhone()));
                mContext.startActivity(intent);
            }
        });

        holdView.relate_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agency's data travels as extras under the keys latitude, longitude, location
                // and phone, so the receiving activity must read those same names.
                Intent intent = new Intent(mContext, BloodAgencyPointerActivity.class);
                intent.putExtra("latitude", bloodBankEntity.getLatitude());
                intent.putExtra("longitude", bloodBankEntity.getLongitude());
                intent.putExtra("location", bloodBankEntity.getLocation());
                intent.putExtra("phone", bloodBankEntity.getPhone());
                mContext.startActivity(intent);
            }
        });

        holdView.relate_matters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the same matters screen, and no agency data is passed to it.
                Intent intent = new Intent(mContext,BloodMattersActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class HoldView {
        private TextView text_agency_name; //机构名称
        private TextView text_tel; //联系电话
        private TextView text_name; //联系人
        private TextView text_location;//机构地址
        private RelativeLayout relate_tel;
        private RelativeLayout relate_location;
        private RelativeLayout relate_matters;
    }
}
