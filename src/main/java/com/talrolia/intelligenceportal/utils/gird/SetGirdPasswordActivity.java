/*
 * Walks the user through drawing an unlock pattern twice on lpwv; once both drawings match, it
 * sends the pattern to the server and stores it locally only after a successful reply. The time
 * field is the step counter shared by the completion listener and the restart click. The first
 * pattern is kept in firstPsw and its dots are lit on the three CircleView row previews through
 * setStrings; a matching second pattern is sent with request type 4129. onPostHandle then
 * dismisses the progress dialog, saves firstPsw and finishes. The isMod and fromLogin extras
 * change only the wording, the back arrow and the cancel button.
 */
package com.talrolia.intelligenceportal.utils.gird;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;

//手势设置
public class SetGirdPasswordActivity extends BaseActivity {
    private RelativeLayout btn_left;
    private CircleView top_view;
    private CircleView middle_view;
    private CircleView bottom_view;
    private LocusPassWordView lpwv;
    private TextView text_title;// 手势密码主页
    private TextView input_tip;
    private LinearLayout linear_layout;// 重新绘制/确认图案
    private TextView btn_cancel;// 取消
    private HttpManger httpManger;
    /**
     * Pattern from the first draw; this, not secondPsw, is what onPostHandle saves once the server
     * accepts the request.
     */
    private String firstPsw;// 第一次密码
    private String secondPsw;// 第二次密码
    private boolean isConnected;// 网络是否连接

    private String fromLogin;// 登陆界面

    /**
     * Draw step: 0 means the next completed pattern is the first entry and 1 means it is the
     * confirmation. Only the first draw raises it, and only the linear_layout click sets it back
     * to 0.
     */
    private int time = 0;// 次数

    /**
     * Any non-empty value switches the title and tip to the change-pattern wording and calls
     * lpwv.setMode(true); a null or empty value keeps the first-time set-up wording.
     */
    private String isMod;

    /**
     * One array per grid row, each holding three "0"/"1" flags for the matching CircleView
     * preview; "1" marks a dot used by the first pattern.
     */
    private String[] topValue;
    private String[] middleValue;
    private String[] bottomValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setpassword_activity);
        isMod = getIntent().getStringExtra("isMod");// 是否是修改密码
        fromLogin = getIntent().getStringExtra("fromLogin");
        // The manager gets mHandler and this activity, and its responses come back through
        // onPostHandle below.
        httpManger = new HttpManger(this, mHandler, this);
        text_title = (TextView) this.findViewById(R.id.text_title);
        input_tip = (TextView) this.findViewById(R.id.input_tip);
        linear_layout = (LinearLayout) this.findViewById(R.id.linear_layout);
        top_view = (CircleView) findViewById(R.id.top_view);
        middle_view = (CircleView) findViewById(R.id.middle_view);
        bottom_view = (CircleView) findViewById(R.id.bottom_view);

        top_view.setFillColor(getResources().getColor(R.color.bind_orange));
        middle_view.setFillColor(getResources().getColor(R.color.bind_orange));
        bottom_view.setFillColor(getResources().getColor(R.color.bind_orange));

        top_view.setStrokeColor(getResources().getColor(R.color.bind_orange));
        middle_view.setStrokeColor(getResources().getColor(R.color.bind_orange));
        bottom_view
                .setStrokeColor(getResources().getColor(R.color.bind_orange));

        btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
        btn_cancel = (TextView) this.findViewById(R.id.btn_cancel);
        // All flags start at "0", so the previews show no dots until the first pattern is drawn.
        topValue = new String[]{"0", "0", "0"};
        middleValue = new String[]{"0", "0", "0"};
        bottomValue = new String[]{"0", "0", "0"};
        lpwv = (LocusPassWordView) this.findViewById(R.id.mLocusPassWordView);
        if (isMod != null && !"".equals(isMod)) {
            text_title.setText("修改手势密码");
            input_tip.setText("绘制解锁图案");
            lpwv.setMode(true);
        }
        lpwv.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {

            @Override
            public void onComplete(String numbers) {
                /**
                 * 当点击绘制图案确认图案不一致的时候再次绘制，不计数
                 */
                if (time == 0) {
                    // First entry: the pattern is remembered, its dots are shown on the previews,
                    // the board is cleared for the confirmation, and linear_layout is shown so the
                    // user can start over.
                    firstPsw = numbers;
                    time++;
                    setStrings(numbers);
                    top_view.setComplete(topValue);
                    middle_view.setComplete(middleValue);
                    bottom_view.setComplete(bottomValue);
                    lpwv.clearPassword();
                    showToast("请确认图案");
                    input_tip.setText("再次绘制解锁图案");
                    linear_layout.setVisibility(View.VISIBLE);
                } else if (1 == time) {
                    secondPsw = numbers;
                    // On a mismatch, time stays at 1 and firstPsw is kept, so the user redraws
                    // only the confirmation rather than the whole sequence.
                    if (firstPsw.equals(secondPsw)) {
                        lpwv.clearPassword();
                        isConnected = NetworkUtils.isNetworkAvailable(SetGirdPasswordActivity.this);
                        // 展示提示框

                        if (isConnected) {
                            // The dialog is shown only if it is not already up; onPostHandle
                            // dismisses it when any response arrives.
                            if (mPopupDialog != null && !mPopupDialog.isShowing()) {
                                mPopupDialog.show();
                            }
                            // 提交服务器设置手势密码
                            HashMap<String, String> params = new HashMap<String, String>();
                            params.put("squared", numbers);// 密码
                            // The request type here must match the type checked in onPostHandle,
                            // or the success branch never saves the pattern.
                            httpManger.httpRequest(4129, params);
                        } else {
                            Toast.makeText(SetGirdPasswordActivity.this,
                                    "网络未连接", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        showToast("两次手势不一致");
                        lpwv.clearPassword();
                    }
                }

            }
        });

        linear_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                linear_layout.setVisibility(View.GONE);
                if (isMod != null && !"".equals(isMod)) {
                    input_tip.setText("绘制解锁图案");
                } else {
                    input_tip.setText("为了您的信息安全，请绘制解锁图案");
                }
                // With time at 0 and every preview flag replaced by "0", the next completed
                // pattern is treated as a fresh first entry.
                time = 0;
                // 九宫全部颜色清空，并且将计次清空
                topValue = new String[]{"0", "0", "0"};
                middleValue = new String[]{"0", "0", "0"};
                bottomValue = new String[]{"0", "0", "0"};
                top_view.setComplete(topValue);
                middle_view.setComplete(middleValue);
                bottom_view.setComplete(bottomValue);
            }
        });

        // The back arrow appears only when lpwv already holds a stored pattern and the screen was
        // not opened with fromLogin "1".
        if (!lpwv.isPasswordEmpty() && !"1".equals(fromLogin)) {// 有手势密码
            btn_left.setVisibility(View.VISIBLE);
            btn_left.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    finish();
                }
            });
        }

        // When opened from login, cancel writes "0" to both the isGrid and VerifyType preferences
        // before closing, so the feature stays off.
        if ("1".equals(fromLogin)) {
            btn_left.setVisibility(View.INVISIBLE);
            btn_cancel.setVisibility(View.VISIBLE);// 显示取消按钮
            btn_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 返回不开启
                    SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this,
                            "isGrid", "0");
                    // 返回不验证
                    SettingSharedPreferUtil.setParam(SetGirdPasswordActivity.this,
                            "VerifyType", "0");
                    finish();
                }
            });
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    /**
     * 显示轻触消息
     */
    private Toast toast;

    /**
     * A single Toast is reused, so quick successive messages replace the shown text instead of
     * queueing separate toasts.
     */
    private void showToast(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 设置九宫格点
     */
    private void setStrings(String numbers) {
        // The pattern is a comma-separated list of cell indices, and single-digit index n lights
        // row n/3, column n%3. For example, "0,4,8" sets topValue[0], middleValue[1] and
        // bottomValue[2]. Flags are only ever set here, never cleared.
        String[] numbersList = numbers.split(",");
        for (int i = 0; i < numbersList.length; i++) {
            String str = numbersList[i];
            if (str.contains("0")) {
                topValue[0] = "1";
            } else if (str.contains("1")) {
                topValue[1] = "1";
            } else if (str.contains("2")) {
                topValue[2] = "1";
            } else if (str.contains("3")) {
                middleValue[0] = "1";
            } else if (str.contains("4")) {
                middleValue[1] = "1";
            } else if (str.contains("5")) {
                middleValue[2] = "1";
            } else if (str.contains("6")) {
                bottomValue[0] = "1";
            } else if (str.contains("7")) {
                bottomValue[1] = "1";
            } else if (str.contains("8")) {
                bottomValue[2] = "1";
            }
        }

    }

    @Override
    public void onBackPressed() {
        // While lpwv reports no stored pattern, the back key does nothing, so the user cannot
        // leave this way without a pattern.
        if (!lpwv.isPasswordEmpty()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostHandle(int type, Object response, boolean isHttpConnect, int strError) {
        super.onPostHandle(type, response, isHttpConnect, strError);
        // The dialog is dismissed for every response, whatever its type or outcome.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (isHttpConnect) {
            // On success, firstPsw, which equals the confirmed pattern, is stored through lpwv,
            // and the screen closes.
            if (type == 4129) {
                // 保存手势密码
                lpwv.resetPassWord(firstPsw);
                showToast("设置成功");

                if ("1".equals(fromLogin)) {
                    // 登陆界面设置 设置成功返回登陆界面
                    finish();
                }
                finish();

            }
        } else {
            // Any failed connection closes the screen without storing the pattern.
            Toast.makeText(SetGirdPasswordActivity.this, "网络连接失败",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
