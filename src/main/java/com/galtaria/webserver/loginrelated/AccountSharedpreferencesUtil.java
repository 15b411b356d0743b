/*
 * Keeps login and account state in the default SharedPreferences of the given Context, behind one
 * lazily created shared instance. Each save method opens its own Editor, writes one key and calls
 * commit(), so the write is persisted synchronously before the method returns. Each getter reads
 * one key with a fixed fallback: null for most strings, an empty string for the account number,
 * account info and bound card count, false for most flags and true for the G password flag.
 * mPreferences is static but assigned only in the constructor, which getInstance runs only once,
 * so later calls reuse the preferences of the first Context. clearLoginCache removes the
 * session-level keys in one commit and leaves the account number, account info, kid, keymod and
 * public key entries in place.
 */
package com.galtaria.webserver.loginrelated;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

public class AccountSharedpreferencesUtil {
    /**
     * Created on the first getInstance call and reused afterwards, so the Context passed on any
     * later call has no effect.
     */
    private static AccountSharedpreferencesUtil mInstance;

    /**
     * Values stored under the loginType key; LOGIN_TYPE_NO is also what getLoginType returns when
     * nothing was saved or after clearLoginCache removed the key.
     */
    public static final int LOGIN_TYPE_NO = 0;
    public static final int LOGIN_TYPE_C = 1;
    public static final int LOGIN_TYPE_G = 2;

    /**
     * Preference key names: each save/get pair reads and writes exactly one of these strings as
     * stored on disk, so renaming one orphans any data already saved under the old name.
     */
    private static final String ACCOUNTINFO= "bestpay_accountinfo";
    private static final String PRODUCTNO = "bestpay_productno";
    private static final String KID = "bestpay_kid";
    private static final String KEYMOD = "bestpay_keymod";
    private static final String PUBLICKEY = "bestpay_publickey";
    private static final String SESSIONKEY = "bestpay_sessionkey";
    private static final String LOGINTOKEN = "bestpay_logintoken";
    private static final String LOCATION = "bestpay_location";
    private static final String LOCATION_UPDATE = "bestpay_location_update";
    private static final String PRODUCTNO_UPDATE = "bestpay_productno_update";
    private static final String LASTLOGIN = "bestpay_lastlogin";
    private static final String LOGINTOKEN_TIME = "bestpay_logintoken_time";
    private static final String ACCOUNTOPEN = "account_open";
    private static final String TITTLE = "bestpay_tittle";
    private static final String MSG = "bestpay_msg";
    private static final String LOGIN_REALNAMESTATUS = "realname_status";
    private static final String BIND_BANK_NUM = "bind_bank_num";
    private static final String C_SAVE = "C_Save";
    private static final String G_SAVE_ACC = "G_Save_Acc";
    private static final String IS_C_SAVE = "isC_Sava";
    private static final String IS_G_SAVE_ACC = "isSava_Acc";
    private static final String IS_G_SAVE_PSW = "isSave_Psw";
    private static final String G_SAVE_PSW = "G_Save_Psw";

    /**
     * Real-name levels as ints, while saveRealNameStatus and getRealNameStatus keep the status as
     * a plain string, so any conversion between the two happens in callers.
     */
    public static final int LOGIN_REALNAMESTATUS_NO= 3;
    public static final int LOGIN_REALNAMESTATUS_JUNIOR = 1;
    public static final int LOGIN_REALNAMESTATUS_DYNAMIC = 2;
    public static final int LOGIN_REALNAMESTATUS_SENIOR = 4;

    /**
     * Stored with putInt, unlike the string-valued keys above.
     */
    private static final String LOGIN_TYPE = "loginType";

    /**
     * The null check runs once per process in practice: the first call builds the instance and
     * binds the preferences, and every later call returns that same object.
     */
    public static AccountSharedpreferencesUtil getInstance(Context context) {
        if(mInstance == null) {
            mInstance = new AccountSharedpreferencesUtil(context);
        }
        return mInstance;
    }
    /**
     * Shared by all instance methods and stays null until the constructor has run through
     * getInstance.
     */
    private static SharedPreferences mPreferences;
    private AccountSharedpreferencesUtil(Context context) {
        // The default preferences file is shared by the whole package, so any other code using it
        // sees and can overwrite these keys.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
    /**
     * 保存C账号是否记住密码
     *
     * @param value
     */
    @Deprecated
    public void setIsSaveCAccount(boolean value) {
        // commit() writes synchronously and returns whether the write succeeded; here, as in every
        // save method of this class, that result is not checked.
        Editor editor = mPreferences.edit();
        editor.putBoolean(IS_C_SAVE, value);
        editor.commit();
    }

    /**
     * 获取C账号是否记住密码
     *
     * @return
     */
    @Deprecated
    public boolean isSaveCAccount() {
        // Falls back to false when the flag was never saved.
        return mPreferences.getBoolean(IS_C_SAVE, false);
    }

    /**
     * 保存G账号是否记住密码
     *
     * @param value
     */
    @Deprecated
    public void setIsSaveGAccount(boolean value) {
        Editor editor = mPreferences.edit();
        editor.putBoolean(IS_G_SAVE_ACC, value);
        editor.commit();
    }

    /**
     * 获取G账号是否记住密码
     *
     * @return
     */
    @Deprecated
    public boolean isSaveGAccount() {
        return mPreferences.getBoolean(IS_G_SAVE_ACC, false);
    }


    public void saveIsSaveGPassWord(boolean isSave) {
        Editor editor = mPreferences.edit();
        editor.putBoolean(IS_G_SAVE_PSW, isSave);
        editor.commit();
    }

    public boolean isSaveGPassWord() {
        // Falls back to true, so password saving counts as on until saveIsSaveGPassWord(false) is
        // called; clearLoginCache does not remove this key, so the choice survives it.
        return mPreferences.getBoolean(IS_G_SAVE_PSW, true);
    }

    /**
     * 保存上一次登陆的C账号
     *
     * @param value
     */
    @Deprecated
    public void saveCAccount(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(C_SAVE, value);
        editor.commit();
    }

    /**
     * 获取上一次登陆的C账号
     *
     * @return
     */
    @Deprecated
    public String getCAccount() {
        // Returns null when no C account was saved; clearLoginCache keeps this key.
        return mPreferences.getString(C_SAVE, null);
    }

    /**
     * 保存上一次登陆的G账号
     *
     * @param value
     */
    @Deprecated
    public void saveGAccount(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(G_SAVE_ACC, value);
        editor.commit();
    }

    /**
     * 获取上一次登陆的G账号
     *
     * @return
     */
    @Deprecated
    public String getGAccount() {
        return mPreferences.getString(G_SAVE_ACC, null);
    }


    /**
     * 保存用户账号
     *
     * @param value
     */
    public void saveAccount(String value) {

        Editor editor = mPreferences.edit();
        // PRODUCTNO is not removed by clearLoginCache, so getAccount still returns this value
        // afterwards.
        editor.putString(PRODUCTNO, value);
        editor.commit();
    }

    public void saveAccountInfo(String value) {

        Editor editor = mPreferences.edit();
        editor.putString(ACCOUNTINFO, value);
        editor.commit();
    }

    public String getAccountinfo(){
        // Falls back to an empty string rather than null, so callers can test isEmpty() directly.
        return mPreferences.getString(ACCOUNTINFO,"");
    }

    public void saveBindCardNum(String num){
        Editor editor = mPreferences.edit();
        editor.putString(BIND_BANK_NUM,num);
        editor.commit();
    }
    public String getBindCardNum(){
        // Removed by clearLoginCache, after which this returns an empty string.
        return mPreferences.getString(BIND_BANK_NUM,"");
    }


    /**
     * 获取用户我账号
     *
     * @return
     */
    public String getAccount() {
        // Returns an empty string, not null, when no account was saved.
        return mPreferences.getString(PRODUCTNO, "");
    }

    public int getLoginType() {
        // Returns LOGIN_TYPE_NO (0) when the key is missing; getInt throws ClassCastException if a
        // non-int value was stored under this key.
        return mPreferences.getInt(LOGIN_TYPE, LOGIN_TYPE_NO);
    }

    /**
     * 保存登录类型
     *
     * @param loginType
     */
    public void saveLoginType(int loginType) {
        Editor editor = mPreferences.edit();
        // Any int is accepted and stored as is; nothing limits it to the LOGIN_TYPE_* values.
        editor.putInt(LOGIN_TYPE, loginType);
        editor.commit();
    }

    /**
     * 保存密款变
     *
     * @param value
     */
    public void saveKid(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(KID, value);
        editor.commit();
    }

    /**
     * 获取密款变
     *
     * @return
     */
    public String getKid() {
        // Returns null when unset; clearLoginCache keeps this entry.
        return mPreferences.getString(KID, null);
    }

    /**
     * 保存密款模
     *
     * @param value
     */
    public void saveKeymod(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(KEYMOD, value);
        editor.commit();
    }

    /**
     * 获取密款模
     *
     * @return
     */
    public String getKeymod() {
        // Returns null when unset; like the kid entry, it survives clearLoginCache.
        return mPreferences.getString(KEYMOD, null);
    }

    /**
     * 保存公钥
     *
     * @param value
     */
    public void savePublickey(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(PUBLICKEY, value);
        editor.commit();
    }

    /**
     * 获取公钥
     *
     * @return
     */
    public String getPublickey() {
        // Returns null when unset; clearLoginCache leaves the public key in place.
        return mPreferences.getString(PUBLICKEY, null);
    }

    /**
     * 保存会话密钥
     *
     * @param value
     */
    public void saveSessionkey(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(SESSIONKEY, value);
        editor.commit();
    }

    /**
     * 获取会话密钥
     *
     * @return
     */
    public String getSessionkey() {
        // Removed by clearLoginCache, so this returns null after a clear until saveSessionkey runs
        // again.
        return mPreferences.getString(SESSIONKEY, null);
    }

    /**
     * 上一次登陆
     */
    @Deprecated
    public void saveLastlogin(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(LASTLOGIN, value);
        editor.commit();
    }

    /**
     * 上一次登陆
     *
     * @return
     */
    @Deprecated
    public String getLastlogin() {
        return mPreferences.getString(LASTLOGIN, null);
    }


    /**
     * 获取标题
     *
     * @return
     */
    @Deprecated
    public String getTitle() {
        return mPreferences.getString(TITTLE, null);
    }

    /**
     * 保存标题
     *
     * @param value
     */
    @Deprecated
    public void saveTitle(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(TITTLE, value);
        editor.commit();
    }

    /**
     * 获取内容
     *
     * @return
     */
    @Deprecated
    public String getMsg() {
        return mPreferences.getString(MSG, null);
    }

    /**
     * 保存内容
     *
     * @param value
     */
    @Deprecated
    public void saveMsg(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(MSG, value);
        editor.commit();
    }

    /**
     * 保存实名状态
     *
     * @param value
     */
    public void saveRealNameStatus(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(LOGIN_REALNAMESTATUS, value);
        editor.commit();
    }

    public String getRealNameStatus() {
        // Returns the stored string unparsed, or null when unset or after clearLoginCache.
        return mPreferences.getString(LOGIN_REALNAMESTATUS, null);
    }

    /**
     * 保存账户状态
     *
     * @param value
     */
    public void saveIsAccountOpen(boolean value) {
        Editor editor = mPreferences.edit();
        editor.putBoolean(ACCOUNTOPEN, value);
        editor.commit();
    }

    /**
     * 获取账户状态
     *
     * @return
     */
    public boolean isAccountOpen() {
        // Defaults to false, which is also what it reads after clearLoginCache removes the key.
        return mPreferences.getBoolean(ACCOUNTOPEN, false);
    }

    /**
     * 保存开户归属地
     *
     * @param value
     */
    public void saveLocation(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(LOCATION, value);
        // LOCATION is removed by clearLoginCache, while the LOCATION_UPDATE value from
        // saveUpdateLocation is kept.
        editor.commit();
    }

    /**
     * 获取开户归属
     *
     * @return
     */
    public String getLocation() {
        return mPreferences.getString(LOCATION, null);
    }

    /**
     * 异地登录时保存当前登录归属地
     */
    public void saveUpdateLocation(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(LOCATION_UPDATE, value);
        editor.commit();
    }

    /**
     * 异地登录时保存当前登录归属地
     */
    public String getUpdateLocation() {
        // Kept across clearLoginCache, unlike getLocation's value.
        return mPreferences.getString(LOCATION_UPDATE, null);
    }

    /**
     * 更新号码
     *
     * @param value
     */
    @Deprecated
    public void savePhoneNo(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(PRODUCTNO_UPDATE, value);
        editor.commit();
    }

    /**
     * 获取更新号码
     *
     * @return
     */
    @Deprecated
    public String getPhoneNo() {
        return mPreferences.getString(PRODUCTNO_UPDATE, null);
    }

    /**
     * 保存登陆凭证
     *
     * @param value
     */
    public void saveToken(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(LOGINTOKEN, value);
        editor.commit();
    }

    /**
     * 获取登陆凭证
     *
     * @return
     */
    public String getToken() {
        // Returns null when unset or after clearLoginCache removed the token.
        return mPreferences.getString(LOGINTOKEN, null);
    }

    /**
     * 保存凭证获取时间
     *
     * @param value
     */
    @Deprecated
    public void saveTokenTime(String value) {
        Editor editor = mPreferences.edit();
        editor.putString(LOGINTOKEN_TIME, value);
        editor.commit();
    }

    /**
     * 获取凭证获取时间
     *
     * @return
     */
    @Deprecated
    public String getTokenTime() {
        return mPreferences.getString(LOGINTOKEN_TIME, null);
    }


    /**
     * 清除登陆缓存数据
     */
    public void clearLoginCache() {
        // All removals go into one Editor and are applied by a single commit, so the keys
        // disappear together; the account number, account info, kid, keymod, public key, updated
        // location, updated phone number, last login, saved C and G accounts and the three
        // remember flags are not touched.
        Editor editor = mPreferences.edit();
        editor.remove(SESSIONKEY);
        editor.remove(LOCATION);
        editor.remove(LOGINTOKEN);
        editor.remove(LOGINTOKEN_TIME);
        editor.remove(LOGIN_REALNAMESTATUS);
        editor.remove(ACCOUNTOPEN);
        // With loginType gone, getLoginType falls back to LOGIN_TYPE_NO.
        editor.remove(LOGIN_TYPE);
        editor.remove(G_SAVE_PSW);
        editor.remove(BIND_BANK_NUM);
        editor.remove(TITTLE);
        editor.remove(MSG);
        editor.commit();
    }
}
