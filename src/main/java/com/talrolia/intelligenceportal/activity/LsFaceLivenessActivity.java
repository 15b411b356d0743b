/*
 * Runs a face liveness check and, once it passes, sends the best captured frame to a remote
 * face-verification method along with the name and ID number from the launching intent. The score
 * comes back to the caller. onCreate reads the intent extras and builds an HTTP helper bound to
 * mHandler. onLivenessCompletion caches the images and calls detective, which signs the request
 * and shows a wait dialog. The response comes back through mHandler into onPostHandle; for request
 * code 2353 it closes the dialog and finishes the activity on every path, returning RESULT_OK with
 * a "score" extra only on success.
 */
package com.talrolia.intelligenceportal.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.Toast;

import cn.unitid.liveness.FaceLivenessActivity;
import cn.unitid.liveness.FaceStatusEnum;

import com.alibaba.fastjson.JSONObject;
import com.baidu.tts.tools.SharedPreferencesUtils;
import com.talrolia.intelligenceportal.model.DetectionResponse;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NewStatusBarUtil;
import com.talrolia.intelligenceportal.utils.SignatureUtil;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 丽水人脸检测
 */
public class LsFaceLivenessActivity extends FaceLivenessActivity {
    /**
     * Routes each message from HttpManger to onPostHandle, using msg.what as the request code and
     * msg.obj as the response body. Any exception thrown while handling is printed, not rethrown.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                onPostHandle(msg.what, msg.obj, true, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private Dialog mPopupDialog;
    /**
     * Base64 images taken from a completed liveness result and also written to SharedPreferences
     * under the same key names.
     */
    private String bestImage;
    private String eyeImage;
    private String mouthImage;
    private String headLORImage;
    private HttpManger http;
    /**
     * Read from the launching intent in onCreate; null when the extra is missing, and passed
     * unchanged into the signed request.
     */
    private String name;
    private String idCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature comes before super.onCreate because window features cannot be
        // requested once content has been added.
        super.onCreate(savedInstanceState);
        NewStatusBarUtil.setStatusBarColor(this, Color.parseColor("#2f2f32"), 0);
        mPopupDialog = new LoadingDiaolog(this);
        // HttpManger posts its results to mHandler, which is already set by its field initializer
        // when this constructor call runs.
        http = new HttpManger(LsFaceLivenessActivity.this, mHandler);
        getParams_2();
    }

    /**
     * Shows the loading dialog only if it is not already visible; cancelFlag decides whether the
     * back key closes it, while touches outside never do.
     */
    private void showWaitDialog(boolean cancelFlag) {
        if (mPopupDialog != null) {
            if (!mPopupDialog.isShowing()) {
                mPopupDialog.setCancelable(cancelFlag);
                mPopupDialog.setCanceledOnTouchOutside(false);
                mPopupDialog.show();
            }
        }
    }

    private void dismissWaitDialog() {
        if (mPopupDialog.isShowing())
            mPopupDialog.dismiss();
    }

    /**
     * Only request code 2353 is handled; net and target are not read. The body must be non-null
     * and contain the text "code" before it is parsed. If data.incorrect equals 100, the score is
     * returned with RESULT_OK. Any other value shows data's message, and missing data shows the
     * top-level message. A null parse result, a parse exception, or a body without "code" shows a
     * generic failure toast. Every path ends with finish().
     */
    protected void onPostHandle(int msg, Object obj, boolean net, int target) {
        switch (msg) {
            case 2353:
                dismissWaitDialog();
                if (obj != null && obj.toString().contains("code")) {
                    try {
                        DetectionResponse beans = JSONObject.parseObject(obj.toString(), DetectionResponse.class);
                        if (beans != null) {
                            if (beans.getData() != null) {
                                if (beans.getData().getIncorrect() == 100) {
                                    double score = beans.getData().getScore();
                                    Intent intent = new Intent();
                                    intent.putExtra("score", score);
                                    setResult(Activity.RESULT_OK, intent);//返回检测分数并回到上一个页面
                                    finish();
                                } else {
                                    Toast.makeText(this, beans.getData().getMessage(), Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } else {
                                Toast.makeText(this, beans.getMessage() + "", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(this, "检测失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(this, "数据解析错误", Toast.LENGTH_SHORT).show();
                        ex.printStackTrace();
                        finish();
                    }

                } else {
                    Toast.makeText(this, "检测失败", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
        }
    }

    private void getParams_2() {
        Intent intent = getIntent();
        name = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Only an OK status with the inherited mIsCompletion flag set leads to an upload.
        // Non-timeout failures are ignored here and leave the activity open.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            stopPreview();
            try {
                String bestImageKey = base64ImageMap.get("bestImage0");
                // The upload needs a "bestImage0" entry. The eye, mouth and head images may be
                // null and are still stored, but only the best image goes into the request.
                if (bestImageKey != null) {
                    bestImage = bestImageKey;
                    eyeImage = base64ImageMap.get("Eye");
                    mouthImage = base64ImageMap.get("Mouth");
                    headLORImage = base64ImageMap.get("HeadLeftOrRight");
                    SharedPreferencesUtils.putString(this, "Eye", eyeImage);
                    SharedPreferencesUtils.putString(this, "Mouth",
                            mouthImage);
                    SharedPreferencesUtils.putString(this, "HeadLeftOrRight",
                            headLORImage);
                    SharedPreferencesUtils.putString(this, "bestImage",
                            bestImage);
                    detective("YOUR_APP_KEY", "YOUR_APP_SECRET", name, idCard, bestImageKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout
                || status == FaceStatusEnum.Error_LivenessTimeout
                || status == FaceStatusEnum.Error_Timeout) {
            Toast.makeText(this, "检测超时", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    /**
     * Builds the parameter map from public fields (key, signing method, API method, JSON format,
     * timestamp, version, nonce) plus realname, idcard and image. It then signs the map and sends
     * it with request code 2353, whose response arrives in onPostHandle.
     */
    public void detective(String AccessKey, String SecretKey, String name, String card, String bestImage) {
        Map<String, String> map = new HashMap<>(12);
        //公共
        map.put("appKey", AccessKey);
        map.put("signMethod", "HMAC-SHA256");
        map.put("signVersion", "1");
        map.put("method", "realid.idcard.detectionFace");
        map.put("format", "JSON");
        String time = SignatureUtil.getTime();
        map.put("timestamp", time);
        map.put("version", "1");
        // A fresh random UUID per call keeps two requests made with the same timestamp distinct.
        String nonce = UUID.randomUUID().toString();
        map.put("nonce", nonce);
        //文本
        map.put("realname", name);
        map.put("idcard", card);
        map.put("image", bestImage);
        //"sign"字段是根据业务参数(除sign字段)计算出来的
        //计算过程是将参数转换为key=value的字符串，然后按照签名规则计算sign
        String sig = SignatureUtil.computeSignature(SecretKey, SignatureUtil.getSignatureContent(map));

        // sign is put only after the signature is computed, so it is not part of its own input;
        // any new parameter must be added before the signing line to be covered.
        map.put("sign", sig);

        http.otherHttpRequest(2353, map);
        // The dialog is cancellable with the back key; onPostHandle dismisses it when the response
        // arrives.
        showWaitDialog(true);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
