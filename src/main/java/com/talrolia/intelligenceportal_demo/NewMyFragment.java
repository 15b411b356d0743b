package com.talrolia.intelligenceportal_demo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.my.calendar.CalendarActivity;
import com.talrolia.intelligenceportal.activity.my.fund.NewFundMainActivity;
import com.talrolia.intelligenceportal.activity.my.wallet.MyWalletActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterTypeNewActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.view.MyGridView;
import com.talrolia.intelligenceportal.adapter.city.MyGridAdapter;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopWindow;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.my.main.FundBalanceEntity;
import com.talrolia.intelligenceportal.model.my.main.MeNewEntity;
import com.talrolia.intelligenceportal.model.my.main.Unicom;
import com.talrolia.intelligenceportal.model.my.main.UnicomEntity;
import com.talrolia.intelligenceportal.model.newmy.NewPersonInfo;
import com.talrolia.intelligenceportal.net.CacheManager;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.share.ShareUtil;
import com.talrolia.intelligenceportal.step.stepdb.DBManager;
import com.talrolia.intelligenceportal.utils.BeanUtil;
import com.talrolia.intelligenceportal.utils.BitmapOper;
import com.talrolia.intelligenceportal.utils.DensityUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.MyStringUtil;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.StatusBarUtil;
import com.talrolia.intelligenceportal.utils.Util;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal.utils.data.request.FundBalance;
import com.talrolia.intelligenceportal.utils.data.request.MeNew;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.BottomView;
import com.talrolia.intelligenceportal.view.refresh.JRefreshLayout;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearParseService;
import com.talrolia.intelligenceportal_demo.lineartemplate.LinearTemplate;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_demo.view.ObservableScrollView;
import com.talrolia.intelligenceportal_demo.view.ScrollViewListener;
import com.talrolia.intelligenceportal_lishui.R;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMyFragment extends BaseFragment implements View.OnClickListener, NewMainActivity.ChangeHeadImp, AdapterView.OnItemClickListener {

    /**
     * Last MeNew data applied; setMeNewData compares each new entity against it with MeNew.compare
     * and skips identical ones.
     */
    private MeNewEntity meNewEntity = null;
    /**
     * Last fund balance applied; setFundBalanceData returns early when FundBalance.compare finds
     * the new entity equal to it, so the row is only rebuilt on a change.
     */
    private FundBalanceEntity fundBalanceEntity = null;
    TextView text_name;
    ImageButton btn_set, btn_share;
    ImageView img_photo;
    /**
     * Created in initView with mHandler; requestHttp returns without sending while it is still
     * null, which covers calls made before the view exists.
     */
    HttpManger http;

    private RelativeLayout rel_top;
    private RelativeLayout layout_itemtop;
    private TextView text_title;
    /**
     * Set to true on every onClick and cleared again in onResume; being static, the flag is shared
     * by all instances of the fragment.
     */
    public static boolean isChange;
    /**
     * Picture id from the latest person reply; a non-empty value is appended to the image URL for
     * the avatar download.
     */
    private String picAddress;
    private LinearLayout linearAdd1, linearAdd2;
    private ImageView imgAdd1, imgAdd2, imgAddarrow1, imgAddarrow2;
    private TextView textAdd1, textAdd2, contentAdd1, contentAdd2;
    private PickPhotoPopWindow pickPhoto;
    private LinearLayout layoutTemplateContent, lin_setting, lin_c;
    private MyGridView my_gridview;
    private LinearLayout lin_gv;

    /**
     * Template built by parseTemplate; it stays null until that first parse, which onCreateView
     * posts 1000 ms after creation.
     */
    private LinearTemplate mLinearTemplate;
    private LinearParseService mParseService = new LinearParseService();
    /**
     * Raw person JSON from reply 2986, with citycardInfo and payConfig removed once they are
     * stored; parseTemplate hands it to a freshly parsed template when the state is "0".
     */
    private JSONObject mNewPerson;

    /**
     * Last NewPersonInfo shown; setDataPersonInfo returns early when BeanUtil.compare says a new
     * one matches it, and the fund row case in verifyHandlerMy reads its balance.
     */
    private NewPersonInfo person;
    /**
     * Backing list for the shortcut grid; setMyAdapter clears and refills it and onItemClick
     * indexes it by grid position, so both rely on the same list instance.
     */
    private List<CityMainName> gridModuleList;

    private JRefreshLayout refreshLayout;

    /**
     * Host activity captured in onCreateView and used for starting screens, writing the avatar
     * file and showing network errors.
     */
    private BaseActivity mActivity;
    LinearLayout newmy_fund, newmy_social, newmy_wallet, newmy_loan,
            newmy_water, newmy_elec, newmy_gas,
            newmy_mobile, newmy_licence, newmy_break,
            newmy_step, newmy_sesame, newmy_govservice,
            newmy_librarycard, newmy_networkdisk, newmy_creditdocument, newmy_management,
            newmy_schedule;
    LinearLayout newmy_layoutunlogin;
    LinearLayout newmy_layoutfundinfo;
    LinearLayout newmy_layoutsocialinfo;
    LinearLayout newmy_layoutwalletinfo;
    LinearLayout newmy_layoutmanagementinfo;
    LinearLayout newmy_layoutwaterinfo;
    LinearLayout newmy_layoutelecinfo;
    LinearLayout newmy_layoutgasinfo;
    LinearLayout newmy_layoutmobileinfo;
    LinearLayout newmy_layoutlicenceinfo;
    LinearLayout newmy_layoutbreakinfo;
    LinearLayout newmy_layoutloaninfo;
    LinearLayout newmy_layoutstepinfo;
    LinearLayout newmy_layoutsesameinfo;
    LinearLayout newmy_layoutlibrarycardinfo;
    LinearLayout newmy_layoutgovserviceinfo;
    LinearLayout newmy_layoutnetworkdiskinfo;
    LinearLayout newmy_layoutscheduleinfo;
    private LinearLayout newmy_tax_layout;
    TextView newmy_fundinfo;//住房公积金信息
    TextView newmy_managementinfo;
    TextView newmy_managementinfodate;
    TextView newmy_socialinfo;
    TextView newmy_walletinfo;
    TextView newmy_wateradd;
    TextView newmy_waterinfo;
    TextView newmy_watertitle;
    TextView newmy_waterunit;
    TextView newmy_elecadd;
    TextView newmy_elecinfo;
    TextView newmy_electitle;
    TextView newmy_gasadd;
    TextView newmy_gasinfo;
    TextView newmy_gastitle;
    TextView newmy_mobileinfo;
    TextView newmy_licenceinfo;
    TextView newmy_breakadd;
    TextView newmy_breakinfo;
    TextView newmy_loaninfo;
    TextView newmy_stepinfo;
    TextView newmy_sesameinfo;
    TextView newmy_sesameadd;
    TextView newmy_login;
    TextView newmy_regist;
    TextView newmy_loanaccess;
    private TextView newmy_taxinfo;
    ImageView newmy_loanarrow;
    LinearLayout newmy_loanspace;
    ImageView newmy_steparrow;
    ImageView newmy_sesamearrow;
    TextView newmy_librarycardinfo;//我的借书证
    TextView newmy_govserviceinfo;//政务服务
    TextView newmy_networkdiskinfo;//我的网盘
    TextView newmy_scheduleinfo;
    ObservableScrollView newmy_scroll;

    private Map<String, Bitmap> levelImage = new HashMap<String, Bitmap>();
    private String levelImageAlias = "";
    private String levelfileName = "";
    private String levelImgUrl = "";
    /**
     * Crop target path built once, when the fragment object is constructed, from the user id at
     * that moment; a later change of user does not rebuild it.
     */
    private final String fileName_my = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user1.jpg";
    private final String IMAGE_FILE_LOCATION = "file:///" + fileName_my;//图片路径地址
    /**
     * Static, so it is shared by all instances; initView parses it from IMAGE_FILE_LOCATION.
     */
    private static Uri uri;
    //---------社保信息
    private String socialAccount;
    //--------保存后的头像地址------
    String fileName = "";
    /**
     * Step database opened in onCreateView before stepThread starts, because the polling thread
     * and refershStep both query it.
     */
    DBManager mStepDBManager;
    // 判断社保有没有绑定过-----
    private String socialBind;
    /**
     * Shared Volley queue taken from IpApplication in initView and used by every ImageLoader built
     * in this class.
     */
    RequestQueue requestQueue;
    /**
     * Request types whose replies count toward a pull-to-refresh when the real-name state is "0";
     * isInRequest also uses this array to ignore every other request type.
     */
    private int requests[] = new int[]{
            2986,
            2988,
    };
    /**
     * Reduced set for every state other than "0", where requestHttp sends only the template
     * request 2988.
     */
    private int requestsGuest[] = new int[]{
            2988
    };

    /**
     * Maps request type to its success flag for the refresh in progress; requestHttp replaces it
     * with a new map and postResult clears it when a refresh ends or none is running.
     */
    private HashMap<Integer, Boolean> results = new HashMap<Integer, Boolean>();

    /**
     * Polling thread; volatile so the loop in stepThread sees the null written by onDestroyView
     * and stops at its next check.
     */
    private volatile Thread stepThread;

    public static NewMyFragment newInstance() {
        return new NewMyFragment();
    }

    /**
     * Delivered on the UI thread by EventBus while the fragment is registered between onStart and
     * onStop. Template modules are refreshed only while the fragment is attached, the header is
     * reset for state "2", and then any pending ad module is opened against the updated module
     * list.
     */
    public void onEventMainThread(DataManager.ModuleList.ModuleListChangedEvent event) {
        try {
            if (isAdded()) {
                if (mLinearTemplate != null) {
                    mLinearTemplate.updateModuleMy();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            setNullForNoLogin();
        }

        //打开广告
        openAdModule();
    }

    /**
     * Resets the header to its not-logged-in look for every state other than "0".
     */
    private void initMyInfo() {
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            setNullForNoLogin();
        }
    }

    /**
     * Registering here and unregistering in onStop limits event delivery to the time the fragment
     * is started; initMyInfo runs first so the header matches the state before any event handler
     * runs.
     */
    public void onStart() {
        initMyInfo();
        EventBus.getDefault().register(this);
        System.out.println("--onStart--");
        super.onStart();
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        System.out.println("--onStop--");
        super.onStop();
    }

    /**
     * Reapplies the location span from configMap on each config change. The value of
     * "reg_user_loc_rate" goes through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of this handler.
     */
    public void onEventMainThread(DataManager.SysConfig.SysConfigChangedEvent event) {
        System.out.println("---sysconfigchanged---");
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            setNullForNoLogin();
        }

        event.getSysConfigData().getConfigMap();
        if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
            int span = Integer.parseInt(IpApplication.configMap.get("reg_user_loc_rate").getValue());
            IpApplication.getInstance().setLocationSpan(span);
        }
    }

    /**
     * Builds the page in a fixed order: initView finds views and creates http, then
     * setNullForNoLogin, setListener and requestHttp, which needs http. The step database is
     * opened before stepThread starts, and the template parse is posted 1000 ms later through
     * mHandler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        System.out.println("-----onCreateView---");
        mActivity = (BaseActivity) getActivity();
        View view = inflater.inflate(R.layout.new_main_mytemplate, null);

        refreshLayout = (JRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshEnable(true);
        // On pull-to-refresh, after 400 ms the grid is rebuilt from the stored list and the
        // requests for the current state are posted again; the spinner is stopped later by
        // postResult as replies arrive.
        refreshLayout.setJRefreshListener(new JRefreshLayout.JRefreshListener() {

            @Override
            public void onRefresh(JRefreshLayout view) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                setMyAdapter(getMyTemp());
                                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestHttp();
                                        }
                                    });
                                } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestHttp();
                                            setNullForNoLogin();
                                        }
                                    });
                                }
                            }
                        }, 400);
                    }
                });
            }

        });
        initView(view);
        setNullForNoLogin();
        setListener();
        requestHttp();
        // State "0" shows the cached nickname in place of the login and register buttons; state
        // "2" keeps the reset header.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            newmy_layoutunlogin.setVisibility(View.GONE);
            text_name.setVisibility(View.VISIBLE);
            text_name.setText(IpApplication.MY_NICKNAME);
        } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            setNullForNoLogin();
        }
        //打开广告
        openAdModule();

        // Same location span setup as the config-changed event, applied once at creation from the
        // current configMap.
        if (IpApplication.configMap.containsKey("reg_user_loc_rate")) {
            int span = Integer.parseInt(IpApplication.configMap.get("reg_user_loc_rate").getValue());
            IpApplication.getInstance().setLocationSpan(span);
        }

        BottomOper.getInstance(mActivity).showBottom(view);

        mStepDBManager = new DBManager(mActivity);

        stepThread();

        // Until this runs mLinearTemplate is null; person data that arrived earlier is kept in
        // mNewPerson and handed to the new template inside parseTemplate.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                parseTemplate(getPersonTemplate());
            }
        }, 1000);

        return view;
    }

    /**
     * Tracks replies for a running pull-to-refresh. With state "0" both 2986 and 2988 must arrive:
     * a successful 2988 first leaves the map as {2988}, isPostFinished is false, then a successful
     * 2986 completes the set and refreshComplete(true) runs. A failure of a counted request ends
     * the refresh with refreshComplete(false) at once.
     */
    private void postResult(int requestType, boolean result) {

        if (!isInRequest(requestType)) {
            return;
        }

        // Replies that arrive while no refresh is running clear the map, so stale entries cannot
        // end a later refresh early.
        if (!refreshLayout.isRefreshing()) {
            results.clear();
            return;
        }

        System.out.println("---refresh----requesttype---" + requestType + "result:" + result);
        int[] checkRequests;

        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            checkRequests = requests;
        } else {
            checkRequests = requestsGuest;
        }

        results.put(requestType, result);

        // A failure ends the refresh only when its type is in the set for the current state; for a
        // guest a failed 2986 is recorded and otherwise ignored.
        if (!result) {
            for (int i = 0; i < checkRequests.length; i++) {
                if (checkRequests[i] == requestType) {
                    results.clear();
                    refreshLayout.refreshComplete(false);
                    return;
                }
            }
        }

        if (isPostFinished()) {
            refreshLayout.refreshComplete(true);
        }
    }

    /**
     * Membership test against the full requests array whatever the state, so types such as 2983,
     * 2904 and 2959 never reach the refresh bookkeeping.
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
     * True once every request type in the current state's set has a recorded result, success or
     * failure; the scan stops at the first missing type.
     */
    private boolean isPostFinished() {
        boolean result = true;

        int[] checkRequests = null;
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            checkRequests = requests;
        } else {
            checkRequests = requestsGuest;
        }

        for (int i = 0; i < checkRequests.length; i++) {
            if (!results.containsKey(checkRequests[i])) {
                System.out.println("----postResult---false--------" + requests[i]);
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Looks up every view, then sizes the header to the screen: the title bar gets 50 dp plus the
     * status bar, the top banner a height of 187*width/75/5, and the grid card is placed 15 dp
     * above that banner's bottom. It also wires the fading title, creates http and requestQueue,
     * and shows a saved avatar if one exists.
     */
    private void initView(View view) {
        gridModuleList = new ArrayList<CityMainName>();

        newmy_tax_layout = (LinearLayout) view.findViewById(R.id.newmy_tax_layout);
        newmy_taxinfo = (TextView) view.findViewById(R.id.newmy_taxinfo);
        newmy_creditdocument = (LinearLayout) view
                .findViewById(R.id.newmy_creditdocumentlayout);
        newmy_layoutunlogin = (LinearLayout) view
                .findViewById(R.id.newmy_layoutunlogin);

        newmy_fund = (LinearLayout) view
                .findViewById(R.id.newmy_fundlayout);
        newmy_fundinfo = (TextView) view
                .findViewById(R.id.newmy_fundinfo);
        newmy_layoutfundinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutfundinfo);

        newmy_social = (LinearLayout) view.findViewById(R.id.newmy_sociallayout);
        newmy_socialinfo = (TextView) view.findViewById(R.id.newmy_socialinfo);
        newmy_layoutsocialinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutsocialinfo);


        newmy_wallet = (LinearLayout) view
                .findViewById(R.id.newmy_walletlayout);
        newmy_walletinfo = (TextView) view.findViewById(R.id.newmy_walletinfo);
        newmy_layoutwalletinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutwalletinfo);

        newmy_management = (LinearLayout) view
                .findViewById(R.id.newmy_managementlayout);
        newmy_managementinfo = (TextView) view.findViewById(R.id.newmy_managementinfo);
        newmy_layoutmanagementinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutmanagementinfo);
        newmy_managementinfodate = (TextView) view.findViewById(R.id.newmy_managementinfodate);

        newmy_water = (LinearLayout) view
                .findViewById(R.id.newmy_waterlayout);
        newmy_watertitle = (TextView) view.findViewById(R.id.newmy_watertitle);
        newmy_waterinfo = (TextView) view.findViewById(R.id.newmy_waterinfo);
        newmy_waterunit = (TextView) view.findViewById(R.id.newmy_waterunit);
        newmy_layoutwaterinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutwaterinfo);
        newmy_wateradd = (TextView) view.findViewById(R.id.newmy_wateradd);

        newmy_elec = (LinearLayout) view
                .findViewById(R.id.newmy_eleclayout);
        newmy_electitle = (TextView) view.findViewById(R.id.newmy_electitle);
        newmy_elecinfo = (TextView) view.findViewById(R.id.newmy_elecinfo);
        newmy_layoutelecinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutelecinfo);
        newmy_elecadd = (TextView) view.findViewById(R.id.newmy_elecadd);

        newmy_gas = (LinearLayout) view.findViewById(R.id.newmy_gaslayout);
        newmy_gastitle = (TextView) view.findViewById(R.id.newmy_gastitle);
        newmy_gasinfo = (TextView) view.findViewById(R.id.newmy_gasinfo);
        newmy_layoutgasinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutgasinfo);
        newmy_gasadd = (TextView) view.findViewById(R.id.newmy_gasadd);

        newmy_mobile = (LinearLayout) view
                .findViewById(R.id.newmy_mobilelayout);
        newmy_mobileinfo = (TextView) view.findViewById(R.id.newmy_mobileinfo);
        newmy_layoutmobileinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutmobileinfo);

        newmy_licence = (LinearLayout) view
                .findViewById(R.id.newmy_licencelayout);
        newmy_licenceinfo = (TextView) view
                .findViewById(R.id.newmy_licenceinfo);
        newmy_layoutlicenceinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutlicenceinfo);


        newmy_break = (LinearLayout) view
                .findViewById(R.id.newmy_breaklayout);
        newmy_breakinfo = (TextView) view.findViewById(R.id.newmy_breakinfo);
        newmy_layoutbreakinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutbreakinfo);
        newmy_breakadd = (TextView) view.findViewById(R.id.newmy_breakadd);

        newmy_loan = (LinearLayout) view
                .findViewById(R.id.newmy_loanlayout);
        newmy_loaninfo = (TextView) view.findViewById(R.id.newmy_loaninfo);
        newmy_layoutloaninfo = (LinearLayout) view.findViewById(R.id.newmy_layoutloaninfo);
        newmy_loanaccess = (TextView) view.findViewById(R.id.newmy_loanassess);
        newmy_loanarrow = (ImageView) view.findViewById(R.id.newmy_loanarrow);
        newmy_loanspace = (LinearLayout) view.findViewById(R.id.newmy_loanspace);
        newmy_step = (LinearLayout) view.findViewById(R.id.newmy_steplayout);
        newmy_stepinfo = (TextView) view.findViewById(R.id.newmy_stepinfo);
        newmy_layoutstepinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutstepinfo);
        newmy_steparrow = (ImageView) view.findViewById(R.id.newmy_steparrow);
        newmy_sesame = (LinearLayout) view.findViewById(R.id.newmy_sesamelayout);
        newmy_sesameinfo = (TextView) view.findViewById(R.id.newmy_sesameinfo);
        newmy_layoutsesameinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutsesameinfo);
        newmy_sesameadd = (TextView) view.findViewById(R.id.newmy_sesameadd);
        newmy_sesamearrow = (ImageView) view.findViewById(R.id.newmy_sesamearrow);

        newmy_librarycard = (LinearLayout) view.findViewById(R.id.newmy_librarycardlayout);
        newmy_librarycardinfo = (TextView) view.findViewById(R.id.newmy_librarycardinfo);
        newmy_layoutlibrarycardinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutlibrarycardinfo);

        newmy_govservice = (LinearLayout) view.findViewById(R.id.newmy_govservicelayout);
        newmy_govserviceinfo = (TextView) view.findViewById(R.id.newmy_govserviceinfo);
        newmy_layoutgovserviceinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutgovserviceinfo);
        newmy_networkdisk = (LinearLayout) view.findViewById(R.id.newmy_networkdisklayout);
        newmy_networkdiskinfo = (TextView) view.findViewById(R.id.newmy_networkdiskinfo);
        newmy_layoutnetworkdiskinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutnetworkdiskinfo);
        newmy_schedule = (LinearLayout) view.findViewById(R.id.newmy_schedulelayout);
        newmy_scheduleinfo = (TextView) view.findViewById(R.id.newmy_scheduleinfo);
        newmy_layoutscheduleinfo = (LinearLayout) view.findViewById(R.id.newmy_layoutscheduleinfo);
        //适应沉浸式
        rel_top = (RelativeLayout) view.findViewById(R.id.rel_top);
        newmy_login = (TextView) view.findViewById(R.id.newmy_login);
        newmy_regist = (TextView) view.findViewById(R.id.newmy_regist);
        text_name = (TextView) view.findViewById(R.id.text_name);
        btn_set = (ImageButton) view.findViewById(R.id.btn_set);
        btn_share = (ImageButton) view.findViewById(R.id.btn_share);
        img_photo = (ImageView) view.findViewById(R.id.img_photo);
        // The title bar is looked up with an id from another library's R class, so the inflated
        // layout must contain a view with that id.
        layout_itemtop = (RelativeLayout) view.findViewById(com.hoperun.zxing.client.android.R.id.item_top);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_title.setText("我的");
        newmy_scroll = (ObservableScrollView) view.findViewById(R.id.newmy_scroll);
        linearAdd1 = (LinearLayout) view.findViewById(R.id.linearAdd1);
        imgAdd1 = (ImageView) view.findViewById(R.id.imgAdd1);
        textAdd1 = (TextView) view.findViewById(R.id.textAdd1);
        contentAdd1 = (TextView) view.findViewById(R.id.contentAdd1);
        imgAddarrow1 = (ImageView) view.findViewById(R.id.imgAddarrow1);
        linearAdd2 = (LinearLayout) view.findViewById(R.id.linearAdd2);
        imgAdd2 = (ImageView) view.findViewById(R.id.imgAdd2);
        textAdd2 = (TextView) view.findViewById(R.id.textAdd2);
        contentAdd2 = (TextView) view.findViewById(R.id.contentAdd2);
        imgAddarrow2 = (ImageView) view.findViewById(R.id.imgAddarrow2);
        layoutTemplateContent = (LinearLayout) view.findViewById(R.id.newmy_content);
        lin_setting = (LinearLayout) view.findViewById(R.id.lin_setting);
        lin_c = (LinearLayout) view.findViewById(R.id.lin_c);
        lin_gv = (LinearLayout) view.findViewById(R.id.lin_gv);
        my_gridview = (MyGridView) view.findViewById(R.id.my_gridview);

        //适应沉浸式
        RelativeLayout.LayoutParams itemtoplayout = (RelativeLayout.LayoutParams) layout_itemtop
                .getLayoutParams();
        // Height of 50 dp plus the status bar, so the visible bar stays 50 dp tall below the
        // status area it extends under.
        itemtoplayout.height = DensityUtil.dip2px(getActivity(), 50) + NewStatusBarUtil.getStatusBarHeight(getActivity());
        layout_itemtop.setLayoutParams(itemtoplayout);
        RelativeLayout.LayoutParams layoutParams_TV = new RelativeLayout.LayoutParams(text_title.getLayoutParams());
        layoutParams_TV.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);
        text_title.setLayoutParams(layoutParams_TV);
        //计算布局的高度
        RelativeLayout.LayoutParams topLayout = (RelativeLayout.LayoutParams) rel_top.getLayoutParams();
        // Integer math in this order: for a 1080 px wide screen, 187*1080 = 201960, /75 = 2692, /5
        // = 538 px, so the banner is close to half the screen width.
        topLayout.height = 187 * Util.getWindowWidth(getActivity()) / 75 / 5;
        rel_top.setLayoutParams(topLayout);
        //计算设置和分享的距离顶部高度
        RelativeLayout.LayoutParams setLayout = (RelativeLayout.LayoutParams) lin_setting.getLayoutParams();
        setLayout.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 10), 0, 0);
        lin_setting.setLayoutParams(setLayout);
        RelativeLayout.LayoutParams clayout = (RelativeLayout.LayoutParams) lin_c.getLayoutParams();
        clayout.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity()) + DensityUtil.dip2px(getActivity(), 20), 0, 0);
        lin_c.setLayoutParams(clayout);

        RelativeLayout.LayoutParams layout_gv = (RelativeLayout.LayoutParams) lin_gv.getLayoutParams();
        // Top margin is the banner height minus 15 dp, so the grid card overlaps the bottom 15 dp
        // of the banner; the side and bottom margins are 10 dp.
        layout_gv.setMargins(DensityUtil.dip2px(getActivity(), 10), 187 * Util.getWindowWidth(getActivity()) / 75 / 5 - DensityUtil.dip2px(getActivity(), 15), DensityUtil.dip2px(getActivity(), 10), DensityUtil.dip2px(getActivity(), 10));
        lin_gv.setLayoutParams(layout_gv);

        // Builds the grid from the stored or default list before any server reply.
        setMyAdapter(getMyTemp());
        //标题栏随滚动渐显
        ScrollViewListener changeColor = new ScrollViewListener() {

            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Before layout the bar height is 0, so the listener returns rather than divide by
                // it.
                if (layout_itemtop.getHeight() == 0) {
                    return;
                }
                // Overscroll can report a negative y; clamping keeps alpha from going below 0.
                if (y < 0) y = 0;
                float alp = 0f;
                if (layout_itemtop.getHeight() - y < 0)
                    alp = 1f;
                else
                    alp = y / ((float) layout_itemtop.getHeight());

                layout_itemtop.setAlpha(alp);
                text_title.setAlpha(alp);
            }

        };
        // Both start fully transparent, matching a scroll position of 0.
        layout_itemtop.setAlpha(0);
        text_title.setAlpha(0);
        newmy_scroll.setScrollViewListener(changeColor);

        // Must exist before requestHttp runs, since requestHttp returns early while http is null.
        http = new HttpManger(getActivity(), mHandler);

        requestQueue = IpApplication.getHttpQueues();
        uri = Uri.parse(IMAGE_FILE_LOCATION);
        fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
        // A saved user.jpg is shown rounded; a file that fails to decode falls back to the
        // not-logged-in head, and so does a missing file in states "0" and "2".
        if (new File(fileName).exists()) {
            if (BitmapFactory.decodeFile(fileName) == null) {
                img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
            } else {
                img_photo.setImageBitmap(ImageUtil.getRoundBitmap(BitmapFactory.decodeFile(fileName)));
            }
        } else {
            if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                img_photo.setBackgroundDrawable(null);
                img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
            } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
                img_photo.setBackgroundDrawable(null);
                img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
            }
        }
    }

    /**
     * Registers this fragment with NewMainActivity as its ChangeHeadImp, so change() can trigger a
     * fresh person-info request, and attaches the click handlers. The avatar is clickable in state
     * "0" and not in state "2"; any other state leaves its clickability as it was.
     */
    private void setListener() {
        ((NewMainActivity) getActivity()).setChange(this);
        img_photo.setOnClickListener(this);
        btn_set.setOnClickListener(this);
        btn_share.setOnClickListener(this);
        newmy_login.setOnClickListener(this);
        newmy_regist.setOnClickListener(this);
        my_gridview.setOnItemClickListener(this);

        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            img_photo.setClickable(true);
        } else if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            img_photo.setClickable(false);
        }
    }

    /**
     * Returns the grid list stored under "personalcenter", falling back to a built-in four-entry
     * list when nothing is stored; the result is written back so the default persists. A parse
     * failure returns null, which makes setMyAdapter hide the grid.
     */
    public JSONArray getMyTemp() {
        new Gson();
        JSONArray jsonArray = null;

        try {
            //从本地取，取不到用默认值
            String resp = DataDictionary.newInstance(getActivity()).getDataDictionaryUser(
                    "personalcenter");
            if (resp == null || resp.equals("")) {
                resp = "[{\"moudleKey\":\"ls_lsjf\",\"secTitle\":\"我的积分\"},{\"moudleKey\":\"ls_jrbs\",\"secTitle\":\"我的卡包\"},{\"moudleKey\":\"ls_jrbs\",\"secTitle\":\"我的办件\"},{\"moudleKey\":\"ls_jrbs\",\"secTitle\":\"我的订单\"}]";
            }
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                    "personalcenter", resp.toString());

            jsonArray = new JSONArray(resp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonArray;
    }

    /**
     * Rebuilds the grid from the list entries. Each moudleKey is looked up in the module table: a
     * known module supplies its URL, picture, type and class id, while an unknown key still gets a
     * cell with its secTitle and empty fields. The column count equals the entry count, so the
     * default list of four gives one row of four cells.
     */
    private void setMyAdapter(JSONArray jsonArray) {
        if (jsonArray == null) {
            my_gridview.setVisibility(View.GONE);
            return;
        }

        gridModuleList.clear();

        System.out.println("----setDataGrid--" + jsonArray);

        for (int i = 0; i < jsonArray.length(); i++) {
            String moudleKey = jsonArray.optJSONObject(i).optString("moudleKey");
            CityModuleEntity moduleItem = IpApplication.getInstance().getModule(moudleKey);
            if (moduleItem == null) {
                CityMainName mm = new CityMainName(moudleKey, R.drawable.city_webdefault, jsonArray.optJSONObject(i).optString("secTitle"));
                mm.setMoudleUrl("");
                mm.setMoudlePicUrl("");
                mm.setMoudleType("");
                mm.setCityClassid("");
                gridModuleList.add(mm);
            } else {
                CityMainName mm = new CityMainName(moduleItem.getKEY(), R.drawable.city_webdefault, jsonArray.optJSONObject(i).optString("secTitle"));
                mm.setMoudleUrl(moduleItem.getMOUDLEURL());
                mm.setMoudlePicUrl(moduleItem.getMOUDLEPIC());
                mm.setMoudleType(moduleItem.getMOUDLETYPE());
                mm.setCityClassid(moduleItem.getCITYCLASSID());
                gridModuleList.add(mm);
            }
        }
        MyGridAdapter myGridAdapter = new MyGridAdapter(getActivity(), gridModuleList);
        my_gridview.setNumColumns(gridModuleList.size());
        my_gridview.setAdapter(myGridAdapter);
    }

    /**
     * Starts a new round of requests with an empty result map. State "0" sends person info (2986)
     * and the template (2988); every other state sends only the template, matching requestsGuest.
     */
    private void requestHttp() {
        if (http == null) {
            return;
        }
        results = new HashMap<Integer, Boolean>();

        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            sendPersonInfo();
            sendPersonTemplate();
        } else {
            sendPersonTemplate();
        }
    }

    /**
     * Returns the cached template JSON, or the bundled asset defaultperson.persontemplate when
     * none is cached, and writes it back. If anything throws, the current value of resp is
     * returned, which can be the empty string.
     */
    public String getPersonTemplate() {
        String resp = "";
        try {
            resp = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("persontemplate");
            if (resp == null || resp.equals("")) {
                InputStream in = getActivity().getAssets().open("defaultperson.persontemplate");
                resp = LinearParseService.convertStreamToString(in);
            }
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                    "persontemplate", resp);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resp;
    }

    /**
     * Parses the template into layoutTemplateContent and publishes it through
     * IpApplication.setMyTemplate. Its topList array then replaces the stored grid list and the
     * grid is rebuilt; a template without topList throws JSONException, which is caught and leaves
     * the grid as it was.
     */
    public void parseTemplate(String resp) {
        mLinearTemplate = mParseService.parseMy(getActivity(), layoutTemplateContent, resp);
        IpApplication.getInstance().setMyTemplate(mLinearTemplate);
        //需要先把数据传输给模板
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            mLinearTemplate.setAllDynamicValue(mNewPerson);
        }

        mLinearTemplate.updateModuleMy();

        try {
            JSONObject jsonobject = new JSONObject(resp);
            JSONArray jsonArray = jsonobject.getJSONArray("topList");
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                    "personalcenter", jsonArray.toString());
            setMyAdapter(getMyTemp());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles reply 2988. A non-blank templateData is saved and reparsed only when its version
     * differs from the stored personversion or nothing is stored: stored "3" with reply "3"
     * changes nothing, while reply "4" saves both values and rebuilds the template.
     */
    public void setDataPersonTemplate(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;

        if (jsonObject.has("templateData") && !jsonObject.optString("templateData").trim().equals("")) {
            String templateData = jsonObject.optString("templateData");
            String version = jsonObject.optString("version");

            String oldVersion = DataDictionary.newInstance(getActivity()).getDataDictionaryUser(
                    "personversion");
            if (oldVersion.equals("") || !oldVersion.equals(version)) {
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                        "personversion", version);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                        "persontemplate", templateData);
                //保存成功，重新parse
                parseTemplate(templateData);
            }
        }
    }

    /**
     * Handles reply 2986. The reply's string form is parsed into mNewPerson; the city card block
     * and the pay configuration are each saved and then removed in separate try blocks, so a
     * missing block skips only its own step. The trimmed object then refreshes the template, and
     * setDataPersonInfoNewOther updates name and avatar from the untouched reply.
     */
    private void setDataPersonInfoNew(Object obj) {
        if (obj != null) {
            // If parsing fails, mNewPerson keeps its previous value and the steps below work on
            // that.
            try {
                mNewPerson = new JSONObject(obj.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // optJSONObject returns null when person or citycardInfo is absent, and the
                // resulting exception is caught here.
                setDataCityzenCardInfo(mNewPerson.optJSONObject("person").optJSONObject("citycardInfo"));
                mNewPerson.optJSONObject("person").remove("citycardInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                setDataPayConfig(mNewPerson.optJSONObject("payConfig"));
                mNewPerson.remove("payConfig");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mLinearTemplate != null) {
                mLinearTemplate.setAllDynamicValue(mNewPerson);
                mLinearTemplate.updateModuleMy();
            }

            setDataPersonInfoNewOther(obj);
        }
    }

    /**
     * Copies four payConfig fields into DataDictionary; optString yields "" for an absent field,
     * so missing values are stored as empty strings.
     */
    private void setDataPayConfig(JSONObject payConfig) {
        String payrecord = payConfig.optString("payRecord");
        String instruction = payConfig.optString("instruction");
        String citycardFlag = payConfig.optString("citycardFlag");
        String barcodeFlag = payConfig.optString("barcodeFlag");

        DataDictionary dic = new DataDictionary(getActivity());
        dic.saveDataDictionaryUser("barcode_payrecord", payrecord);
        dic.saveDataDictionaryUser("barcode_instruction", instruction);
        dic.saveDataDictionaryUser("havegrid_citycard", citycardFlag);
        dic.saveDataDictionaryUser("havegrid_barcode", barcodeFlag);
    }

    /**
     * Stores the city card block as its JSON text under "cityzencard".
     */
    private void setDataCityzenCardInfo(JSONObject citycardObj) {
        DataDictionary dd = DataDictionary.newInstance(getActivity());
        System.out.println("---setCitizenCardMy--" + citycardObj.toString());
        dd.saveDataDictionaryUser("cityzencard", citycardObj.toString());
    }

    /**
     * Stores each key of obj as an unread count in IpApplication, then updates the modules once
     * after the loop rather than once per key.
     */
    private void setDataPersonUnreadCount(JSONObject obj) {

        for (Iterator iter = obj.keys(); iter.hasNext(); ) {
            String key = iter.next().toString();
            String countStr = obj.optString(key);
            IpApplication.getInstance().setUnreadCount(key, countStr);
        }

        IpApplication.getInstance().updateModule();
    }


    /**
     * Shows the logged-in header and loads the avatar through loadpic.jsp with the pictureId. A
     * loaded bitmap is shown rounded and written to user.jpg; a null bitmap shows head_new and
     * deletes user.jpg. With no pictureId the saved user.jpg is deleted.
     */
    private void setDataPersonInfoNewOther(Object obj) {
        try {
            JSONObject personJson = new JSONObject(obj.toString());

            fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
            text_name.setVisibility(View.VISIBLE);
            newmy_layoutunlogin.setVisibility(View.GONE);
            text_name.setText(IpApplication.getInstance().getUserName());

            picAddress = personJson.optJSONObject("person").optString("pictureId");
            if (picAddress != null && !"".equals(picAddress)) {
                ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
                imageLoader.get(Constants.URLPRE + "loadpic.jsp?path=" + picAddress,
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean isImmediate) {
                                // Volley calls onResponse once right away, with isImmediate true
                                // and a null bitmap, when the image is not cached, so the null
                                // branch below can run before the download's own callback.
                                fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
                                if (response.getBitmap() != null) {
                                    img_photo.setImageBitmap(ImageUtil.getRoundBitmap(response.getBitmap()));
                                    FileOperator.getInstance().writeIntofile(mActivity, response.getBitmap(), fileName);
                                } else {
                                    img_photo.setBackgroundDrawable(null);
                                    try {
                                        img_photo.setImageBitmap(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    img_photo.setBackgroundResource(R.drawable.head_new);
                                    if (fileName != null && !fileName.equals("")) {
                                        File fileImg = new File(fileName);
                                        if (fileImg.exists())
                                            fileImg.delete();
                                    }
                                }
                            }
                        });
            } else {
                if (fileName != null && !fileName.equals("")) {
                    File fileImg = new File(fileName);
                    if (fileImg.exists())
                        fileImg.delete();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles reply 2983 with a NewPersonInfo bean. Template values are updated before the
     * BeanUtil.compare check, so the template is refreshed even when the rows below are skipped as
     * unchanged. Row texts use the "##" marker format of getSpannableString(String).
     */
    private void setDataPersonInfo(Object obj) {
        if (obj != null) {
            NewPersonInfo newPerson = (NewPersonInfo) obj;

            mLinearTemplate.setAllDynamicValue(obj);

            if (BeanUtil.compare(person, newPerson)) {
                System.out.println("----personData----notchange---");
                return;
            }
            System.out.println("----personData----changed---");
            person = ((NewPersonInfo) obj);
            //修改我的信用模块
            String credit = person.getPerson().getCreditData().getCredit();
            newmy_loanaccess.setVisibility(View.GONE);
            newmy_layoutloaninfo.setVisibility(View.VISIBLE);
            newmy_loanarrow.setVisibility(View.INVISIBLE);
            // The credit row's enabled state and arrow then depend on whether module jia_xydk has
            // a URL, as set by isClickMyCredit.
            newmy_loaninfo.setText(getSpannableString(credit));
            isClickMyCredit();
            //修改社保模块
            newmy_socialinfo.setText(getSpannableString(person.getPerson().getSocialData()));
            newmy_layoutsocialinfo.setVisibility(View.VISIBLE);
            //修改公积金信息
            newmy_layoutfundinfo.setVisibility(View.VISIBLE);
            newmy_fundinfo.setText(getSpannableString(person.getPerson().getFundData().getFundBalance()));
            //个人名字
            fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
            text_name.setVisibility(View.VISIBLE);
            newmy_layoutunlogin.setVisibility(View.GONE);
            text_name.setText(IpApplication.getInstance().getUserName());
            //驾照模块信息
            newmy_layoutlicenceinfo.setVisibility(View.VISIBLE);
            newmy_licenceinfo.setText(getSpannableString(person.getPerson().getDlicenseData()));
            newmy_breakinfo.setText(getSpannableString(person.getPerson().getPeccancyData()));
            newmy_breakadd.setVisibility(View.GONE);
            newmy_layoutbreakinfo.setVisibility(View.VISIBLE);
            newmy_breakinfo.setVisibility(View.VISIBLE);


            // Unlike setDataPersonInfoNewOther, a null bitmap here only swaps in head_new and
            // leaves user.jpg on disk.
            picAddress = person.getPerson().getPictureId();//头像赋值
            if (picAddress != null && !"".equals(picAddress)) {
                ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
                imageLoader.get(Constants.URLPRE + "loadpic.jsp?path=" + picAddress,
                        new ImageLoader.ImageListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }

                            @Override
                            public void onResponse(ImageLoader.ImageContainer response,
                                                   boolean isImmediate) {
                                if (response.getBitmap() != null) {
                                    fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
                                    img_photo.setImageBitmap(ImageUtil.getRoundBitmap(response.getBitmap()));
                                    FileOperator.getInstance().writeIntofile(mActivity, response.getBitmap(), fileName);
                                } else {
                                    img_photo.setBackgroundDrawable(null);
                                    try {
                                        img_photo.setImageBitmap(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    img_photo.setBackgroundResource(R.drawable.head_new);
                                }
                            }
                        });
            }
            //修改手机模块
            newmy_mobileinfo.setText(getSpannableString(person.getPerson().getPhoneBill()));
            newmy_layoutmobileinfo.setVisibility(View.VISIBLE);

            //修改政务服务
            newmy_govserviceinfo.setText(getSpannableString(person.getPerson().getGovService()));
            newmy_layoutgovserviceinfo.setVisibility(View.VISIBLE);
            //修改借书证
            newmy_librarycardinfo.setText(getSpannableString(person.getPerson().getLibCard()));
            newmy_layoutlibrarycardinfo.setVisibility(View.VISIBLE);
            newmy_taxinfo.setText(getSpannableString(person.getPerson().getTax()));
            newmy_taxinfo.setVisibility(View.VISIBLE);
            //修改我的网盘
            newmy_networkdiskinfo.setText(getSpannableString(person.getPerson().getCloud()));
            newmy_layoutnetworkdiskinfo.setVisibility(View.VISIBLE);
            System.out.println("-----setDataPersonInfo----null--" + person);
            contentAdd1.setText(getSpannableString(person.getPerson().getBy1()));
            contentAdd1.setVisibility(View.VISIBLE);
            contentAdd2.setText(getSpannableString(person.getPerson().getBy2()));
            contentAdd2.setVisibility(View.VISIBLE);


        } else {
            System.out.println("-----setDataPersonInfo----null--");
        }
    }

    /**
     * Request 2988, sent with false as the third argument where sendPersonInfo passes true; the
     * stored template version goes along as templateVer.
     */
    private void sendPersonTemplate() {
        System.out.println("----sendPersonTemplate------");
        Map<String, String> params = new HashMap<String, String>();
        params.put("templateVer", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("personversion"));
        http.httpRequest(2988, params, false);
    }

    /**
     * 获取个人基本信息
     */
    private void sendPersonInfo() {
        // Request 2986 with no parameters; its reply is handled by setDataPersonInfoNew.
        HashMap<String, String> params = new HashMap<String, String>();
        http.httpRequest(2986, params, true);
    }

    /**
     * POST返回的值对应的处理方法
     */
    @Override
    protected void onPostHandle(int requestType, Object result, boolean isSuccess,
                                int errorcode, String strDescription) {
        // On success postResult runs before the data setter, so the refresh bookkeeping is done
        // even if a setter throws. A failed 2986 is silent; any other failure shows the network
        // error.
        super.onPostHandle(requestType, result, isSuccess, errorcode);
        // The inherited progress dialog is dismissed, if showing, for every reply.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            postResult(requestType, true);

            // Only 2986, 2983 and 2988 have handlers here; other successful types are only passed
            // to postResult.
            switch (requestType) {
                case 2986:
                    setDataPersonInfoNew(result);
                    break;
                case 2983:
                    setDataPersonInfo(result);
                    break;
                case 2988:
                    setDataPersonTemplate(result);
                    break;
            }

        } else {
            postResult(requestType, false);

            switch (requestType) {
                case 2986:

                    break;
                default:
                    NetworkUtils.showNetWorkError(mActivity);
                    break;
            }
        }
    }

    /**
     * Enables the credit row and shows its arrow only when module jia_xydk exists with a non-empty
     * URL; otherwise the row is disabled and the spacer takes the arrow's place.
     */
    private void isClickMyCredit() {
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule("jia_xydk");
        if (moduleEntity != null) {
            String url = moduleEntity.getMOUDLEURL();
            if (url != null && !"".equals(url)) {
                newmy_loan.setEnabled(true);
                newmy_loanarrow.setVisibility(View.VISIBLE);
                newmy_loanspace.setVisibility(View.GONE);
            } else {
                newmy_loan.setEnabled(false);
                newmy_loanarrow.setVisibility(View.INVISIBLE);
                newmy_loanspace.setVisibility(View.VISIBLE);
            }
        } else {
            newmy_loan.setEnabled(false);
            newmy_loanarrow.setVisibility(View.INVISIBLE);
            newmy_loanspace.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Four-argument reply path that handles the social query 2904 and the tip request 2959; every
     * failure shows the network error.
     */
    @Override
    protected void onPostHandle(int requestType, Object result,
                                boolean isSuccess, int errorcode) {
        super.onPostHandle(requestType, result, isSuccess, errorcode);

        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isSuccess) {
            postResult(requestType, true);

            switch (requestType) {
                case 2904://社保查询接口
                    // The social row is shown only when the wosbcx module's NEEDTIP is "1"; a
                    // missing module counts as not needed.
                    CityModuleEntity moduleEntity = IpApplication.moduleMap.get("wosbcx");
                    String isTip = (moduleEntity != null) ? moduleEntity.getNEEDTIP() : "";
                    if ("1".equals(isTip)) {//需要提示时显示
                        newmy_layoutsocialinfo.setVisibility(View.VISIBLE);
                    } else {//默认不显示
                        newmy_layoutsocialinfo.setVisibility(View.GONE);
                    }

                    JSONObject jsonObject = (JSONObject) result;
                    socialBind = jsonObject.optString("isBind");
                    socialAccount = jsonObject.optString("accountId");
                    // 社保绑定
                    if ("0".equals(socialBind) || "1".equals(socialBind)) {
                        newmy_social.setEnabled(true);
                    }
                    // For isBind "0" the info text has a "####" placeholder that is replaced by
                    // date, and the inserted date is colored orange; info "ab####c" with a
                    // three-character date colors indexes 2 through 4.
                    if ("0".equals(socialBind)) {
                        String info = jsonObject.optString("info");
                        String date = jsonObject.optString("date");
                        String[] split = info.split("####");
                        SpannableString spanString = new SpannableString(info.replaceAll("####", date));
                        spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_orange)), split[0].length(), split[0].length()
                                + date.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        newmy_socialinfo.setText(spanString);
                    }
                    break;
                case 2959:
                    setTipData(result);
                    break;
            }
        } else {
            postResult(requestType, false);
            NetworkUtils.showNetWorkError(mActivity);
        }

    }

    /**
     * Applies a tip reply to the government-service or library-card row according to its key;
     * other keys are ignored.
     */
    public void setTipData(Object result) {
        JSONObject tipObj = (JSONObject) result;
        String key = tipObj.optString("key");
        String value = tipObj.optString("tip");
        if ("jiazwfw".equals(key)) {//政务服务
            newmy_govserviceinfo.setText(FamilyUtil.parseNewTipInfo(getActivity(), value));
            newmy_layoutgovserviceinfo.setVisibility(View.VISIBLE);
        } else if ("jiajsz".equals(key)) {//借书证
            newmy_librarycardinfo.setText(FamilyUtil.parseNewTipInfo(getActivity(), value));
            newmy_layoutlibrarycardinfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the gas amount under "gasdata" as a fixed prefix, "##", the amount, "##" and a unit,
     * the marker format that getSpannableString(String) colors; outside state "0" or with no
     * amount it stores an empty string.
     */
    public void setGasData() {
        String amount = "";
        amount = IpApplication.getInstance().getTotalFee(
                getActivity(), "gas_accounts");
        if ("0".equals(IpApplication.getInstance().getRealNameState()) && !"".equals(amount)) {
            //正常
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("gasdata",
                    "欠费##" + amount + "##元");
        } else {
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("gasdata",
                    "");
        }
    }

    /**
     * Chooses among three stored forms: a non-empty amount that FamilyUtil.isDouble rejects is
     * stored as "##amount##" with no prefix or unit, a numeric one gets the fixed prefix and unit,
     * and anything else, including every state other than "0", stores an empty string.
     */
    public void setWaterData() {
        String amount = "";
        amount = IpApplication.getInstance().getTotalFee(
                getActivity(), "water_accounts");
        if ("0".equals(IpApplication.getInstance().getRealNameState()) && !FamilyUtil.isDouble(amount) && !"".equals(amount)) {
            //正常
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("waterdata",
                    "##" + amount + "##");
        } else if ("0".equals(IpApplication.getInstance().getRealNameState()) && amount != null && !"".equals(amount)) {
            //正常
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("waterdata",
                    "欠费##" + amount + "##元");
        } else {
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("waterdata",
                    "");
        }

    }

    /**
     * Same rule as setGasData for the "elecdata" key, with an explicit null check on the amount.
     */
    public void setElecData() {
        String amount = "";
        amount = IpApplication.getInstance().getTotalFee(
                getActivity(), "elec_accounts");
        if ("0".equals(IpApplication.getInstance().getRealNameState()) && amount != null && !"".equals(amount)) {
            //正常
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("elecdata",
                    "欠费##" + amount + "##元");
        } else {
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("elecdata",
                    "");
        }

    }

    /**
     * Shows the balance as plain, uncolored text only when status is "0"; any other status, or a
     * null Unicom, clears the row text.
     */
    private void setMobileData(Unicom unicom) {
        if (unicom != null) {
            String status = unicom.getStatus();
            String amount = unicom.getBalance();
            if ("0".equals(status)) {//正常
                String text = "余额 " + amount + " 元";
                newmy_mobileinfo.setText(text);

            } else {
                newmy_mobileinfo.setText("");
            }
        } else {
            newmy_mobileinfo.setText("");
        }
    }

    /**
     * Unwraps the Unicom part of an UnicomEntity; a null argument leaves the mobile row untouched.
     */
    public void setLianTongData(Object obj) {
        if (obj == null) {
            return;
        }
        UnicomEntity unicomEntity = (UnicomEntity) obj;
        Unicom unicom = unicomEntity.getUnicom();

        setMobileData(unicom);

    }

    /**
     * Ignores null and unchanged entities, copies the balance into IpApplication and hides the row
     * when it is empty. Otherwise the text is a two-character prefix, a space, the amount, a space
     * and a one-character unit; the prefix and unit use the detail color and all between is
     * orange. If getBigDecimal returned "12.30", the 10-character text is orange on indexes 2
     * through 8.
     */
    public void setFundBalanceData(Object obj) {
        if (obj == null) {
            return;
        }
        FundBalanceEntity newFundBalanceEntity = (FundBalanceEntity) obj;
        if (FundBalance.compare(newFundBalanceEntity, fundBalanceEntity)) {
            return;
        }

        this.fundBalanceEntity = newFundBalanceEntity;

        IpApplication.getInstance().setFundBalance(fundBalanceEntity.getFundBalance());
        if (IpApplication.getInstance().getFundBalance().equals("")) {
            newmy_layoutfundinfo.setVisibility(View.GONE);
        } else {
            //正常
            newmy_layoutfundinfo.setVisibility(View.VISIBLE);
            String text = "余额 " + MyStringUtil.getInstance().getBigDecimal(IpApplication.getInstance().getFundBalance(), 2) + " 元";
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_detailcolor)), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_orange)), 2, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_detailcolor)), text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            newmy_fundinfo.setText(style);
        }
    }

    /**
     * 从其它界面切换该界面时调用该方法。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Runs on every visibility change, but only once the view exists. The step row and the
        // extra module rows are always refreshed; requests are re-sent only when becoming visible
        // in state "0" or "2". Modules are updated when not yet initialised or when the unread
        // flag is set, and the flag is then cleared so the next pass skips the update.
        super.setUserVisibleHint(isVisibleToUser);

        if (getView() == null) {
            return;
        }
        refershStep();
        hideModuel();
        // State "0" also reloads dictionary values in the template and recomputes the stored
        // electricity and gas strings.
        if (isVisibleToUser && "0".equals(IpApplication.getInstance().getRealNameState())) {
            if (mLinearTemplate != null) {
                mLinearTemplate.updateAllDict();
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestHttp();
                }
            });
            setElecData();
            setGasData();
        } else if (isVisibleToUser && "2".equals(IpApplication.getInstance().getRealNameState())) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    requestHttp();
                }
            });
            // State "2" resets the header and runs setListener again, which makes the avatar
            // unclickable and re-registers the fragment with the activity.
            setNullForNoLogin();
            setListener();
        }

        //更新模块
        if (mLinearTemplate != null) {
            if (!mLinearTemplate.isModuleInited() || IpApplication.getInstance().isUnreadCountChangedMy()) {
                mLinearTemplate.updateModuleMy();
                if (IpApplication.getInstance().isUnreadCountChangedMy()) {
                    IpApplication.getInstance().setUnreadCountChangedMy(false);
                }
            }
        }

        // The grid is rebuilt from the template's topList on each call, so a template cached by an
        // earlier 2988 reply shows up here.
        try {
            JSONObject jsonobject = new JSONObject(getPersonTemplate());
            JSONArray jsonArray = jsonobject.getJSONArray("topList");
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                    "personalcenter", jsonArray.toString());
            setMyAdapter(getMyTemp());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a MeNewEntity unless MeNew.compare finds it equal to the last one. The entity is
     * stored first; if a nickname is already set and differs from the entity's user name, the
     * method stops without updating any view.
     */
    public void setMeNewData(Object obj) {
        if (obj == null) {
            return;
        }
        MeNewEntity newMeNewEntity = (MeNewEntity) obj;
        if (MeNew.compare(meNewEntity, newMeNewEntity)) {
            return;
        }

        this.meNewEntity = newMeNewEntity;
        if (meNewEntity != null && !(IpApplication.MY_NICKNAME + "").equals(meNewEntity.getMeInfo().getUserName()) && !(IpApplication.MY_NICKNAME + "").equals("")) {
            return;
        }

        fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
        text_name.setVisibility(View.VISIBLE);
        newmy_layoutunlogin.setVisibility(View.GONE);
        // The returned user name replaces the global nickname and the stored user name.
        if (meNewEntity.getMeInfo() != null) {
            IpApplication.MY_NICKNAME = meNewEntity.getMeInfo().getUserName();
            IpApplication.getInstance().setUserName(IpApplication.MY_NICKNAME);
            text_name.setText(meNewEntity.getMeInfo().getUserName());
        }

        // An empty integration hides the licence row; otherwise the "####" words template is
        // filled with the score.
        if (meNewEntity.getDlicense().getIntegration().equals("")) {
            newmy_layoutlicenceinfo.setVisibility(View.GONE);
        } else {
            newmy_layoutlicenceinfo.setVisibility(View.VISIBLE);
            String score = meNewEntity.getDlicense().getIntegration();
            String socre_w = meNewEntity.getDlicense().getIntegrationWords();
            newmy_licenceinfo.setText(getSpannableString(socre_w, score));
        }
        // With no violation count the text is set from the words, if any, and then hidden while
        // newmy_breakadd is left as it was; with a count, newmy_breakadd is hidden and the count
        // is filled into the words template.
        if (meNewEntity.getCount().getCount().equals("")) {
            String count_w = meNewEntity.getCount().getPeccancyWords();
            if (count_w != null && !"".equals(count_w)) {
                newmy_breakinfo.setText(count_w);
            }
            newmy_breakinfo.setVisibility(View.GONE);
            newmy_layoutbreakinfo.setVisibility(View.VISIBLE);
        } else {
            newmy_breakadd.setVisibility(View.GONE);
            newmy_layoutbreakinfo.setVisibility(View.VISIBLE);

            String count = meNewEntity.getCount().getCount();
            String count_w = meNewEntity.getCount().getPeccancyWords();
            newmy_breakinfo.setText(getSpannableString(count_w, count));
        }

        picAddress = meNewEntity.getMeInfo().getPictureId();
        String citycard = meNewEntity.getMeInfo().getCitizenCard();
        // Keeps the last 12 characters of the citizen card as the NFC card number, so an
        // 18-character value yields characters 6 to 17; shorter or empty values clear it.
        if ("".equals(citycard) || citycard.length() < 12) {
            IpApplication.getInstance().setNFCCardNum("");
        } else {
            IpApplication.getInstance().setNFCCardNum(citycard.substring(citycard.length() - 12));
        }
        IpApplication.getInstance().setIdNumber(meNewEntity.getMeInfo().getIdNumber());

        if (picAddress != null && !"".equals(picAddress)) {
            // This avatar URL is Constants.URLPRE plus the picture id, without the loadpic.jsp
            // path used by the person-info handlers.
            ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
            imageLoader.get(Constants.URLPRE + picAddress,
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {
                            if (response.getBitmap() != null) {
                                fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
                                img_photo.setImageBitmap(ImageUtil.getRoundBitmap(response.getBitmap()));
                                FileOperator.getInstance().writeIntofile(mActivity, response.getBitmap(), fileName);
                            } else {
                                img_photo.setBackgroundDrawable(null);
                                try {
                                    img_photo.setImageBitmap(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                img_photo.setBackgroundResource(R.drawable.head_new);
                            }
                        }
                    });
        }
    }

    /**
     * Fills the "####" placeholder in aa_w with aa, coloring aa orange and the rest with the
     * detail color; "ab####cd" with "12" gives "ab12cd" with orange on indexes 2 and 3. Returns
     * null if either argument is null. replaceAll reads aa as a replacement string, so a "$" or a
     * backslash in it is interpreted rather than copied.
     */
    private SpannableString getSpannableString(String aa_w, String aa) {
        if (aa_w == null || aa == null) {
            return null;
        }
        String[] split_count = aa_w.split("####");
        SpannableString spanString = new SpannableString(aa_w.replaceAll("####", aa));
        // If aa_w lacks the placeholder, split_count[0] is the whole text and the later spans fall
        // past its end; the exception is caught and the text keeps only the span already set.
        try {
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_detailcolor)), 0, split_count[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_orange)), split_count[0].length(), split_count[0].length() + aa.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_detailcolor)), split_count[0].length() + aa.length(), spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanString;

    }

    /**
     * Removes the "##" markers and colors the second segment orange and the rest with the detail
     * color; "ab##12##cd" becomes "ab12cd" with orange on indexes 2 and 3. A null argument returns
     * null.
     */
    private SpannableString getSpannableString(String aashowstring) {
        if (aashowstring == null) {
            return null;
        }
        String[] split = aashowstring.split("##");
        SpannableString spanString = new SpannableString(aashowstring.replaceAll("##", ""));

        // Text without markers has one segment, so split[1] throws and the catch returns the text
        // with only its first span. A leading marker, as in "##5##", gives an empty first segment,
        // so the orange part starts at index 0.
        try {
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_detailcolor)), 0, split[0].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_orange)), split[0].length(), split[0].length() + split[1].length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.newmy_detailcolor)), split[0].length() + split[1].length(), spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanString;
    }

    /**
     * 跳转module模块
     */
    private void openAdModule() {
        // Consumes a pending ad target once. With a module key and a loaded module table, the key
        // and URL are cleared before the lookup, so an unknown module is dropped rather than
        // retried; a known module first switches the main tab by class id and then opens through
        // SwitchFunctionManager. With no key but a pending URL, the URL is cleared and opened in
        // MoudleWebActivity with the pending title.
        String adModuleKey = IpApplication.getInstance().getAdModuleKey();
        String spUrl = IpApplication.getInstance().getSp_url();
        String title = IpApplication.getInstance().getTitle();
        System.out.println("---openAdModule0-------" + adModuleKey);
        if (adModuleKey != null && !"".equals(adModuleKey) && IpApplication.moduleMap != null && !IpApplication.moduleMap.isEmpty()) {
            IpApplication.getInstance().setAdModuleKey("");
            IpApplication.getInstance().setSp_url("");
            System.out.println("---openAdModule1-------" + adModuleKey);
            CityModuleEntity module = IpApplication.getInstance().getModule(adModuleKey);
            if (module == null) {
                return;
            }
            // The first class id selects tab "1", the second tab "4", and every class id other
            // than the third selects tab "3"; the third keeps the current tab.
            if ("城市".equals(module.getCLASSID())) {
                IpApplication.getInstance().setTabId("1");
                NewMainActivity.getInstance().switchTab();
            } else if ("创客".equals(module.getCLASSID())) {
                IpApplication.getInstance().setTabId("4");
                NewMainActivity.getInstance().switchTab();
            } else if (!"工作圈".equals(module.getCLASSID())) {
                IpApplication.getInstance().setTabId("3");
                NewMainActivity.getInstance().switchTab();
            }
            SwitchFunctionManager.getInstance().switchFunction(mActivity, adModuleKey);
        } else if ((adModuleKey == null || adModuleKey.equals("")) && !"".equals(spUrl)) {
            IpApplication.getInstance().setSp_url("");
            Intent county_intent = new Intent(mActivity, MoudleWebActivity.class);
            county_intent.putExtra("title", title);
            county_intent.putExtra("url", spUrl);
            mActivity.startActivity(county_intent);
        }
    }

    /**
     * Refreshes local data before super.onResume: the step count, the fee strings, the extra rows,
     * a posted request round and the grid from the template's topList. After super, states other
     * than "0" get the reset header, a pending ad is opened and the grid is rebuilt once more from
     * the stored list.
     */
    @Override
    public void onResume() {
        refershStep();
        setElecData();
        setGasData();
        hideModuel();
        // Both flags are only reset here; nothing else in this method reads them.
        if (FamilyUtil.isFamilyInfoChanged()) {
            FamilyUtil.setFamilyInfoChanged(false);
        }
        if (isChange) {
            isChange = false;
        }
        // Posting defers requestHttp until after onResume has returned.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                requestHttp();
            }
        });

        try {
            JSONObject jsonobject = new JSONObject(getPersonTemplate());
            JSONArray jsonArray = jsonobject.getJSONArray("topList");
            DataDictionary.newInstance(getActivity()).saveDataDictionaryUser(
                    "personalcenter", jsonArray.toString());
            setMyAdapter(getMyTemp());

        } catch (JSONException e) {
            e.printStackTrace();
        }


        super.onResume();
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            setNullForNoLogin();
        }

        //打开广告
        openAdModule();
        setMyAdapter(getMyTemp());
        //更新模块
        if (mLinearTemplate != null) {
            // Same module refresh rule as in setUserVisibleHint, clearing the unread flag once the
            // update has run.
            if (!mLinearTemplate.isModuleInited() || IpApplication.getInstance().isUnreadCountChangedMy()) {
                mLinearTemplate.updateModuleMy();
                if (IpApplication.getInstance().isUnreadCountChangedMy()) {
                    IpApplication.getInstance().setUnreadCountChangedMy(false);
                }
            }
        }
    }

    /**
     * 未登录时，给适当的值
     */
    private void setNullForNoLogin() {
        // Returns while text_name is null, that is before initView has run, and swallows any other
        // exception, so events that arrive before the view is built can call it.
        try {
            if (text_name == null) {
                return;
            }
            text_name.setVisibility(View.GONE);
            img_photo.setBackgroundResource(R.drawable.newmy_headunlogin);
            newmy_layoutunlogin.setVisibility(View.VISIBLE);

        } catch (Exception e) {

        }
    }

    /**
     * 对于模块有特权教育界面才显示 否则直接跳过
     */
    private boolean showGuidePage(String key) {
        // Returns true after opening HelpActivity for a module that needs a guide page, which
        // tells onClick to stop. Only state "2" with a non-empty key reaches the lookup, and a
        // module without the guard flag returns false.
        if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
            return false;
        }
        if ("".equals(key)) {
            return false;
        }
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(key);
        if (moduleEntity != null && moduleEntity.isNeedGuard()) {
            Intent intent = new Intent(getActivity(), HelpActivity.class);
            String moduleName = moduleEntity.getVALUE();
            intent.putExtra("moduleid", moduleEntity.getMODULEID());
            intent.putExtra("title", moduleName);
            startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * 社保查询接口
     */
    private void sendQuerySocialNewPay() {
        // Request 2904 carrying the stored ID number; that request type is handled in the
        // four-argument onPostHandle.
        Map<String, String> params = new HashMap<String, String>();
        params.put("idNumber", IpApplication.getInstance().getIdNumber());//身份证号码
        http.httpRequest(2904, params, true);
    }

    /**
     * Sends tip request 2959 only in state "0", using the two-argument httpRequest call.
     */
    private void requestTipWithFuncdetail(String funcdetail) {
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("funcdetail", funcdetail);
        http.httpRequest(2959, params);
        System.out.println("----requestTipWithFunctiondetail--" + funcdetail);
    }

    /**
     * Asks for the tips of the government-service and library-card modules, the two keys
     * setTipData acts on.
     */
    public void requestTipData() {
        requestTipData("jiazwfw");
        requestTipData("jiajsz");
    }

    /**
     * Only a module flagged by isNeedTipDetail sends its TIPDETAIL value.
     */
    public void requestTipData(String key) {
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(key);
        if (moduleEntity != null && moduleEntity.isNeedTipDetail()) {
            requestTipWithFuncdetail(moduleEntity.getTIPDETAIL());
        }
    }

    /**
     * Opens the screen for a row once verification is done. msg.what carries a row's view id, the
     * same ids onClick passes to ImportVerify.isShowVerify after registering this handler. Each
     * case looks up its module and opens a screen, and any exception is caught and printed.
     */
    private Handler verifyHandlerMy = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            // The grid flag is set for every message, before the dispatch.
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            try {
                switch (msg.what) {
                    case R.id.newmy_walletlayout:
                        logUse("wowallet");
                        startActivity(new Intent(mActivity, MyWalletActivity.class));
                        break;
                    case R.id.newmy_fundlayout:
                        logUse("wogjj");
                        // An empty or unknown fund balance opens the same screen with the "nodata"
                        // extra set to "1".
                        if (person != null && !person.getPerson().getFundData().getFundBalance().equals("")) {
                            Intent intentnew = new Intent(mActivity, NewFundMainActivity.class);
                            startActivity(intentnew);
                        } else {
                            Intent intentnew = new Intent(mActivity, NewFundMainActivity.class);
                            intentnew.putExtra("nodata", "1");
                            startActivity(intentnew);
                        }
                        break;

                    // Gas, water and electricity all open TransitActivity and are told apart by
                    // the Identifying extra.
                    case R.id.newmy_gaslayout:
                        logUse("jiarqfcx");
                        Intent intent = new Intent(mActivity, TransitActivity.class);
                        intent.putExtra("Identifying", "rq");
                        mActivity.startActivity(intent);
                        break;
                    case R.id.newmy_waterlayout:
                        logUse("jiasfcx");
                        Intent waterIntent = new Intent(mActivity,
                                TransitActivity.class);
                        waterIntent.putExtra("Identifying", "sf");
                        mActivity.startActivity(waterIntent);
                        break;
                    case R.id.newmy_eleclayout:
                        Intent eleIntent = new Intent(mActivity,
                                TransitActivity.class);
                        eleIntent.putExtra("Identifying", "df");
                        mActivity.startActivity(eleIntent);
                        break;
                    // Web-based rows read url, title and key from their module and open
                    // MoudleWebActivity; a missing module makes the tap do nothing.
                    case R.id.newmy_mobilelayout:
                        CityModuleEntity moudleObj_9 = IpApplication.getInstance().getModule("wosjzd");
                        if (moudleObj_9 != null) {
                            String mymoudlekey_9 = moudleObj_9.getKEY();
                            String myurl_9 = moudleObj_9.getMOUDLEURL();
                            String mytitle_9 = moudleObj_9.getVALUE();

                            Intent intent_9 = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_9.putExtra("url", myurl_9);
                            intent_9.putExtra("title", mytitle_9);
                            intent_9.putExtra("key", mymoudlekey_9);
                            startActivity(intent_9);
                            logUse(mymoudlekey_9);
                        }
                        break;
                    // Licence and violation rows open only in state "0" and only for module type
                    // "2"; their use is logged either way.
                    case R.id.newmy_licencelayout:
                        logUse("wojzcx");
                        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                            CityModuleEntity moudleObj_5 = IpApplication.getInstance().getModule("wojzcx");
                            if (moudleObj_5 != null && "2".equals(moudleObj_5.getMOUDLETYPE())) {
                                String mymoudlekey_5 = moudleObj_5.getKEY();
                                String myurl_5 = moudleObj_5.getMOUDLEURL();
                                String mytitle_5 = moudleObj_5.getVALUE();
                                Intent intent_5 = new Intent(getActivity(), MoudleWebActivity.class);
                                intent_5.putExtra("url", myurl_5);
                                intent_5.putExtra("title", mytitle_5);
                                intent_5.putExtra("key", mymoudlekey_5);
                                startActivity(intent_5);
                            }
                        }
                        break;
                    case R.id.newmy_breaklayout:
                        logUse("woclwz");
                        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                            CityModuleEntity moudleObj_6 = IpApplication.getInstance().getModule("woclwz");
                            if (moudleObj_6 != null && "2".equals(moudleObj_6.getMOUDLETYPE())) {
                                String mymoudlekey_6 = moudleObj_6.getKEY();
                                String myurl_6 = moudleObj_6.getMOUDLEURL();
                                String mytitle_6 = moudleObj_6.getVALUE();
                                Intent intent_6 = new Intent(getActivity(), MoudleWebActivity.class);
                                intent_6.putExtra("url", myurl_6);
                                intent_6.putExtra("title", mytitle_6);
                                intent_6.putExtra("key", mymoudlekey_6);
                                startActivity(intent_6);
                            }
                        }
                        break;

                    case R.id.newmy_loanlayout:
                        CityModuleEntity moudleObj_7 = IpApplication.getInstance().getModule("jia_xydk");
                        if (moudleObj_7 != null) {
                            String mymoudlekey_7 = moudleObj_7.getKEY();
                            String myurl_7 = moudleObj_7.getMOUDLEURL();
                            String mytitle_7 = moudleObj_7.getVALUE();
                            Intent intent_7 = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_7.putExtra("url", myurl_7);
                            intent_7.putExtra("title", mytitle_7);
                            intent_7.putExtra("key", mymoudlekey_7);
                            startActivity(intent_7);
                            logUse(mymoudlekey_7);
                        }
                        break;

                    case R.id.newmy_librarycardlayout:
                        CityModuleEntity moudleObj_10 = IpApplication.getInstance().getModule("jiajsz");
                        if (moudleObj_10 != null) {
                            String mymoudlekey_10 = moudleObj_10.getKEY();
                            String myurl_10 = moudleObj_10.getMOUDLEURL();
                            String mytitle_10 = moudleObj_10.getVALUE();

                            Intent intent_10 = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_10.putExtra("url", myurl_10);
                            intent_10.putExtra("title", mytitle_10);
                            intent_10.putExtra("key", mymoudlekey_10);
                            startActivity(intent_10);
                            logUse(mymoudlekey_10);
                        }
                        break;
                    // Social security opens only when the wosbcx module type is "2"; other types
                    // open nothing here.
                    case R.id.newmy_sociallayout:
                        logUse("wosbcx");
                        CityModuleEntity moudleSocial = IpApplication.moduleMap.get("wosbcx");
                        String moudleType = (moudleSocial != null) ? moudleSocial.getMOUDLETYPE() : "";
                        if ("2".equals(moudleType)) {
                            String mymoudlekey_12 = moudleSocial.getKEY();
                            String myurl_12 = moudleSocial.getMOUDLEURL();
                            String mytitle_12 = moudleSocial.getVALUE();
                            Intent intent_12 = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_12.putExtra("url", myurl_12);
                            intent_12.putExtra("title", mytitle_12);
                            intent_12.putExtra("key", mymoudlekey_12);
                            startActivity(intent_12);
                            logUse(mymoudlekey_12);
                        }
                        break;
                    case R.id.newmy_tax_layout:
                        CityModuleEntity moudleObj_tax = IpApplication.getInstance().getModule("jy_grns");
                        if (moudleObj_tax != null) {
                            String mymoudlekey_tax = moudleObj_tax.getKEY();
                            String myurl_tax = moudleObj_tax.getMOUDLEURL();
                            String mytitle_tax = moudleObj_tax.getVALUE();

                            Intent intent_tax = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_tax.putExtra("url", myurl_tax);
                            intent_tax.putExtra("title", mytitle_tax);
                            intent_tax.putExtra("key", mymoudlekey_tax);
                            startActivity(intent_tax);

                            logUse(mymoudlekey_tax);
                        }
                        break;
                    // The two extra rows open through showModule with the jia_by1 and jia_by2
                    // keys.
                    case R.id.linearAdd1:
                        showModule("jia_by1");
                        break;
                    case R.id.linearAdd2:
                        showModule("jia_by2");
                        break;
                    case R.id.newmy_govservicelayout:
                        CityModuleEntity moudleObj_govservice = IpApplication.getInstance().getModule("jiazwfw");
                        if (moudleObj_govservice != null) {
                            String mymoudlekey_govservice = moudleObj_govservice.getKEY();
                            String myurl_govservice = moudleObj_govservice.getMOUDLEURL();
                            String mytitle_govservice = moudleObj_govservice.getVALUE();

                            Intent intent_govservice = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_govservice.putExtra("url", myurl_govservice);
                            intent_govservice.putExtra("title", mytitle_govservice);
                            intent_govservice.putExtra("key", mymoudlekey_govservice);
                            startActivity(intent_govservice);

                            logUse(mymoudlekey_govservice);
                        }
                        break;
                    case R.id.newmy_managementlayout:
                        CityModuleEntity moudleObj_jpt = IpApplication.getInstance().getModule("jia_jpt");
                        if (moudleObj_jpt != null) {
                            String mymoudlekey_jpt = moudleObj_jpt.getKEY();
                            String myurl_jpt = moudleObj_jpt.getMOUDLEURL();
                            String mytitle_jpt = moudleObj_jpt.getVALUE();

                            Intent intent_jpt = new Intent(getActivity(), MoudleWebActivity.class);
                            intent_jpt.putExtra("url", myurl_jpt);
                            intent_jpt.putExtra("title", mytitle_jpt);
                            intent_jpt.putExtra("key", mymoudlekey_jpt);
                            startActivity(intent_jpt);

                            logUse(mymoudlekey_jpt);
                        }
                        break;
                    // The schedule row opens CalendarActivity directly, without a module lookup.
                    case R.id.newmy_schedulelayout:
                        startActivity(new Intent(mActivity, CalendarActivity.class));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Handles every row and header tap. Rapid repeats are dropped by OnClickUtil, then
     * verifyHandlerMy is registered so a later verification result reaches it. In state "2" the
     * tapped row is mapped to a module key and logged, and a guide page may end the tap; register
     * and login always end it. Otherwise most rows go to ImportVerify with their key and view id.
     */
    @Override
    public void onClick(View view) {
        if (OnClickUtil.isMostPost()) {
            return;
        }
        IpApplication.getInstance().setVerifyHandler(verifyHandlerMy);

        //实现功能检测跳转
        isChange = true;
        // The avatar tap opens the photo picker with a FileProvider URI for the head image file,
        // creating the base directory first, and then continues through the checks below.
        if (view.getId() == R.id.img_photo) {
            File imageFile = new File(FileOperator.FILEPATH_HEADIMAGE);
            File baseFile = new File(FileOperator.getBaseFilePath());
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
            // The authority string must match a provider declared for the app, or getUriForFile
            // throws IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.talrolia.intelligenceportal_lishui.fileprovider", imageFile);

            BottomView bottomViewphone = new BottomView(getActivity(), R.style.MyDialogStyle, R.layout.popuwindow_pic);
            bottomViewphone.setAnimation(R.style.BottomToTopAnim);
            bottomViewphone.showPickPhotoWindow(true, getActivity(), imageUri);
        }
        // In state "2" the module key comes from the view's tag, or from the module table for the
        // library-card and government rows, and the switch below overrides it for known rows.
        if (IpApplication.getInstance().getRealNameState().equals("2")) {
            String modulekey = "";
            int gridId = view.getId();
            Object object = view.getTag();
            String moudleName = "";

            if (view.getId() == R.id.newmy_librarycardlayout) {
                object = IpApplication.getInstance().getModule("jiajsz");
            } else if (view.getId() == R.id.newmy_govservicelayout) {
                object = IpApplication.getInstance().getModule("jiazwfw");
            }

            if (object != null && object instanceof CityModuleEntity) {
                CityModuleEntity cityModuleEntity = (CityModuleEntity) object;
                modulekey = cityModuleEntity.getKEY();
                moudleName = cityModuleEntity.getVALUE();
            }

            switch (gridId) {
                case R.id.newmy_fundlayout:
                    modulekey = "wogjj";
                    logUse("wogjj");
                    break;
                case R.id.newmy_sociallayout:
                    modulekey = "wosbcx";
                    logUse("wosbcx");
                    break;
                case R.id.newmy_gaslayout:
                    modulekey = "jiarqfcx";
                    logUse("jiarqfcx");
                    break;
                case R.id.newmy_waterlayout:
                    modulekey = "jiasfcx";
                    logUse("jiasfcx");
                    break;
                case R.id.newmy_eleclayout:
                    modulekey = "jiadfcx";
                    logUse("jiadfcx");
                    break;
                case R.id.newmy_loanlayout:
                    modulekey = "jia_xydk";
                    logUse("jia_xydk");
                    break;
                case R.id.newmy_networkdisklayout:
                    modulekey = "wosmyx";
                    logUse("wosmyx");
                    break;
                case R.id.newmy_licencelayout:
                    modulekey = "wojzcx";
                    logUse("wojzcx");
                    break;
                case R.id.newmy_managementlayout:
                    modulekey = "jia_jpt";
                    logUse("jia_jpt");
                    break;
                case R.id.newmy_mobilelayout:
                    modulekey = "wosjzd";
                    logUse("wosjzd");
                    break;
                case R.id.newmy_sesamelayout:
                    modulekey = "jia_zmxy";
                    logUse("jia_zmxy");
                    break;
                case R.id.newmy_walletlayout:
                    modulekey = "wowallet";
                    logUse("wowallet");
                    break;
                case R.id.newmy_breaklayout:
                    modulekey = "woclwz";
                    logUse("woclwz");
                    break;
                case R.id.newmy_steplayout:
                    modulekey = "jia_jrbs";
                    logUse("jia_jrbs");
                    break;
                case R.id.newmy_tax_layout:
                    modulekey = "jy_grns";
                    logUse("jy_grns");
                    break;
                case R.id.linearAdd1:
                    modulekey = "jia_by1";
                    logUse("jia_by1");
                    break;
                case R.id.linearAdd2:
                    modulekey = "jia_by2";
                    logUse("jia_by2");
                    break;
                // Register and login leave onClick at once, before the guide check and the shared
                // switch.
                case R.id.newmy_regist:
                    //注册
                    logUse("regist");
                    startActivity(new Intent(mActivity, RegisterTypeNewActivity.class));
                    return;
                case R.id.newmy_login:
                    //登出
                    logUse("login");
                    ConstRegister.isLogin = false;
                    getActivity()
                            .getSharedPreferences("spName", Context.MODE_PRIVATE)
                            .edit().putInt("loginout", 1).commit();
                    IpApplication.getInstance().stopXmppService();
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                    getActivity().finish();
                    return;
                case R.id.newmy_healthlayout:
                    modulekey = "jiajk";
                    logUse("jiajk");
                    break;
                case R.id.newmy_schedulelayout:
                    modulekey = "wosmrl";
                    logUse("wosmrl");
                    break;
            }
            // A guide page replaces the normal action for this tap.
            if (showGuidePage(modulekey)) {
                return;
            }
        }

        // The settings button calls the share helper with "cs" and returns; the share button uses
        // "jia" and then runs through the switch, which has no case for it.
        if (view.getId() == R.id.btn_set) {
            ShareUtil.getInstance().shareAppOper(mActivity, "cs");
            return;
        } else if (view.getId() == R.id.btn_share) {
            ShareUtil.getInstance().shareAppOper(mActivity, "jia");
        }
        // The first ImportVerify argument is true for fund, social, wallet and network disk and
        // false for every other row.
        switch (view.getId()) {
            case R.id.newmy_fundlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(true, "wogjj", R.id.newmy_fundlayout);
                break;
            // For another module type, a socialBind of "2" shows a not-bound toast; any other
            // value, including null before a 2904 reply, goes to verification.
            case R.id.newmy_sociallayout:
                logUse("wosbcx");
                CityModuleEntity moudleSocial = IpApplication.moduleMap.get("wosbcx");
                String moudleType = (moudleSocial != null) ? moudleSocial.getMOUDLETYPE() : "";
                if ("2".equals(moudleType)) {
                    ImportVerify.getInstance(mActivity).isShowVerify(true, "wosbcx", R.id.newmy_sociallayout);
                } else {
                    if (!"2".equals(socialBind)) {
                        ImportVerify.getInstance(mActivity).isShowVerify(true, "wosbcx", R.id.newmy_sociallayout);
                    } else {
                        Toast.makeText(mActivity, "社保暂未绑定 ！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.newmy_waterlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jiasfcx", R.id.newmy_waterlayout);
                break;
            case R.id.newmy_eleclayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jiadfcx", R.id.newmy_eleclayout);
                break;
            case R.id.newmy_loanlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_xydk", R.id.newmy_loanlayout);
                break;
            case R.id.newmy_gaslayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jiarqfcx", R.id.newmy_gaslayout);
                break;
            case R.id.newmy_sesamelayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_zmxy", R.id.newmy_sesamelayout);
                break;
            case R.id.newmy_walletlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(true, "wowallet", R.id.newmy_walletlayout);
                break;
            case R.id.newmy_mobilelayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "wosjzd", R.id.newmy_mobilelayout);
                break;
            case R.id.newmy_licencelayout:
                logUse("wojzcx");
                ImportVerify.getInstance(mActivity).isShowVerify(false, "wojzcx", R.id.newmy_licencelayout);
                break;
            // The violation row goes to verification only in state "0".
            case R.id.newmy_breaklayout:
                logUse("woclwz");
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "woclwz", R.id.newmy_breaklayout);
                }
                break;
            case R.id.linearAdd1:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_by1", R.id.linearAdd1);
                break;
            case R.id.linearAdd2:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_by2", R.id.linearAdd2);
                break;
            // Government and library rows go to verification only when their module is in the
            // table.
            case R.id.newmy_govservicelayout:
                CityModuleEntity moudleObj_9 = IpApplication.getInstance().getModule("jiazwfw");
                if (moudleObj_9 != null) {
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jiazwfw", R.id.newmy_govservicelayout);
                }
                break;
            case R.id.newmy_networkdisklayout:
                ImportVerify.getInstance(mActivity).isShowVerify(true, "wosmyx", R.id.newmy_networkdisklayout);
                break;
            case R.id.newmy_healthlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jiajk", R.id.newmy_healthlayout);
                break;
            case R.id.newmy_managementlayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jia_jpt", R.id.newmy_managementlayout);
                break;
            // Step and score rows skip verification and open their web module by key.
            case R.id.newmy_steplayout:
                IntentActivityUtil.getInstance(mActivity).intenWebView("jia_jrbs");
                break;
            case R.id.newmy_tax_layout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "jy_grns", R.id.newmy_tax_layout);
                break;
            case R.id.newmy_greenscorealllayout:
                IntentActivityUtil.getInstance(mActivity).intenWebView("jia_score");
                break;
            case R.id.newmy_greenscore:
                IntentActivityUtil.getInstance(mActivity).intenWebView("jia_score");
                break;
            case R.id.newmy_librarycardlayout:
                CityModuleEntity moudleObj_10 = IpApplication.getInstance().getModule("jiajsz");
                if (moudleObj_10 != null) {
                    ImportVerify.getInstance(mActivity).isShowVerify(false, "jiajsz", R.id.newmy_librarycardlayout);
                }
                break;
            case R.id.newmy_schedulelayout:
                ImportVerify.getInstance(mActivity).isShowVerify(false, "wosmrl", R.id.newmy_schedulelayout);
                break;
            case R.id.text_name:
                startActivity(new Intent(mActivity, PersonalCenterActivity.class));
                break;
        }
    }


    /**
     * Starts the polling thread: every 10 seconds it reads today's step count and posts it to
     * stepHandler. The loop runs while the stepThread field still points at this thread, so
     * clearing the field ends it at the next check, and replacing the field retires an older
     * thread.
     */
    private void stepThread() {
        stepThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (stepThread == Thread.currentThread()) {
                        getToDayStep();
                        Thread.sleep(10 * 1000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        stepThread.start();
    }

    /**
     * Clearing the field stops the polling loop without interrupting the thread, so it exits at
     * its next loop check, at most 10 seconds later.
     */
    @Override
    public void onDestroyView() {
        System.out.println("----onDestroyView------");
        stepThread = null;
        super.onDestroyView();
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so messages run there.
     * Message 0 carries a count from the polling thread and, in state "0", stores it and updates
     * the template's step display; message 1 refreshes the row and reschedules itself every 10
     * seconds.
     */
    public Handler stepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int num = (Integer) msg.obj;
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("todaystep", num + "");
                        if (mLinearTemplate != null) {
                            mLinearTemplate.updateStep();
                        }
                    }
                    break;
                case 1:
                    refershStep();
                    // Removing pending message 1 first keeps a single scheduled refresh at a time.
                    stepHandler.removeMessages(1);
                    stepHandler.sendEmptyMessageDelayed(1, 10 * 1000);
                    break;
            }
        }

    };

    /**
     * Runs on the polling thread: it queries the step database there and sends the count to
     * stepHandler as message 0; a failed query is printed and the next poll tries again.
     */
    public void getToDayStep() {
        try {
            Message msg = new Message();
            msg.what = 0;
            // The int is boxed into msg.obj, and handleMessage unboxes it with an Integer cast.
            msg.obj = mStepDBManager.queryCurTodayStep();
            stepHandler.sendMessage(msg); // 向Handler发送消息,更新UI
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows today's steps in state "0" and otherwise hides the row while keeping its space. The
     * raw count is saved before the clamp, so a negative count is stored as is but shown as 0: -1
     * is saved as "-1" and displayed as "0".
     */
    private void refershStep() {
        try {
            // newmy_stepinfo is null until initView runs, so earlier calls do nothing.
            if (newmy_stepinfo != null) {
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    newmy_layoutstepinfo.setVisibility(View.VISIBLE);

                    int num = mStepDBManager.queryCurTodayStep();
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("todaystep", num + "");
                    }

                    if (num < 0) {
                        num = 0;
                    }

                    newmy_stepinfo.setText(num + "");
                } else {
                    newmy_layoutstepinfo.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each extra row only when its module, jia_by1 or jia_by2, is present, filling in its
     * title and loading its icon; an absent module hides the row.
     */
    private void hideModuel() {
        if (linearAdd1 == null) return;
        CityModuleEntity moudleObj1 = IpApplication.getInstance().getModule("jia_by1");
        if (moudleObj1 != null) {
            linearAdd1.setVisibility(View.VISIBLE);
            showBitmap(imgAdd1, moudleObj1.getMOUDLEPIC());
            textAdd1.setText(moudleObj1.getVALUE());
        } else {
            linearAdd1.setVisibility(View.GONE);
        }
        CityModuleEntity moudleObj2 = IpApplication.getInstance().getModule("jia_by2");
        if (moudleObj2 != null) {
            linearAdd2.setVisibility(View.VISIBLE);
            showBitmap(imgAdd2, moudleObj2.getMOUDLEPIC());
            textAdd2.setText(moudleObj2.getVALUE());
        } else {
            linearAdd2.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a module's web page with its url, title and key and logs its use; an unknown key does
     * nothing.
     */
    private void showModule(String modulekey) {
        CityModuleEntity moudleObj = IpApplication.getInstance().getModule(modulekey);
        if (moudleObj != null) {
            String mymoudlekey = moudleObj.getKEY();
            String myurl = moudleObj.getMOUDLEURL();
            String mytitle = moudleObj.getVALUE();

            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
            intent.putExtra("url", myurl);
            intent.putExtra("title", mytitle);
            intent.putExtra("key", mymoudlekey);
            startActivity(intent);
            logUse(mymoudlekey);
        }
    }

    private void showBitmap(ImageView img, String urlpic) {
        if (urlpic != null && !"".equals(urlpic)) {
            ImageLoader imageLoader = new ImageLoader(requestQueue, CacheManager.getBitmapCacheInstance());
            imageLoader.get(Constants.URLPRE + urlpic + "@all-6x.png",
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response,
                                               boolean isImmediate) {
                            if (response.getBitmap() != null) {
                                img.setImageBitmap(BitmapOper.getInstance(mActivity).greenScore(response.getBitmap()));
                            }
                        }
                    });
        }
    }

    /**
     * Callback from NewMainActivity through ChangeHeadImp, registered in setListener; it re-sends
     * request 2986, whose reply updates the name and avatar.
     */
    @Override
    public void change() {
        sendPersonInfo();

    }

    /**
     * Opens a grid cell through SwitchFunctionManager with verification, passing the grid's view
     * id; a cell whose key is null or empty does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.my_gridview) {
            final CityMainName mainName = gridModuleList.get(position);
            String moudleKey = mainName.getKey();
            if (moudleKey != null && !moudleKey.equals("")) {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify(mActivity, moudleKey, R.id.my_gridview);
            }
        }
    }

}
