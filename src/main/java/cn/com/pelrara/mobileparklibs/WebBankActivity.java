/*
 * Hosts a WebView page that serves as the front end for parking payments and related actions.
 * initData builds the page URL from stored config, intent extras and a JSON options blob, and
 * initView then either hands an app-bridge URL to native code and closes, or loads the page.
 * shouldOverrideUrlLoading routes each navigation to payment, map, scan, bank-sign or exit
 * handling and saves the page's callback name in fcName. The payment paths (an Alipay worker
 * thread via mHandler, a WeChat broadcast, and UnifyPay via onResult) and the scanner result all
 * report back by running javascript:fcName(...) in the same WebView. initData must run before
 * initView, and onDestroy releases the receiver that initView registers.
 */
package cn.com.pelrara.mobileparklibs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.com.pelrara.mobileparklibs.bo.OrderBO;
import cn.com.pelrara.mobileparklibs.config.SysConfig;
import cn.com.pelrara.mobileparklibs.config.UserConfig;
import cn.com.pelrara.mobileparklibs.h5.JsArgsOptions;
import cn.com.pelrara.mobileparklibs.init.SDKInit;
import cn.com.pelrara.mobileparklibs.init.ThirdInit;
import cn.com.pelrara.mobileparklibs.order.PayResult;
import cn.com.pelrara.mobileparklibs.wxapi.WXPayTool;
import cn.com.pelrara.util.FileOperation;
import cn.com.pelrara.util.Rsa;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.SystemUtils;
import cn.com.pelrara.util.netutil.GsonUtil;

import com.alipay.sdk.app.PayTask;
import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.pds.banksdk.OpenActivity;
import com.pds.banksdk.data.OpenPack;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebBankActivity.java : 银行Web页面
 */
public class WebBankActivity extends Activity implements UnifyPayListener {
    private static final String TAG = WebBankActivity.class.getSimpleName();
    WebView webview;
    /**
     * Starts as the stored page URL; initData adds the options query and initView may append more
     * parameters before loading it.
     */
    String pageURL = "";
    /**
     * Shared by initCacheSettings, which points the WebView's app cache here, and
     * clearWebViewCache, which deletes this directory.
     */
    private static final String APP_CACAHE_DIRNAME = "/webCache";
    private static final int RQF_PAY = 1;
    private static final int RC_INDOOR = 1;
    /**
     * Request code for the scanner activity; onActivityResult only forwards a scan back to the
     * page when it sees this code.
     */
    private static final int RC_SCAN = 10000;
    /**
     * Name of the query parameter through which the page passes the JavaScript function that
     * should receive native results.
     */
    private static final String CALL_BACK = "callback";
    private static final int REQUEST_CAMERA = 1003;
	/**
	 * Receiver for the WeChat pay-finish broadcast; created in initView and unregistered in
	 * onDestroy only when it was set.
	 */
	private BroadcastReceiver register;
	/**
	 * Callback name taken from the most recently intercepted URL. Each payment and scan result is
	 * delivered to whichever name is stored when that result arrives, so a later navigation
	 * replaces the target of any pending result.
	 */
	private String fcName = "";
    /**
     * Last scanned code returned by the scanner activity; it is kept after being sent to the page.
     */
    String strInfo = "";
    private String parkID = "";
    private String plate = "";
	/**
	 * Created during field initialisation with this activity as the context, before onCreate runs;
	 * pay() registers the order's app id on it just before it sends a request.
	 */
	final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
    private String appid = "";
    private String userid = "";
    private String sign = "";
    /**
     * Options serialised into the page URL by initData; the same object also supplies the scheme
     * header and token.
     */
    JsArgsOptions options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 注册界面
        setContentView(R.layout.web);
        // Must run before initView, which reads pageURL, parkID and plate, and reads the scheme
        // header that this call stores.
        initData();
        // 初始化
        initView();
        // Makes onResult receive the outcome of payWX and payAliPay requests.
        UnifyPayPlugin.getInstance(this).setListener(this);
    }
    
    /**
     * 初始化数据；获取前台传过来的参数
     */
    private void initData() {
    	// Each extra is optional; a missing key leaves the field as the empty string.
    	Bundle b = getIntent().getExtras();
    	if(b != null){
	    	if (b.containsKey("parkID")) {
				parkID = b.getString("parkID","");
			}
	    	if (b.containsKey("plate")) {
				plate = b.getString("plate","");
			}
            if (b.containsKey("appid")) {
                appid = b.getString("appid","");
            }
            if (b.containsKey("userid")) {
                userid = b.getString("userid","");
            }
            if (b.containsKey("sign")) {
                sign = b.getString("sign","");
            }
    	}
    	//新页面 清理下缓存
        String newPageVersion =  UserConfig.getPageVersionNew(this);
        // A changed page version clears the WebView databases and cache folders before the WebView
        // is set up, then records the new version so the clear happens once per version.
        if (!UserConfig.getPageVersion(this).equalsIgnoreCase(newPageVersion)) {
            Log.e(TAG, "PageVersion: "+UserConfig.getPageVersion(this)+" newPageVersion:"+newPageVersion+" clearWebViewCache");
            clearWebViewCache();
            UserConfig.setPageVersion(this,newPageVersion);
        }
    	options = new JsArgsOptions();
    	pageURL = UserConfig.getPageURL(this);
    	options.schemeHeader = "tongtongSDK_"+options.sdkVersion+"_"+UserConfig.getAppID(this);
    	options.token = UserConfig.getToken(this);
        String schemeHeader = options.schemeHeader.replace(".","").replace("_","");
        options.schemeHeader = schemeHeader;
    	// Stored so that initView and the URL router can recognise bridge URLs whose scheme equals
    	// this header, compared without regard to case.
    	UserConfig.setSchemeHeader(this,schemeHeader);
    	String option = GsonUtil.bean2json(options);
    	// Places the options parameter before any fragment. For example, p?a=1#/home becomes
    	// p?a=1&options=<encoded JSON>#/home, and p#/home becomes p?options=<encoded JSON>#/home.
    	// The choice between ? and & depends on whether the whole URL contains a question mark.
    	if(pageURL.contains("#")) {
    	    String[] htUrl = pageURL.split("#");
            if (htUrl.length > 1) {
                if (pageURL.contains("?")) {
                    try {
                        pageURL = htUrl[0] + "&options=" + URLEncoder.encode(option, "UTF-8") + "#" + htUrl[1];
                    } catch (UnsupportedEncodingException e) {
                        pageURL = htUrl[0] + "&options=" + option + "#" + htUrl[1];
                    }
                } else {
                    try {
                        pageURL = htUrl[0] + "?options=" + URLEncoder.encode(option, "UTF-8") + "#" + htUrl[1];
                    } catch (UnsupportedEncodingException e) {
                        pageURL = htUrl[0] + "?options=" + option + "#" + htUrl[1];
                    }
                }
            }else {
                if(pageURL.contains("?")) {
                    try {
                        pageURL = htUrl[0] + "&options=" + URLEncoder.encode(option, "UTF-8") + "#";
                    } catch (UnsupportedEncodingException e) {
                        pageURL = htUrl[0] + "&options=" + option + "#" ;
                    }
                }else {
                    try {
                        pageURL = htUrl[0] + "?options=" + URLEncoder.encode(option, "UTF-8") + "#";
                    } catch (UnsupportedEncodingException e) {
                        pageURL = htUrl[0] + "?options=" + option + "#" ;
                    }
                }
            }
        }else {
            // With no fragment the options parameter goes at the end, after & if the URL already
            // has a query and after ? otherwise.
            if(pageURL.contains("?")) {
                try {
                    pageURL += "&options="+URLEncoder.encode(option,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    pageURL += "&options="+option;
                }
            }else {
                try {
                    pageURL += "?options="+URLEncoder.encode(option,"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    pageURL += "?options="+option;
                }
            }
        }
    	Log.d(TAG, "pageURL:" + pageURL);
    }
    
    @SuppressLint("NewApi")
    private void hardwareAccelerate() 
    {
        // enable hardware acceleration
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    /**
     * 初始化界面；显示页面
     */
    private void initView() {

        // JavaScript and window opening are enabled because the page drives native actions through
        // navigations and receives results as javascript: URLs.
        webview = (WebView) findViewById(R.id.wv);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 缩放操作
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setBlockNetworkImage(false);
        webview.getSettings().setDefaultTextEncodingName("utf-8");
        // Runs before any loadUrl so that the cache mode and storage settings apply to the first
        // page load.
        initCacheSettings();
        // A page URL that is itself a bridge call, with the scheme header as its scheme and app as
        // its host, is never loaded. Its action and param query values go to SDKInit.call when
        // that is set, and the activity closes either way.
        if(UserConfig.getSchemeHeader(this).equalsIgnoreCase(Uri.parse(pageURL).getScheme())&&Uri.parse(pageURL).getHost().equalsIgnoreCase("app")){
            String action = Uri.parse(pageURL).getQueryParameter("action");
            String param = Uri.parse(pageURL).getQueryParameter("param");
            if(SDKInit.call != null) {
                SDKInit.call.callJSFunction(action,param);
                Log.d(TAG, "action:"+action+" param"+param);
                System.out.print(TAG + " action:"+action+" param"+param);
                Toast.makeText(this,"WEB action:"+action+" param"+param,Toast.LENGTH_SHORT).show();
            }
            finish();
        }else {
            // Matching is by substring, so any URL that contains car qualifies. A URL that
            // contains both car and nav takes this first branch only when parkID is non-empty, and
            // otherwise falls through to the nav branch.
            if ((pageURL.contains("space_rent_list") || pageURL.contains("car")) && (parkID != null && !parkID.equals(""))) {
                pageURL += "&parkID=" + parkID;
            }else if(pageURL.contains("nav")){
                pageURL += "&parkID=" + parkID;
                pageURL += "&showType=6";
                // The nav page always gets these fixed point and floor values together with parkID
                // and showType 6.
                pageURL += "&currentPoint={'x':790924.0,'y':722350.0,'floor':'B1'}";
                pageURL += "&carPoint={'floor':'B1','parkingspace':'488'}";
                if(UserConfig.getAppUserID(this) != null && (UserConfig.getAppUserID(this)==null || !UserConfig.getAppUserID(this).equals(""))) {
                    // Records one visit under the name ParkMapActivity, using the app user id, or
                    // 0 when there is none.
                    ThirdInit.setPageAccessTotal(this,1,"ParkMapActivity",UserConfig.getAppUserID(this));
                }else {
                    ThirdInit.setPageAccessTotal(this,1,"ParkMapActivity","0");
                }
            }else if (pageURL.contains("sign") || pageURL.contains("fee")) {
                if(plate != null && !plate.equals(""))
                    pageURL += "&plate=" + plate;
            }
            Log.e("1111","pageURL"+pageURL);
            // Loads the final URL, which carries options from initData plus any parameters added
            // above.
            webview.loadUrl(pageURL);
        }
        // Every intercepted navigation is either handled natively or reloaded here by loadUrl, so
        // the page never navigates on its own.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String scheme = Uri.parse(url).getScheme();
                String host = Uri.parse(url).getHost();
                String path = Uri.parse(url).getPath();
                // Replaced on every navigation; it becomes null when the callback parameter is
                // absent or is not a plain dotted identifier.
                fcName = callbackName(Uri.parse(url).getQueryParameter(CALL_BACK));
                // These pay pages are reloaded with a Referer header, and only when the WeChat
                // package is installed; otherwise the navigation is dropped and a toast is shown.
                if (url.startsWith("https://wx.tenpay.com")) {
                    if (isWeixinAvilible(WebBankActivity.this)){
                        Map<String,String> extraHeaders =new HashMap<String,String>();
                        // The Referer is the server URL cut at its last slash, so a/b/c becomes
                        // a/b.
                        extraHeaders.put("Referer", SysConfig.getServerURL().substring(0,SysConfig.getServerURL().lastIndexOf("/")));
                        webview.loadUrl(url, extraHeaders);
                    }else {
                        Toast.makeText(WebBankActivity.this, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                    }
                }else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(WebBankActivity.this)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                } else if (url.startsWith("weixin://wap/pay?")) {
                    if (isWeixinAvilible(WebBankActivity.this)) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Toast.makeText(WebBankActivity.this, "未检测到微信客户端，请安装后重试。", Toast.LENGTH_SHORT).show();
                    }
                }else if (url.startsWith("amapuri://") || url.startsWith("baidumap://")) {
                    if(url.startsWith("amapuri://")){
                        if(!SystemUtils.getInstance().appIsInstalled(WebBankActivity.this, "com.autonavi.minimap")) {
                            Toast.makeText(WebBankActivity.this, "抱歉，您的手机暂未安装高德地图", Toast.LENGTH_SHORT).show();
                            return true;
                        }

                    }else {
                        if(!SystemUtils.getInstance().appIsInstalled(WebBankActivity.this, "com.baidu.BaiduMap")) {
                            Toast.makeText(WebBankActivity.this, "抱歉，您的手机暂未安装百度地图", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    Intent intent = new Intent();
                    // Adds driving mode with &, so the incoming map URL needs to carry a query
                    // already.
                    intent.setData(Uri.parse(url + "&mode=driving"));
                    startActivity(intent);
                }else if (url.startsWith("https://qr.qlipay.com/")) {
                    // The full URL is passed on unchanged as UnifyPay payData.
                    payAliPay(url);
                }else if(UserConfig.getSchemeHeader(WebBankActivity.this).equalsIgnoreCase(scheme)) {

                    if(host.equalsIgnoreCase("pay")) {
                        // payType needs to be a decimal integer, because Integer.valueOf throws on
                        // a missing or non-numeric value.
                        int payWay = Integer.valueOf(Uri.parse(url).getQueryParameter("payType")) ;
                        // With payType 2 and no WeChat package, the page gets a failure callback
                        // at once and no order is parsed.
                        if (payWay == 2 && !isWeixinAvilible(WebBankActivity.this)) {
                            String js = "javascript:" + fcName + "({success:false,message:'请先安装微信或者更换支付方式'})";
                            webview.loadUrl(js);
                        } else {
                            OrderBO mOrder = GsonUtil.json2bean(Uri.parse(url).getQueryParameter("order"), OrderBO.class);
                            // A WeChat order that carries a non-empty UnifyPay request goes
                            // through payWX; every other case goes to pay(), which reports null
                            // orders itself.
                            if (payWay == 2 && mOrder != null && mOrder.getChinaUMSappPayRequest() != null && !mOrder.getChinaUMSappPayRequest().isEmpty()) {
                                payWX(mOrder.getChinaUMSappPayRequest());
                            }else {
                                pay(payWay, mOrder);
                            }
                        }
                    }else if(host.equalsIgnoreCase("scanCode")) {

                        // From API 23 the camera permission is requested at runtime, and
                        // onRequestPermissionsResult opens the scanner once it is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(WebBankActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(WebBankActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA);
                            } else {
                                startCamera();
                            }
                        } else {
                            startCamera();
                        }

                    }else if (host.equalsIgnoreCase("pdsBankSign")) {
                        // All three intent extras must be non-empty; otherwise the request is
                        // dropped without any callback to the page.
                        if(StringUtil.isNull(appid) || StringUtil.isNull(userid) || StringUtil.isNull(sign)) return true;
                        OpenPack.init(WebBankActivity.this,appid,userid,sign, "1");
                        startActivity(new Intent(WebBankActivity.this, OpenActivity.class));
                    }else if(host.equalsIgnoreCase("exitSDK")) {
                        finish();
                    }
                }else {
                    // Ordinary links are loaded into this same WebView, and a list page also gets
                    // the parkID parameter when one is known.
                    if(url.contains("space_rent_list") && (parkID != null && !parkID.equals(""))){
                        url += "&parkID="+parkID;
                    }
                    view.loadUrl(url);
                }
                // Returning true tells the WebView that the URL was handled here, including the
                // branches above that only show a toast.
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                Log.d(TAG, "[url][shouldInterceptRequest]" + url);
                return null;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants location to any origin that asks, without retaining the grant, so the
                // next request prompts this handler again.
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });


        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the key-down of Back while WebView history exists. Returning false
                // otherwise lets the key reach the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && webview.canGoBack()) {
                        webview.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        
		//微信支付广播消息接收
        IntentFilter filter = new IntentFilter();
        // Only this action is accepted; the pay-result code travels as the int extra result.
        filter.addAction("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH");
        register = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equalsIgnoreCase("cn.com.pelrara.mobilepark.BROADCAST_WX_PAY_FINISH")) {
					// A missing extra reads as -1, so only an explicit 0 is reported as success,
					// and every other value is reported as failure.
					int result = intent.getIntExtra("result", -1);
					if (result == 0) {
						String js = "javascript:" + fcName + "({success:true,message:'支付完成'})";
						webview.loadUrl(js);
					} else {
						String js = "javascript:" + fcName + "({success:false,message:'支付失败'})";
						webview.loadUrl(js);
					}
				}
			}

        };
        // On API 33 and above the receiver must declare whether it is exported;
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(register, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(register, filter);
        }
    }
    /**
     * 回调函数名须为JS标识符（可带点号）
     */
    private static String callbackName(String name) {
        // Accepts identifiers with optional dotted parts, such as app.onPay or $cb_1; a value like
        // a(1) or an empty string yields null.
        if (name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
            return name;
        }
        return null;
    }

    /**
     * 微信支付
     * payData
     */
    private void payWX(final String  payData) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // Sends payData to the UnifyPay plugin on channel 01, and the outcome arrives in onResult.
        msg.payChannel = "01";
        msg.payData = payData;
        UnifyPayPlugin.getInstance(WebBankActivity.this).sendPayRequest(msg);
    }

    private void startCamera() {
        Intent intent = new Intent();
        // Starts the scanner through an implicit action, and the result comes back to
        // onActivityResult under RC_SCAN.
        intent.setAction("cn.com.pelrara.mobileparklibs");
        startActivityForResult(intent, RC_SCAN);
    }

    /**
     * 支付宝支付
     * payData
     */
    private void payAliPay(String payData) {
        UnifyPayRequest msg = new UnifyPayRequest();
        // Same request as payWX but on channel 02; the result again arrives in onResult.
        msg.payChannel = "02";
        msg.payData = payData;
        UnifyPayPlugin.getInstance(WebBankActivity.this).sendPayRequest(msg);
    }

    /**
     * 初始化 webview 缓存配置
     */
    private void initCacheSettings() {
        // When online, every load goes to the network; when offline, cached copies are used first.
        if (isNetStateOK()) {
            webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webview.getSettings().setDatabaseEnabled(true);
        // WebView databases are kept in the app's private databases directory.
        String dir = this.getDir("databases", Context.MODE_PRIVATE).getPath();
        webview.getSettings().setDatabasePath(dir);
        String appCacheDir = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

        Log.d(TAG, "[webview cacheDirPath]" + appCacheDir);

        webview.getSettings().setAppCacheEnabled(true);
        // App cache limit of 1024 * 1024 * 5 = 5,242,880 bytes, stored under the same folder that
        // clearWebViewCache deletes.
        webview.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
        webview.getSettings().setAppCachePath(appCacheDir);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);

    }

    @SuppressLint("NewApi")
    private void setScreen() {
        // Only low density maps to CLOSE and medium density to MEDIUM. Every other listed density,
        // and any density not listed, keeps FAR.
        WebSettings.ZoomDensity zoomDensity = ZoomDensity.FAR;
        switch (getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = ZoomDensity.MEDIUM;
                break;
            case DisplayMetrics.DENSITY_LOW:
                zoomDensity = ZoomDensity.CLOSE;
                break;
            case DisplayMetrics.DENSITY_TV:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_180:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_260:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_340:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_400:
                zoomDensity = ZoomDensity.FAR;
                break;
            case 540:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_560:
                zoomDensity = ZoomDensity.FAR;
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                zoomDensity = ZoomDensity.FAR;
                break;
        }
        webview.getSettings().setDefaultZoom(zoomDensity);
    }

    /**
     * Reports false when there is no active network, and otherwise returns whether that network is
     * available.
     */
    private boolean isNetStateOK() {
        boolean netState = false;
        ConnectivityManager manager = (ConnectivityManager) this.getApplication().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null) {
            netState = info.isAvailable();
        }
        return netState;

    }
    @Override
    protected void onDestroy() {
    	// Releases the receiver registered in initView so it does not outlive the activity.
    	if (register != null) {
			unregisterReceiver(register);
		}
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the WebView history first and only leaves the activity when no
        // history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
                webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch depends on resultCode alone, so any result that is not OK, including a
        // cancelled scan, makes the page go back or closes the activity.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == RC_SCAN) {
                    // The scanner has to return extras; the code is read from the key 2dcode.
                    strInfo = data.getExtras().getString("2dcode") ;
                    // 扫码内容放入JS字符串前转义
                    String code = strInfo == null ? null : strInfo.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Backslashes are doubled first so that the ones added for quotes and line
                    // breaks are not doubled again; for example it's becomes
                    // javascript:cb('it\'s'). A null scan is passed as the string 'null'.
                    String js = "javascript:" + fcName + "('" + code + "')";
                    webview.loadUrl(js);
                }
                break;
            default:
                if (webview.canGoBack()) {
                    webview.goBack(); // goBack()表示返回WebView的上一页面
                }else {
                    finish();
                }
                break;
        }

    }

    /**
     * 判断微信是否安装
     * @param context
     * @return
     */
    public static boolean isWeixinAvilible(Context context) {
    	// Scans the installed packages for the WeChat package name and returns true at the first
    	// match; a null list counts as not installed.
    	final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
  		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
  		if(pinfo != null){
  			for(int i=0;i<pinfo.size();i++){
  				String pn = pinfo.get(i).packageName;
  				if(pn.equals("com.tencent.mm")){
					return true;
				}
  			}
  		}
  		return false;
    }
    /**
     * 清除WebView缓存
     */
	public void clearWebViewCache() {
		// 清除WebView的cache
		try {
			// Deletes the two WebView database files, then the app-cache folder and a second cache
			// folder under the app's files directory.
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 清除数据缓存
		String path = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
		String path2 = getFilesDir().getAbsolutePath() + "/webviewCache";
		if (path != null && path.length() > 0) {
			FileOperation.deleteFile(path);
		}
		if (path2 != null && path2.length() > 0) {
			FileOperation.deleteFile(path2);
		}
	}

    /**
     * Handles payType 1 and 2 after checking the order's signature; a null order only shows a
     * toast, and any other payType does nothing.
     */
    public void pay(int paywayID, OrderBO order) {
        if (order == null) {
            Toast.makeText(WebBankActivity.this, "支付信息异常，请确认是否配置了支付账号", Toast.LENGTH_SHORT).show();
        } else {
            if (paywayID == 1) { // 支付宝
                // The Alipay order string is verified against paySign with the embedded public key
                // before any payment starts; on failure the page gets a signature-error callback.
                if (Rsa.doCheck(order.getAlipayString(), order.getPaySign(),"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
                    final OrderBO finalOrder = order;
                    try {
                        // payV2 runs on a worker thread and posts its result map to mHandler under
                        // RQF_PAY. The catch only covers creating and starting the thread, not
                        // errors inside run.
                        Thread mthread = new Thread() {
                            public void run() {
                                PayTask alipay = new PayTask(WebBankActivity.this);
                                Map< String , String > result = alipay.payV2(finalOrder.getAlipayString() , true);
                                Message msg = new Message() ;
                                msg.what = RQF_PAY ;
                                msg.obj = result ;
                                mHandler.sendMessage(msg) ;
                            }
                        } ;
                        mthread.start() ;
                    }catch (Exception ex) {
                        ex.printStackTrace() ;
                        String js = "javascript:" + fcName + "({success:false,message:'支付失败'})";
                        webview.loadUrl(js);
                    }
                }else {
                    String js = "javascript:" + fcName + "({success:false,message:'支付失败，验签错误'})";
                    webview.loadUrl(js);
                }

            } else if (paywayID == 2) { // 微信支付
                // The WeChat path continues only when errCode is null, empty or SUCCESS in any
                // case; any other code gives a retry message.
                if (order.getErrCode() == null || "".equalsIgnoreCase(order.getErrCode()) || order.getErrCode().equalsIgnoreCase("SUCCESS")) {
                    if (Rsa.doCheck(order.getPrepay_id(), order.getPaySign(),"MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBALp6m5Tb3k3k1eusRCW7LBebVxxyUlwcG+0ecAya+RLN28+7k8rECrfROAXWx964nsLkyXOdFQBouh5dgo7VPyMCAwEAAQ==")) {
                        try {
                            // The request is sent only when WXPayTool builds one, and the outcome
                            // arrives later through the pay-finish broadcast.
                            PayReq payReq = WXPayTool.getPayReq(order.getWxPayData());
                            if (payReq != null) {
                                wxApi.registerApp(order.getWxPayData().getAppID());
                                wxApi.sendReq(payReq);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            String js = "javascript:" + fcName + "({success:false,message:'支付失败，验签错误'})";
                            webview.loadUrl(js);
                        }
                    }else {
                        String js = "javascript:" + fcName + "({success:false,message:'支付失败，验签错误'})";
                        webview.loadUrl(js);
                    }
                }else {
                    String js = "javascript:" + fcName + "({success:false,message:'支付失败，请您重试或者更换支付方式'})";
                    webview.loadUrl(js);
                }

            }
        }
    }
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * the WebView safely from the thread's point of view of UI access.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == RQF_PAY){
                PayResult result = new PayResult((Map< String, String >) msg.obj) ;
                String resultStatus = result.getResultStatus() ;
                // Status 9000 is reported as payment complete; any other status is reported as
                // failure.
                if (resultStatus.equals("9000")) {
                    String js = "javascript:" + fcName + "({success:true,message:'支付完成'})";
                    webview.loadUrl(js);
                }else{
                    String js = "javascript:" + fcName + "({success:false,message:'支付失败'})";
                    webview.loadUrl(js);
                }

            }
        }
    };

    @Override
    public void onResult(String resultCode, String desc) {
        Log.d(TAG, "onResult resultCode=" + resultCode + ", resultInfo=" + desc);
        // Code 0000 is reported as payment complete; any other code is reported as failure.
        if(resultCode.equals("0000")) {
            String js = "javascript:" + fcName + "({success:true,message:'支付完成'})";
            webview.loadUrl(js);
        } else {
            String js = "javascript:" + fcName + "({success:false,message:'支付失败'})";
            webview.loadUrl(js);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the camera because it comes first in the
        // requested array.
        if (requestCode==REQUEST_CAMERA){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(WebBankActivity.this, "授权", Toast.LENGTH_SHORT).show();
                startCamera();
            }else{
                Toast.makeText(WebBankActivity.this, "未授权", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
