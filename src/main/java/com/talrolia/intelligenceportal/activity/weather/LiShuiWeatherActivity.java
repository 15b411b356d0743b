/*
 * Shows the current weather and a seven-day forecast for one fixed place, titled 溧水. On creation
 * it first draws whatever JSON the application object last cached, then queues two Volley GET
 * requests whose listeners parse JSON arrays with Gson, write the text back into that cache, and
 * fill the header, the grid, the seven forecast columns and the temperature chart. A pull on the
 * swipe layout repeats both requests; the spinner started in initView is stopped by the forecast
 * response, by either error listener, or by a current-weather body that is not a JSON array. Both
 * requests carry one tag, so onDestroy can cancel whatever is still pending.
 */
package com.talrolia.intelligenceportal.activity.weather;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal.activity.sports.SwipeRefreshView;
import com.talrolia.intelligenceportal.adapter.WeatherAdapter;
import com.talrolia.intelligenceportal.model.NowWeatherInfo;
import com.talrolia.intelligenceportal.model.weather.HourForecastBean;
import com.talrolia.intelligenceportal.model.weather.SevenDaysBean;
import com.talrolia.intelligenceportal.net.Utf8StringRequest;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.ScrollTextView;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.view.AsyncScrollView;
import com.talrolia.intelligenceportal_lishui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 天气页面
 */
public class LiShuiWeatherActivity extends BaseActivity implements
		View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

	private RelativeLayout btn_left;
	private RelativeLayout rel_warn;
	private RelativeLayout rel_shuiwei;
	private RelativeLayout rel_aqi;
	private TextView text_title;
	private ScrollTextView tv_content;
	private LinearLayout lin_wether_bg;
	private AsyncScrollView asynscrollview;
	private ImageView img_weather;
	private TextView tv_temperature;
	private TextView tv_lastupdateT;
	private TextView tv_aqi;
	private TextView tv_shuiwei;
	private TextView tv_weather;
	private TextView tv_shidu;
	private TextView tv_fengsu;
	private TextView tv_fengxiang;
	private TextView tv_jiangyu;
	private TextView tv_eye;

	/**
	 * Warning text that OnTvGlobalLayoutListener wraps to the width of tv_content before handing
	 * it to the scroller; it starts empty, and an empty wrapped result is never set on the view.
	 */
	private String warn_info = "";
	private MyGridView gv_content;

	private List<HourForecastBean> hourForecastList;
	/**
	 * Forecast days in response order; index 0 is shown as today, and setDaysForecast reads
	 * indices 0 to 6.
	 */
	private List<SevenDaysBean> sevenDaysList;
	/**
	 * Current-weather rows; each successful parse replaces the whole list, element 0 feeds the
	 * header views and the grid shows every row.
	 */
	private List<NowWeatherInfo> nowWeatherInfoList;

	/**
	 * Built in onCreate from the class name and the current time in milliseconds, so each instance
	 * normally has its own tag and onDestroy cancels only the requests of this instance.
	 */
	private String requestTag;
	private int scrollHeight;

	private RelativeLayout item_top;
	//七天天气
	private SwipeRefreshView mSwipeRefreshView;
	private LineChartViewDouble mCharView;
	private ImageView mDaysForecastWeaTypeDayIv1;
	private ImageView mDaysForecastWeaTypeDayIv2;
	private ImageView mDaysForecastWeaTypeDayIv3;
	private ImageView mDaysForecastWeaTypeDayIv4;
	private ImageView mDaysForecastWeaTypeDayIv5;
	private ImageView mDaysForecastWeaTypeDayIv6;
	private ImageView mDaysForecastWeaTypeDayIv7;
	private TextView mDaysForecastWeaTypeDayTv1;
	private TextView mDaysForecastWeaTypeDayTv2;
	private TextView mDaysForecastWeaTypeDayTv3;
	private TextView mDaysForecastWeaTypeDayTv4;
	private TextView mDaysForecastWeaTypeDayTv5;
	private TextView mDaysForecastWeaTypeDayTv6;
	private TextView mDaysForecastWeaTypeDayTv7;
	private ImageView mDaysForecastWeaTypeNightIv1;
	private ImageView mDaysForecastWeaTypeNightIv2;
	private ImageView mDaysForecastWeaTypeNightIv3;
	private ImageView mDaysForecastWeaTypeNightIv4;
	private ImageView mDaysForecastWeaTypeNightIv5;
	private ImageView mDaysForecastWeaTypeNightIv6;
	private ImageView mDaysForecastWeaTypeNightIv7;
	private TextView mDaysForecastWeaTypeNightTv1;
	private TextView mDaysForecastWeaTypeNightTv2;
	private TextView mDaysForecastWeaTypeNightTv3;
	private TextView mDaysForecastWeaTypeNightTv4;
	private TextView mDaysForecastWeaTypeNightTv5;
	private TextView mDaysForecastWeaTypeNightTv6;
	private TextView mDaysForecastWeaTypeNightTv7;
	private TextView mDaysForecastWindDirectionTv1;
	private TextView mDaysForecastWindDirectionTv2;
	private TextView mDaysForecastWindDirectionTv3;
	private TextView mDaysForecastWindDirectionTv4;
	private TextView mDaysForecastWindDirectionTv5;
	private TextView mDaysForecastWindDirectionTv6;
	private TextView mDaysForecastWindDirectionTv7;
	private TextView mDaysForecastWindPowerTv1;
	private TextView mDaysForecastWindPowerTv2;
	private TextView mDaysForecastWindPowerTv3;
	private TextView mDaysForecastWindPowerTv4;
	private TextView mDaysForecastWindPowerTv5;
	private TextView mDaysForecastWindPowerTv6;
	private TextView mDaysForecastWindPowerTv7;
	private boolean mIsOnlyLocation;
	private TextView mDaysForecastTvWeek1;
	private TextView mDaysForecastTvWeek2;
	private TextView mDaysForecastTvWeek3;
	private TextView mDaysForecastTvWeek4;
	private TextView mDaysForecastTvWeek5;
	private TextView mDaysForecastTvWeek6;
	private TextView mDaysForecastTvWeek7;
	private TextView mDaysForecastTvDay1;
	private TextView mDaysForecastTvDay2;
	private TextView mDaysForecastTvDay3;
	private TextView mDaysForecastTvDay4;
	private TextView mDaysForecastTvDay5;
	private TextView mDaysForecastTvDay6;
	private TextView mDaysForecastTvDay7;

	/**
	 * Order matters: requestTag is set before initView because initView already queues both
	 * requests under that tag, and setListener must follow initView because it uses btn_left and
	 * mSwipeRefreshView, which initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lishui_weather);
		requestTag = getClass().getSimpleName() + System.currentTimeMillis();
		initView();
		setListener();
		// Clears the notifications this app has posted through the push library when the screen
		// opens; onDestroy does the same when it closes.
		JPushInterface.clearAllNotifications(this);
	}

	/**
	 * Looks up every view, creates the lists, styles and starts the refresh spinner, then draws
	 * cached data with setWether before queuing the network requests, so the last known values
	 * show until the responses arrive.
	 */
	private void initView() {
		gv_content = (MyGridView) this.findViewById(R.id.gv_content);

		hourForecastList = new ArrayList<HourForecastBean>();
		sevenDaysList = new ArrayList<SevenDaysBean>();
		nowWeatherInfoList = new ArrayList<>();

		// Gives focus to the top bar as the screen opens, so no other focusable view in the layout
		// starts out focused.
		item_top = (RelativeLayout) findViewById(com.hoperun.zxing.client.android.R.id.item_top);
        item_top.setFocusable(true);
        item_top.setFocusableInTouchMode(true);
        item_top.requestFocus();
		btn_left = (RelativeLayout) findViewById(R.id.btn_left);
		text_title = (TextView) findViewById(R.id.text_title);
		rel_warn =  (RelativeLayout) findViewById(R.id.rel_warn);
		rel_shuiwei =  (RelativeLayout) findViewById(R.id.rel_shuiwei);
		rel_aqi =  (RelativeLayout) findViewById(R.id.rel_aqi);
		tv_content = (ScrollTextView) findViewById(R.id.tv_content);
		tv_content.setSelected(true);
		
		lin_wether_bg = (LinearLayout) findViewById(R.id.lin_wether_bg);
		img_weather = (ImageView) findViewById(R.id.img_weather);
		tv_lastupdateT = (TextView) findViewById(R.id.tv_lastupdateT);
		tv_aqi = (TextView) findViewById(R.id.tv_aqi);
		tv_shuiwei = (TextView) findViewById(R.id.tv_shuiwei);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		tv_temperature = (TextView) findViewById(R.id.tv_temperature);
		tv_shidu = (TextView) findViewById(R.id.tv_shidu);
		tv_fengsu = (TextView) findViewById(R.id.tv_fengsu);
		tv_fengxiang = (TextView) findViewById(R.id.tv_fengxiang);
		tv_jiangyu = (TextView) findViewById(R.id.tv_jiangyu);
		tv_eye = (TextView) findViewById(R.id.tv_eye);
		// 设置顶部间距
		item_top.setPadding(0, StatusBarUtil.getStatusBarHeight(this), 0, 0);
		//七天天气
		mSwipeRefreshView = (SwipeRefreshView) findViewById(R.id.swipe_layout);
		mCharView = (LineChartViewDouble) findViewById(R.id.line_char);
		mDaysForecastTvWeek1 = (TextView)findViewById(R.id.wea_days_forecast_week1);
		mDaysForecastTvWeek2 = (TextView)findViewById(R.id.wea_days_forecast_week2);
		mDaysForecastTvWeek3 = (TextView)findViewById(R.id.wea_days_forecast_week3);
		mDaysForecastTvWeek4 = (TextView)findViewById(R.id.wea_days_forecast_week4);
		mDaysForecastTvWeek5 = (TextView)findViewById(R.id.wea_days_forecast_week5);
		mDaysForecastTvWeek6 = (TextView)findViewById(R.id.wea_days_forecast_week6);
		mDaysForecastTvWeek7 = (TextView)findViewById(R.id.wea_days_forecast_week7);

		mDaysForecastTvDay1 = (TextView)findViewById(R.id.wea_days_forecast_day1);
		mDaysForecastTvDay2 = (TextView)findViewById(R.id.wea_days_forecast_day2);
		mDaysForecastTvDay3 = (TextView)findViewById(R.id.wea_days_forecast_day3);
		mDaysForecastTvDay4 = (TextView)findViewById(R.id.wea_days_forecast_day4);
		mDaysForecastTvDay5 = (TextView)findViewById(R.id.wea_days_forecast_day5);
		mDaysForecastTvDay6 = (TextView)findViewById(R.id.wea_days_forecast_day6);
		mDaysForecastTvDay7 = (TextView)findViewById(R.id.wea_days_forecast_day7);

		//天气图标
		mDaysForecastWeaTypeDayIv1 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv1);
		mDaysForecastWeaTypeDayIv2 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv2);
		mDaysForecastWeaTypeDayIv3 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv3);
		mDaysForecastWeaTypeDayIv4 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv4);
		mDaysForecastWeaTypeDayIv5 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv5);
		mDaysForecastWeaTypeDayIv6 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv6);
		mDaysForecastWeaTypeDayIv7 = (ImageView)findViewById(R.id.wea_days_forecast_weather_day_iv7);

		mDaysForecastWeaTypeNightIv1 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv1);
		mDaysForecastWeaTypeNightIv2 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv2);
		mDaysForecastWeaTypeNightIv3 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv3);
		mDaysForecastWeaTypeNightIv4 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv4);
		mDaysForecastWeaTypeNightIv5 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv5);
		mDaysForecastWeaTypeNightIv6 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv6);
		mDaysForecastWeaTypeNightIv7 = (ImageView)findViewById(R.id.wea_days_forecast_weather_night_iv7);

		//风向
		mDaysForecastWindDirectionTv1 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv1);
		mDaysForecastWindDirectionTv2 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv2);
		mDaysForecastWindDirectionTv3 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv3);
		mDaysForecastWindDirectionTv4 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv4);
		mDaysForecastWindDirectionTv5 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv5);
		mDaysForecastWindDirectionTv6 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv6);
		mDaysForecastWindDirectionTv7 = (TextView) findViewById(R.id.wea_days_forecast_wind_direction_tv7);

		//风速
		mDaysForecastWindPowerTv1 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv1);
		mDaysForecastWindPowerTv2 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv2);
		mDaysForecastWindPowerTv3 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv3);
		mDaysForecastWindPowerTv4 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv4);
		mDaysForecastWindPowerTv5 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv5);
		mDaysForecastWindPowerTv6 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv6);
		mDaysForecastWindPowerTv7 = (TextView) findViewById(R.id.wea_days_forecast_wind_power_tv7);
		//设置下滑显示小圆圈
		mSwipeRefreshView.setProgressBackgroundColorSchemeResource(com.webank.mbank.ocr.R.color.white);
		//设置进度动画的颜色
		mSwipeRefreshView.setColorSchemeResources(R.color.color_red, android.R.color.holo_blue_bright,
				R.color.color_blue, android.R.color.holo_orange_dark,
				android.R.color.holo_red_dark, android.R.color.holo_purple);
		// Measures the refresh layout with unspecified sizes before setRefreshing(true), so it has
		// dimensions when asked to show its spinner ahead of the first layout pass.
		mSwipeRefreshView.measure(0, 0);
		mSwipeRefreshView.setRefreshing(true);
		text_title.setText("溧水");
		// 初始化界面
		setWether();

		getNowWeather();
		getSevenDays();
	}

	/**
	 * Only the back button and the pull-to-refresh gesture get listeners; the warning, water-level
	 * and air-quality rows found in initView get none here.
	 */
	private void setListener() {
		btn_left.setOnClickListener(this);
		mSwipeRefreshView.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only btn_left is registered with this listener, so any other id falls through and does
		// nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		}
	}

	/**
	 * Makes the status bar translucent; initView pads item_top down by the status bar height so
	 * the title row is not drawn beneath it.
	 */
	@Override
	protected void setStatusBar() {
		NewStatusBarUtil.translucentStatusBar(this, false);
	}

	/**
	 * Fetches the current weather as a JSON array. An empty array leaves the views and the cache
	 * as they were; a non-empty one replaces nowWeatherInfoList, is cached in the application
	 * object for setWether to draw on a later start, and fills the header from element 0 and the
	 * grid from the whole list. A successful parse does not stop the spinner; that is left to the
	 * forecast request.
	 */
	private void getNowWeather() {

		 final Gson gson = new Gson();
		String url = "http://203.0.113.10:8000/zjsy-ls-server/weather/realtime";
		Utf8StringRequest stringRequest = new Utf8StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {

						try {
							JSONArray jsonArray = new JSONArray(s);

							if (jsonArray.length() > 0) {
								nowWeatherInfoList.clear();
								nowWeatherInfoList = gson.fromJson(jsonArray.toString(),new TypeToken<List<NowWeatherInfo>>(){}.getType());
								IpApplication.getInstance().setNowWeatherNew(jsonArray.toString());
								NowWeatherInfo nowWeatherInfo=nowWeatherInfoList.get(0);

								// Strips the ℃ sign, so a value of 25℃ is shown as 25; a value
								// without the sign passes through unchanged.
								tv_temperature.setText(nowWeatherInfo.getT().replace("℃",""));
								tv_shidu.setText(nowWeatherInfo.getHumidity());
								tv_fengsu.setText(nowWeatherInfo.getWs());
								tv_fengxiang.setText(nowWeatherInfo.getWd());
								tv_jiangyu.setText( nowWeatherInfo.getHour24r());
								tv_eye.setText(nowWeatherInfo.getVis());
								tv_weather.setText(nowWeatherInfo.getCwwc12Code());

								WeatherAdapter dataAdapter=new WeatherAdapter(LiShuiWeatherActivity.this,nowWeatherInfoList);
								gv_content.setAdapter(dataAdapter);
							}
						} catch (JSONException e) {
							// A body that is not a JSON array stops the spinner here; otherwise it
							// would keep running until the forecast request finished.
							if(mSwipeRefreshView.isRefreshing()){
								mSwipeRefreshView.setRefreshing(false);
							}
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						// Connection failures, timeouts after the retry and HTTP error statuses
						// all arrive here; the views keep their previous values.
						if(mSwipeRefreshView.isRefreshing()){
							mSwipeRefreshView.setRefreshing(false);
						}

					}
				}) {
			// Volley builds a request body from getParams only for POST and PUT, so for this GET
			// the empty map adds nothing.
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		// 15000 ms timeout, one retry and a backoff multiplier of 1.0: Volley grows the timeout by
		// itself times the multiplier, so the retry waits 30000 ms and an unreachable server is
		// reported after about 45 seconds.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
		// Tagged so that onDestroy's cancelAll(requestTag) drops it; Volley delivers no callback
		// for a cancelled request, so these listeners never touch the views of a destroyed
		// activity.
		stringRequest.setTag(requestTag);
		IpApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Fetches the forecast as a JSON array and acts only when it has at least seven entries, the
	 * number setDaysForecast reads; a shorter array is neither cached nor shown. The text is
	 * cached for setWether, the update label comes from the first entry's start time, and the
	 * seven columns and the chart are filled.
	 */
	private void getSevenDays() {
		 final Gson gson = new Gson();
		String url = "http://203.0.113.10:8000/zjsy-ls-server/weather/forecast";
		Utf8StringRequest stringRequest = new Utf8StringRequest(
				Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String s) {

				try {
					JSONArray jsonObject = new JSONArray(s);
					// length() > 6 means seven or more entries; with exactly six, the old cache
					// and views stay as they were.
					if (jsonObject.length() > 6) {
						IpApplication.getInstance().setSevenDay( jsonObject.toString());
						//解析
						sevenDaysList.clear();
						sevenDaysList = gson.fromJson(jsonObject.toString(),new TypeToken<List<SevenDaysBean>>(){}.getType());

						// The start time is read as yyyy-MM-dd HH:mm:ss and shown without seconds,
						// so a time of 08:00:00 is labelled 08:00 after its date; if it does not
						// parse, timeformat stays empty and the label reads only 更新.
						SimpleDateFormat oldsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						SimpleDateFormat newsdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");

						String timeformat="";
						if(sevenDaysList != null && sevenDaysList.size() > 0){
							try {
								timeformat=newsdf.format(oldsdf.parse(sevenDaysList.get(0).getForeStartTime()));
							}catch (ParseException e){
								e.printStackTrace();
							}

								tv_lastupdateT.setText(timeformat + "更新");


						}

						// The JSON length was checked above, but the Gson list is checked again
						// before setDaysForecast, which reads indices 0 to 6 without bounds
						// checks.
						if(sevenDaysList != null && sevenDaysList.size() > 6){
							setDaysForecast(sevenDaysList);
						}
					}

				} catch (JSONException | NumberFormatException e) {
					// NumberFormatException comes from Float.parseFloat in setDaysForecast when a
					// maximum or minimum temperature is not numeric; by then the text and icon
					// columns are already filled.
					e.printStackTrace();
				}
				// Runs after success, a JSONException or a temperature that is not a number, so the
				// spinner stops whatever the body contained.
				if(mSwipeRefreshView.isRefreshing()){
					mSwipeRefreshView.setRefreshing(false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if(mSwipeRefreshView.isRefreshing()){
					mSwipeRefreshView.setRefreshing(false);
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
		stringRequest.setTag(requestTag);
		IpApplication.getHttpQueues().add(stringRequest);
	}

	/**
	 * Called by the swipe layout after a pull, with its spinner already showing; both requests are
	 * queued again under the same tag, and their listeners stop the spinner in the cases described
	 * in getNowWeather and getSevenDays.
	 */
	@Override
	public void onRefresh() {
		getNowWeather();
		getSevenDays();
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops queued or in-flight requests of this screen from
		// delivering to views that are being torn down.
		IpApplication.getHttpQueues().cancelAll(requestTag);
		JPushInterface.clearAllNotifications(this);// 清空通知栏中的消息
		super.onDestroy();
	}

	/**
	 * 天气
	 *
	 */
	class FutureWeatherAdapter extends BaseAdapter {

		/**
		 * Row adapter for hourly forecast entries: one item_future_weather row per
		 * HourForecastBean, with getItem and getItemId both returning the position itself. The
		 * list is held by reference, so the count follows whatever that list holds when the host
		 * view asks.
		 */
		private Context mContext;
		private List<HourForecastBean> hourForecastList;

		public FutureWeatherAdapter(Context mContext,
									List<HourForecastBean> hourForecastList) {

			this.mContext = mContext;
			this.hourForecastList = hourForecastList;
		}

		@Override
		public int getCount() {

			return hourForecastList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row brings its ViewHolder in the tag, which saves repeated findViewById
		 * calls; a new row is inflated with a null parent, so the root layout parameters of
		 * item_future_weather are not applied.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {

				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_future_weather, null);
				holder = new ViewHolder();

				holder.tv_hour = (TextView) convertView
						.findViewById(R.id.tv_hour);
				holder.tv_temperature = (TextView) convertView
						.findViewById(R.id.tv_temperature);
				holder.tv_weather = (TextView) convertView
						.findViewById(R.id.tv_weather);
				holder.tv_ws = (TextView) convertView.findViewById(R.id.tv_ws);
				holder.img_weather = (ImageView) convertView
						.findViewById(R.id.img_weather);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// BJ_DATETIME is read as yyyy-MM-dd HH:mm:ss and reduced to its two-digit hour, so a
			// time of 14:30:00 is labelled 14时; both formatters are created anew for each row.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat("HH");
			String timeHour = "";
			try {
				timeHour = simpleDateFormatHour.format(simpleDateFormat
						.parse(hourForecastList.get(position).getBJ_DATETIME()));
				holder.tv_hour.setText(timeHour + "时");
			} catch (ParseException e) {
				// On a parse failure tv_hour is not updated, so a recycled row keeps its earlier
				// hour text, and the empty timeHour still goes to the icon lookup below.
				e.printStackTrace();
			}
			holder.tv_temperature.setText(hourForecastList.get(position).getT()
					+ "℃");
			holder.tv_weather.setText(hourForecastList.get(position)
					.getWhetherName());
			holder.tv_ws.setText(hourForecastList.get(position).getWs());
			// The weather code is made a String by prefixing "" and is passed with the hour string
			// to getNewWeather24ImgId, which returns the icon resource id for the row.
			holder.img_weather.setImageResource(WeatherChanger.getInstance()
					.getNewWeather24ImgId(
							"" + hourForecastList.get(position).getWhetherCode(),
							timeHour));
			return convertView;
		}

		class ViewHolder {

			private TextView tv_hour;
			private TextView tv_temperature;
			private TextView tv_weather;
			private TextView tv_ws;
			private ImageView img_weather;

		}

	}

	/**
	 * Runs after tv_content has been laid out and so has a real width, then wraps warn_info for
	 * the scroller.
	 */
	private class OnTvGlobalLayoutListener implements
			ViewTreeObserver.OnGlobalLayoutListener {

		@Override
		public void onGlobalLayout() {

			// Removing itself first makes this a one-shot listener; left in place, it would wrap
			// and reset the scroll text again on every later layout pass.
			tv_content.getViewTreeObserver().removeOnGlobalLayoutListener(this);

			// onGlobalLayout is already delivered on the UI thread, where runOnUiThread runs the
			// task at once.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					String text = autoSplitText(tv_content, warn_info);
					if (!TextUtils.isEmpty(text)) {
						tv_content.setScrollText(text);
					}
				}
			});
		}
	}

	/**
	 * Inserts line breaks into rawText so that no line is wider than the text area of tv as
	 * measured with its own Paint, keeping existing breaks and dropping carriage returns. While tv
	 * has no width yet it returns an empty string, which the caller treats as nothing to show.
	 */
	private String autoSplitText(final TextView tv, final String rawText) {
		final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
		final float tvWidth = tv.getWidth() - tv.getPaddingLeft()
				- tv.getPaddingRight(); // 控件可用宽度
		System.out.println("tvWidth = " + tvWidth);
		// Width is zero until tv is laid out, so there is no line width to wrap against yet.
		if (tvWidth == 0) {
			return "";
		}

		// 以\n为分隔符分割字符串，对每行分别处理后再拼接起来
		String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
		StringBuilder sbNewText = new StringBuilder();
		// Each piece is handled on its own and followed by a newline; for example "a\r\nb" becomes
		// the pieces a and b and, if both fit, the result a\nb once the final newline is removed.
		for (String rawTextLine : rawTextLines) {
			if (tvPaint.measureText(rawTextLine) <= tvWidth) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			} else {
				// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				// Widths add up one character at a time; with a 100 px text area and 30 px
				// characters, three fit (90 px), the fourth would make 120 px, so a break is
				// written in its place.
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					char ch = rawTextLine.charAt(cnt);
					lineWidth += tvPaint.measureText(String.valueOf(ch));
					if (lineWidth <= tvWidth) {
						sbNewText.append(ch);
					} else {
						sbNewText.append("\n");
						lineWidth = 0;
						// Stepping cnt back makes the loop read the same character again, so it
						// starts the new line with its own width.
						--cnt;
					}
				}
			}
			// Every piece gets a newline here, the last one included; the step below removes that
			// last newline unless rawText itself ended with one.
			sbNewText.append("\n");
		}

		// 把结尾多余的\n去掉
		if (!rawText.endsWith("\n")) {
			// Because split drops a trailing empty piece, a rawText ending in \n yields exactly
			// one final newline, which is kept; an empty rawText yields a lone newline that is
			// removed here, giving an empty result.
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}

		return sbNewText.toString();

	}



	/**
	 * Renders the JSON last stored by getNowWeather and getSevenDays. A missing or malformed cache
	 * is caught as JSONException and leaves the views as laid out; a temperature that is not a
	 * number is caught too, and leaves the chart as it was.
	 */
	private void setWether(){

		 final Gson gson = new Gson();
		try {
			// Holds the text getNowWeather cached on an earlier run; it is parsed and drawn the
			// same way, so the screen shows the last known values before the new request returns.
			JSONArray jsonArray = new JSONArray(IpApplication.getInstance().getNowWeatherNew());

			if (jsonArray.length() > 0) {

				nowWeatherInfoList = gson.fromJson(jsonArray.toString(),new TypeToken<List<NowWeatherInfo>>(){}.getType());
				IpApplication.getInstance().setNowWeatherNew(jsonArray.toString());
				NowWeatherInfo nowWeatherInfo=nowWeatherInfoList.get(0);

				tv_temperature.setText(nowWeatherInfo.getT().replace("℃",""));
				tv_shidu.setText(nowWeatherInfo.getHumidity());
				tv_fengsu.setText(nowWeatherInfo.getWs());
				tv_fengxiang.setText(nowWeatherInfo.getWd());
				tv_jiangyu.setText( nowWeatherInfo.getHour24r());
				tv_eye.setText(nowWeatherInfo.getVis());
				tv_weather.setText(nowWeatherInfo.getCwwc12Code());

				WeatherAdapter dataAdapter=new WeatherAdapter(LiShuiWeatherActivity.this,nowWeatherInfoList);
				gv_content.setAdapter(dataAdapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		try {

			// The forecast cache is parsed the same way as in getSevenDays, which writes it only
			// after seeing seven or more entries.
			String json = IpApplication.getInstance().getSevenDay();
			JSONArray jsonArray1 = new JSONArray(json);
			sevenDaysList = gson.fromJson(jsonArray1.toString(),new TypeToken<List<SevenDaysBean>>(){}.getType());
			SimpleDateFormat oldsdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat newsdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");

			String timeformat="";
				try {
					timeformat=newsdf.format(oldsdf.parse(sevenDaysList.get(0).getForeStartTime()));
				}catch (ParseException e){
					e.printStackTrace();
				}

				tv_lastupdateT.setText(timeformat + "更新");

			if(sevenDaysList.size() == 0){

			}
			else{
				setDaysForecast(sevenDaysList);
			}

		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Returns the first weekday name, checked from 周一 to 周日, that occurs anywhere in the given
	 * text, so surrounding characters are ignored; text with none of them gives an empty label.
	 */
	private String getWeek(String week){
		if (week.contains("周一")){
			return "周一";
		}else if (week.contains("周二")){
			return "周二";
		}else if (week.contains("周三")){
			return "周三";
		}else if (week.contains("周四")){
			return "周四";
		}else if (week.contains("周五")){
			return "周五";
		}else if (week.contains("周六")){
			return "周六";
		}else if (week.contains("周日")){
			return "周日";
		}
		return "";
	}

	/**
	 * Reads an eight-digit yyyyMMdd value and returns MM/dd without the year; a value that does
	 * not parse logs the exception and returns an empty string.
	 */
	private String getDate(String date){
		String rt = "";
		SimpleDateFormat oldsdf = new SimpleDateFormat("yyyyMMdd");
		SimpleDateFormat newsdf =new SimpleDateFormat("MM/dd");
		try {
			rt = newsdf.format(oldsdf.parse(date));
		}catch (ParseException e){
			e.printStackTrace();
		}
		return rt;
	}

	/**
	 * Fills the seven forecast columns from entries 0 to 6 of sevenDays and gives the chart their
	 * maximum and minimum temperatures; callers must pass at least seven entries, as get(6) is
	 * read unconditionally. The temperatures go to the chart twice, as parsed floats and as the
	 * original strings.
	 */
	private void setDaysForecast(List<SevenDaysBean> sevenDays) {
		// Column one is always labelled 今天 instead of a weekday, so getForeTime of entry 0 is
		// never read.
		mDaysForecastTvWeek1.setText("今天");
		mDaysForecastTvWeek2.setText(getWeek(sevenDays.get(1).getForeTime()));
		mDaysForecastTvWeek3.setText(getWeek(sevenDays.get(2).getForeTime()));
		mDaysForecastTvWeek4.setText(getWeek(sevenDays.get(3).getForeTime()));
		mDaysForecastTvWeek5.setText(getWeek(sevenDays.get(4).getForeTime()));
		mDaysForecastTvWeek6.setText(getWeek(sevenDays.get(5).getForeTime()));
		mDaysForecastTvWeek7.setText(getWeek(sevenDays.get(6).getForeTime()));

		// Unlike the weekday row, the date row also fills column one, from entry 0.
		mDaysForecastTvDay1.setText(getDate(sevenDays.get(0).getForeDate()));
		mDaysForecastTvDay2.setText(getDate(sevenDays.get(1).getForeDate()));
		mDaysForecastTvDay3.setText(getDate(sevenDays.get(2).getForeDate()));
		mDaysForecastTvDay4.setText(getDate(sevenDays.get(3).getForeDate()));
		mDaysForecastTvDay5.setText(getDate(sevenDays.get(4).getForeDate()));
		mDaysForecastTvDay6.setText(getDate(sevenDays.get(5).getForeDate()));
		mDaysForecastTvDay7.setText(getDate(sevenDays.get(6).getForeDate()));

		// Day icons use the code getCwwc12Code and night icons getCwwc24Code (getCwwc12 and
		// getCwwc24 hold the names). Both go through the same getNewWeather7 lookup.
		mDaysForecastWeaTypeDayIv1.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(0).getCwwc12Code()));
		mDaysForecastWeaTypeDayIv2.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(1).getCwwc12Code()));
		mDaysForecastWeaTypeDayIv3.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(2).getCwwc12Code()));
		mDaysForecastWeaTypeDayIv4.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(3).getCwwc12Code()));
		mDaysForecastWeaTypeDayIv5.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(4).getCwwc12Code()));
		mDaysForecastWeaTypeDayIv6.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(5).getCwwc12Code()));
		mDaysForecastWeaTypeDayIv7.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(6).getCwwc12Code()));

		mDaysForecastWeaTypeNightIv1.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(0).getCwwc24Code()));
		mDaysForecastWeaTypeNightIv2.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(1).getCwwc24Code()));
		mDaysForecastWeaTypeNightIv3.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(2).getCwwc24Code()));
		mDaysForecastWeaTypeNightIv4.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(3).getCwwc24Code()));
		mDaysForecastWeaTypeNightIv5.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(4).getCwwc24Code()));
		mDaysForecastWeaTypeNightIv6.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(5).getCwwc24Code()));
		mDaysForecastWeaTypeNightIv7.setImageResource(
				WeatherChanger.getInstance().getNewWeather7(sevenDays.get(6).getCwwc24Code()));

		// Only the 12-suffixed wind fields are shown, one direction and one speed per column.
		mDaysForecastWindDirectionTv1.setText(sevenDays.get(0)
				.getWd12Name());  //风向
		mDaysForecastWindDirectionTv2.setText(sevenDays.get(1)
				.getWd12Name());
		mDaysForecastWindDirectionTv3.setText(sevenDays.get(2)
				.getWd12Name());
		mDaysForecastWindDirectionTv4.setText(sevenDays.get(3)
				.getWd12Name());
		mDaysForecastWindDirectionTv5.setText(sevenDays.get(4)
				.getWd12Name());
		mDaysForecastWindDirectionTv6.setText(sevenDays.get(5)
				.getWd12Name());
		mDaysForecastWindDirectionTv7.setText(sevenDays.get(6)
				.getWd12Name());

		mDaysForecastWindPowerTv1.setText(sevenDays.get(0).getWs12()); //风速
		mDaysForecastWindPowerTv2.setText(sevenDays.get(1).getWs12());
		mDaysForecastWindPowerTv3.setText(sevenDays.get(2).getWs12());
		mDaysForecastWindPowerTv4.setText(sevenDays.get(3).getWs12());
		mDaysForecastWindPowerTv5.setText(sevenDays.get(4).getWs12());
		mDaysForecastWindPowerTv6.setText(sevenDays.get(5).getWs12());
		mDaysForecastWindPowerTv7.setText(sevenDays.get(6).getWs12());

		if (sevenDays != null) {
			// All seven maximums are parsed before setTempDay is called, so one non-numeric value
			// throws NumberFormatException before the chart changes, and the caller catches it.
			mCharView.setTempDay(new float[]{
							Float.parseFloat(sevenDays.get(0).getMaxt()),//获取白天温度
							Float.parseFloat(sevenDays.get(1).getMaxt()),
							Float.parseFloat(sevenDays.get(2).getMaxt()),
							Float.parseFloat(sevenDays.get(3).getMaxt()),
							Float.parseFloat(sevenDays.get(4).getMaxt()),
							Float.parseFloat(sevenDays.get(5).getMaxt()),
							Float.parseFloat(sevenDays.get(6).getMaxt())
					},
					new String[]{
							sevenDays.get(0).getMaxt(),
							sevenDays.get(1).getMaxt(),
							sevenDays.get(2).getMaxt(),
							sevenDays.get(3).getMaxt(),
							sevenDays.get(4).getMaxt(),
							sevenDays.get(5).getMaxt(),
							sevenDays.get(6).getMaxt()
					});
		}

		if (sevenDays != null) {
			// Minimums are parsed only after setTempDay has run, so a bad minimum leaves the new
			// day line in place while the night line and the invalidate call are skipped.
			mCharView.setTempNight(new float[]{
							Float.parseFloat(sevenDays.get(0).getMint()), //获取夜间温度
							Float.parseFloat(sevenDays.get(1).getMint()),
							Float.parseFloat(sevenDays.get(2).getMint()),
							Float.parseFloat(sevenDays.get(3).getMint()),
							Float.parseFloat(sevenDays.get(4).getMint()),
							Float.parseFloat(sevenDays.get(5).getMint()),
							Float.parseFloat(sevenDays.get(6).getMint())
					},
					new String[]{
							sevenDays.get(0).getMint(),
							sevenDays.get(1).getMint(),
							sevenDays.get(2).getMint(),
							sevenDays.get(3).getMint(),
							sevenDays.get(4).getMint(),
							sevenDays.get(5).getMint(),
							sevenDays.get(6).getMint()
					});
		}
		// Requests a redraw so the chart shows both new series; the text and icon views redraw on
		// their own after setText and setImageResource.
		mCharView.invalidate();
	}

}
