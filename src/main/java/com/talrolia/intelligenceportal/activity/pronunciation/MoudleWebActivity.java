package com.talrolia.intelligenceportal.activity.pronunciation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.galtaria.app.PaymentTask;
import com.galtaria.webserver.client.NetworkState;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hoperun.zxing.client.android.CaptureActivity;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.minivision.livebodylibrary.MiniVisionLivebodyActivity;
import com.minivision.livebodylibrary.util.FaceDetector;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationUtil;
import com.talrolia.intelligenceportal.activity.city.newreservation.tipdialog.TipPopuWindow;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.recordlibrary.RecordVideoActivity;
import com.talrolia.intelligenceportal.activity.tool.onekeyshare.OnekeyShare;
import com.talrolia.intelligenceportal.activity.zmxy.ZmxyWebActivity;
import com.talrolia.intelligenceportal.alipay.AlipayUtils;
import com.talrolia.intelligenceportal.alipay.PayResult;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.cropimg.PickPhotoPopuNew;
import com.talrolia.intelligenceportal.cropimg.UtilImage;
import com.talrolia.intelligenceportal.httpprogress.BitmapUpload;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal.step.StepUtils;
import com.talrolia.intelligenceportal.step.stepdb.DBManager;
import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.DesUtil;
import com.talrolia.intelligenceportal.utils.FamilyUtil;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.FileUtils;
import com.talrolia.intelligenceportal.utils.InnerScrollView;
import com.talrolia.intelligenceportal.utils.JsonParser;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.UrlSplit;
import com.talrolia.intelligenceportal.utils.WebViewStackX5;
import com.talrolia.intelligenceportal.utils.pay.PayUtils;
import com.talrolia.intelligenceportal.utils.power.PowerGenerateSign;
import com.talrolia.intelligenceportal.utils.rsa.Base64Utils;
import com.talrolia.intelligenceportal.utils.rsa.RSAUtils;
import com.talrolia.intelligenceportal.utils.silicompressorr.SiliCompressor;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.BottomDialog;
import com.talrolia.intelligenceportal.view.BottomViewDialog;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal.view.VoiceDialog;
import com.talrolia.intelligenceportal_demo.NewMainActivity;
import com.talrolia.intelligenceportal_extends.LeaderLoginPreActivity;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

///x5webview
public class MoudleWebActivity extends BaseActivity implements PayUtils.OnAuthListener {
    /**
     * Pay error codes sent to the page through payError; each one goes into resultCode or
     * resultStatus, depending on which pay type is in progress.
     */
    public static final String PAYERROR_SIGNCHECKERROR="00000";
    public static final String PAYERROR_NETWORKERROR="00001";
    public static final String PAYERROR_CLIENTNOTINSTALLED="00002";
    public static final String PAYERROR_USERCANCELED="00003";
    /**
     * Pay type names: they are compared with the paymentType returned by request 2971 and with
     * currentRequestPayType, and they are passed as the first argument of the page's paycallback.
     */
    public static final String BESTPAY="bestpay";
    public static final String WXPAY="wxpay";
    public static final String ALIPAY="alipay";

    /**
     * isAliPayInstalled looks up this package and compares the MD5 hex digest of each of its
     * signing certificates with ALIPAY_SIGNATURE; only a match counts as installed, and
     * checkAlipays also uses the package name to address its intent.
     */
    public static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    public static final String ALIPAY_SIGNATURE = "406d5150e64381124a7e8569f9784ed0";

    /**
     * Request codes for startActivityForResult, read in onActivityResult. ORDER_SUCCESS and
     * ORDER_FAIL share values with request codes but are used as pay result text, not as request
     * codes.
     */
    private static final int QRCODE_SCAN = 0;
    private static final int SCAN_H5 = 100;
    private static final int DETECT_FACE = 2101;
    private static final int ORDER_SUCCESS = 0;
    private static final int ORDER_FAIL = 1;
    /**
     * The first code answers the single-Uri callback from openFileChooserImpl. The second answers
     * the Uri[] callback used from Android 5 on, including the camera and album intents started
     * from the bottom dialog.
     */
    private static final int FILECHOOSER_RESULTCODE = 12345;
    private static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 54321;
    /**
     * When this request returns and write-settings access is now granted, the Android 5 chooser is
     * reopened with the saved Uri[] callback; otherwise isCancel is set back to true.
     */
    private static final int REQUEST_CODE_ASK_WRITE_SETTINGS = 10001;
    /**
     * Base64 text of the last recorded or compressed video; a worker thread sets it just before
     * posting it to mBestPayHandler as message 2.
     */
    private String base64;

    public static final String KEY_AUTHORYTEST="MIGfMA0GCSsIKYx5DQBPLHLOI9FGPLBYqBKAjJKeqJ2a68FJ732phaRBXDUWfTee6bwfidEFo4kyjnIzEE6yI3YWCAcMucqBRsrGqdIfp8+gYNwlSCxsKVyp6UjVrRarHSBAEhqKmiqSlwN1bgDLDWdSpbL5cvNr4R4S6wwnTmTglDMPHKso+fVXk7dAR6eIIA2igFAtUQDt3SQ3cEGUZJPF";
    /**
     * The WebView on screen now. loadUrl and back replace it with whatever the stack returns, so
     * callbacks read this field when they run rather than keeping their own reference.
     */
    private WebView webView;
    private LinearLayout layoutWebClose;
    private ImageButton textWebClose;
    private String url;
    private BottomViewDialog bottomViewDialog;
    /**
     * Refilled by parseShareInfo on every parseUrl; hasShare becomes true only when the current
     * url carries a share_title parameter.
     */
    boolean hasShare;
    String shareTitle;
    String shareMsg;
    String shareUrl;
    /**
     * Server address taken from the serverurl parameter of an uploadImgByClient url; BitmapUpload
     * posts the compressed photo there.
     */
    String uploadImgUrl;
    /**
     * Built by parseMenuInfo from numbered menu_titleN and menu_urlN pairs; a non-empty list makes
     * the operate button open the popup menu instead of the share sheet.
     */
    private List<WebMenuItem> menuList = new ArrayList<WebMenuItem>();
    private WebViewStackX5 stack;
    private TextView textTitle;
    private RelativeLayout butOperate;
    private ImageButton imageOperate;
    private RelativeLayout butBack;
    private RelativeLayout no_tip;
    private RelativeLayout waitLay;
    private LinearLayout layoutTitleBar;
    private LocationClient mLocationClient;
    /**
     * Query parameters of the url last given to parseUrl or checkTypeInfo. getParam(name) without
     * a url reads this list, so checkNavicationInstalled and showStep see the url that was parsed
     * most recently.
     */
    private List<WebParam> paramList = new ArrayList<WebParam>();
    /**
     * Only the first location fix uploads coordinates and records the address; every later fix
     * only moves the page's map.
     */
    private boolean isFirstLoc = true;
    private HttpManger http;
    /**
     * When true, the incoming url is loaded without the gpson, timestamp, token, steps and power
     * rewrites.
     */
    private boolean fromQrCode;
    private String qrCodeSceneId="";
    private String scType="";
    /**
     * Shared work file for photos: a picked, captured or compared image is rotated, scaled and
     * compressed into this path before it is uploaded.
     */
    String fileName= FileOperator.getBaseFilePath()+"/jltpsb.jpg";
    File newFile=new File(FileOperator.getBaseFilePath()+"/jltpsb.jpg");
    private String IMAGE_FILE_LOCATION = "file:///"+fileName;//定义图片uri路径
    private Uri uri = Uri.parse(IMAGE_FILE_LOCATION);//图片路径
    /**
     * Target size in KB for compressImage. An upload url can set it through imgSize,
     * checkUploadImg resets it to 200, and requestDetectFace lowers it to 20.
     */
    int imgSize=200;
    /**
     * Image count read from imgNum and passed on to BitmapUpload.
     */
    private int index = 1;  //可选择图片的个数

    PaymentTask task = new PaymentTask(this);


    /**
     * Set by payConfirm and read when request 2971 returns: the params are decrypted there, the
     * sign must equal the MAC or sign inside the decrypted order, and the type picks the JSON
     * shape payError sends.
     */
    private String currentRequestPaySign="";
    private String currentRequestPayType="";
    private String currentRequestPayParams="";

    /**
     * Pending file chooser callbacks from the page. onActivityResult and the bottom dialog answer
     * each of them once and then set it to null.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Uri imageUri;
    /**
     * Set to a fixed string by addPower; loadUrl applies it again to each WebView the stack hands
     * back, because a user agent belongs to one WebView.
     */
    private String userAgent = null;
    private boolean isMsg;//是否点击消息跳转过来
    /**
     * Most recent location fix; checkGpsInfo sends it to the page after each page load.
     */
    private BDLocation mLastLocation=null;
    /**
     * '0' when getRealNameState returns '0', otherwise '1'. onCreate encrypts it into
     * znmh_isLogin, and only when it is '0' does it add name, mobile and id number.
     */
    private String isLogin="";
    /**
     * Kept between detectFace and the DETECT_FACE result: when checkSimilar is true, a passed
     * liveness check is followed by requestDetectFace with this id number.
     */
    private boolean checkSimilar=false;
    private String checkSimilarIdNumber="";
    private Toast mToast;

    private MyClient myCameraWebChromeClient;

    private String title;
    /**
     * Module key from the intent. Because onCreate prefixes it with '', a missing extra becomes
     * the text 'null', which is why the checks also compare against "null".
     */
    private String key = "";
    /**
     * '0' writes encrypted user fields into the url, '2' asks the server (request 2338) which page
     * to load, and any other value loads the url as it is.
     */
    private String znmhFlag = "";
    private String publicKey = "";
    boolean shouldCaptureScreen=false;

    private ProgressDialog progressDialog;
    private LoadingDiaolog mPopupDialogNotCancelable;
    private SharedPreferences mSharedPreferences;
    private VoiceDialog dialog;

    private SpeechRecognizer mIat;
    private RecognizerDialog mIatDialog;
    private PopupWindow popup;
    /**
     * Time of the previous navigation; checkUrl treats a new url that arrives within 800 ms of it
     * as a redirect of the same page.
     */
    private long lastTime=-1;
    DBManager mStepDBManager;
    /**
     * True while no camera or album activity is pending from the bottom dialog; when the dialog is
     * dismissed with this still true, the Uri[] callback gets an empty array.
     */
    private boolean isCancel=true;
    /**
     * Filled from the page's recordVideo JSON: videosize is the size in MB above which a recording
     * is compressed, face goes to the recorder, and duration is in seconds.
     */
    private int videosize=50;
    private int face=1;
    private int duration=0;
    private PopupWindow popWxConfirmWindow;
    private PopupWindow popPayConfrimWindow;
    private int ret = 0;// 函数调用返回值
    /**
     * Partial recognition texts keyed by the result's sn field. A LinkedHashMap keeps arrival
     * order so printResult joins the segments in sequence, and a repeated sn replaces its earlier
     * text.
     */
    private LinkedHashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    private String mEngineType =  SpeechConstant.TYPE_CLOUD;
    private String language = "zh_cn";
    private String resultType = "json";
    private String speechResult="";

    private PickPhotoPopuNew pickPhotoPopuNew;
    private String selectPhotoType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The compression progress dialog cannot be cancelled; VideoCompressAsyncTask shows it and
        // dismisses it, and onDestroy dismisses it as well.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_web_new_x5);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("视频压缩中，请稍后...");

        // Registers this activity for auth results from PayUtils; they arrive in onAuthoedResult
        // as a toast.
        PayUtils.getInstance().setOnAuthListener(this);
        mStepDBManager = new DBManager(this);

        // Extras are prefixed with '' so a missing one becomes the text 'null' instead of null;
        // the url also passes through ServerSetting.map before any rewrite.
        url = ServerSetting.map(""+getIntent().getStringExtra("url"));
        title = ""+getIntent().getStringExtra("title");
        key = ""+getIntent().getStringExtra("key");
        znmhFlag = ""+getIntent().getStringExtra("znmhFlag");
        publicKey = ""+getIntent().getStringExtra("publickey");
        fromQrCode = getIntent().getBooleanExtra("fromqrcode", false);
        http = new HttpManger(this,mHandler);
        isMsg = getIntent().getBooleanExtra("ismsg", false);
        // The login flag is fixed once here; later changes to the real-name state do not update it
        // for this activity.
        if(IpApplication.getInstance().getRealNameState().equals("0")){
            isLogin = "0";
        }else{
            isLogin = "1";
        }
        // title can no longer be null after the '' prefix, so only the 'null' text and the empty
        // string matter here.
        if(title == null||title.equals("")||"null".equals(title)){
            title = "";
        }

        webView = findViewById(R.id.voice_webview);
        // The WebView is configured before the url rewrites, because addPower may change its user
        // agent and the stack created there is used by every page callback.
        initWebViewConfig();
        // Order matters: gpson is filled first, a timestamp is appended unless powerSign=1 is
        // present, then the isToken=0, steps=-1 and powerSign=1 markers are replaced. Example:
        // 'a.html?isToken=0' becomes 'a.html?isToken=0&timestamp=T' and then
        // 'a.html?token=V&timestamp=T'.
        if (!fromQrCode) {
            url = checkGpsStatusInfo(url);
            if(!url.contains("powerSign=1")){
                url = addTimeStemp(url);
            }
            url = addToken(url);
            url = addSteps(url);
            url = addPower(url);
        }
        // Each marker such as 'userId=' gets the RSA-encrypted, URL-encoded value inserted right
        // after its equals sign; String.replace affects every occurrence, and an empty publicKey
        // inserts nothing.
        if("0".equals(znmhFlag)){
            if(url.contains("znmh_isLogin=")){
                url = url.replace("znmh_isLogin=","znmh_isLogin="+RSAEncrypt(isLogin,publicKey));
            }
            if(url.contains("userId=")){
                url = url.replace("userId=","userId="+RSAEncrypt(IpApplication.getInstance().getUserId_2(),publicKey));
            }
            if("0".equals(isLogin)){
                if(url.contains("znmh_userName=")){
                    url = url.replace("znmh_userName=","znmh_userName="+RSAEncrypt(IpApplication.getInstance().getUserName(),publicKey));
                }
                if(url.contains("znmh_mobile=")){
                    url = url.replace("znmh_mobile=","znmh_mobile="+RSAEncrypt(IpApplication.getInstance().getTelPhone(),publicKey));
                }
                if(url.contains("znmh_idNumber=")){
                    url = url.replace("znmh_idNumber=","znmh_idNumber="+RSAEncrypt(IpApplication.getInstance().getIdNumber(),publicKey));
                }
            }

            webView.loadUrl(url);
        }else if("2".equals(znmhFlag)) {
            if (url.contains("pageType")) {
                Map<String, String> paramsMap = new HashMap<String, String>();
                paramsMap = UrlSplit.URLRequest(url);
                Map<String, Object> closeMap = new HashMap<String, Object>();
                closeMap.put("pageType", paramsMap.get("pageType"));
                closeMap.put("payitemCode", paramsMap.get("payitemCode"));
                closeMap.put("customInfo", paramsMap.get("customInfo"));
                http.httpRequest(2338, closeMap);
            }
        }else{
            webView.loadUrl(url);
        }
        System.out.println("--moduleurl--"+url);
        // Starts the 800 ms window that checkUrl uses, so a redirect fired straight after the
        // first load stays in the same WebView instead of being pushed.
        lastTime = System.currentTimeMillis();
        butOperate = findViewById(R.id.btn_refresh);
        imageOperate = findViewById(R.id.image_fresh);
        // Stays hidden until parseUrl finds share or menu parameters in a loaded page.
        imageOperate.setVisibility(View.INVISIBLE);
        butBack = findViewById(R.id.btn_left);
        textTitle = findViewById(R.id.text_title);
        textTitle.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        layoutTitleBar = findViewById(R.id.titlebar);
        no_tip = findViewById(R.id.no_tip);
        waitLay = findViewById(R.id.wait_lay);
        textWebClose = findViewById(R.id.text_webclose);
        layoutWebClose = findViewById(R.id.layout_webclose);
        // The close button stays hidden until back() is first pressed, after which the user can
        // leave the module from any stacked page.
        layoutWebClose.setVisibility(View.INVISIBLE);
        textWebClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A moduleOut event is recorded only when a real key was passed in, mirroring the
                // moduleIn event recorded at start-up.
                if(key!=null&&!"".equals(key)&&!"null".equals(key)){
                    RecordManager.getInstance(MoudleWebActivity.this).addRecordLSBehavior("moduleOut",key);
                }
                finish();
            }
        });

        waitLay.setVisibility(View.VISIBLE);

        no_tip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Retry after a load error; onPageStarted hides this view again when the reload
                // begins.
                webView.reload();

            }
        });

        butOperate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The menu takes precedence when both are present, because showMenu adds share as
                // its first row; share alone opens the share sheet directly.
                if (menuList.size() > 0) {
                    showMenu(v);
                } else if (hasShare) {
                    showShare();
                }

            }
        });
        butBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                back();
            }
        });


        // Title and title bar come from the initial url; later pages update the title in loadUrl,
        // back and loadUrlHash.
        updateTitle(url);
        checkTitleBarVisibie(url);

        // Registers mWXPayHandler with the application so a WeChat pay result, passed as the
        // message's what code, reaches wxPayCallback.
        IpApplication.getInstance().setWxPayHandler(mWXPayHandler);
        if(key!=null&&!"".equals(key)&&!"null".equals(key)){
            RecordManager.getInstance(MoudleWebActivity.this).addRecordLSBehavior("moduleIn",key);
        }

        initDialog();
        initVoice();

    }

    /**
     * Creates the recognizer used without UI and the dialog version; both report start-up errors
     * through mInitListener. Recognition settings are read from a private preferences file in
     * setParam and openSpeech.
     */
    private void initVoice(){
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer( this, mInitListener);

        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(this, mInitListener);

        mSharedPreferences = getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);

    }
    /**
     * Clears earlier parameters, then sets engine, result format, language and accent, the voice
     * timeouts in milliseconds (5000 before speech starts and 2000 after it ends, unless the
     * preferences say otherwise), punctuation and a wav save path. openSpeech calls it before
     * every session.
     */
    public void setParam() {

        // 清空参数
        mIat.setParameter( SpeechConstant.PARAMS, null);

        // 设置听写引擎
        mIat.setParameter( SpeechConstant.ENGINE_TYPE, mEngineType);
        // 设置返回结果格式
        mIat.setParameter( SpeechConstant.RESULT_TYPE, resultType);

        // Only Mandarin Chinese reads the accent from the preferences; any other language is
        // passed through without an accent.
        if(language.equals("zh_cn")) {
            String lag = mSharedPreferences.getString("iat_language_preference",
                    "mandarin");
            // 设置语言
            mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
            // 设置语言区域
            mIat.setParameter(SpeechConstant.ACCENT, lag);
        }else {

            mIat.setParameter(SpeechConstant.LANGUAGE, language);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter(SpeechConstant.VAD_BOS,mSharedPreferences.getString("iat_vadbos_preference", "5000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter(SpeechConstant.VAD_EOS, mSharedPreferences.getString("iat_vadeos_preference", "2000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter(SpeechConstant.ASR_PTT, mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        // The audio file goes to external storage, so saving it depends on storage permission.
        mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }



    /**
     * Requests location, storage and phone state together; location is started in both callbacks,
     * so a denial only adds a toast.
     */
    private void setPermission(){
        XXPermissions.with(this)
                .permission(Permission.Group.LOCATION,Permission.Group.STORAGE)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if(quick) {
                            Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        }else{
                            PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                        }
                        startLocation();
                    }
                });
    }

    /**
     * A loading dialog the user cannot dismiss, shown while the face comparison or payout url
     * request runs and closed in onPostHandle.
     */
    private void initDialog(){
        mPopupDialogNotCancelable = new LoadingDiaolog(this);
        mPopupDialogNotCancelable.setCancelable(false);
        mPopupDialogNotCancelable.setCanceledOnTouchOutside(false);
    }

    /**
     * Each call builds and starts a new LocationClient with a 15 s interval and gcj02 coordinates;
     * fixes arrive in MyLocationListener, and onDestroy stops the client held in mLocationClient.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 返回的定位结果是国测局经纬度
        option.setScanSpan(15000);// 设置发起定位请求的间隔时间为15000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
        MyLocationListener myListener = new MyLocationListener();
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * Configures the first WebView, builds the WebViewClient that routes every navigation, and
     * hands both to WebViewStackX5, which injects the JavaScript interfaces into each WebView it
     * creates. The chrome client is set twice: setH5Image's MyClient replaces MyChromeViewClient.
     */
    private void initWebViewConfig() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setSupportZoom(true); // 支持缩放
        webView.getSettings().setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webView.getSettings().setUseWideViewPort(true); // 扩大比例的缩放
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.requestFocus();


        webView.getSettings().setGeolocationDatabasePath(getFilesDir().getPath());
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.getSettings().setLoadWithOverviewMode(true);

        // Web database files go to the app-private 'contactdb' directory.
        String cacheDirPath = getApplicationContext().getDir("contactdb",Context.MODE_PRIVATE).getPath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);

        // 设置Web视图 --WebViewClient 帮助WebView去处理一些页面控制和请求通知
        WebViewClient webViewClient= new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("----webviewshouldOverrideUrlLoading-----"+url);
                // Every navigation is first offered to the Alipay SDK; payInterceptorWithUrl
                // returns true when it takes over the url as an H5 payment.
                PayTask aliPayTask = new PayTask(MoudleWebActivity.this);
                boolean result = aliPayTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                    @Override
                    public void onPayResult(final H5PayResultModel result) {
                        // The pay callback may run off the UI thread, so every WebView call is
                        // posted with runOnUiThread. The page's alipayCallback always gets the
                        // result code; when it is not 9000 and a return url is given, that url is
                        // loaded as well.
                        final String resultCode = result.getResultCode();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:alipayCallback('" + escapeJs(resultCode) + "')");
                            }
                        });
                        if (!"9000".equals(resultCode)) {
                            final String url = result.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.loadUrl(url);
                                    }
                                });
                            }
                        }
                    }
                });
                // Urls the SDK does not take are split: WeChat H5 pay pages open in
                // PayWebViewActivity with the current page as referer, and all others go through
                // loadUrl. Returning true in every case stops the WebView from loading the url by
                // itself.
                if (!result) {
                    if (url.startsWith("https://wx.tenpay.com")) {
                        Intent intent = new Intent(MoudleWebActivity.this, PayWebViewActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("title", "微信支付");
                        intent.putExtra("REFERER_KEY", view.getUrl());
                        startActivity(intent);
                        MoudleWebActivity.this.overridePendingTransition(0, 0);
                    } else {
                        MoudleWebActivity.this.loadUrl(view, url);
                    }
                }
                return true;
            }

            // 页面开始时调用的方法
            @Override
            public void onPageStarted(WebView webView, final String url, Bitmap bitmap) {
                // Shows the spinner, hides the error view and injects the bridge objects again for
                // the new page.
                waitLay.setVisibility(View.VISIBLE);
                no_tip.setVisibility(View.INVISIBLE);
                Log.d("onPageStarted","url="+url);
                stack.injectJavascriptInterfaces(webView);
                super.onPageStarted(webView, url, bitmap);
            }

            // 页面结束的时候调用的方法
            @Override
            public void onPageFinished(WebView webView, String url) {
                Log.d("onPageFinished","onPageFinished"+url);
                //如果网址变更为hash路由，没有更新网页
                if (!checkUploadImg(url)) {
                    boolean hasHashRoute = loadUrlHash(webView, url);
                    // The R.id.layout tag marks a WebView whose hash route was handled natively;
                    // back() then pops the stack instead of calling goBack inside that WebView.
                    if (hasHashRoute) webView.setTag(R.id.layout, hasHashRoute);
                } else {
                    webView.setTag(R.id.layout, true);
                }

                waitLay.setVisibility(View.GONE);
                stack.onPageFinished(webView, url);

                // Reads the activity's current WebView url rather than the callback's url, so
                // share, menu, navigator and step flags follow whichever WebView is on screen.
                parseUrl(MoudleWebActivity.this.webView.getUrl());

                stack.injectJavascriptInterfaces(webView);
                // Runs after the page is ready, so a moveTo call can reach the page's scripts.
                checkGpsInfo();

                super.onPageFinished(webView, url);
            }

            //页面接收到错误信息之后调用的方法
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                // Shows the retry view and hides the current WebView; the stack is told so it can
                // update its own state.
                no_tip.setVisibility(View.VISIBLE);
                waitLay.setVisibility(View.GONE);
                MoudleWebActivity.this.webView.setVisibility(View.GONE);
                stack.onReceivedError(webView, errorCode, description, failingUrl);
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

            @Override
            public void onLoadResource(WebView webView, String url) {
                // The bridge objects are injected again on resource loads and history updates so
                // they stay present through in-page navigation.
                stack.injectJavascriptInterfaces(webView);
                super.onLoadResource(webView, url);
            }


            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                stack.injectJavascriptInterfaces(webView);
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        };

        //创建WebView堆栈管理对象
        stack = new WebViewStackX5(webView,webViewClient);
        //设置js交互 --原生支付等接口
        stack.addJavascriptInterface(new ShareInterface(), "znmh");
        stack.addJavascriptInterface(new WIFIInterface(), "netstate");
        stack.addJavascriptInterface(new AliPay(), "lsPay");
        stack.addJavascriptInterface(new WxPay(), "lsPay");
        stack.addJavascriptInterface(new ToPrimary(), "Csii");

        //录制视频
        stack.addJavascriptInterface(new RecordVideo(), "lsVideo");

        //授权
        stack.addJavascriptInterface(new AuthInterface(), "auth");
        stack.addJavascriptInterface(new SpeechInterface(), "lsSpeech");
        //高新页面打开
        stack.addJavascriptInterface(new GxPageInterface(), "lsGxpage");
        //初始化web设置
        stack.initWebViewSettings(webView);
        //监听页面title
        stack.setOnReceiveTitleListener(new WebViewStackX5.OnReceiveTitleListener() {
            @Override
            public void onReceiveTitle(WebView webView, String title) {
                // A non-empty received title is not used as is: stack.getHtmlTitle is read for
                // that WebView instead. An empty one falls back to the intent title.
                if(!"".equals(title)){
                    textTitle.setText(""+ stack.getHtmlTitle(webView));
                }else{
                    textTitle.setText(""+ MoudleWebActivity.this.title);
                }
            }
        });
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new MyChromeViewClient());
        setH5Image();
        webView.requestFocus();
    }

    /**
     * Installs a fresh MyClient, replacing any chrome client on the current WebView; loadUrl calls
     * this again after each push because a chrome client belongs to one WebView.
     */
    private void setH5Image() {
        myCameraWebChromeClient = new MyClient();
        webView.setWebChromeClient(myCameraWebChromeClient);
    }

    @Override
    public void onAuthoedResult(String resultCode, String resultContent) {
        // Shows the PayUtils auth code and content as a long toast.
        Toast.makeText(MoudleWebActivity.this,resultCode+"---"+resultContent,Toast.LENGTH_LONG).show();
    }

    /**
     * Grants the page what it asks for without prompting: database quota is raised to 5 MB
     * (5,242,880 bytes), geolocation is allowed and remembered for the origin, and from API 21
     * every requested resource, such as camera or microphone, is granted.
     */
    class MyChromeViewClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(5 * 1024 * 1024);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
            callback.invoke(origin, true, true);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            if (Build.VERSION.SDK_INT >= 21) {
                request.grant(request.getResources());
            }
        }

    }

    /**
     * Adds file chooser handling on top of the permission grants. The activity fields
     * mUploadMessage and mUploadCallbackAboveL hold the callbacks that onActivityResult answers.
     */
    class MyClient extends MyChromeViewClient {

        private ValueCallback<Uri> filePathsCallback;
        private ValueCallback<Uri[]> filePathsCallbacks;

        public void setFilePathsCallback(ValueCallback<Uri> filePathsCallback) {
            this.filePathsCallback = filePathsCallback;
        }

        public void setFilePathsCallbacks(ValueCallback<Uri[]> filePathsCallbacks) {
            this.filePathsCallbacks = filePathsCallbacks;
        }

        public ValueCallback<Uri> getFilePathsCallback() {
            return filePathsCallback;
        }

        public ValueCallback<Uri[]> getFilePathsCallbacks() {
            return filePathsCallbacks;
        }

        /**
         * Entry points for older WebViews; all of them forward to openFileChooserImpl, and the
         * three-argument form also sets hasVideo when acceptType mentions video.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

            openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            openFileChooserImpl(uploadMsg);
            if(acceptType.contains("video")){
                hasVideo=true;
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            // On API 21 and above the Uri[] callback is stored and hasVideo is reset, then set
            // again if any accept type contains 'video'. Returning true tells the WebView the
            // callback will be answered later.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mUploadCallbackAboveL = uploadMsg;
                hasVideo=false;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                for(String permission:acceptTypes){
                    if(permission.contains("video")){
                        hasVideo=true;
                    }
                }
                // Video uploads need storage, microphone and camera. Only a full grant starts the
                // system recorder, whose answer arrives under request code 5000.
                if(hasVideo){
                    XXPermissions.with(MoudleWebActivity.this)
                            .permission(Permission.Group.STORAGE)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .permission(Manifest.permission.CAMERA)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if(isAll) {
                                        recordVideo();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if(quick) {
                                        Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    }else{
                                        PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                                    }
                                    // On denial the callback receives null and is cleared, so the
                                    // page's file input is released.
                                    if(mUploadCallbackAboveL != null) {
                                        mUploadCallbackAboveL.onReceiveValue(null);
                                        mUploadCallbackAboveL = null;
                                    }
                                }
                            });
                }else{
                    // Photo uploads open the camera or album bottom dialog.
                    openFileChooserImplForAndroid5(uploadMsg);

                }
            }
            return true;
        }

    }
    private boolean hasVideo=false;
    /**
     * Starts the system video capture with an extra asking for the front camera; the result
     * returns under request code 5000 and goes to whichever upload callback is pending.
     */
    private void recordVideo(){
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);//调用前置摄像头
        startActivityForResult(intent, 5000);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {


        // Request 1000 is the best-pay result: a missing intent becomes an empty string, and the
        // numeric resultCode goes to the page as text.
        if (requestCode == 1000){
            String resultStr = result==null?"":(result.getStringExtra("result")+"");
            bestPayCallback(resultCode+"",resultStr);
        } else if (requestCode == FILECHOOSER_RESULTCODE) {           // 版本低于android 5.0的回调函数
            if (null == mUploadMessage) return;
            // Cancelling or returning no intent answers null, and the callback is cleared either
            // way.
            Uri result2 = result == null || resultCode != Activity.RESULT_OK ? null : result.getData();
            mUploadMessage.onReceiveValue(result2);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {     //版本高于or等于android 5.0版本的回调函数
            if (null == mUploadCallbackAboveL) return;
            Uri result3 = result == null || resultCode != Activity.RESULT_OK ? null : result.getData();

            // Three outcomes: a content Uri picked from the album, a camera thumbnail in the
            // 'data' extra that is first inserted into MediaStore to get a Uri, or an empty array.
            // isCancel goes back to true for the next dialog.
            if (result3 != null)
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result3});    // 单选图片回调
            else if (result != null) {              // 相机缩略图回调
                if (result.hasExtra("data")) {
                    Bitmap photo = (Bitmap) result.getParcelableExtra("data");
                    Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, null, null));
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                } else
                    mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
            } else
                mUploadCallbackAboveL.onReceiveValue(new Uri[0]);
            mUploadCallbackAboveL = null;
            isCancel=true;

        }else if(requestCode == REQUEST_CODE_ASK_WRITE_SETTINGS){
            // Settings.System.canWrite exists from API 23; below that this branch does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.System.canWrite(this)) {
                    isCancel=true;
                }else{
                    openFileChooserImplForAndroid5(mUploadCallbackAboveL);
                }
            }
        }else if(requestCode == 5000){
            // Either callback may be waiting. The Uri[] callback gets a one-element array on
            // success or an empty one on cancel; the single-Uri callback gets the Uri or
            // Uri.EMPTY.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
            Uri result1 = result == null || resultCode != Activity.RESULT_OK ? null : result.getData();

            if (mUploadCallbackAboveL != null) {
                if (resultCode == Activity.RESULT_OK) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result1});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else if (mUploadMessage != null) {
                if (resultCode == Activity.RESULT_OK) {
                    mUploadMessage.onReceiveValue(result1);
                    mUploadMessage = null;
                } else {
                    mUploadMessage.onReceiveValue(Uri.EMPTY);
                    mUploadMessage = null;
                }
            }

        }else if(requestCode == 7000){
            // On RESULT_OK the in-app recorder returns a file path. Large files are compressed
            // before encoding and small ones are encoded directly; either way the base64 text ends
            // up in mBestPayHandler message 2 and then in the page's recordVideoCallback.
            if (resultCode == RESULT_OK) {
                if(result==null){
                    return;
                }
                String videoPath =result.getStringExtra("path");
                File file = new File(videoPath);
                Uri uri = null;
                     /*
                     * 7.0适配
                     *
                     */
                if (Build.VERSION.SDK_INT >= 24) {
                    Context context = this;
                    uri = FileProvider.getUriForFile(context,"com.talrolia.intelligenceportal_lishui.fileprovider",file);
                } else {
                    uri = Uri.fromFile(file);
                }
                if (videoPath != null) {
                    File videoFile = new File(videoPath);
                    System.out.println("recordVideoCallback7777" + videoFile.length());
                    // videosize * 1024 * 1024 turns MB into bytes: the default 50 gives
                    // 52,428,800, so only recordings larger than that are compressed.
                    if (videoFile.length() > videosize * 1024*1024) {
                        File file1 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) + "/smartlishui/videos");
                        boolean doSucess = true;
                        // mkdirs returns false when the folder already exists, so isDirectory is
                        // checked too; only a folder that neither exists nor can be made stops
                        // here.
                        if (!(file1.mkdirs() || file1.isDirectory())) {
                            doSucess = false;
                        }
                        if (doSucess) {
                            new VideoCompressAsyncTask(this).execute("false", uri.toString(), file1.getPath());
                        }else{
                            return;
                        }

                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                base64 = FileUtils.videoToBase64(videoFile);
                                System.out.println("recordVideoCallback---" + base64);
                                Message message1 = new Message();
                                message1.what = 2;
                                message1.obj = base64;
                                mBestPayHandler.sendMessage(message1);
                            }
                        }).start();
                    }
                }else{
                    return;
                }

            }else if(resultCode==100){
                // Result code 100 asks for a new recording with the settings the recorder sends
                // back, falling back to 20 s, face 0, 50 MB and no toast when an extra is missing.
                Intent intent = new Intent(this,RecordVideoActivity.class);
                intent.putExtra("time",result.getIntExtra("time", 20*1000));
                intent.putExtra("face",result.getIntExtra("face", 0));
                intent.putExtra("size",result.getIntExtra("size", 50));
                intent.putExtra("toast",result.getBooleanExtra("toast", false));
                startActivityForResult(intent,7000);
            }
        }else if (requestCode==100&&resultCode==200) {
            String pp = result.getStringExtra("password");
            evaluateJavascript(webView,"javascript:"
                    .concat("primaryToH5")
                    .concat("('").concat(escapeJs(pp)).concat("')"));

        }else if(requestCode==300&&resultCode==200){
            // Request 300 with result 200 sends a base64 image to the same primaryToH5 function.
            String pp = result.getStringExtra("base64Img");
            evaluateJavascript(webView,"javascript:"
                    .concat("primaryToH5")
                    .concat("('").concat(escapeJs(pp)).concat("')"));
        }else{

            // From here on only RESULT_OK results are handled; the only exception is a cancelled
            // face detection, handled after this block.
            if (resultCode == RESULT_OK) {
                if(requestCode==QRCODE_SCAN){
                    String qrContent = result.getStringExtra("result");
                    requestQrCode(qrContent);
                } else if (requestCode == 1) { //从相册取巡查图片
                    if (result != null) {
                        Uri data = result.getData();//获取系统返回的照片的Uri
                        if(!TextUtils.isEmpty(data.getAuthority())){
                            //查询选择图片
                            Cursor cursor = getContentResolver().query(
                                    data,
                                    new String[]{MediaStore.Images.Media.DATA}, null,
                                    null, null);
                            //返回 没找到选择图片
                            if (null == cursor) {
                                Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            //光标移动至开头 获取图片路径
                            cursor.moveToFirst();
                            String imgPath = cursor.getString(cursor
                                    .getColumnIndex(MediaStore.Images.Media.DATA));
                            cursor.close();
                            try {
                                // The picked image is rotated and scaled by matrixPic, compressed
                                // into the shared jltpsb.jpg and posted to uploadImgUrl. MHandler
                                // case 2 passes the server answer to the page and case 3 shows a
                                // failure toast.
                                compressImage(matrixPic(imgPath), FileOperator.getBaseFilePath() + "/jltpsb.jpg");
                                new BitmapUpload(MoudleWebActivity.this, FileOperator.getBaseFilePath() + "/jltpsb.jpg", uploadImgUrl, MHandler,index)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                            } catch (Exception e) {
                                e.printStackTrace();
                                MHandler.sendEmptyMessage(3);
                            }
                        }else {
                            // Decoding first checks that the path holds an image; a null bitmap
                            // skips the upload without a message.
                            Bitmap bm = BitmapFactory.decodeFile(data.getPath());
                            if (null != bm) {
                                //压缩图片
                                compressImage(matrixPic(data.getPath()), FileOperator.getBaseFilePath() + "/jltpsb.jpg");
                                new BitmapUpload(MoudleWebActivity.this, FileOperator.getBaseFilePath() + "/jltpsb.jpg", uploadImgUrl, MHandler,index)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                            }
                        }
                    }
                } else if (requestCode == 6) {// 拍照
                    try {
                        // The camera wrote to newFile, which is the same jltpsb.jpg path, so the
                        // photo is read, rotated and compressed back over itself before the
                        // upload.
                        compressImage(matrixPic(newFile.getAbsolutePath()), FileOperator.getBaseFilePath() + "/jltpsb.jpg");
                        new BitmapUpload(MoudleWebActivity.this, FileOperator.getBaseFilePath() + "/jltpsb.jpg", uploadImgUrl, MHandler,index)
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "POST");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MHandler.sendEmptyMessage(3);
                    }

                } else if (requestCode == 7) {// 头像再次截取
                    if (result != null) {
                        // A cropped image comes back as a path and is written into the shared work
                        // file.
                        String my_path = result.getStringExtra("path");
                        Log.i("", "截取到的图片路径是 = " + my_path);
                        Bitmap bm = BitmapFactory.decodeFile(my_path);
                        FileOperator.getInstance().writeIntofile(this, bm, fileName);
                    }

                }else if(requestCode==SCAN_H5){
                    String qrContent = result.getStringExtra("result");
                    // Scan result for a page that asked through TYPE_SCAN, handed to its
                    // scanResult function.
                    webView.loadUrl("javascript:scanResult('"+escapeJs(qrContent)+"')");

                }else if(requestCode==1111){
                    String qrContent = result.getStringExtra("result");
                    // Request 1111 gets the same server lookup as QRCODE_SCAN.
                    requestQrCode(qrContent);
                }else if (requestCode == DETECT_FACE) {// 活体检测
                    try {
                        // detectResultCode 1 means the liveness check passed. With checkSimilar
                        // set, the captured image is compared on the server against
                        // checkSimilarIdNumber (request 2328); otherwise the page is told of
                        // success at once. Any other code reports failure.
                        int detectResultCode = result
                                .getIntExtra("detectResultCode", 0);
                        String guid = result.getStringExtra("guid");
                        String imgPath = result.getStringExtra("imagePath");
                        if(detectResultCode==1){
                            //检测通过
                            if(checkSimilar){
                                requestDetectFace(imgPath,checkSimilarIdNumber);
                            }else{
                                JSONObject json = new JSONObject();
                                json.put("success", "true");
                                json.put("msg", "是人脸！");
                                detectFaceCallback(json.toString());
                            }

                        }else{
                            //检测不通过
                            JSONObject json = new JSONObject();
                            json.put("success", "false");
                            json.put("msg", "不是人脸");
                            detectFaceCallback(json.toString());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == DETECT_FACE) {
                // A cancelled or failed detection activity still answers the page, so its
                // faceDetectionResult handler always gets a reply.
                try {
                    JSONObject json = new JSONObject();
                    json.put("success", "false");
                    json.put("msg", "不是人脸");
                    detectFaceCallback(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
    public static Locale getSystemLocaleLegacy(Configuration config){
        return config.locale;
    }

    /**
     * Configuration.getLocales exists from API 24 (N); earlier versions read the older locale
     * field, and getLocale picks between the two.
     */
    public static Locale getSystemLocale(Configuration config){
        return config.getLocales().get(0);
    }

    private Locale getLocale() {
        Configuration config = getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getSystemLocale(config)
                : getSystemLocaleLegacy(config);
    }
    /**
     * Decodes the file, rotates it by its EXIF angle, then scales it so the width is at most 600
     * dp in pixels. Example: density 3 and a 4000 px wide photo give zf = 1800/4000 = 0.45, so the
     * result is 1800 px wide; a 1000 px photo gives zf 1.8, which is clamped to 1, so it is not
     * scaled.
     */
    private Bitmap matrixPic(String strFIlePath){
        Bitmap bm = BitmapFactory.decodeFile(strFIlePath);
        Matrix m = new Matrix();
        int imageRotation = UtilImage.getExifRotation(new File(strFIlePath));
        m.setRotate(imageRotation);
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m,
                true);

        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //窗口的宽度
        int screenWidth = dm.widthPixels;
        //窗口高度
        int screenHeight = dm.heightPixels;

        float sx=0.0F;
        float density=dm.density;
        int width = bm.getWidth();
        int height = bm.getHeight();
        float zf=0.0F;
        // The width is read after rotation, so for a photo turned 90 degrees the original height
        // is what gets limited.
        zf=(600*density)/width;
        if(zf<1){
            sx=zf;
        }else{
            sx=1;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(sx,sx);
        return bm= Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Encodes the bitmap as JPEG into memory to measure it and writes it to the file in a separate
     * final compress. A first encoding at quality 100 that already fits within imgSize KB is
     * written at 100.
     */
    private void compressImage(Bitmap image, String path) {
        FileOutputStream out;
        try {
            out = new FileOutputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // 循环判断如果压缩后图片是否大于imgSize kb,大于继续压缩
        for (; baos.toByteArray().length / 1024 > imgSize && quality >= 0; quality -= 10) {
            // 重置baos即清空baos
            baos.reset();
            // 这里压缩quality%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }

        // When even quality 0 did not fit, the counter has passed below zero and is clamped to 0
        // for the final write.
        if (quality < 0) {
            quality = 0;
        }
        baos.reset();

        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes at quality 100 with Base64.DEFAULT, which inserts a line break every 76 characters.
     */
    public String Bitmap2StrByBase64(Bitmap bit) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return android.util.Base64.encodeToString(bos.toByteArray(), android.util.Base64.DEFAULT);
    }

    /**
     * Path for older WebViews: opens a system content chooser for images, answered under
     * FILECHOOSER_RESULTCODE.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "图片选择"), FILECHOOSER_RESULTCODE);
    }

    /**
     * Stores the Uri[] callback, prepares a FileProvider or file Uri for upload.jpg as camera
     * output, and passes the camera intent and an image picker intent to showBottomDialog, which
     * starts one of them.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadCallbackAboveL = uploadMsg;

            File sd = new File(FileOperator.getBaseFilePath()+"/upload.jpg");
            File file=new File(FileOperator.getBaseFilePath());
            //如果不存在这个文件夹，则创建文件夹
            if (!file.exists()) {
                file.mkdirs();
            }
            // From API 24 the camera must be given a content Uri from the app's FileProvider
            // instead of a file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                //处理7.0以上的拍照权限
                imageUri = FileProvider.getUriForFile(MoudleWebActivity.this, "com.talrolia.intelligenceportal_lishui.fileprovider", sd);
            } else {
                imageUri = Uri.fromFile(sd);
            }

        // 先取出各种的intent
        List<Intent> intentList  = new ArrayList<Intent>();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        List<ResolveInfo> resInfoList =  getPackageManager().queryIntentActivities(cameraIntent, 0);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                Intent intent = new Intent(cameraIntent);
                intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intentList.add(intent);
            }

        Intent galleryIntent = new Intent();
        galleryIntent.setAction(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, "图片选择");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));

        showBottomDialog(cameraIntent,galleryIntent);
        return;
    }

    /**
     * Each button asks for permissions before starting its intent under
     * FILECHOOSER_RESULTCODE_FOR_ANDROID_5 and clears isCancel, so the dialog's own dismissal does
     * not answer the callback early. A denial sets isCancel back to true.
     */
    private void showBottomDialog(final Intent cameraIntent,final Intent albumIntent) {
        BottomDialog dialog = new BottomDialog(MoudleWebActivity.this, R.style.MyDialogStyle);
        dialog.setAnimation(R.style.BottomToTopAnim);
        dialog.showBottomDialog();
        dialog.setClicklistener(new BottomDialog.ClickListenerInterface() {
            @Override
            public void openCamera() {
                final Intent intent = cameraIntent;
                XXPermissions.with(MoudleWebActivity.this)
                        .permission(Permission.Group.STORAGE)
                        .permission(Manifest.permission.CAMERA)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // The camera starts only when every requested permission is
                                // granted; a partial grant leaves the callback to be answered on
                                // dismissal.
                                if(isAll) {
                                    isCancel=false;
                                    ConstRegister.isShowGrid = true;
                                    startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                                }else{
                                    isCancel=true;
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if(quick) {
                                    Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                }else{
                                    PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                                }
                                isCancel=true;
                            }
                        });
            }

            @Override
            public void openAlbum() {
                final Intent intent = albumIntent;
                XXPermissions.with(MoudleWebActivity.this)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                isCancel=false;
                                ConstRegister.isShowGrid = true;
                                startActivityForResult(intent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if(quick) {
                                    Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                }else{
                                    PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                                }
                                isCancel=true;
                            }
                        });



            }

            @Override
            public void dialogDismiss() {
                // When no activity was started, the pending Uri[] callback gets an empty array so
                // the page's file input is released.
                if(isCancel){
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            }
        });
    }
    /**
     * Address text from the first location fix; it is sent to the page's putAddress whenever the
     * upload dialog opens.
     */
    String addrStr;
    /**
     * Handles urls containing 'uploadImgByClient?': it sends the address to the page, reads
     * imgSize, imgNum, serverurl and selectPhotoType from the query, points uri at jltpsb.jpg and
     * opens BottomViewDialog. It returns false while that dialog is already showing, so a repeat
     * load does not open a second one.
     */
    private boolean checkUploadImg(String url) {
        if (bottomViewDialog != null && bottomViewDialog.isShowing()) return false;
        if (url.contains("uploadImgByClient?")) {
            Log.d("", "当前地址2=" + addrStr);
                    webView.loadUrl("javascript:putAddress('" + escapeJs(addrStr) + "')");
                    // Only the text from 'uploadImgByClient?' onward is parsed, so parameters of
                    // an enclosing url before that point are ignored.
                    List<WebParam> params = parasParams(url.substring(url.indexOf("uploadImgByClient?"), url.length()));

                    selectPhotoType="";
                    // imgSize is reset to 200 on every upload request so a value from an earlier
                    // page does not carry over; a non-numeric imgSize also keeps 200.
                    imgSize = 200;
                    String serverUrl = "";
                    String otherParams = "";
                    for (int i = 0; i < params.size(); i++) {
                        WebParam param = params.get(i);
                        if ("imgSize".equals(param.getName())) {
                            imgSize = 200;
                            try {
                                imgSize = Integer.parseInt(param.getValue());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if ("imgNum".equals(param.getName())) {
                            index = Integer.parseInt(param.getValue());
                        } else if ("serverurl".equals(param.getName())) {
                            serverUrl = param.getValue();
                            try {
                                // serverurl arrives URL-encoded; if decoding fails, the raw value
                                // assigned just before is kept.
                                serverUrl = URLDecoder.decode(param.getValue(), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }else if("selectPhotoType".equals(param.getName())){
                            selectPhotoType=param.getValue();
                        }else {
                            otherParams = otherParams + "&" + param.getName() + "=" + param.getValue();
                        }
                    }
                    uploadImgUrl = serverUrl;
                    Log.d("", "uploadImgUrl=" + uploadImgUrl);
                    File file = new File(FileOperator.getBaseFilePath() + "/jltpsb.jpg");
                    File storage=new File(FileOperator.getBaseFilePath());
                    //如果不存在这个文件夹，则创建文件夹
                    if (!storage.exists()) {
                        storage.mkdirs();
                    }
                    if (Build.VERSION.SDK_INT >= 24) {
                        //处理7.0以上的拍照权限
                        uri = FileProvider.getUriForFile(MoudleWebActivity.this, "com.talrolia.intelligenceportal_lishui.fileprovider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    // The dialog receives the FileProvider or file Uri of the shared work file so
                    // a camera capture lands where onActivityResult request 6 reads it.
                    bottomViewDialog = new BottomViewDialog(this, R.style.MyDialogStyle,this,uri,selectPhotoType);
                    bottomViewDialog.show();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (getCurrentFocus() != null) // none once a pushed page hid the focused one
                    imm.hideSoftInputFromWindow (getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            return true;
        }
        return false;
    }
    /**
     * Appends a timestamp produced by DesUtil.getTimeStemp. The key is the module's share detail
     * when the module is registered, needs sharing and has one, and a fixed default otherwise.
     * Example: 'a.html' becomes 'a.html?timestamp=T' and 'a.html?x=1' becomes
     * 'a.html?x=1&timestamp=T'.
     */
    private String addTimeStemp(final String url) {
        String addShareDetail = "YOUR_DES_KEY";

        if (key != null && !"".equals(key)) {
            CityModuleEntity moduleInfo = IpApplication.getInstance()
                    .getModule(key);
            if (moduleInfo != null) {
                if (moduleInfo.isNeedShare()) {
                    String moudleShareDetail = moduleInfo.getSHAREDETAIL();
                    if (moudleShareDetail != null
                            && !"".equals(moudleShareDetail)) {
                        addShareDetail = moudleShareDetail;

                    }

                }

            }
        }
        if (url.contains("?")) {

            return url + "&timestamp="
                    + DesUtil.getTimeStemp(addShareDetail);

        }else {
            return url + "?timestamp="
                    + DesUtil.getTimeStemp(addShareDetail);
        }

    }

    /**
     * Replaces every 'isToken=0' with 'token=' followed by the stored verifyToken; urls without
     * the marker come back unchanged.
     */
    private String addToken(String url) {
        if(url.contains("isToken=0")){
            url = url.replace("isToken=0","token="+IpApplication.getInstance().getSPData("verifyToken"));
        }
        return url;
    }

    /**
     * When 'powerSign=1' is present, sets a fixed user agent on the current WebView, remembered in
     * userAgent for later WebViews, and replaces the marker with the sign text built from the user
     * id. onCreate skips the timestamp for these urls.
     */
    private String addPower(String url) {
        String power="";
        if(url.contains("powerSign=1")){
            userAgent="MYNJ";
            webView.getSettings().setUserAgentString(userAgent);
            power=PowerGenerateSign.getInstance().getSign(IpApplication.getInstance().getUserId_2());
            url = url.replace("powerSign=1",power);
        }
        return url;
    }

    /**
     * Replaces 'steps=-1' with 'steps=' and the URL-encoded AES encryption, keyed by the user id,
     * of '$|osVersion|deviceModel|sensorFlag|pre6Steps'.
     */
    private String addSteps(String url) {
        if (url.contains("steps=-1")) {
            try {
                url = url.replace("steps=-1", "steps=" + URLEncoder.encode(AesUtil.encrypt("$|"
                        + IpApplication.getInstance().getOsVersion() + "|"
                        + IpApplication.getInstance().getDeviceModel() + "|"
                        + StepUtils.isExistSensor(this) + "|"
                        + StepUtils.getPre6Steps(this), IpApplication.getInstance().getUserId_2()), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return url;
    }


    /**
     * 'gpson=-1' becomes gpson=1 when either GPS or network location is switched on, and gpson=0
     * when both are off; other urls are returned unchanged.
     */
    private String checkGpsStatusInfo(String nurl) {
        String url=nurl;
        if(url.contains("gpson=-1")){
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // 判断网络定位是否开启
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            url=url.replace("gpson=-1","gpson="+((gpsEnabled||networkEnabled)?"1":"0"));
        }


        return url;
    }

    private void checkGpsInfo() {
        try {
            // the page's need is checked first: that check asks for location and starts it
            if (isLocationRequired(webView.getUrl()) && mLastLocation != null) {
                // The trailing 0 matches the first fix in MyLocationListener; later fixes call
                // moveTo with 1. Any exception is caught so page loading goes on.
                webView.loadUrl("javascript:moveTo(" + mLastLocation.getLongitude() + ","
                        + mLastLocation.getLatitude() + ",0)");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the url has znmhlocation=true. Each true answer also calls checkPermissions, so
     * checking alone may show the consent prompt or start location.
     */
    private boolean isLocationRequired(String url) {
        if (url != null) {
            if (contantParam(url, "znmhlocation", "true")) {
                checkPermissions();
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }
    /**
     * Once true, checkPermissions returns at once, so the consent dialog or permission request
     * happens at most once per activity.
     */
    private boolean hasPermission = false;

    /**
     * If location is not yet granted, shows a consent dialog whose confirm button requests it; if
     * it is granted, requests and starts location directly. The flag is set before the dialog so
     * repeated page loads do not stack dialogs.
     */
    private void checkPermissions() {
        try {
            if (hasPermission)
                return;
            System.out.println("-------ModuleWebFragment------checkPermissions-----");

            hasPermission = XXPermissions.isHasPermission(this,Permission.Group.LOCATION);
            if (!hasPermission) {
                hasPermission = true;
                final CustomDialog dialog = new CustomDialog(this,
                        "温馨提示",
                        "基于精准位置信息为您提供服务，如了解当地天气、熟悉附近信息、确认距离、地图定位、导航、信息搜索等场景",
                        "同意", "拒绝");
                dialog.setGraviter(Gravity.LEFT);
                dialog.show();
                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialog.dismiss();
                        setLocationPermission();

                    }

                    @Override
                    public void doCancel() {
                        dialog.dismiss();

                    }
                });


            } else {
                setLocationPermission();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Location starts only when the request reports a grant; a denial does nothing.
     */
    private void setLocationPermission(){
        XXPermissions.with(this)
                .permission(Permission.Group.LOCATION)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        startLocation();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                    }
                });
    }

    /**
     * Opens the scanner for a page scan; the result returns under SCAN_H5 and goes to the page's
     * scanResult.
     */
    private void setCameraPermission(){
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Intent intent = new Intent(MoudleWebActivity.this, CaptureActivity.class);
                        intent.putExtra("realnamestate",
                                IpApplication.getInstance().getRealNameState());
                        intent.putExtra("title", "扫一扫");
                        intent.putExtra("description", "将二维码放框内，即可自动扫描");
                        intent.putExtra("showbottom", false);
                        intent.putExtra("textcolor", getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
                        startActivityForResult(intent,SCAN_H5);
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if(quick) {
                            Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        }else{
                            PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                        }
                    }
                });
    }

    private boolean checkZnmh(final String aurl) {
        String url=aurl;
        final String qurl=aurl;
        if (url.startsWith("znmh://")) {
            url = url.replace("znmh://", "");
            if (url.startsWith("module/")) {
                // substring(7) removes 'module/': 'module/abc' gives module id 'abc', and an empty
                // id only shows a toast.
                String moduleId = url.substring(7, url.length());
                if (moduleId.length() > 0) {
                    SwitchFunctionManager.getInstance().switchFunction(this,
                            moduleId);
                } else {
                    Toast.makeText(this, "模块id为空", Toast.LENGTH_SHORT).show();
                }
            } else {
                if (url.startsWith("addcontract?")) {
                    try {
                        // 'addcontract?' is 12 characters; after it, seven more characters are
                        // dropped before the remainder is URL-decoded and parsed as JSON with
                        // name, company, phone and job_title.
                        url = url.substring(12, url.length());
                        url = url.substring(7, url.length());
                        System.out.println("---contact0----" + url);
                        url = URLDecoder.decode(url, "utf-8");
                        JSONObject json = new JSONObject(url);
                        String name = json.optString("name");
                        String company = json.optString("company");
                        String phone = json.optString("phone");
                        String title = json.optString("job_title");
                        Intent intentContact = new Intent(
                                Intent.ACTION_INSERT, Uri.withAppendedPath(
                                Uri.parse("content://com.android.contacts"),
                                "contacts"));
                        intentContact.setType("vnd.android.cursor.dir/person");
                        // Only non-empty fields are put on the insert intent, so the contacts
                        // editor opens with just the values the page supplied.
                        if (!FamilyUtil.isStrNull(name)) {
                            intentContact.putExtra("name", name + "");
                        }
                        if (!FamilyUtil.isStrNull(company)) {
                            intentContact.putExtra("company", company + "");
                        }
                        if (!FamilyUtil.isStrNull(phone)) {
                            intentContact.putExtra("phone", phone + "");
                        }
                        if (!FamilyUtil.isStrNull(title)) {
                            intentContact.putExtra("job_title", title + "");
                        }
                        startActivity(intentContact);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(url.contains("authory?")){
                    // Users whose real-name state is '2' get code -6 at once. Otherwise oemkey and
                    // parameter must both be present before request 2972 is sent.
                    if("2".equals(IpApplication.getInstance().getRealNameState())){
                        authoryCallback("-6", "用户未登录" , "");
                        return true;
                    }
                    String oemkey = getParam(qurl, "oemkey");
                    String authoryParams = getParam(qurl, "parameter");
                    if(oemkey==null||authoryParams==null) return true;
                    requestAuthory(authoryParams,oemkey);
                }else if(url.contains("pay?")){

                    String params = getParam(qurl, "params");
                    String payType = getParam(qurl, "type");
                    String mac = getParam(qurl, "sign");
                    // The pay confirmation appears only for real-name state '0'; the module key is
                    // sent as the app id.
                    if("0".equals(IpApplication.getInstance().getRealNameState())){
                        payConfirm(payType+"",key+"",params+"",mac+"");
                    }
                }else if(url.contains("updateUnreadMsgNumber?")){
                    String oemid = getParam(qurl,"oemid");
                    String data = getParam(qurl,"data");

                    // Sends the encrypted unread-count data as request 2994; onPostHandle stores
                    // the count and answers msgUpadateCallback.
                    requestGetDecryptedData(oemid,data);
                }else if(url.contains("zmxyAuth?")){
                    // The handler is registered before the activity starts so its result can reach
                    // the page's uploadImgOver.
                    ConstRegister.getInstance(this).setZmxyHandler(zmxyHandler);
                    Intent intentZmxy = new Intent(this, ZmxyWebActivity.class);
                    intentZmxy.putExtra("ZMXY_H5_CONTENT", qurl);
                    startActivity(intentZmxy);
                }else if (url.startsWith("mynj_navi_start?")) {
                    naviStart(qurl);
                } else if (url.startsWith("mynj_navi_query")) {
                    naviQuery(qurl);
                } else if (url.startsWith("mynj_navi_stop")) {
                    naviStop(qurl);
                } else if (url.startsWith("queryUrl?")){
                    // substring(9) removes 'queryUrl?'; the rest is sent as data in request 2305,
                    // whose answer opens a new MoudleWebActivity.
                    requestQueryPayoutUrl(url.substring(9,url.length()));
                }else if(url.startsWith("faceDetection")){
                    // A non-empty idNum replaces the user's own id number. Without
                    // isCheckLivingThing only liveness runs; with 'yes', liveness runs and
                    // comparison is added when isCheckImageSimilar is 'yes'. Any other value skips
                    // liveness and compares the supplied base64 image directly, if one is given.
                    List<WebParam> faceParams=parasParams(qurl);
                    String isCheckLivingThing=getParamValue(faceParams,"isCheckLivingThing");
                    String isCheckImageSimilar=getParamValue(faceParams,"isCheckImageSimilar");
                    String idNumber=IpApplication.getInstance().getIdNumber();
                    String idNum=getParamValue(faceParams,"idNum");
                    String personImageBase64=getParamValue(faceParams,"personImageBase64");

                    if(idNum!=null&&!idNum.equals("")){
                        idNumber=idNum;
                    }

                    if(isCheckLivingThing==null){
                        detectFace(false,idNumber);
                    }else{
                        if("yes".equals(isCheckLivingThing)){
                            if("yes".equals(isCheckImageSimilar)){
                                detectFace(true,idNumber);
                            }else{
                                detectFace(false,idNumber);
                            }
                        }else{
                            if("yes".equals(isCheckImageSimilar)&&personImageBase64!=null&&!personImageBase64.equals("")){
                                saveImageAndStartDetectFace(personImageBase64,idNumber);
                            }
                        }
                    }

                }

            }
            return true;
        }
        return false;
    }
    /**
     * Saves the comparison flag and id number for the DETECT_FACE result. After storage and camera
     * are both granted it initialises FaceDetector and starts the liveness activity; a partial
     * grant starts nothing.
     */
    private void detectFace(boolean face,String idNum){
        checkSimilar=face;
        checkSimilarIdNumber=idNum;
        XXPermissions.with(this)
                .permission(Permission.Group.STORAGE)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        if(isAll) {
                            try {
                                FaceDetector.init(getApplicationContext());
                                Intent intent3 = new Intent(
                                        MoudleWebActivity.this,
                                        MiniVisionLivebodyActivity.class);
                                intent3.putExtra("username", "YOUR_LIVEBODY_USERNAME");
                                intent3.putExtra("password", "YOUR_LIVEBODY_PASSWORD");
                                startActivityForResult(intent3, DETECT_FACE);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if(quick) {
                            Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        }else{
                            PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                        }
                    }
                });
    }
    /**
     * Decodes the page's base64 image into the face temp file, creating its folder first, then
     * runs the same comparison as after a live capture. A decode or write failure reports the
     * unknown-error object through detectFaceCallback('').
     */
    private void saveImageAndStartDetectFace(String base64,String idNum){
        try {
            byte[] decodedString = com.talrolia.intelligenceportal.utils.Base64.decode(base64);

            File file=new File(FileOperator.filePath);
            //如果不存在这个文件夹，则创建文件夹
            if (!file.exists()) {
                file.mkdirs();
            }
            java.io.File file2 = new java.io.File(FileOperator.filePath_facetemp);
            java.io.FileOutputStream outputStream = new java.io.FileOutputStream(file2);
            outputStream.write(decodedString);
            outputStream.flush();
            outputStream.close();
            requestDetectFace(FileOperator.filePath_facetemp,idNum);
        }catch (Exception e){
            detectFaceCallback("");
            e.printStackTrace();
        }
    }
    /**
     * Runs on a worker thread: shrinks the image to about 20 KB, base64-encodes the file, stores
     * the text with setFuncId and sends it with the id number as request 2328. The dialog shown
     * here is closed in onPostHandle.
     */
    private void requestDetectFace(final String filePath,final String idNum){
        if(mPopupDialogNotCancelable!=null&&!mPopupDialogNotCancelable.isShowing()){
            mPopupDialogNotCancelable.show();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileInputStream fis = null;
                ByteArrayOutputStream outStream = null;
                try {
                    Map<String,Object> map=new HashMap<String,Object>();
                    outStream = new ByteArrayOutputStream();
                    // imgSize stays at 20 after this until checkUploadImg resets it for the next
                    // upload.
                    imgSize = 20;
                    System.gc();
                    Thread.sleep(10);
                    compressImage(matrixPic(filePath), FileOperator.filePath_jltpsb);
                    System.gc();
                    Thread.sleep(20);
                    fis = new FileInputStream(new File(FileOperator.filePath_jltpsb));
                    int readLength = 0;
                    byte[] buffer = new byte[2048];
                    // Copies the compressed file into memory in 2048-byte blocks until read
                    // returns -1.
                    while((readLength = fis.read(buffer, 0, 2048))!=-1){
                        outStream.write(buffer, 0, readLength);
                    }
                    System.gc();
                    String photoBase = com.talrolia.intelligenceportal.utils.Base64.encode(outStream.toByteArray());
                    IpApplication.getInstance().setFuncId(photoBase);
                    outStream.reset();
                    System.gc();
                    Thread.sleep(10);
                    map.put("funcId", photoBase+"");
                    map.put("idNumber", idNum+"");

                    http.httpRequest(2328,map);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    if (outStream != null) {
                        try {
                            outStream.flush();
                            outStream.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * An empty string is replaced by a failure object; the JSON is escaped and passed to
     * faceDetectionResult through jsCallback.
     */
    private void detectFaceCallback(String json){
        try {
            if("".equals(json)){
                JSONObject jsonReturn = new JSONObject();
                jsonReturn.put("success", "false");
                jsonReturn.put("msg","未知错误");
                json = jsonReturn.toString();
            }
            String script = "javascript:"+"faceDetectionResult('" + escapeJs(json) + "')";
            jsCallback(webView, script, null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shows the blocking dialog and sends the code as request 2305; onPostHandle closes the
     * dialog.
     */
    private void requestQueryPayoutUrl(String code){
        if(mPopupDialogNotCancelable!=null&&!mPopupDialogNotCancelable.isShowing()){
            mPopupDialogNotCancelable.show();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("data", code);
        http.httpRequest(2305, map, false);
    }


    private void naviQuery(final String url) {

    }

    private void naviStop(String url) {

    }

    private void naviStart(String url) {

    }

    private void requestDataDecryptedData() {

    }

    private void naviWebClose(){
        // Called from onDestroy so a navigation page opened from this module is closed along with
        // it.
        IpApplication.getInstance().closeNavigationWeb();
    }

    /**
     * Reads the name through getParam(name), which looks in the field paramList last filled by
     * parseUrl or checkTypeInfo.
     */
    private String getParamValue(List<WebParam> paramList,String paramName){
        WebParam param =getParam(paramName);
        if(param!=null){
            return param.getValue();
        }
        return null;

    }

    /**
     * The bar is shown unless the url contains setTitleBarVisible=false.
     */
    private void checkTitleBarVisibie(String url) {
        try {
            if (url.contains("setTitleBarVisible=false")) {
                layoutTitleBar.setVisibility(View.GONE);
            } else {
                layoutTitleBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Answered in onPostHandle under request 2994: on success the unread count is stored, and in
     * both cases msgUpadateCallback gets the error code and text.
     */
    private void requestGetDecryptedData(String oemid,String data) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oemid", oemid);
        map.put("data", data);
        http.httpRequest(2994, map);
    }

    /**
     * Shows mPopupDialog when it exists; onPostHandle closes it for every response. The module key
     * goes along as appId.
     */
    private void requestAuthory(String parameter,String oemKey) {
        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("parameter",parameter);
        map.put("oemkey",oemKey);
        map.put("appId",key);
        System.out.println("-----requestpay-------"+map.toString());
        http.httpRequest(2972, map, false);
    }
    /**
     * Sends the page's cipher params and sign as request 2971, with an empty userParams.
     */
    private void requestPay(String payType,String appId,String cipherParams,String sign) {
        if (mPopupDialog != null && !mPopupDialog.isShowing())
            mPopupDialog.show();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("paymentType",""+payType);
        map.put("key",appId);
        map.put("cipherParams",cipherParams);
        map.put("sign",sign);
        map.put("userParams","");
        System.out.println("-----requestpay-------"+map.toString());
        http.httpRequest(2971, map, false);
    }

    /**
     * Stores the count only when the reply's userid is the current user, but always refreshes the
     * modules and marks the unread count as changed.
     */
    private void setDataDecryptedData(Object obj2) {
        JSONObject obj = (JSONObject) obj2;
        String oemid = obj.optString("oemid");
        String userid = obj.optString("userid");
        String count = obj.optString("count");
        if (IpApplication.getInstance().getUserId_2().equals(userid)) {
            IpApplication.getInstance().setUnreadCount(oemid, count);
        }
        IpApplication.getInstance().updateModule();
        IpApplication.getInstance().setUnreadCountChanged(true);
    }

    /**
     * Sends code and message to the page's msgUpadateCallback, each escaped.
     */
    private void dataDecryptCallback(String code,String msg){
        String script = "javascript:"+"msgUpadateCallback('" + escapeJs(code) + "','" + escapeJs(msg) + "')";
        System.out.println("------dataDecryptCallback----"+script);
        webView.loadUrl(script);
    }
    /**
     * Handles three jobs: what 0 starts PaymentTask with an order table, 1 reports an order
     * failure, and 2 delivers a video's base64 to recordVideoCallback. Every message first closes
     * mPopupDialog.
     */
    final Handler mBestPayHandler = new Handler() {

        public void handleMessage(Message msg) {

            if(mPopupDialog!=null&&mPopupDialog.isShowing()){
                mPopupDialog.dismiss();
            }
            switch (msg.what) {
                case 0:
                    task.pay((Hashtable<String, String>) msg.obj);
                    break;
                case 1: {
                    bestPayCallback("0","下单失败");
                }
                break;
                case 2: {
                    // The video text is wrapped as {"recordVideoStr": ...} before it is escaped
                    // and sent to the page.
                    final String baseCode = (String)msg.obj;
                    final JSONObject jsonVideo = new JSONObject();
                    try {
                        jsonVideo.accumulate("recordVideoStr",baseCode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("recordVideoCallback+++"+jsonVideo.toString());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            System.out.println("recordVideoCallback111"+jsonVideo.toString());
                                jsCallback(webView,"javascript:recordVideoCallback('"+escapeJs(jsonVideo.toString())+"')",null);
                        }
                    });

                }
                break;
            }
        }
    };
    private final Handler mWXPayHandler = new Handler() {

        public void handleMessage(Message msg) {

            // The message's what value is the pay result code itself and reaches the page as text.
            final int resultCode = msg.what;

            wxPayCallback(resultCode+"");
        }

    };

    /**
     * Message 1 carries the raw SDK result: resultStatus 9000 shows success, 8000 shows that the
     * result is being confirmed, and anything else shows failure, before paycallback is called.
     * Message 0 reports success with obj as the result, and message 2 reports a sign check
     * failure.
     */
    private final Handler mAlipayHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(MoudleWebActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else if(TextUtils.equals(resultStatus, "8000")){
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MoudleWebActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    }else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(MoudleWebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

                    }
                    aliPayCallback(resultStatus,resultInfo,payResult.getMemo());
                    break;
                }
                case 0: {
                    aliPayCallback(ORDER_SUCCESS+"",(String) msg.obj,"");
                    break;
                }
                case 2:{
                    payError(PAYERROR_SIGNCHECKERROR,"");
                }
                default:
                    break;
            }
        };
    };

    /**
     * Shared by BitmapUpload, OnekeyShare and the HttpManger in sendAddShareScore. What 0 requests
     * a share score for real-named users, 2 passes an upload result to uploadImgOver, and 3 shows
     * an upload failure toast.
     */
    Handler MHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        sendAddShareScore();
                    }
                    break;
                case 2:
                    String imgResult = (String) msg.obj;
                    webView.loadUrl("javascript:uploadImgOver('" + escapeJs(imgResult) + "')");
                    break;
                case 3:
                    Toast.makeText(MoudleWebActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Registered with ConstRegister before ZmxyWebActivity opens; message 0 passes its obj to the
     * page's uploadImgOver.
     */
    Handler zmxyHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                webView.loadUrl("javascript:uploadImgOver('" + escapeJs(msg.obj) + "')");
            }
        }
    };

    /**
     * Builds the JSON shape the page expects from an Alipay result: resultStatus, result and memo.
     */
    private void aliPayCallback(String code,String result,String memo) {
        if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("resultStatus", code);
            json.put("result", result);
            json.put("memo",memo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(ALIPAY,json.toString());
    }

    /**
     * A WeChat result carries only resultCode.
     */
    private void wxPayCallback(String code){
        if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(WXPAY,json.toString());
    }

    /**
     * A best-pay result carries resultCode and result.
     */
    private void bestPayCallback(String code,String result){
        if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();
        }
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", code);
            json.put("result", result);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        payCallback(BESTPAY,json.toString());
    }

    private void payCallback(String type,String result){
        String script = "javascript:"+"paycallback('" + escapeJs(type) + "','" + escapeJs(result) + "')";
        webView.loadUrl(script);
    }

    /**
     * Saves type, params and sign first, so the later decryption, sign check and payError can use
     * them; the confirm button sends request 2971 and cancel reports PAYERROR_USERCANCELED.
     */
    private void payConfirm(String payType,String appId,String cipherParams,String sign){
        currentRequestPaySign = sign;
        currentRequestPayType = payType;
        currentRequestPayParams=cipherParams;
        popPayConfrimWindow = TipPopuWindow.getInstance().TipTwoPopuWindow(MoudleWebActivity.this, "请确认金额后付款", "确认付款","取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPay(payType,appId,cipherParams,sign);
                popPayConfrimWindow.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payError(PAYERROR_USERCANCELED,"");
                popPayConfrimWindow.dismiss();

            }
        });
        popPayConfrimWindow.showAtLocation((View) MoudleWebActivity.this.findViewById(R.id.layout),Gravity.CENTER, 0, 0);

    }
    /**
     * Reports through the JSON shape of currentRequestPayType. When no pay type is set, none of
     * the three branches match and nothing is sent.
     */
    private void payError(String code,String msg){
        try {
            if(BESTPAY.equals(currentRequestPayType)){
                JSONObject json = new JSONObject();
                json.put("resultCode", code);
                json.put("result","");

                payCallback(BESTPAY,json.toString());
            }
            if (WXPAY.equals( currentRequestPayType)){
                JSONObject json = new JSONObject();
                json.put("resultCode", code);

                payCallback(WXPAY,json.toString());
            }
            if(ALIPAY.equals(currentRequestPayType)){
                JSONObject json = new JSONObject();
                json.put("resultStatus", code);
                json.put("result", "");
                json.put("memo","");
                payCallback(ALIPAY,json.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Asks before capturing; confirm only sets shouldCaptureScreen, and the capture runs in the
     * dismiss listener after the popup has closed.
     */
    private void captureScreenConfirm(){
            shouldCaptureScreen = false;
            popPayConfrimWindow = TipPopuWindow.getInstance().captureScreenPopuWindow(MoudleWebActivity.this, "是否截图", "确认","取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouldCaptureScreen = true;
                    popPayConfrimWindow.dismiss();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popPayConfrimWindow.dismiss();
                }
            });
            popPayConfrimWindow.showAtLocation((View) MoudleWebActivity.this.findViewById(R.id.layout),Gravity.CENTER, 0, 0);
            popPayConfrimWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (shouldCaptureScreen){
                        View decorview = getWindow().getDecorView();
                        //允许当前窗口保存缓存信息
                        decorview.setDrawingCacheEnabled(true);
                        decorview.buildDrawingCache();
                        Bitmap bitmap2 = decorview.getDrawingCache();
                        //保存图片
                        saveImageToGallery(MoudleWebActivity.this,bitmap2);
                        Toast.makeText(MoudleWebActivity.this,"截屏成功,请在相册中查看",Toast.LENGTH_SHORT).show();
                    }
                }
            });


    }
    /**
     * Writes a JPEG named by the current milliseconds under screen_shots, inserts it into
     * MediaStore with a fixed title and description, then broadcasts a media scan for the file.
     */
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // 首先保存图片
        File appDir = new File(FileOperator.getBaseFilePath() , "screen_shots");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), "智慧溧水截图", "智慧溧水截图");
            System.out.println("-----url----:"+url);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }

    /**
     * stateCode '1' means the user must confirm in a dialog listing the requested items; any other
     * code goes straight back to the page with an empty params value.
     */
    private void setDataUserAuthory(Object obj2) {
        JSONObject obj = (JSONObject) obj2;
        String stateCode = obj.optString("stateCode");
        String stateMes = obj.optString("stateMes");
        String params = obj.optString("params");
        String paramsInfo = obj.optString("paramsInfo");
        if ("1".equals(stateCode)) {
            showAuthoryDialog(stateCode,stateMes,params,paramsInfo);
        }else{
            authoryCallback(stateCode,stateMes,"");
        }

    }


    /**
     * paramsInfo is split on '|', one row per item, so 'a|b' gives two rows. Refusing sends -1 to
     * the page, and accepting sends the server's code, message and params.
     */
    private void showAuthoryDialog(final String code,String msg,final String paramCode,String names){
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        LayoutInflater inflate = LayoutInflater.from(this);
        dialog.setContentView(R.layout.authorydialog);

        String name = "" + title;
        //写入数据
        LinearLayout content = (LinearLayout) dialog.findViewById(R.id.authory_content);
        content.removeAllViews();
        final TextView titile = (TextView) dialog.findViewById(R.id.authory_titile);
        TextView dialogTitle = (TextView) dialog.findViewById(com.galtaria.webserver.R.id.dialog_title);
        String title = getResources().getString(cn.unitid.liveness.R.string.app_name);
        dialogTitle.setText("“"+title+"”"+"个人信息使用授权");
        titile.setText("您授权“"+name+"”获得您的以下信息");
        String[] nameList=names.split("\\|");

        for(int i=0;i<nameList.length;i++){

            LinearLayout layout = (LinearLayout) inflate.inflate( R.layout.authory_item, null);

            String n=nameList[i];
            TextView content2 = ((TextView) layout.findViewById(R.id.authory_name));
            content2.setText("" + n);
            content.addView(layout);
        }

        InnerScrollView scrollView = (InnerScrollView) dialog.findViewById(R.id.scroll);
        scrollView.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.updatemaxheight));

        final Button btnLeft = (Button) dialog.findViewById(R.id.left_btn);
        final Button btnrRight = (Button) dialog.findViewById(R.id.right_btn);
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                authoryCallback("-1", "用户拒绝授权" , "");
                dialog.cancel();

            }
        });

        btnrRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                authoryCallback(code,msg,paramCode);
                dialog.cancel();

            }
        });
        dialog.show();
    }

    /**
     * Sends code, message and params to the page's authorycallback, each escaped.
     */
    private void authoryCallback(String code,String msg,String params){
        String script = "javascript:"+"authorycallback('" + escapeJs(code) + "','" + escapeJs(msg) + "','"+escapeJs(params)+"')";
        System.out.println("----authoryCallback-----"+script);
        webView.loadUrl(script);
    }



    /**
     * Uses evaluateJavascript from KitKat and loadUrl with the javascript: prefix before that. The
     * script runs on this.webView, the page on screen, and exceptions are caught.
     */
    private void jsCallback(WebView webView, String scriptPrefix,ValueCallback<String> callback) {

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.webView.evaluateJavascript(scriptPrefix, callback);
            } else {
                this.webView.loadUrl(scriptPrefix);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    private static String escapeJs(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == (char) 0x2028 || c == (char) 0x2029) {
                // Locale.US keeps the hex digits ASCII whatever the device locale is.
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    private void updateTitle(WebView webView) {
        updateTitle(webView.getUrl());

    }

    /**
     * Priority: a URL-decoded moduletitle parameter, else the intent title; a null url or a
     * decoding failure also falls back to the intent title. Example: moduletitle=My%20Page shows
     * 'My Page'.
     */
    private void updateTitle(String url) {
        if (url == null) {
            try {
                textTitle.setText(""+ title);
            }catch (Exception e){
                e.printStackTrace();
            }

            System.out.println("--updatetitle--null--");
            return;
        }
        url = ""+ url;
        String title = getParam(""+ url, "moduletitle");
        System.out.println("--updatetitle--"+ title);
        if (title == null || "".equals(title)) {
            textTitle.setText(""+ this.title);
            return;
        } else {
            try {
                title = URLDecoder.decode(title, "utf-8");
            } catch (UnsupportedEncodingException e) {
                textTitle.setText(""+ this.title);
                e.printStackTrace();
                return;
            }
            textTitle.setText(title);
        }
    }


    /**
     * Three levels: if the url has a '#' route, the WebView is untagged and it can go back, step
     * back inside it; otherwise pop the stack, reloading when the revealed url has refresh=yes and
     * reading its parameters again; otherwise leave the module and record moduleOut.
     */
    private void back() {
        // The close button appears on the first back press, so a user deep in the stack can leave
        // at once.
        layoutWebClose.setVisibility(View.VISIBLE);
        if (webView != null && webView.getUrl() != null && webView.getUrl().contains("#")
                && webView.getTag(R.id.layout) == null && webView.canGoBack()) {
            webView.goBack();
        }else if (stack.canStackBack()) {
            webView = stack.stackBack();
            if (webView.getUrl() != null && webView.getUrl().contains("refresh=yes")) {
                webView.reload();
            }
            updateTitle(webView);
            System.out.println("---webviewstackback---" + webView.getUrl());
            parseUrl(webView.getUrl());

        } else {
            if (key != null && !"".equals(key) && !"null".equals(key)) {
                RecordManager.getInstance(MoudleWebActivity.this).addRecordLSBehavior("moduleOut", key);

            }
            finish();
        }
    }

    /**
     * Splits off the fragment, parses the query of the part before '#', then parses a query inside
     * the fragment whose values replace same-named ones. Values stay URL-encoded; only the first
     * '=' splits, so 'a=b=c' gives name a with value 'b=c', and pieces without '=' are skipped.
     * Example: 'p?x=1#/r?x=2&y=3' gives x=2 and y=3.
     */
    public static ArrayList<WebParam> parasParams(String oUrl) {
        ArrayList<WebParam> paramList = new ArrayList<WebParam>();
        System.out.println("-parasParams-oldurl--"+oUrl);
        String url =oUrl;
        String urlHash="";
        if(url.contains("#")){
            // A trailing '#' leaves urlHash empty, so only the main query is read.
            if(url.indexOf("#")<url.length()-1){
                urlHash=url.substring(url.indexOf("#")+1,url.length());

            }
            url=url.substring(0,url.indexOf("#"));


        }
        System.out.println("-parasParams-newurl--"+url);
        System.out.println("-parasParams-urlHash--"+urlHash);

        String[] tmp = null;
        if (url.contains("?")) {
            String temp = url.split("\\?", 2)[1];
            if (temp.contains("&")) {
                String[] params = temp.split("&");
                for (int i = 0; i < params.length; i++) {
                    String param = params[i];
                    if (param.contains("=")) {
                        tmp = param.split("=", 2);
                        String name = tmp[0];
                        String value = tmp[1];
                        WebParam param1 = new WebParam();
                        param1.setName(name);
                        param1.setValue(value);
                        paramList.add(param1);
                    }
                }
            } else {
                if (temp.contains("=")) {
                    tmp = temp.split("=", 2);
                    String name = tmp[0];
                    String value = tmp[1];
                    WebParam param1 = new WebParam();
                    param1.setName(name);
                    param1.setValue(value);
                    paramList.add(param1);
                }
            }
        }

        //判断出现了hash路由,#exhibition?refresh=yes  /#/?groupId=2
        if(urlHash.length()>0){
            if (urlHash.contains("?")) {
                String temp = urlHash.split("\\?", 2)[1];
                if (temp.contains("&")) {
                    String[] params = temp.split("&");
                    for (int i = 0; i < params.length; i++) {
                        String param = params[i];
                        if (param.contains("=")) {
                            tmp = param.split("=", 2);
                            String name = tmp[0];
                            String value = tmp[1];
                            WebParam param1=getParam(paramList, name);
                            if(param1==null){
                                param1 = new WebParam();
                                param1.setName(name);
                                param1.setValue(value);
                                paramList.add(param1);
                            }else{
                                param1.setName(name);
                                param1.setValue(value);
                            }
                        }
                    }
                } else {
                    if (temp.contains("=")) {
                        tmp = temp.split("=", 2);
                        String name = tmp[0];
                        String value = tmp[1];
                        WebParam param=getParam(paramList, name);
                        if(param==null){
                            param = new WebParam();
                            param.setName(name);
                            param.setValue(value);
                            paramList.add(param);
                        }else{
                            param.setName(name);
                            param.setValue(value);
                        }

                    }
                }
            }
        }

        return paramList;
    }

    /**
     * Fills paramList from the url, which checkNavicationInstalled and showStep later read, then
     * acts on the type parameter: localcamera scans a QR code after saving conferencId and scType,
     * TYPE_SCAN scans for the page, TYPE_MiniProgram opens a WeChat mini program, close finishes
     * and exit works like back. Unknown or missing types return false.
     */
    private boolean checkTypeInfo(String urls) {

        paramList = parasParams(urls);
        WebParam param = getParam("type");
        if (param != null) {
            String type = param.getValue();

            if (type.equals("localcamera")) {
                WebParam conferenceParam = getParam("conferencId");
                if(conferenceParam!=null){
                    this.qrCodeSceneId=conferenceParam.getValue();
                }else{
                    this.qrCodeSceneId="";
                }
                WebParam scTypeParam = getParam("scType");
                if(scTypeParam!=null){
                    this.scType=scTypeParam.getValue();
                }else{
                    this.scType="";
                }

                Intent intent = new Intent(MoudleWebActivity.this,
                        CaptureActivity.class);
                intent.putExtra("realnamestate",
                        IpApplication.getInstance().getRealNameState());
                intent.putExtra("title", "扫一扫");
                intent.putExtra("description", "将二维码放框内，即可自动扫描");
                intent.putExtra("showbottom", false);
                intent.putExtra("textcolor", getResources().getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
                startActivityForResult(intent, QRCODE_SCAN);
                return true;

            } else if (type.equals("TYPE_SCAN")) {  //支持动态权限
                setCameraPermission();
                return true;
            }else if(type.equals("TYPE_MiniProgram")){
                com.tencent.mm.opensdk.openapi.IWXAPI api = com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，   测试版：1，体验版：2
                api. sendReq(req);
                return true;
            } else if(type.equals("close")){
                finish();
                return true;
            } else if(type.equals("exit")){
                back();
                return true;
            }

        }
        return false;
    }

    /**
     * Returns the qid parameter or an empty string.
     */
    public String getQrid(String url) {
        WebParam param = getParam(parasParams(url), "qid");
        if (param != null) {
            return param.getValue();
        } else {
            return "";
        }

    }

    /**
     * Sends the scanned text as request 2989 through a new HttpManger bound to mHandler; the
     * four-argument onPostHandle loads the returned url when respCode is '0'.
     */
    private void requestQrCode(String sceneQrCodeId) {
        HttpManger http = new HttpManger(MoudleWebActivity.this,mHandler);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("qrContent", sceneQrCodeId);
        http.httpRequest(2989,map);
    }



    /**
     * With more than one tracked activity, falls back to the default back behaviour; with one or
     * none, starts LoginActivity in a new task and finishes this one.
     */
    public void msgBack() {
        for (Activity a : IpApplication.getInstance().getActivityList()) {
            if (a instanceof LeaderLoginPreActivity
                    || a instanceof NewMainActivity
                    || a instanceof LoginActivity) {
                break;
            }
        }
        if (IpApplication.getInstance().getActivityList().size()>1) {
            super.onBackPressed();
        } else {

            Intent intentLogin = new Intent(getApplicationContext(),
                    LoginActivity.class);
            intentLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentLogin);
            finish();

        }

    }

    public WebParam getParam(String name) {

        return getParam(paramList, name);

    }

    /**
     * True only for an exact match of both name and value; values are compared while still
     * URL-encoded.
     */
    @SuppressWarnings("unused")
    public boolean contantParam(String url, String name, String value) {
        List<WebParam> params = parasParams(url);
        boolean result = false;
        for (int i = 0; i < params.size(); i++) {
            String paramName = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if (paramName.equals(name) && paramValue.equals(value)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * The first match wins; because parasParams lets a fragment value replace a query value, the
     * fragment value is the one returned.
     */
    @SuppressWarnings("unused")
    public String getParam(String url, String name) {
        List<WebParam> params = parasParams(url);
        for (int i = 0; i < params.size(); i++) {
            String paramName = params.get(i).getName();
            String paramValue = params.get(i).getValue();
            if (paramName.equals(name)) {
                return paramValue;
            }
        }
        return null;
    }

    /**
     * Linear search; the WebParam getters never return null, so equals is safe to call here.
     */
    public static WebParam getParam(List<WebParam> paramList, String name) {
        for (int i = 0; i < paramList.size(); i++) {
            WebParam param = paramList.get(i);
            if (param.getName().equals(name)) {
                return param;
            }
        }
        return null;
    }
    /**
     * The order of checks decides what a url does, and each check can take it over. checkTypeInfo
     * must run before checkNavicationInstalled and showStep because it refills paramList from the
     * target url. Returns false only when the url was actually loaded.
     */
    private boolean loadUrl(WebView webView, String url) {
        if (checkIntent(url)) {
            return true;
        }
        if (checkTypeInfo(url)) {
            return true;
        }
        if(checkNavicationInstalled()){
            return true;
        }
        if(showStep()){
            return true;
        }
        if (checkZnmh(url)) {
            return true;
        }
        if(checkAlipays(url)){

            return true;
        }
        if(checkOtherUrlSchemas(url)){
            return true;
        }
        // checkUrl false, for a later click without target=self, pushes a new WebView and makes it
        // the activity's webView; true reloads in place.
        if (!checkUrl(webView.getUrl(), url)) {
            this.webView = stack.pushNewUrl(url);
        } else {
            this.webView.loadUrl(url);
        }
        // User agent and chrome client belong to a single WebView, so both are set again after a
        // possible push.
        if(userAgent!=null) this.webView.getSettings().setUserAgentString(userAgent);
        setH5Image();
        updateTitle(url);
        return false;
    }

    /**
     * tel: is claimed at once and dialled through ACTION_VIEW after CALL_PHONE is granted; mailto:
     * opens the mail handler. Both return true so the WebView does not load them.
     */
    private boolean checkIntent(final String url) {
        if (url.startsWith("tel:")) {
            XXPermissions.with(this)
                    .permission(Manifest.permission.CALL_PHONE)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            try {
                                ConstRegister.isShowGrid = true;
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if(quick) {
                                Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            }else{
                                PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                            }
                        }
                    });
            return true;
        }
        if (url.startsWith("mailto:")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return false;
    }

    /**
     * When navigatorList=true, scans installed packages for two map apps, stopping early once both
     * are found, and reports each as 'true' or 'false' text to the page's navigatorList. Returns
     * true so the url is not loaded.
     */
    private boolean checkNavicationInstalled(){

        WebParam param=this.getParam("navigatorList");
        boolean hasBaiduMap=false;
        boolean hasAmap=false;
        if(param!=null&&"true".equals(param.getValue())){
            PackageManager packageManager = getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null) {
                for (int i = 0; i < pinfo.size(); i++) {
                    String pn = pinfo.get(i).packageName;

                    if ("com.baidu.BaiduMap".equals(pn)) {
                        hasBaiduMap=true;
                    } else if ("com.autonavi.minimap".equals(pn)) {
                        hasAmap=true;
                    }
                    if(hasBaiduMap&&hasAmap){
                        break;
                    }
                }

            }
            System.out.println("----------javascript:navigatorList('"+hasBaiduMap+"','"+hasAmap+"')");
            webView.loadUrl("javascript:navigatorList('"+hasBaiduMap+"','"+hasAmap+"')");
            return true;
        }else{
            return false;
        }

    }

    /**
     * With needStep=true, sends today's step count to showSteps; a negative count from the
     * database becomes 0.
     */
    private boolean showStep() {
        WebParam param=this.getParam("needStep");
        if(param!=null&&"true".equals(param.getValue())){
            int steps=0;
            int stepsTemp  = mStepDBManager
                    .queryCurTodayStep();
            if (stepsTemp >= 0)
                steps = stepsTemp;
            webView.loadUrl("javascript:showSteps('"+steps+"')");
            return true;
        }
        return false;
    }

    private boolean checkOtherUrlSchemas(String url) {
        if(!url.startsWith("http://")
                && !url.startsWith("https://")){
            try {
                Intent intent=new Intent();
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }catch (Exception e){

            }
            return true;
        }else{
            return false;
        }
    }

    /**
     * Only urls containing both '#' and '?' are inspected. The part after '#' runs through the
     * intent, type, znmh and alipays checks, and if none takes it, it only updates the title. A
     * trailing '#' leaves urlHash as the whole url.
     */
    private boolean loadUrlHash(WebView webView, String url) {

        if (url.contains("#") && url.contains("?")) {
            String urlHash = url;
            if (url.indexOf("#") < url.length() - 1) {
                urlHash = url.substring(url.indexOf("#") + 1, url.length());

            }
            System.out.println("---updateHash----" + urlHash);
            if (checkIntent(urlHash)) {
                return true;
            }
            if (checkTypeInfo(urlHash)) {
                return true;
            }
            if (checkZnmh(urlHash)) {
                return true;
            }
            if (checkAlipays(urlHash)) {
                return true;
            }

            updateTitle(urlHash);
        }
        return false;
    }

    private boolean checkAlipays(String url) {
        if (url.startsWith("alipays://")) {
            if(isAliPayInstalled()) {
                Intent intent=new Intent();
                intent.setData(Uri.parse(url));
                intent.setPackage("com.eg.android.AlipayGphone");
                startActivity(intent);
            }else {
                Toast.makeText(MoudleWebActivity.this, "未安装支付宝", Toast.LENGTH_SHORT).show();
            }

            return true;
        }
        return false;
    }


    /**
     * GET_SIGNATURES returns the package's signing certificates; an empty name or a missing
     * package gives null.
     */
    private Signature[] getRawSignature(Context context, String packageName) {
        if ((packageName == null) || (packageName.length() == 0))
            return null;

        PackageManager pm = context.getPackageManager();

        PackageInfo packageInfo;
        try {
            packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo == null)
                return null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }

        return packageInfo.signatures;
    }
    /**
     * Counts as installed only when at least one signing certificate's MD5 hex equals
     * ALIPAY_SIGNATURE; a missing package gives a null array and false.
     */
    private boolean isAliPayInstalled(){
        //先判断包名是否存在
        String[] sign = getSigns(ALIPAY_PACKAGE);
        if((sign!=null)&&(sign.length>0)){
            boolean signTrue=false;
            int signSize = sign.length;
            for(int i=0;i<signSize;i++){
                if(ALIPAY_SIGNATURE.equals(sign[i])){
                    signTrue=true;
                    return true;
                }
            }
            return false;
        } else{
            return false;
        }
    }

    /**
     * One MD5 hex string per certificate, in order; any failure gives null.
     */
    private String[] getSigns(String packageName) {
        String[] signs=null;
        try {
            Signature[] signatures=getRawSignature(this, packageName);
            if ((signatures == null) || (signatures.length == 0)){
                signs = null;
            }else {
                int signLength = signatures.length;
                signs = new String[signLength];

                for (int i = 0; i < signLength; i++) {
                    signs[i] = getMessageDigest(signatures[i].toByteArray());
                }
            }
        }catch (Exception ex){
            signs=null;
        }
        return signs;
    }
    /**
     * Each digest byte becomes two lowercase hex digits, high nibble first; '>>> 4 & 0xf' keeps
     * the high nibble correct for negative bytes. Example: byte 0xA7, which is -89, gives 'a7',
     * and a 16-byte MD5 gives 32 characters.
     */
    public static final String getMessageDigest(byte[] buffer) {
        char hexDigits[] = { '0', '1', '2', '3', '4','5', '6', '7', '8', '9', 'a', 'b','c', 'd', 'e', 'f' };
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(buffer);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True means reuse the current WebView: either at most 800 ms passed since the last
     * navigation, taken as a redirect, or the url has target=self. Each call resets lastTime.
     * Example: load at 1000 ms, a click at 5000 ms gives false and a push; a redirect at 1300 ms
     * gives true.
     */
    private boolean checkUrl(String oUrl, String url) {
        boolean same = false;

        if(lastTime!=-1){
            System.out.println("lastTime1 = "+(System.currentTimeMillis()-lastTime));
            same=System.currentTimeMillis()-lastTime<=800;

        }
        lastTime=System.currentTimeMillis();

        if (contantParam(url, "target", "self")) {
            same = true;
        }
        System.out.println("lastTime = "+lastTime);
        return same;
    }

    /**
     * paramList is filled first because the share, menu, navigator and step readers all read it.
     * The operate icon shows dots when there is a menu, a share icon for share alone, and is
     * hidden otherwise.
     */
    private void parseUrl(String url) {
        if (url == null) {
            return;
        }
        paramList = parasParams(url);
        parseShareInfo();
        parseMenuInfo();
        checkNavicationInstalled();
        showStep();
        if (hasShare) {
            if (menuList.size() > 0) {
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_dian);
            } else {
                imageOperate.setVisibility(View.VISIBLE);
                imageOperate.setBackgroundResource(R.drawable.selector_app_share_bike);
            }
        } else if (menuList.size() > 0) {
            imageOperate.setVisibility(View.VISIBLE);
            imageOperate.setBackgroundResource(R.drawable.selector_dian);
        } else {
            imageOperate.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * All four share fields are reset first, so a page without share parameters clears what the
     * previous page set; only share_title turns sharing on.
     */
    private void parseShareInfo() {
        hasShare = false;
        shareTitle = "";
        shareMsg = "";
        shareUrl = "";
        WebParam titleParam = getParam("share_title");
        if (titleParam != null) {
            hasShare = true;
            try {
                shareTitle = URLDecoder.decode(titleParam.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        WebParam msgParam = getParam("share_msg");
        if (msgParam != null) {
            try {
                shareMsg = URLDecoder.decode(msgParam.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        WebParam urlParam = getParam("share_url");
        if (urlParam != null) {
            try {
                shareUrl = URLDecoder.decode(urlParam.getValue(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    // 依次读取 menu_title1/menu_url1、menu_title2/menu_url2 ... 直到缺失为止
    private void parseMenuInfo() {
        // A title without a matching url also ends the list, so menu_title2 without menu_url2
        // keeps only item 1 even when menu_title3 exists.
        menuList = new ArrayList<WebMenuItem>();
        boolean finished = false;
        int menuIndex = 1;
        while (!finished) {
            String titleName = "menu_title" + menuIndex;
            String urlName = "menu_url" + menuIndex;
            WebMenuItem item = new WebMenuItem();
            WebParam titleParam = getParam(titleName);
            if (titleParam != null) {
                String menuTitle = titleParam.getValue();
                try {
                    menuTitle = URLDecoder.decode(titleParam.getValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                item.title = menuTitle;
                WebParam urlParam = getParam(urlName);
                if (urlParam != null) {
                    String menuUrl = urlParam.getValue();
                    try {
                        menuUrl = URLDecoder.decode(urlParam.getValue(), "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    item.url = menuUrl;
                    menuList.add(item);
                    menuIndex++;
                    continue;
                }
            }
            finished = true;
        }
    }

    /**
     * Ignores a second tap while the popup is open. With hasShare, row 0 is the share entry and
     * menu items start at position 1.
     */
    private void showMenu(View v) {
        if (popup != null && popup.isShowing()) {
            return;
        }
        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        if (hasShare) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("web_popshare_text", "分享");
            data.add(map);
        }
        for (int i = 0; i < menuList.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("web_popshare_text", menuList.get(i).title);
            data.add(map);
        }
        View popView = LayoutInflater.from(this).inflate(R.layout.web_popup, null);
        ListView listView = (ListView) popView.findViewById(R.id.web_popuplist);
        listView.setAdapter(new SimpleAdapter(this, data, R.layout.web_popupitem,
                new String[]{"web_popshare_text"}, new int[]{R.id.web_popshare_text}));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (hasShare) {
                    if (position == 0) {
                        showShare();
                    } else {
                        showMenu(menuList.get(position - 1));
                    }
                } else {
                    showMenu(menuList.get(position));
                }
                popup.dismiss();
            }
        });
        // A focusable popup with a background drawable closes on outside touches.
        popup = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new PaintDrawable());
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(v, 0, 0);
    }

    /**
     * Shares the page's decoded share fields with the bundled share icon; two weibo platforms are
     * hidden from the sheet.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare(MHandler);
        oks.setNotification(com.hoperun.zxing.client.android.R.drawable.icon, "智慧溧水");
        oks.setAddress("12345678901");
        oks.setTitle(shareTitle);
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        oks.setText(shareMsg);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.icon_share));
        oks.setUrl(shareUrl);
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();
        oks.show(this);
    }

    /**
     * Image priority is url, then path, then bitmap; with none given, the share goes out without
     * an image.
     */
    public void showShareDialog(Context context, String title, String text, String url, String imageUrl,
                                String imagePath, Bitmap bitmap) {
        OnekeyShare oks = new OnekeyShare(MHandler);
        oks.setNotification(com.hoperun.zxing.client.android.R.drawable.icon, "智慧溧水");
        oks.setAddress("12345678901");
        oks.setTitle(title);
        oks.setTitleUrl("http://fusion.qq.com/cgi-bin/qzapps/unified_jump?appid=YOUR_QQ_APP_ID&from=mqq&actionFlag=0&params=pname=com.talrolia.intelligenceportal&versioncode=31&actionflag=0&channelid=");
        oks.setText(text);
        oks.addHiddenPlatform(SinaWeibo.NAME);
        oks.addHiddenPlatform(TencentWeibo.NAME);
        if (imageUrl != null) {
            oks.setImageUrl(imageUrl);
        } else if (imagePath != null) {
            oks.setImagePath(imagePath);
        } else if (bitmap != null) {
            oks.setImageData(bitmap);
        }
        oks.setUrl(url);
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();
        oks.show(context);
    }

    /**
     * Menu urls go through the same loadUrl chain as page navigation, so commands and new pages
     * both work from the menu.
     */
    private void showMenu(WebMenuItem item) {
        if (!checkIntent(item.getUrl())) {
            String menuUrl = item.getUrl();
            loadUrl(webView, menuUrl);
        }
    }


    /**
     * Getters prefix '' so an unset field reads as 'null' instead of null.
     */
    class WebMenuItem {
        private String title;
        private String url;

        public String getTitle() {
            return "" + title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return "" + url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Getters prefix '' so an unset name or value reads as 'null' instead of null; the equals
     * calls in the getParam helpers rely on never getting null.
     */
    public static class WebParam {
        private String name;

        public String getName() {
            return "" + name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String value;

        public String getValue() {
            return "" + value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same stack logic as the title bar back button.
        back();
    }

    /**
     * Sends the converted first fix with the module key as request 2708.
     */
    private void sendCreateInfoUpload(String latitude,String longitude) {

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("moudlekey",key);
        http.httpRequest(2708, map);
    }

    /**
     * Uses its own HttpManger bound to MHandler, so the share score reply goes there and not to
     * mHandler.
     */
    private void sendAddShareScore() {
        HttpManger shareHttp = new HttpManger(this, MHandler);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("shareKey", key);
        shareHttp.httpRequest(2913, map);
    }

    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // The first fix converts the point from COMMON coordinates, uploads it, sends moveTo
            // with 0 if the page wants location, and keeps the address for putAddress. The page
            // receives the unconverted longitude and latitude.
            if (isFirstLoc) {
                LatLng o = new LatLng(location.getLatitude(),
                        location.getLongitude());
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(o);
                isFirstLoc = false;
                if (isLocationRequired(webView.getUrl())) {
                    webView.loadUrl("javascript:moveTo("
                            + location.getLongitude() + ","
                            + location.getLatitude() + "," + 0 + ")");
                }

                LatLng convert = converter.convert();// 转换坐标
                sendCreateInfoUpload(convert.latitude+"", convert.longitude+"");


                addrStr = location.getAddrStr();
                Log.d("", "当前地址=" + addrStr);
            } else {
                // Later fixes only send moveTo with 1 when the page asks for location.
                if (isLocationRequired(webView.getUrl())) {
                    webView.loadUrl("javascript:moveTo("
                            + location.getLongitude() + ","
                            + location.getLatitude() + "," + 1 + ")");

                }
            }
            mLastLocation = location;
                // For one module key the client stops after a single fix instead of updating every
                // 15 s.
                if(key!=null&&key.equals("cs_jlwb")){
                    mLocationClient.stop();
                }




        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the progress dialog, WebView stack, location client and navigation page; the
        // recognizer is cancelled and destroyed after super.onDestroy.
        if(progressDialog !=null){
            progressDialog.dismiss();
        }
        if(stack!=null){
            stack.destroy();
        }
        if(mLocationClient!=null){
            mLocationClient.stop();
        }
        naviWebClose();

        super.onDestroy();
        if(mIat!=null) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object obj2, boolean success,
                                int errorCode) {
        // Requests 2989 and 2919 share one answer shape: respCode '0' loads resp.url through
        // loadUrl, and any other code shows respMsg. Failures show a network error toast.
        super.onPostHandle(requestCode, obj2, success, errorCode);
        if (!success) {
            ReservationUtil.showNetWorkError(this, errorCode);
        } else {
            if (requestCode == 2989
                    || requestCode == 2919) {
                JSONObject respJson = ((JSONObject) obj2).optJSONObject("resp");
                String respCode = respJson.optString("respCode");
                String respMsg = respJson.optString("respMsg");
                String RespUrl = respJson.optString("url");
                if ("0".equals(respCode)) {
                    loadUrl(webView, RespUrl);

                } else if ("1".equals(respCode)) {
                    Toast.makeText(this, "" + respMsg, Toast.LENGTH_SHORT)
                            .show();
                } else {
                    Toast.makeText(this, "" + respMsg, Toast.LENGTH_SHORT)
                            .show();
                }

            }

        }

    }


    @Override
    protected void onPostHandle(int requestCode, Object obj2, boolean success,
                                int errorCode, String errorString) {
        // Main dispatch for the numbered requests. mPopupDialog is closed for every response, and
        // the blocking dialog only for 2305 and 2328.
        super.onPostHandle(requestCode, obj2, success, errorCode, errorString);

        if(mPopupDialog!=null&&mPopupDialog.isShowing()){
            mPopupDialog.dismiss();
        }
        if(requestCode==2305||requestCode==2328){
            if(mPopupDialogNotCancelable!=null && mPopupDialogNotCancelable.isShowing()){
                mPopupDialogNotCancelable.dismiss();
            }
        }
        System.out.println("-----onposthandle----"+requestCode+"error:"+success+"obj"+obj2);
        if (success) {
            if (requestCode == 2305) {
                // The payout url opens in a new instance of this activity that keeps the current
                // title and key.
                String result = ((JSONObject) obj2).optString("url");
                Intent intent=new Intent(this,MoudleWebActivity.class);
                intent.putExtra("url",result);
                intent.putExtra("title",title);
                intent.putExtra("key",key);
                startActivity(intent);
            } else if(requestCode==2328){
                try {
                    JSONObject respJson = (JSONObject)obj2;
                    // The cache marker is removed before the whole reply is sent to the page as
                    // the body string.
                    if(respJson.has("data_type_cache")){
                        respJson.remove("data_type_cache");
                    }
                    JSONObject jsonReturn = new JSONObject();
                    jsonReturn.put("success", "true");
                    jsonReturn.put("msg", "请求成功！");
                    jsonReturn.put("body", respJson.toString());
                    detectFaceCallback(jsonReturn.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (requestCode==2338) {
                // Answer to the mode '2' start-up request: the returned page is loaded in the
                // current WebView.
                String returnUrl = ((JSONObject) obj2).optString("returnUrl");
                webView.loadUrl(returnUrl);
            }else if (requestCode==2994) {
                setDataDecryptedData(obj2);
                dataDecryptCallback(errorCode+"",errorString);
            }else if (requestCode==2971) {
                try{
                    JSONObject json = (JSONObject)obj2;
                    String params = json.optString("params");
                    String payType = json.optString("paymentType");
                    // The page's cipher params saved at confirmation are decrypted with the key
                    // text the server returns in params; the decrypted order is then dispatched by
                    // paymentType. Any exception, including a bad order, reports a network error.
                    String urlParams = rsaDecryptParamByPrivateKey(currentRequestPayParams,params);
                    if(WXPAY.equals(payType)){
                        wxPay(urlParams);
                    }else if(BESTPAY.equals(payType)){
                        bestPay(urlParams);
                    }else if(ALIPAY.equals(payType)){
                        AlipayUtils.getInstance(MoudleWebActivity.this, mAlipayHandler,urlParams,currentRequestPaySign).payMoney();
                    }
                }catch (Exception e){

                    payError( PAYERROR_NETWORKERROR,"");
                    e.printStackTrace();
                }
            }else if (requestCode==2972) {
                setDataUserAuthory(obj2);
            }else if (requestCode==2342) {
                // Token requests pass the server JSON on to the matching page callback; on failure
                // the error text, or a network message, is wrapped as a failure object.
                System.out.println("--MoudleWebActivity--sendGetAccessToken--callback-");
                getAccessTokenCallback(obj2.toString());
            }else if (requestCode==2343) {
                setRenewalCallback(obj2.toString());
            }else if (requestCode==2344) {
                checkAccessTokenCallback(obj2.toString());
            }else if (requestCode==2345) {
                getUserInfoByTokenCallback(obj2.toString());
            }
        } else {
            if(requestCode==2328){
                try {
                    JSONObject jsonReturn = new JSONObject();
                    jsonReturn.put("success", "false");
                    if(errorString!=null&&!errorString.equals("")){
                        jsonReturn.put("msg", errorString+"");
                    }else{
                        jsonReturn.put("msg","网络异常");
                    }
                    detectFaceCallback(jsonReturn.toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if(requestCode==2994){
                dataDecryptCallback(errorCode+"",errorString);
            }else if(requestCode==2971){
                if(errorString!=null&&!"".equals(errorString)){
                    Toast.makeText(this, ""+errorString, Toast.LENGTH_SHORT).show();
                }
                // A failed pay request shows the server's message, if there is one, and then
                // reports a network error.
                payError(PAYERROR_NETWORKERROR,"");
            }else if(requestCode==2972){
                // Code -5 tells the page the authorization call itself failed.
                authoryCallback("-5", "授权接口调用失败（网络异常）", "");
            }else if(requestCode==2342){
                if(errorString!=null&&!errorString.equals("")){
                    getAccessTokenCallback(getAuthErrorMsg(errorString));
                }else{
                    getAccessTokenCallback(getAuthErrorMsg("网络异常！"));
                }
            }else if(requestCode==2343){
                if(errorString!=null&&!errorString.equals("")){
                    setRenewalCallback(getAuthErrorMsg(errorString));
                }else{
                    setRenewalCallback(getAuthErrorMsg("网络异常！"));
                }
            }else if(requestCode==2344){
                if(errorString!=null&&!errorString.equals("")){
                    checkAccessTokenCallback(getAuthErrorMsg(errorString));
                }else{
                    checkAccessTokenCallback(getAuthErrorMsg("网络异常！"));
                }
            }else if(requestCode==2345){
                if(errorString!=null&&!errorString.equals("")){
                    getUserInfoByTokenCallback(getAuthErrorMsg(errorString));
                }else{
                    getUserInfoByTokenCallback(getAuthErrorMsg("网络异常！"));
                }
            }
        }
    }
    /**
     * Exposed as znmh.share. The image source is the trimmed url if non-empty, else the trimmed
     * path, else the bundled share icon.
     */
    class ShareInterface {

        @JavascriptInterface
        public void share(String imgUrl,String imgPath,String title,String desc,String link) {
            if(imgUrl!=null&&!imgUrl.trim().equals("")){
                showShareDialog(MoudleWebActivity.this, title, desc, link, imgUrl.trim(), null, null);

            }else if(imgPath!=null&&!imgPath.trim().equals("")){
                showShareDialog(MoudleWebActivity.this, title, desc, link, null, imgPath.trim(), null);
            }else{
                Bitmap map=BitmapFactory.decodeResource(getResources(), R.drawable.icon_share);
                showShareDialog(MoudleWebActivity.this, title, desc, link, null, null, map);
            }

        }

    }

    /**
     * netstate.getNetState('fn') later calls fn with the network type on the UI thread; the
     * argument names the page function to call.
     */
    class WIFIInterface {

        @JavascriptInterface
        public void getNetState(final String jsStr) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:" + jsStr + "('"
                            + NetworkState.getNetworkType(MoudleWebActivity.this)
                            + "')");
                }
            });

        }

    }

    /**
     * JavaScript interface calls arrive on a background thread, so the payment is started on the
     * UI thread; empty strings are ignored.
     */
    class AliPay {

        @JavascriptInterface
        public void alipay(String jsStr) {

            final String Str = jsStr;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(Str)){
                        PayUtils.getInstance().setAliPay(MoudleWebActivity.this,Str);
                    }

                }
            });

        }

    }

    /**
     * Same pattern for WeChat pay through PayUtils.
     */
    class WxPay extends AliPay {

        @JavascriptInterface
        public void wxpay(String jsStr) {

            final String Str = jsStr;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(Str)){
                        PayUtils.getInstance().setWXPay(MoudleWebActivity.this,Str);
                    }

                }
            });

        }

    }
    class ToPrimary {
        @JavascriptInterface
        public void h5ToPrimary(String jsStr) {
        }

    }

    /**
     * Each field is parsed on its own, so a bad value keeps its earlier setting. Duration is in
     * seconds and reaches RecordVideoActivity in ms: {"face":"1","duration":"15","size":"30"}
     * records for 15000 ms and compresses files over 30 MB.
     */
    class RecordVideo {
        @JavascriptInterface
        public void recordVideo(String jsStr) {
            try {
                JSONObject json = new JSONObject(jsStr);
                try {
                    face = Integer.parseInt(json.optString("face"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    duration = Integer.parseInt(json.optString("duration"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    videosize = Integer.parseInt(json.optString("size"));
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            XXPermissions.with(MoudleWebActivity.this)
                    .permission(Permission.Group.STORAGE)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.CAMERA)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The recorder starts only with every permission granted, and its
                            // answer returns under request code 7000.
                            if(isAll) {
                                Intent intent = new Intent(MoudleWebActivity.this ,RecordVideoActivity.class);
                                intent.putExtra("time",duration*1000);
                                intent.putExtra("face",face);
                                intent.putExtra("size",videosize);
                                startActivityForResult(intent,7000);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if(quick) {
                                Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            }else{
                                PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                            }
                        }
                    });
        }

    }
    /**
     * Each method moves to the UI thread and starts one of the token requests 2342 to 2345;
     * onPostHandle sends each answer to the matching page callback.
     */
    class AuthInterface {

        @JavascriptInterface
        public void getAppVersion() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    appVersionCallBack();
                }
            });
        }

        @JavascriptInterface
        public void getAccessToken(final String parameterString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendGetAccessToken(parameterString);
                }
            });
        }

        @JavascriptInterface
        public void setRenewal(final String parameterString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendSetRenewal(parameterString);
                }
            });
        }

        @JavascriptInterface
        public void checkAccessToken(final String parameterString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendCheckAccessToken(parameterString);
                }
            });
        }

        @JavascriptInterface
        public void getUserInfoByToken(final String parameterString) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startGetUserInfoByToken(parameterString);
                }
            });
        }
    }

    /**
     * Speech recognition starts only once the microphone is granted; the text reaches the page
     * through speechResultCallBack.
     */
    class SpeechInterface{
        @JavascriptInterface
        public void toRecognition(){
            XXPermissions.with(MoudleWebActivity.this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            if(isAll) {
                                openSpeech();

                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if(quick) {
                                Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                            }else{
                                PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this,denied);
                            }
                        }
                    });
        }

    }

    class GxPageInterface{
        @JavascriptInterface
        public void openGxPageByX5(String url){

        }
    }


    /**
     * Encrypts the UTF-8 bytes with the public key, then base64-encodes and URL-encodes the result
     * so it fits in a query value. An empty key gives ''.
     */
    private String RSAEncrypt(String code, String publicKey){
        if("".equals(publicKey)){
            return "";
        }
        String password = null;
        try {
            byte[]  codeEnc= RSAUtils.encryptByPublicKey(code.getBytes("UTF-8"), publicKey);
            password= URLEncoder.encode(Base64Utils.encode(codeEnc),"UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }
        return password;
    }

    /**
     * Sends a fixed version string as {"version": ...} to appVersionCallBack.
     */
    private void appVersionCallBack() {
        //将版本号返回给h5
        try{
        JSONObject json = new JSONObject();
        json.put("version","2.8");
        String scriptPrefix = "javascript:"+"appVersionCallBack" + "('"
                + escapeJs(json.toString()) + "')";

            jsCallback(webView, scriptPrefix, null);
            System.out.println("--------------"+scriptPrefix);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A string Gson cannot read as an object, or an empty one, gives a null map and an immediate
     * format error instead of a request.
     */
    private void sendGetAccessToken(final String parameterString) {
        System.out.println("--MoudleWebActivity--sendGetAccessToken-");
        Map<String, Object> map = convertJSONStringToMap(parameterString);
        if (map != null) {
            http.httpRequest(2342, map);//getAccessTokenCallback
        } else {
            getAccessTokenCallback("请求格式有误！");//getAccessTokenCallback
        }
    }

    private void sendSetRenewal(final String parameterString) {
        System.out.println("--MoudleWebActivity--sendSetRenewal-");
        Map<String, Object> map = convertJSONStringToMap(parameterString);
        if (map != null) {
            http.httpRequest(2343, map);//setRenewalCallback
        } else {
            setRenewalCallback("请求格式有误！");//setRenewalCallback
        }
    }

    private void sendCheckAccessToken(final String parameterString) {
        System.out.println("--MoudleWebActivity--sendCheckAccessToken-");
        Map<String, Object> map = convertJSONStringToMap(parameterString);
        if (map != null) {
            http.httpRequest(2344, map);//checkAccessTokenCallback
        } else {
            checkAccessTokenCallback("请求格式有误！");//checkAccessTokenCallback
        }
    }

    /**
     * Saved by startGetUserInfoByToken and read by sendGetUserInfoByToken; only the access token
     * is sent.
     */
    private String curAppId;
    private String curAccessToken;
    /**
     * A missing appId or accessToken makes toString throw, and the catch turns that into the
     * format error.
     */
    private void startGetUserInfoByToken(final String parameterString){
        try {
            System.out.println("--MoudleWebActivity--startGetUserInfoByToken-");
            Map<String, Object> map = convertJSONStringToMap(parameterString);
            curAppId = map.get("appId").toString();
            curAccessToken = map.get("accessToken").toString();
            sendGetUserInfoByToken();
        }catch (Exception e){
            e.printStackTrace();
            getUserInfoByTokenCallback("请求格式有误！");
        }

    }

    private void sendGetUserInfoByToken() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (curAppId != null && curAccessToken != null) {
            map.put("accessToken", curAccessToken);
            http.httpRequest(2345, map);//getUserInfoByTokenCallback
        } else {
            getUserInfoByTokenCallback("请求格式有误！");//getUserInfoByTokenCallback
        }

    }



    /**
     * Gson reads numbers into a raw HashMap as Double, so 5 in the page's JSON is sent as 5.0.
     */
    private Map<String, Object> convertJSONStringToMap(final String parameterString){
        Map<String, Object> map=null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(parameterString, HashMap.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Valid JSON is serialised again; text that is not JSON, such as a plain error message, ends
     * in the catch and is replaced by the unknown-error object.
     */
    private void getAccessTokenCallback(String jsonStr){
        String scriptPrefix = "getAccessTokenCallback";
        try {
            if(jsonStr==null||jsonStr.equals("")){
                authCallback(scriptPrefix,getAuthErrorMsg("未知错误！"));
            }else {
                JSONObject json = new JSONObject(jsonStr);
                jsonStr = json.toString();
                authCallback(scriptPrefix,jsonStr);
            }
        }catch (Exception e){
            e.printStackTrace();
            authCallback(scriptPrefix,getAuthErrorMsg("未知错误！"));

        }

    }
    /**
     * Empty input becomes the unknown-error object; any other text is passed to authCallback as it
     * is.
     */
    private void setRenewalCallback(String jsonStr){
        String scriptPrefix = "setRenewalCallback";
        if(jsonStr==null||jsonStr.equals("")){
            authCallback(scriptPrefix,getAuthErrorMsg("未知错误！"));
        }else {
            authCallback(scriptPrefix,jsonStr);
        }
    }
    private void checkAccessTokenCallback(String jsonStr){
        String scriptPrefix = "checkAccessTokenCallback";
        try {
            if(jsonStr==null||jsonStr.equals("")){
                jsonStr = getAuthErrorMsg("未知错误！");
            }
            authCallback(scriptPrefix,jsonStr);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends a refusal object to the page's getUserInfoByTokenCallback.
     */
    private void getUserInfoByTokenCallback_userCancelled(){
        try{
            JSONObject json = new JSONObject();
            json.put("success", "false");
            json.put("msg", "用户拒绝授权！");
            String scriptPrefix = "getUserInfoByTokenCallback";
            authCallback(scriptPrefix,json.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void getUserInfoByTokenCallback(String jsonStr){
        String scriptPrefix = "getUserInfoByTokenCallback";
        if(jsonStr==null||jsonStr.equals("")){
            jsonStr = getAuthErrorMsg("未知错误！");
        }
        authCallback(scriptPrefix,jsonStr);
    }


    /**
     * Example: 'timeout' gives {"success":"false","msg":"timeout"}; success is sent as a string.
     */
    private String getAuthErrorMsg(String errorMsg){
        JSONObject json = new JSONObject();
        try {
            json.put("success", "false");
            json.put("msg", ""+errorMsg);
        }catch (Exception e){
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Only text that parses as a JSON object is forwarded; the cache marker is removed before the
     * object is escaped and sent to the named function.
     */
    private void authCallback(String scriptPrefix,String jsonStr){
        try {
            JSONObject json = new JSONObject(jsonStr);
            if(json.has("data_type_cache")){
                json.remove("data_type_cache");
                jsonStr = json.toString();
            }
            String script = "javascript:"+scriptPrefix + "('" + escapeJs(jsonStr) + "')";
            jsCallback(webView, script, null);
            System.out.println("------authCallback()------"+scriptPrefix);
        }catch (Exception e){
            e.printStackTrace();
            System.out.println("---error---authCallback()------");
        }

    }

    /**
     * Posts to the WebView's thread so it can be called from any thread; unlike jsCallback, it
     * runs the script on the WebView passed in and ignores the returned value.
     */
    private void evaluateJavascript(final WebView mWebView,final String js) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });

                }
            });

        } else {
            mWebView.loadUrl(js);
        }
    }

    /**
     * Arguments: [0] 'true' for a plain path input, anything else for a Uri string; [1] the
     * source; [2] the output folder. A null result, meaning compression failed, only closes the
     * progress dialog.
     */
    class VideoCompressAsyncTask extends AsyncTask<String, String, String> {
        Context mContext;

        public VideoCompressAsyncTask(Context context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!progressDialog .isShowing()) {
                progressDialog .show();
            }
        }

        @Override
        protected String doInBackground(String... paths) {
            String filePath = null;
            try {

                // The 7000 result path always passes "false", so the Uri form of compressVideo is
                // used there.
                if (Boolean.parseBoolean(paths[0])) {
                    filePath = SiliCompressor.with(mContext).compressVideo(paths[1], paths[2]);
                } else {
                    Uri videoContentUri = Uri.parse(paths[1]);
                    filePath = SiliCompressor.with(mContext).compressVideo(videoContentUri, paths[2]);
                }

            } catch (URISyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return filePath;

        }

        @Override
        protected void onPostExecute(String compressedFilePath) {
            super.onPostExecute(compressedFilePath);
            if (compressedFilePath == null) {
                if(progressDialog !=null){
                    progressDialog .dismiss();
                }
                return;
            }
            final File videoFile = new File(compressedFilePath);
            if(progressDialog !=null){
                progressDialog .dismiss();
            }
            // Encoding runs on a worker thread, and the text returns to the UI through
            // mBestPayHandler message 2.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    base64 = FileUtils.videoToBase64(videoFile);
                    System.out.println("recordVideoCallback---"+base64);
                    Message message = new Message();
                    message.what = 2;
                    message.obj = base64;
                    mBestPayHandler.sendMessage(message);

                }
            }).start();
            Log.i("Silicompressor", "Path: " + compressedFilePath);
        }
    }

    /**
     * Recognition results arrive in segments; each one's sn field keys it in mIatResults, and
     * speechResult is rebuilt by joining every stored segment in arrival order.
     */
    private void printResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String resultKey : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(resultKey));
        }
        speechResult = resultBuffer.toString();
    }

    /**
     * Resets the collected text, applies the parameters, then shows the recognizer dialog on the
     * UI thread or, when iat_show is false, starts listening without UI and shows the error code
     * if it fails to start.
     */
    private void openSpeech() {

        speechResult="";
        // 清空数据
        mIatResults.clear();
        // 设置参数
        setParam();
        //是否显示听写界面
        boolean isShowDialog = mSharedPreferences.getBoolean("iat_show", true);
        if (isShowDialog) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 显示听写对话框
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                    // The dialog's view tagged 'textlink' is blanked.
                    TextView textLink = (TextView) mIatDialog.getWindow().getDecorView().findViewWithTag("textlink");
                    textLink.setText("");
                    Toast.makeText(MoudleWebActivity.this, "请开始说话…", Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            // 不显示听写对话框
            ret = mIat.startListening(mRecognizerListener);
            if (ret != ErrorCode. SUCCESS) {
                Toast.makeText(this,"听写失败,错误码：" + ret,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // Only a failed start-up is reported; success is silent.
            if (code != ErrorCode.SUCCESS) {
                Toast.makeText(MoudleWebActivity.this, "初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // Only the last segment sends the joined text to speechResultCallBack; an empty final text
        // prompts the user to try again.
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            if(isLast){
                if(!TextUtils.isEmpty(speechResult)){
                    jsCallback(webView,"javascript:speechResultCallBack('"+escapeJs(speechResult)+"')", null);
                }else {
                    Toast.makeText(MoudleWebActivity.this, "未检测到语音,请重试...", Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            Toast.makeText(MoudleWebActivity.this, error.getPlainDescription(true), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        // The mode without UI shows its own VoiceDialog once recording begins. Its cancel button
        // stops the session, and its start button checks the microphone permission again and
        // reruns openSpeech.
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            dialog = new VoiceDialog(MoudleWebActivity.this);
            dialog.show();
            dialog.setClicklistener(new VoiceDialog.ClickListenerInterface() {
                @Override
                public void doCancel() {
                    // 退出时释放连接
                    mIat.stopListening();
                    mIat.cancel();
                }
                @Override
                public void doStart() {
                    XXPermissions.with(MoudleWebActivity.this)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    if (isAll) {
                                        openSpeech();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        Toast.makeText(MoudleWebActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        PermissionUtils.showPermissionDeniedToast(MoudleWebActivity.this, denied);
                                    }
                                }
                            });

                }
            });

        }

        @Override
        public void onError(SpeechError error) {
            // 错误码：10118(您没有说话)，可能是录音机权限被禁，需要提示用户打开应用的录音权限。
            Toast.makeText(MoudleWebActivity.this, error.getPlainDescription(false),Toast.LENGTH_SHORT).show();
            // Any error closes the voice dialog so it cannot stay on screen waiting.
            if(dialog!=null&&dialog.isShowing()){
                dialog.dismiss();
            }
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            if(dialog!=null&&dialog.isShowing()){
                dialog.setTitle("正在识别，请稍后...");
            }
        }

        // A non-empty final result closes the dialog and goes to the page. An empty one stops and
        // cancels the session, then starts listening again while the dialog stays open.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
            if(isLast){
                if(!TextUtils.isEmpty(speechResult)){
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    jsCallback(webView,"javascript:speechResultCallBack('"+escapeJs(speechResult)+"')", null);
                }else {
                    mIat.stopListening();
                    mIat.cancel();
                    if(dialog!=null&&dialog.isShowing()){
                        dialog.setTitle("未检测到语音，请点击按钮重试...");
                        dialog.start();
                        ret = mIat.startListening(mRecognizerListener);
                        if (ret != ErrorCode.SUCCESS) {
                            Toast.makeText(MoudleWebActivity.this, "听写失败,错误码：" + ret,Toast.LENGTH_SHORT).show();
                        }
                    }

                }

            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume updates only matter while the dialog is visible.
            if(dialog!=null&&dialog.isShowing()){
                dialog.setVolume(volume);
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * Rejects the order unless its MAC equals the sign the page gave at confirmation; then copies
     * the order fields into the table PaymentTask expects, using the user's phone number as both
     * customer and account id. A JSON error is thrown to onPostHandle, which reports a network
     * error.
     */
    private void bestPay(String strJson) throws JSONException {
            if(mPopupDialog!=null&&!mPopupDialog.isShowing()){
                mPopupDialog.show();
            }
            JSONObject jsonObject = new JSONObject(strJson);
            String mac=jsonObject.optString("MAC","");
            if(!currentRequestPaySign.equals(mac)){
                payError(PAYERROR_SIGNCHECKERROR,"");
                return;
            }
            Hashtable<String, String> map = new Hashtable<String, String>();

            map.put("MERCHANTID",""+ jsonObject.optString("MERCHANTID","")); // 商户标识
            map.put("SUBMERCHANTID",""+ jsonObject.optString("SUBMERCHANTID",""));// 子商户标识
            map.put("MERCHANTPWD",""+ jsonObject.optString("MERCHANTPWD","")); // 商户支付密码
            map.put("ORDERSEQ",""+ jsonObject.optString("ORDERSEQ","")); // 订单号
            map.put("ORDERAMOUNT",""+ jsonObject.optString("ORDERAMOUNT","")); // 订单金额
            map.put("ORDERTIME",""+ jsonObject.optString("ORDERTIME","")); // 下单时间
            map.put("ORDERVALIDITYTIME",""+ jsonObject.optString("ORDERVALIDITYTIME","")); // 订单有效期
            map.put("PRODUCTDESC",""+ jsonObject.optString("PRODUCTDESC","")); // 商品描述
            map.put("CUSTOMERID",""+ IpApplication.getInstance().getTelPhone()); // 下单人的身份标识
            map.put("PRODUCTAMOUNT",""+ jsonObject.optString("PRODUCTAMOUNT","")); // 商品金额
            map.put("ATTACHAMOUNT",""+ jsonObject.optString("ATTACHAMOUNT","")); //附加金额
            map.put("CURTYPE",""+ jsonObject.optString("CURTYPE","")); //币种
            map.put("BACKMERCHANTURL",""+ jsonObject.optString("BACKMERCHANTURL","")); // 后台通知URL
            map.put("ATTACH",""+ jsonObject.optString("ATTACH","")); // 附加信息
            map.put("PRODUCTID",""+ jsonObject.optString("PRODUCTID","")); // 商品标识
            map.put("USERIP","203.0.113.10"); // 下单用户的IP地址
            map.put("DIVDETAILS",""+ jsonObject.optString("DIVDETAILS","")); // 分账明细
            map.put("ACCOUNTID",""+ IpApplication.getInstance().getTelPhone()); // 交易系统账户标识
            map.put("BUSITYPE",""+ jsonObject.optString("BUSITYPE","")); // 业务类型
            map.put("ORDERREQTRANSEQ",""+ jsonObject.optString("ORDERREQTRANSEQ","")); // 下单流水号
            map.put("SERVICE",""+ jsonObject.optString("SERVICE","")); // 接口类型
            map.put("SIGNTYPE",""+ jsonObject.optString("SIGNTYPE","")); // 签名方式
            map.put("MAC",""+ jsonObject.optString("MAC","")); // MAC
            map.put("MAC_ORDER",""+ jsonObject.optString("MAC_ORDER","")); // 订单号的MAC

            task.pay(map);
    }

    /**
     * The order's sign must equal the page's sign before anything is sent. When WeChat is not
     * installed, a notice appears whose button reports PAYERROR_CLIENTNOTINSTALLED. The app id is
     * stored in the application so the pay result can be matched later.
     */
    private void wxPay(String jsonStr){

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            String mac=jsonObject.optString("sign");
            if(!currentRequestPaySign.equals(mac)){
                payError(PAYERROR_SIGNCHECKERROR,"");
                return;
            }
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, jsonObject.optString("appid"));
            if(!msgApi.isWXAppInstalled()) {
                /* 提示用户没有安装微信 */
                popWxConfirmWindow = TipPopuWindow.getInstance().TipOnePopuWindow(MoudleWebActivity.this, "您尚未安装微信", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payError(PAYERROR_CLIENTNOTINSTALLED,"");
                        popWxConfirmWindow.dismiss();
                    }
                });
                popWxConfirmWindow.showAtLocation((View) MoudleWebActivity.this.findViewById(R.id.layout),Gravity.CENTER, 0, 0);
            }
            msgApi.registerApp(jsonObject.optString("appid"));
            PayReq req = new PayReq();
            req.appId =jsonObject.optString("appid");
            req.partnerId = jsonObject.optString("partnerid");
            req.prepayId = jsonObject.optString("prepayid");
            req.packageValue = jsonObject.optString("package");
            req.nonceStr = jsonObject.optString("noncestr");
            req.timeStamp = jsonObject.optString("timestamp");
            req.sign = jsonObject.optString("sign");

            IpApplication.getInstance().setWxPayAppId(req.appId);
            msgApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }




    }

    /**
     * Both inputs arrive URL-encoded: the key is decoded, and the data is decoded and then
     * base64-decoded before RSA decryption. The bytes become a String in the platform charset, and
     * any failure returns ''.
     */
    private String rsaDecryptParamByPrivateKey(String decryStr,String privateKey){
        String returnValue="";
        try {
            privateKey = java.net.URLDecoder.decode(privateKey,"utf-8");
            byte[] secretByte = RSAUtils.decryptByPrivateKey(Base64Utils.decode(java.net.URLDecoder.decode(decryStr,"utf-8")),privateKey);
            returnValue = new String(secretByte);
        }catch (Exception e){
            e.printStackTrace();
        }

       return returnValue;
    }
}
