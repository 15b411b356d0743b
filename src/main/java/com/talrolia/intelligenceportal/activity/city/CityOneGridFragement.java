/*
 * Drives the city channel home screen: a draggable grid of module tiles, a weather bar, a keyword
 * search bar and title buttons. Data arrives two ways. EventBus delivers DataManager events
 * (weather, module list) while the fragment is between onStart and onStop, and HttpManger requests
 * return their replies through the two onPostHandle overloads, keyed by request number. A tap on a
 * tile goes through openModule, which mostly registers verifyHandlerCity and hands a module key
 * and the tile's drawable id to ImportVerify. That handler switches on the same drawable ids to
 * open the target screen or plug-in. Dragging reorders listCity in place and uploads the new order
 * once the drag ends.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.talrolia.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.city.weather.WeatherActivity;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.WebActivity;
import com.talrolia.intelligenceportal.activity.setting.news.SettingMainActivity;
import com.talrolia.intelligenceportal.activity.sharebottom.ShareBottom;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.adapter.city.ImageNewAdapter;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.WeatherIndexEntity;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersion;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersionList;
import com.talrolia.intelligenceportal.net.HttpChainsoKey;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal.utils.plug.PlugUtil;
import com.talrolia.intelligenceportal.utils.tool.ToolUtil;
import com.talrolia.intelligenceportal.view.RefreshableScrollContent;
import com.talrolia.intelligenceportal.view.city.DragGridView;
import com.talrolia.intelligenceportal.view.city.DragScrollView;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles taps on its own grid through onItemClick and taps on the settings, scanner and
 * weather-bar views through onClick; request replies come back through the inherited onPostHandle
 * hooks.
 */
public class CityOneGridFragement extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	private  TextView mTextView;
	private Resources resource;
	private ImageButton butSet;

	/**
	 * 一户式所有城市频道需要的属性
	 */
	private BaseActivity baseActivity;
	/**
	 * Created in initView with this fragment's handler and host activity. It serves the
	 * plug-version request and the module-list reload after the drag-add screen returns.
	 */
	private HttpManger manger;
	/**
	 * The tiles currently shown. showGrid replaces the list on every reload, drags reorder it in
	 * place, and clicks index into it by grid position, so callbacks check positions against its
	 * size first.
	 */
	private List<CityMainName> listCity;
	private Activity mActivity;
	private DragGridView gridcity;
	private ImageNewAdapter adapterCity;
	private ImageView weather_img;
	private TextView update_time, city_weather_str, city_daytemper, city_nighttemper, city_pm_data, city_date, city_week,wuran_chengdu; // 天气相关
	private LinkedList<Map<String, String>> weatherList;
	private RelativeLayout city_weather_bar;
	private WeatherIndexEntity indexWeather;
	private DragScrollView scroll;
	private RefreshableScrollContent refreshableScrollContent;

	private View wholeView;

	/**
	 * Set in onCreate to the fragment the system created. getInstance falls back to a new,
	 * unattached fragment only when none has been created yet.
	 */
	private static CityOneGridFragement instance;
	private TextView textUnlogin;
	private InstallPlugUtil installPlugUtil;
	/**
	 * Tag of the last generic web tile passed to openModule. verifyHandlerCity reads it later to
	 * build the web page intent, so it must be stored before verification completes.
	 */
	private Object objVerify;
	private ImageButton btnScanner;
	// chinaso
	private LinearLayout linearChinaso;
	private EditText editChinaso;
	private ImageView imgChinasoSearch;
	// 关键字异步方法
	private HttpChainsoKey httpChainsoKey;
	/**
	 * Keyword appended to the search URL. It starts empty, is replaced by the keyword from the
	 * background keyword request, and is replaced again by any non-empty text the user types.
	 */
	private String chinasoInputKey = "";

	private int[] requests = { 512 };
	/**
	 * 服务条款弹窗
	 */
	private PopupWindow serviceTipWindow;

	private HashMap<Integer, Boolean> results = new HashMap<Integer, Boolean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		mActivity = getActivity();
		// The host must be a BaseActivity, because HttpManger and the share bar are given this
		// reference.
		baseActivity = ((BaseActivity) mActivity);
		// Records this fragment for getInstance callers.
		instance = this;
	}


	/**
	 * EventBus calls this on the main thread only while the fragment is registered (onStart to
	 * onStop). It takes the weather entity from the event and repaints the bar.
	 */
	public void onEventMainThread(DataManager.Weather.WeatherChangedEvent event) {
		System.out.println("--event-weatherchanged--");
		indexWeather = event.getWeatherData().getWeatherInfo();
		showWeather(indexWeather);
	}

	/**
	 * 根据天气数据显示天气信息
	 *
	 * @param myWeather
	 */
	private void showWeather(WeatherIndexEntity myWeather) {
		// Nothing is shown until weather data exists, so the bar keeps its layout state.
		if (myWeather == null) {
			return;
		}
		try {
			city_weather_bar.setClickable(false);
			city_weather_bar.setVisibility(View.VISIBLE);
			city_weather_str.setText(WeatherChanger.getInstance().change(
					myWeather.getCode() + ""));
			// getNonliAndWeek returns a list of strings for the given date. Index 2 fills the date
			// label and index 1 fills the weekday label.
			List<String> weekdate = WeatherActivity.getNonliAndWeek(myWeather.getWdate() + "", false);
			city_date.setText(weekdate.get(2) + "");
			city_week.setText(weekdate.get(1) + "");
			weather_img.setImageResource(WeatherChanger.getInstance()
					.getMidImgId(myWeather.getCode() + ""));
			city_pm_data.setText(myWeather.getAqi() + "");

			wuran_chengdu.setText(myWeather.getAqiStr() + "");

			// The AQI is parsed as an int to pick one colour resource for both the number and its
			// grade text. A non-numeric value throws into the catch below, and the labels set
			// before this line keep their new text.
			int aqi =Integer.parseInt(myWeather.getAqi() + "");

			city_pm_data.setTextColor(getResources().getColor(WeatherChanger
					.getInstance().getAQIColorResource(aqi)));

			wuran_chengdu.setTextColor(getResources().getColor(WeatherChanger
					.getInstance().getAQIColorResource(aqi)));

			city_nighttemper.setText(myWeather.getNightTemper() + "°C");
			city_daytemper.setText(myWeather.getDayTemper() + "°C");

		} catch (Exception e) {
			// Any failure while filling the bar is reported to ErrorTracker instead of crashing
			// the fragment.
			ErrorTracker.e_crash(e, getActivity(), "weather data parseError");
		}
	}

	/**
	 * 模块列表模块变化时刷新 首页城市列表模块
	 *
	 * @param event
	 */
	public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
		System.out.println("--event-modulelistchanged--");
		// The isAdded check stops a grid rebuild while the fragment is detached, because showGrid
		// uses the activity.
		if (isAdded())
			showGrid();
	}

	/**
	 * Only logs the config-change event; no view changes here.
	 */
	public void onEventMainThread(DataManager.SysConfig.SysConfigChangedEvent event) {
		System.out.println("--event-sysconfigchanged--");
	}


	public static CityOneGridFragement getInstance() {
		if (instance == null) {
			instance =  new CityOneGridFragement();
		}
		return instance;
	}

	/**
	 * Stores the given string under the "values" argument key before the system attaches the
	 * fragment.
	 */
	public static CityOneGridFragement newInstance(String values) {
		CityOneGridFragement fragment = new CityOneGridFragement();
		Bundle args = new Bundle();
		args.putString("values", values);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container, no view is inflated and none of the setup below runs.
		if (container == null) {
			return null;
		}
		View contentView = inflater.inflate(R.layout.city_one_grid_main, null);

		refreshableScrollContent = (RefreshableScrollContent)contentView.findViewById(R.id.refreshable_view);
		// Pull-to-refresh is laid out but switched off, so pulling the scroll content does not
		// trigger a refresh.
		refreshableScrollContent.initLayout();
		refreshableScrollContent.setEnabled(false);
		// Must run before the request below, because initView creates manger.
		initView(contentView);
		installPlugUtil = new InstallPlugUtil(getActivity());

		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("versionPlug","");
		// Request 512 fetches plug-in versions. Its reply fills PlugUtil.versionMap in the
		// four-argument onPostHandle.
		manger.httpRequest(512,paramMap,true);

		// Builds the grid from the module list already cached, without waiting for a change event.
		if(isAdded())
			showGrid();
		System.out.println("--event-oncreateview--");
		// Paints any cached weather at once; later updates arrive through events.
		showWeather();

		// Kept for onResume, which attaches the share bar to this root view.
		wholeView=contentView;
		return contentView;
	}

	private void initView(View contentView) {
		manger = new HttpManger(mActivity.getApplicationContext(), mHandler,baseActivity);
		resource = getResources();

		gridcity = (DragGridView) contentView.findViewById(R.id.gridcity);

		// 根据用户实名状态决定是否允许拖动模块
		if ("0".equals(IpApplication.getInstance().getRealNameState())) {
			gridcity.setDragable(true);
		} else {
			gridcity.setDragable(false);
		}
		// 手指在GridView的响应区域 滑动
		gridcity.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {
				if (from >= listCity.size()
						|| to >= listCity.size()) {
					return;
				}
				// 设置屏蔽点击单击图标效果
				gridcity.setSelector(R.drawable.transparent);
				// 获取手指点击的图标
				CityMainName temp = listCity.get(from);
				if (from < to) {
					for (int i = from; i < to; i++) {
						Collections.swap(listCity, i, i + 1);
					}
				} else if (from > to) {
					for (int i = from; i > to; i--) {
						Collections.swap(listCity, i, i - 1);
					}
				}
				listCity.set(to, temp);
				System.out.println("--onChanged----");
				// The value -1 clears the highlighted tile so no tile appears selected after it
				// moves.
				adapterCity.setIndexSelect(-1);
				adapterCity.notifyDataSetChanged();
			}
		});
		// 手指松开 拖动结束后回调，保存position
		gridcity.setOnFinishListener(new DragGridView.OnFinishListener() {

			@Override
			public void onFinish(boolean isChange) {
				// The order is uploaded only when the finish callback reports a change. setNewList
				// runs here once per drag, not on each onChange step.
				if (isChange) {
					setNewList();
				}
			}
		});

		mTextView = (TextView) contentView.findViewById(R.id.text_title);
		mTextView.setText("城市频道");
		mTextView.setTextColor(resource.getColor(R.color.color_first_title));
		textUnlogin = (TextView) contentView.findViewById(R.id.text_unlogin);
		textUnlogin.setVisibility(View.GONE);
		city_date = (TextView) contentView.findViewById(R.id.city_date);
		city_week = (TextView) contentView.findViewById(R.id.city_week);
		city_daytemper = (TextView) contentView
				.findViewById(R.id.city_daytemper);
		city_nighttemper = (TextView) contentView
				.findViewById(R.id.city_nighttemper);
		city_weather_str = (TextView) contentView
				.findViewById(R.id.city_weather_str);
		city_pm_data = (TextView) contentView.findViewById(R.id.city_pm2_5_data);

		// Builds the code-to-label map from the weatherDate resource array; addWeather explains
		// the key format.
		addWeather(getResources().getStringArray(R.array.weatherDate));

		weather_img = (ImageView) contentView.findViewById(R.id.city_weather_icon);

		city_weather_bar = (RelativeLayout) contentView
				.findViewById(R.id.city_weather_bar);
		wuran_chengdu = (TextView) contentView.findViewById(R.id.pm_chengdu);

		// 二维码扫码按钮
		btnScanner = (ImageButton) contentView
				.findViewById(R.id.image_qrcodescanner);

		btnScanner.setOnClickListener(this);

		city_weather_bar.setOnClickListener(this);

		// Setting a click listener makes a view clickable, so clickability is switched off again
		// afterwards. showWeather keeps it off as well.
		city_weather_bar.setClickable(false);

		butSet = (ImageButton)  contentView.findViewById(R.id.btn_set);
		butLeft = (ImageButton) contentView.findViewById(R.id.btn_left);

		scroll = (DragScrollView) contentView.findViewById(R.id.scroll);
		gridcity.setScrollView(scroll);
		// Logs out: clears the in-memory login flag, finishes the host, stores loginout=1 in the
		// "spName" preferences, stops the XMPP service, calls killOtherActivities with the login
		// activity instance, then starts LoginActivity.
		butLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/**
				 * 不登录切换账号清理内存中登录信息
				 ***/
				ConstRegister.isLogin = false;
				baseActivity.finish();
				baseActivity.getSharedPreferences("spName", Activity.MODE_PRIVATE).edit().putInt("loginout", 1).commit();
				IpApplication.getInstance().stopXmppService();
				IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
				Intent intent = new Intent(baseActivity, LoginActivity.class);
				startActivity(intent);
			}
		});

		// The button is shown only for real-name state "2".
		if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
			butLeft.setVisibility(View.GONE);
		}

		butSet.setOnClickListener(this);

		// The search bar views. showChinaso shows or hides them and binds the search button.
		linearChinaso = (LinearLayout) contentView.findViewById(R.id.linearChinaso);
		editChinaso = (EditText) contentView.findViewById(R.id.editChinaso);
		imgChinasoSearch = (ImageView) contentView.findViewById(R.id.imgChinasoSearch);
	}

	/**
	 * Assigned in initView together with the other title buttons.
	 */
	private ImageButton butLeft;

	@Override
	public void onStart() {
		// Registration comes before the post, so this fragment's own onEventMainThread receives
		// the weather event. The event is posted only when DataManager already holds weather data,
		// which repaints the bar each time the fragment starts.
		EventBus.getDefault().register(this);
		if (DataManager.getInstance().getWeatherData() != null) {
			EventBus.getDefault().post(new DataManager.Weather.WeatherChangedEvent());
		}
		super.onStart();
	}

	@Override
	public void onStop() {
		// Pairs with the registration in onStart, so events stop once the fragment is no longer
		// visible.
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears the highlight left by the last tile tap, so returning from a module shows a
		// neutral grid.
		resetIcon();
		// Starts a fresh keyword fetch on every resume; its reply updates the search hint.
		sendChinasoKey();
		// Uses the root saved by onCreateView, so this depends on onCreateView having returned a
		// view.
		ShareBottom.getInstance(baseActivity).ShareApp(wholeView,"cs",wholeView.findViewById(R.id.relate));
	}

	@Override
	public void refresh() {
		super.refresh();

	}

	@Override
	protected void onPostHandle(int reqNumber, Object result, boolean success, int status) {
		super.onPostHandle(reqNumber, result, success, status);

		switch (reqNumber) {
			case 65539:   // 天气
				if (success) {
					indexWeather = (WeatherIndexEntity) result;
					showWeather(indexWeather);
				}
				break;
			// 2939 is the upload from setNewList. On success the module list is requested again
			// with a false argument, so the grid can take the order the server now holds.
			case 2939:
				if (success) {
					System.out.println("---DragGridView--changecallback--" + result);
					DataManager.getInstance().requestModuleListData(false);
				}
				break;

			case 512:

				if (success) {

					LogUtil.d("onPostHandle",result+"");
					// Each returned version is stored in the shared PlugUtil.versionMap under its
					// versionPlug. A later entry with the same key replaces an earlier one.
					List<PlugVersion> list =  ((PlugVersionList) result).getPlugList();

					int size = list.size();

					for (int i=0;i<size;i++){
						PlugVersion version = list.get(i);
						PlugUtil.versionMap.put(version.getVersionPlug(),version);
					}

				}
				break;
			case 308:
				if (success) {
					ConfigList configList = (ConfigList) result;

					// The shared configMap is cleared and rebuilt only when the reply holds at
					// least one config, so an empty or missing list keeps the previous entries.
					// Duplicate keys keep the last value. Keys such as jpburl, bmts_url and
					// is_yygh_ok are read from this map elsewhere in this class.
					if (configList.getAllConfig() != null && configList.getAllConfig().size() > 0) {
						IpApplication.configMap.clear();
						for (int j = 0; j < configList.getAllConfig().size(); j++) {
							Config config = (Config) configList.getAllConfig().get(j);
							IpApplication.configMap.put(config.getKey(), config);

						}
					}
				}

				break;
			default:
				break;
		}
	}

	@Override
	protected void onPostHandle(int reqNumber, Object result, boolean success, int status, String info) {
		super.onPostHandle(reqNumber, result, success, status, info);
		// The pending popup dialog is dismissed whatever the outcome, before the reply is
		// examined.
		if (mPopupDialog != null && mPopupDialog.isShowing()) {
			mPopupDialog.dismiss();
		}
		if (success) {
			switch (reqNumber) {
				case 2623:
					// 2623 is the module-list reply. Each module is indexed by KEY in moduleMap,
					// duplicates overwriting. The list and its assortment title are stored on
					// IpApplication, and the menu version is saved in the user data dictionary
					// when present.
					CityModuleList cityModuleList = (CityModuleList) result;
					if (cityModuleList != null && cityModuleList.getModuleList() != null) {
						if(cityModuleList.getMenuVersion() != null){
							System.out.println("----QueryModuleList-v--"+cityModuleList.getMenuVersion());
							DataDictionary.newInstance(mActivity).saveDataDictionaryUser("menuVersion",cityModuleList.getMenuVersion());
						}
						List<CityModuleEntity> moduleList = cityModuleList.getModuleList();
						String main_title = cityModuleList.getAssortment();
						for (int j = 0; j < moduleList.size(); j++) {
							IpApplication.moduleMap.put(moduleList.get(j).getKEY(), moduleList.get(j));
						}
						IpApplication.moduleList = moduleList; //模块列表
						IpApplication.left_title = main_title;
					}
					// Runs even when the reply carries no list, redrawing from whatever is cached.
					showGrid();
					break;
				default:
					break;
			}
		} else {
			// Any failed request that reaches this overload shows the network error.
			NetworkUtils.showNetWorkError(mActivity);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_set) {
			logUse("setting");
			startActivity(new Intent(mActivity, SettingMainActivity.class));
		} else if (id == R.id.image_qrcodescanner) {
			// The scanner button is handed to NewMainActivity's instance instead of starting a
			// scan here.
			NewMainActivity.getInstance().startQrCodeScan();
		} else if (id == R.id.city_weather_bar) {
			startActivity(new Intent(mActivity, WeatherActivity.class));
		}
	}

	/**
	 * 频道首页 点击进各个模块
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Restores the normal selector that a drag replaced. For state "0", the city_drag_add tile
		// opens CityDragItemActivity with request code 2, and onActivityResult then reloads the
		// module list. Every other tile is highlighted and opened by its drawable id, which
		// openModule uses to choose the module. The view tag carries the module for generic web
		// tiles.
		if (parent.getId() == R.id.gridcity) {
			if (position < listCity.size()) {

				gridcity.setSelector(R.drawable.selector_grid_item);

				int imgId = listCity.get(position).getPicId();
				// 判断用户实名状态
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					if (imgId == R.drawable.city_drag_add) { // 更多
						startActivityForResult(
								new Intent(mActivity, CityDragItemActivity.class), 2);
					} else {
						adapterCity.setIndexSelect(position);
						adapterCity.notifyDataSetChanged();
						openModule(listCity.get(position).getPicId(), view.getTag());
					}
				} else {
					adapterCity.setIndexSelect(position);
					adapterCity.notifyDataSetChanged();
					// 点击打开模块
					openModule(listCity.get(position).getPicId(), view.getTag());
				}
			}
		}
	}

	// 定义一个list,保存每个滑动频道item的位置
	private void setNewList() {

		// Builds "key=index|" for each tile in order. For tiles keyed a, b and c the value is
		// "a=0|b=1|c=2|", with a trailing separator. It is sent under key MOUDLE_SORT as request
		// 2939 through a new HttpManger bound to the same handler.
		StringBuffer strBuffer = new StringBuffer();
		int total = listCity.size();
		for (int i = 0; i < total; i++) {
			strBuffer.append(listCity.get(i).getKey()).append("=").append(i)
					.append("|");
		}

		Map<String, Object> urlMap = new HashMap<String, Object>();
		urlMap.put("key", "MOUDLE_SORT");
		urlMap.put("value", strBuffer.toString());
		Log.d("", "city new list=" + strBuffer.toString());
		HttpManger manger = new HttpManger(getActivity(), mHandler);
		manger.httpRequest(2939,
				urlMap);

	}

	// 未实名用户是否显示引导页
	private boolean showGuidePage(Object tag) {
		// Only for real-name state "2": the tile's module is looked up by key, and if it needs a
		// guard, HelpActivity opens with its id and title and true is returned so openModule
		// stops. The tag must then be an ImageNewAdapter.ViewHolder. Other states return false
		// without reading the tag.
		boolean showGuide = false;// 是否显示引导页
		if ("2".equals(IpApplication.getInstance().getRealNameState())) {
			String moudleKey = ((ImageNewAdapter.ViewHolder) tag).getMoudle().getKey();

			CityModuleEntity module = IpApplication.getInstance().getModule(moudleKey);
			if (module != null && module.isNeedGuard()) {
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				String title = module.getVALUE();
				intent.putExtra("moduleid", module.getMODULEID());
				intent.putExtra("title", title);
				startActivity(intent);
				showGuide = true;
			}
		}
		return showGuide;
	}

	/**
	 * 跳转到对应模块
	 *
	 * @param id
	 */
	private void openModule(int id, Object tag) {
		String key = "";

		Intent intent = null;
		String mocxxurl;
		String url = ""; // 传给webview的地址

		// 未实名用户是否显示引导页
		if (showGuidePage(tag)) {
			return;
		}

		// Registered before any ImportVerify call, so verification messages carrying these
		// drawable ids reach verifyHandlerCity. The handler's switch mirrors the cases below.
		IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);

		switch (id) {
			case R.drawable.reservation:// 预约挂号
				key="csyxgh";
				// State "0" goes through verification. Other states open HelpActivity with module
				// id "28", titled from the yyghnew module when it is cached.
				if ("0".equals(IpApplication.getInstance().getRealNameState())) {
					ImportVerify.getInstance(mActivity).isShowVerify(false, "yyghnew",R.drawable.reservation);

				} else {

					intent = new Intent(getActivity(), HelpActivity.class);
					String title = "预约挂号";
					String id_value = "28";
					if (IpApplication.moduleMap.containsKey("yyghnew")) {
						CityModuleEntity cityModuleEntity = IpApplication.moduleMap.get("yyghnew");
						title = cityModuleEntity.getVALUE();
					}
					intent.putExtra("moduleid", id_value);
					intent.putExtra("title", title);
					startActivity(intent);
				}
				logUse(key);
				break;
			case R.drawable.blood_record_btn:
				// Most tiles only start verification here, with their module key and drawable id.
				// Their navigation and usage logging happen in verifyHandlerCity.
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csxxue",R.drawable.blood_record_btn);
				break;
			case R.drawable.city_main_trainsearch:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cshc",R.drawable.city_main_trainsearch);
				break;
			case R.drawable.city_gynj:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csgynj",R.drawable.city_gynj);
				break;
			case R.drawable.city_gtjz:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "yoggtjz",R.drawable.city_gtjz);
				break;

			case R.drawable.city_main_telephone:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csbmrx",R.drawable.city_main_telephone);
				break;
			case R.drawable.city_main_emergency:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cs120",R.drawable.city_main_emergency);
				break;
			case R.drawable.city_main_hotconcern:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csrdgz",R.drawable.city_main_hotconcern);
				break;
			case R.drawable.city_main_docreport:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csxjbg",R.drawable.city_main_docreport);
				break;
			case R.drawable.city_main_societyensure:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "ls_cs_ybyp",R.drawable.city_main_societyensure);
				break;
			case R.drawable.city_cgjk:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "yogcgjk",R.drawable.city_cgjk);
				break;

			case R.drawable.same_name_icon:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "ls_cstmcx",R.drawable.same_name_icon);
				break;
			case R.drawable.school_search:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csxqcx",R.drawable.school_search);
				break;
			case R.drawable.city_iytx:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csiytx",R.drawable.city_iytx);
				break;
			case R.drawable.city_bmtsweb:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csbmtsweb",R.drawable.city_bmtsweb);
				break;
			case R.drawable.bian_tip:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "csbmts",R.drawable.bian_tip);
				break;
			case R.drawable.city_main_road:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cssslk",R.drawable.city_main_road);
				break;
			case R.drawable.city_mocinfo:
				key="yogmocxx";
				IpApplication.getInstance();
				if(IpApplication.configMap.containsKey("mocxxurl")){
					IpApplication.getInstance();
					mocxxurl = IpApplication.configMap.get("mocxxurl").getValue();
				}
				logUse(key);
				break;
			case R.drawable.city_jpb:
				// Opens the web screen directly, without verification. The URL comes from the
				// jpburl config entry and stays as initialised when that key is absent.
				Intent jpbIntent = new Intent(getActivity(), WebActivity.class);
				IpApplication.getInstance();
				if(IpApplication.configMap.containsKey("jpburl")){
					IpApplication.getInstance(); url = IpApplication.configMap.get("jpburl").getValue();
				}
				jpbIntent.putExtra("url", url);
				jpbIntent.putExtra("title", "奖牌榜");
				startActivity(jpbIntent);
				logUse("yogjpb");
				break;
			case R.drawable.city_jsrc:
				// Same direct web path as above, using the jsrcurl config entry.
				Intent jsrcIntent = new Intent(getActivity(), WebActivity.class);
				IpApplication.getInstance();
				if(IpApplication.configMap.containsKey("jsrcurl")){
					IpApplication.getInstance(); url = IpApplication.configMap.get("jsrcurl").getValue();
				}
				jsrcIntent.putExtra("url", url);
				jsrcIntent.putExtra("title", "竞赛日程");
				startActivity(jsrcIntent);
				logUse("yogjsrc");
				break;
			case R.drawable.city_main_bicycle:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cszxc",R.drawable.city_main_bicycle);
				break;

			case R.drawable.city_qact:// 跳转3D导航
				ImportVerify.getInstance(mActivity).isShowVerify(false, "yogcgdh",R.drawable.city_qact);
				break;

			case R.drawable.city_qasx:// 验证是否实名
				key="yogqasx";
				// State "2" gets a toast asking the user to log in or register. Others are
				// verified, and the handler checks the state again.
				if ("2".equals(IpApplication.getInstance().getRealNameState())) {
					Toast.makeText(getActivity(), "请先登录或者注册", Toast.LENGTH_SHORT).show();
				} else {
					ImportVerify.getInstance(mActivity).isShowVerify(false, "yogqasx",R.drawable.city_qasx);
				}
				logUse(key);
				break;

			case R.drawable.city_main_3dnavigation:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cs3ddh",R.drawable.city_main_3dnavigation);
				break;

			case R.drawable.city_main_identitycard:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "ls_cssfzcx",R.drawable.city_main_identitycard);
				break;

			case R.drawable.city_main_plantsearch:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cshbcx",R.drawable.city_main_plantsearch);
				break;
			case R.drawable.city_rbh:
				// Starts the plug-in directly, without verification.
				installPlugUtil.setPlug(installPlugUtil, getActivity(),
						getFragmentManager(), "Portal3dNav_Apkplug", "pd",
						"com.softwareexpo3d",
						"com.softwareexpo3d");
				logUse("cs_rbh");
				break;
			case R.drawable.city_scanner:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "gjshao",R.drawable.city_scanner);
				break;

			case R.drawable.city_shua:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "gjsha",R.drawable.city_shua);
				break;
			case R.drawable.city_trafficsearch:
				ImportVerify.getInstance(mActivity).isShowVerify(false, "cs_gjcx",R.drawable.city_trafficsearch);
				break;
			case R.drawable.city_webdefault:
				// The tag is stored before verification because verifyHandlerCity later reads the
				// module's URL and title from it. Without a tag nothing happens.
				if (tag != null) {
					this.objVerify = tag;
					ImportVerify.getInstance(mActivity).isShowVerify(false, ((ImageNewAdapter.ViewHolder) tag).getMoudle().getKey(),R.drawable.city_webdefault);
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Keys each label by a code built from its 1-based index. For i from 1 to 9 the prefix "000"
	 * gives "0001" to "0009". From i=10 the prefix "00" gives "0010", "0011" and so on, and i=100
	 * would give five characters, "00100". The single map is wrapped in weatherList.
	 */
	private void addWeather(String[] s) {
		weatherList = new LinkedList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();

		String temp = "000";
		for (int i = 1; i < s.length + 1; i++) {
			if (10 == i) {
				temp = "00";
			}
			map.put(temp + i, s[i - 1]);
		}
		weatherList.add(map);
	}

	/**
	 * 解决gridviwe和scrollview的冲突
	 *
	 * @param gridView
	 * @param bAdapter
	 * @param num
	 */
	private void setGridViewHeight(GridView gridView, BaseAdapter bAdapter,
								   int num) {
		// Sums the measured heights of the first num adapter views. showGrid passes the row count,
		// so the height comes out as rows times item height, and the grid lays out at full height
		// inside the scroll view. measure(0, 0) asks each item for its unconstrained size.
		int totalHeight = 0;
		for (int i = 0; i < num; i++) {
			View listItem = bAdapter.getView(i, null, gridView);
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Activity activity = getActivity();
		// Anything other than RESULT_OK is ignored. Code 0 comes from the scanner started in
		// verifyHandlerCity and passes the scanned "result" text to ToolUtil's dialog. Code 2
		// comes from the drag-add screen and requests the module list again as 2623.
		if (resultCode != Activity.RESULT_OK) { // 此处的 RESULT_OK 是系统自定义得一个常量
			return;
		}
		switch (requestCode) {
			case 0:
				String sb = data.getStringExtra("result");
				ToolUtil toolUtil = new ToolUtil(getActivity());
				toolUtil.openDialog(sb);
				break;
			case 2:
				Map<String, Object> paramsGrid = new HashMap<String, Object>();
				manger.httpRequest(2623,
						paramsGrid, 2);
				break;

		}
	}

	private void showWeather() {
		// Reads cached weather from DataManager. Before the first load, the data holder or its
		// weather info can be null, and the bar is then left as it is.
		if (DataManager.getInstance().getWeatherData() == null) {
			return;
		}
		WeatherIndexEntity weatherInfo = DataManager.getInstance().getWeatherData().getWeatherInfo();
		if (weatherInfo == null) {
			return;
		}
		showWeather(weatherInfo);
	}

	private void showGrid() {
		// Returns early until initView has found the grid.
		if (gridcity == null) {
			return;
		}
		List<CityMainName> moduleList = ModuleSort.getInstance().getCityModuleList(getActivity());
		List<CityMainName> moduleD = new ArrayList();
		listCity = moduleList;
		// The adapter and click listener are created on the first call only. Later calls swap in
		// the new list and refresh.
		if (adapterCity == null) {
			adapterCity = new ImageNewAdapter(mActivity, listCity);
			gridcity.setAdapter(adapterCity);
			gridcity.setOnItemClickListener(this);
		} else {
			adapterCity.setList(listCity);
			adapterCity.notifyDataSetChanged();
		}
		int num = listCity.size();
		// Rows are the tile count divided by 4, rounded up. With 10 tiles, 10 % 4 = 2, so 10/4 + 1
		// = 3 rows; 8 tiles give exactly 2.
		int j = num % 4;
		if (j != 0) {
			num = ((num / 4) + 1);
		} else {
			num = (num / 4);
		}
		setGridViewHeight(gridcity, adapterCity, num);
		showChinaso();
	}

	private List<CityMainName> subModuleList(List<CityMainName> list,
											 int startIdx, int endIdx) {
		List<CityMainName> list2 = new ArrayList<CityMainName>();
		// Copies the elements from startIdx up to endIdx - 1 into a new list. Indices outside the
		// source list throw.
		for (int i = startIdx; i < endIdx; i++) {
			list2.add(list.get(i));
		}
		return list2;

	}

	public void resetIcon() {
		if (adapterCity != null) {
			// Redraws only when a tile is highlighted. Before the first showGrid the adapter is
			// null and nothing happens.
			if (adapterCity.getIndexSelect() != -1) {
				adapterCity.setIndexSelect(-1);
				adapterCity.notifyDataSetChanged();
			}
		}
	}

	private void showChinaso() {
		// 赋值
		linearChinaso.setVisibility(View.GONE);
		if (IpApplication.moduleList != null) {
			for (int i = 0; i < IpApplication.moduleList.size(); i++) {
				if ("cs_chinaso".equals(IpApplication.moduleList.get(i).getKEY())) {
					linearChinaso.setVisibility(View.VISIBLE);
					// The list is read again by this index at click time, so the module must still
					// sit at the same position then.
					int num = i;
					imgChinasoSearch.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if (editChinaso.getText() != null && !"".equals(editChinaso.getText().toString())) {
								chinasoInputKey = editChinaso.getText().toString();
							}
							Intent intent = new Intent(
									getActivity(), MoudleWebActivity.class);
							intent.putExtra("url",
									IpApplication.moduleList.get(num).getMOUDLEURL() + "&keys=" + URLEncoder.encode(chinasoInputKey));
							intent.putExtra("title", "中国搜索");
							intent.putExtra("key", "cs_chinaso");
							startActivity(intent);

						}
					});
					break;
				} else {
					linearChinaso.setVisibility(View.GONE);
				}
			}
		}
	}

	private void sendChinasoKey() {
		// A new HttpChainsoKey is started on each call, and its result is posted to
		// chinasoHandler.
		httpChainsoKey = new HttpChainsoKey(chinasoHandler);
		httpChainsoKey.start();
	}

	private Handler chinasoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 carries JSON text. optString yields an empty string when "keyword" is
			// absent, and the value becomes both the default search keyword and the edit hint.
			// Parse errors are printed and the hint is left unchanged.
			switch (msg.what) {
				case 0:
					String ret = (String) msg.obj;
					try {
						JSONObject json = new JSONObject(ret);
						chinasoInputKey = json.optString("keyword");
						editChinaso.setHint(chinasoInputKey);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
		}
	};

	private Handler verifyHandlerCity = new Handler() {
		// msg.what is the drawable id that openModule passed to ImportVerify for the tile. The
		// application's VERIFY_BLNSHOWGRID flag is set first. Then the matching screen or plug-in
		// opens and the use is logged; some ids only log.
		public void handleMessage(Message msg) {
			IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
			switch (msg.what) {
				case R.drawable.reservation:// 预约挂号
					// In state "0", with is_yygh_ok equal to "1", the confirm screen opens
					// carrying yygh_alert_content when that entry exists, and the waiting screen
					// opens otherwise. Other states open HelpActivity with module id "28".
					if ("0".equals(IpApplication.getInstance().getRealNameState())) {
						if (IpApplication.configMap.containsKey("is_yygh_ok")
								&& "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
							if (IpApplication.configMap.containsKey("yygh_alert_content")) {
								String alertMsg = IpApplication.configMap.get("yygh_alert_content").getValue();
								Intent confirmIntent = new Intent(getActivity(), ReservationConfirmActivity.class);
								confirmIntent.putExtra("alertmsg", alertMsg);
								startActivity(confirmIntent);
							} else {
								startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
							}
						} else {
							startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
						}
					} else {
						Intent helpIntent = new Intent(getActivity(), HelpActivity.class);
						String title = IpApplication.moduleMap.containsKey("yyghnew")
								? IpApplication.moduleMap.get("yyghnew").getVALUE() : "预约挂号";
						helpIntent.putExtra("moduleid", "28");
						helpIntent.putExtra("title", title);
						startActivity(helpIntent);
					}
					logUse("csyxgh");
					break;
				case R.drawable.city_gtjz:   // 高铁进站
					logUse("yoggtjz");
					break;
				case R.drawable.blood_record_btn:
					Intent bloodIntent = new Intent(mActivity, BloodRecordMainActivity.class);
					startActivity(bloodIntent);
					logUse("csxxue");
					break;
				case R.drawable.city_main_trainsearch:
					logUse("cshc");
					break;
				case R.drawable.city_gynj:
					Intent intent = new Intent(getActivity(), GynjTabActivity.class);
					startActivity(intent);
					logUse("csgynj");
					break;

				case R.drawable.city_main_telephone:
					logUse("csbmrx");
					break;
				case R.drawable.city_main_emergency:
					intent = new Intent(mActivity, EmergencyTreatmentActivity.class);
					startActivity(intent);
					logUse("cs120");
					break;
				case R.drawable.city_main_hotconcern:
					logUse("csrdgz");
					break;
				case R.drawable.city_main_docreport:
					// On first use, "0" is stored and the tip screen opens. A stored "0" keeps
					// opening the tip screen, and any other stored value opens the report screen.
					String isnext = (String) SettingSharedPreferUtil.getParam(mActivity, "String", "isNext");
					if (TextUtils.isEmpty(isnext)) {
						SettingSharedPreferUtil.setParam(mActivity, "isNext", "0");
						intent = new Intent(mActivity, DocReportTipActivity.class);
						startActivity(intent);
					} else {
						if ("0".equals(isnext)) {
							intent = new Intent(mActivity, DocReportTipActivity.class);
							startActivity(intent);
						} else {
							intent = new Intent(mActivity, DocReportMainActivity.class);
							startActivity(intent);
						}
					}
					logUse("csxjbg");
					break;
				case R.drawable.city_main_societyensure:
					intent = new Intent(mActivity, MedicineMainActivity.class);
					startActivity(intent);
					logUse("ls_cs_ybyp");
					break;
				case R.drawable.same_name_icon:
					intent = new Intent(mActivity, QuerySameNameActivity.class);
					startActivity(intent);
					logUse("ls_cstmcx");
					break;
				case R.drawable.city_main_plantsearch:
					intent = new Intent(mActivity, FlightMainActivity.class);
					startActivity(intent);
					logUse("cshbcx");
					break;
				case R.drawable.city_main_road:
					intent = new Intent();
					// The component is built from this app's package and a class name string, so
					// that class must belong to this package. The user id and the stored
					// verifyToken go with it.
					intent.setComponent(new ComponentName(getActivity(),
							"com.tuhui.fangxun.MainActivity"));
					intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
					intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
					startActivity(intent);
					logUse("cssslk");
					break;
				case R.drawable.bian_tip:
					logUse("csbmts");
					break;
				// The URL comes from the bmts_url config entry and stays as initialised when that
				// entry is absent.
				case R.drawable.city_bmtsweb:       // 南京资讯
					intent = new Intent(getActivity(), NJZXWebActivity.class);
					String bmts_url = "";
					IpApplication.getInstance();
					if(IpApplication.configMap.containsKey("bmts_url")){
						IpApplication.getInstance(); bmts_url = IpApplication.configMap.get("bmts_url").getValue();
					}
					intent.putExtra("url", bmts_url);
					intent.putExtra("title", "南京资讯");
					startActivity(intent);
					logUse("csbmtsweb");
					break;
				case R.drawable.city_iytx:
					installPlugUtil.setPlug(installPlugUtil, getActivity(),
							getFragmentManager(), "NJL", "njl",
							"com.jshx.mynj",
							"com.jshx.mynj");
					logUse("csiytx");
					break;
				case R.drawable.city_cgjk:
					// If hasPlugVersion succeeds, the site-monitor plug-in is started. Otherwise a
					// help page opens with module id "50".
					if(installPlugUtil.hasPlugVersion(installPlugUtil, getActivity(),getFragmentManager(),"SiteMonitor", "sm", "com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE)){
						installPlugUtil.setPlug(installPlugUtil, getActivity(),
								getFragmentManager(), "SiteMonitor", "sm",
								"com.cstor.test.MainActivity", InstallPlugUtil.SITE_MONITOR_PACKAGE);
					}else{
						intent = new Intent(getActivity(), SiteMonitorHelpActivity.class);
						intent.putExtra("moduleid", "50");
						intent.putExtra("title", "主干道监控");
						startActivity(intent);
					}

					logUse("yogcgjk");
					break;
				case R.drawable.city_main_bicycle:
					intent = new Intent(mActivity, CityPublicBikeActivity.class);
					startActivity(intent);
					logUse("cszxc");
					break;
				case R.drawable.city_qact:// 跳转3D导航
					installPlugUtil.setPlug(installPlugUtil, getActivity(),
							getFragmentManager(), "YOG3DNavi_Android_Plugin", "ypd",
							"com.th.YOG3DNavi_Plugin",
							"com.th.YOG3DNavi_Plugin");
					logUse("yogcgdh");
					break;
				case R.drawable.city_qasx:// 验证是否实名
					// The real-name state is checked again here; state "2" only sees the login
					// toast.
					if ("2".equals(IpApplication.getInstance().getRealNameState())) {
						Toast.makeText(getActivity(), "请先登录或者注册", Toast.LENGTH_SHORT).show();
					} else {
						installPlugUtil.setPlugForFakePlug(installPlugUtil, getActivity(),
								getFragmentManager(), "Bodybuilding", "qasx",
								"com.talrolia.bodybuilding.activity.login.IntentActivity",
								"com.talrolia.bodybuilding");
					}
					logUse("yogqasx");
					break;
				case R.drawable.city_trafficsearch:
					// Same explicit-class launch as above, also passing user name and phone
					// number.
					intent = new Intent();
					intent.setComponent(new ComponentName(getActivity(),
							"com.morantech.traffic.app.activity.TrafficSearchActivity"));
					intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
					intent.putExtra("userName", IpApplication.getInstance().getUserName());
					intent.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
					intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
					startActivity(intent);
					logUse("cs_gjcx");
					break;
				case R.drawable.city_scanner:
					// Sets the shared isShowGrid flag and starts the scanner with request code 0,
					// whose result onActivityResult handles.
					ConstRegister.isShowGrid = true;

					Intent it = new Intent(baseActivity, CaptureActivity.class);
					// 是否是实名用户
					it.putExtra("realnamestate", IpApplication.getInstance().getRealNameState());
					it.putExtra("title", "扫一扫");
					it.putExtra("description", "将二维码放框内，即可自动扫描");
					it.putExtra("textcolor", getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
					startActivityForResult(it, 0);
					logUse("gjshao");
					break;
				case R.drawable.school_search:
					logUse("csxqcx");
					break;
				case R.drawable.city_main_identitycard:
					startActivity(new Intent(mActivity,
							IdQueryActivity.class));
					logUse("ls_cssfzcx");
					break;
				case R.drawable.city_shua:
					Intent aIntent = new Intent(baseActivity, SwipeMainActivity.class);
					startActivity(aIntent);
					logUse("gjsha");
					break;
				case R.drawable.city_main_3dnavigation:
					installPlugUtil.setPlug(installPlugUtil, getActivity(),
							getFragmentManager(), "Portal3dNav_Apkplug", "pd", "com.softwareexpo3d",
							"com.softwareexpo3d");
					logUse("cs3ddh");
					break;
				case R.drawable.city_webdefault:
					// Uses the tag that openModule saved. Its module supplies the URL, title, key,
					// znmhFlag and public key for the web screen, and the two-argument
					// isShowVerify is then called with the same key.
					if (objVerify != null) {
						ImageNewAdapter.ViewHolder tag = (ImageNewAdapter.ViewHolder) objVerify;
						CityMainName moudle = tag.getMoudle();
						String key = moudle.getKey();
						String moudleUrl = moudle.getMoudleUrl();
						String names = moudle.getName();
						String znmhFlag = moudle.getZnmhFlag();
						String publicKey = moudle.getPublicKey();
						intent = new Intent(getActivity(), MoudleWebActivity.class);
						intent.putExtra("url", moudleUrl);
						intent.putExtra("title", names);
						intent.putExtra("key", key);
						intent.putExtra("znmhFlag", znmhFlag);
						intent.putExtra("publickey", publicKey);
						startActivity(intent);
						logUse(key);
						ImportVerify.getInstance(mActivity).isShowVerify(false, moudle.getKey());
					}
					break;
				default:
					break;
			}
		}
	};
}
