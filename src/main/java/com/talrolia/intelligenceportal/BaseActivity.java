/*
 * Serves as the base screen for the app. It routes each HTTP response posted to its handler by
 * request code: the code decides how the response is parsed, a token check may take the response
 * over, and the rest goes to onPostHandle hooks that subclasses override. A few request codes are
 * handled here instead: version check, config fetch and phone-binding check. Static flags on
 * IpApplication and ConstRegister are shared across activities. onStop sets them when the app
 * leaves the foreground, and onResume reads and clears them to run gesture or password checks and
 * refresh requests. NFC intents, whether received on launch or as new intents, are read as IsoDep
 * cards and routed by login and real-name state.
 */
package com.talrolia.intelligenceportal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.talrolia.intelligenceportal.activity.jpushmsg.MyBroadcastReceiver;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.login.LoginConfirmActivity;
import com.talrolia.intelligenceportal.activity.newregister.RegisterNfcActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MyWebViewActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeDetailActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.activity.updateapp.UpdDialogActivity;
import com.talrolia.intelligenceportal.components.ConfirmTipDialog;
import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.constants.ConfigMethod;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.interfaces.ControlcurrentThread;
import com.talrolia.intelligenceportal.interfaces.CustomDialogListener;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.services.DownLoadNewAppSer;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.UpdateDialog;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_extends.PasswordVerifyActivity;
import com.talrolia.intelligenceportal_extends.TokenOper;
import com.talrolia.intelligenceportal_extends.authority.AuthorityNetActivity;
import com.talrolia.intelligenceportal_extends.authority.AuthorityWebView;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;

import nfcReader.NfcTransactionReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses get response callbacks by overriding one of the two onPostHandle variants. They can
 * also hand over an AsyncTask so that cancelling the loading dialog cancels that task.
 */
public class BaseActivity extends FragmentActivity implements ControlcurrentThread {
    /**
     * Created with no explicit Looper, so it binds to the Looper of the thread that builds the
     * activity. That is the main thread for an activity. It is given to HttpManger in onCreate,
     * and each message's what is the request code that was sent.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Negative codes skip all parsing and token checks. A non-null obj is reported as
            // success with code 0, and a null obj as failure with code -20001.
            if (msg.what < 0) {
                if (msg.obj != null) {
                    onPostHandle(msg.what, msg.obj, true, 0);
                } else {
                    onPostHandle(msg.what, msg.obj, false, -20001);
                }
                return;
            }
            try {
                // The Bundle value logged as fromnet is the "fromcache" flag. The same flag
                // decides below whether a failed request's entry is dropped from the token map.
                Bundle data = msg.getData();
                String requestUserId = data.getString("userid");
                boolean fromnet = data.getBoolean("fromcache");
                System.out.println("-------fromnet-------:" + fromnet);
                // Only for 2623: a response tagged with a "userid" different from the current user
                // is dropped without any callback. If no userid was attached, the response passes.
                // Exceptions in this block are only printed, so dispatch continues below.
                if (msg.what == 2623) {
                    if (null != requestUserId && !requestUserId.equals(IpApplication.getInstance().getUserId_2())) {
                        System.out.println("-------notcurrentuser-------last:" + requestUserId + "cur:" + IpApplication.getInstance().getUserId_2());
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                switch (msg.what) {
                    // In this group, msg.obj is raw data parsed by BaseParseResponse, and the
                    // header's message text is passed on through the five-argument onPostHandle.
                    case 65:
                    case 274:
                    case 291:
                    case 292:
                    case 297:
                    case 500:
                    case 501:
                    case 502:
                    case 503:
                    case 504:
                    case 505:
                    case 506:
                    case 2305:
                    case 2309:
                    case 2310:
                    case 2312:
                    case 2313:
                    case 2314:
                    case 2315:
                    case 2316:
                    case 2317:
                    case 2318:
                    case 2319:
                    case 2320:
                    case 2321:
                    case 2322:
                    case 2323:
                    case 2325:
                    case 2326:
                    case 2327:
                    case 2328:
                    case 2329:
                    case 2330:
                    case 2331:
                    case 2332:
                    case 2333:
                    case 2334:
                    case 2335:
                    case 2336:
                    case 2337:
                    case 2338:
                    case 2340:
                    case 2342:
                    case 2343:
                    case 2344:
                    case 2345:
                    case 2346:
                    case 2347:
                    case 2349:
                    case 2350:
                    case 2351:
                    case 2352:
                    case 2358:
                    case 2602:
                    case 2610:
                    case 2611:
                    case 2614:
                    case 2615:
                    case 2617:
                    case 2619:
                    case 2620:
                    case 2621:
                    case 2702:
                    case 2704:
                    case 2705:
                    case 2707:
                    case 2708:
                    case 2709:
                    case 2710:
                    case 2711:
                    case 2712:
                    case 2803:
                    case 2814:
                    case 2816:
                    case 2818:
                    case 2819:
                    case 2822:
                    case 2823:
                    case 2901:
                    case 2905:
                    case 2909:
                    case 2920:
                    case 2931:
                    case 2932:
                    case 2941:
                    case 2948:
                    case 2950:
                    case 2953:
                    case 2954:
                    case 2957:
                    case 2958:
                    case 2961:
                    case 2962:
                    case 2963:
                    case 2964:
                    case 2965:
                    case 2971:
                    case 2972:
                    case 2990:
                    case 2991:
                    case 2994:
                    case 2995:
                    case 2996:
                    case 2997:
                    case 2998:
                    case 7775:
                    case 88888:
                        BaseParseResponse base0 = new BaseParseResponse();
                        try {
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse base = base0.parseResponse(msg.obj);
                            int httpRst = base.getHeader().getRetStatus();
                            String httpMSG = base.getHeader().getRetMessage();
                            // When checkTokenValid returns true, the handler returns at once and
                            // no onPostHandle call is made for this response. The retStatus and
                            // message are what TokenOper decides on.
                            if (TokenOper.getInstnce(BaseActivity.this, mHandler, msg.what).checkTokenValid(httpRst, httpMSG, msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                            // A retStatus of 0 means success. Any other status goes to the
                            // subclass as errorCode, along with the body, so the subclass can
                            // still read error details.
                            if (httpRst == 0) {
                                onPostHandle(msg.what, base.getBody(), true, 0, httpMSG);
                            } else {
                                onPostHandle(msg.what, base.getBody(), false, httpRst, httpMSG);
                            }
                        } catch (Exception e) {
                            // A parse or header failure lands here. For a live (non-cached)
                            // response, the request code is removed from the application token
                            // map. The subclass then gets an empty-string body with code -10001.
                            int whatRequest = msg.what;
                            ErrorTracker.e(e, BaseActivity.class, "parse erro in activity request:" + whatRequest);
                            if (!msg.getData().getBoolean("fromcache"))
                                IpApplication.getInstance().getTokenMap().remove(msg.what);
                            onPostHandle(msg.what, "", false, -10001, "");
                            e.printStackTrace();
                        }
                        return;
                    // In this group, msg.obj must already be a ParseResponse1, so it is cast
                    // rather than parsed. A null obj or a wrong type throws inside the try and is
                    // reported as -10001, the same as a parse failure.
                    case 134:
                    case 1500:
                    case 1501:
                    case 1502:
                    case 1503:
                    case 1504:
                    case 2600:
                    case 2601:
                    case 2603:
                    case 2604:
                    case 2605:
                    case 2606:
                    case 2607:
                    case 2608:
                    case 2609:
                    case 2612:
                    case 2613:
                    case 2622:
                    case 2623:
                    case 2624:
                    case 2625:
                    case 2703:
                    case 2811:
                    case 2812:
                    case 2813:
                    case 2820:
                    case 2903:
                    case 2929:
                    case 2930:
                    case 2933:
                    case 2946:
                    case 2947:
                    case 2949:
                    case 2952:
                    case 2955:
                    case 2956:
                    case 2960:
                    case 7777:
                    case 7778:
                    case 7779:
                    case 100001:
                    case 100002:
                        new BaseParseResponse();
                        try {
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse1 base = (ParseResponse1) msg.obj;
                            int httpRst = base.getHeader().getRetStatus();
                            String httpMSG = base.getHeader().getRetMessage();
                            if (TokenOper.getInstnce(BaseActivity.this, mHandler, msg.what).checkTokenValid(httpRst, httpMSG, msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                            if (httpRst == 0) {
                                onPostHandle(msg.what, base.getBody(), true, 0, httpMSG);
                            } else {
                                onPostHandle(msg.what, base.getBody(), false, httpRst, httpMSG);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!msg.getData().getBoolean("fromcache"))
                                IpApplication.getInstance().getTokenMap().remove(msg.what);
                            onPostHandle(msg.what, "", false, -10001, "");
                        }
                        return;
                    // In this group, msg.obj is also a ParseResponse1, but a null obj is checked
                    // up front instead of caught. The token check gets an empty message, and
                    // results go through the four-argument onPostHandle with no message text.
                    case 1:
                    case 2:
                    case 3:
                    case 5:
                    case 7:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 18:
                    case 20:
                    case 21:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                    case 32:
                    case 33:
                    case 49:
                    case 110:
                    case 122:
                    case 123:
                    case 124:
                    case 125:
                    case 127:
                    case 128:
                    case 129:
                    case 130:
                    case 135:
                    case 136:
                    case 137:
                    case 138:
                    case 139:
                    case 140:
                    case 141:
                    case 144:
                    case 145:
                    case 146:
                    case 151:
                    case 152:
                    case 153:
                    case 156:
                    case 220:
                    case 288:
                    case 289:
                    case 290:
                    case 305:
                    case 306:
                    case 308:
                    case 509:
                    case 513:
                    case 1024:
                    case 2048:
                    case 2306:
                    case 2810:
                    case 2908:
                    case 2922:
                    case 2923:
                    case 2924:
                    case 2927:
                    case 2928:
                    case 2937:
                    case 2938:
                    case 2940:
                    case 2943:
                    case 2944:
                    case 2973:
                    case 4097:
                    case 4098:
                    case 4099:
                    case 4100:
                    case 4101:
                    case 4102:
                    case 4103:
                    case 4104:
                    case 4105:
                    case 4112:
                    case 4113:
                    case 4114:
                    case 8000:
                    case 1000000:
                    case 1000001:
                    case 1000002:
                    case 1000003:
                    case 1000008:
                        // A cast failure here is not caught inside this case. It reaches the outer
                        // catch, which logs a crash report, and the subclass gets no callback for
                        // that request.
                        if (msg.obj != null) {
                            LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse1 base = (ParseResponse1) msg.obj;
                            int httpRst = base.getHeader().getRetStatus();
                            if (TokenOper.getInstnce(BaseActivity.this, mHandler, msg.what).checkTokenValid(httpRst, "", msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                            if (httpRst == 0) {
                                onPostHandle(msg.what, base.getBody(), true, 0);
                            } else {
                                onPostHandle(msg.what, base.getBody(), false, httpRst);
                            }
                        } else {
                            if (!msg.getData().getBoolean("fromcache"))
                                IpApplication.getInstance().getTokenMap().remove(msg.what);
                            onPostHandle(msg.what, "", false, -10001);
                        }
                        return;
                    // These four codes are the requests this class sends itself (VersionUpdate,
                    // checkLogin, checkUpdateApp, checkUpdateAppByAllQueryConfig). Their results
                    // stay in onPostHandleBase and never reach subclass hooks.
                    case 2311:
                    case 2906:
                    case 2911:
                    case 2981:
                        try {
                            BaseParseResponse base3 = new BaseParseResponse();
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse base = base3.parseResponse(msg.obj);
                            int httpRst = base.getHeader().getRetStatus();
                            if (TokenOper.getInstnce(BaseActivity.this, mHandler, msg.what).checkTokenValid(httpRst, "", msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                            if (httpRst == 0) {
                                onPostHandleBase(msg.what, base.getBody(), true, 0);
                            } else {
                                onPostHandleBase(msg.what, base.getBody(), false, httpRst);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!msg.getData().getBoolean("fromcache"))
                                IpApplication.getInstance().getTokenMap().remove(msg.what);
                            onPostHandleBase(msg.what, "", false, -10001);
                        }
                        return;
                    // Any code not listed above, such as 157 from logUse, is parsed like the first
                    // group. It is reported through the four-argument onPostHandle without the
                    // header message.
                    default:
                        BaseParseResponse base2 = new BaseParseResponse();
                        try {
                            LogUtil.d("sdfsf", "mHandler msg.obj=" + msg.obj);
                            LogUtil.d("requestType-BaseActivity", String.valueOf(msg.what) + "  " + IpApplication.getInstance().getUserId_2());
                            ParseResponse base = base2.parseResponse(msg.obj);
                            int httpRst = base.getHeader().getRetStatus();
                            if (TokenOper.getInstnce(BaseActivity.this, mHandler, msg.what).checkTokenValid(httpRst, "", msg.getData().getBoolean("fromcache"))) {
                                return;
                            }
                            if (httpRst == 0) {
                                onPostHandle(msg.what, base.getBody(), true, 0);
                            } else {
                                onPostHandle(msg.what, base.getBody(), false, httpRst);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!msg.getData().getBoolean("fromcache"))
                                IpApplication.getInstance().getTokenMap().remove(msg.what);
                            onPostHandle(msg.what, "", false, -10001);
                        }
                        return;
                }

            } catch (Exception e) {
                e.printStackTrace();
                ErrorTracker.e_crash(e, IpApplication.getInstance(), "BaseActivity Parse OBJ:" + msg.obj);
            }
        }
    };
    private NfcAdapter mAdapter;

    /**
     * Kept as a field so that repeated 2906 responses reuse the dialog. A new one is built only
     * when none exists or the last one is no longer showing.
     */
    private CustomDialog cusdialog;
    /**
     * Holds the update prompt for the same reason: openUpdateDialog builds a new one only if this
     * is null or not showing.
     */
    private UpdateDialog dialog;

    /**
     * These three are filled by test() during onCreate. They hold a PendingIntent back to this
     * class, a tech-discovered filter, and the accepted tech lists.
     */
    private PendingIntent mPendingIntent;
    private IntentFilter[] mFilters;
    private String[][] mTechLists;

    /**
     * 外部调用该接口，在Activity中持有该类引用，
     * 持有当前任务的AsyncTask，
     * 可以取消线程的AsyncTask具有cancel方法，
     * 该方法的调用可以导致在doInBackground中，调用isCancelled()方法判断出该线程被外部取消，
     * 进而导致doInBackground返回，从而该线程不再调用onPostExecut()。
     */
    public  AsyncTask currentTask;
    /**
     * Stores only the most recent task, replacing any earlier one. The loading dialog's cancel
     * listener cancels whatever task is stored at that moment.
     */
    @Override
    public void getControlcurrentThread(AsyncTask currentTask) {
        this.currentTask = currentTask;
    }



    /**
     * Order matters here. The window feature is requested before any subclass sets content.
     * HttpManger is created before any request method can run. NFC setup happens before
     * onNewIntent is called with the launch intent, so an activity started by an NFC tag reads the
     * card during creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBar();
        http = new HttpManger(this, mHandler,this);
        // Compares by exact class name, so only a plain BaseActivity instance stays out of the
        // application's activity list. Every subclass is added, and onDestroy removes it again.
        if (!"com.talrolia.intelligenceportal.BaseActivity".equals(getClass().getName())) {
            IpApplication.getInstance().addActivity(this);
        }
        mPopupDialog = (Dialog) new LoadingDiaolog(this);
        // The dialog can be cancelled with Back but not by a touch outside. So the cancel
        // listener, and with it task cancellation, fires only on Back or on an explicit cancel().
        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(false);
        mPopupDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//当点击返回键，取消线程
            public void onCancel(DialogInterface dialog) {
                LogUtil.d("BaseActivity", "mPopupDialog.setOnCancelListener");
                // cancel(true) may interrupt the running task. A task that checks isCancelled() in
                // doInBackground can then return early, and onPostExecute is not called.
                if (currentTask != null) {
                    currentTask.cancel(true);
                }
            }
        });

        test();
        onNewIntent(getIntent());
    }

    /**
     * Public so that subclasses and outside callers can show and hide the shared loading dialog
     * that onBackPressed and onDestroy cancel.
     */
    public Dialog mPopupDialog;

    /**
     * @param menuid 功能编码
     */
    public void logUse(String menuid) {
        // Sends request 157 with the menu id as visitPath. loginStatus is "1" only when the
        // real-name state is "2", and "0" otherwise. The response falls into the handler's default
        // branch.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("visitPath", menuid);
        params.put("loginStatus", IpApplication.getInstance().getRealNameState().equals("2") ? "1" : "0");    //0:未登录 1：已登录
        // http is created here if it is still null, so this can run before onCreate. The other
        // request methods use http without such a check.
        if (http == null) http = new HttpManger(this, mHandler,this);
        http.httpRequest(157, params);
    }

    /**
     * Bound to mHandler, so every response from requests made through it comes back through the
     * handler above.
     */
    private HttpManger http;

    /**
     * Returns false when the top activity is LeaderLoginPreActivity or GridInputActivity, or when
     * anything throws. Otherwise it returns true and clears the stored new-version object. This
     * happens even when no dialog appears, for instance because
     * DownloadProgressDialog.getInstance() is null or already in front.
     */
    public boolean openUpdateDialog(Context context, JSONObject versionObj) {
        try {
            ActivityManager am = (ActivityManager) IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(Integer.MAX_VALUE);
            // Entry 0 of getRunningTasks is the most recent task, so its topActivity is the screen
            // currently on top.
            ComponentName cn = rti.get(0).topActivity;
            if (cn.getClassName().equals(LeaderLoginPreActivity.class.getName()) || cn.getClassName().equals(GridInputActivity.class.getName())) {
                return false;
            } else {
                if (DownloadProgressDialog.getInstance() != null && !DownloadProgressDialog.getInstance().isOnFront()) {
                    final String url = versionObj.optString("downloadpath");
                    // The server version is stored in a static field before the dialog opens, so
                    // other code can read it whether or not the user accepts.
                    IpApplication.serverVersionCode = versionObj.optDouble("curVersion");
                    String versionNum = versionObj.optString("versionName");
                    String upgradeFlag = versionObj.optString("upgradeFlag");
                    String remark = versionObj.optString("remark");

                    System.out.println("--------------" + context);
                    if (dialog == null || !dialog.isShowing()) {
                        dialog = new UpdateDialog(BaseActivity.this, upgradeFlag,
                                versionNum, remark);
                        dialog.show();
                        dialog.setClicklistener(new UpdateDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm() {
                                try {
                                    Intent dlIntent = new Intent(BaseActivity.this, DownLoadNewAppSer.class);
                                    dlIntent.putExtra("url", url);
                                    startService(dlIntent);
                                    Intent intent = new Intent(BaseActivity.this, DownloadProgressDialog.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void doCancel() {

                            }
                        });
                    }
                }

                System.out.println("-----openUpdateDialog---");
                IpApplication.getInstance().setNewVersionObj(null);
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Asks for the phone-binding state with no parameters. The reply goes through the 2906 branch
     * of onPostHandleBase.
     */
    public void checkLogin() {
        HashMap<String, String> params = new HashMap<String, String>();
        http.httpRequest(2906, params);
    }

    public void checkUpdateApp() {
        HashMap<String, String> params = new HashMap<String, String>();
        http.httpRequest(2911, params);
    }

    /**
     * Sends the stored configUpId from the data dictionary. onPostHandleBase then hands the reply
     * to ConfigMethod.saveConfig.
     */
    public void checkUpdateAppByAllQueryConfig() {
        System.out.println("----checkUpdateAppByAllQueryConfig--base-");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("configUpId", DataDictionary.newInstance(this).getDataDictionary("configUpId"));
        http.httpRequest(2981, params);
    }

    /**
     * Request 2311 and request 2911 from checkUpdateApp both end in checkVersion.
     */
    public void VersionUpdate() {
        HashMap<String, String> params = new HashMap<String, String>();
        http.httpRequest(2311, params);
    }

    /**
     * Only successful responses are acted on. When isOK is false, or the code is not one of the
     * four cases, nothing happens.
     */
    private void onPostHandleBase(int resultMSG, Object data1, boolean isOK, int errorCode) {
        if (isOK) {
            switch (resultMSG) {
                case 2311:
                case 2911:
                    checkVersion(data1);
                    break;
                case 2981://基础配置查询接口
                    ConfigMethod.getInstance(this).saveConfig(data1);
                    break;
                case 2906://查询手机绑定信息
                    // optString returns an empty string for a missing key, so isMatch is never
                    // null here. Only "1" leads to any action, and "0" or any other value is
                    // ignored.
                    JSONObject data = (JSONObject) data1;
                    String isMatch = data.optString("isMatch");
                    if (isMatch.equals("0")) {
                        // 不处理
                    } else if (isMatch.equals("1")) {
                        if (cusdialog == null || !cusdialog.isShowing()) {
                            cusdialog = new CustomDialog(BaseActivity.this, "提示", "您的账号已在其它手机登录，请重新登录！如非本人操作，请尽快修改密码！",
                                    "确定", "");
                            cusdialog.show();
                            // Confirm logs the user out: it clears the login flag, stores
                            // loginout=1 in "spName", stops the XMPP service and opens
                            // LoginActivity. Only after starting LoginActivity does it kill all
                            // other activities, keeping LoginActivity's instance.
                            cusdialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    cusdialog.dismiss();
                                    ConstRegister.isLogin = false;
                                    getApplication().getSharedPreferences("spName", Context.MODE_PRIVATE).edit().putInt("loginout", 1).commit();
                                    IpApplication.getInstance().stopXmppService();
                                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                                    IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                                    //跳转到login
                                }

                                @Override
                                public void doCancel() {
                                    cusdialog.dismiss();
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads the versionUpgrade object and updates the stored server version. A dialog opens only
     * if the installed version is lower. For example, installed 12 and curVersion 13.0 opens the
     * prompt, while 13 and 13.0 does not.
     */
    private void checkVersion(Object data1) {
        JSONObject data = (JSONObject) data1;
        JSONObject versionObj = null;
        try {
            versionObj = data.getJSONObject("versionUpgrade");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        versionObj.optString("downloadpath");
        // 获取最新版本号
        double newVerCon = versionObj.optDouble("curVersion");
        versionObj.optString("versionName");
        IpApplication.serverVersionCode = newVerCon;
        versionObj.optString("remark");
        versionObj.optString("upgradeFlag");
        if (IpApplication.getVersionCode() < newVerCon) {
            openUpdateDialog(this, versionObj);
        }
    }

    /**
     * This hook is called for the first two request groups and includes the header's message text.
     * It is empty by default, so a subclass overrides it only for codes in those groups.
     */
    protected void onPostHandle(int resultMSG, Object data, boolean isOK, int errorCode, String httpMSG) {

    }

    /**
     * This hook is called for negative codes, the null-checked group and the default group,
     * without message text. A subclass must override the variant that matches the group its
     * request code falls in.
     */
    protected void onPostHandle(int resultMSG, Object data, boolean isOK, int errorCode) {

    }


    /**
     * The root click listener is installed again every time the window gains focus, for example
     * after a dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideKeyBoard();
        }
    }

    /**
     * <p>功能描述：隐藏键盘<br>
     */
    private void hideKeyBoard() {
        //找到当前页面的跟布局
        ViewGroup root = ((ViewGroup) findViewById(android.R.id.content));
        if (root == null) return;
        //根布局不获取焦点
        View mRootView = root.getChildAt(0);
        if (mRootView == null) return;
        mRootView.setFocusable(false);
        //设置点击监听
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //隐藏键盘
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (inputManager.isActive()) {
                        if (getCurrentFocus() != null) {
                            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * super runs first. Cancelling the loading dialog afterwards triggers its cancel listener,
     * which cancels currentTask.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
        }
    }

    /**
     * cancel() runs the cancel listener, so a pending task is cancelled before the activity leaves
     * the application's list.
     */
    @Override
    protected void onDestroy() {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.cancel();
            mPopupDialog.dismiss();
        }
        IpApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction()) || NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent.getAction())) {
            getNFCInfo(intent);// 获取nfc信息
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (IpApplication.broadcastReceiver == null) {
            IpApplication.broadcastReceiver = new MyBroadcastReceiver();//初始化监听工具
            // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED keeps other apps'
            // broadcasts from reaching this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.registerReceiver(IpApplication.broadcastReceiver, new IntentFilter("com.talrolia.receive.intent.action.MyReceiver"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(IpApplication.broadcastReceiver, new IntentFilter("com.talrolia.receive.intent.action.MyReceiver"));
            }
        }
        // isShowGrid is cleared on every resume. It therefore stops onStop from setting isBack
        // only until the next screen resumes.
        if (ConstRegister.isShowGrid){
            ConstRegister.isShowGrid = false;
        }
        // The lock check runs only when the user is not real-name state "2", the app has come back
        // from the background, and this screen is not the grid, password or authority screen.
        // VerifyType "1" opens the grid unlock, "0" opens password entry, and other values open
        // nothing. From_Back is set either way.
        if (!IpApplication.getInstance().getRealNameState().equals("2")) {//非实名需要验证验证手势密码
            if (IpApplication.isBack && !(this instanceof GridInputActivity) && !(this instanceof PasswordVerifyActivity) && isNotAuthorityActivity()) {
                if (ConstRegister.blnShowGrid) {
                    String verifyType = (String) SettingSharedPreferUtil.getParam(this, "String", "VerifyType");
                    String isGrid = (String) SettingSharedPreferUtil.getParam(getApplicationContext(), "String", "isGrid");
                    if (verifyType.equals("1")) {
                        // 判断时是梯阵解锁还是手势解锁
                        Intent intent2Grid = new Intent(this, GridInputActivity.class);
                        intent2Grid.putExtra("isBack", "1");
                        intent2Grid.putExtra("isNeedLoginPre", "1");
                        startActivity(intent2Grid);
                    } else if (verifyType.equals("0")) {// 未启用九宫格之前时密码
                        startActivity(new Intent(this,
                                PasswordVerifyActivity.class));
                    }
                }
                ConstRegister.From_Back = true;

            }
        }

        // Update and login checks are skipped on the update and login-confirm screens. Returning
        // from the background while logged in, outside LoginActivity and not in state "2", runs
        // all three checks. Returning in other cases runs the config and version checks. Otherwise
        // only NewMainActivity runs a version check, once, while isNewMain is set.
        if (!(this instanceof UpdDialogActivity) && !(this instanceof LoginConfirmActivity)) {
            ActivityManager am = (ActivityManager) IpApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(Integer.MAX_VALUE);
            ComponentName cn = rti.get(0).topActivity;
            if (IpApplication.isBack && !(this instanceof LoginActivity) && !IpApplication.getInstance().getRealNameState().equals("2") && ConstRegister.isLogin) {
                checkLogin();
                checkUpdateAppByAllQueryConfig();
                VersionUpdate();
            } else if (IpApplication.isBack) {
                checkUpdateAppByAllQueryConfig();
                VersionUpdate();
            } else if (this instanceof NewMainActivity && IpApplication.isNewMain) {
                VersionUpdate();
                IpApplication.isNewMain = false;
            }
        }
        // isBack has to be read by every check above before it is reset here. Otherwise later
        // resumes in the same foreground session would record "toFront" and repeat the checks.
        if (IpApplication.isBack) {
            RecordManager.getInstance(this).addRecordLSBehavior("toFront", "");
        }
        IpApplication.isBack = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (IpApplication.broadcastReceiver != null) {
            unregisterReceiver(IpApplication.broadcastReceiver);
            IpApplication.broadcastReceiver = null;
        }
    }

    /**
     * Builds the NFC dispatch data. The PendingIntent reopens this class with SINGLE_TOP, so an
     * instance already on top gets the tag through onNewIntent. The filter accepts any MIME type,
     * and each inner tech array (IsoDep, NfcV, NfcF) is a separate alternative match.
     */
    private void test() {
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0);
        IntentFilter techDetected = new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED);
        try {
            techDetected.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new RuntimeException("fail", e);
        }
        mFilters = new IntentFilter[]{techDetected,};
        mTechLists = new String[][]{new String[]{IsoDep.class.getName()}, new String[]{NfcV.class.getName()}, new String[]{NfcF.class.getName()}};
    }

    /**
     * True if any activity in the application's list is a swipe main or swipe detail screen. An
     * empty list gives false.
     */
    private boolean checkSwipeClass() {
        List<Activity> actList = IpApplication.getInstance().getActivityList();
        for (int i = 0; i < actList.size(); i++) {
            if (actList.get(i) instanceof SwipeMainActivity || actList.get(i) instanceof SwipeDetailActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取nfc信息
     */
    private void getNFCInfo(Intent intent) {
        try {
            Tag nfctag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            IsoDep nfc = IsoDep.get(nfctag);
            MifareClassic mNfc = MifareClassic.get(nfctag);
            if (mNfc != null) {
                Toast.makeText(this, "暂不支持该类型卡片", Toast.LENGTH_LONG).show();
                return;
            }
            if (nfc == null) {
                Toast.makeText(this, "读卡失败，请重新读卡", Toast.LENGTH_LONG).show();
            } else {
                NfcTransactionReader myNfc = new NfcTransactionReader(nfc);
                String cardNumber = myNfc.getCardNumber();// 获取nfc卡号信息
                ConstRegister.getInstance(this).setNfcCard(cardNumber);
                if (cardNumber != null) {
                    LogUtil.d("NFCCardNum", IpApplication.getInstance().getNFCCardNum());
                    // While a swipe screen is open, every successful read goes to
                    // SwipeDetailActivity with the tag. If the current screen is itself
                    // SwipeDetailActivity, it finishes, so the new instance takes its place.
                    if (checkSwipeClass()) {
                        //刷卡功能界面
                        Intent i0 = new Intent(this, SwipeDetailActivity.class);
                        i0.putExtra("tag", nfctag);
                        startActivity(i0);
                        if (this instanceof SwipeDetailActivity) {
                            this.finish();
                        }
                    } else {
                        //登录后
                        if (ConstRegister.isLogin != true) {//未登录
                            Intent i0 = new Intent(this, RegisterNfcActivity.class);
                            i0.putExtra("tag", nfctag);
                            i0.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                            i0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i0);
                            // Every instance is a BaseActivity, so this screen finishes whenever
                            // isActivityBack is not set, whatever its subclass.
                            if (ConstRegister.isActivityBack != true && (this instanceof RegisterNfcActivity || this instanceof BaseActivity)) {
                                finish();
                            }
                        } else if (ConstRegister.isLogin) {
                            if ("2".equals(IpApplication.getInstance().getRealNameState())) {//实名
                                //跳转到绑卡
                                Intent i0 = new Intent(this, RegisterNfcActivity.class);
                                i0.putExtra("tag", nfctag);
                                i0.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                i0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i0);
                                if (ConstRegister.isActivityBack != true && (this instanceof RegisterNfcActivity || this instanceof BaseActivity)) {
                                    finish();
                                }
                            } else {

                                // With a matching card, nothing opens unless the app came back
                                // from the background. In that case the most recently added
                                // activity's class is started again and the flag is cleared.
                                if (cardNumber.equals(IpApplication.getInstance().getNFCCardNum())) {//卡号一致
                                    if (ConstRegister.isActivityBack) {
                                        // The last list entry is the activity added most recently.
                                        // An empty list throws, and the catch below shows the
                                        // read-failure toast.
                                        List<Activity> actList = IpApplication.getInstance()
                                                .getActivityList();
                                        Intent i1 = new Intent(this,
                                                actList.get(actList.size() - 1).getClass());
                                        startActivity(i1);
                                        ConstRegister.isActivityBack = false;
                                    }
                                } else {//卡号不一致
                                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {//未实名
                                        if (ConstRegister.isActivityBack) {
                                            List<Activity> actList = IpApplication.getInstance()
                                                    .getActivityList();
                                            Intent i1 = new Intent(this,
                                                    actList.get(actList.size() - 1).getClass());
                                            startActivity(i1);
                                            ConstRegister.isActivityBack = false;
                                            // For state "0" after returning from the background,
                                            // ExitActivity is started from the last activity in
                                            // the list, so it opens in that activity's task.
                                            // Without the background flag, the in-place exit
                                            // dialog is shown instead.
                                            Intent i0 = new Intent(this, ExitActivity.class);
                                            i0.putExtra("tag", nfctag);
                                            actList.get(actList.size() - 1).startActivity(i0);
                                        } else {
                                            exitDialog(nfctag);
                                        }
                                    } else if ("1".equals(IpApplication.getInstance().getRealNameState())) {//注册
                                        // For state "1", isRegToBind sends the new card to
                                        // RegisterNfcActivity. Otherwise the last screen is
                                        // restored if needed and the user is asked whether to
                                        // leave the current account.
                                        if (ConstRegister.isRegToBind) {//开户绑卡换绑
                                            Intent i0 = new Intent(this, RegisterNfcActivity.class);
                                            i0.putExtra("tag", nfctag);
                                            startActivity(i0);

                                            if (ConstRegister.isActivityBack != true && (this instanceof RegisterNfcActivity || this instanceof BaseActivity)) {
                                                finish();
                                            }
                                        } else {
                                            if (ConstRegister.isActivityBack) {
                                                List<Activity> actList = IpApplication
                                                        .getInstance().getActivityList();
                                                Intent i1 = new Intent(this,
                                                        actList.get(actList.size() - 1).getClass());
                                                startActivity(i1);
                                                ConstRegister.isActivityBack = false;
                                            }
                                            exitDialog(nfctag);
                                        }
                                    } else {
                                        //跳转到绑卡
                                        Intent i0 = new Intent(this, RegisterNfcActivity.class);
                                        i0.putExtra("tag", nfctag);
                                        i0.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                                        i0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i0);
                                        if (ConstRegister.isActivityBack != true && (this instanceof RegisterNfcActivity || this instanceof BaseActivity)) {
                                            finish();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "读卡失败，请重新读卡", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "读卡失败，请重新读卡", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Confirming clears the user id and login flag, then opens RegisterNfcActivity with the same
     * tag so the new card can be registered. The dialog is dismissed only after that start.
     */
    private void exitDialog(final Tag nfctag) {
        final ConfirmTipDialog dialog = ConfirmTipDialog.newInstance("提示", "不是当前帐户，是否退出？", "取 消", getResources().getString(R.string.exit_ok));
        dialog.show(getSupportFragmentManager(), "");
        dialog.setOkListener(new CustomDialogListener() {
            @Override
            public void Onclick() {
                IpApplication.getInstance().setUserId("");
                ConstRegister.isLogin = false;
                Intent i0 = new Intent(BaseActivity.this, RegisterNfcActivity.class);
                i0.putExtra("tag", nfctag);
                startActivity(i0);
                dialog.dismiss();
            }
        });
    }


    /**
     * The foreground check runs after super.onStop, so it sees the state after this screen
     * stopped. Moving from one screen to another keeps the process in the foreground and sets
     * nothing. LeaderLoginPreActivity and MyWebViewActivity never mark the app as backgrounded.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (! (this instanceof LeaderLoginPreActivity) && !(this instanceof MyWebViewActivity) && !isAppOnForeground()) {
            RecordManager.getInstance(this).addRecordLSBehavior("toBack", "");
            ConstRegister.isActivityBack = true;
            // While the grid is showing, isBack stays unset, so coming back does not start another
            // verification.
            if (!ConstRegister.isShowGrid) {
                IpApplication.isBack = true;
            }
        }

    }



    /**
     * Only the process whose name equals the package name counts, and only with
     * IMPORTANCE_FOREGROUND. A null process list gives false, which onStop treats as being in the
     * background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the authority network and web screens out of the lock check in onResume.
     */
    private boolean isNotAuthorityActivity() {
        return !(this instanceof AuthorityNetActivity) && !(this instanceof AuthorityWebView);
    }

    /**
     * Called in onCreate before any content is set. Subclasses can override it to use a different
     * status bar color.
     */
    protected void setStatusBar() {
        NewStatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.register_title), 0);
    }

    /**
     * attachBaseContext runs before onCreate, so all resources this activity loads already use the
     * adjusted font scale.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(getConfigurationContext(newBase));
    }

    private static Context getConfigurationContext(Context context) {
        // Restore original font size
        Configuration configuration = context.getResources().getConfiguration();
        // Forces the scale to 1.0, so text ignores the system font-size setting. For example, a
        // user scale of 1.3 is rendered at 1.0.
        configuration.fontScale = 1.0F;
        return context.createConfigurationContext(configuration);
    }
}
