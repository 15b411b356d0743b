/*
 * Runs the home screen. onCreateView binds the views, draws the banner and sections from the
 * stored or bundled template, starts a step-counter loop on stepHandler and starts a network
 * round. Each round (httpRequest) sends several HttpManger requests plus a Volley weather GET.
 * Replies come back through the onPostHandle overrides, which update views and save results in
 * DataDictionary. parseTemplate re-renders only the template sections whose JSON changed since the
 * last pass. postResult ends pull-to-refresh, and clicks go through onClick, onItemClick and
 * openMoudle to SwitchFunctionManager or web activities.
 */
package com.talrolia.intelligenceportal_demo;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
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
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.NewsBean;
import com.talrolia.intelligenceportal.model.WeatherIndexEntity;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.TempInfo;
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
import com.talrolia.intelligenceportal.utils.PermissionUtil;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.Util;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.plug.PlugUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.MyCityListView;
import com.talrolia.intelligenceportal.view.banner.XBanner;
import com.talrolia.intelligenceportal.view.banner.transformers.Transformer;
import com.talrolia.intelligenceportal.view.marqueen.ComplexViewMF;
import com.talrolia.intelligenceportal.view.marqueen.MarqueeFactory;
import com.talrolia.intelligenceportal.view.marqueen.MarqueeView;
import com.talrolia.intelligenceportal.view.marqueen.util.OnItemClickListener;
import com.talrolia.intelligenceportal.view.refresh.JRefreshLayout;
import com.talrolia.intelligenceportal_demo.adapter.CityGridAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewsEntity;
import com.talrolia.intelligenceportal_demo.home.adapter.CommonAdapter;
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
 * Acts as its own click and grid-item listener: setListener registers this instance, so every
 * bound view ends up in onClick and grid taps in onItemClick.
 */
public class CityFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * The host activity cast to BaseActivity; it is the same object as mActivity and is handed to
     * HttpManger and SwitchFunctionManager.
     */
    private BaseActivity baseActivity;
    private Gson gson;
    private Activity mActivity;
    private HttpManger httpManger;
    private MyGridView gridView;
    private CityGridAdapter gridViewAdapter;
    List<CityMainName> cityModuleList;
    /**
     * Replaced by setCommon and parseGridModule; onItemClick indexes it by grid position, so it
     * must stay in the same order as the adapter currently set on gridView.
     */
    List<CityMainName> gridModuleList;
    /**
     * Reassigned by Gson in getSevenDays; only element 0 is read, for the header weather text.
     */
    private List<SevenDaysBean> sevenDaysList;
    /**
     * Last header temperature text built by getSevenDays, in the form "min~max℃".
     */
    private String weather = "";
    /**
     * Raw text of the last 2309 "newsInfo" array; an identical reply skips rebuilding the banner.
     * It starts empty, and even an empty array prints as "[]", so the first reply always rebuilds.
     */
    private String newsInfo = "";
    DBManager mStepDBManager;
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Message codes for stepHandler; only STEP_TIME is sent in this class, and it drives the
     * periodic step refresh.
     */
    private static final int MSG_GET_STEP = 0;
    private static final int STEP_TIME = 1;
    private int currentItem = 0;
    /**
     * Maps each tracked request code to its success flag during a pull-to-refresh; httpRequest
     * replaces it and postResult clears it.
     */
    private HashMap<Integer, Boolean> results = new HashMap<>();
    /**
     * postResult picks one of these two arrays by real-name state; both hold only 2309, so refresh
     * completion waits on that single reply.
     */
    private int[] requestsUnLogin = {2309};
    private int[] requestsLogin = {2309};
    private int[] requests;

    private MyScrollView myScrollView;
    private LinearLayout lin_weather, lin_top, lin_scan, lin_step, lin_take;
    private RelativeLayout rel_search, rel_arrow;
    private ImageView img_jf, imgWeather, img_bg, img_left, img_right;
    private MarqueeView<RelativeLayout, NewsBean> marqueeView;
    private TextView tv_weather, tv_ak, tv_score, tv_step;
    private JRefreshLayout refreshLayout;
    private XBanner mBanner;
    private List<NewsBean> newsBeanList;
    private List<NewsEntity> listNews;
    LinearParseService mParseService = new LinearParseService();

    HomeInfo homeInfo;
    /**
     * Click keys and the header image URL that the template setters overwrite: setScImg sets
     * finalKey, setJf sets jfKey, setTake sets smrxKey, smrxStr and noticeKey, and setNewsTop sets
     * newsKey and newsimg_url. While smrxKey is empty, tapping img_left dials smrxStr instead.
     */
    private String finalKey = "ls_shangcheng", jfKey = "ls_lsjf", smrxKey = "", smrxStr = "",
            noticeKey = "", newsKey = "ls_cs_lsxw",
            newsimg_url = "http://203.0.113.1:8000/group0/M00/00/03/DBEKRV9z6sqALEJpAABNQp5AeFk99..png";
    /**
     * Cached marquee JSON read and, when empty, filled with a built-in one-item array by initNews.
     */
    private String newsInfoStr = "";

    public static CityFragment newInstance() {
        return new CityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent the root's own layout_* attributes are not applied; the fragment
        // container sizes the root view.
        View rootView = inflater.inflate(R.layout.fragment_city, null);
        mActivity = getActivity();
        baseActivity = (BaseActivity) mActivity;
        // mHandler comes from BaseFragment; the request codes sent through this manager are the
        // ones matched in the onPostHandle overrides below.
        httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler, baseActivity);
        mStepDBManager = new DBManager(mActivity);
        //清空本地模板版本号
        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("tempVersion", "");
        // Must run first: it creates listNews, newsBeanList, list and the view references that
        // showNews, parseTemplate and the listeners use.
        initRes(rootView);
        // Sets an empty banner, with autoplay and dots off, until the first 2309 reply fills it
        // through setNewsPic.
        showNews(null);
        setListener();
        // Draws the sections from the stored "newtemp2" template, or from the bundled temp.json,
        // before any network reply arrives.
        parseTemplate();
        setRefershLinstener();
        initBanner();
        // Sends the first STEP_TIME now, so the step text shows at once and then repeats every 10
        // seconds.
        stepHandler.obtainMessage(STEP_TIME).sendToTarget();
        return rootView;
    }

    //定时刷新今日步数
    public Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_STEP:
                    int step = (int) msg.obj;
                    break;
                case STEP_TIME:
                    refershStep();
                    //刷新频率
                    stepHandler.removeMessages(STEP_TIME);
                    // 10*1000 ms gives a 10-second period; the loop runs until onDestroyView
                    // removes every message from this handler.
                    stepHandler.sendEmptyMessageDelayed(STEP_TIME, 10*1000);
                    break;
            }
        }
    };


    /**
     * Reads today's count from the step database and writes it into tv_step, clamping negatives to
     * zero: for example -1 is shown as "今日步数  0". A database exception is only logged and leaves
     * the previous text in place.
     */
    private void refershStep() {
        try {
            // tv_step is null until initRes binds it, and a tick arriving before then is ignored.
            if (tv_step != null) {
                int sNow = mStepDBManager.queryCurTodayStep();
                int s;
                if (sNow < 0) {
                    s = 0;
                } else {
                    s = sNow;
                }
                tv_step.setText("今日步数  " + s);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view, creates the working lists, restores cached text and sizes the header, the
     * quick-access strip and the banner from the screen width.
     */
    private void initRes(View rootView) {
        // Restores the last saved news array so that, after a restart, an identical 2355 reply is
        // recognised by the comparison in onPostHandle.
        bottomNewsInfo = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("newsInfoStr");
        mInflater = LayoutInflater.from(getActivity());
        gson = new Gson();
        list = new ArrayList<>();
        moreMoudleList = new ArrayList<>();
        listNews = new ArrayList<>();
        newsBeanList = new ArrayList<>();
        myScrollView = (MyScrollView) rootView.findViewById(R.id.myScrollView);
        gridView = (MyGridView) rootView.findViewById(R.id.newGridView);
        imgWeather = (ImageView) rootView.findViewById(R.id.imgWeather);
        lv_template = (MyCityListView) rootView.findViewById(R.id.lv_template);
        tv_ak = (TextView) rootView.findViewById(R.id.tv_ak);
        tv_weather = (TextView) rootView.findViewById(R.id.tv_weather);
        // Shows the weather cached in IpApplication by an earlier getSevenDays, until a new
        // forecast arrives.
        tv_weather.setText(IpApplication.getInstance().getWeather());
        tv_ak.setText(IpApplication.getInstance().getNowWeather());
        lin_weather = (LinearLayout) rootView.findViewById(R.id.lin_weather);
        lin_top = (LinearLayout) rootView.findViewById(R.id.lin_top);
        Calendar.getInstance();
        refreshLayout = (JRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mBanner = (XBanner) rootView.findViewById(R.id.banner);
        lin_scan = (LinearLayout) rootView.findViewById(R.id.lin_scan);
        tv_score = (TextView) rootView.findViewById(R.id.tv_score);
        rel_search = (RelativeLayout) rootView.findViewById(R.id.rel_search);
        img_jf = (ImageView) rootView.findViewById(R.id.img_jf);
        img_bg = (ImageView) rootView.findViewById(R.id.img_bg);
        tv_step = (TextView) rootView.findViewById(R.id.tv_step);
        lin_step = (LinearLayout) rootView.findViewById(R.id.lin_step);
        lin_take = (LinearLayout) rootView.findViewById(R.id.lin_take);
        img_left = (ImageView) rootView.findViewById(R.id.img_left);
        img_right = (ImageView) rootView.findViewById(R.id.img_right);
        marqueeView = (MarqueeView) rootView.findViewById(R.id.marqueeView);
        rel_arrow = (RelativeLayout) rootView.findViewById(R.id.rel_arrow);
        sevenDaysList = new ArrayList<>();
        // Pushes the top bar down by the status-bar height plus 10 dp, so it sits below the status
        // bar when the layout draws behind it.
        LinearLayout.LayoutParams header = new LinearLayout.LayoutParams(lin_top.getLayoutParams());
        header.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 10), 0, 0);
        lin_top.setLayoutParams(header);

        LinearLayout.LayoutParams tack = new LinearLayout.LayoutParams(lin_take.getLayoutParams());
        tack.setMargins(DensityUtil.dip2px(getActivity(), 10f), DensityUtil.dip2px(getActivity(), 20f), DensityUtil.dip2px(getActivity(), 10f), 0);
        // Keeps a 346:65 aspect ratio on the width minus 30 dp: on a 1080 px screen at density 3,
        // (1080-90)*65/346 = 185 px after integer division.
        tack.height = (Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 30f)) * 65 / 346;
        lin_take.setLayoutParams(header);
        // Final params for lin_take: 10 dp side margins, 20 dp top margin and the height computed
        // above.
        lin_take.setLayoutParams(tack);

        refreshLayout.setRefreshEnable(true);
        RelativeLayout.LayoutParams btl = new RelativeLayout.LayoutParams(mBanner.getLayoutParams());
        // The banner spans the screen minus 10 dp on each side, with a 355:101 ratio: 1080 px at
        // density 3 gives 1020 px wide and 1020*101/355 = 290 px high.
        btl.width = Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 2 * 10);
        btl.height = (Util.getWindowWidth(getActivity()) - DensityUtil.dip2px(getActivity(), 2 * 10)) * 101 / 355;
        mBanner.setLayoutParams(btl);
        mBanner.setPageTransformer(Transformer.Default);
        // On a pull, waits 400 ms on the UI thread and then starts a full network round;
        // postResult later ends the refresh animation.
        refreshLayout.setJRefreshListener(new JRefreshLayout.JRefreshListener() {
            @Override
            public void onRefresh(JRefreshLayout refreshLayout) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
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
     * Routes the header, scan, search, step, score, left/right quick-access and arrow views to
     * onClick, and grid taps to onItemClick.
     */
    private void setListener() {
        gridView.setOnItemClickListener(this);
        lin_weather.setOnClickListener(this);
        lin_scan.setOnClickListener(this);
        rel_search.setOnClickListener(this);
        lin_step.setOnClickListener(this);
        img_jf.setOnClickListener(this);
        img_left.setOnClickListener(this);
        img_right.setOnClickListener(this);
        rel_arrow.setOnClickListener(this);
    }

    /**
     * Wires banner taps to a module key or web URL and fills each page image through showBitmap.
     */
    private void initBanner() {
        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (listNews != null & listNews.size() > 0) {
                    NewsEntity newsEntity = listNews.get(position);
                    String key = newsEntity.getKey();
                    String title = newsEntity.getTitle();
                    String url = newsEntity.getUrl();
                    // The tap is dropped whenever OnClickUtil.isMostPosts returns true.
                    if (OnClickUtil.isMostPosts())
                        return;
                    // A non-empty key takes priority and goes through SwitchFunctionManager; the
                    // URL opens MoudleWebActivity only when the key is empty.
                    if (key != null && !key.equals("")) {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, key, mBanner.getId());
                    } else if (!"".equals(url) && url != null) {
                        Intent mIntent = new Intent(getActivity(), MoudleWebActivity.class);
                        mIntent.putExtra("url", url);
                        mIntent.putExtra("title", title);
                        baseActivity.startActivity(mIntent);
                    }

                }


            }
        });

        // Each page view is treated as an ImageView and stretched with FIT_XY to the banner size
        // computed in initRes.
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView image = (ImageView) view;
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                showBitmap(image, (NewsEntity) model);
            }
        });


    }

    /**
     * Resolves the image address and loads it through Volley. An address without "http" gets
     * Constants.URLPRE_New prepended, for example "img/a.png" becomes URLPRE_New + "img/a.png";
     * absolute addresses are used as given.
     */
    private void showBitmap(final ImageView image, final NewsEntity picUrls) {

        String imgUrl;
        if (!picUrls.getImgURL().contains("http")) {
            imgUrl = Constants.URLPRE_New + picUrls.getImgURL();
        } else {
            imgUrl = picUrls.getImgURL();
        }
        if (imgUrl == null || "".equals(imgUrl)) {
            showDefaultAd(image);
        } else {
            // A new ImageLoader per call, but all of them share the application request queue and
            // bitmap cache, so repeated pages hit the same cache.
            ImageLoader loader = new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance());
            loader.get(imgUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    showDefaultAd(image);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if (image != null) {
                        // Volley's ImageLoader first calls onResponse immediately, with a null
                        // bitmap when the image is not cached; the default background then shows
                        // until the later call sets the bitmap over it.
                        if (null != imageContainer.getBitmap()) {
                            image.setImageBitmap(imageContainer.getBitmap());
                        } else {
                            showDefaultAd(image);
                        }
                    }

                }
            });
        }
    }

    /**
     * Sets the background rather than the image source, so a bitmap loaded later is drawn on top
     * of it.
     */
    private void showDefaultAd(ImageView image) {
        image.setBackgroundResource(R.drawable.banner_default);
    }

    /**
     * Recreates HttpManger if needed and posts httpRequest to mHandler, so the round runs after
     * the current callback returns.
     */
    private void setRefershLinstener() {
        if (httpManger == null) {
            httpManger = new HttpManger(mActivity.getApplicationContext(), mHandler, baseActivity);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                httpRequest();
            }
        });

    }

    /**
     * Rebuilds listNews from an array whose items use the lower-case keys androidImg, key, title
     * and url, as produced by setNewsPic. A null array leaves the banner empty. Autoplay and dots
     * turn on only for more than one item, so a single image stays still.
     */
    private void showNews(JSONArray jsonArray) {
        listNews.clear();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                NewsEntity newsEntity = new NewsEntity();
                JSONObject object = jsonArray.optJSONObject(i);
                newsEntity.setImgURL(object.optString("androidImg"));
                newsEntity.setKey(object.optString("key"));
                newsEntity.setTitle(object.optString("title"));
                newsEntity.setUrl(object.optString("url"));
                listNews.add(newsEntity);
            }
        }
        mBanner.setAutoPlayAble(listNews.size() > 1);
        mBanner.setPointsIsVisible(listNews.size() > 1 ? true : false);
        mBanner.setBannerData(listNews);
    }


    /**
     * Request 2309 with type "1"; its reply feeds setNewsPic and the banner when the array text
     * changed.
     */
    private void sendpic() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "1");
        httpManger.httpRequest(2309, map);
    }

    //能量值
    private void getTotalScoreForLs() {
        // Sends the user id under code 2339; httpRequest calls this only when the real-name state
        // is "0", and the reply fills tv_score.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(2339, map);
    }

    //快捷服务
    private void queryByStatus() {
        // The onPostHandle overrides here have no success case for 2341, and they list it among
        // the failures that show no network error.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", IpApplication.getInstance().getUserId_2());
        httpManger.httpRequest(2341, map);
    }

    //新闻
    private void queryNewsList() {
        // Request 2355 with fixed column, count and offset values; the reply's "data" array
        // becomes the news marquee.
        Map<String, String> map = new HashMap<String, String>();
        map.put("columnId", "47");
        map.put("count", "5");
        map.put("fid", "");
        map.put("offset", "1");
        map.put("type", "article");
        httpManger.httpRequest(2355, map);
    }

    /**
     * 按每行4个条目计算行数，累加各行条目的测量高度作为GridView的总高度
     *
     * @param gridView 对应的GridView控件
     * @param adapter  此GridView控件的Adapter
     * @param number   条目总数
     */
    private void setGridViewHeight(GridView gridView, CityGridAdapter adapter, int number) {
        // Row count rounds up: 10 items gives fullRows 2 and remainder 2, so 3 rows. It then sums
        // the heights of the items at positions 0 to rows-1, one per row, so every row is taken to
        // have the same height; measure(0, 0) uses UNSPECIFIED specs, giving each view its natural
        // size.
        int remainder = number % 4;
        int fullRows = number / 4;
        int rows = remainder != 0 ? fullRows + 1 : fullRows;
        int totalHeight = 0;
        for (int i = 0; i < rows; i++) {
            View itemView = adapter.getView(i, null, gridView);
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The grid itself is passed as the source view, so openMoudle receives R.id.newGridView as
        // the view id.
        if (parent.getId() == R.id.newGridView) {
            openMoudle(gridModuleList.get(position).getKey(), parent);
        }
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored while OnClickUtil.isMostPost returns true.
        if (OnClickUtil.isMostPost())
            return;
        // Registered before any branch runs; verifyHandlerCity's cases match several view ids
        // passed to switchFunctionWithVerify and isShowVerify below.
        IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);
        switch (v.getId()) {
            case R.id.img_jf:
                if (finalKey != null && !finalKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, finalKey, R.id.img_jf);
                }
                break;
            case R.id.lin_scan:
                // Shows the camera rationale through PermissionUtil first; only after the user
                // confirms does setPermission make the runtime request and open the scanner.
                PermissionUtil.hasPermission(getActivity(), "获取您的相机权限用于拍照、扫一扫、人脸识别及实名认证中的校验等场景", new PermissionUtil.ConfirmInterface() {
                    @Override
                    public void confirm() {
                        setPermission();
                    }
                }, Manifest.permission.CAMERA);
                break;
            case R.id.lin_weather:
                Intent weatherIntent = new Intent(mActivity, LiShuiWeatherActivity.class);
                startActivity(weatherIntent);
                break;
            case R.id.rel_search:
                Intent searchIntent = new Intent(getActivity(), SearchServiceActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.lin_step:
                if (jfKey != null && !jfKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, jfKey, R.id.lin_step);
                }
                break;
            case R.id.relateWeather:
                Intent intent1 = new Intent(mActivity, WeatherActivity.class);
                startActivity(intent1);
                break;
            case R.id.relateAQI:
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), "cs_kqzl", v.getId());
                break;
            case R.id.trafficPublicBike:
                // The web page opens only when the module exists with type "2", while logUse
                // records the tap in every case.
                CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule("cs_zxc1");
                if (cityModuleEntity != null && "2".equals(cityModuleEntity.getMOUDLETYPE())) {
                    showModuleWeb("cs_zxc1");
                }
                logUse("cs_zxc1");
                break;
            case R.id.trafficPark:
                showModuleWeb("ios_park");
                break;
            case R.id.trafficRoadData:
                showRoadData();
                break;
            case R.id.wealthChuangye:
                showModuleWeb("cs_gem");
                break;
            case R.id.wealthShenzheng:
                showModuleWeb("cs_shen");
                break;
            case R.id.wealthShangzheng:
                showModuleWeb("cs_shang");
                break;
            case R.id.cultureShow:
                showModuleWeb("cs_kyc");
                break;
            case R.id.cultureSchool:
                showModuleWeb("cs_smxt");
                break;
            case R.id.publicCoreValue:
                showModuleWeb("cs_hxjzg1");
                break;
            case R.id.publicVolunteer:
                showModuleWeb("cs_zyz");
                break;
            case R.id.img_left:
                // The key comes from the first template "take" entry; while it is empty, the
                // entry's name is dialled as a phone number through callPhone.
                if (smrxKey != null && !smrxKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, smrxKey, R.id.img_left);
                } else {
                    callPhone(smrxStr);
                }

                break;
            case R.id.img_right:
                if (noticeKey != null && !noticeKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(baseActivity, noticeKey, R.id.img_right);
                }
                break;
            case R.id.moreTraffic:
                // Each "more" view opens NewMoreActivity with its own "moduelFlag" string, "1" to
                // "6", and a slide-in-from-right transition.
                Intent intent11 = new Intent(getActivity(), NewMoreActivity.class);
                intent11.putExtra("moduelFlag", "1");
                startActivity(intent11);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreCulture:
                Intent intent6 = new Intent(getActivity(), NewMoreActivity.class);
                intent6.putExtra("moduelFlag", "2");
                startActivity(intent6);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreWealth:
                Intent intent2 = new Intent(getActivity(), NewMoreActivity.class);
                intent2.putExtra("moduelFlag", "3");
                startActivity(intent2);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreHealth:
                Intent intent5 = new Intent(getActivity(), NewMoreActivity.class);
                intent5.putExtra("moduelFlag", "4");
                startActivity(intent5);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.morePublicinterest:
                Intent intent3 = new Intent(getActivity(), NewMoreActivity.class);
                intent3.putExtra("moduelFlag", "5");
                startActivity(intent3);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.moreGovernmentaffairs:
                Intent intent4 = new Intent(getActivity(), NewMoreActivity.class);
                intent4.putExtra("moduelFlag", "6");
                startActivity(intent4);
                getActivity().overridePendingTransition(R.anim.new_base_slide_right_in, 0);
                break;
            case R.id.rel_arrow:
                // newsKey comes from the template "news" section through setNewsTop; the arrow
                // view is passed as the source view.
                if (newsKey != null && !newsKey.equals("")) {
                    openMoudle(newsKey, rel_arrow);
                }
                break;
        }

        // A second dispatch that runs after the first for every click. State "0" opens modules
        // directly or through ImportVerify; any other state resolves a module key and hands it to
        // showGuidePage, which acts only in state "2". For example, in state "1" a govService tap
        // does nothing here.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            switch (v.getId()) {
                case R.id.relateGreenScore:
                    IntentActivityUtil.getInstance(baseActivity).intenWebView("jia_score");
                    break;
                case R.id.wealthCreditLoan:
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_xydk", R.id.wealthCreditLoan);
                    break;
                case R.id.govService:
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jiazwfw", R.id.govService);
                    break;
                case R.id.govHotLine:
                    showModuleWeb("cs_12345");
                    break;
                case R.id.cultureBook:
                    showModuleWeb("csjltsg");
                    break;
                case R.id.healthNj:
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "cs_jknj", R.id.healthNj);
                    break;
                case R.id.healthChildHosptial:
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "cs_gcyy", R.id.healthChildHosptial);
                    break;
            }
        } else {
            String moduleKey = "";
            Object objTags = v.getTag();
            // A view tagged with a CityModuleEntity supplies a default key, which the id cases
            // below override.
            if (objTags != null && objTags instanceof CityModuleEntity) {
                CityModuleEntity modules = (CityModuleEntity) objTags;
                moduleKey = modules.getKEY();
            }
            switch (v.getId()) {
                case R.id.cultureBook:
                    moduleKey = "csjltsg";
                    logUse("csjltsg");
                    break;
                case R.id.govService:
                    moduleKey = "jiazwfw";
                    break;
                case R.id.govHotLine:
                    moduleKey = "cs_12345";
                    break;
                case R.id.healthNj:
                    moduleKey = "cs_jknj";
                    break;
                case R.id.healthChildHosptial:
                    moduleKey = "cs_gcyy";
                    break;
                case R.id.wealthCreditLoan:
                    moduleKey = "jia_xydk";
                    logUse("jia_xydk");
                    break;
                case R.id.relateTodayStep:
                    moduleKey = "jia_jrbs";
                    break;
            }
            showGuidePage(moduleKey);
        }
    }

    /**
     * Asks for confirmation, then requests CALL_PHONE and starts ACTION_CALL, which places the
     * call without opening the dialer's own confirm screen. A null or blank number shows a toast
     * both before and after the permission request.
     */
    private void callPhone(final String phoneNumber) {
        final CustomDialog dialog = new CustomDialog(getActivity(), "提示",
                getResources().getString(R.string.sure_phone), "拨打", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            public void doConfirm() {
                dialog.dismiss();
                if (phoneNumber == null || "".equals(phoneNumber.trim())) {
                    Toast.makeText(getActivity(), "无法获得电话号码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    XXPermissions.with(getActivity()).permission(Manifest.permission.CALL_PHONE).request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            try {
                                if (phoneNumber == null || "".equals(phoneNumber.trim())) {
                                    Toast.makeText(getActivity(), "无法获得电话号码", Toast.LENGTH_LONG)
                                            .show();
                                } else {
                                    ConstRegister.isShowGrid = true;
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phoneNumber));
                                    getActivity().startActivity(intent);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                //被永久拒绝时提示手动授予权限
                                Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            } else {
                                PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                            }
                        }
                    });
                }
            }

            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Re-renders the template and starts a new network round each time the fragment resumes,
     * before calling super.
     */
    @Override
    public void onResume() {
        parseTemplate();
        setRefershLinstener();
        super.onResume();
    }


    /**
     * Handles replies delivered through the four-argument callback. postResult runs before the
     * success check, so failures also count toward ending a refresh, and any failure here shows
     * the network error.
     */
    @Override
    protected void onPostHandle(int requestCode, Object respObj, boolean isSuccess, int resultCode) {
        super.onPostHandle(requestCode, respObj, isSuccess, resultCode);
        // mPopupDialog comes from BaseFragment; any popup still showing is dismissed once a reply
        // arrives.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        postResult(requestCode, isSuccess);

        if (isSuccess) {
            switch (requestCode) {
                case 512:
                    PlugVersionList plugVersionList = (PlugVersionList) respObj;
                    LogUtil.d("onPostHandle", "" + respObj);
                    List<PlugVersion> plugVersions = plugVersionList.getPlugList();
                    final int size = plugVersions.size();
                    // Entries are keyed by getVersionPlug, so a later entry with the same key
                    // replaces an earlier one.
                    for (int i = 0; i < size; i++) {
                        PlugVersion temp = plugVersions.get(i);
                        PlugUtil.versionMap.put(temp.getVersionPlug(), temp);
                    }
                    break;
                case 65539:
                    //更新天气
                    WeatherIndexEntity weatherResponse = (WeatherIndexEntity) respObj;
                    // The weather reply is wrapped and stored in DataManager; no view in this
                    // class is updated from it.
                    DataManager.Weather.WeatherData weatherData = new DataManager.Weather.WeatherData();
                    weatherData.setWeatherInfo(weatherResponse);
                    DataManager.getInstance().setWeatherData(weatherData);
                    break;

            }
        } else {
            NetworkUtils.showNetWorkError(mActivity);
        }
    }

    /**
     * Handles replies delivered through the five-argument callback, parsing them as JSON. Its
     * failure branch stays silent for a fixed set of codes.
     */
    @Override
    protected void onPostHandle(int requestCode, Object respObj, boolean isSuccess, int resultCdoe, String desc) {
        super.onPostHandle(requestCode, respObj, isSuccess, resultCdoe, desc);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        postResult(requestCode, isSuccess);
        if (isSuccess) {
            switch (requestCode) {
                case 2355:
                    try {
                        // The reply is parsed from respObj.toString(), so it works whether respObj
                        // is a JSONObject or its text.
                        JSONObject result = new JSONObject(respObj.toString());
                        String newsData = result.optString("data");
                        JSONArray newsArray = new JSONArray(newsData.toString());
                        // The raw array text is cached and saved before the items are parsed. If
                        // an item lacks "content_urls", its URL is left empty.
                        // Because the cache already matches, an identical reply is not parsed
                        // again.
                        if (!bottomNewsInfo.equals(newsArray.toString())) {
                            bottomNewsInfo = newsArray.toString();
                            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("newsInfoStr", bottomNewsInfo);
                            // An empty array leaves the previous newsBeanList as it is, and the
                            // marquee is rebuilt only when the list holds items.
                            if (newsArray.length() > 0) {
                                newsBeanList.clear();
                                for (int i = 0; i < newsArray.length(); i++) {
                                    JSONObject object = newsArray.getJSONObject(i);
                                    NewsBean newsBean = new NewsBean();
                                    newsBean.setTitle(object.optString("title"));
                                    newsBean.setComment_num(object.optString("comment_num"));
                                    newsBean.setCreate_time(object.optString("publish_time"));
                                    JSONObject urls = object.optJSONObject("content_urls");
                                    newsBean.setUrl(urls != null ? urls.optString("share") : "");
                                    newsBeanList.add(newsBean);
                                }
                            }
                            if (newsBeanList != null && newsBeanList.size() > 0) {
                                initmarqueeView(newsBeanList);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2339:
                    // Unlike 2355, this reply is cast directly, so respObj must already be a
                    // JSONObject for code 2339.
                    JSONObject jsonObject = (JSONObject) respObj;
                    String totalScore = jsonObject.optString("totalScore");
                    if (!TextUtils.isEmpty(totalScore)) {
                        tv_score.setText("积分  " + totalScore);
                    }
                    break;
                case 2307:
                    JSONObject noclient = (JSONObject) respObj;
                    String newversion = noclient.optString("version");
                    String olderversion = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("tempVersion");
                    // onCreateView clears "tempVersion", so the first 2307 reply after the view is
                    // created always differs, unless the server also sends an empty version. The
                    // full template is then stored and parsed again. The new version is saved
                    // only after templateData is stored, so a reply with missing or malformed
                    // templateData leaves the version unrecorded.
                    if (!olderversion.equals(newversion)) {
                        try {
                            // getJSONObject throws when "templateData" is missing, and the catch
                            // below then skips saving and re-rendering.
                            String state = noclient.getJSONObject("templateData").toString();
                            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("newtemp2", state);
                            // The "all" array is kept under its own key, "allTemp", next to the
                            // full template.
                            JSONArray all = new JSONObject(state.toString()).getJSONArray("all");
                            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("allTemp", all.toString());
                            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("tempVersion", newversion);
                            // Re-renders only the sections whose JSON differs from the snapshot of
                            // the previous pass.
                            parseTemplate();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                case 2309:
                    if (respObj != null) {
                        String moduleinfo = respObj.toString();
                        try {
                            // Rebuilds the banner only when the "newsInfo" array text differs from
                            // the last one stored in newsInfo.
                            JSONArray list = new JSONObject(moduleinfo.toString()).getJSONArray("newsInfo");
                            if (!newsInfo.equals(list.toString())) {
                                newsInfo = list.toString();
                                setNewsPic(list);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        } else {
            switch (requestCode) {
                // 2355, 2309, 2341, 2982 and 2985 fail silently, while any other code shows the
                // network error: for example a failed 2307 template request shows it.
                case 2355:
                    break;
                case 2309:
                case 2341:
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
     * Converts the server's upper-case fields (ANDROID_IMG, IMG_KEY, TITLE, URL) into the
     * lower-case keys showNews reads. An item that is not an object is skipped by the catch, and
     * an empty array clears the banner.
     */
    private void setNewsPic(JSONArray jsonArray) {
        if (jsonArray == null) return;
        JSONArray newArray = new JSONArray();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject object = jsonArray.getJSONObject(i);
                    JSONObject pic_json = new JSONObject();
                    pic_json.put("androidImg", object.optString("ANDROID_IMG"));
                    pic_json.put("key", object.optString("IMG_KEY"));
                    pic_json.put("title", object.optString("TITLE"));
                    pic_json.put("url", object.optString("URL"));
                    newArray.put(pic_json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        showNews(newArray);
    }


    /**
     * Acts only when the real-name state is "2" and the key is non-empty. Modules flagged
     * isNeedGuard open HelpActivity with their id and name, and all others go to showModuleWeb. It
     * returns true only when HelpActivity was started.
     */
    private boolean showGuidePage(String moduleKey) {
        if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
            return false;
        }
        if ("".equals(moduleKey)) {
            return false;
        }
        CityModuleEntity module = IpApplication.getInstance().getModule(moduleKey);

        if (module != null && module.isNeedGuard()) {
            //跳转到引导页
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            String moduleName = module.getVALUE();
            String moduleId = module.getMODULEID();
            intent.putExtra("moduleid", moduleId);
            intent.putExtra("title", moduleName);
            startActivity(intent);
            return true;
        } else { //没有配置引导页面
            showModuleWeb(moduleKey);
        }


        return false;
    }

    /**
     * 跳转到模块页面
     *
     * @param moduleKey
     */
    private void showModuleWeb(String moduleKey) {

        // An unknown key gives a null entity, and then nothing opens and nothing is logged.
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(moduleKey);
        if (moduleEntity != null) {
            String key = moduleEntity.getKEY();
            String moudleURL = moduleEntity.getMOUDLEURL();
            String moudleName = moduleEntity.getVALUE();
            final Intent mIntent = new Intent(getActivity(), MoudleWebActivity.class);
            mIntent.putExtra("url", moudleURL);
            mIntent.putExtra("title", moudleName);
            mIntent.putExtra("key", key);
            startActivity(mIntent);
            logUse(key);
        }

    }

    /**
     * Starts another screen by explicit component name, passing the user id and the saved
     * "verifyToken"; if no such activity exists, startActivity throws ActivityNotFoundException.
     */
    private void showRoadData() {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(getActivity(), "com.tuhui.fangxun.MainActivity");
        intent.setComponent(comp);
        intent.putExtra("userId", IpApplication.getInstance().getUserId_2());
        intent.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
        startActivity(intent);
        logUse("cssslk");
    }

    /**
     * 模块信息修改
     *
     * @param event
     */
    public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
        System.out.println("--event-modulelistchanged--");
        try {
            isAdded();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //获取首页模板
    private void sendHomeTemplate() {
        // Sends the stored template version, which onCreateView has just cleared, so the first
        // request of each new view carries an empty version.
        Map<String, String> map = new HashMap<>();
        map.put("templateVer", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("tempVersion"));
        httpManger.httpRequest(2307, map, false);
    }

    /**
     * JSON snapshots of each template section from the last parseTemplate pass; they start null,
     * so compare treats every section as changed on the first pass.
     */
    private String special, take, common, navigation, score, news, wallet;
    private List<AllInfo> list;
    private List<MoreMoudle> moreMoudleList;
    /**
     * Raw text of the last news array, restored in initRes and compared against each 2355 reply.
     */
    private String bottomNewsInfo = "";
    private LayoutInflater mInflater;
    private MyCityListView lv_template;

    //开始解析
    public void parseTemplate() {
        String temp2 = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("newtemp2");
        if (TextUtils.isEmpty(temp2)) {
            temp2 = Util.getJson("temp.json", getActivity());
        }
        try {
            // Every section below is read with getJSONObject or getJSONArray. One missing section
            // throws before any setter runs, so the whole pass is skipped.
            JSONObject all = new JSONObject(temp2.toString()).getJSONObject("home");
            // Gson maps the same "home" object into TempInfo for the setters; the raw strings
            // below serve only for change detection.
            TempInfo tempInfo = gson.fromJson(all.toString(), new TypeToken<TempInfo>() {
            }.getType());
            String commonJson = all.getJSONObject("common").toString();
            String specialJson = all.getJSONArray("special").toString();
            String newsJson = all.getJSONObject("news").toString();
            String takeJson = all.getJSONArray("take").toString();
            String navigationJson = all.getJSONObject("navigation").toString();
            String walletJson = all.getJSONObject("wallet").toString();
            String scoreJson = all.getJSONObject("score").toString();
            // compare returns false for an empty snapshot and for differing text, so for example,
            // when only "take" changed, only setTake runs.
            if (!compare(special, specialJson)) {
                special = specialJson;
                setCityTemp(tempInfo.getSpecial());
            }
            if (!compare(take, takeJson)) {
                take = takeJson;
                setTake(tempInfo.getTake());
            }
            if (!compare(common, commonJson)) {
                common = commonJson;
                // bgColor must be a color string that Color.parseColor accepts, such as "#RRGGBB"
                // or "#AARRGGBB".
                gridView.setBackgroundColor(Color.parseColor(tempInfo.getCommon().getBgColor()));
                setCommon(tempInfo.getCommon().getModuleList());
            }
            if (!compare(navigation, navigationJson)) {
                navigation = navigationJson;
                setScImg(tempInfo.getNavigation());
            }
            if (!compare(score, scoreJson)) {
                score = scoreJson;
                setJf(tempInfo.getScore());
            }
            if (!compare(news, newsJson)) {
                news = newsJson;
                setNewsTop(tempInfo.getNews());
            }
            if (!compare(wallet, walletJson)) {
                wallet = walletJson;
                ((NewMainActivity) getActivity()).setCenterImg(tempInfo.getWallet());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A null section keeps the earlier image and key; otherwise the header image loads with a
     * default drawable, and the key is used by the arrow click.
     */
    private void setNewsTop(TempInfo.NewsBean news) {
        if (news != null) {
            newsimg_url = news.getImageUrl();
            ImgUtils.loadImage(img_bg, newsimg_url, R.drawable.city_webdefault, getActivity());
            newsKey = news.getKey();

        }
    }

    /**
     * Builds one AllInfo per "special" group for the section list. A key known to IpApplication
     * takes its name, URL, type and class id from the module; an unknown key keeps the template
     * name with empty URL, type and class. A group with no modules is dropped, so 3 groups with
     * the second empty give 2 rows.
     */
    private void setCityTemp(List<TempInfo.SpecialBean> special) {
        if (special != null && special.size() > 0) {
            int num = special.size();
            list.clear();
            for (int i = 0; i < num; i++) {
                // This local list shadows the field, so these rows never change what onItemClick
                // indexes.
                List<CityMainName> gridModuleList = new ArrayList<>();
                gridModuleList.clear();
                AllInfo allInfo = new AllInfo();
                if (special.get(i).getModuleList().size() > 0) {
                    for (int j = 0; j < special.get(i).getModuleList().size(); j++) {
                        String name = special.get(i).getModuleList().get(j).getKey();
                        CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(name);
                        if (cityModuleEntity == null) {
                            CityMainName cityMainName = new CityMainName(name, R.drawable.city_webdefault, special.get(i).getModuleList().get(j).getName());
                            cityMainName.setMoudleUrl("");
                            cityMainName.setMoudlePicUrl(special.get(i).getModuleList().get(j).getPic());
                            cityMainName.setMoudleType("");
                            cityMainName.setCityClassid("");
                            gridModuleList.add(cityMainName);
                        } else {
                            CityMainName cityMainName2 = new CityMainName(cityModuleEntity.getKEY(), R.drawable.city_webdefault, cityModuleEntity.getVALUE());
                            cityMainName2.setMoudleUrl(cityModuleEntity.getMOUDLEURL());
                            cityMainName2.setMoudlePicUrl(special.get(i).getModuleList().get(j).getPic());
                            cityMainName2.setMoudleType(cityModuleEntity.getMOUDLETYPE());
                            cityMainName2.setCityClassid(cityModuleEntity.getCITYCLASSID());
                            gridModuleList.add(cityMainName2);
                        }

                    }

                    allInfo.setTitle(special.get(i).getClassify());
                    allInfo.setMore(special.get(i).getMore());
                    allInfo.setBgColor(special.get(i).getBgColor());
                    allInfo.setGridModuleList(gridModuleList);
                    list.add(allInfo);
                }
            }
            // A new adapter is created on every change, so the list always reflects the latest
            // "special" JSON.
            ListContentAdapter adapter = new ListContentAdapter(getActivity(), list);
            lv_template.setAdapter(adapter);

        }

    }

    /**
     * Needs at least two entries: the first sets img_left's key, name and image, and the second
     * sets img_right's key and image. With only one entry nothing changes, and entries after the
     * second are ignored.
     */
    private void setTake(List<TempInfo.TakeBean> take) {
        if (take != null && take.size() > 1) {
            smrxKey = take.get(0).getKey();
            smrxStr = take.get(0).getName();
            noticeKey = take.get(1).getKey();
            ImgUtils.loadImage(img_left, take.get(0).getImageUrl(), R.drawable.city_webdefault, getActivity());
            ImgUtils.loadImage(img_right, take.get(1).getImageUrl(), R.drawable.city_webdefault, getActivity());

        }
    }

    /**
     * Rebuilds the common grid with the same known/unknown module mapping as setCityTemp, using
     * each entry's pic as the icon. A null or empty list hides the grid. The new gridModuleList is
     * what onItemClick later indexes.
     */
    public void setCommon(List<TempInfo.Common.CommonBean> cityList) {
        if (cityList == null || cityList.size() == 0) {
            gridView.setVisibility(View.GONE);
            return;
        }
        try {
            gridModuleList = new ArrayList<>();
            for (int i = 0; i < cityList.size(); i++) {
                TempInfo.Common.CommonBean common = cityList.get(i);
                String moudleCode = common.getKey();
                CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(moudleCode);
                if (cityModuleEntity == null) {
                    CityMainName cityMainName = new CityMainName(moudleCode, R.drawable.city_webdefault, common.getName());
                    cityMainName.setMoudleUrl("");
                    cityMainName.setMoudlePicUrl(common.getPic());
                    cityMainName.setMoudleType("");
                    cityMainName.setCityClassid("");
                    gridModuleList.add(cityMainName);
                } else {
                    CityMainName cityMainName2 = new CityMainName(cityModuleEntity.getKEY(), R.drawable.city_webdefault, cityModuleEntity.getVALUE());
                    cityMainName2.setMoudleUrl(cityModuleEntity.getMOUDLEURL());
                    cityMainName2.setMoudlePicUrl(common.getPic());
                    cityMainName2.setMoudleType(cityModuleEntity.getMOUDLETYPE());
                    cityMainName2.setCityClassid(cityModuleEntity.getCITYCLASSID());
                    gridModuleList.add(cityMainName2);
                }

            }

            gridView.setVisibility(View.VISIBLE);
            CommonAdapter adapter = new CommonAdapter(getActivity(), gridModuleList);
            gridView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置gridList数据
     *
     * @param module
     */

    public void parseGridModule(JSONArray module) {
        try {
            if (module == null) {
                gridView.setVisibility(View.GONE);
                return;
            }
            gridModuleList = new ArrayList<>();
            System.out.println("----setDataGrid--" + module);
            for (int i = 0; i < module.length(); i++) {
                String keyStr = module.optJSONObject(i).optString("key");
                CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(keyStr);

                if (cityModuleEntity == null) {
                    CityMainName cityMainName = new CityMainName(keyStr, R.drawable.city_webdefault, module.optJSONObject(i).optString("name"));
                    cityMainName.setMoudleUrl("");
                    cityMainName.setMoudlePicUrl(module.optJSONObject(i).optString("imageUrl"));
                    cityMainName.setMoudleType("");
                    cityMainName.setCityClassid("");
                    gridModuleList.add(cityMainName);
                } else {
                    CityMainName cityMainName2 = new CityMainName(cityModuleEntity.getKEY(), R.drawable.city_webdefault, cityModuleEntity.getVALUE());
                    cityMainName2.setMoudleUrl(cityModuleEntity.getMOUDLEURL());
                    cityMainName2.setMoudlePicUrl(module.optJSONObject(i).optString("imageUrl"));
                    cityMainName2.setMoudleType(cityModuleEntity.getMOUDLETYPE());
                    cityMainName2.setCityClassid(cityModuleEntity.getCITYCLASSID());
                    gridModuleList.add(cityMainName2);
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
     * 保存首页模板数据并重新解析
     *
     * @param respObj
     */
    public void setDataHomeTemplate(Object respObj) {
        JSONObject noclient = (JSONObject) respObj;
        if (noclient.has("templateData") && !noclient.optString("templateData").trim().equals("")) {
            JSONObject templateData = noclient.optJSONObject("templateData");
            JSONArray homePageInfo = templateData.optJSONArray("homePage");
            String lateVersion = noclient.optString("version");
            JSONObject homemodule = noclient.optJSONObject("templateData").optJSONObject("navigation");//应用菜单
            JSONObject take = noclient.optJSONObject("templateData").optJSONObject("take");
            JSONObject wallet = noclient.optJSONObject("templateData").optJSONObject("wallet");
            String olderversion = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("homeversion");
            // For example, with "3" stored and "3" received, only the menuupdate branch can save;
            // with "3" stored and "4" received, everything is saved.
            if (olderversion.equals("") || !olderversion.equals(lateVersion)) {
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homeversion", lateVersion);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homePage", homePageInfo.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("take", take.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("wallet", wallet.toString());
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule", homemodule.toString());
                parseTemplate();
            } else {
                if (IpApplication.menuupdate) {
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homeversion", lateVersion);
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homePage", homePageInfo.toString());
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("take", take.toString());
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("wallet", wallet.toString());
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("homemodule", homemodule.toString());
                    parseTemplate();
                    IpApplication.menuupdate = false;
                }

            }


        }
    }

    /**
     * A null score section keeps the earlier jfKey; otherwise the key is taken as given, and
     * lin_step's click skips null or empty keys.
     */
    private void setJf(TempInfo.ScoreBean score) {
        if (score != null) {
            jfKey = score.getKey();
        }

    }

    /**
     * Takes the key whenever the section exists, but changes the image only for a URL containing
     * "http". The image height is then 140/375 of the screen width, for example 1080*140/375 = 403
     * px.
     */
    private void setScImg(TempInfo.NavigationBean navigation) {
        String imgUrl = "";
        if (navigation != null) {
            imgUrl = navigation.getImageUrl();
            finalKey = navigation.getKey();
        }
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("http")) {
            ImgUtils.loadImage(img_jf, imgUrl, R.drawable.transparent, getActivity());
            LinearLayout.LayoutParams jf = new LinearLayout.LayoutParams(img_jf.getLayoutParams());
            jf.setMargins(0, DensityUtil.dip2px(getActivity(), 6f), 0, DensityUtil.dip2px(getActivity(), 15f));
            jf.height = Util.getWindowWidth(getActivity()) * 140 / 375;
            img_jf.setLayoutParams(jf);
        }

    }

    /**
     * Copies the profile into IpApplication: nickname, ID number and the last 12 characters of the
     * citizen card. An 18-character card keeps characters 6 to 17, and an empty card or one
     * shorter than 12 stores "".
     */
    public void setMeNewData(Object respObj) {
        if (respObj == null) {
            return;
        }

        MeNewEntity newEntity = (MeNewEntity) respObj;
        if (newEntity.getMeInfo() == null) {
            return;
        }
        IpApplication.MY_NICKNAME = newEntity.getMeInfo().getUserName();
        IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);
        String photoId = newEntity.getMeInfo().getPictureId();

        String cardNum = newEntity.getMeInfo().getCitizenCard();
        if (!"".equals(cardNum) && cardNum.length() >= 12) {
            IpApplication.getInstance().setNFCCardNum(cardNum.substring(cardNum.length() - 12));
        } else {
            IpApplication.getInstance().setNFCCardNum("");
        }
        IpApplication.getInstance().setIdNumber(newEntity.getMeInfo().getIdNumber());

    }


    /**
     * Lets the scroll view take focus before its children and requests focus on every touch;
     * returning false lets the touch continue to normal scrolling.
     */
    private void scrollviewMove() {
        myScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        myScrollView.setFocusable(true);
        myScrollView.setFocusableInTouchMode(true);
        myScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                view.requestFocusFromTouch();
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
        // Removing every message and callback stops the 10-second step loop; a recreated view
        // starts it again from onCreateView.
        stepHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        // Looks up the system "status_bar_height" dimension; if it is missing the id is 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return Resources.getSystem().getDimensionPixelSize(resourceId);
    }


    /**
     * Fragment当前状态将要改变的回调
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // httpManger is null until onCreateView has run, so a visibility change before then does
        // nothing.
        if (httpManger == null) {
            return;
        }
        if (isVisibleToUser) {
            parseTemplate();
            setRefershLinstener();
        }
    }

    private void httpRequest() {
        // A fresh map for each round; replies that arrive while no refresh is running are cleared
        // again by postResult.
        results = new HashMap<>();

        //获取首页图片资源
        sendpic();
        sendHomeTemplate();
        // The score request goes only to users in real-name state "0"; every other request goes in
        // each round.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            getTotalScoreForLs();
        }

        queryByStatus();
        queryNewsList();
        getSevenDays();

    }

    /**
     * Linear scan of the active request array; the result is true when any element equals the
     * code.
     */
    private boolean isInRequest(int requestCode) {
        boolean inRequest = false;
        int size = requests.length;
        for (int i = 0; i < size; i++) { // 检查所有请求
            if (requests[i] == requestCode) {
                inRequest = true;
            }
        }
        return inRequest;
    }

    private boolean isPostFinished() {
        // True once every tracked code has an entry in results; because a failure clears the map
        // first, in practice only successes reach this check.
        boolean isFinished = true;
        int size = requests.length;
        for (int i = 0; i < size; i++) { // 检查所有请求
            if (!results.containsKey(requests[i])) { // 请求没结束返回false
                isFinished = false;
                System.out.println("----postResult---false--------" + requests[i]);
                break;
            }
        }
        return isFinished;
    }

    /**
     * Ends pull-to-refresh once the tracked replies are in. Codes not in the active array are
     * ignored, and replies arriving while no refresh runs clear the map. With requests {2309}
     * during a refresh, a successful 2309 finishes with refreshComplete(true), a failed one with
     * refreshComplete(false), and a 2355 reply changes nothing.
     */
    private void postResult(int resultCode, boolean result) {
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            requests = requestsLogin;
        } else {
            requests = requestsUnLogin;
        }
        if (!isInRequest(resultCode)) {
            return;
        }
        if (!refreshLayout.isRefreshing()) { // 未处于刷新状态时清空结果
            results.clear();
            return;
        }
        System.out.println("---refresh----requesttype---" + resultCode + "result:" + result);
        results.put(resultCode, result);
        if (!result) { // 有请求失败时结束刷新并标记失败
            int size = requests.length;
            for (int i = 0; i < size; i++) {
                if (requests[i] == resultCode) {
                    results.clear();
                    refreshLayout.refreshComplete(false);
                    break;
                }
            }
            return;
        }
        if (isPostFinished()) {
            refreshLayout.refreshComplete(true);
        }
    }

    //获取七天天气
    private void getSevenDays() {
        // Fetches the forecast as a JSON array and maps it into SevenDaysBean. Day 0 gives the
        // header text, for example mint "12" and maxt "20" give "12~20℃", and its description is
        // cached in IpApplication. The error listener is empty, so a failure keeps the previous
        // text.
        Gson gson = new Gson();
        Utf8StringRequest stringRequest = new Utf8StringRequest(Request.Method.GET, "http://203.0.113.1:8000/zjsy-ls-server/weather/forecast", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // The local gson declared above shadows the field; the TypeToken keeps the
                    // List<SevenDaysBean> element type at runtime.
                    sevenDaysList = gson.fromJson(array.toString(), new TypeToken<List<SevenDaysBean>>() {
                    }.getType());
                    if (sevenDaysList.size() != 0) {
                        SevenDaysBean bean = sevenDaysList.get(0);
                        weather = bean.getMint() + "~" + bean.getMaxt() + "℃";
                        tv_weather.setText(weather);
                        tv_ak.setText(bean.getCwwc12());
                        IpApplication.getInstance().setWeather(weather);
                        IpApplication.getInstance().setNowWeather(bean.getCwwc12());
                        if (array.length() != 0) {
                            IpApplication.getInstance().setSevenDay(array.toString());
                        }
                        Calendar.getInstance();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                return map;
            }
        };
        // 10 000 ms timeout with one retry and multiplier 1.0, so Volley's second attempt waits 10
        // 000 + 10 000*1.0 = 20 000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The tag lets the application queue cancel these requests together with cancelAll.
        stringRequest.setTag("CityDayTag");
        IpApplication.getHttpQueues().add(stringRequest);
    }

    //获取24小时天气
    private void getHourForecast(String code) {
        // Caches the 24-hour forecast in IpApplication only when the reply's "type" is "1" and
        // sysdata.forecast24Hour.data is a non-empty array; any missing level throws and is
        // logged.
        Gson gson = new Gson();

        Utf8StringRequest stringRequest = new Utf8StringRequest(Request.Method.GET, "http://203.0.113.2:9090/service/api/lishui-app/rest/v1/index/forecast24Hour", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("type");
                    if ("1".equals(result)) {
                        JSONObject object = jsonObject.getJSONObject("sysdata");
                        JSONObject weather = object.getJSONObject("forecast24Hour");
                        JSONArray array = weather.getJSONArray("data");
                        if (array != null && array.length() != 0) {
                            IpApplication.getInstance().setHour(array.toString());
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("obtid", "" + code);
                return map;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag("24hour");
        IpApplication.getHttpQueues().add(stringRequest);
    }

    /**
     * Receives messages whose what values are view ids or small ints, and always sets
     * VERIFY_BLNSHOWGRID first. The grid case opens the reservation confirm screen with the
     * configured alert only when "is_yygh_ok" is "1" and an alert is configured; in every other
     * case it opens the waiting screen.
     */
    private Handler verifyHandlerCity = new Handler() {
        public void handleMessage(android.os.Message msg) {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            switch (msg.what) {
                case R.id.gridView:// 综合信息
                    if (IpApplication.configMap.containsKey("is_yygh_ok") && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {

                        // 公告
                        if (IpApplication.configMap.containsKey("yygh_alert_content")) {
                            String alertMsg = IpApplication.configMap.get("yygh_alert_content").getValue();
                            Intent alertIntent = new Intent(CityFragment.this.getActivity(), ReservationConfirmActivity.class);
                            alertIntent.putExtra("alertmsg", alertMsg);
                            startActivity(alertIntent);
                        } else {
                            startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
                        }


                    } else {
                        startActivity(new Intent(mActivity, ReservationWaitingActivity.class));
                    }
                    break;
                case R.id.govService:
                    showModuleWeb("jiazwfw");
                    break;
                case R.id.wealthCreditLoan:
                    showModuleWeb("jia_xydk");
                    break;
                case R.id.healthChildHosptial:
                    showModuleWeb("cs_gcyy");
                    logUse("cs_gcyy");
                    break;
                case R.id.healthNj:
                    showModuleWeb("cs_jknj");
                    break;
                // The cases 4 and 3 are plain ints, not view ids, so they cannot collide with the
                // generated R.id values.
                case 4:
                    showModuleWeb("cs_sjzb");
                    break;
                case 3:
                    Intent mIntent = new Intent(getActivity(), NJZXWebActivity.class);
                    String url = "";
                    // Without a "bmts_url" entry the web screen opens with an empty URL.
                    if (IpApplication.configMap.containsKey("bmts_url")) {
                        url = IpApplication.getInstance().configMap.get("bmts_url").getValue();
                    }
                    mIntent.putExtra("url", url);
                    mIntent.putExtra("title", "南京资讯");
                    startActivity(mIntent);
                    logUse("csbmtsweb");
                    break;
            }
        }
    };

    /**
     * After CAMERA is granted, opens the scanner through the host activity's
     * startActivityForResult with request code 1234, so the scan result goes to the activity's
     * onActivityResult, not the fragment's.
     */
    private void setPermission() {
        XXPermissions.with(getActivity()).permission(Manifest.permission.CAMERA).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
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
                    //被永久拒绝时提示手动授予权限
                    Toast.makeText(getActivity(), "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                } else {
                    PermissionUtils.showPermissionDeniedToast(getActivity(), denied);
                }
            }


        });


    }

    /**
     * Opens the weather screen whether location is granted or denied; a denial only adds a toast
     * first.
     */
    private void setLocationPermission() {
        XXPermissions.with(getActivity()).permission(Permission.Group.LOCATION).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                Intent intent = new Intent(mActivity, LiShuiWeatherActivity.class);
                startActivity(intent);
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                if (quick) {
                    //被永久拒绝时提示手动授予权限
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
     * Inflates a title/subtitle/background cell into lin_cell. Its click passes the cell view, so
     * openMoudle gets that cell's id.
     */
    private void addBgA(LinearLayout lin_cell, TempInfo.SpecialBean.ModuleListBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_a, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        tv_title.setText(bean.getName());
        tv_content.setText(bean.getSubTitle());
        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        lin_cell.addView(view);
        lin_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });
    }

    /**
     * Square icon of 66/375 of the screen width (1080 px gives 190 px). fontColor and bgColor must
     * be strings Color.parseColor accepts.
     */
    private void addBgBL(LinearLayout lin_cell, TempInfo.SpecialBean.ModuleListBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_bl, null);
        LinearLayout lin_bg = (LinearLayout) view.findViewById(R.id.lin_bg);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(img_bg.getLayoutParams());
        img_param.height = (Util.getWindowWidth(getActivity())) * 66 / 375;
        img_param.width = (Util.getWindowWidth(getActivity())) * 66 / 375;
        img_bg.setLayoutParams(img_param);
        tv_title.setText(bean.getName());
        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        tv_title.setTextColor(Color.parseColor(bean.getFontColor()));
        lin_bg.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        lin_cell.addView(view);
        lin_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });
    }

    /**
     * Same as addBgBL with a smaller square icon of 40/375 of the width: 1080 px gives 115 px.
     */
    private void addBgBR(LinearLayout lin_cell, TempInfo.SpecialBean.ModuleListBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_br, null);
        LinearLayout lin_bg = (LinearLayout) view.findViewById(R.id.lin_bg);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        LinearLayout.LayoutParams img_param = new LinearLayout.LayoutParams(img_bg.getLayoutParams());
        img_param.height = (Util.getWindowWidth(getActivity())) * 40 / 375;
        img_param.width = (Util.getWindowWidth(getActivity())) * 40 / 375;
        img_bg.setLayoutParams(img_param);
        tv_title.setText(bean.getName());
        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        tv_title.setTextColor(Color.parseColor(bean.getFontColor()));
        lin_bg.setBackgroundColor(Color.parseColor(bean.getBgColor()));
        lin_cell.addView(view);
        lin_cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = bean.getKey();
                openMoudle(key, v);
            }
        });
    }

    /**
     * Image-only cell; its click opens the bean's key with the cell as the source view.
     */
    private void addBgC(LinearLayout lin_cell, TempInfo.SpecialBean.ModuleListBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.detail_temp_c, null);
        ImageView img_bg = (ImageView) view.findViewById(R.id.img_bg);
        ImgUtils.loadImage(img_bg, bean.getBgImage(), R.drawable.transparent, getActivity());
        lin_cell.addView(view);
        lin_cell.setOnClickListener(v -> {
            String key = bean.getKey();
            openMoudle(key, v);
        });
    }

    //  点击事件
    private void openMoudle(String key, View v) {
        // In state "0" every key goes straight to switchFunctionWithVerify. In other states a
        // module flagged isNeedGuard opens HelpActivity with its id and name, and everything else,
        // unknown keys included, falls through to switchFunctionWithVerify.
        CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(key);
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, v.getId());
        } else {
            if (key != null && cityModuleEntity != null && cityModuleEntity.isNeedGuard()) {
                //跳转到引导页
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                String moduleName = cityModuleEntity.getVALUE();
                String moduleId = cityModuleEntity.getMODULEID();
                intent.putExtra("moduleid", moduleId);
                intent.putExtra("title", moduleName);
                mActivity.startActivity(intent);
            } else {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), key, v.getId());
            }
        }

    }

    /**
     * An empty or null first argument always counts as different: compare(null, "{}") and
     * compare("a", null) are false, while compare("{}", "{}") is true.
     */
    private boolean compare(String str1, String str2) {
        if (TextUtils.isEmpty(str1)) {
            return false;
        }
        return str1.equals(str2);
    }


    /**
     * Builds a new ComplexViewMF for the list on each call and swaps it into the view, flipping
     * every 5000 ms. A tap opens the item's URL in MoudleWebActivity under a fixed title.
     */
    private void initmarqueeView(List<NewsBean> newsBeanList) {
        MarqueeFactory<RelativeLayout, NewsBean> marqueeFactory1 = new ComplexViewMF(getActivity());
        marqueeFactory1.setData(newsBeanList);
        marqueeView.setOnItemClickListener(new OnItemClickListener<RelativeLayout, NewsBean>() {
            @Override
            public void onItemClickListener(RelativeLayout view, NewsBean data, int position) {
                Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                intent.putExtra("title", "溧水新闻");
                intent.putExtra("url", data.getUrl());
                startActivity(intent);
            }
        });
        marqueeView.setFlipInterval(5000);
        marqueeView.setInAndOutAnim(R.anim.in_top, R.anim.out_bottom);
        marqueeView.setMarqueeFactory(marqueeFactory1);
        marqueeView.startFlipping();
    }

    /**
     * Restores the marquee from the saved "newsInfoStr", or from a built-in one-item array when
     * nothing is saved. That built-in item has no "share" inside content_urls, so its URL is "".
     * On a parse failure the marquee is built from whatever newsBeanList already holds.
     */
    private void initNews() {
        newsInfoStr = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("newsInfoStr");
        if (TextUtils.isEmpty(newsInfoStr)) {
            newsInfoStr = "[ { \"title\":\"溧水新闻\", \"publish_time\":\"2020-10-01 00:00:00\", \"comment_num\":\"\", \"index_pic\":\"http://203.0.113.1:8000/group0/M00/00/03/DBEKRV9z6sqALEJpAABNQp5AeFk99..png\", \"content_urls\":{ \"www\":\"\" } } ]";
        }
        try {
            JSONArray newsArray = new JSONArray(newsInfoStr.toString());
            if (newsArray.length() > 0) {
                newsBeanList.clear();
                for (int i = 0; i < newsArray.length(); i++) {
                    JSONObject object = newsArray.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    newsBean.setTitle(object.optString("title"));
                    newsBean.setComment_num(object.optString("comment_num"));
                    newsBean.setCreate_time(object.optString("publish_time"));
                    JSONObject urls = object.optJSONObject("content_urls");
                    newsBean.setUrl(urls != null ? urls.optString("share") : "");
                    newsBeanList.add(newsBean);
                }


            }
            initmarqueeView(newsBeanList);

        } catch (JSONException e) {
            e.printStackTrace();
            NewsBean newsBean = new NewsBean();
            newsBean.setTitle("溧水新闻");
            newsBean.setCreate_time("2020-10-01 00:00:00");
            initmarqueeView(newsBeanList);
        }

    }

}
