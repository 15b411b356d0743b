package com.talrolia.intelligenceportal_demo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.all.NewAllActivity;
import com.talrolia.intelligenceportal.activity.city.NJZXWebActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.city.weather.WeatherActivity;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal.activity.weather.LiShuiWeatherActivity;
import com.talrolia.intelligenceportal.adapter.AllInfo;
import com.talrolia.intelligenceportal.adapter.ListContentAdapter;
import com.talrolia.intelligenceportal.adapter.MoreMoudle;
import com.talrolia.intelligenceportal.adapter.NewsAdapter;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.NewsBean;
import com.talrolia.intelligenceportal.model.WeatherIndexEntity;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.TempInfo;
import com.talrolia.intelligenceportal.model.city.TitleLine;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersion;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersionList;
import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;
import com.talrolia.intelligenceportal.model.newcity.HomeInfo;
import com.talrolia.intelligenceportal.model.weather.SevenDaysBean;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.Utf8StringRequest;
import com.talrolia.intelligenceportal.step.stepdb.DBManager;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.TimeUtil;
import com.talrolia.intelligenceportal.utils.Util;
import com.talrolia.intelligenceportal.utils.WeatherChanger;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.plug.PlugUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.MyCityListView;
import com.talrolia.intelligenceportal.view.MyListView;
import com.talrolia.intelligenceportal.view.banner.XBanner;
import com.talrolia.intelligenceportal.view.banner.transformers.Transformer;
import com.talrolia.intelligenceportal.view.refresh.JRefreshLayout;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewsEntity;
import com.talrolia.intelligenceportal_demo.home.adapter.CityTopGridAdapter;
import com.talrolia.intelligenceportal.utils.ImgUtils;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearParseService;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.view.MyScrollView;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own item-click and click listener: setListener and initBanner wire the grid, the
 * banner and the header views back to onItemClick and onClick, and the network layer delivers
 * replies to the onPostHandle overrides, so most fields below are shared between those entry
 * points.
 */
public class NewCityFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Built in onCreateView around mHandler and the host activity, and rebuilt by
     * setRefershLinstener if missing; setUserVisibleHint checks it for null to tell whether the
     * view has been created yet, since that callback can arrive before onCreateView.
     */
    private HttpManger httpManger;
    private BaseActivity baseActivity;
    private LinearLayout mGallery;
    private LayoutInflater mInflater;

    /**
     * Message codes for stepHandler. Only MSG_SENSOR_STEP does visible work: each one refreshes
     * the step label and queues the next one ten seconds later.
     */
    private static final int MSG_CHALLANGE_FINISH = 0;
    private static final int MSG_SENSOR_STEP = 1;
    private JRefreshLayout refreshLayout;
    private MyScrollView myScrollView;
    private ImageView img_jf, imgWeather;
    private MyListView lv_news;
    private LinearLayout lin_step, lin_list;
    private TextView tv_step, tv_score;
    private LinearLayout lin_top_bg, lin_scan, lin_notice, lin_weather,
            lin_top;
    /**
     * Reassigned for each classification inside the first loop of parseGrid, so after parsing it
     * holds only the modules of the last classification; the full set per section lives in
     * citycontentList.
     */
    List<CityMainName> cityModuleList;
    private LinearLayout lin_temp;
    private MyCityListView lv_template;

    private TextView tv_ak, tv_call, tv_news_more;
    private RelativeLayout rel_search;
    private XBanner mBanner;
    private ImageView img_weather, img_news;
    private TextView tv_time;
    private TextView tv_notice;
    LinearParseService mParseService = new LinearParseService();
    private TextView tv_notice_content, tv_news;
    private boolean mIsOnlyLocation;
    private TextView tv_weather;
    private LocationClient mLocationClient;
    /**
     * bottomNewsInfo keeps the text of the last data array from request 2355 and starts empty, so
     * the first reply is always processed; a later reply whose array prints the same text skips
     * the rebuild of newsBeanList.
     */
    private String news, bottomNewsInfo = "";
    private String weather = "";
    /**
     * Text of the last newsInfo array from request 2309. onPostHandle compares each new array's
     * text against it and calls setNewsPic only on a change, so a refresh with the same banner
     * data does not feed the banner again.
     */
    private String newsInfo = "";
    private BDLocationListener mBDLocationListener;
    private MyGridView gridView;
    private CityGridAdapter gridViewAdapter;
    /**
     * The list behind the top grid, built by setCommon or parseGridModule; onItemClick indexes it
     * with the tapped position, so it has to stay the same list the current grid adapter was
     * given.
     */
    List<CityMainName> gridModuleList;

    HomeInfo homeInfo;
    private Gson gson;
    private Activity mActivity;
    /**
     * One of three parallel lists filled by parseGrid, one entry per classification: index j of
     * titleline_list, content_list and citycontentList all describe the same section, and
     * CityHomePageAdapter reads all three by the same position.
     */
    private List<List<String>> content_list;
    List<List<CityMainName>> citycontentList;
    private List<TitleLine> titleline_list;
    private TitleLine titleLine;

    private int currentItem = 0;

    /**
     * Rows for lv_template, one AllInfo per classification that has at least one module; parseGrid
     * clears and refills it before building a new ListContentAdapter.
     */
    private List<AllInfo> list;
    private NewsAdapter newsAdapter;
    private List<MoreMoudle> moreMoudleList;
    private List<NewsBean> newsBeanList;
    private List<NewsEntity> listNews;
    private List<SevenDaysBean> sevenDaysList;
    private String common, special, navigation, take, wallet;
    /**
     * Per-refresh record of request code to success flag. httpRequest swaps in a fresh map for
     * each batch, postResult adds entries as replies arrive, and isPostFinished checks it against
     * requests.
     */
    private HashMap<Integer, Boolean> results = new HashMap<>();


    //Integer数组
    private int[] requests;
    /**
     * Tracked request codes for pull-to-refresh; postResult picks one of the two arrays by
     * real-name state. Both hold only 2309, so the banner request alone decides when and how a
     * refresh ends, whatever the other replies do.
     */
    private int[] requestsUnLogin = {2309};
    private int[] requestsLogin = {2309};


    private ScheduledExecutorService scheduledExecutorService;

    public static NewCityFragment newInstance() {
        return new NewCityFragment();
    }

    /**
     * Order matters here: initRes must find the views and create listNews before showNews and
     * setListener use them, and httpManger and mStepDBManager must exist before
     * setRefershLinstener sends requests and the first step message reads the database.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_main_citytemplate, null);
        mActivity = getActivity();
        baseActivity = (BaseActivity) mActivity;
        httpManger = new HttpManger(mActivity.getApplicationContext(),
                mHandler, baseActivity);

        mStepDBManager = new DBManager(mActivity);

        // Clears the stored template version, so the next sendHomeTemplate sends an empty
        // templateVer and the 2307 case in onPostHandle treats any non-empty reply version as new.
        // For example, a stored "7" cleared to "" no longer matches a reply version "7", so that
        // template is saved again.
        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("tempVersion",
                "");

        initRes(v);
        // Starts the banner with an empty list: listNews is cleared and, with zero items, autoplay
        // and the indicator dots stay off until request 2309 returns banner data.
        showNews(null);
        setListener();
        parseTemplate();
        // Despite its name, setRefershLinstener posts httpRequest, so the first batch of requests
        // goes out as soon as the view is built.
        setRefershLinstener();
        initBanner();

        // Starts the step loop. The first refresh runs when the looper reaches this message, after
        // onCreateView returns; onDestroyView removes every pending stepHandler message to end the
        // loop.
        stepHandler.obtainMessage(MSG_SENSOR_STEP).sendToTarget();
        return v;
    }

    /**
     * Reads today's count from mStepDBManager and shows it in tv_step; a negative count from the
     * database is shown as 0, so -1 appears as a step count of 0. Any exception is printed and the
     * label keeps its old text.
     */
    private void refershStep() {
        try {
            if (tv_step != null) {
                int step = mStepDBManager.queryCurTodayStep(); // 当天步数走了多少步
                step = step < 0 ? 0 : step;
                tv_step.setText("步数" + "  " + step);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step database helper, created in onCreateView before the first MSG_SENSOR_STEP is sent,
     * since refershStep queries it on every tick.
     */
    DBManager mStepDBManager;
    /**
     * 计数器。
     */
    public Handler stepHandler = new Handler() {
        // Built with the no-argument Handler constructor, so its messages run on the looper of the
        // thread that constructs the fragment, which is the thread refershStep then uses to write
        // tv_step.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHALLANGE_FINISH:
                    int challange_id = (Integer) msg.obj;// 闯关活动store的活动ID
                    break;
                // removeMessages drops any queued tick before the next one is scheduled 10 * 1000
                // = 10000 ms later, so even if MSG_SENSOR_STEP is sent twice only one tick stays
                // pending and the loop does not multiply.
                case MSG_SENSOR_STEP:

                    refershStep();

                    stepHandler.removeMessages(MSG_SENSOR_STEP);
                    stepHandler.sendEmptyMessageDelayed(MSG_SENSOR_STEP, 10 * 1000);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取适应的模块信息
     */
    public JSONArray getHomeModule() {

        JSONArray array = null;
        try {

            // Reads the stored navigation list; a null or empty value falls back to a built-in
            // array of four entries, each with a name, a key and an imageUrl.
            String json = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homemodule");

            if (json == null || json.equals("")) {

                json = "[{\"name\":\"畅游溧水\",\"key\":\"ls_cs_cyls\",\"imageUrl\":\"http://203.0.113.10:8000/zjsy-file/lishui_menuPic/ls_cs_cyls/ls_cs_cyls\"},{\"name\":\"公共出行\",\"key\":\"ls_cs_ggcx\",\"imageUrl\":\"http://203.0.113.10:8000/zjsy-file/lishui_menuPic/ls_cs_ggcx/ls_cs_ggcx\"},{\"name\":\"溧水新闻\",\"key\":\"ls_cs_lsxw\",\"imageUrl\":\"http://203.0.113.10:8000/zjsy-file/lishui_menuPic/ls_cs_lsxw/ls_cs_lsxw\"},{\"name\":\"便民热线\",\"key\":\"ls_cs_bmrx\",\"imageUrl\":\"http://203.0.113.10:8000/zjsy-file/lishui_menuPic/ls_cs_bmrx/ls_cs_bmrx\"}]";
            }

            // Writes the value back even when it came from storage, so the built-in default is
            // persisted on first use. If the text is not a valid array, new JSONArray throws, the
            // exception is printed and null is returned, which parseGridModule treats as a request
            // to hide the grid.
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule",
                    json.toString());
            array = new JSONArray(json);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return array;
    }

    /**
     * 获取首页模板信息
     */
    public String getHomeTemplate() {

        // Starts as an empty string, so if the DataDictionary call itself throws, the method
        // returns "" rather than null.
        String json = "";
        try {

            json = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homePage");

            // A missing or empty stored page falls back to a built-in array of four
            // classifications, each with a bgColor and four modules, in the same shape parseGrid
            // reads; the result is then saved back under "homePage".
            if (json == null || json.equals("")) {

                json = "[{\"classification\":\"市民服务\",\"bgColor\":\"#F8FFF4\",\"moduleList\":[{\"name\":\"公积金\",\"key\":\"wogjj\"},{\"name\":\"社保\",\"key\":\"ls_cs_zhrs\"},{\"name\":\"公交车查询\",\"key\":\"ls_cs_gjcx\"},{\"name\":\"地铁查询\",\"key\":\"ls_jt_dtcx\"}]},{\"classification\":\"企业服务\",\"bgColor\":\"#FEF6FE\",\"moduleList\":[{\"name\":\"企业查询\",\"key\":\"ls_cs_qycx\"},{\"name\":\"企业投诉\",\"key\":\"ls_cs_qycx\"},{\"name\":\"企业政策\",\"key\":\"ls_cs_qycx\"},{\"name\":\"企业问答\",\"key\":\"ls_cs_qycx\"}]},{\"classification\":\"综合服务\",\"bgColor\":\"#FFFAF4\",\"moduleList\":[{\"name\":\"随手拍\",\"key\":\"ls_12319\"},{\"name\":\"法律服务\",\"key\":\"ls_cs_bszn\"},{\"name\":\"金融服务\",\"key\":\"ls_wnfw\"},{\"name\":\"12345热线\",\"key\":\"ls_cs_12345\"}]},{\"classification\":\"溧水新闻\",\"bgColor\":\"#F2F9FF\",\"moduleList\":[{\"name\":\"溧水要闻\",\"key\":\"ls_cs_lsxw\"},{\"name\":\"时事热点\",\"key\":\"ls_cs_lsxw\"},{\"name\":\"社会新闻\",\"key\":\"ls_cs_lsxw\"},{\"name\":\"街头村尾\",\"key\":\"ls_cs_lsxw\"}]}]";

            }

            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homePage",
                    json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Looks up every view, creates the lists that the request handlers later fill, and sizes the
     * header, the top bar and the banner from the screen width; it must run before any method that
     * reads these fields.
     */
    private void initRes(View v) {

        mInflater = LayoutInflater.from(getActivity());
        gson = new Gson();
        list = new ArrayList<>();
        moreMoudleList = new ArrayList<>();
        listNews = new ArrayList<>();
        newsBeanList = new ArrayList<>();
        myScrollView = v.findViewById(R.id.myScrollView);
        gridView = v.findViewById(R.id.newGridView);
        imgWeather = v.findViewById(R.id.imgWeather);
        lv_template = v.findViewById(R.id.lv_template);
        tv_weather = v.findViewById(R.id.tv_weather);
        // The weather text and icon come from values IpApplication already holds, so the header
        // shows the last known weather before any request in this fragment returns.
        tv_weather.setText(IpApplication.getInstance().getWeather());
        lin_weather = v.findViewById(R.id.lin_weather);
        img_weather = v.findViewById(R.id.img_weather);
        lin_top = v.findViewById(R.id.lin_top);
        // The icon choice takes the current hour as a 0-23 string: at 21:30 hour is 21 and time is
        // "21", which is passed with the stored weather code to WeatherChanger.
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        String time = hour + "";
        img_weather.setImageResource(WeatherChanger.getInstance()
                .getNewWeather24ImgId(IpApplication.getInstance().getWeatherCode(), time));
        refreshLayout = v.findViewById(R.id.refreshLayout);
        mBanner = v.findViewById(R.id.banner);
        tv_ak = v.findViewById(R.id.tv_ak);
        lin_scan = v.findViewById(R.id.lin_scan);
        tv_score = v.findViewById(R.id.tv_score);
        rel_search = v.findViewById(R.id.rel_search);
        img_jf = v.findViewById(R.id.img_jf);
        tv_notice = v.findViewById(R.id.tv_notice);
        lin_notice = v.findViewById(R.id.lin_notice);
        tv_notice_content = v.findViewById(R.id.tv_notice_content);
        tv_time = v.findViewById(R.id.tv_time);
        lin_top_bg = v.findViewById(R.id.lin_top_bg);
        tv_step = v.findViewById(R.id.tv_step);
        lin_step = v.findViewById(R.id.lin_step);
        mGallery = v.findViewById(R.id.gallery_id);
        tv_call = v.findViewById(R.id.tv_call);
        lin_temp = v.findViewById(R.id.lin_temp);
        lv_news = v.findViewById(R.id.lv_news);
        img_news = v.findViewById(R.id.img_news);
        tv_news = v.findViewById(R.id.tv_news);
        tv_news_more = v.findViewById(R.id.tv_news_more);
        lin_list = v.findViewById(R.id.lin_list);
        sevenDaysList = new ArrayList<>();
        android.widget.RelativeLayout.LayoutParams params = new
                android.widget.RelativeLayout.LayoutParams(lin_top_bg.getLayoutParams());
        // Header background height scales with screen width at 232/375 using integer division: on
        // a 1080 px wide screen it is 1080 * 232 / 375 = 668 px.
        params.height = Util.getWindowWidth(getActivity()) * 232 / 375;
        lin_top_bg.setLayoutParams(params);
        android.widget.RelativeLayout.LayoutParams params_top = new
                android.widget.RelativeLayout.LayoutParams(lin_top.getLayoutParams());
        // Pushes the top row below the status bar: the top margin is the status bar height plus 10
        // dp, so with a 72 px bar and 10 dp = 30 px the margin is 102 px.
        params_top.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px
                (getActivity(), 10), 0, 0);
        lin_top.setLayoutParams(params_top);
        refreshLayout.setRefreshEnable(true);//开启刷新功能
        android.widget.RelativeLayout.LayoutParams params_ba = new
                android.widget.RelativeLayout.LayoutParams(mBanner.getLayoutParams());
        // The banner is the screen width less 30 dp wide and keeps an 88:343 aspect: with a 1080
        // px screen and 30 dp = 90 px it is 990 px wide and 990 * 88 / 343 = 253 px high after
        // integer division.
        params_ba.width = Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30);
        params_ba.height = (Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30
        )) * 88 / 343;
        mBanner.setLayoutParams(params_ba);
        mBanner.setPageTransformer(Transformer.Default);
        // Pull-to-refresh re-sends the request batch after 400 ms. new Handler() needs a looper on
        // the calling thread, and creating it inside runOnUiThread binds it to the main looper
        // whatever thread onRefresh runs on. The refresh ends only when postResult calls
        // refreshComplete.
        refreshLayout.setJRefreshListener(new JRefreshLayout.JRefreshListener() {
            @Override
            public void onRefresh(JRefreshLayout jrefreshLayout) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setRefershLinstener();
                            }
                        }, 400);
                    }
                });
            }
        });

    }

    /**
     * Routes the grid to onItemClick and the weather, search, step, sign-in, notice, phone and
     * news-more views to onClick, which dispatches on the view id.
     */
    private void setListener() {
        gridView.setOnItemClickListener(this);
        lin_weather.setOnClickListener(this);
        rel_search.setOnClickListener(this);
        lin_step.setOnClickListener(this);
        img_jf.setOnClickListener(this);
        lin_notice.setOnClickListener(this);
        tv_call.setOnClickListener(this);
        tv_news_more.setOnClickListener(this);
    }

    private void initBanner() {
        // The click listener and the image adapter both receive items from listNews, which
        // showNews hands to setBannerData, so a position from the banner indexes listNews
        // directly.
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {

                boolean visible = listNews != null & listNews.size() > 0;
                if (visible) {
                    NewsEntity newsEntity = listNews.get(position);
                    String key = newsEntity.getKey();
                    String title = newsEntity.getTitle();
                    String picUrl = newsEntity.getUrl();

                    // Returns without acting when OnClickUtil.isMostPosts() reports true; the
                    // entity fields have already been read at that point.
                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    // A non-empty key opens the module through SwitchFunctionManager with the
                    // banner's view id; only when the key is null or empty does a non-empty url
                    // open in MoudleWebActivity with the item title. An item with neither does
                    // nothing.
                    if (key != null && !key.equals("")) {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, key,
                                mBanner.getId());
                    } else {
                        if (!"".equals(picUrl) && picUrl != null) {

                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("url", picUrl);
                            intent.putExtra("title", title);
                            baseActivity.startActivity(intent);

                            return;
                        }
                    }

                }
            }
        });

        // Each page view is an ImageView stretched with FIT_XY; the model is the NewsEntity from
        // listNews, whose image showBitmap fetches.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner xBanner, Object model, View view, int position) {

                ImageView img = (ImageView) view;
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                NewsEntity imgList = (NewsEntity) model;
                showBitmap(img, imgList);
            }
        });

    }

    /**
     * Builds the full image address and loads it through a Volley ImageLoader sharing the
     * application's request queue and bitmap cache. A value without "http" is treated as relative
     * and prefixed: "/a.png" becomes Constants.URLPRE_New + "/a.png", while a value that already
     * holds "http" is used as it is.
     */
    private void showBitmap(final ImageView imageView, final NewsEntity newsEntity) {

        String imgURL;
        if (!newsEntity.getImgURL().contains("http")) {
            imgURL = Constants.URLPRE_New + newsEntity.getImgURL();
        } else {
            imgURL = newsEntity.getImgURL();
        }

        if (imgURL != null && !"".equals(imgURL)) {

            ImageLoader loader = new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance());
            loader.get(imgURL,
                    new ImageLoader.ImageListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            showDefaultAd(imageView);
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                            // Volley can call onResponse at once with a null bitmap when the image
                            // is not cached, so the placeholder is set first and the real bitmap,
                            // when it arrives in a later call, is drawn as the image on top of it.
                            if (imageView != null) {
                                if (arg0.getBitmap() != null) {
                                    imageView.setImageBitmap(arg0.getBitmap());
                                } else
                                    showDefaultAd(imageView);
                            }
                        }
                    });
        } else
            showDefaultAd(imageView);
    }

    /**
     * Sets the placeholder as the background rather than the image, so a bitmap set later with
     * setImageBitmap covers it without having to clear it.
     */
    private void showDefaultAd(ImageView pAdImg) {
        pAdImg.setBackgroundResource(R.drawable.banner_default);
    }

    /**
     * Sends the request batch rather than setting a listener: httpManger is recreated if needed,
     * and httpRequest is posted to mHandler so it runs on a later pass of that handler's looper
     * instead of inside the caller, such as onResume or setUserVisibleHint.
     */
    private void setRefershLinstener() {
        if (httpManger == null) {
            httpManger = new HttpManger(mActivity.getApplicationContext(),
                    mHandler, baseActivity);
        }
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                httpRequest();
            }
        });

    }

    /**
     * Rebuilds listNews from an array whose objects carry androidImg, key, title and url; a null
     * array just empties it. optString turns each missing field into "", which is why the banner
     * click code tests for empty strings.
     */
    private void showNews(JSONArray jsonArray) {
        listNews.clear();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {

                NewsEntity newsEntity = new NewsEntity();
                JSONObject jsonObject = jsonArray.optJSONObject(i);

                newsEntity.setImgURL(jsonObject.optString("androidImg"));
                newsEntity.setKey(jsonObject.optString("key"));
                newsEntity.setTitle(jsonObject.optString("title"));
                newsEntity.setUrl(jsonObject.optString("url"));

                listNews.add(newsEntity);
            }
        }

        // Autoplay and indicator dots are on only for two or more items: one banner stays still
        // without dots, and zero items leaves an empty banner.
        mBanner.setAutoPlayAble(listNews.size() > 1);
        mBanner.setPointsIsVisible(listNews.size() > 1);
        mBanner.setBannerData(listNews);
    }

    /**
     * 图片
     */
    private void sendpic() {
        // Request 2309 with type "1"; its reply reaches the 2309 case of the five-argument
        // onPostHandle, whose newsInfo array becomes the banner through setNewsPic and showNews.
        // It is also the only code in requests, so it decides how a pull-to-refresh ends.
        Map map = new HashMap();
        map.put("type", "1");
        httpManger.httpRequest(2309, map);
    }

    /**
     * 随手拍案件进度
     */
    private void queryByStatus() {
        // Request 2341 for the signed-in user's id; its data array drives the notice text and time
        // in onPostHandle, and a failed reply shows the no-cases text instead.
        Map map = new HashMap();
        map.put("userId", IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(2341, map);
    }

    /**
     * 总积分
     */
    private void getTotalScoreForLs() {
        // Request 2339, which httpRequest sends only when the real-name state is "0"; the reply's
        // totalScore fills tv_score.
        Map map = new HashMap();
        map.put("userId", IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(2339, map);
    }

    /**
     * 新闻资讯中心
     */
    private void queryNewsList() {
        // Request 2355 with fixed column, count, fid, offset and type values; the reply's data
        // array fills newsBeanList, which lv_news shows.
        Map map = new HashMap();
        map.put("columnId", "47");
        map.put("count", "5");
        map.put("fid", "");
        map.put("offset", "1");
        map.put("type", "article");
        httpManger.httpRequest(2355, map);
    }

    /**
     * Sets the grid height to the sum of one measured item per row, assuming four columns. The row
     * count is the item count divided by 4, rounded up: 10 items give 10 % 4 = 2, so 10 / 4 + 1 =
     * 3 rows, while 8 items give exactly 2. Items 0 to row - 1 are measured with unspecified specs
     * through measure(0, 0), so each row's height comes from a single item.
     */
    private void setGridViewHeight(GridView gridView, CityGridAdapter adapter, int gridViewCitySize) {
        int row;
        int col = 4;
        int y = gridViewCitySize % col;
        if (y != 0)
            row = gridViewCitySize / col + 1;
        else {
            row = gridViewCitySize / col;
        }


        int totalHeight = 0;
        for (int i = 0; i < row; i++) {
            View listItem = adapter.getView(i, null, gridView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度

        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Only taps in newGridView are handled; the position indexes gridModuleList, whose key
        // goes to openMoudle with the grid as the view.
        switch (parent.getId()) {
            case R.id.newGridView:
                String key = gridModuleList.get(position).getKey();
                openMoudle(key, parent);
                break;

            default:
                break;
        }
    }

    /**
     * Receives verification results: onClick installs it in IpApplication before dispatching, and
     * msg.what carries the id of the view that started the check, or the plain codes 3 and 4.
     * Every message first sets VERIFY_BLNSHOWGRID to true, whichever case then runs.
     */
    private Handler verifyHandlerCity = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            switch (msg.what) {
                case R.id.gridView:
                    // The confirm page opens only when config "is_yygh_ok" is "1" and
                    // "yygh_alert_content" exists, carrying that text as "alertmsg"; every other
                    // combination opens ReservationWaitingActivity.
                    if (IpApplication.configMap.containsKey("is_yygh_ok")
                            && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {

                        // 市民预约界面 相关配置
                        if (IpApplication.configMap.containsKey("yygh_alert_content")) {

                            final String alertMsg = IpApplication.configMap.get("yygh_alert_content").getValue();

                            final Intent intent = new Intent(getActivity(),ReservationConfirmActivity.class);

                            intent.putExtra("alertmsg", alertMsg);
                            startActivity(intent);

                        } else {
                            startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
                        }

                    } else {
                        startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
                    }
                    break;

                case R.id.healthChildHosptial://儿童医院
                    showModuleWeb("cs_gcyy");
                    logUse("cs_gcyy");
                    break;

                case R.id.healthNj://健康南京
                    showModuleWeb("cs_jknj");
                    break;
                case R.id.wealthCreditLoan://信用贷款
                    showModuleWeb("jia_xydk");
                    break;
                case R.id.govService://政务服务
                    showModuleWeb("jiazwfw");
                    break;
                case 3:
                    Intent intent = new Intent(getActivity(), NJZXWebActivity.class);
                    // url stays empty when the configuration has no "bmts_url", and
                    // NJZXWebActivity is started with the empty value in that case.
                    String url = "";

                    if(IpApplication.configMap.containsKey("bmts_url")){

                        url=IpApplication.getInstance().configMap.get("bmts_url").getValue();
                    }

                    intent.putExtra("url", url);
                    intent.putExtra("title", "南京资讯");
                    startActivity(intent);

                    logUse("csbmtsweb");
                    break;
                case 4:
                    //社会众筹
                    showModuleWeb("cs_sjzb");
                    break;
                default:
            }
        }
    };

    /**
     * Asks for confirmation first; on confirm it rejects a null or blank number with a toast, then
     * requests CALL_PHONE through XXPermissions and, once it is granted, dials with ACTION_CALL
     * and a tel: URI. Cancel only dismisses the dialog.
     */
    private void callPhone(final String phoneNum) {
        final CustomDialog dialog = new CustomDialog(getActivity(), "提示", getResources().getString(R.string.sure_phone), "拨打", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dialog.dismiss();

                if (phoneNum == null || "".equals(phoneNum.trim())) {
                    Toast.makeText(getActivity(), "无法获得电话号码", Toast.LENGTH_LONG).show();
                    return;
                }

                String permission = "android.permission.CALL_PHONE";
                XXPermissions.with(getActivity())
                        .permission(permission)
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {

                                try {
                                    // The number is checked again inside the permission callback;
                                    // ConstRegister.isShowGrid is set to true just before the call
                                    // screen starts, and any exception from starting it is printed
                                    // and dropped.
                                    if (phoneNum != null && !"".equals(phoneNum.trim())) {

                                        ConstRegister.isShowGrid = true;

                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + phoneNum));
                                        getActivity().startActivity(intent);
                                    } else {
                                        Toast.makeText(getActivity(), "无法获得电话号码", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // quick is true when the permission is permanently denied, which
                                // gets a fixed toast; otherwise PermissionUtils names the denied
                                // permissions.
                                if (quick) {
                                    Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                                }
                            }
                        });
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });

    }

    /**
     * OnClickUtil.isMostPost() gates every tap, and the verify handler is installed before any
     * branch so checks started below report to verifyHandlerCity. The id is then matched twice:
     * the first switch handles direct actions, and the second, further down, runs for every click,
     * including ones the first switch already handled.
     */
    @Override
    public void onClick(View v) {

        if (OnClickUtil.isMostPost()) {
            return;
        }

        IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);

        switch (v.getId()) {

            case R.id.rel_search://搜索

                startActivity(new Intent(getActivity(), SearchServiceActivity.class));

                break;
            case R.id.img_jf://签到
            case R.id.lin_step:
                // Both the sign-in image and the step row open finalKey with img_jf's id; setJfImg
                // can replace the default key, and nothing happens while the key is null or empty.
                if(finalKey!=null && !finalKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, finalKey,
                            img_jf.getId());
                }
                break;
            case R.id.lin_notice://随手拍

                // noticeKey keeps its declared value in this class, since nothing here reassigns
                // it; an empty key would do nothing.
                if(noticeKey !=null && !noticeKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, noticeKey,
                            lin_notice.getId());
                }
                break;
            case R.id.tv_call://电话

                callPhone(getResources().getString(R.string.servicephone));

                break;
            case R.id.lin_weather://天气

                // Asks for the location permission group; setLocationPermission opens
                // LiShuiWeatherActivity whether it is granted or denied.
                setLocationPermission();
                break;
            case R.id.tv_news_more://时讯热点更多
                // newsKey can be replaced by setNewsTop; it goes through openMoudle, so the
                // real-name and guard rules there apply.
                if(newsKey!=null && !newsKey.equals("")) {
                    openMoudle(newsKey, tv_news_more);
                }
                break;
            // Each "more" view opens NewMoreActivity with moduelFlag "1" to "6", and
            // overridePendingTransition gives a slide-in enter animation and no exit animation
            // (0).
            case R.id.moreTraffic:
                Intent intentTraffic = new Intent(getActivity(), NewMoreActivity.class);
                intentTraffic.putExtra("moduelFlag", "1");
                startActivity(intentTraffic);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreCulture:
                Intent intentCulture = new Intent(getActivity(), NewMoreActivity.class);
                intentCulture.putExtra("moduelFlag", "2");
                startActivity(intentCulture);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreWealth:
                Intent intentWealth = new Intent(getActivity(), NewMoreActivity.class);
                intentWealth.putExtra("moduelFlag", "3");
                startActivity(intentWealth);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreHealth:
                Intent intentHealth = new Intent(getActivity(), NewMoreActivity.class);
                intentHealth.putExtra("moduelFlag", "4");
                startActivity(intentHealth);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.morePublicinterest:
                Intent intentPublicinterest = new Intent(getActivity(), NewMoreActivity.class);
                intentPublicinterest.putExtra("moduelFlag", "5");
                startActivity(intentPublicinterest);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreGovernmentaffairs:
                //政务
                Intent intentGovernmentaffairs = new Intent(getActivity(), NewMoreActivity.class);
                intentGovernmentaffairs.putExtra("moduelFlag", "6");
                startActivity(intentGovernmentaffairs);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.relateAQI:
                //空气质量
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity)getActivity(), "cs_kqzl", v.getId());
                break;
            case R.id.publicCoreValue:
                showModuleWeb("cs_hxjzg1");

                break;
            case R.id.publicVolunteer:
                //志愿者
                showModuleWeb("cs_zyz");
                break;
            case R.id.wealthShenzheng:
                showModuleWeb("cs_shen");
                break;
            case R.id.wealthShangzheng:
                showModuleWeb("cs_shang");
                break;
            case R.id.wealthChuangye://创业
                showModuleWeb("cs_gem");
                break;
            case R.id.relateWeather:
                //天气
                Intent intent1 = new Intent(mActivity, WeatherActivity.class);
                startActivity(intent1);
                break;
            case R.id.cultureShow:
                //剧院剧场
                showModuleWeb("cs_kyc");

                break;
            case R.id.cultureSchool:
                //科教学校
                showModuleWeb("cs_smxt");
                break;
            case R.id.trafficPublicBike://公共自行车

                // The bike page opens only when the module is registered and its type is "2";
                // logUse("cs_zxc1") runs either way.
                CityModuleEntity mPublicbikeModule = IpApplication.getInstance().getModule("cs_zxc1");
                if (mPublicbikeModule != null && "2".equals(mPublicbikeModule.getMOUDLETYPE())) {
                    showModuleWeb("cs_zxc1");
                }
                logUse("cs_zxc1");

                break;
            case R.id.trafficPark://停车场
                showModuleWeb("ios_park");

                break;
            case R.id.trafficRoadData://实时路况

                // Opens the road-data screen by class name, passing the user id and stored token.
                showRoadData();
                break;
            default:
                break;
        }

        // Second dispatch, run for every click: in real-name state "0" a few ids open pages or ask
        // ImportVerify, while any other state resolves a key and hands it to showGuidePage.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            switch (v.getId()) {
                case R.id.cultureBook://图书馆
                    showModuleWeb("csjltsg");
                    break;
                case R.id.govHotLine://12345电话
                    showModuleWeb("cs_12345");
                    break;
                case R.id.govService://政务服务
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jiazwfw", R.id.govService);
                    break;
                case R.id.healthChildHosptial://儿童医院
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "cs_gcyy", R.id.healthChildHosptial);
                    break;
                case R.id.healthNj:
                    //健康南京
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "cs_jknj", R.id.healthNj);
                    break;
                case R.id.wealthCreditLoan:
                    //信用贷款
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_xydk", R.id.wealthCreditLoan);
                    break;
                case R.id.relateGreenScore://绿色积分
                    IntentActivityUtil.getInstance(baseActivity).intenWebView("jia_score");
                    break;
                default:
                    break;
            }
        } else {
            // The key starts from the view's tag when that is a CityModuleEntity, and the id cases
            // override it; an unlisted id keeps the tag key, or "" when there is no such tag.
            // showGuidePage acts only in state "2" and ignores "", so a search tap in state "2"
            // with no tag opens nothing beyond the search page.
            String key = "";

            Object object = v.getTag();
            if (null != object && object instanceof CityModuleEntity) {
                CityModuleEntity entityTemp = (CityModuleEntity) object;
                key = entityTemp.getKEY();
            }

            switch (v.getId()) {
                case R.id.cultureBook://图书馆
                    key = "csjltsg";
                    logUse(key);
                    break;
                case R.id.govHotLine://12345电话
                    key = "cs_12345";

                    break;
                case R.id.govService://政务服务
                    key = "jiazwfw";
                    break;
                case R.id.healthChildHosptial://儿童医院
                    key = "cs_gcyy";
                    break;
                case R.id.healthNj:
                    //健康南京
                    key = "cs_jknj";
                    break;
                case R.id.wealthCreditLoan:
                    //信用贷款
                    key = "jia_xydk";
                    logUse(key);
                    break;
                case R.id.relateTodayStep:
                    key = "jia_jrbs";
                    break;
                default:
            }

            showGuidePage(key);
        }
    }

    private void setTake(List<TempInfo.TakeBean> take) {
        if (take != null) {
            take.size();
        }
    }

    /**
     * Builds the top grid from template beans, and a null or empty list hides the grid. A key
     * registered in IpApplication takes key, title, url, type and class id from the registered
     * module but the picture from the bean; an unregistered key keeps the bean's own key and name
     * with empty url, type and class id.
     */
    public void setCommon(List<TempInfo.Common.CommonBean> key) {

        if (key == null || key.size() == 0) {

            gridView.setVisibility(View.GONE);
            return;
        }
        try {
            gridModuleList = new ArrayList<>();
            for (int i = 0; i < key.size(); i++) {

                TempInfo.Common.CommonBean mCommonArray0 = key.get(i);

                String key0 = mCommonArray0.getKey();

                CityModuleEntity mCityList = IpApplication.getInstance().getModule(key0);

                if (mCityList == null) {

                    CityMainName mCityName = new CityMainName(key0, R.drawable.city_webdefault, mCommonArray0.getName());
                    mCityName.setMoudleUrl("");
                    mCityName.setMoudlePicUrl(mCommonArray0.getPic());
                    mCityName.setMoudleType("");
                    mCityName.setCityClassid("");

                    gridModuleList.add(mCityName);

                } else {

                    CityMainName mCityName = new CityMainName(mCityList.getKEY(), R.drawable.city_webdefault, mCityList.getVALUE());
                    mCityName.setMoudleUrl(mCityList.getMOUDLEURL());
                    mCityName.setMoudlePicUrl(mCommonArray0.getPic());
                    mCityName.setMoudleType(mCityList.getMOUDLETYPE());
                    mCityName.setCityClassid(mCityList.getCITYCLASSID());

                    gridModuleList.add(mCityName);
                }
            }

            // This path shows the grid with CityTopGridAdapter, while parseGridModule uses
            // CityGridAdapter; onItemClick reads gridModuleList in both cases.
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new CityTopGridAdapter(getActivity(), gridModuleList));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the horizontal gallery with one card per bean, removing earlier cards first. Every
     * image is (W - 32 dp) * 2 / 7 wide and (W - 32 dp) * 268 / 693 high: with W = 1080 px and 32
     * dp = 96 px that is 281 by 380 px. Tapping an image opens the bean's key through openMoudle.
     */
    private void setImportant(List<TempInfo.ImportantBean> important) {

        int importantSize = important.size();
        View view;
        ImageView imgStatus;
        TextView textView;
        int window_width = Util.getWindowWidth(getActivity());
        mGallery.removeAllViews();

        for (int i = 0; i < importantSize; i++) {
            final TempInfo.ImportantBean entity = important.get(i);
            view = mInflater.inflate(R.layout.item_important_temp, null);
            imgStatus = (ImageView) view.findViewById(R.id.img_status);
            textView = (TextView) view.findViewById(R.id.tv_title);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    imgStatus.getLayoutParams());
            RelativeLayout.LayoutParams params_text = new RelativeLayout.LayoutParams(
                    textView.getLayoutParams());
            params_text.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params_text.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Edge cards get wider outer margins: the first 20 dp left and 2 dp right, the last 2
            // dp left and 15 dp right, others 2 dp on each side. With a single card, i == 0 is
            // tested first, so it gets the first-card margins only. Text bottom padding is W * 20
            // / 375, 57 px at W = 1080.
            if (i == 0) {
                textView.setPadding(DensityUtil.dip2px(getActivity(), 15), 0, 0, window_width * 20 / 375);
                params.setMargins(DensityUtil.dip2px(getActivity(), 20), 0, DensityUtil.dip2px
                        (getActivity(), 2), 0);
            } else if (i == importantSize - 1) {
                textView.setPadding(0, 0, DensityUtil.dip2px(getActivity(), 10), window_width * 20 / 375);
                params.setMargins(DensityUtil.dip2px(getActivity(), 2), 0, DensityUtil.dip2px
                        (getActivity(), 15), 0);
            } else {
                textView.setPadding(0, 0, 0, window_width * 20 / 375);
                params.setMargins(DensityUtil.dip2px(getActivity(), 2), 0, DensityUtil.dip2px
                        (getActivity(), 2), 0);
            }
            params.width = (Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 32)) * 2 / 7;
            params.height = (Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 32)) * 268 / 693;
            imgStatus.setLayoutParams(params);
            textView.setLayoutParams(params_text);
            textView.setText(entity.getName());

            setLoadImage(imgStatus, entity.getBgImage());
            mGallery.addView(view);

            imgStatus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String key = entity.getKey();
                    openMoudle(key, v);
                }
            });

        }
    }

    /**
     * Loads bgImage through the application's auto-fit ImageLoader, showing city_webdefault for a
     * null or empty address and on error. A response with a null bitmap, as Volley gives on a
     * cache miss, leaves the image untouched until the real bitmap arrives.
     */
    private void setLoadImage(final ImageView img, String bgImage) {
        if (bgImage != null && !bgImage.equals("")) {
            ImageLoader loader = IpApplication.getInstance().getAutoFitImageLoader();
            loader.get(bgImage, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    img.setImageResource(R.drawable.city_webdefault);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                    Bitmap mBitmap = arg0.getBitmap();
                    if (mBitmap != null) {
                        img.setImageBitmap(mBitmap);
                    }
                }
            });
        } else {
            img.setImageResource(R.drawable.city_webdefault);
        }
    }

    /**
     * Parses a template array in two passes. The first fills the parallel title, name and module
     * lists; the second re-reads the same array with Gson into MoreMoudle entries and builds one
     * AllInfo per classification for lv_template. In the first pass a registered module's title
     * comes from the registry, in the second from the template name. A JSONException stops parsing
     * with the lists partly filled and the old adapter in place.
     */
    private void parseGrid(String response) {        //解析布局数据
        try {
            JSONArray root = new JSONArray(response);
            content_list = new ArrayList<>();
            citycontentList = new ArrayList<>();
            titleline_list = new ArrayList<>();
            for (int j = 0; j < root.length(); j++) {

                String classification = root.optJSONObject(j).optString("classification");
                String bgColor = root.optJSONObject(j).optString("bgColor");
                titleLine = new TitleLine();
                titleLine.setName(classification);
                titleLine.setBgColor(bgColor);
                titleline_list.add(titleLine);


                JSONArray jsonArray = root.optJSONObject(j).optJSONArray("moduleList");
                List<String> list_content = new ArrayList<>();
                cityModuleList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    String name = jsonArray.optJSONObject(i).optString("name");
                    String key = jsonArray.optJSONObject(i).optString("key");
                    CityModuleEntity mCityList = IpApplication.getInstance().getModule(key);
                    if (mCityList == null) {
                        CityMainName mCityName = new CityMainName(key, R.drawable.city_webdefault, name);
                        list_content.add(name);
                        mCityName.setMoudleUrl("");
                        mCityName.setMoudlePicUrl("");
                        mCityName.setMoudleType("");
                        mCityName.setCityClassid("");
                        cityModuleList.add(mCityName);

                    } else {
                        CityMainName mCityName = new CityMainName(mCityList.getKEY(), R.drawable.city_webdefault, mCityList.getVALUE());
                        list_content.add(name);
                        mCityName.setMoudleUrl(mCityList.getMOUDLEURL());
                        mCityName.setMoudlePicUrl(mCityList.getMOUDLEPIC());
                        mCityName.setMoudleType(mCityList.getMOUDLETYPE());
                        mCityName.setCityClassid(mCityList.getCITYCLASSID());
                        cityModuleList.add(mCityName);
                    }

                }

                content_list.add(list_content);
                citycontentList.add(cityModuleList);
            }
            // list is cleared only here, after the first pass has run through, so a JSONException
            // in that pass keeps the previous rows.
            list.clear();
            Gson gson = new Gson();
            moreMoudleList = gson.fromJson(root.toString(), new TypeToken<List<MoreMoudle>>() {
            }.getType());
            for (int j = 0; j < moreMoudleList.size(); j++) {
                List<CityMainName> mList = new ArrayList<>();
                mList.clear();
                AllInfo info = new AllInfo();
                // A classification whose moduleList is empty gets no row, so lv_template can have
                // fewer rows than titleline_list has titles: a template with four sections, one of
                // them empty, yields three AllInfo rows.
                if (moreMoudleList.get(j).getModuleList().size() > 0) {
                    for (int i = 0; i < moreMoudleList.get(j).getModuleList().size(); i++) {

                        MoreMoudle.MoreMoudleList mArrayList = moreMoudleList.get(j).getModuleList().get(i);

                        String key0 = mArrayList.getKey();

                        CityModuleEntity mCityList = IpApplication.getInstance().getModule(key0);

                        if (mCityList == null) {

                            CityMainName mCityName = new CityMainName(key0, R.drawable.city_webdefault, mArrayList.getName());
                            mCityName.setMoudleUrl("");
                            mCityName.setMoudlePicUrl("");
                            mCityName.setMoudleType("");
                            mCityName.setCityClassid("");

                            mList.add(mCityName);

                        } else {

                            CityMainName mCityName = new CityMainName(mCityList.getKEY(), R.drawable.city_webdefault, mArrayList.getName());
                            mCityName.setMoudleUrl(mCityList.getMOUDLEURL());
                            mCityName.setMoudlePicUrl(mCityList.getMOUDLEPIC());
                            mCityName.setMoudleType(mCityList.getMOUDLETYPE());
                            mCityName.setCityClassid(mCityList.getCITYCLASSID());
                            mList.add(mCityName);
                        }
                    }
                    info.setTitle(moreMoudleList.get(j).getClassification());
                    info.setBgColor(moreMoudleList.get(j).getBgColor());
                    info.setGridModuleList(mList);
                    list.add(info);
                }

            }
            ListContentAdapter hpAdapter = new ListContentAdapter(getActivity(), list);
            lv_template.setAdapter(hpAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the top grid from the navigation array, and null hides it. imageUrl always comes
     * from the array entry, while a registered key supplies key, title, url, type and class id
     * from IpApplication's module. The new adapter is also handed to IpApplication; an exception
     * is printed and the adapter is not replaced.
     */
    public void parseGridModule(JSONArray root) {
        try {
            if (root == null) {
                gridView.setVisibility(View.GONE);
                return;
            }
            gridModuleList = new ArrayList<>();
            System.out.println("----setDataGrid--" + root);
            for (int i = 0; i < root.length(); i++) {

                String key0 = root.optJSONObject(i).optString("key");

                CityModuleEntity mCityList = IpApplication.getInstance().getModule(key0);

                if (mCityList == null) {

                    CityMainName mCityName = new CityMainName(key0, R.drawable.city_webdefault, root.optJSONObject(i).optString("name"));
                    mCityName.setMoudleUrl("");
                    mCityName.setMoudlePicUrl(root.optJSONObject(i).optString("imageUrl"));
                    mCityName.setMoudleType("");
                    mCityName.setCityClassid("");

                    gridModuleList.add(mCityName);

                } else {

                    CityMainName mCityName = new CityMainName(mCityList.getKEY(), R.drawable.city_webdefault, mCityList.getVALUE());
                    mCityName.setMoudleUrl(mCityList.getMOUDLEURL());
                    mCityName.setMoudlePicUrl(root.optJSONObject(i).optString("imageUrl"));
                    mCityName.setMoudleType(mCityList.getMOUDLETYPE());
                    mCityName.setCityClassid(mCityList.getCITYCLASSID());

                    gridModuleList.add(mCityName);
                }
            }

            gridViewAdapter = new CityGridAdapter(getActivity(), gridModuleList);
            gridView.setAdapter(gridViewAdapter);
            gridView.setVisibility(View.VISIBLE);

            IpApplication.getInstance().setCityGridAdapter(gridViewAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a home-template reply passed as a JSONObject; only when templateData is present and
     * non-blank are homePage, version, navigation, take and wallet read. They are stored and
     * parseTemplate is called when no version is stored or the stored one differs, or when
     * IpApplication.menuupdate is set, which is then cleared. A stored "3" with reply "3" and
     * menuupdate false stores nothing; reply "4" stores all five values.
     */
    public void setDataHomeTemplate(Object obj) {

        JSONObject root = (JSONObject) obj;
        if (root.has("templateData") && !root.optString("templateData").trim().equals("")) {
            JSONArray jsonArray = root.optJSONObject("templateData").optJSONArray("homePage");
            String homeversion = root.optString("version");
            JSONObject navigationObject = root.optJSONObject("templateData").optJSONObject("navigation");
            JSONObject takeObject = root.optJSONObject("templateData").optJSONObject("take");
            JSONObject walletObject = root.optJSONObject("templateData").optJSONObject("wallet");

            String versionData = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homeversion");

            if (versionData.equals("") || !versionData.equals(homeversion)) {

                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homeversion",
                        homeversion);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homePage",
                        jsonArray.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("take",
                        takeObject.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("wallet",
                        walletObject.toString());

                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule",
                        navigationObject.toString());

                parseTemplate();

            } else if (IpApplication.menuupdate) {
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homeversion",
                        homeversion);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homePage",
                        jsonArray.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("take",
                        takeObject.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("wallet",
                        walletObject.toString());

                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule",
                        navigationObject.toString());

                parseTemplate();

                IpApplication.menuupdate = false;
            }


        }

    }

    /**
     * Default keys for the sign-in image, the notice row and the news "more" link; setJfImg and
     * setNewsTop may replace the first and last, and onClick reads all three.
     */
    private String finalKey = "ls_lsjf";
    private String noticeKey = "ls_12319";
    private String newsKey = "ls_cs_lsxw";

    /**
     * Applies the navigation bean to the sign-in image. The key is taken before the address is
     * checked, so a bean with a key but no "http" address changes where taps go but leaves the
     * image and size alone; a null bean changes nothing. With an address, height becomes (W - 30
     * dp) * 81 / 343, e.g. 990 * 81 / 343 = 233 px, with 15 dp side margins.
     */
    private void setJfImg(TempInfo.NavigationBean module) {

        String url = "";
        if (null != module) {

            url = module.getImageUrl();
            finalKey = module.getKey();
        }
        if (TextUtils.isEmpty(url) || !url.contains("http")) {
            return;
        }

        ImgUtils.loadImage(img_jf, url, R.drawable.transparent, getActivity());

        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(img_jf.getLayoutParams());
        params.setMargins(DensityUtil.dip2px(getActivity(), 15), 0, DensityUtil.dip2px(getActivity(), 15), 0);
        params.height = (Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30)) * 81 / 343;

        img_jf.setLayoutParams(params);
    }

    /**
     * Copies profile data into IpApplication. null returns at once, and the nickname is stored
     * only when meInfo exists. The citizen card number keeps its last 12 characters, so an
     * 18-character value keeps the characters from index 6 on, while an empty or shorter value is
     * stored as "".
     */
    public void setMeNewData(Object obj) {
        if (obj == null) {
            return;
        }
        MeNewEntity meNewEntity = (MeNewEntity) obj;
        if (meNewEntity.getMeInfo() != null) {
            IpApplication.MY_NICKNAME = meNewEntity.getMeInfo().getUserName();
            IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);
        }
        if (meNewEntity.getMeInfo() == null) {
            return;
        }

        String imagePath = meNewEntity.getMeInfo().getPictureId();
        String cardNum = meNewEntity.getMeInfo().getCitizenCard();

        if (!"".equals(cardNum) && cardNum.length() >= 12) {
            cardNum = cardNum.substring(cardNum.length() - 12);
        } else {
            cardNum = "";
        }

        IpApplication.getInstance().setNFCCardNum(cardNum);
        IpApplication.getInstance().setIdNumber(meNewEntity.getMeInfo().getIdNumber());
    }

    /**
     * Lets the scroll view take focus before its children and request focus on every touch;
     * returning false leaves the touch event to normal scrolling.
     */
    private void scrollviewMove() {
        myScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        myScrollView.setFocusable(true);
        myScrollView.setFocusableInTouchMode(true);
        myScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Removes every queued stepHandler message, ending the ten-second step loop before the
        // views it writes to are released.
        stepHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the identifier is not found,
     * getIdentifier returns 0 and getDimensionPixelSize throws Resources.NotFoundException.
     */
    public int getStatusBarHeight() {
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return Resources.getSystem().getDimensionPixelSize(resourceId);
    }

    /**
     * This callback can come before onCreateView; a null httpManger means the views are not built
     * yet, so nothing runs. Once they are built, each time the fragment becomes visible the
     * template is parsed and the request batch is sent again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (httpManger == null) {
            return;
        }

        //用来检测当前Fragment是否可见
        if (isVisibleToUser) {
            parseTemplate();//解析Home模板
            setRefershLinstener();
        }
    }

    /**
     * A fresh results map starts each batch. Requests go out in this order: 2309, 2307, 2339 only
     * for real-name state "0", 2341 and 2355; then locating starts, and a successful location
     * result in turn requests the AQI.
     */
    private void httpRequest() {

        results = new HashMap<>();
        sendpic();

        // 拉取模板接口
        sendHomeTemplate();
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            getTotalScoreForLs();
        }
        queryByStatus();
        queryNewsList();

        startLocation();//溧水区定位
    }

    /**
     * Tracks pull-to-refresh completion; requests is re-chosen on every call, so it follows the
     * real-name state when each reply arrives. Codes not in requests are ignored, and if no
     * refresh is running, results is cleared and nothing else happens. Otherwise a failure for a
     * tracked code ends the refresh with refreshComplete(false), and once every tracked code has
     * an entry it ends with refreshComplete(true). With {2309}, a 2341 reply is ignored and a 2309
     * reply alone ends the refresh.
     */
    private void postResult(int requestType, boolean result) {
        //Integer数组
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            requests = requestsLogin;
        } else {
            requests = requestsUnLogin;
        }

        //此请求是否为需要跟踪的刷新请求
        if (!isInRequest(requestType)) {
            return;
        }
        //不是刷新数据请求返回数据，返回不处理
        if (!refreshLayout.isRefreshing()) {
            results.clear();
            return;
        }
        // 有请求项目失败,若正在刷新则失败刷新
        System.out.println("---refresh----requesttype---" + requestType + "result:" + result);
        results.put(requestType, result);

        if (!result) {
            for (int i = 0; i < requests.length; i++) {
                if (requests[i] == requestType) {
                    results.clear();
                    refreshLayout.refreshComplete(false);
                    return;
                }
            }
        }


        // 有请求项目未完成
        if (!isPostFinished()) {
            return;
        }

        //刷新请求全部完成
        refreshLayout.refreshComplete(true);
    }

    /**
     * True when requestType appears anywhere in requests; the scan runs over the whole array
     * rather than stopping at the first match.
     */
    private boolean isInRequest(int requestType) {
        boolean inRequest = false;
        for (int i = 0; i < requests.length; i++) {
            if (requests[i] == requestType) {
                inRequest = true;
            }
        }
        return inRequest;

    }

    /**
     * True only when every code in requests has an entry in results, whether that entry is true or
     * false; an empty requests array counts as finished.
     */
    private boolean isPostFinished() {
        boolean postFinished = true;

        for (int i = 0; i < requests.length; i++) {
            //没有取到值
            if (!results.containsKey(requests[i])) {
                postFinished = false;
                System.out.println("----postResult---false--------" + requests[i]);
                break;
            }
        }
        return postFinished;
    }

    /**
     * Recolors a view's rounded background in place: the background must already be a
     * GradientDrawable, since the cast throws ClassCastException for any other drawable. The
     * corner radius is 7 dp, converted with DensityUtil.
     */
    public void shapeSolid(Context mContext, View v, int parseColor) {
        GradientDrawable myGrad = (GradientDrawable) v.getBackground();
        myGrad.setColor(parseColor);
        myGrad.setCornerRadius(DensityUtil.dip2px(mContext, 7));
        v.setBackgroundDrawable(myGrad);


    }

    /**
     * The client and listener are created once, the listener is registered, options are set before
     * start(), and requestLocation asks for a position. MyLocationListener unregisters itself on
     * its first result, so registering again on the next batch does not stack listeners.
     */
    private void startLocation() {

        initLocationManager();
        mLocationClient.registerLocationListener(mBDLocationListener);
        initLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();

    }

    /**
     * Lazily creates the location client and its listener and keeps both for later batches.
     */
    private void initLocationManager() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mActivity);
        }

        if (mBDLocationListener == null) {
            mBDLocationListener = new MyLocationListener();
        }

    }

    /**
     * Handles one result per request: the client is stopped and this listener unregistered before
     * the result is used. A null location shows a failure toast; otherwise latitude and longitude
     * are stored in IpApplication as strings, so 31.65 becomes "31.65", and passed to getAQI. Any
     * exception only clears mIsOnlyLocation.
     */
    class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            try {
                mLocationClient.stop();
                mLocationClient.unRegisterLocationListener(mBDLocationListener);

                if (location == null) {
                    Toast.makeText(mActivity, "定位失败", Toast.LENGTH_SHORT).show();
                    mIsOnlyLocation = false;
                    return;
                }
                double mCurrentLatitude = location.getLatitude();
                double mCurrentLongitude = location.getLongitude();

                String latitude = mCurrentLatitude + "";
                String longitude = mCurrentLongitude + "";
                IpApplication.getInstance().setLat(latitude);
                IpApplication.getInstance().setLon(longitude);
                getAQI(mCurrentLatitude, mCurrentLongitude);
            } catch (Exception e) {
                mIsOnlyLocation = false;
            }
        }
    }

    /**
     * The GET is retried once with a 10000 ms timeout and backoff multiplier 1,
     * and tagged "CityAQITag" so it can be cancelled by tag. AQI is stored only when "type" is
     * "1". A reply without sysdata.aqi throws and is caught.
     */
    private void getAQI(double lat, double lon) {
        Gson gson = new Gson();
        Utf8StringRequest aqiRequest = new Utf8StringRequest(Request.Method.GET,
                "http://203.0.113.20:9090/service/api/lishui-app/rest/v1/index/getIndexAqi",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);

                            JSONObject data = jsonObject.getJSONObject("sysdata").getJSONObject("aqi");


                            if ("1".equals(jsonObject.optString("type"))) {

                                if (data != null && !"".equals(data)) {
                                    IpApplication.getInstance().setAQI(data.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("lon", lon + "");
                params.put("lat", lat + "");
                return params;
            }
        };

        aqiRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1f));
        aqiRequest.setTag("CityAQITag");
        IpApplication.getHttpQueues().add(aqiRequest);
    }


    /**
     * Fetches a 24-hour forecast for a station id and stores the data array in IpApplication only
     * when type is "1" and the array is non-empty. A reply missing any step of
     * sysdata.forecast24Hour.data throws and is caught. The request is retried once with a 10000
     * ms timeout and tagged "24hour"; errors are ignored.
     */
    private void getHourForecast(String obtid) {
        Gson gson = new Gson();
        Utf8StringRequest forecastRequest = new Utf8StringRequest(Request.Method.GET,
                "http://203.0.113.20:9090/service/api/lishui-app/rest/v1/index/forecast24Hour",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);

                            if ("1".equals(jsonObject.optString("type"))) {

                                JSONArray data = jsonObject.getJSONObject("sysdata").getJSONObject("forecast24Hour").getJSONArray("data");

                                if (data != null && data.length() != 0) {
                                    IpApplication.getInstance().setHour(data.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {

                    }

                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("obtid", obtid + "");

                return params;
            }
        };

        forecastRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1f));
        forecastRequest.setTag("24hour");
        IpApplication.getHttpQueues().add(forecastRequest);
    }

    private void initLocation() {

        // Options are set here before startLocation calls start(), so each position request uses
        // them.
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);

    }


    /**
     * Requests the camera permission and, once granted, opens CaptureActivity with its title, hint
     * text, hidden bottom bar and a text color from the scanner library. The host activity, not
     * this fragment, starts it with request code 1234, so the scan result arrives in the
     * activity's onActivityResult.
     */
    private void setPermission() {
        String permission = "android.permission.CAMERA";
        XXPermissions.with(this.getActivity())
                .permission(permission)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                        Intent intent = new Intent(getActivity(), CaptureActivity.class);
                        intent.putExtra("realnamestate", IpApplication.getInstance().getRealNameState());
                        intent.putExtra("title", "扫一扫");
                        intent.putExtra("description", "将二维码放框内，即可自动扫描");
                        intent.putExtra("showbottom", false);
                        intent.putExtra("textcolor", getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
                        getActivity().startActivityForResult(intent, 1234);

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }
                    }
                });
    }

    /**
     * Asks for the location group through XXPermissions; both the granted and the denied path open
     * LiShuiWeatherActivity, the denied path after a toast.
     */
    private void setLocationPermission() {
        XXPermissions.with(this.getActivity())
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {

                        Intent intent = new Intent(mActivity, LiShuiWeatherActivity.class);
                        startActivity(intent);

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                        }

                        Intent intent = new Intent(mActivity, LiShuiWeatherActivity.class);
                        startActivity(intent);
                    }
                });
    }


    /**
     * Adds a title, subtitle and background card to the given container and makes the whole
     * container open the bean's key. setOnClickListener replaces any earlier listener, so if
     * several cards share one container, a tap opens the key of the last card added.
     */
    private void addBgA(LinearLayout view, final TempInfo.SpecialBean.ModuleListBean bean) {
        View viewA = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_a, null);
        TextView tv_title = (TextView) viewA.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) viewA.findViewById(R.id.tv_content);
        ImageView img_bg = (ImageView) viewA.findViewById(R.id.img_bg);
        tv_title.setText(bean.getName());
        tv_content.setText(bean.getSubTitle());
        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        view.addView(viewA);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });
    }

    /**
     * Adds a card with a square icon of W * 66 / 375 px (190 px at W = 1080), the bean's font and
     * background colors and a title. Color.parseColor throws IllegalArgumentException for a color
     * string it cannot parse, which stops the card from being added.
     */
    private void addBgBL(LinearLayout view, final TempInfo.SpecialBean.ModuleListBean bean) {
        View viewBL = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_bl, null);
        LinearLayout lin_bg = (LinearLayout) viewBL.findViewById(R.id.lin_bg);
        TextView tv_title = (TextView) viewBL.findViewById(R.id.tv_title);
        ImageView img_bg = (ImageView) viewBL.findViewById(R.id.img_bg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img_bg.getLayoutParams());
        params.height = Util.getWindowWidth(getActivity()) * 66 / 375;
        params.width = Util.getWindowWidth(getActivity()) * 66 / 375;
        img_bg.setLayoutParams(params);

        tv_title.setText(bean.getName());

        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        tv_title.setTextColor(Color.parseColor(bean.getFontColor()));
        lin_bg.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        view.addView(viewBL);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });
    }

    /**
     * Like addBgBL with the detail_temp_br layout and a smaller square icon of W * 40 / 375 px,
     * 115 px at W = 1080.
     */
    private void addBgBR(LinearLayout view, final TempInfo.SpecialBean.ModuleListBean bean) {
        View viewBR = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_br, null);
        LinearLayout lin_bg = (LinearLayout) viewBR.findViewById(R.id.lin_bg);
        TextView tv_title = (TextView) viewBR.findViewById(R.id.tv_title);
        ImageView img_bg = (ImageView) viewBR.findViewById(R.id.img_bg);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(img_bg.getLayoutParams());
        params.height = Util.getWindowWidth(getActivity()) * 40 / 375;
        params.width = Util.getWindowWidth(getActivity()) * 40 / 375;
        img_bg.setLayoutParams(params);

        tv_title.setText(bean.getName());

        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        tv_title.setTextColor(Color.parseColor(bean.getFontColor()));
        lin_bg.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        view.addView(viewBR);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });

    }

    /**
     * Adds an image-only card; the container opens the bean's key when tapped.
     */
    private void addBgC(LinearLayout view, final TempInfo.SpecialBean.ModuleListBean bean) {
        View viewC = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_c, null);
        ImageView img_bg = (ImageView) viewC.findViewById(R.id.img_bg);
        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        view.addView(viewC);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });
    }

    /**
     * Opens a module by key. In real-name state "0" every key goes straight to
     * SwitchFunctionManager. In any other state a registered module with isNeedGuard() true shows
     * HelpActivity with its module id and title, and all other keys go to SwitchFunctionManager.
     * The tapped view's id is passed along.
     */
    private void openMoudle(String key, View v) {

        CityModuleEntity mModule = IpApplication.getInstance().getModule(key);
        //验证实名
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, v.getId());
        } else {
            if (key != null && mModule != null && mModule.isNeedGuard()) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                String simple = mModule.getVALUE();
                intent.putExtra("moduleid", mModule.getMODULEID());
                intent.putExtra("title", simple);
                mActivity.startActivity(intent);
            } else {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, v.getId());
            }
        }
    }

    /**
     * Section adapter over the three parallel lists from parseGrid: one row per title, each with a
     * rounded background tinted from the title's bgColor and an inner grid fed by a
     * CityItemAdapter. A color that Color.parseColor rejects falls back to "#F8FFF4". The "more"
     * link opens NewAllActivity with the section title.
     */
    class CityHomePageAdapter extends BaseAdapter {
        private Context mContext;
        private List<TitleLine> titleline;
        private List<List<String>> content_list;
        private List<List<CityMainName>> citycontentList;

        public CityHomePageAdapter(Context mContext, List<TitleLine> titleline,
                                   List<List<String>> content_list, List<List<CityMainName>> citycontentList) {
            this.mContext = mContext;
            this.titleline = titleline;
            this.content_list = content_list;
            this.citycontentList = citycontentList;
        }

        @Override
        public int getCount() {
            return titleline.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final HoldView holdView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_grid, null);
                holdView = new HoldView(convertView);
                holdView.tv_type = convertView.findViewById(R.id.tv_type);
                holdView.lin_more = convertView.findViewById(R.id.lin_more);
                holdView.lin_item = convertView.findViewById(R.id.lin_item);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            String griditemtitle = titleline.get(position).getName();
            int titleColor = 0;
            String bgColor = titleline.get(position).getBgColor();
            try {
                titleColor = Color.parseColor(bgColor);
            } catch (Exception e) {
                titleColor = Color.parseColor("#F8FFF4");
                e.printStackTrace();
            }

            shapeSolid(mContext, holdView.lin_item, titleColor);//动态设置圆角背景颜色

            holdView.tv_type.setText(titleline.get(position).getName());

            // A new inner adapter is built on every getView call, even for a recycled row, so the
            // row always shows the modules of its current position.
            CityItemAdapter mgvAdapter = new CityItemAdapter(mContext);
            mgvAdapter.setmList(content_list.get(position), citycontentList.get(position),
                    titleline.get(position).getName());
            holdView.newGridView.setAdapter(mgvAdapter);

            holdView.lin_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, NewAllActivity.class);
                    intent.putExtra("title", titleline.get(position).getName());
                    startActivity(intent);
                }
            });

            return convertView;
        }

        class HoldView {
            private MyGridView newGridView;
            private TextView tv_type;
            private LinearLayout lin_item;
            private ImageView img_round;
            private LinearLayout lin_more;

            /**
             * Finds the inner grid and tags the row with this holder; getView sets the same tag
             * again and fills in the other fields.
             */
            public HoldView(View v) {
                newGridView = v.findViewById(R.id.newGridView);

                v.setTag(this);
            }
        }
    }

    /**
     * Inner grid adapter for one section. setmList must be called before the adapter is attached,
     * since getCount reads list. Names come from list, keys and picture names from
     * citycontentList, which parseGrid fills to the same length and order.
     */
    class CityItemAdapter extends BaseAdapter {
        private Context mContext;
        List<String> list;
        List<CityMainName> citycontentList;
        ImageLoader imageLoader;
        private String city_type;

        public void setmList(List<String> list, List<CityMainName> citycontentList, String
                city_type) {
            this.list = list;
            this.citycontentList = citycontentList;
            this.city_type = city_type;
        }

        public CityItemAdapter(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            final HoldView holdView;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_city, null);
                holdView = new HoldView();
                holdView.tv_grid = convertView.findViewById(R.id.tv_grid);
                holdView.img = convertView.findViewById(R.id.img);
                holdView.lin_gv = convertView.findViewById(R.id.lin_gv);
                convertView.setTag(holdView);
            } else {
                holdView = (HoldView) convertView.getTag();
            }
            holdView.tv_grid.setSelected(true);
            holdView.tv_grid.setText(list.get(position));
            String key = citycontentList.get(position).getKey();
            CityModuleEntity module = IpApplication.getInstance().getModule(key);
            final String url = Constants.URLPRE_New + citycontentList.get(position).getMoudlePicUrl() +
                    "@6x.png";
            holdView.img.setTag(url);
            holdView.img.setImageBitmap(null);
            IpApplication.getInstance().getAutoFitImageLoader().get(url, new ImageLoader.ImageListener() {

                @Override
                public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
                    // Null bitmaps from the first callback are ignored, and an error clears the
                    // icon. A reply for a URL the recycled row no longer shows is dropped.
                    if (arg0 != null && arg0.getBitmap() != null && url.equals(holdView.img.getTag())) {
                        holdView.img.setImageBitmap(arg0.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    if (url.equals(holdView.img.getTag())) {
                        holdView.img.setImageBitmap(null);
                    }
                }
            });
            // The icon is a square one sixteenth of the screen width, 67 px at W = 1080; mContext
            // must be an Activity for this cast.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holdView.img.getLayoutParams();
            params.height = Util.getWindowWidth((Activity) mContext) / 16;
            params.width = Util.getWindowWidth((Activity) mContext) / 16;
            holdView.img.setLayoutParams(params);

            holdView.lin_gv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Taps pass through OnClickUtil.isMostPosts() before the key is read by
                    // position and opened with openMoudle.
                    if (OnClickUtil.isMostPosts()) {
                        return;
                    }
                    String key = citycontentList.get(position).getKey();
                    openMoudle(key, v);
                }
            });
            return convertView;
        }

        class HoldView {
            private TextView tv_grid;
            private ImageView img;
            private LinearLayout lin_gv;
            String url;
            Bitmap bitmap;
        }
    }

    /**
     * Applies the news header bean: null is ignored; otherwise the title, the image and newsKey,
     * which tv_news_more opens, all come from it.
     */
    private void setNewsTop(TempInfo.NewsBean bean) {

        if (null != bean) {

            tv_news.setText(bean.getName());
            ImgUtils.loadImage(img_news, bean.getImageUrl(), R.drawable.city_webdefault, getActivity());
            newsKey = bean.getKey();

        }
    }

    /**
     * The adapter is created once around newsBeanList; later replies clear and refill that same
     * list in place, so notifyDataSetChanged is enough to redraw it.
     */
    private void setNewsAdapter() {


        if (newsAdapter == null) {

            newsAdapter = new NewsAdapter(getActivity(), newsBeanList);
            lv_news.setAdapter(newsAdapter);

        } else {
            newsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * False for a null or empty newsImg; otherwise true only when the two strings are equal, so a
     * null androidImg also gives false.
     */
    private boolean compare(String newsImg, String androidImg) {
        if (TextUtils.isEmpty(newsImg)) {
            return false;
        }
        if (newsImg.equals(androidImg)) {
            return true;
        }
        return false;
    }

    /**
     * Four-argument reply path: closes the popup dialog if shown and reports to postResult so
     * refresh tracking sees the reply, then on success fills PlugUtil.versionMap from a plugin
     * version list or stores weather data in DataManager. Any failure on this path shows the
     * network error.
     */
    @Override
    protected void onPostHandle(int requestType, Object obj, boolean requestResult,
                                int requestCode) {
        super.onPostHandle(requestType, obj, requestResult, requestCode);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        postResult(requestType, requestResult);

        if (requestResult) {
            switch (requestType) {
                case 512: {
                    // 插件版本信息
                    LogUtil.d("onPostHandle", "" + obj);
                    PlugVersionList versionList = (PlugVersionList) obj;
                    List<PlugVersion> plugList = versionList.getPlugList();
                    int size = plugList.size();
                    PlugVersion module;
                    // Each plugin version is keyed by getVersionPlug(); a repeated key keeps the
                    // later entry.
                    for (int i = 0; i < size; i++) {
                        module = plugList.get(i);
                        PlugUtil.versionMap.put(module.getVersionPlug(), module);
                    }
                }
                break;
                case 65539: {
                    // 天气信息
                    WeatherIndexEntity weatherEntity = (WeatherIndexEntity) obj;
                    DataManager.Weather.WeatherData weatherData = new DataManager.Weather.WeatherData();
                    weatherData.setWeatherInfo(weatherEntity);
                    DataManager.getInstance().setWeatherData(weatherData);
                }
                break;
                default:
                    break;
            }
        } else {
            NetworkUtils.showNetWorkError(mActivity);
        }
    }

    /**
     * Five-argument reply path: the same dialog close and postResult call, then success and
     * failure are handled per request code.
     */
    @Override
    protected void onPostHandle(int requestType, Object obj, boolean requestResult,
                                int requestCode, String plugVersion) {
        super.onPostHandle(requestType, obj, requestResult, requestCode, plugVersion);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        postResult(requestType, requestResult);

        if (requestResult) {

            switch (requestType) {

                case 2339:
                    JSONObject scoreobj = (JSONObject) obj;
                    String score = scoreobj.optString("totalScore");

                    // An empty or missing totalScore leaves the current points text.
                    if (!TextUtils.isEmpty(score)) {
                        tv_score.setText("积分  " + score);
                    }
                    break;
                case 2341:

                    try {

                        String msg = obj.toString();
                        JSONObject json_data = new JSONObject(msg);
                        JSONArray scoreArray = json_data.getJSONArray("data");
                        // A non-empty data array means progress exists, and the first entry's
                        // eventOccurTime, formatted by TimeUtil.getCTime, is shown. An empty array
                        // shows the invitation text and hides the time. A missing data field
                        // throws and is caught, leaving the notice unchanged.
                        if (scoreArray != null && scoreArray.length() > 0) {
                            tv_notice_content.setText("您的随手拍有新进度");
                            String time = TimeUtil.getCTime(scoreArray.getJSONObject(0).getString("eventOccurTime"));
                            tv_time.setText(time);
                            tv_time.setVisibility(View.VISIBLE);

                        } else {
                            tv_notice_content.setText("参与随手拍 得积分奖励");
                            tv_time.setText("");
                            tv_time.setVisibility(View.GONE);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2309:
                    if (obj != null) {
                        try {

                            JSONObject rootImg = new JSONObject(obj.toString());
                            JSONArray array = rootImg.getJSONArray("newsInfo");

                            // An unchanged newsInfo array, compared as text, skips setNewsPic, so
                            // the banner is fed again only when its data differs. A reply without
                            // newsInfo throws and is caught.
                            if (!newsInfo.equals(array.toString())) {
                                newsInfo = array.toString();

                                setNewsPic(array);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2307:

                    // 相同的version 不重复保存模板
                    JSONObject objs = (JSONObject) obj;
                    String versionData = objs.optString("version");

                    String versionDatas = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("tempVersion");
                    // Equal stored and reply versions end the case here. A reply without version
                    // gives "" from optString, which matches a cleared stored value, so such a
                    // reply stores nothing.
                    if (versionDatas.equals(versionData)) break;

                    try {
                        JSONObject templateData = objs.getJSONObject("templateData");

                        // The whole templateData is kept under "newtemp", and its "all" array
                        // under "allTemp". Both are written before parseTemplate runs. The new
                        // version is stored only after them, so a missing "all" array leaves it
                        // unrecorded.
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("newtemp", templateData.toString());
                        JSONObject jsonObject = new JSONObject(templateData.toString());
                        JSONArray jsonArrayAll = jsonObject.getJSONArray("all");


                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("allTemp",
                                jsonArrayAll.toString());
                        //更新模板版本
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("tempVersion",
                                versionData);

                        parseTemplate();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    break;
                case 2355:

                    try {

                        JSONObject json_data = null;
                        json_data = new JSONObject(obj.toString());
                        String dataS = json_data.optString("data");


                        // data arrives as a string and is parsed again as an array; an empty or
                        // invalid string throws and is caught. An empty array still updates
                        // bottomNewsInfo but leaves newsBeanList and lin_list as they were, since
                        // both change only when items exist.
                        JSONArray data = new JSONArray(dataS.toString());
                        if (!bottomNewsInfo.equals(data.toString())) {
                            bottomNewsInfo = data.toString();


                            if (data.length() > 0) {
                                newsBeanList.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject mObject = data.getJSONObject(i);
                                    NewsBean mItem = new NewsBean();
                                    mItem.setTitle(mObject.optString("title"));
                                    mItem.setComment_num(mObject.optString("comment_num"));
                                    mItem.setCreate_time(mObject.optString("publish_time"));
                                    mItem.setImgUrl(mObject.optString("index_pic"));
                                    // An article without a content_urls object gets an empty URL.
                                    JSONObject json = mObject.optJSONObject("content_urls");
                                    mItem.setUrl(json != null ? json.optString("www") : "");
                                    newsBeanList.add(mItem);
                                }
                            }


                            if (newsBeanList != null && newsBeanList.size() > 0) {
                                lin_list.setVisibility(View.VISIBLE);
                                setNewsAdapter();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }


        } else {
            // Failures: 2341 shows the no-cases text and hides the time, 2309, 2355, 2982 and 2985
            // stay silent, and any other code shows the network error.
            switch (requestType) {
                case 2309:
                    break;
                case 2341:
                    tv_notice_content.setText("您暂无随手拍案件");
                    tv_time.setText("");
                    tv_time.setVisibility(View.GONE);
                    break;
                case 2355:
                case 2982:
                case 2985:
                    break;
                default:
                    NetworkUtils.showNetWorkError(mActivity);
                    break;
            }
        }

    }

    /**
     * Renames the server fields ANDROID_IMG, IMG_KEY, TITLE and URL to the lowercase names
     * showNews reads; missing fields become "", and an element that is not an object is printed
     * and skipped.
     */
    private void setNewsPic(JSONArray array) {
        if (array == null) {
            return;
        }
        JSONArray newsArray = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                JSONObject object = new JSONObject();
                object.put("androidImg", jsonObject.optString("ANDROID_IMG"));
                object.put("key", jsonObject.optString("IMG_KEY"));
                object.put("title", jsonObject.optString("TITLE"));
                object.put("url", jsonObject.optString("URL"));
                newsArray.put(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showNews(newsArray);
    }

    /**
     * Every resume parses the template and sends the request batch before super.onResume runs.
     */
    @Override
    public void onResume() {
        parseTemplate();
        setRefershLinstener();
        super.onResume();
    }

    /**
     * Returns true only when the guide page was opened. Nothing happens unless the real-name state
     * is "2" and the key is non-empty; a guarded module opens HelpActivity, and anything else goes
     * to showModuleWeb, which returns false even when a page opened.
     */
    private boolean showGuidePage(String key) {
        if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
            return false;
        }
        if ("".equals(key)) {
            return false;
        }
        CityModuleEntity mModule = IpApplication.getInstance().getModule(key);

        if (mModule != null && mModule.isNeedGuard()) {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            String simple = mModule.getVALUE();
            intent.putExtra("moduleid", mModule.getMODULEID());
            intent.putExtra("title", simple);
            startActivity(intent);
            return true;
        } else {
            showModuleWeb(key);
            return false;
        }
    }

    /**
     * Opens a registered module's url in MoudleWebActivity with its title and key and logs the
     * use; an unregistered key does nothing.
     */
    private void showModuleWeb(String key) {

        CityModuleEntity mModule = IpApplication.getInstance().getModule(key);

        if (mModule != null) {
            String key1 = mModule.getKEY();
            String url = mModule.getMOUDLEURL();
            String title = mModule.getVALUE();

            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("key", key1);
            startActivity(intent);

            logUse(key1);
        }
    }

    /**
     * Starts a screen by class name through ComponentName(Context, String), which looks the class
     * up in this app's own package, passing the user id and the stored "verifyToken" value; the
     * use is logged as "cssslk".
     */
    private void showRoadData() {
        Intent i = new Intent();
        i.setComponent(new ComponentName(getActivity(), "com.tuhui.fangxun.MainActivity"));
        i.putExtra("userId", IpApplication.getInstance().getUserId_2());
        i.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
        startActivity(i);
        logUse("cssslk");
    }

    /**
     * Called with a module-list change event; while the fragment is attached it re-reads the
     * stored navigation array and rebuilds the top grid, printing any exception.
     */
    public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
        System.out.println("--event-modulelistchanged--");
        try {
            if (isAdded()) {
                parseGridModule(getHomeModule());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 主页模板
     */
    private void sendHomeTemplate() {
        // Sends the stored template version as templateVer on request 2307, so the 2307 handler
        // compares the reply's version against the same stored value.
        Map map = new HashMap();

        String versionData = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("tempVersion");
        map.put("templateVer", versionData);
        httpManger.httpRequest(2307, map, false);
    }

    private void setCityTemp(List<TempInfo.SpecialBean> special) {
    }

    public void parseTemplate() {

    }

}
