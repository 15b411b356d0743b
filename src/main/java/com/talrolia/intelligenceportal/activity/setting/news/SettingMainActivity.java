/*
 * Drives the settings screen. It binds the layout's rows to one click handler, shows or hides
 * account sections by the real-name state held in IpApplication, and shows the gesture-lock
 * setting stored under "VerifyType" each time the screen resumes. Toggling or changing the gesture
 * lock first asks for the login password and sends it as request 37. The choice made by the click
 * is held in isChangerPwd and inputPasType until the reply reaches onPostHandle, which then opens
 * the gesture-change screen or flips "VerifyType" and reports the new switch value with request
 * 2918. Logout blanks stored passwords, the token and the user fields before returning to
 * LoginActivity.
 */
package com.talrolia.intelligenceportal.activity.setting.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.login.LoginActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.PersonalCenterActivity;
import com.talrolia.intelligenceportal.activity.personalcenter.ShiMingActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.setting.SettingAboutActivity;
import com.talrolia.intelligenceportal.activity.setting.SettingModPswActivity;
import com.talrolia.intelligenceportal.activity.webviewload.WebViewLoadActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.my.personcenter.PersonInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileUtils;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.MarketUtils;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.gird.GridInputActivity;
import com.talrolia.intelligenceportal.utils.gird.GridStringUtil;
import com.talrolia.intelligenceportal.utils.gird.SetGirdPasswordActivity;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal.view.PswDialog;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the one OnClickListener for every clickable row, so onClick dispatches on
 * the view id.
 */
public class SettingMainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout feedback_manage, cooperation_manage, about_manage, btn_left, relateEvaluate, personCenter,show_qcode;
    private TextView titleName, tv_cache;
    private Button exit_apk;
    /**
     * Kept so that code inside the logout dialog's anonymous listener can reach the activity's
     * preferences and start intents, where `this` would be the listener.
     */
    private Context sContext;
    private HttpManger httpManger;
    static String info;
    private LinearLayout linearVistor, linearRegister, lin_delete;
    private RelativeLayout relateUnLogin, relateUnLoginInfo, rel_clear_cache, rel_delete;
    private RelativeLayout mod_psw, mod_phone;
    private RelativeLayout grid_password_changer;
    private ImageView isgrid_check_image;
    /**
     * Set by the two gesture-lock clicks before the password dialog opens. In onPostHandle, a true
     * value sends a verified user to SetGirdPasswordActivity instead of toggling the lock.
     */
    private boolean isChangerPwd = false; //判断是否修改密码
    /**
     * -1 means no pending verification. Both gesture clicks set it to 0, and a successful or
     * failed request 37 puts it back to -1. The value 1 makes onPostHandle open ShiMingActivity.
     */
    private int inputPasType = -1; //判断验证完用户名和密码具体去干啥


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsetting);
        // The request codes used with this field instance (37, 2346, 2929) are among those that
        // onPostHandle matches on.
        httpManger = new HttpManger(this, mHandler, this);
        sContext = this;
        // Must come after setContentView, because every findViewById in initRes reads the
        // newsetting layout.
        initRes();
    }

    private void initRes() {
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        titleName = (TextView) findViewById(R.id.text_title);
        show_qcode = (RelativeLayout)findViewById(R.id.show_qcode);
        feedback_manage = (RelativeLayout) findViewById(R.id.feedback_manage);
        cooperation_manage = (RelativeLayout) findViewById(R.id.cooperation_manage);
        about_manage = (RelativeLayout) findViewById(R.id.about_manage);
        relateEvaluate = (RelativeLayout) findViewById(R.id.relateEvaluate);
        personCenter = (RelativeLayout) findViewById(R.id.personCenter);
        exit_apk = (Button) findViewById(R.id.exit_apk);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        rel_clear_cache = (RelativeLayout) findViewById(R.id.rel_clear_cache);
        linearVistor = (LinearLayout) findViewById(R.id.linearVistor);
        linearRegister = (LinearLayout) findViewById(R.id.linearRegister);
        lin_delete = (LinearLayout) findViewById(R.id.lin_delete);
        relateUnLogin = (RelativeLayout) findViewById(R.id.relateUnLogin);
        relateUnLoginInfo = (RelativeLayout) findViewById(R.id.relateUnLoginInfo);
        mod_psw = (RelativeLayout) findViewById(R.id.mod_psw);
        mod_phone = (RelativeLayout) findViewById(R.id.mod_phone);
        isgrid_check_image = (ImageView) findViewById(R.id.isgrid_check_image);
        grid_password_changer = (RelativeLayout) findViewById(R.id.grid_password_changer);



        titleName.setText(R.string.setting_title);
        titleName.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        // Shows the cache size once at start; it is refreshed again only after the clear-cache
        // dialog is confirmed.
        tv_cache.setText(FileUtils.getCachedFileSize(this));
        rel_delete= (RelativeLayout) findViewById(R.id.rel_delete);


        // The logout button is shown only when the real-name state is exactly "0"; any other
        // value, or null, hides it. Putting the literal first keeps a null state from throwing.
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            exit_apk.setVisibility(View.VISIBLE);
        } else {
            exit_apk.setVisibility(View.GONE);
        }

        // Every row routes to the same onClick, so a row added to the layout needs both a listener
        // here and a case in the switch.
        btn_left.setOnClickListener(this);
        show_qcode.setOnClickListener(this);
        feedback_manage.setOnClickListener(this);
        cooperation_manage.setOnClickListener(this);
        about_manage.setOnClickListener(this);
        exit_apk.setOnClickListener(this);
        relateEvaluate.setOnClickListener(this);
        personCenter.setOnClickListener(this);
        relateUnLoginInfo.setOnClickListener(this);
        mod_psw.setOnClickListener(this);
        mod_phone.setOnClickListener(this);
        isgrid_check_image.setOnClickListener(this);
        grid_password_changer.setOnClickListener(this);

        // 注册

        relateUnLogin.setOnClickListener(this);
        //清除缓存
        rel_clear_cache.setOnClickListener(this);
        //账号注销
        rel_delete.setOnClickListener(this);

        showData();
    }

    /**
     * State "2" is treated as the visitor layout: the visitor block shows, and both the
     * registered-user block and the account-deletion row are hidden. Every other value, including
     * null, shows the registered-user blocks.
     */
    private void showData() {
        if ("2".equals(IpApplication.getInstance().getRealNameState())) {
            linearVistor.setVisibility(View.VISIBLE);
            linearRegister.setVisibility(View.GONE);
            lin_delete.setVisibility(View.GONE);
        } else {
            linearVistor.setVisibility(View.GONE);
            linearRegister.setVisibility(View.VISIBLE);
            lin_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Returns early whenever OnClickUtil.isMostPosts() is true, which gates every branch
        // below, including finish on the back row.
        if (OnClickUtil.isMostPosts()) {
            return;
        }

        switch (view.getId()) {
            case R.id.feedback_manage:
                IntentActivityUtil.getInstance(this).intentFeekback();
                break;
            case R.id.cooperation_manage:
                // The loop stops at the first module whose key is "ls_sz_cyhz". With no match, url
                // stays null and is passed to WebViewLoadActivity as the WEBVIEW_URL extra.
                String url = null;
                List<CityMainName> moduleList = ModuleSort.getInstance().getCityModuleList(this);
                for (int i = 0, size = moduleList.size(); i < size; i++) {
                    if ("ls_sz_cyhz".equals(moduleList.get(i).getKey())) {
                        url = moduleList.get(i).getMoudleUrl();
                        break;
                    }
                }

                Intent intent = new Intent(this, WebViewLoadActivity.class);
                intent.putExtra("WEBVIEW_TITLE", "诚邀合作");
                intent.putExtra("WEBVIEW_URL", url);
                startActivity(intent);
                break;
            case R.id.about_manage:
                startActivity(new Intent(this, SettingAboutActivity.class));
                break;
            case R.id.exit_apk:
                showLogout();
                break;
            case R.id.personCenter:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                break;
            case R.id.relateEvaluate:
                Intent intentMarket = MarketUtils.getIntent(this);
                // The market intent is started only when MarketUtils.judge returns false.
                if (!MarketUtils.judge(SettingMainActivity.this, intentMarket)) {
                    startActivity(intentMarket);
                }
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.show_qcode:
                IntentActivityUtil.getInstance(this).recommendFriend();
                break;
            case R.id.mod_psw:
                startActivity(new Intent(this, SettingModPswActivity.class));
                break;
            case R.id.mod_phone:
                startActivity(new Intent(this, SettingModPhoneActivity.class));
                break;
            case R.id.grid_password_changer://修改手势密码
                // Both gesture rows lead to the same password check and differ only in this flag.
                // It is true here, so a verified login opens the change screen.
                isChangerPwd = true;
                inputPasType = 0;
                loginDialog();
                break;
            case R.id.isgrid_check_image://选中手势密码
                // False makes a verified login toggle the lock on or off instead of opening the
                // change screen.
                isChangerPwd = false;
                inputPasType = 0;
                loginDialog();
                break;
            case R.id.rel_clear_cache://清除缓存
                // Nothing is cleared until doConfirm runs; cancel only closes the dialog.
                final CustomDialog dialogclear=new CustomDialog(SettingMainActivity.this,"提示","将清除使用过程中的图片、文件等相关缓存","确定","取消");
                dialogclear.show();
                dialogclear.setClicklistener(new CustomDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        dialogclear.dismiss();
                        // Cookies are cleared before the cache files. An exception from either is
                        // printed and swallowed, and if clearCookies throws, the file deletion is
                        // skipped.
                        try {
                            // 删除缓存的request的cookie
                            NetworkUtils.clearCookies();
                            FileUtils.clearCacheFiles(SettingMainActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after the try whether or not clearing failed, so the label shows
                        // whatever size is reported afterwards.
                        tv_cache.setText(FileUtils.getCachedFileSize(SettingMainActivity.this));
                    }

                    @Override
                    public void doCancel() {
                        dialogclear.dismiss();
                    }
                });
                break;
            case R.id.rel_delete:   // 账号注销说明

                // Opens a fixed address in MoudleWebActivity under the "账户注销" title; nothing from
                // the account is passed along.
                Intent leftintent = new Intent(SettingMainActivity.this, MoudleWebActivity.class);
                leftintent.putExtra("title", "账户注销");
                leftintent.putExtra("url", "http://portal.example:8080/group1/M00/01/6B/rBDh4WFkHNGACa-oAAp4qrWZqsQ93..png");
                startActivity(leftintent);
                break;
        }
    }

    /**
     * Shows the login name stored under "username" in the "spName" preferences (empty if absent)
     * and asks for its password. On confirm the dialog closes first. An empty or null entry only
     * shows a toast, and so does a missing network; otherwise request 37 is sent. Cancel leaves
     * isChangerPwd and inputPasType as the click set them.
     */
    private void loginDialog() {
        final PswDialog dg = new PswDialog(this, "请输入登录密码", "登录名:" + getSharedPreferences("spName", Context.MODE_PRIVATE).getString("username", ""), "确定", "取消");
        dg.show();
        dg.setClicklistener(new PswDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                dg.dismiss();
                if (dg.getLogin_psw() == null || "".equals(dg.getLogin_psw())) {
                    Toast.makeText(SettingMainActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                } else {
                    if (NetworkUtils.isNetworkAvailable(SettingMainActivity.this)) {
                        sendLogin(dg.getLogin_psw());
                    } else {
                        Toast.makeText(SettingMainActivity.this, "网络未连接", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void doCancel() {
                dg.dismiss();
            }
        });
    }

    /**
     * Re-authenticates the stored username. The typed password is hashed with MD5.getMD5ForSso
     * before it goes into the map, and loginType "5" is sent with it. The popup is shown only if
     * it exists and is not already showing, and onPostHandle dismisses it when a reply arrives.
     */
    private void sendLogin(String et_pwd) {
        if (mPopupDialog != null && !this.mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> backMap = new HashMap<String, Object>();
        backMap.put("loginName", getSharedPreferences("spName", Context.MODE_PRIVATE).getString("username", ""));
        backMap.put("password", MD5.getMD5ForSso(et_pwd));
        backMap.put("loginType", "5");
        httpManger.httpRequest(37, backMap);

    }

    /**
     * Sends request 2929 with an empty map; a successful reply is passed to setData by the
     * five-argument onPostHandle.
     */
    private void sendQueryPersonalInfo() {
        if (mPopupDialog != null && !this.mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> backMap = new HashMap<String, Object>();
        httpManger.httpRequest(2929, backMap);
    }


    /**
     * Sends the gesture switch as request 2918 through a new HttpManger rather than the field.
     * onPostHandle passes "1" when the lock is being turned off and "0" when it is turned on.
     */
    private void sendUPDATESQUAREDSWITCH(String isShowSquare) {
        if (mPopupDialog != null && !this.mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> backMap = new HashMap<String, Object>();
        backMap.put("switchFlag", isShowSquare);
        HttpManger httpManger = new HttpManger(this, mHandler, this);
        httpManger.httpRequest(2918, backMap);
    }

    // 弹出注销对话框
    private void showLogout() {
        // Nothing is cleared unless the user confirms; cancel only dismisses.
        final CustomDialog dialog = new CustomDialog(this, " 提示", "是否确认退出登录？",
                "确定", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {

                dialog.dismiss();

                //退出登录添加record记录
                RecordManager.getInstance(SettingMainActivity.this).addRecordLSBehavior("logout", "");
                IpApplication.getInstance().setSPData("verifyToken", "");
                // A failed request 2346 shows no error, because the five-argument onPostHandle
                // skips that code.
                deleteRegistId();
                ConstRegister.isLogin = false;
                logUse("logout");
                SharedPreferences prefs = sContext.getSharedPreferences(
                        "spName", 0);

                // commit() writes synchronously, so the "loginout" flag is stored before
                // LoginActivity starts.
                prefs.edit().putInt("loginout", 1).commit();
                IpApplication.getInstance().stopXmppService();
                // 清空密码
                SharedPreferences.Editor editor = prefs.edit();
                // Every stored password key is overwritten with an empty string rather than
                // removed, and all of them are written in one commit.
                editor.putString(Constants.PASSWORD, "");
                editor.putString("password", "");
                editor.putString(Constants.PASSWORD2, "");
                editor.putString(Constants.PASSWORD3, "");
                editor.putString(Constants.PASSWORD4, "");
                editor.commit();

                // LoginActivity is started before the session fields are reset.
                // killOtherActivities is then given LoginActivity.getInstance(), and finish closes
                // this screen.
                Intent intent = new Intent(sContext, LoginActivity.class);
                startActivity(intent);
                IpApplication.getInstance().setUserId("");
                // "2" is the state that showData treats as a visitor, so a later settings screen
                // shows the visitor layout.
                IpApplication.getInstance().setRealNameState("2");
                IpApplication.getInstance().setIsRoleAuth("");
                IpApplication.getInstance().killOtherActivities(LoginActivity.getInstance());
                finish();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

    // 请求删除推送注册ID
    private void deleteRegistId() {
        // Sends the static IpApplication.registerId as "registId" with request 2346, using the
        // field HttpManger.
        Map<String, Object> requestParam = new HashMap<String, Object>();
        requestParam.put("registId", IpApplication.registerId);
        httpManger.httpRequest(2346, requestParam);
    }

    // 保存退出登录日志
    private void sendExitLog() {
        // Sends request 2616 with an empty map through a new HttpManger instance.
        new HttpManger(this, mHandler, this).httpRequest(2616, new HashMap<String, Object>());
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        String string = (String) SettingSharedPreferUtil.getParam(getApplicationContext(), "String", "isGrid");

        // Re-read on every resume, so returning from SetGirdPasswordActivity or GridInputActivity
        // shows the stored state. "1" shows the change row and the checked image; any other value,
        // or none, hides the row and shows the unchecked image.
        String VerifyType = (String) SettingSharedPreferUtil.getParam(this, "String", "VerifyType");
        if ("1".equals(VerifyType)) {
            findViewById(R.id.grid_password_changer).setVisibility(View.VISIBLE);
            isgrid_check_image.setBackgroundResource(R.drawable.check_orange);
        } else {
            findViewById(R.id.grid_password_changer).setVisibility(View.GONE);
            isgrid_check_image.setBackgroundResource(R.drawable.check_out);
        }
    }


    @Override
    protected void onPostHandle(int whatRequest, Object response, boolean success, int whatResponse) {
        super.onPostHandle(whatRequest, response, success, whatResponse);

        // Any reply, successful or not, closes the loading popup before it is examined.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            if (whatRequest == 37) {
                JSONObject jsonObject = (JSONObject) response;
                // A resultFlag of 2 or 3 shows a toast and 1 is success. Any other value,
                // including a missing field read as 0, does nothing and leaves inputPasType as it
                // was.
                int resultFlag = jsonObject.optInt("resultFlag");
                if (resultFlag == 2) {
                    Toast.makeText(this, getResources().getString(R.string.login_user_not), Toast.LENGTH_LONG).show();
                } else if (resultFlag == 3) {
                    Toast.makeText(this, getResources().getString(R.string.login_register_fail), Toast.LENGTH_LONG).show();
                } else if (resultFlag == 1) {  /**登录成功*/
                    // A successful re-login refreshes the token status, the stored token and the
                    // user id on IpApplication.
                    IpApplication.getInstance().setCurTokenStatus(IpApplication.TokenStatus_NO);
                    IpApplication.getInstance().setSPData("verifyToken", jsonObject.optString("token"));
                    IpApplication.getInstance().setUserId(jsonObject.optString("userId"));

                    // Checks run in order: inputPasType 1 wins over isChangerPwd, and the lock is
                    // toggled only when both fail.
                    if (inputPasType == 1) {
                        startActivity(new Intent(this, ShiMingActivity.class));
                    } else if (isChangerPwd) {
                        Intent intent = new Intent(this, SetGirdPasswordActivity.class); //修改手势密码
                        intent.putExtra("isMod", "1");
                        startActivity(intent);

                    } else {
                        // The stored value decides the direction. Example: with "1", the image
                        // turns unchecked, the change row hides, 2918 is sent with "1" and "0" is
                        // saved. With any other value, the reverse happens, sending "0" and saving
                        // "1".
                        String VerifyType = (String) SettingSharedPreferUtil.getParam(getApplicationContext(), "String", "VerifyType");
                        if ("1".equals(VerifyType)) {
                            isgrid_check_image.setBackgroundResource(R.drawable.check_out);
                            findViewById(R.id.grid_password_changer).setVisibility(View.GONE);
                            String showSquare = "1";
                            sendUPDATESQUAREDSWITCH(showSquare);
                            SettingSharedPreferUtil.setParam(SettingMainActivity.this, "VerifyType", "0");
                        } else {
                            isgrid_check_image.setBackgroundResource(R.drawable.check_orange);
                            findViewById(R.id.grid_password_changer).setVisibility(View.VISIBLE);
                            String showSquare = "0";
                            sendUPDATESQUAREDSWITCH(showSquare);
                            SettingSharedPreferUtil.setParam(SettingMainActivity.this, "VerifyType", "1");
                            // From here on the lock applies when the app comes back from the background (BaseActivity.onResume).
                            ConstRegister.blnShowGrid = true;
                            String Login_Name = IpApplication.getInstance().getSessionLoginName();
                            // The gesture pattern is kept per login name in the "setting_date_" +
                            // login name preferences. When no "gridpassword" is stored yet,
                            // GridInputActivity opens right after the lock is enabled.
                            SharedPreferences prefs = getSharedPreferences("setting_date_" + Login_Name, Context.MODE_PRIVATE);
                            String passwordtest = prefs.getString("gridpassword", "");
                            if (GridStringUtil.isEmpty(passwordtest)) {
                                Intent intent = new Intent(this, GridInputActivity.class);
                                startActivity(intent);
                            }

                        }
                    }

                    // Reset after every successful verification so that a later reply cannot reuse
                    // the old purpose.
                    inputPasType = -1;
                }

            }
        } else {
            if (whatRequest == 37) {
                // A failed request 37 also clears inputPasType. isChangerPwd is left alone, since
                // the next gesture click assigns it again.
                inputPasType = -1;
            }
        }

    }

    /**
     * Handles the variant that carries an error message. It calls the four-argument super method
     * and closes the popup. A failure shows errorMsg as a toast, or the generic network error when
     * the message is null or empty; request 2346 failures are skipped.
     */
    @Override
    protected void onPostHandle(int whatRequest, Object response, boolean success, int whatResponse, String errorMsg) {
        super.onPostHandle(whatRequest, response, success, whatResponse);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (success) {
            // On success only request 2929 is acted on here; other codes are ignored.
            if (whatRequest == 2929) {
                setData(response);
            }
        } else {
            if (whatRequest != 2346) {
                if (errorMsg == null || "".equals(errorMsg)) {
                    NetworkUtils.showNetWorkError(this);
                } else {
                    Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();

                }
            }
        }

    }

    /**
     * Casts the reply of request 2929 to PersonInfo before reading it.
     */
    private void setData(Object response) {
        PersonInfo data = (PersonInfo) response;
        data.getDimenFlag();
    }
}
