/*
 * Runs a liveness check through EyeCoolLiveActivity2, shows the captured face, and either verifies
 * it with the server or hands it back to the caller. onCreate builds paramsXml, the detection
 * settings, and wires the submit button to checkPermissionAndStart. On API 23+ that method asks
 * for permissions and reaches startLiveDetection through onPermissionGranted. The result arrives
 * in onActivityResult under request code 11; on success a jpg from the capture folder is
 * Base64-encoded, displayed and passed to compareFace. compareFace branches on whether the session
 * holds RealName: with it, the image is posted to FaceCompare.do; without it, the image goes back
 * through returnResult.
 */
package com.qualenex.directbank.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eyecool.utils.ImageUtil;
import com.qualenex.directbank.BaseFragmentActivity;
import com.qualenex.directbank.R;
import com.qualenex.directbank.face.BaseLiveActivity;
import com.qualenex.directbank.face.EyeCoolLiveActivity2;

import app.common.lib.data.AppSession;
import app.common.lib.util.JsonUtil;
import app.common.lib.net.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FaceActivity extends BaseFragmentActivity {
    ImageView imageView;
    TextView hintView;
    /**
     * Detection settings as an XML string, filled in onCreate and passed to the liveness activity
     * under KEY_PARAMS.
     */
    String paramsXml;

    /**
     * Capture folder reported by the liveness activity; file names inside it are appended directly
     * to this string to form a path.
     */
    private String capturePath;

    /**
     * The server call happens only when the session holds RealName. In that case ChannelId, Token
     * and DeptId are also read from the session and must be present, because toString is called on
     * each.
     */
    private void compareFace(final String imgBase64){
        final Map<String, String> params = new HashMap<>();
        params.put("Img", imgBase64);
        if(AppSession.getData().get("RealName")!=null) {
            params.put("ChannelId", AppSession.getData().get("ChannelId").toString());
            params.put("Token", AppSession.getData().get("Token").toString());
            params.put("DeptId", AppSession.getData().get("DeptId").toString());

            // The callback checks RealName again, so success opens OpenWalletFirstActivity only if
            // the session still holds it, and otherwise returns the image to the caller. On
            // failure a retry hint is shown, and the user can press submit again.
            HttpUtil.post("FaceCompare.do", params, new ResponseCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject obj) {

                    if (AppSession.getData().get("RealName") != null) {
                        navigateWithData(OpenWalletFirstActivity.class, AppSession.getData());
                    } else {
                        returnResult(imgBase64);
                    }
                }

                @Override
                public void onFailure(Activity activity, String err) {
                    hintView.setText("人脸识别比对失败,请重新拍摄");
                }
            }, true);
        }else {
            // Without RealName the identifiers come from the launching intent, no request is sent,
            // and the image goes straight back to the caller.
            params.put("ChannelId", getIntent().getStringExtra("ChannelId"));
            params.put("Token", getIntent().getStringExtra("Token"));
            params.put("DeptId", getIntent().getStringExtra("DeptId"));
            returnResult(imgBase64);
        }
    }

    /**
     * 运行活体检测
     */
    private void startLiveDetection() {
        Intent intent = new Intent(FaceActivity.this, EyeCoolLiveActivity2.class);
        intent.putExtra(EyeCoolLiveActivity2.KEY_PARAMS, paramsXml);
        // Request code 11 must match the check in onActivityResult; changing one requires changing
        // the other.
        startActivityForResult(intent, 11);
    }

    /**
     * Reports to the caller with result code 200 rather than RESULT_OK, so callers must test for
     * 200. The "result" extra holds JSON such as {"base64Img":"...","Type":"2"}.
     */
    private void returnResult(String imgBase64) {
        JSONObject data = new JSONObject();

        JsonUtil.put(data,"base64Img", imgBase64);
        JsonUtil.put(data,"Type", "2");

        Intent intent = getIntent();
        // Reuses the launching intent, so its original extras travel back with the result.
        intent.putExtra("result", data.toString());

        setResult(200,intent);
        finish();
    }

    /**
     * Returns 0 when the package lookup fails, and onCreate compares this value against the stored
     * version.
     */
    public int getVersionCode() {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    protected void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // The request code is not checked, so any granted permission request starts detection.
        startLiveDetection();
    }

    /**
     * 调用活体识别SDK，捕获状态
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            switch (resultCode) {
                // -1 is Activity.RESULT_OK, the success code. Each numbered code below selects the
                // hint text for one outcome.
                case -1:
                    Bitmap bitmap = null;
                    capturePath = data.getStringExtra(BaseLiveActivity.KEY_RESULT_PATH);
                    File file = new File(capturePath);
                    if (file.exists()) {
                        String[] list = file.list();
                        if (list != null) {
                            String imgName = "";
                            // Takes the first entry whose text after the last dot is exactly jpg;
                            // idx > 0 skips names that begin with the dot. If nothing matches,
                            // imgName stays empty.
                            for (String s : list) {
                                int idx = s.lastIndexOf('.');
                                if (idx > 0 && s.substring(idx + 1).equals("jpg")) {
                                    imgName = s;
                                    break;
                                }
                            }

                            // For entries a.txt and face.jpg, imgName is face.jpg and the decoded
                            // file is capturePath followed by face.jpg.
                            if (list.length > 0) {
                                bitmap = BitmapFactory.decodeFile(capturePath + imgName);
                            }
                            hintView.setText(R.string.text_live_success);
                            hintView.setTextColor(getResources().getColor(R.color.text_hint_suc));
                            // The bitmap is encoded and then decoded again, so the preview shows
                            // the same image that is sent.
                            String imgBase64 = ImageUtil.bitmapToBase64(bitmap);
                            imageView.setImageBitmap(base64ToBitmap(imgBase64));
                            compareFace(imgBase64);
                        }
                    }
                    break;
                case 1001:
                    hintView.setText(R.string.text_timeout_error_no_face);
                    break;
                case 1002:
                    hintView.setText(R.string.text_timeout_error_no_action);
                    break;
                case 1003:
                    hintView.setText(R.string.text_live_error_over_action);
                    break;
                case 1004:
                    hintView.setText(R.string.text_live_error);
                    break;
                case 1005:
                    hintView.setText(R.string.text_license_timeout);
                    break;
                case 1006:
                    hintView.setText(R.string.text_license_not_exist);
                    break;
                case 1007:
                    hintView.setText(R.string.text_license_package_not_match);
                    break;
                case 1008:
                    hintView.setText(R.string.text_license_not_match);
                    break;
                case 1009:
                    hintView.setText(R.string.text_live_cancel);
                    break;
                case 1010:
                    hintView.setText(R.string.text_no_permission);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // System.gc only asks the runtime for a collection; it does not force one.
        System.gc();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snx_activity_face);
        setupTitleBar("人脸识别", 0);
        Button submitButton = (Button) findViewById(R.id.btSubmit);
        hintView = (TextView) findViewById(R.id.hint_tv);
        imageView = (ImageView) findViewById(R.id.image_view);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissionAndStart();
            }
        });
        String name;
        String idNum;
        if (AppSession.getData().get("RealName") != null) {
            name = (String) AppSession.getData().get("RealName");
            idNum = (String) AppSession.getData().get("IdNo");
            String orderId =(String)AppSession.getData().get("Token");
        }

        // 使用默认配置
        int versionCode = getVersionCode();
        SharedPreferences sp = getSharedPreferences("params_file", MODE_PRIVATE);
        // Saved settings take precedence over the built-in defaults, so values stored under
        // editParams carry across launches.
        paramsXml = sp.getString("editParams", "<param>"
                + "<imgWidth>480</imgWidth>" // 宽度：480
                + "<imgHeight>640</imgHeight>" // 高度：640
                + "<imgCompress>85</imgCompress>" // 压缩质量
                + "<pupilDistMin>70</pupilDistMin>" // 瞳距最小值（比最大值小）
                + "<pupilDistMax>130</pupilDistMax>" // 瞳距最大值
                + "<isAudio>1</isAudio>" // 动作有提示音（1），动作无提示音（0）
                + "<timeOut>20</timeOut>" // 检测时长（s）
                + "<deviceIdx>0</deviceIdx>" // 摄像头选择
                + "<headLeft>10</headLeft>" // 向左转头最大角度
                + "<headRight>10</headRight>" // 向右转头最大角度
                + "<headLow>10</headLow>" // 抬头、低头最大角度
                + "<headHigh>10</headHigh>"
                + "<eyeDegree>25</eyeDegree>" // 闭眼最大程度值
                + "<mouthDegree>10</mouthDegree>" // 张嘴最大程度值
                + "<shakeDegree>30</shakeDegree>" // 左右摇头最大程度值
                + "<confidence>20</confidence>" // 置信度
                + "<isLog>1</isLog>" // 是否记录log
                + "<actionList>1278A</actionList>" // 动作列表
                + "<actionOrder>**A</actionOrder>" // 动作指定显示顺序
                + "</param>");
        // Whenever the stored version_code differs from the installed one, for example 0 on first
        // launch against version 12, the defaults replace any saved settings and both keys are
        // rewritten. So an app update resets edited parameters.
        if (sp.getInt("version_code", 0) != versionCode) {
            paramsXml = "<param>"
                    + "<imgWidth>480</imgWidth>" // 宽度：480
                    + "<imgHeight>640</imgHeight>" // 高度：640
                    + "<imgCompress>85</imgCompress>" // 压缩质量
                    + "<pupilDistMin>70</pupilDistMin>" // 瞳距最小值（比最大值小）
                    + "<pupilDistMax>130</pupilDistMax>" // 瞳距最大值
                    + "<isAudio>1</isAudio>" // 动作有提示音（1），动作无提示音（0）
                    + "<timeOut>20</timeOut>" // 检测时长（s）
                    + "<deviceIdx>0</deviceIdx>" // 摄像头选择
                    + "<headLeft>10</headLeft>" // 向左转头最大角度
                    + "<headRight>10</headRight>" // 向右转头最大角度
                    + "<headLow>10</headLow>" // 抬头、低头最大角度
                    + "<headHigh>10</headHigh>"
                    + "<eyeDegree>25</eyeDegree>" // 闭眼最大程度值
                    + "<mouthDegree>10</mouthDegree>" // 张嘴最大程度值
                    + "<shakeDegree>30</shakeDegree>" // 左右摇头最大程度值
                    + "<confidence>20</confidence>" // 置信度
                    + "<isLog>1</isLog>" // 是否记录log
                    + "<actionList>1278A</actionList>" // 动作列表
                    + "<actionOrder>**A</actionOrder>" // 动作指定显示顺序
                    + "</param>";
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("version_code", versionCode);
            editor.putString("editParams", paramsXml);
            // apply writes in the background. paramsXml is already set in memory, so nothing here
            // waits for the write.
            editor.apply();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    private void checkPermissionAndStart() {
        // Runtime permissions exist from API 23, where the request uses code 102. Earlier versions
        // grant permissions at install, so detection starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            requestPermissionsSafely(102, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA);
        } else {
            startLiveDetection();
        }
    }

    /**
     * Base64.DEFAULT accepts line breaks in the input. decodeByteArray returns null if the bytes
     * are not a decodable image.
     */
    public static Bitmap base64ToBitmap(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
