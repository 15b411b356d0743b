/*
 * Backs an expandable list of air-quality monitoring sites. Each group row shows a site's name,
 * index value and pollution level from one string map in groupList, and each group expands to
 * exactly one child row holding an index scale and two scrolling charts. Group rows and chart data
 * are linked only by position: the day and year maps are keyed by the group's index written as a
 * decimal string, so groupList order must match those keys. Both row kinds parse the map's
 * "jance_num" entry as an integer and use WeatherChanger to pick the text colour for that value.
 * Views are recycled through holder objects stored as view tags, so each bind must set every view
 * it reuses.
 */
package com.talrolia.intelligenceportal.adapter.city;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.activity.city.weather.Aqi4Year;
import com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForDay;
import com.talrolia.intelligenceportal.activity.city.weather.WeatherChartViewForYear;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewCityWeatherAdapter extends BaseExpandableListAdapter{

    //LayoutInflater
    private LayoutInflater mLayoutInflater;

    /**
     * One map per site; getGroupView and getChildView read the keys "jiance_place", "jance_num"
     * and "wuran_chendu", and "jance_num" must hold a whole number because both methods parse it.
     */
    private List<HashMap<String,String>> groupList;
    //每天各时段的检测指数
    private Map<String, int[]> dayResultMap;
    //每年各月份的指数
    private Map<String,HashMap<String,List<Aqi4Year>>> yearResultMap;
    private Activity mContext;

    /**
     * The collections are stored by reference, so the caller can change them and call
     * notifyDataSetChanged; the Activity supplies the resources used to colour text.
     */
    public NewCityWeatherAdapter(Activity context, List<HashMap<String,String>> groupList, Map<String,int[]> dayResultMap,Map<String,HashMap<String,List<Aqi4Year>>> yearResultMap){
        this.mContext = context;
        this.dayResultMap = dayResultMap;
        this.yearResultMap = yearResultMap;
        this.groupList = groupList;

        this.mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return groupList.size();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each site expands to a single child row that holds both charts, so the list only ever
        // asks for child position 0.
        return 1;
    }

    @Override
    public HashMap<String,String> getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns the group's day readings through the same decimal-string key as dayResultMap, or
        // null when that group has none; childPosition is ignored because there is only one child.
        return dayResultMap.get(groupPosition+"");//日
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHold viewHold = null;
        // Views are inflated and looked up only for a fresh row; a recycled row gets its holder
        // back from the tag.
        if(convertView == null){
            viewHold = new ViewHold();

            convertView = mLayoutInflater.inflate(R.layout.city_weather_item,null);

            viewHold.jiance_place = (TextView) convertView.findViewById(R.id.jiance_place);
            viewHold.jiance_num = (TextView) convertView.findViewById(R.id.jiance_num);
            viewHold.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            viewHold.wuran_chendu = (TextView) convertView.findViewById(R.id.wuran_chendu);

            convertView.setTag(viewHold);
        }else{
            viewHold = (ViewHold) convertView.getTag();
        }
        // The arrow points down while the group is open and right while it is closed; it is set on
        // every bind because a recycled row carries its previous state.
        if (isExpanded) {
            viewHold.arrow.setBackgroundResource(R.drawable.list_arrow_down);
        }else{
            viewHold.arrow.setBackgroundResource(R.drawable.list_arrowright);
        }

        viewHold.jiance_place.setText(groupList.get(groupPosition).get("jiance_place"));
        viewHold.jiance_num.setText(groupList.get(groupPosition).get("jance_num"));

        String wuran_chendu = groupList.get(groupPosition).get("wuran_chendu");
        viewHold.wuran_chendu.setText(wuran_chendu);

        // Integer.parseInt throws NumberFormatException when "jance_num" is missing or not a whole
        // number, which stops the bind; the one parsed value picks the same colour for both the
        // number and the level text.
        viewHold.jiance_num.setTextColor(mContext.getResources().getColor(WeatherChanger.getInstance().getAQIColorResource(Integer.parseInt(groupList.get(groupPosition).get("jance_num")))));
        viewHold.wuran_chendu.setTextColor(mContext.getResources().getColor(WeatherChanger.getInstance().getAQIColorResource(Integer.parseInt(groupList.get(groupPosition).get("jance_num")))));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHold viewHold = null;

        if(convertView == null){
            viewHold = new ChildViewHold();
            convertView = mLayoutInflater.inflate(R.layout.weather_aqi_child_item,null);

            viewHold.jiao = (ImageView) convertView.findViewById(R.id.jiao_x);
            viewHold.tianchong = (TextView) convertView.findViewById(R.id.tianchong_text);
            viewHold.dushu = (TextView) convertView.findViewById(R.id.dushu);
            viewHold.wuran = (TextView) convertView.findViewById(R.id.jibie);

            viewHold.jiao_linear = (LinearLayout) convertView.findViewById(R.id.jiao_linear);

            viewHold.pv1 = (WeatherChartViewForDay) convertView.findViewById(R.id.pv1);//每天
            viewHold.pv2 = (WeatherChartViewForYear) convertView.findViewById(R.id.pv2);//每月

            viewHold.scrollview_day = (HorizontalScrollView) convertView.findViewById(R.id.scrollview_day);
            viewHold.scrollview_year = (HorizontalScrollView) convertView.findViewById(R.id.scrollview_year);

            convertView.setTag(viewHold);
        }else{
            viewHold = (ChildViewHold) convertView.getTag();
        }

        // This one parsed value drives the scale marker, the number text and both colours, so all
        // of them agree for this group.
        int du = Integer.parseInt(groupList.get(groupPosition).get("jance_num"));
        setScale(du,viewHold);

        String weuran_chendu = groupList.get(groupPosition).get("wuran_chendu");

        viewHold.dushu.setText(du+"");
        viewHold.wuran.setText(weuran_chendu);

        viewHold.dushu.setTextColor(mContext.getResources().getColor(WeatherChanger.getInstance().getAQIColorResource(du)));
        viewHold.wuran.setTextColor(mContext.getResources().getColor(WeatherChanger.getInstance().getAQIColorResource(du)));

        // The charts are only rebound when day data exists. Otherwise they are hidden, so a
        // recycled child does not show the charts of another group.
        if (dayResultMap.containsKey(String.valueOf(groupPosition))) {
            viewHold.pv1.setVisibility(View.VISIBLE);
            viewHold.pv2.setVisibility(View.VISIBLE);
            int size = dayResultMap.get(String.valueOf(groupPosition)).length;
            // One label per reading, with hour d written as "d:00": 24 readings give the labels
            // "0:00" through "23:00".
            String[] day = new String[size];
            for (int d = 0; d < day.length; d++) {
                day[d] = d + ":00";
            }
            viewHold.pv1.setInfo(day, dayResultMap.get(String.valueOf(groupPosition)));
            // The chart receives its enclosing HorizontalScrollView and is then invalidated so
            // that it redraws with the new data.
            viewHold.pv1.setScrollView(viewHold.scrollview_day);
            viewHold.pv1.invalidate();

            Date date = new Date();
            // Date.getMonth is zero-based, so adding one gives 1 to 12; in March month is 3 and
            // the labels become "1", "2", "3".
            int month = date.getMonth() + 1;

            String[] year = new String[month];//截至本月的月份

            for (int y = 0; y < month; y++) {
                year[y] = (y + 1) + "";
            }

            viewHold.pv2.setInfo(year, yearResultMap.get(String.valueOf(groupPosition)));

            viewHold.pv2.setScrollView(viewHold.scrollview_year);
            viewHold.pv2.invalidate();
        } else {
            viewHold.pv1.setVisibility(View.INVISIBLE);
            viewHold.pv2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the group row's views so that findViewById runs once per inflated row.
     */
    private class ViewHold{
        private TextView jiance_place;
        private TextView jiance_num;
        private ImageView arrow;
        private TextView wuran_chendu;
    }

    /**
     * Caches the child row's views; jiao, tianchong and jiao_linear are changed by setScale, while
     * pv1 and pv2 are the day and month charts.
     */
    private class ChildViewHold{

        private ImageView jiao;
        private TextView dushu;
        private TextView tianchong;
        private TextView wuran;

        private LinearLayout jiao_linear;

        private WeatherChartViewForDay pv1;
        private WeatherChartViewForYear pv2;

        private HorizontalScrollView scrollview_day;
        private HorizontalScrollView scrollview_year;
    }

    /**
     * Places the scale marker for index du by choosing one of six marker icons and splitting
     * layout weight between the filler text tianchong and the marker container jiao_linear. Up to
     * 300 the split is (300 - du) : du, so du = 80 gives jiao_2 with 220 : 80. Above 200 the
     * ranges use offsets: du = 250 gives jiao_5 with 150 : 450, and du = 400 gives jiao_6 with 100
     * : 1100. A value of 0 or less, or above 500, matches no branch, so the views keep the icon
     * and weights from their last bind.
     */
    private void setScale(int du,ChildViewHold viewHold){
        if (du > 0 && du <= 50) {
            viewHold.jiao.setBackgroundResource(R.drawable.jiao_1);
            // New LayoutParams are built on each call instead of being edited in place, so the
            // weights a recycled row had before are replaced outright.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 300 - du;
            viewHold.tianchong.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = du;
            viewHold.jiao_linear.setLayoutParams(layoutParams2);

        }else if(50 < du && du <= 100){
            viewHold.jiao.setBackgroundResource(R.drawable.jiao_2);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 300 - du;
            viewHold.tianchong.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = du;
            viewHold.jiao_linear.setLayoutParams(layoutParams2);

        }else if(100 < du && du <= 150){
            viewHold.jiao.setBackgroundResource(R.drawable.jiao_3);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 300 - du;
            viewHold.tianchong.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = du;
            viewHold.jiao_linear.setLayoutParams(layoutParams2);
        }else if(150 < du && du <= 200){
            viewHold.jiao.setBackgroundResource(R.drawable.jiao_4);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 300 - du;
            viewHold.tianchong.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.weight =  du;
            viewHold.jiao_linear.setLayoutParams(layoutParams2);
        }else if(200 < du && du <= 300){
            viewHold.jiao.setBackgroundResource(R.drawable.jiao_5);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 400 - du;
            viewHold.tianchong.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = 200 + du;
            viewHold.jiao_linear.setLayoutParams(layoutParams2);
        }else if(300 < du && du <= 500){
            viewHold.jiao.setBackgroundResource(R.drawable.jiao_6);
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.weight = 500 - du;
            viewHold.tianchong.setLayoutParams(layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams2.weight = 700 + du;
            viewHold.jiao_linear.setLayoutParams(layoutParams2);
        }
    }
}
