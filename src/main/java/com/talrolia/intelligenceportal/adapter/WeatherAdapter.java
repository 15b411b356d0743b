package com.talrolia.intelligenceportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrolia.intelligenceportal.model.NowWeatherInfo;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * 各观测站实况：站名、气温和天气。
 */
public class WeatherAdapter extends BaseAdapter {

    private Context mContext;
    private List<NowWeatherInfo> list;

    public WeatherAdapter(Context context, List<NowWeatherInfo> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_station, parent, false);
            holder = new ViewHolder();
            holder.tv_station = (TextView) convertView.findViewById(R.id.tv_station);
            holder.tv_station_temperature = (TextView) convertView.findViewById(R.id.tv_station_temperature);
            holder.tv_station_weather = (TextView) convertView.findViewById(R.id.tv_station_weather);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NowWeatherInfo info = list.get(position);
        holder.tv_station.setText(info.getStationName());
        holder.tv_station_temperature.setText(info.getT());
        holder.tv_station_weather.setText(info.getCwwc12Code());
        return convertView;
    }

    class ViewHolder {
        TextView tv_station;
        TextView tv_station_temperature;
        TextView tv_station_weather;
    }
}
