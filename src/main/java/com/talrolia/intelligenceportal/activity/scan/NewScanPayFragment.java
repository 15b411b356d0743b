/*
 * Shows a payment barcode and a personal QR code, keeps both fresh, and watches for a payment so
 * it can open the pay page. onCreateView sends three requests: barcode 2301, QR code 2932 and
 * person info 2929. Every reply comes back to onPostHandle, keyed by the same code. Each barcode
 * reply draws the code, starts pay-result polling (2302) and schedules the next barcode query, all
 * on timeHandler. Each QR code reply schedules its own refresh from a lifetime embedded in the
 * code text. onDestroy clears the pending runnables and nulls timeHandler, which stops any reply
 * that arrives later.
 */
package com.talrolia.intelligenceportal.activity.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.model.my.personcenter.PersonInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.CreateBaCode;
import com.talrolia.intelligenceportal.utils.CreateQRCode;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the single click listener for every clickable view that initRes wires up, and dispatches
 * by view id in onClick.
 */
public class NewScanPayFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated once in onCreateView; initRes looks up every child view from it.
     */
    private View v;



    /**
     * Built with the base class's mHandler; the numeric codes passed to httpRequest are the same
     * values switched on in onPostHandle.
     */
    private HttpManger httpManager;
    private RelativeLayout layoutQrcodeError;
    private RelativeLayout layoutBarcodeError;
    private RelativeLayout layoutAllError;
    private ImageView imgCode;
    private ImageView imgBaCode;
    private ImageView imgCodeCheck;
    private LinearLayout layoutInfoSelect;
    private TextView textintroduce;
    private TextView textPayRecord;
    private TextView textselectUse;
    /**
     * True when the server's dimenFlag is "0"; decides which flag checkPersonInfo sends and which
     * icon the 2931 reply shows.
     */
    private boolean isSelectCode;
    private String qrCode;
    /**
     * Stays null until the first successful barcode reply; the 2301 failure branch only shows the
     * barcode error view while it is still null.
     */
    String barCode;
    /**
     * Only used to post and remove the three runnables; handleMessage adds nothing to the default.
     * Null after onDestroy.
     */
    private Handler timeHandler = null;
    /**
     * QR code lifetime in seconds, parsed from the code text and used as the refresh delay.
     */
    private int codeDeadTime;
    //重复调用查询条形码间隔（60秒）
    public static final long REQUEST_BARCODE_DELAY = 60000;
    //最后一次调用查询条形码接口时间
    long requestBarCodeTime;
    //查询支付结果间隔（3秒）
    public static final long REQUEST_PAYRESULT_DELAY = 3000;
    //最后一次调用查询支付结果时间
    long requestPayResultTime;

    public static NewScanPayFragment newInstance() {
        NewScanPayFragment fragment = new NewScanPayFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Created before any request is sent, because onPostHandle returns early while this is
        // null and would drop every reply.
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        v = inflater.inflate(R.layout.newscanpay, null);
        httpManager = new HttpManger(getActivity(), mHandler);
        // Views must be found before the requests go out, since the replies write to them.
        initRes();
        sendQueryBarcode();  // 查询条形码
        sendQueryPersonQRCode();  // 查询二维码
        sendQueryPersonalInfo();  // 查询个人信息
        return v;
    }



    /*
    * 查询支付结果
    * */
    private void sendQueryPayResult() {
        Map<String, Object> maps = new HashMap<>();
        // The signature is the MD5 of device id, user id, stored verifyToken and this timestamp,
        // built the same way as in sendQueryBarcode.
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5.getMD5(IpApplication.getInstance().getDeviceId_2() + IpApplication.getInstance().getUserId_2() + IpApplication.getInstance().getSPData("verifyToken") + timestamp);
        maps.put("timestamp", timestamp);
        maps.put("sign", sign);
        maps.put("barcodeUnique", IpApplication.getInstance().getBarcodeUnique());
        // Marks when this poll was sent, so the next poll waits out the rest of the 3-second
        // spacing. Any poll already pending is removed so that only one stays scheduled.
        requestPayResultTime = System.currentTimeMillis();
        timeHandler.removeCallbacks(runnableBarCode);
        httpManager.httpRequest(2302, maps);
    }

    /*
* 获得查询条形码间隔
*
* @return
*/
    private long getQueryBarCodeDelayTime() {
        // Time left in the 60-second spacing since the last barcode query. Sent 20000 ms ago gives
        // 40000; sent 70000 ms ago gives 0, which means run at once.
        long delayTime = System.currentTimeMillis() - requestBarCodeTime;
        if (delayTime < REQUEST_BARCODE_DELAY) {
            return REQUEST_BARCODE_DELAY - delayTime;
        }
        return 0L;
    }

    /*
    * 获得查询支付结果间隔
    *
    * @return
    */

    private long getQueryPayResultDelayTime() {
        // Same scheme with a 3-second spacing. A reply 1200 ms after the poll was sent gives 1800
        // ms; a reply after 5 s gives 0.
        long delayTime = System.currentTimeMillis() - requestPayResultTime;
        if (delayTime < REQUEST_PAYRESULT_DELAY) {
            return REQUEST_PAYRESULT_DELAY - delayTime;
        }
        return 0L;
    }


    /*
   * 获取身份信息
   */
    private void sendQueryPersonalInfo() {
        // Shows the loading dialog only if it is not already up; onPostHandle dismisses it on any
        // reply.
        if (mPopupDialog != null && mPopupDialog.isShowing() == false)
            mPopupDialog.show();
        Map<String, Object> maps = new HashMap<>();
        httpManager.httpRequest(2929, maps);

    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 执行一个查询二维码的接口
            sendQueryPersonQRCode();
        }
    };

/**
* 查询支付结果run
*/
private Runnable runnableBarCode = new Runnable() {
    @Override
    public void run() {
        // Posted after each pay-result reply that is not final, so polling keeps going every 3
        // seconds.
        sendQueryPayResult();
    }
};

    /**
     * 查询条形码run
     */
    private Runnable runnableBarCodeCreate = new Runnable() {
        @Override
        public void run() {
            // Posted after every barcode reply, success or failure, so the barcode is fetched
            // again every 60 seconds.
            sendQueryBarcode();
        }
    };

private void initRes(){
    imgCode = (ImageView) v.findViewById(R.id.imgQRCode);
    imgBaCode = (ImageView) v.findViewById(R.id.imgBaCode);
    textselectUse = (TextView) v.findViewById(R.id.textInfoSelect);
    textintroduce = (TextView) v.findViewById(R.id.textintroduce);
    textPayRecord = (TextView) v.findViewById(R.id.textPayRecord);
    imgCodeCheck = (ImageView) v.findViewById(R.id.imgInfoSelect);
    layoutInfoSelect = (LinearLayout) v.findViewById(R.id.layoutInfoSelect);
    layoutQrcodeError = (RelativeLayout)v.findViewById(R.id.layoutQrcodeError);
    layoutBarcodeError = (RelativeLayout)v.findViewById(R.id.layoutBarcodeError);
    layoutAllError = (RelativeLayout)v.findViewById(R.id.layoutAllError);
    // The two link texts start hidden; showTextView shows them only after a barcode reply, and
    // only if their dictionary value is set.
    textintroduce.setVisibility(View.INVISIBLE);
    textPayRecord.setVisibility(View.INVISIBLE);
    imgCodeCheck.setOnClickListener(this);
    textselectUse.setOnClickListener(this);
    layoutQrcodeError.setOnClickListener(this);
    layoutBarcodeError.setOnClickListener(this);
    layoutAllError.setOnClickListener(this);
    textintroduce.setOnClickListener(this);
    textPayRecord.setOnClickListener(this);
}


    /**
     * 处理字典表
     */
    private void showTextView() {
        // Each link is shown only when its dictionary entry is non-empty. onClick reads the same
        // keys to get the URL it opens.
        String barcode_instruction = (new DataDictionary(IpApplication.getInstance())
                .getDataDictionaryUser("barcode_instruction"));
        if (barcode_instruction != null && !barcode_instruction.equals("")) {
            textintroduce.setVisibility(View.VISIBLE);
        } else {
            textintroduce.setVisibility(View.INVISIBLE);
        }
        String barcode_payrecord = (new DataDictionary(IpApplication.getInstance())
                .getDataDictionaryUser("barcode_payrecord"));
        if (barcode_payrecord != null && !barcode_payrecord.equals("")) {
            textPayRecord.setVisibility(View.VISIBLE);
        } else {
            textPayRecord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 添加选择信息数据
     */
    private void checkPersonInfo() {
        // Asks for the opposite of the current state: selected sends "1" and unselected sends "0",
        // matching how setData reads "0" as selected.
        if (isSelectCode) {
            sendUpdateUserRealInfo("1");
        } else {
            sendUpdateUserRealInfo("0");
        }
    }

    /**
     * 查询条形码方法
     */
    private void sendQueryBarcode() {
        if (mPopupDialog != null && mPopupDialog.isShowing() == false)
            mPopupDialog.show();
        Map<String, Object> maps = new HashMap<>();
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5.getMD5(IpApplication.getInstance().getDeviceId_2()
                + IpApplication.getInstance().getUserId_2()
                + IpApplication.getInstance().getSPData("verifyToken") + timestamp);

        maps.put("timestamp", timestamp);
        maps.put("sign", sign);

        System.out.println("--------queryBarCode-----t:" + timestamp);
        // The third argument differs from the other requests' two-argument calls; its effect lives
        // in HttpManger.
        httpManager.httpRequest(2301, maps, false);
        // Recorded after the request is sent, so the 60-second spacing counts from sending, not
        // from the reply.
        requestBarCodeTime = System.currentTimeMillis();
        // Removes any pending automatic refresh, so a manual retry from an error view does not
        // leave two queries scheduled.
        timeHandler.removeCallbacks(runnableBarCodeCreate);
        // Error views are hidden before the reply arrives; the failure branch shows them again.
        layoutBarcodeError.setVisibility(View.INVISIBLE);
        layoutAllError.setVisibility(View.INVISIBLE);
    }

    /**
     * 获取二维码
     */
    private void sendQueryPersonQRCode() {
        if (mPopupDialog != null && mPopupDialog.isShowing() == false)
            mPopupDialog.show();
        Map<String, Object> maps = new HashMap<>();
        // Fixed request parameters; only userID varies per user.
        maps.put("qrType", "T0100");
        maps.put("partnersCode", "X0000");
        maps.put("userID", IpApplication.getInstance().getUserId_2());
        maps.put("custom", "");
        httpManager.httpRequest(2932, maps);
        layoutAllError.setVisibility(View.INVISIBLE);
        layoutQrcodeError.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置是否选择匹配
     */
    private void sendUpdateUserRealInfo(String dimenFlag) {
        if (mPopupDialog != null && mPopupDialog.isShowing() == false)
            mPopupDialog.show();
        Map<String, Object> maps = new HashMap<>();
        maps.put("dimenFlag", dimenFlag);
        httpManager.httpRequest(2931, maps);
    }

    /**
     * 设置选择方式
     *
     * @param data
     */
    private void setData(Object data) {
        // A dimenFlag of "0" means selected. Any other value, null included, means unselected. The
        // selection row is made visible in both cases.
        PersonInfo info = (PersonInfo) data;
        String dimenFlag = "";
        dimenFlag = info.getDimenFlag();

        if ("0".equals(dimenFlag)) {
            isSelectCode = true;
            imgCodeCheck.setBackgroundResource(R.drawable.person_select);
            layoutInfoSelect.setVisibility(View.VISIBLE);
        } else {
            isSelectCode = false;
            imgCodeCheck.setBackgroundResource(R.drawable.person_unselect);
            layoutInfoSelect.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onPostHandle(int what, Object data, boolean isSuccess, int errorCode, String msg ) {
        // Dismissed on every reply, success or failure, so a request that showed the dialog always
        // hides it.
        if (mPopupDialog != null && mPopupDialog.isShowing() == true)
            mPopupDialog.dismiss();

        super.onPostHandle(what, data, isSuccess, errorCode, msg);
        // Null only after onDestroy; a reply that arrives late then touches no views and schedules
        // nothing.
        if (timeHandler == null) {
            return;
        }
        if (isSuccess == true) {
            switch (what) {
                case 2301:   // 查询条形码
                    // optString returns "" rather than null when the key is missing, so the empty
                    // check below covers that case.
                    barCode = ((JSONObject) data).optString("barcode");
                    System.out.println("------queryBarCode-----" + "w:" + imgBaCode.getWidth() + "h:"
                            + imgBaCode.getHeight());
                    showTextView();
                    // An empty barcode returns here: no image is drawn, no pay polling starts and
                    // no refresh is scheduled.
                    if (barCode == null || barCode.equals("")) {
                        return;
                    }
                    // A zero size means the view has not been laid out yet, so the bitmap is drawn
                    // on the first layout pass at the real size.
                    if (imgBaCode.getWidth() == 0 && imgBaCode.getHeight() == 0) {
                        shouldShowBaCode = true;
                        imgBaCode.getViewTreeObserver().addOnGlobalLayoutListener(
                                new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        // The listener stays registered; the flag limits it to one
                                        // draw for each reply that deferred drawing.
                                        if (shouldShowBaCode) {
                                            Bitmap bitBarCode = CreateBaCode.encodeAsBitmapWithNoBorder("" + barCode,
                                                    BarcodeFormat.CODE_128, imgBaCode.getWidth(), imgBaCode
                                                            .getHeight());
                                            imgBaCode.setImageBitmap(bitBarCode);
                                            shouldShowBaCode = false;
                                        }
                                    }
                                });
                    } else {
                        Bitmap bitBarCode = CreateBaCode.encodeAsBitmapWithNoBorder("" + barCode,
                                BarcodeFormat.CODE_128, imgBaCode.getWidth(), imgBaCode.getHeight());
                        imgBaCode.setImageBitmap(bitBarCode);
                    }
                    // Each new barcode restarts pay polling. The refresh is set for what remains
                    // of the 60 seconds: a reply 2 s after sending waits 58 s.
                    sendQueryPayResult(); // 查询支付结果的方法
                    timeHandler.removeCallbacks(runnableBarCodeCreate);
                    timeHandler.postDelayed(runnableBarCodeCreate, getQueryBarCodeDelayTime());
                    break;
                case 2302:   // 查询支付结果
                    JSONObject jsonObject = ((JSONObject)  data).optJSONObject("payResult");
                    String resultCode = jsonObject.optString("resultCode");
                    String resultMsg = jsonObject.optString("resultMsg");
                    String payURL = jsonObject.optString("payURL");
                    System.out.println("------queryPayResult-----||" + resultCode + "||"
                            + resultMsg + "||" + payURL);
                    // Code "3" means keep polling at the 3-second spacing, whatever payURL holds.
                    if ("3".equals(resultCode)) {    // 结果码为3时重复查询
                        timeHandler.removeCallbacks(runnableBarCode);
                        timeHandler.postDelayed(runnableBarCode, getQueryPayResultDelayTime());
                    } else {
                        // Any other code with a non-empty payURL opens the pay page and finishes
                        // the host activity. Pending polls are removed first so none fire after
                        // that.
                        if (payURL != null && !payURL.equals("")) {       //如果已经得到支付界面连接
                            timeHandler.removeCallbacks(runnableBarCode);
                            Intent intent = new Intent(getActivity(), MoudleWebActivity.class);
                            intent.putExtra("title", "支付");
                            intent.putExtra("key", "barcodepay_key");
                            intent.putExtra("url", payURL);
                            startActivity(intent);
                            getActivity().finish();   // 销毁本页面
                        } else {   //没有得到支付结果界面链接,重复查询
                            // Any other code without a URL also keeps polling.
                            timeHandler.removeCallbacks(runnableBarCode);
                            timeHandler.postDelayed(runnableBarCode, getQueryPayResultDelayTime());
                        }
                    }
                    break;
                case 2932:   // 获取二维码
                    JSONObject jsObj = (JSONObject) data;
                    // Only resultCode "0" counts as success; anything else shows the QR code
                    // error.
                    if ("0".equals(jsObj.optJSONObject("resp").optString("resultCode"))) {
                        qrCode = jsObj.optJSONObject("resp").optString("qrCode");
                        try {
                            // The lifetime is the text between "&met=" and the next "&". For
                            // "a=1&met=120&b=2" this gives "120", so the code is refreshed in
                            // 120000 ms.
                            String[] metParts = qrCode.split("&met=");
                            String deadTimeText = metParts[1].split("&")[0];
                            codeDeadTime = Integer.parseInt(deadTimeText);
                            timeHandler.removeCallbacks(runnable);
                            timeHandler.postDelayed(runnable, codeDeadTime * 1000);
                            // Always rendered at 300x300 pixels, unlike the barcode, which follows
                            // the view size.
                            Bitmap bitQRCode = CreateQRCode.createImageWithNoBorder(qrCode, 300, 300);
                            System.out.println("bitQRCode = " + bitQRCode.getWidth()+ "  "+ bitQRCode.getHeight());
                            imgCode.setImageBitmap(bitQRCode);
                        } catch (Exception e) {
                            (Toast.makeText(getActivity(), "二维码生成失败", Toast.LENGTH_LONG)).show();
                            layoutQrcodeError.setVisibility(View.VISIBLE);
                        }
                    } else {
                        (
                                Toast.makeText(getActivity(), "二维码生成失败",
                                        Toast.LENGTH_LONG)).show();
                        layoutQrcodeError.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2929:   // 获取身份信息
                    setData(data);
                    break;
                case 2931:   // 设置是否选择匹配
                    // The icon is set to the opposite of the current state, and then the state is
                    // flipped to match. The QR code is fetched again afterwards.
                    if (isSelectCode) {
                        imgCodeCheck.setBackgroundResource(R.drawable.person_unselect);
                        layoutInfoSelect.setVisibility(View.VISIBLE);
                    } else {
                        imgCodeCheck.setBackgroundResource(R.drawable.person_select);
                        layoutInfoSelect.setVisibility(View.VISIBLE);
                    }
                    isSelectCode = !isSelectCode;
                    sendQueryPersonQRCode();
                    break;
            }
        } else {
            switch (what) {
                case 2301:
                    // After any barcode has been received, later failures keep the old image and
                    // show no error.
                    if (barCode == null) {
                        layoutBarcodeError.setVisibility(View.VISIBLE);
                        textintroduce.setVisibility(View.INVISIBLE);
                        textPayRecord.setVisibility(View.INVISIBLE);
                    }
                    // Failures still reschedule, so the barcode query retries after the 60-second
                    // spacing.
                    timeHandler.removeCallbacks(runnableBarCodeCreate);
                    timeHandler.postDelayed(runnableBarCodeCreate, getQueryBarCodeDelayTime());
                    checkAllError();
                    break;
                case 2302:
                    // A failed poll retries on the same 3-second spacing as a pending result.
                    timeHandler.removeCallbacks(runnableBarCode);
                    timeHandler.postDelayed(runnableBarCode, getQueryPayResultDelayTime());
                    System.out.println("------queryPayResult--error---");
                    break;
                case 2932:
                    // The QR error view appears on every failure, since a code shown earlier may
                    // have expired.
                    layoutQrcodeError.setVisibility(View.VISIBLE);
                    checkAllError();
                    break;
            }

        }
    }

    /**
     * 检测屏幕的错误方法
     */
    private void checkAllError() {
        // Only ever shows the combined error; sendQueryBarcode and sendQueryPersonQRCode hide it
        // again when retrying.
        if (layoutBarcodeError.getVisibility() == View.VISIBLE
                && layoutQrcodeError.getVisibility() == View.VISIBLE)
            layoutAllError.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        String urlTemp;
        switch (v.getId()) {
            case R.id.imgInfoSelect:
            case R.id.textInfoSelect:
                checkPersonInfo();  // 选择身份信息方法
                break;
            // Retries all three initial requests in one tap.
            case R.id.layoutAllError:     // 点击处理全错状态的方法
                sendQueryPersonQRCode();
                sendQueryBarcode();
                sendQueryPersonalInfo();
                break;
            case R.id.layoutQrcodeError:   // 点击处理二维码错误的方法
                sendQueryPersonQRCode();
                break;
            case R.id.layoutBarcodeError:    // 点击处理条形码错误的方法
                sendQueryBarcode();
                break;
            case R.id.textintroduce:   //  弹出使用说明的跳转页面
                // Opens the URL stored under the same key that showTextView checked before showing
                // this link.
                urlTemp = (new DataDictionary(IpApplication.getInstance())
                        .getDataDictionaryUser("barcode_instruction"));
                intent = new Intent(getActivity(), MoudleWebActivity.class);
                intent.putExtra("url", urlTemp);
                intent.putExtra("title", "使用说明");
                intent.putExtra("key", "");  //添加传入 关键字端
                startActivity(intent);
                break;
            case R.id.textPayRecord:
                urlTemp = (new DataDictionary(IpApplication.getInstance())
                        .getDataDictionaryUser("barcode_payrecord"));
                intent = new Intent(getActivity(), MoudleWebActivity.class);
                intent.putExtra("url", urlTemp);
                intent.putExtra("title", "支付记录");
                intent.putExtra("key", "");  //添加传入 关键字端
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all three runnables before nulling the handler, so no request fires after the
        // view is gone and late replies return early.
        if (timeHandler != null) {
            timeHandler.removeCallbacks(runnable);
            timeHandler.removeCallbacks(runnableBarCode);
            timeHandler.removeCallbacks(runnableBarCodeCreate);
            timeHandler = null;
        }
        qrCode = null;
        barCode = null;
    }

    /**
     * Set when barcode drawing is deferred to layout, and cleared once the layout listener has
     * drawn it.
     */
    private boolean shouldShowBaCode;
}
