/*
 * Runs the app's main screen: a view pager of tab fragments, plus a bottom bar whose icons and
 * text colours are swapped to mark the selected tab, plus a centre button that opens a
 * configurable module. onCreate wires the views and sends server requests, some of whose replies
 * come back through the onPostHandle overrides. It also holds a partial wake lock and a screen
 * on/off receiver until onDestroy, and can draw the whole window without colour. A tab is chosen
 * either by a pager swipe, which calls the matching set* method, or by a tab id parked in the
 * application object, which switchTab applies on each resume. Activity results chain QR scanning
 * into a web page, and picture picking into cropping and then a form upload whose outcome arrives
 * on the hadler handler.
 */
package com.talrolia.intelligenceportal_demo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.hoperun.zxing.client.android.CaptureActivity;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebFragment;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.CropImageActivity;
import com.talrolia.intelligenceportal.model.city.TempInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.login.LoginUtils;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.HttpSubmitForm;
import com.talrolia.intelligenceportal.services.MainReceivers;
import com.talrolia.intelligenceportal.step.UserPresentReceiver;
import com.talrolia.intelligenceportal.utils.CommonUtil;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.VoiceUtil;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.viewpage.CustomViewPager;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.MsgDialog;
import com.talrolia.intelligenceportal.view.elecsocialcard.SocialCard;
import com.talrolia.intelligenceportal_demo.adapter.NewMainFragmentAdapter;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.view.artifact.ArtifactPopupWindow;
import com.talrolia.intelligenceportal_lishui.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page indexes used with the view pager and kept in currentIndex. setViewPage puts two
     * fragments in the adapter, so only indexes 0 and 1 exist at first; higher indexes depend on
     * pages appended later, for example by addModuleWeb.
     */
    public static final int PAGE_CITY = 0;
    public static final int PAGE_MY = 1;
    public static final int PAGE_ALL = 2;
    public static final int PAGE_MAKER = 3;
    /**
     * Request code passed to startActivityForResult in startQrCodeScan and matched again in
     * onActivityResult.
     */
    public static final int QRCODE_SCAN = 1234;
    private RelativeLayout relateNewCity;
    private ImageView imgNewCity;
    private TextView textCity;
    private RelativeLayout relateNewMy;
    private ImageView imgNewMy;
    private TextView textMy;//我的
    private RelativeLayout relateNewWork;
    private ImageView imgNewWork;
    private TextView textWork;
    private RelativeLayout relateNewMaker;
    private ImageView imgNewMaker;
    private TextView textMaker;
    private ImageView newMainCenter;
    private CustomViewPager viewpagerMain;
    private RelativeLayout relateBottom;
    /**
     * Colour ints read from resources in onCreate. Green marks the selected tab's label and gray
     * marks the others.
     */
    private int bottomGray;
    private int bottomGreen;
    /**
     * Set by each set* tab method. onClick compares against it so that tapping the tab already
     * shown does not redo the selection.
     */
    private int currentIndex = 0; // 当前显示界面的index(0为默认首页界面)
    /**
     * Partial wake lock acquired once in onCreate and released in onDestroy, so the CPU keeps
     * running for as long as this activity exists.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Screen on/off receiver registered in onCreate. onDestroy unregisters it and nulls the field,
     * so a second unregister call cannot run.
     */
    UserPresentReceiver receiver;
    /**
     * Decoded from the cropped picture's path just before upload, then written to the user's
     * folder when the upload handler gets message 10000.
     */
    private Bitmap headBitmap;
    private ArtifactPopupWindow artifactPopupWindow;
    private PopupWindow roundWindow;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press always shows the toast.
     */
    private long backPressTime;
    /**
     * Read once in onCreate from CommonUtil.isGray and used only there to decide whether the
     * window is drawn without colour.
     */
    private boolean isGray;

    /**
     * False until the first onResume. This skips the resume refresh right after onCreate, which
     * has already called requestMainResume.
     */
    private boolean isInited = false;

    private ImageView imgMyDot;
    private ImageView imgCityDot;
    private ImageView imgWorkDot;

    private FragmentManager mFragmentManager;
    private NewMainFragmentAdapter fragmenAdapter;
    /**
     * Pages handed to the adapter. addModuleWeb appends to this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private ArrayList<Fragment> fragments;
    private int newAppSize;

    /**
     * Assigned in onCreate so other classes can reach the main screen through getInstance. It is
     * null before the first onCreate runs.
     */
    private static NewMainActivity instance;

    public static NewMainActivity getInstance() {

        return instance;
    }

    /**
     * Module key that the centre button opens. setCenterImg replaces it with the key taken from
     * the wallet data.
     */
    private String walletKey = "ls_ms_dzqb";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_gaochun);
        isGray = CommonUtil.isGray(this);
        imgWorkDot = (ImageView) findViewById(R.id.workdot);
        imgMyDot = (ImageView) findViewById(R.id.mydot);
        imgCityDot = (ImageView) findViewById(R.id.citydot);
        imgMarkDot = (ImageView) findViewById(R.id.markerdot);
        instance = this;
        mFragmentManager = getSupportFragmentManager();
        bottomGray = getResources().getColor(R.color.new_main_bottom_gray);
        bottomGreen = getResources().getColor(R.color.new_main_bottom_green);
        // initRes has to run before setViewPage and setListener, because both of them use the
        // views it looks up.
        initRes();
        setViewPage();
        setListener();
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            pushOfflineMsg();
        }
        // The reply to request 2309 is handled by the five-argument onPostHandle, which shows the
        // first news item as a picture dialog.
        sendMsgPic();
        DataManager.getInstance().requestMainResume();

        VoiceUtil.initInstance(this);
        // The null check keeps a second lock from being created and acquired if the field is
        // already set.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "main");
            wakeLock.acquire();
        }
        // The update dialog is offered here and again on every onResume, as long as IpApplication
        // still holds a new-version object.
        if (IpApplication.getInstance().getNewVersionObj() != null) {
            openUpdateDialog(this, IpApplication.getInstance().getNewVersionObj());
        }
        receiver = new UserPresentReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(receiver, filter);
        MainReceivers.init(getApplicationContext());
        // Builds the cancelable loading dialog that requestQrCode shows, so it must exist before
        // any QR request is sent.
        initDialog();
        //灰色模式
        if (isGray) {
            // A saturation of 0 maps every colour to gray. Setting this paint on a hardware layer
            // of the decor view filters everything drawn in the window, fragments included.
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    /**
     * Sets mPopupDialog, which this class uses but does not declare, to a loading dialog. The back
     * key can cancel it, but a touch outside it cannot. Cancelling it calls cancel(true) on
     * currentTask when one is set.
     */
    private void initDialog() {
        mPopupDialog = new LoadingDiaolog(this);
        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(false);
        mPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.d("BaseActivity", "mPopupDialog.setOnCancelListener");
                if (currentTask != null) {
                    currentTask.cancel(true);
                }
            }
        });
    }

    private void initRes() {
        relateNewCity = (RelativeLayout) findViewById(R.id.relateNewCity);
        imgNewCity = (ImageView) findViewById(R.id.imgNewCity);
        textCity = (TextView) findViewById(R.id.textCity);
        relateNewMy = (RelativeLayout) findViewById(R.id.relateNewMy);
        imgNewMy = (ImageView) findViewById(R.id.imgNewMy);
        textMy = (TextView) findViewById(R.id.textMy);
        relateNewWork = (RelativeLayout) findViewById(R.id.relateNewWork);
        imgNewWork = (ImageView) findViewById(R.id.imgNewWork);
        textWork = (TextView) findViewById(R.id.textWork);
        relateNewMaker = (RelativeLayout) findViewById(R.id.relateNewMaker);
        imgNewMaker = (ImageView) findViewById(R.id.imgNewMaker);
        textMaker = (TextView) findViewById(R.id.textMaker);
        newMainCenter = (ImageView) findViewById(R.id.newMainCenter);
        relateBottom = (RelativeLayout) findViewById(R.id.relateBottom);
        viewpagerMain = (CustomViewPager) findViewById(R.id.viewpagerMain);
    }

    /**
     * Sends request 2349 with the push registration id held on IpApplication. HttpManger is given
     * mHandler for the reply.
     */
    private void pushOfflineMsg() {
        HttpManger manger = new HttpManger(this, mHandler);
        Map<String, Object> params = new HashMap<>();
        params.put("registId", IpApplication.registerId);
        System.out.println("rerere---" + IpApplication.registerId);
        manger.httpRequest(2349, params);
    }

    /**
     * Requests entries of type "5" as request 2309. A non-empty newsInfo array in the reply leads
     * to showMsgDialog.
     */
    private void sendMsgPic() {
        HttpManger manger = new HttpManger(this, mHandler);
        Map<String, Object> params = new HashMap<>();
        //type==5
        params.put("type", "5");
        manger.httpRequest(2309, params);
    }

    /**
     * Asks for PAGE_MY before an adapter is attached, then sets the listener and the adapter. Each
     * page change, whether it comes from a swipe or from setCurrentItem, notifies DataManager and
     * then updates the bottom bar through the matching set* method.
     */
    private void setViewPage() {
        viewpagerMain.setCurrentItem(PAGE_MY, false);
        viewpagerMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
                DataManager.getInstance().requestMainTabChange();
                switch (position) {
                    case PAGE_CITY:
                        setCity();
                        break;
                    case PAGE_MY:
                        setMy();
                        break;
                    case PAGE_ALL:
                        setAll();
                        break;
                    case PAGE_MAKER:
                        setMaker();
                        break;
                    default:
                        break;
                }
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {

            }
        });
        // Two fragments are added first: the city fragment at index 0 and the my fragment at index
        // 1, matching PAGE_CITY and PAGE_MY.
        fragments = new ArrayList<Fragment>();
        fragments.add(CityFragment.newInstance());
        fragments.add(NewMyFragment.newInstance());
        fragmenAdapter = new NewMainFragmentAdapter(mFragmentManager, fragments);
        viewpagerMain.setAdapter(fragmenAdapter);
    }


    /**
     * Marks the city tab as selected with the highlighted icon and green text, and reverts the my
     * tab. It also clears isMore.
     */
    private void setCity() {
        isMore = false;
        currentIndex = PAGE_CITY;
        viewpagerMain.setCurrentItem(PAGE_CITY, false);
        imgNewCity.setBackgroundResource(R.drawable.new_city1);
        textCity.setTextColor(bottomGreen);
        imgNewMy.setBackgroundResource(R.drawable.new_my);
        textMy.setTextColor(bottomGray);
    }

    /**
     * 我的界面
     */
    private void setMy() {
        isMore = false;
        currentIndex = PAGE_MY;
        viewpagerMain.setCurrentItem(PAGE_MY, false);
        imgNewCity.setBackgroundResource(R.drawable.new_city);
        textCity.setTextColor(bottomGray);
        imgNewMy.setBackgroundResource(R.drawable.new_my1);
        textMy.setTextColor(bottomGreen);
    }

    /**
     * 全部界面
     */
    public void setAll() {
        // Unlike the other tab setters, this one leaves isMore as it is, and it grays both the
        // city and the my tab.
        currentIndex = PAGE_ALL;
        viewpagerMain.setCurrentItem(PAGE_ALL, false);
        imgNewCity.setBackgroundResource(R.drawable.new_city);
        textCity.setTextColor(bottomGray);
        imgNewMy.setBackgroundResource(R.drawable.new_my);
        textMy.setTextColor(bottomGray);
    }

    /**
     * Acts only when the adapter reports more than three pages, that is when a page exists at
     * index 3. Example: with the two base fragments plus one from addModuleWeb the count is 3, so
     * only isMore is cleared.
     */
    private void setMaker() {
        isMore = false;
        if (fragmenAdapter.getCount() > 3) {
            currentIndex = PAGE_MAKER;
            viewpagerMain.setCurrentItem(PAGE_MAKER, false);
            imgNewCity.setBackgroundResource(R.drawable.new_city);
            textCity.setTextColor(bottomGray);
            imgNewMy.setBackgroundResource(R.drawable.new_my);
            textMy.setTextColor(bottomGray);
            imgNewWork.setBackgroundResource(R.drawable.new_work);
            textWork.setTextColor(bottomGray);
            imgNewMaker.setBackgroundResource(R.drawable.new_maker1);
            textMaker.setTextColor(bottomGreen);
        }
    }

    /**
     * Releases what onCreate took, before calling super.onDestroy. Each field is nulled after
     * release so that a repeated call skips it.
     */
    @Override
    protected void onDestroy() {
        System.out.println("--onDestory--");
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
    }

    /**
     * Registers three views here. onClick dispatches on view id, so its other cases run only for
     * views that have this activity set as their listener elsewhere.
     */
    private void setListener() {
        relateNewCity.setOnClickListener(this);
        relateNewMy.setOnClickListener(this);
        newMainCenter.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id. City, maker and all are skipped when already current,
     * while my is applied on every tap.
     */
    @Override
    public void onClick(View v) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
            }
        });

        switch (v.getId()) {
            case R.id.relateNewCity:
                if (currentIndex != 0) {
                    setCity();
                }
                break;
            case R.id.relateNewMy:
                setMy();
                break;
			case R.id.relateNewWork:
                // Real-name state "2" stores cs_gzq as the ad module key and starts login. Any
                // other state passes the key and this view's id to
                // SwitchFunctionManager.switchFunctionWithVerify.
                if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                    IpApplication.getInstance().setAdModuleKey("cs_gzq");
                    LoginUtils.loginIntent(this);
                } else {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(this, "cs_gzq", R.id.relateNewWork);
                }
                break;
			case R.id.relateNewMaker:
                if (currentIndex != PAGE_MAKER) {
                    setMaker();
                }
                break;
            case R.id.newMainCenter:
                // A null or empty walletKey makes the centre tap do nothing. setCenterImg may have
                // changed the key since onCreate.
                if (walletKey != null && !walletKey.equals("")) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(this, walletKey, R.id.newMainCenter);
                }
                break;
            case R.id.relateAll:
                if (currentIndex != PAGE_ALL) {
                    setAll();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs only in develop mode. It calls checkUpdateAppByAllQueryConfig when configMap is empty,
     * then appends a web fragment for the module stored under chuangke_key. The size check keeps
     * the list at four or fewer: from two base pages, successive calls give 3, then 4, and then
     * stop.
     */
    private void addModuleWeb() {
        if (!IpApplication.getInstance().isDevelop()) {
            return;
        }
        if (IpApplication.getInstance().configMap.isEmpty()) {
            this.checkUpdateAppByAllQueryConfig();
        }
        if (fragments.size() > 3) {
            return;
        }
        if (IpApplication.getInstance().configMap.containsKey("chuangke_key")) {
            if (IpApplication.getInstance().configMap.get("chuangke_key") == null) {
                return;
            }
            // The configured value is looked up as a module key. If no module is found, nothing is
            // added and the adapter is not notified.
            String key = IpApplication.getInstance().configMap.get("chuangke_key").getValue();
            CityModuleEntity moudle = IpApplication.getInstance().getModule(key);
            if (moudle != null) {
                fragments.add(MoudleWebFragment.newInstance(moudle.getMOUDLEURL(), moudle.getVALUE(), key, false, false));//添加创课试点
                if (fragmenAdapter != null) {
                    fragmenAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * setIntent makes later getIntent calls, such as the one in onResume, see the new extras. A
     * non-empty tabid is parked on IpApplication and applied by switchTab in the onResume that
     * follows.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String tabid = getIntent().getStringExtra("tabid");
        if (tabid != null && !tabid.equals("")) {
            IpApplication.getInstance().setTabId(tabid);
        }
    }

    public void updateUnreadCount() {
        if (IpApplication.getInstance().getUnReadCount("city") > 0) {
            imgCityDot.setVisibility(View.INVISIBLE);
        } else {
            imgCityDot.setVisibility(View.INVISIBLE);
        }
        if (IpApplication.getInstance().getUnReadCount("home") > 0) {
            imgMyDot.setVisibility(View.INVISIBLE);
        } else {
            imgMyDot.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Consumes the tab id parked on IpApplication. The id is cleared only after it passes the size
     * check, so an id that is too large stays stored and is tried again on the next resume.
     * Example: "3" with two fragments returns early; once a third page exists, 3 is not above 3,
     * so the id is cleared and page 2 is shown.
     */
    public void switchTab() {
        String tabid = IpApplication.getInstance().getTabId();
        if (tabid == null || tabid.equals("") || viewpagerMain == null) {
            return;
        }
        // Tab ids are 1-based, while page indexes are 0-based. With the two base fragments, ids up
        // to 2 pass this check. A non-numeric id makes parseInt throw.
        if (Integer.parseInt(tabid) > fragments.size()) {
            return;
        }
        IpApplication.getInstance().setTabId("");
        // Changing the page fires onPageSelected, which updates the bottom bar through the
        // matching set* method.
        if ("1".equals(tabid)) {// 公共服务
            viewpagerMain.setCurrentItem(PAGE_CITY, false);
        } else if ("2".equals(tabid)) {// 我
            viewpagerMain.setCurrentItem(PAGE_MY, false);
        } else if ("3".equals(tabid)) {
            viewpagerMain.setCurrentItem(PAGE_ALL, false);//全部
        } else if ("4".equals(tabid)) {
            viewpagerMain.setCurrentItem(PAGE_MAKER, false);
        }
    }

    @Override
    protected void onResume() {
        // Offers the update dialog again on each return to this screen, as long as the new-version
        // object is still held.
        if (IpApplication.getInstance().getNewVersionObj() != null) {
            openUpdateDialog(this, IpApplication.getInstance().getNewVersionObj());
        }
        // The first resume only sets the flag. Later resumes refresh through DataManager, because
        // onCreate has already made the first request.
        if (!isInited) {
            isInited = true;
        } else {
            DataManager.getInstance().requestMainResume();
        }
        // The verify flag is reset to false in both branches. ConstRegister.blnShowGrid is cleared
        // only when neither the flag nor the INPUT_PAS_WRONG extra was set.
        if (IpApplication.getInstance().isVERIFY_BLNSHOWGRID() ||
                "INPUT_PAS_WRONG".equals(getIntent().getStringExtra("INPUT_PAS_WRONG"))) {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
        } else {
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(false);
            ConstRegister.blnShowGrid = false;
        }
        // Runs after any intent from onNewIntent has been stored, so a tab id passed there is
        // applied here.
        switchTab();
        updateUnreadCount();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit: the stored verifyToken is blanked, the app exits, and a
        // logout use is logged. Example: presses at 0 and 1500 ms exit; presses at 0 and 2500 ms
        // only show the toast again and restart the timer.
        if ((System.currentTimeMillis() - backPressTime) < 2000) {
            IpApplication.getInstance().setSPData("verifyToken", "");
            IpApplication.getInstance().exit();
            logUse("logout");
        } else {
            backPressTime = System.currentTimeMillis();
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the phone number held on IpApplication so that onRestoreInstanceState can put it
        // back when the activity is recreated.
        outState.putString("telPhone", IpApplication.getInstance().getTelPhone());
        System.out.println("--onsavedinstancestate--" + IpApplication.getInstance().getTelPhone());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Any exception during restore, including one from the super call, is printed and sent to
        // ErrorTracker instead of propagating.
        try {

            IpApplication.getInstance().setTelPhone(savedInstanceState.getString("telPhone", null));
            System.out.println("--onrestoresavedinstancestate--" + IpApplication.getInstance().getTelPhone());
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ex) {
            ex.printStackTrace();
            ErrorTracker.e(ex, NewMainActivity.class, "MainActivity on Restore SavedInstanceState");
        }

    }

    @Override
    protected void onStart() {
        // Registering in onStart and unregistering in onStop means onEventMainThread receives
        // events only while the activity is started.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread for module list change events while the activity is
     * registered; it only logs.
     */
    public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
        System.out.println("-----NewMainOnEventMainThread------");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result other than RESULT_OK is ignored. Requests 6 and 1 both feed a path to the
        // cropper, and the cropper's answer comes back as request 7 for upload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case QRCODE_SCAN:
                    String qrcode = data.getStringExtra("result");
                    // Any scan result that contains http anywhere in its text is treated as a link
                    // and opened in the web activity.
                    if (qrcode.contains("http")) {
                        Intent web = new Intent(NewMainActivity.this, MoudleWebActivity.class);
                        web.putExtra("key", "");
                        web.putExtra("url", qrcode);
                        web.putExtra("title", getResources().getString(cn.unitid.liveness.R.string.app_name));
                        startActivity(web);
                    } else {
                        Toast.makeText(this, qrcode, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 6:
                    Intent intent = new Intent(this, CropImageActivity.class);
                    intent.putExtra("path", FileOperator.FILEPATH_HEADIMAGE);
                    startActivityForResult(intent, 7);

                    break;
                case 7:
                    if (data != null) {
                        String path = data.getStringExtra("path");
                        headBitmap = BitmapFactory.decodeFile(path);
                        // The upload reports back on hadler. Its 10000 branch saves headBitmap, so
                        // the bitmap is decoded before the upload starts.
                        new HttpSubmitForm(hadler, Constants.UPLOAD_PIC_URL,
                                path, IpApplication.getInstance().getUserId_2(),
                                IpApplication.getInstance().getUserId_2(), "1", "4").start();
                    }

                    break;

                case 1:
                    Uri selectedImage = null;
                    if (data != null) {
                        selectedImage = data.getData();
                        // A Uri with an authority is resolved to a file path through MediaStore's
                        // DATA column. A Uri without one has its own path passed straight to the
                        // cropper.
                        if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
                            String[] filePathColumns = {MediaStore.Images.Media.DATA};
                            Cursor c = getContentResolver().query(selectedImage,
                                    filePathColumns, null, null, null);
                            if (c == null) {
                                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Closes the cursor before returning when it has no row or lacks the
                            // DATA column, and shows a not-found toast.
                            if (!c.moveToFirst() || c.getColumnIndex(filePathColumns[0]) < 0) {
                                c.close();
                                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            int columnIndex = c.getColumnIndex(filePathColumns[0]);
                            String imagePath = c.getString(columnIndex);
                            c.close();
                            Intent in = new Intent(this, CropImageActivity.class);
                            in.putExtra("path", imagePath);
                            startActivityForResult(in, 7);
                        } else {
                            Intent in = new Intent(this, CropImageActivity.class);
                            in.putExtra("path", selectedImage.getPath());
                            startActivityForResult(in, 7);
                        }
                    }
            }
        }
    }

    /**
     * Sends the scanned content as request 2989 and shows the loading dialog unless it is already
     * showing. onPostHandle dismisses the dialog 500 ms after the reply arrives.
     */
    private void requestQrCode(String url) {
        HttpManger manger = new HttpManger(this, mHandler);
        Map<String, Object> params = new HashMap<>();
        params.put("qrContent", url);
        manger.httpRequest(2989, params);
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
    }

    private String getQrid(String url) {
        return FamilyUtil.getQrid(url);
    }

    @Override
    protected void onPostHandle(int taskId, Object result, boolean success, int flag) {
        super.onPostHandle(taskId, result, success, flag);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mPopupDialog != null && mPopupDialog.isShowing()) {
                    mPopupDialog.dismiss();
                }
            }
        }, 500);
        if (success && (taskId == 2919 || taskId == 2989)) {
            JSONObject resp = ((JSONObject) result).optJSONObject("resp");
            String respCode = resp.optString("respCode");
            String respMsg = resp.optString("respMsg");
            String url = resp.optString("url");
            if ("0".equals(respCode)) {
                Intent intent = new Intent(this, MoudleWebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "扫一扫");
                intent.putExtra("key", "gjshao");
                intent.putExtra("fromqrcode", true);
                startActivity(intent);
            } else if ("1".equals(respCode)) {
                Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, respMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPostHandle(int taskId, Object result, boolean success, int statusCode, String msg) {
        super.onPostHandle(taskId, result, success, statusCode, msg);
        if (success && taskId == 2309) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    JSONArray newsInfo = jsonObject.getJSONArray("newsInfo");
                    if (newsInfo != null && newsInfo.length() > 0) {
                        showMsgDialog(newsInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Uses only the first entry of the array. A relative ANDROID_IMG is prefixed with
     * Constants.URLPRE_New. Any exception in this method is printed, and no dialog is shown.
     */
    private void showMsgDialog(JSONArray data) {
        try {
            JSONObject jsonObj = data.getJSONObject(0);
            String msgurl = jsonObj.optString("ANDROID_IMG");
            final String moduleKey = jsonObj.optString("IMG_KEY");
            final String title = jsonObj.optString("TITLE");
            final String url = jsonObj.optString("URL");
            if (!msgurl.contains("http")) {
                msgurl = Constants.URLPRE_New + msgurl;
            }
            if (msgurl != null && !"".equals(msgurl)) {
                ImageLoader loader = new ImageLoader(IpApplication.getHttpQueues(), CacheManager.getBitmapCacheInstance());
                // Volley's ImageLoader can answer first with isImmediate true and no bitmap before
                // the real image arrives. The null check skips that call, so the dialog appears
                // only once a bitmap exists. Load errors are ignored.
                loader.get(msgurl, new ImageLoader.ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
                        if (container.getBitmap() != null) {
                            final MsgDialog dialog = new MsgDialog(NewMainActivity.this, container.getBitmap());
                            dialog.show();
                            dialog.setClicklistener(new MsgDialog.ClickListenerInterface() {

                                public void doConfirm() {
                                    dialog.dismiss();

                                    // The dialog is dismissed before this check, so a tap rejected
                                    // by OnClickUtil.isMostPosts closes the dialog without opening
                                    // anything.
                                    if (OnClickUtil.isMostPosts()) {
                                        return;
                                    }
                                    // A non-empty IMG_KEY opens that module with id 2021.
                                    // Otherwise a non-empty URL opens a web page titled with
                                    // TITLE.
                                    if (moduleKey != null && !moduleKey.equals("")) {
                                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(NewMainActivity.this, moduleKey, 2021);
                                    } else {
                                        if (!"".equals(url) && url != null) {
                                            Intent web = new Intent(NewMainActivity.this, MoudleWebActivity.class);
                                            web.putExtra("url", url);
                                            web.putExtra("title", title);
                                            startActivity(web);
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the head upload outcome. 10000 writes headBitmap as user.jpg in the user's folder,
     * shows a toast and calls changeheadImp, so setChange must have set it first; 10001 shows only
     * a failure toast.
     */
    Handler hadler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10000:
                    FileOperator fo = FileOperator.getInstance();
                    fo.writeIntofile(NewMainActivity.this,
                            headBitmap, FileOperator.filePath + "/"
                                    + IpApplication.getInstance().getUserId_2()
                                    + "/user.jpg");
                    Toast.makeText(NewMainActivity.this, "上传成功", Toast.LENGTH_LONG)
                            .show();
                    changeheadImp.change();
                    break;
                case 10001:
                    Toast.makeText(NewMainActivity.this, "上传失败", Toast.LENGTH_LONG)
                            .show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set through setChange and called after a successful head upload so that the holder can
     * refresh the shown picture.
     */
    private ChangeHeadImp changeheadImp;

    public interface ChangeHeadImp {
        public void change();
    }

    @Override
    protected void onPause() {
        // Stops voice playback each time the activity is paused.
        VoiceUtil.getInstance().stopPlay();
        super.onPause();
    }


    /**
     * Builds the scanner intent with a title, hint text, text colour and the real-name state. It
     * then reads the cityzencard entry from DataDictionary: non-empty bank and city card images
     * are downloaded in advance, and cardcode "0" adds hascitycard. If parsing fails, the error is
     * printed and the scanner still starts without those extras.
     */
    public void startQrCodeScan() {
        ConstRegister.isShowGrid = false;
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("title", "扫一扫");
        intent.putExtra("description", "将二维码放框内，即可自动扫描");
        intent.putExtra("textcolor", this.getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
        String dataDictionaryUser = DataDictionary.newInstance(NewMainActivity.this).getDataDictionaryUser("cityzencard");
        String realnamestate = IpApplication.getInstance().getRealNameState();
        intent.putExtra("realnamestate", realnamestate);
        try {
            JSONObject datas = new JSONObject(dataDictionaryUser);
            String cardCode = datas.optString("cardcode");
            String cityCardPhoto = datas.optString("citycardPhoto");
            String bankImage = datas.optString("bankImage");
            if (bankImage != null && !bankImage.equals("")) {
                SocialCard.preDownLoadBitmap(bankImage);
            }
            if (cityCardPhoto != null && !cityCardPhoto.equals("")) {
                SocialCard.preDownLoadBitmap(cityCardPhoto);
            }

            if ("0".equals(cardCode)) {
                intent.putExtra("hascitycard", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, QRCODE_SCAN);
    }

    /**
     * Set through setMore and cleared by setCity, setMy and setMaker. setAll leaves it unchanged.
     */
    public boolean isMore;
    public String moreTitle;

    public void setMore(String moreTitle, boolean isMore) {
        this.moreTitle = moreTitle;
        this.isMore = isMore;
    }


    public void setChange(ChangeHeadImp changeheadImp) {
        this.changeheadImp = changeheadImp;
    }

    /**
     * 设置状态栏的颜色
     */
    @Override
    protected void setStatusBar() {
        NewStatusBarUtil.translucentStatusBar(this, false);
    }

    /**
     * Looked up in onCreate from R.id.markerdot, alongside the other tab dots.
     */
    private ImageView imgMarkDot;

    /**
     * A null walletBean leaves both walletKey and the icon unchanged. Otherwise the key is
     * replaced at once, even when the image url is empty or lacks http and no new icon is loaded.
     * Only a loader response that carries a bitmap sets the centre image.
     */
    public void setCenterImg(TempInfo.WalletBean walletBean) {
        String url = "";
        if (walletBean != null) {
            url = walletBean.getImageUrl();
            walletKey = walletBean.getKey();
        }
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            IpApplication.getInstance().getAutoFitImageLoader().get(url, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (response != null && response.getBitmap() != null) {
                        Bitmap bitMap = response.getBitmap();
                        newMainCenter.setImageBitmap(bitMap);
                    }
                }
            });
        }
    }

    private void setWork() {
    }
}
