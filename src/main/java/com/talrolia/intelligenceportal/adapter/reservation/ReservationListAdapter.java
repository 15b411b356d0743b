package com.talrolia.intelligenceportal.adapter.reservation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.reservation.HospitalBean;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;

/**
 * 乡镇医院列表：医院图片、名称和离当前位置的距离
 */
public class ReservationListAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<HospitalBean> hospitalList;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    public ReservationListAdapter(Context context, ArrayList<HospitalBean> hospitalList) {
        this.mContext = context;
        this.hospitalList = hospitalList;
        imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        }
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.reservation_list_icon)
                .showImageOnFail(R.drawable.reservation_list_icon).showImageForEmptyUri(R.drawable.reservation_list_icon)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return hospitalList.size();
    }

    @Override
    public Object getItem(int position) {
        return hospitalList.get(position);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reservation_list, null);
            holdView.img_hospital = (ImageView) convertView.findViewById(R.id.img_hospital);
            holdView.tv_hospital_name = (TextView) convertView.findViewById(R.id.tv_hospital_name);
            holdView.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        HospitalBean hospital = hospitalList.get(position);
        holdView.tv_hospital_name.setText(hospital.getHOSPITAL_NAME());
        // 距离尚未算出（为0）时不显示
        if (hospital.getDistance() > 0) {
            holdView.tv_distance.setText(hospital.getDistance() + "km");
        } else {
            holdView.tv_distance.setText("");
        }
        imageLoader.displayImage(Constants.URLPRE_Hospital + hospital.getHOSPITAL_PIC(), holdView.img_hospital, options);
        return convertView;
    }

    class HoldView {
        private ImageView img_hospital;
        private TextView tv_hospital_name;
        private TextView tv_distance;
    }
}
