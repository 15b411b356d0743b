/*
 * Runs a login screen with two tabs, SMS-code login and password login, backed by AccountManager
 * calls whose results mostly come back as EventBus events on the main thread. Text watchers re-run
 * checkInput on each edit to enable or disable the submit button. Typing a number that
 * Util.isMobie accepts starts a query asking whether password login also needs an SMS code,
 * guarded by a two-second timeout posted to mHandler. mHandler also drives the one-second resend
 * countdowns of the two send-SMS buttons. Login results either finish the activity or open a
 * managed dialog, and failures can reveal extra captcha or SMS fields. Shared fields such as
 * loginType, isPwdNeedSms and loginResult tie initUi, checkInput, login and the result handlers
 * together.
 */
package com.galtaria.webserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galtaria.webserver.client.CustomProgressBarDialog;
import com.galtaria.webserver.loginrelated.AccountManager;
import com.galtaria.webserver.loginrelated.AccountSharedpreferencesUtil;
import com.galtaria.webserver.loginrelated.Event;
import com.galtaria.webserver.loginrelated.GetSmsEvent;
import com.galtaria.webserver.loginrelated.GetVerifiCodeEvent;
import com.galtaria.webserver.loginrelated.LoginCResult;
import com.galtaria.webserver.loginrelated.LoginEvent;
import com.galtaria.webserver.loginrelated.QueryNeedSmsEvent;
import com.galtaria.webserver.loginrelated.Util;
import com.galtaria.webserver.style.CustomDialog;
import com.galtaria.webserver.loginrelated.Log;

import de.greenrobot.event.EventBus;

/**
 * The activity is the click listener for its buttons and the focus listener for its inputs, so the
 * single onClick and onFocusChange each branch on the view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {
    /****** 本地 log */
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**   登录输入框-----------------------------------------------------------------------------------  */
    /** 电信帐号 **/
    private EditText accountEdit, passwordEdit, smsEdit, smsEditPwd;
    /** 电信帐号--删除输入框--按钮 **/
    private Button delAccountButton, delPasswordButton, delSmsButton, delSmsPwdButton, delVerifiCodeButton;
    /** 获取短信验证码以及重发 **/
    private Button sendSmsButton, sendSmsPwdButton;
    /** 密码登录的短信验证码布局 **/
    private LinearLayout smsPwdLayout;

    /**   登录类型Tab切换  ------------------------------------------------------------------------------  */

    /** 短信登录 **/
    private Button smsLogin;
    /** 密码登录 **/
    private Button pwdLofin;
    /** 登录方式：短信登录、密码登录 */
    private static final int LOGIN_TYPE_SMS = 1;
    /**
     * These two values are stored in loginType, which is passed unchanged to AccountManager.login,
     * loginWithVerifiCode and saveLoginInfo.
     */
    private static final int LOGIN_TYPE_PWD = 2;
    /** 当前登录方式 */
    private int loginType = LOGIN_TYPE_SMS;

    /**
     * The default bus is registered in onCreate and unregistered in onDestroy. Only while
     * registered does onEventMainThread receive login, SMS, captcha and query events.
     */
    public EventBus mEventBus;

    private AsyncTask<Void, Void, String> mGetLocationInfoTask;


    /** 开通按钮-------------------------------------------------------------------------------------  */
    /** 注册 **/
    private Button registerButton;
    /** 提交登陆 **/
    private Button okButton;


    /**  图形验证码布局-----------------------------------------------------------------------------------  */
    /** 验证码布局 **/
    private LinearLayout verifiCodeLayout;
    /** 验证码图片 **/
    private ImageView verifiCodeImage;
    /**
     * checkInput requires at least 4 characters of any kind here, but only while verifiCodeLayout
     * is visible.
     */
    private EditText verifiCodeEdit;
    /** 点击获取，更新验证码，登陆时提交验证码 */
    private String verifiCodeTimestamp;
    /** 设置新密码的请求码 */
    private static final int REQUEST_SETPWD = 1;
    /** 忘记密码的请求码 */
    private static final int REQUEST_FOGERPWD = 2;
    /** 修改密码的请求码 */
    private static final int REQUEST_MODIFYPWD = 3;
    /** 短信登录布局、密码登录布局 */
    private LinearLayout smsLayout, passwordLayout;
    /** 忘记密码 */
    private TextView forgetPassWordText;
    /** 短信登录提示文字 */
    private TextView smsNoticeText;
    /** 密码登录需要短信验证码的错误编码 */
    private final String ERROR_CODE_SMS_WRONG = "";
    /** 未开通短信密码业务 */
    private static final String ERROR_CODE_NOT_OPEN = "";
    /** 电信标识 */
    private static final String CHINATELECOM = "";
    /** 密码登录提示布局 */
    private RelativeLayout passwordNoticeLayout;
    /** account manager */
    private AccountManager accountManager;
    private AccountSharedpreferencesUtil sharedpreferencesUtil;
    /** 登陆的结果对象 */
    private LoginCResult loginResult;
    /** Dialog 的id */
    private static final int DIALOG_LOADING = 0;
    /**
     * These ids go through the managed showDialog/removeDialog calls, and onCreateDialog builds
     * the matching dialog for each one.
     */
    private static final int DIALOG_TIME_OUT = 1;
    private static final int DIALOG_NOT_OPEN = 2;
    private static final int DIALOG_WEAKPWD = 3;
    private static final int DIALOG_SENDPWD = 4;


    /** 保存的用户名密码 */
    private CheckBox savePasswordCheckBox;

    /** 输入框下划线，随焦点切换样式 */
    private View accountDivider, passwordDivider, smsDivider, smsPwdDivider, verifiCodeDivider;

    /** 是否从手势密码进入的登录 **/
    private boolean isFromGesture = false;

    /** 短信验证码倒计时  ------------------------------------------------------------------------------  */
    /** 发送成功，验证码倒计时 */
    public static final int COUNT_COUNTDOWN = 60;
    /**
     * Codes 1 and 2 are countdown ticks and code 3 is the need-SMS timeout. handleMessage also
     * accepts a separate literal code whose obj is a GetSmsEvent.
     */
    private static final int MESSAGE_COUNTDOWN = 1;
    private static final int MESSAGE_COUNTDOWN_PWD = 2;
    private static final int MESSAGE_REQUEST_PWD_TIMEOUT = 3;
    /**
     * This is the 2000 ms wait for the need-SMS query before the timeout message resets the state.
     */
    private static final int TIME_REQUEST_NEED_SMS_TIMEOUT = 2 * 1000;
    /**
     * Seconds left on the SMS-tab resend button. It counts from 60 down to 0, then resets to 60
     * when the button is re-enabled.
     */
    private int currentCount = COUNT_COUNTDOWN;
    /**
     * The password tab keeps its own counter, so the two countdowns never disturb each other.
     */
    private int currentCountPwd = COUNT_COUNTDOWN;
    /**
     * Set from the need-SMS query result and cleared on timeout. It decides whether smsPwdLayout
     * is shown and whether checkInput demands a 6-digit code in password mode.
     */
    private boolean isPwdNeedSms = false;
    /**
     * When true, onQueryNeedSmsResult ignores a late result. queryIsPwdNeedSms and the timeout
     * branch both set it to false.
     */
    private boolean isPwdNeedSmsTimeOut = false;

    /** 是否需要 图形验证码 */
    private boolean isPasswordNeedCode = false;

    /**
     * DIALOG_TIME_OUT reads this text when the dialog is built, so it must be assigned before
     * showDialog is called.
     */
    private String mMsg;



    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Ordering note: the bus registers before any view exists, so an event arriving during
        // setup would dispatch into handlers that touch views. Here registration and setup run in
        // the same main-thread call, so posted main-thread events wait until onCreate returns.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.h5pay_activity_login);
        mEventBus = EventBus.getDefault();
        mEventBus.register(this);

        /** 实例化对象 **/
        accountManager = AccountManager.getInstance(this);
        sharedpreferencesUtil = AccountSharedpreferencesUtil.getInstance(this);
        // If the extra is missing, the default false is kept.
        isFromGesture = this.getIntent().getBooleanExtra("", false);
        // initViews must run before the setText below, because it assigns accountEdit and attaches
        // the watchers. Setting a saved account therefore already runs accountTextWatcher, which
        // can show the delete button and start the need-SMS query.
        initViews();
        // 设置保存的账号
        accountEdit.setText(accountManager.getSaveAccount());
        // Places the cursor after the restored account text.
        accountEdit.setSelection(accountEdit.getText().toString().length());

        // loginType starts as LOGIN_TYPE_SMS, so the first layout is the SMS tab.
        initUi();
    }

    private void initViews() {
        smsLogin = (Button) findViewById(R.id.sms_login_button);
        pwdLofin = (Button) findViewById(R.id.password_login_button);

        okButton = (Button) findViewById(R.id.login_button);
        registerButton = (Button) findViewById(R.id.register);

        smsLogin.setOnClickListener(this);
        pwdLofin.setOnClickListener(this);
        okButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        accountEdit = (EditText) findViewById(R.id.login_bestpay_account_edit);
        passwordEdit = (EditText) findViewById(R.id.login_bestpay_password_edit);
        smsEdit = (EditText) findViewById(R.id.sms_verify_edit);
        smsEditPwd = (EditText) findViewById(R.id.sms_verify_edit_pwd);
        verifiCodeEdit = (EditText) findViewById(R.id.img_verify_edit);
        // Each input gets a focus listener, which restyles its underline, and a watcher, which
        // re-validates the form. The order of the two calls does not matter.
        accountEdit.setOnFocusChangeListener(this);
        accountEdit.addTextChangedListener(accountTextWatcher);
        passwordEdit.setOnFocusChangeListener(this);
        passwordEdit.addTextChangedListener(passwordTextWatcher);
        smsEdit.setOnFocusChangeListener(this);
        smsEditPwd.setOnFocusChangeListener(this);
        smsEditPwd.addTextChangedListener(smsPwdTextWatcher);
        smsEdit.addTextChangedListener(smsTextWatcher);
        verifiCodeEdit.setOnFocusChangeListener(this);
        verifiCodeEdit.addTextChangedListener(verifiCodeTextWatcher);


        delAccountButton = (Button) findViewById(R.id.del_account_content);
        delPasswordButton = (Button) findViewById(R.id.del_pwd_content);
        delSmsButton = (Button) findViewById(R.id.del_sms_content);
        delSmsPwdButton = (Button) findViewById(R.id.del_sms_content_pwd);
        delVerifiCodeButton = (Button) findViewById(R.id.del_verify_content);
        delAccountButton.setOnClickListener(this);
        delPasswordButton.setOnClickListener(this);
        delSmsButton.setOnClickListener(this);
        delSmsPwdButton.setOnClickListener(this);
        delVerifiCodeButton.setOnClickListener(this);

        smsLayout = (LinearLayout) findViewById(R.id.tele_lyt);
        passwordLayout = (LinearLayout) findViewById(R.id.other_lyt);
        verifiCodeLayout = (LinearLayout) findViewById(R.id.ll_img_verify);
        smsPwdLayout = (LinearLayout) findViewById(R.id.sms_verify_pwd);

        passwordNoticeLayout = (RelativeLayout) findViewById(R.id.rl_msg);

        savePasswordCheckBox = (CheckBox) findViewById(R.id.login_g_save_password);

        forgetPassWordText = (TextView) findViewById(R.id.forgetloginpass);
        forgetPassWordText.setOnClickListener(this);

        smsNoticeText = (TextView) findViewById(R.id.sms_verify_text);

        accountDivider = findViewById(R.id.divider_viewc);
        passwordDivider = findViewById(R.id.pwd_divider_view);
        smsDivider = findViewById(R.id.verify_divider_view);
        smsPwdDivider = findViewById(R.id.verify_divider_view_pwd);
        verifiCodeDivider = findViewById(R.id.imgverify_divider_view);

        sendSmsButton = (Button) findViewById(R.id.login_sms_shoudong_btn);
        sendSmsButton.setOnClickListener(this);
        // 密码 获取验证码
        sendSmsPwdButton = (Button) findViewById(R.id.login_sms_shoudong_btn_pwd);
        sendSmsPwdButton.setOnClickListener(this);

        verifiCodeImage = (ImageView) findViewById(R.id.login_img_verify_btn);
        verifiCodeImage.setOnClickListener(this);

        // Each state change is written to AccountManager at once. That includes the programmatic
        // setChecked calls in showSmsLoginView (false) and showPwdLoginView (true), which store
        // those values too.
        savePasswordCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton button,
                                                 boolean isChecked) {
                        accountManager.setIsSaveGPwd(isChecked);
                    }
                });
    }

    /** 初始化登陆窗口视图 */
    private void initUi() {
        // The captcha row is hidden first on every call. A captcha row that onLoginResult revealed
        // disappears again after a tab switch or a query result, unless password mode is active
        // and isPasswordNeedCode is true.
        verifiCodeLayout.setVisibility(View.GONE);
        switch (loginType) {
            case LOGIN_TYPE_SMS:
                showSmsLoginView();
                break;
            case LOGIN_TYPE_PWD:
                showPwdLoginView();
                // 是密码登陆
                if (isPasswordNeedCode) {
                    verifiCodeLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /** 显示短信登录窗口 */
    private void showSmsLoginView() {
        // Clearing these fields fires their watchers, so okButton is re-evaluated against the
        // now-empty inputs.
        smsEdit.setText("");
        passwordEdit.setText("");
        smsLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
        passwordNoticeLayout.setVisibility(View.GONE);
        smsNoticeText.setVisibility(View.VISIBLE);
        smsNoticeText.setText("");
        // Through the checkbox listener, this stores false as the save-password setting.
        savePasswordCheckBox.setChecked(false);
        findViewById(R.id.view_active_sms).setVisibility(View.VISIBLE);
        findViewById(R.id.view_active_pwd).setVisibility(View.GONE);
        smsLogin.setTextColor(getResources().getColor(R.color.h5pay_activecolor));
        pwdLofin.setTextColor(getResources().getColor(R.color.h5pay_color_subtitle));
    }

    /** 显示密码登录窗口 */
    private void showPwdLoginView() {
        // Only the SMS-tab code is cleared here. The password text survives a switch to the
        // password tab.
        smsEdit.setText("");
        // setSelected changes only the view's selected state, not its checked state.
        savePasswordCheckBox.setSelected(accountManager.isSaveGPwd());

        smsLayout.setVisibility(View.GONE);
        // isPwdNeedSms, from the last query or timeout, decides whether the extra SMS row and its
        // divider appear.
        if (isPwdNeedSms) {
            smsPwdLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.verify_divider_view_pwd).setVisibility(View.VISIBLE);
        } else {
            smsPwdLayout.setVisibility(View.GONE);
            findViewById(R.id.verify_divider_view_pwd).setVisibility(View.GONE);
        }
        passwordLayout.setVisibility(View.VISIBLE);

        passwordNoticeLayout.setVisibility(View.VISIBLE);
        smsNoticeText.setVisibility(View.GONE);
        smsNoticeText.setText("");
        // Forces the box to checked, which through the listener stores true whatever isSaveGPwd
        // held before.
        savePasswordCheckBox.setChecked(true);
        findViewById(R.id.view_active_sms).setVisibility(View.GONE);
        findViewById(R.id.view_active_pwd).setVisibility(View.VISIBLE);
        smsLogin.setTextColor(getResources().getColor(R.color.h5pay_color_subtitle));
        pwdLofin.setTextColor(getResources().getColor(R.color.h5pay_activecolor));

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tab button only changes loginType. initUi then rebuilds the visible layout from that
        // value.
        if (id == R.id.sms_login_button) {
            loginType = LOGIN_TYPE_SMS;
            initUi();
        } else if (id == R.id.password_login_button) {
            loginType = LOGIN_TYPE_PWD;
            initUi();
        } else if (id == R.id.login_button) {
            // Input is validated again before submitting, in addition to the watchers that gate
            // okButton.
            if (checkInput()) {
                login();
            }
        } else if (id == R.id.register) {
            startRegisterActivity();
        } else if (id == R.id.del_account_content) {
            accountEdit.setText("");
        } else if (id == R.id.del_pwd_content) {
            passwordEdit.setText("");
        } else if (id == R.id.del_sms_content_pwd) {
            smsEditPwd.setText("");
        } else if (id == R.id.del_sms_content) {
            smsEdit.setText("");
        } else if (id == R.id.del_verify_content) {
            verifiCodeEdit.setText("");
        } else if (id == R.id.login_sms_shoudong_btn) {
            // mHandler is passed here, so the result arrives as a handler message that reaches
            // onGetSmsResult. The button stays disabled with waiting text until that result either
            // starts the countdown or restores the button.
            if (checkAccount()) {
                accountManager.getLoginSms(accountEdit.getText().toString(),
                        mHandler);
                sendSmsButton.setText(R.string.h5pay_shoudong_waiting);
                sendSmsButton.setEnabled(false);
            }
        } else if (id == R.id.login_sms_shoudong_btn_pwd) {
            if (checkAccount()) {
                // With a null handler, the result comes back as a GetSmsEvent on the bus, and
                // onEventMainThread sends it to onGetSmsPwdResult.
                accountManager.getLoginSms(accountEdit.getText().toString(),
                        null);
                sendSmsPwdButton.setText(R.string.h5pay_shoudong_waiting);
                sendSmsPwdButton.setEnabled(false);
            }
        } else if (id == R.id.forgetloginpass) {
            // 重设 登陆密码
            startRestLoginPwdActivity();
        }
    }


    /** 登陆操作 */
    private void login() {
        // The loading dialog stays up until onLoginResult removes it.
        showDialog(DIALOG_LOADING);
        // set login info content
        String num = accountEdit.getText().toString().trim();
        String pwd = passwordEdit.getText().toString().trim();
        String sms = "";
        // The SMS code is read from the field of the active tab, because each tab has its own code
        // input.
        if (loginType == LOGIN_TYPE_PWD)
            sms = smsEditPwd.getText().toString().trim();
        else
            sms = smsEdit.getText().toString().trim();

        // 是否带图片验证码
        if (verifiCodeLayout.getVisibility() == View.VISIBLE) {
            String verifiCode = verifiCodeEdit.getText().toString().trim();
            accountManager.loginWithVerifiCode(loginType, num, pwd,
                    verifiCodeTimestamp, sms, verifiCode, null);
        } else {
            // In SMS mode an empty password is sent, so only the account and the code count.
            if (loginType == LOGIN_TYPE_PWD)
                accountManager.login(loginType, num, pwd, sms, null);
            else
                accountManager.login(loginType, num, "", sms, null);
        }
    }


    /** 短信验证码倒计时 */
    private void countdown(Button tBt) {
        // Each call shows the current count, lowers it and schedules the next tick in 1000 ms.
        // Starting at 60: it shows 60 (count becomes 59), then 59 ... 1 (count becomes 0), and on
        // the tick about 60 s later it resets to 60, restores the label and re-enables the button.
        if (tBt.getId() == R.id.login_sms_shoudong_btn) {
            if (currentCount > 0) {
                tBt.setEnabled(false);
                tBt.setText(currentCount + "");
                // The message is obtained before the decrement, but only its code matters. The
                // number shown was already set from the value before the decrement.
                Message message = mHandler.obtainMessage(MESSAGE_COUNTDOWN);
                currentCount--;
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                currentCount = COUNT_COUNTDOWN;
                tBt.setText(R.string.h5pay_shoudong);
                tBt.setEnabled(true);
            }
        } else {
            if (currentCountPwd > 0) {
                tBt.setEnabled(false);
                tBt.setText(currentCountPwd + "");
                Message message = mHandler.obtainMessage(MESSAGE_COUNTDOWN_PWD);
                currentCountPwd--;
                mHandler.sendMessageDelayed(message, 1000);
            } else {
                currentCountPwd = COUNT_COUNTDOWN;
                tBt.setText(R.string.h5pay_shoudong);
                tBt.setEnabled(true);
            }
        }
    }


    /**
     * This Handler is created while the activity is constructed on the main thread, so all its
     * messages, including the countdown ticks, run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_COUNTDOWN:
                    countdown(sendSmsButton);
                    break;
                case MESSAGE_COUNTDOWN_PWD:
                    countdown(sendSmsPwdButton);
                    break;
                // The obj carries the result of the SMS-tab send request, so it is cast and passed
                // to the SMS-tab result handler.
                case 19738938: // 获取短信验证码的结果
                    GetSmsEvent tEvent = (GetSmsEvent) msg.obj;
                    onGetSmsResult(tEvent);
                    break;
                // The query did not answer within 2 s. Password login then falls back to needing
                // no SMS code, the loading dialog is dismissed and the layout is rebuilt.
                case MESSAGE_REQUEST_PWD_TIMEOUT:// 查询是否需要 验证码登陆超时
                    removeDialog(DIALOG_LOADING);
                    isPwdNeedSmsTimeOut = false;
                    isPwdNeedSms = false;
                    Log.d(TAG, "");
                    initUi();
                    break;
            }
        }
    };

    /** 账户TextWatch */
    private TextWatcher accountTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The delete button appears only while the field has text. The other watchers follow
            // the same rule for their fields.
            String account = s.toString();
            // 电信帐号输入框的删除 button
            if (TextUtils.isEmpty(account)) {// 为空则不显示
                delAccountButton.setVisibility(View.GONE);
            } else {
                delAccountButton.setVisibility(View.VISIBLE);
            }

            // 输入的是手机号时,查询密码登录是否需要短信验证码
            if (Util.isMobie(account)) {
                queryIsPwdNeedSms();
            }

            // okButton mirrors checkInput after every account edit.
            if (checkInput()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        }
    };

    /** 密码TextWatch */
    private TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 密码输入框的删除button
            if (TextUtils.isEmpty(s.toString())) {
                delPasswordButton.setVisibility(View.GONE);
            } else {
                delPasswordButton.setVisibility(View.VISIBLE);
            }

            // Password edits re-run the full form check, because validity depends on the tab and
            // on which optional rows are visible.
            if (checkInput()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        }
    };

    /** 短信登陆 TextWatch */
    private TextWatcher smsTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // 短信输入框的删除 button
            if (TextUtils.isEmpty(s.toString())) {
                delSmsButton.setVisibility(View.GONE);
            } else {
                delSmsButton.setVisibility(View.VISIBLE);
            }
            // The SMS code changes validity only in SMS mode, but the check is run regardless.
            if (checkInput()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        }
    };


    /** 密码登陆 短信 TextWatch */
    private TextWatcher smsPwdTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 短信输入框的删除 button
            if (TextUtils.isEmpty(s.toString())) {
                delSmsPwdButton.setVisibility(View.GONE);
            } else {
                delSmsPwdButton.setVisibility(View.VISIBLE);
            }
            // The password-tab code counts only when isPwdNeedSms is true.
            if (checkInput()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        }
    };

    // 验证码
    private TextWatcher verifiCodeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // 验证码输入框的删除 button
            if (TextUtils.isEmpty(s.toString())) {
                delVerifiCodeButton.setVisibility(View.GONE);
            } else {
                delVerifiCodeButton.setVisibility(View.VISIBLE);
            }
            // The captcha text counts only while verifiCodeLayout is visible.
            if (checkInput()) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }

        }
    };

    @Override
    public void onFocusChange(View view, boolean b) {
        int id = view.getId();
        // A focused input gets the highlighted underline drawable, and an input losing focus gets
        // the normal one. Ids not listed are ignored.
        if (b) {
            if (id == R.id.login_bestpay_account_edit) {
                accountDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_hasfocus);
            } else if (id == R.id.sms_verify_edit) {
                smsDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_hasfocus);
            } else if (id == R.id.login_bestpay_password_edit) {
                passwordDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_hasfocus);
            } else if (id == R.id.img_verify_edit) {
                verifiCodeDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_hasfocus);
            } else if (id == R.id.sms_verify_edit_pwd) {
                smsPwdDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_hasfocus);
            }
        } else {
            if (id == R.id.login_bestpay_account_edit) {
                accountDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_nomal);
            } else if (id == R.id.sms_verify_edit) {
                smsDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_nomal);
            } else if (id == R.id.login_bestpay_password_edit) {
                passwordDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_nomal);
            } else if (id == R.id.img_verify_edit) {
                verifiCodeDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_nomal);
            } else if (id == R.id.sms_verify_edit_pwd) {
                smsPwdDivider.setBackgroundResource(R.drawable.h5pay_openaccount_divider_nomal);
            }
        }
    }

    /** 查询密码登录是否需要短信验证码 */
    private void queryIsPwdNeedSms() {
        // 显示加载
        showDialog(DIALOG_LOADING);
        // 开始计时，超过2秒未查询到结果则按超时处理
        isPwdNeedSmsTimeOut = false;
        // The trimmed account is sent, so spaces around the number do not change the query.
        String account = accountEdit.getText().toString().trim();
        accountManager.queryPwdLoginNeedSms(account);
        // The timeout is posted after the request. onQueryNeedSmsResult removes it if the answer
        // arrives first, and otherwise handleMessage falls back after 2000 ms.
        mHandler.sendEmptyMessageDelayed(MESSAGE_REQUEST_PWD_TIMEOUT, TIME_REQUEST_NEED_SMS_TIMEOUT);
    }

    /** 输入的用户名密码的检测 */
    private boolean checkInput() {
        String password = passwordEdit.getText().toString().trim();
        String smsVerifyCode = smsEdit.getText().toString().trim();
        String smsVerifyCodePwd = smsEditPwd.getText().toString().trim();
        String verifyCodePwd = verifiCodeEdit.getText().toString().trim();

        // Both modes need an account of at least 11 digits.
        boolean isAccount = checkAccount();
        boolean isPasword = !TextUtils.isEmpty(password);
        boolean isPwdMode = false;
        boolean isSmsMode = false;
        boolean isVerifyMode = false;

        // The SMS-tab code must be digits only and at least 6 long. For example, "12345" fails and
        // "123456" passes.
        if (!TextUtils.isEmpty(smsVerifyCode) && TextUtils.isDigitsOnly(smsVerifyCode) && smsVerifyCode.length() >= 6) {
            isSmsMode = true;
        }

        // The captcha needs only a length of at least 4. Letters are allowed.
        if (!TextUtils.isEmpty(verifyCodePwd) && verifyCodePwd.length() >= 4) {
            isVerifyMode = true;
        }

        // In password mode, a valid account and a non-empty password are required, plus a 6-digit
        // code when isPwdNeedSms is true. For example, account "12345678901", password "x" and
        // code "123456" pass. With isPwdNeedSms true and no code entered, they fail.
        if (loginType == LOGIN_TYPE_PWD) {
            isPwdMode = isAccount && isPasword;

            boolean isSmsModePwd = false;
            if (isPwdNeedSms) {
                if (!TextUtils.isEmpty(smsVerifyCodePwd) && TextUtils.isDigitsOnly(smsVerifyCodePwd)
                        && smsVerifyCodePwd.length() >= 6) {
                    isSmsModePwd = true;
                }
                isPwdMode = isPwdMode && isSmsModePwd;
            }
        } else {
            // In SMS mode, the password field is ignored and the account plus a valid SMS code
            // decide the result.
            isPwdMode = isAccount && isSmsMode;
        }

        // A visible captcha row adds its own requirement on top of whichever mode applies.
        if (verifiCodeLayout.getVisibility() == View.VISIBLE) {
            isPwdMode = isPwdMode && isVerifyMode;
        }


        return isPwdMode;
    }

    /** 检测电信帐号是否合法 */
    private boolean checkAccount() {
        String account = accountEdit.getText().toString().trim();
        // For example, "1234567890" (10 digits) fails and "12345678901" passes. Longer all-digit
        // strings also pass.
        if (TextUtils.isEmpty(account) || !TextUtils.isDigitsOnly(account) || account.length() < 11) {
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when AccountManager holds account info with a non-zero login type.
        // Otherwise the result stays at its default.
        if (accountManager.getAccountInfo() != null && accountManager.getAccountInfo().getLoginType() != 0)
            setResult(RESULT_OK);
        // The soft keyboard is dismissed after super.finish, using the window token of the
        // currently focused view.
        super.finish();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("");
        inputMethodManager.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    protected void onDestroy() {
        mEventBus.unregister(this);
        // A null token removes every pending message and callback. This stops running countdowns
        // and any outstanding need-SMS timeout from firing after destruction.
        mHandler.removeCallbacksAndMessages(null);

        if (mGetLocationInfoTask != null) {
            if (mGetLocationInfoTask.getStatus() == AsyncTask.Status.RUNNING) {
                mGetLocationInfoTask.cancel(true);
                mGetLocationInfoTask = null;
            }
        }
        super.onDestroy();
    }

    /** 主线程回来的事件 */
    public void onEventMainThread(Event event) {
        // EventBus calls this method on the main thread because of its name. Each event is routed
        // by its subclass. Any GetSmsEvent arriving through the bus goes to the password-tab
        // handler, whereas the SMS-tab result comes through mHandler.
        if (event instanceof LoginEvent) {
            onLoginResult((LoginEvent) event);
        } else if (event instanceof GetSmsEvent) {
            onGetSmsPwdResult((GetSmsEvent) event);
        } else if (event instanceof GetVerifiCodeEvent) {
            onGetVcodeResult((GetVerifiCodeEvent) event);
        } else if (event instanceof QueryNeedSmsEvent) {
            onQueryNeedSmsResult((QueryNeedSmsEvent) event);
        }

    }

    /** 登陆状态 */
    private void onLoginResult(LoginEvent tEvent) {
        // The result is kept even on failure. The failure branch reads its counters, and
        // loginSuccess later saves it.
        loginResult = tEvent.getResult();
        if (tEvent.isSuccess()) {
            removeDialog(DIALOG_LOADING);
            Log.d(TAG, "");
            LoginCResult result = tEvent.getResult();
            // 如果是短信登陆则执行 是否需要 修改密码 的检测
            if (loginType == LOGIN_TYPE_SMS) {
                // In SMS mode, a system-send-password flag equal to CHINATELECOM makes the user
                // choose in DIALOG_SENDPWD before finishing. Any other value finishes right away.
                if (CHINATELECOM.equals(result.getIsSystemSendPwd())) {
                    showDialog(DIALOG_SENDPWD);
                } else {
                    loginSuccess();
                }
            } else if (loginType == LOGIN_TYPE_PWD) {
                // 弱密码校验
                String pwd = passwordEdit.getText().toString().trim();
                // In password mode, the entered password is checked with Util.isWeakPassWord. A
                // weak one leads to DIALOG_WEAKPWD, where declining logs out.
                if (Util.isWeakPassWord(pwd)) {
                    showDialog(DIALOG_WEAKPWD);
                } else {
                    loginSuccess();
                }
            }
        } else {
            Log.d(TAG, "" + tEvent.getCode() + "" + tEvent.getMsg());
            // 登陆错误次数达到上限时显示图形验证码
            if (loginResult != null && loginType == LOGIN_TYPE_PWD) {
                String loginfailnum = loginResult.getLoginfailnum();
                String verifynum = loginResult.getVerifyNum();
                if (!TextUtils.isEmpty(loginfailnum) && TextUtils.isDigitsOnly(loginfailnum) &&
                        !TextUtils.isEmpty(verifynum) && TextUtils.isDigitsOnly(verifynum)) {
                    // The captcha is revealed once the failure count reaches the threshold. For
                    // example, loginfailnum "3" with verifynum "3" reveals it, while "2" with "3"
                    // does not. Non-numeric or empty values skip the check.
                    if (Integer.valueOf(loginfailnum) >= Integer.valueOf(verifynum)) {
                        verifiCodeLayout.setVisibility(View.VISIBLE);
                        verifiCodeEdit.setText("");
                        findViewById(R.id.verify_divider_view_pwd).setVisibility(View.VISIBLE);
                    }
                }
                // 查询时没有得到需要短信验证码登陆的标志
                // 走到这里应该再显示验证码布局
                if (ERROR_CODE_SMS_WRONG.equalsIgnoreCase(tEvent.getCode())) {
                    if (smsPwdLayout.getVisibility() != View.VISIBLE) {
                        smsPwdLayout.setVisibility(View.VISIBLE);
                        findViewById(R.id.verify_divider_view_pwd).setVisibility(View.VISIBLE);
                    }

                }
            }

            // 是否是需要开通
            if (ERROR_CODE_NOT_OPEN.equals(tEvent.getCode())) {
                removeDialog(DIALOG_LOADING);
                showDialog(DIALOG_NOT_OPEN);
            } else {
                removeDialog(DIALOG_LOADING);
                mMsg = tEvent.getMsg();
                showDialog(DIALOG_TIME_OUT);
            }

            verifiCodeLayout.getVisibility();

        }
    }

    /** 登陆之后的业务跳转 */
    private void loginSuccess() {
        // The account is saved together with the loginResult stored by the latest onLoginResult,
        // so this must run only after a LoginEvent has arrived. finish then sets RESULT_OK if
        // AccountManager reports a login type.
        accountManager.saveLoginInfo(loginType, accountEdit.getText().toString().trim(), loginResult);
        finish();
    }

    /** 获取短信检验码结果 */
    private void onGetSmsResult(GetSmsEvent tEvent) {
        // On success, the first countdown call shows 60 and starts ticking. On failure, the button
        // is restored at once so the user can retry.
        if (tEvent.isSuccess()) {
            Log.d(TAG, "");
            countdown(sendSmsButton);
        } else {
            sendSmsButton.setText(R.string.h5pay_shoudong);
            sendSmsButton.setEnabled(true);
            Log.d(TAG, "" + tEvent.getCode() + "" + tEvent.getMsg());
            if (ERROR_CODE_NOT_OPEN.equals(tEvent.getCode()))
                showDialog(DIALOG_NOT_OPEN);
            else {
                mMsg = tEvent.getMsg();
                showDialog(DIALOG_TIME_OUT);
            }
        }
    }

    private void onGetSmsPwdResult(GetSmsEvent event) {
        // Same flow as onGetSmsResult, but for the password-tab button and its separate counter.
        if (event.isSuccess()) {
            Log.d(TAG, "");
            countdown(sendSmsPwdButton);
        } else {
            sendSmsPwdButton.setText(R.string.h5pay_shoudong);
            sendSmsPwdButton.setEnabled(true);
            Log.d(TAG, "" + event.getCode() + "" + event.getMsg());
            if (ERROR_CODE_NOT_OPEN.equals(event.getCode()))
                showDialog(DIALOG_NOT_OPEN);
            else {
                mMsg = event.getMsg();
                showDialog(DIALOG_TIME_OUT);
            }

        }
    }


    /** 显示图形验证码结果 */
    private void onGetVcodeResult(GetVerifiCodeEvent tEvent) {
        if (tEvent.isSuccess()) {
            Log.d(TAG, "");
            // The image and its timestamp are stored together, because login sends that timestamp
            // with the typed captcha answer.
            verifiCodeImage.setImageBitmap(tEvent.getVerifiCode());
            verifiCodeTimestamp = tEvent.getTimeStamp();
        } else {
            Log.d(TAG, "" + tEvent.getCode() + "" + tEvent.getMsg());
        }
    }

    /** 查询密码登陆是否需要短信的结果 */
    private void onQueryNeedSmsResult(QueryNeedSmsEvent tEvent) {
        // A result that arrives after a timeout was recorded is only logged.
        if (isPwdNeedSmsTimeOut) {
            Log.d(TAG, "");
        } else {
            // 取消消息通道中 对应的消息
            mHandler.removeMessages(MESSAGE_REQUEST_PWD_TIMEOUT);
            removeDialog(DIALOG_LOADING);
            if (tEvent.isSuccess()) {
                Log.d(TAG, "");
                // isPwdNeedSms becomes false only when the flag equals CHINATELECOM, and true for
                // any other flag, including null.
                isPwdNeedSms = !CHINATELECOM.equals(tEvent.getFlag());
            } else {
                // A failed query leaves isPwdNeedSms at its previous value.
                Log.d(TAG, "" + tEvent.getCode() + "" + tEvent.getMsg());
            }
            // The layout is rebuilt so smsPwdLayout matches the new flag. The rebuild also hides
            // the captcha row.
            initUi();
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Managed dialogs are cached per id after their first creation. Each dialog here is closed
        // with removeDialog, so the next showDialog rebuilds it, which is how DIALOG_TIME_OUT
        // picks up a fresh mMsg.
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        switch (id) {
            case DIALOG_LOADING: {
                CustomProgressBarDialog.Builder b = new CustomProgressBarDialog.Builder(this);
                b.setTitle(R.string.h5pay_note).setMessage(R.string.h5pay_login_check_message);
                // The loading dialog comes from a separate progress builder. The CustomDialog
                // builder created above is not used in this case.
                return b.createGif();
            }
            case DIALOG_TIME_OUT:
                builder.setTitle(getString(R.string.h5pay_note))
                        .setMessage(mMsg)
                        .setPositiveButton(getString(R.string.h5pay_sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_TIME_OUT);
                                    }
                                });
                return builder.create();
            case DIALOG_NOT_OPEN:
                builder.setTitle(getString(R.string.h5pay_note))
                        .setMessage("")
                        .setNegativeButton(getString(R.string.h5pay_cancel),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_NOT_OPEN);
                                    }
                                })
                        .setPositiveButton(getString(R.string.h5pay_register),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_NOT_OPEN);
                                        // Declining closes the prompt, and accepting goes on to
                                        // registration.
                                        startRegisterActivity();
                                    }
                                });
                return builder.create();
            case DIALOG_WEAKPWD:
                builder.setTitle(getString(R.string.h5pay_note))
                        .setCancel(false)
                        .setMessage(getResources().getString(R.string.h5pay_login_tooSimple_alert))
                        .setNegativeButton(getResources().getString(R.string.h5pay_login_no),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_WEAKPWD);
                                        // Declining the weak-password prompt logs out the session
                                        // that just succeeded, so the activity stays open and
                                        // logged out.
                                        accountManager.logout();
                                    }
                                })
                        .setPositiveButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_WEAKPWD);
                                        // Accepting closes the dialog and hands off to modifyPwd.
                                        modifyPwd();
                                    }
                                });
                return builder.create();
            case DIALOG_SENDPWD:
                builder.setTitle(getString(R.string.h5pay_note))
                        .setMessage(getResources().getString(R.string.h5pay_login_onlySMS_alert))
                        .setCancel(false)
                        .setNegativeButton(getResources().getString(R.string.h5pay_login_no),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Declining the set-password prompt logs out, mirroring
                                        // the weak-password dialog.
                                        accountManager.logout();
                                        removeDialog(DIALOG_SENDPWD);
                                    }
                                })
                        .setPositiveButton("",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        removeDialog(DIALOG_SENDPWD);
                                        // Accepting closes the dialog and hands off to setNewPwd.
                                        setNewPwd();
                                    }
                                });
                return builder.create();
            default:
                return super.onCreateDialog(id);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code decides whether the earlier login is kept through loginSuccess or
        // discarded through logout.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SETPWD:
                // A new password that was set successfully completes the login. Otherwise the
                // password field is cleared and the session is logged out.
                if (Activity.RESULT_OK == resultCode) {
                    loginSuccess();
                } else {
                    passwordEdit.setText("");
                    accountManager.logout();
                }
                break;
            // No action follows the forgot-password screen.
            case REQUEST_FOGERPWD:
                break;
            case REQUEST_MODIFYPWD:
                // The password is cleared in both outcomes. Only RESULT_OK keeps the login, and
                // any other result logs out.
                passwordEdit.setText("");
                if (Activity.RESULT_OK == resultCode) {
                    loginSuccess();
                } else {
                    accountManager.logout();
                }
                break;
        }
    }

    private void setNewPwd() {

    }

    private void modifyPwd() {

    }

    private void getStureCheck() {
    }

    private void startRegisterActivity() {

    }

    private void startRestLoginPwdActivity() {

    }

}
