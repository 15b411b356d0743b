/*
 * Sends the user from a module key to the screen for that module, looking up module entries kept
 * by IpApplication or by DataManager. Navigation calls hand IntentActivityUtil a verify flag,
 * which is true only when the entry's ISVERIFICATION is exactly "0". Other methods say whether a
 * key may be opened, whether its module type is "2", and which name the under-construction dialog
 * shows. One shared instance is created lazily by getInstance and holds no state.
 */
package com.talrolia.intelligenceportal.utils.xmpp;

import android.content.Context;
import android.content.Intent;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.all.AllOperateActivity;
import com.talrolia.intelligenceportal.components.UnCompletedDialog;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.utils.IntentActivityUtil;
import com.talrolia.intelligenceportal.utils.data.DataManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.Map;

public class SwitchFunctionManager {

    private static SwitchFunctionManager switchFunctionManager;

    public static SwitchFunctionManager getInstance() {
        if (switchFunctionManager == null) {
            switchFunctionManager = new SwitchFunctionManager();
        }
        return switchFunctionManager;
    }

    /**
     * The key "jn_more" opens the full operations list directly. An unknown key does nothing, with
     * no error or feedback, and classNumber is passed through unchanged.
     */
    public void switchFunctionWithVerify(BaseActivity baseActivity, String key, int classNumber) {
        if ("jn_more".equals(key)) {
            Intent intent = new Intent(baseActivity, AllOperateActivity.class);
            baseActivity.startActivity(intent);
        } else {
            CityModuleEntity cityModuleEntity = IpApplication.getInstance().getModule(key);
            if (cityModuleEntity != null) {
                // The entity's own KEY is passed on rather than the caller's key, and a null or
                // non-"0" ISVERIFICATION gives false.
                IntentActivityUtil.getInstance(baseActivity).intentActivityWithVerify(baseActivity, "0".equals(cityModuleEntity.getISVERIFICATION()), cityModuleEntity.getKEY(), classNumber);
            }

        }
    }

    /**
     * Returns false for an unknown key so the caller can fall back. R.id.msg_layout is passed as
     * the class number.
     */
    public boolean switchFunctionFromMsg(BaseActivity baseActivity,String key){
        CityModuleEntity cityModuleEntity=IpApplication.getInstance().getModule(key);
        if(cityModuleEntity!=null){
            IntentActivityUtil.getInstance(baseActivity).intentActivityWithVerify(baseActivity, "0".equals(cityModuleEntity.getISVERIFICATION()), cityModuleEntity.getKEY(),R.id.msg_layout);
            return true;
        }
        return false;
    }

    /**
     * No module lookup is done here. Any exception from routing is reported to ErrorTracker and
     * swallowed, so a switch started by a push message cannot crash the caller.
     */
    public void switchFunction(BaseActivity baseActivity, String key) {
        try {
            IntentActivityUtil.getInstance(baseActivity).intentToActivity(key,null,null,null,null);
        } catch (Exception e) {
            ErrorTracker.e_crash(e, baseActivity, "push service switch function error");
        }
    }

    public void switchHelp(Context ctx,String key){
    }

    // Returns an empty string for modules that are known to the application
    public String findUnCompleteModuleName(String key){
        // The three fixed keys get their fixed names even when present in moduleMap. Any other key
        // missing from IpApplication.moduleMap gets the same fallback label that
        // showUnCompleteDialog uses.
        String result="";
        if("jiasqfw".equals(key)){
            result= "社区服务";
        }else if("gjpai".equals(key)){
            result="拍一拍";
        }else if("csxqcx".equals(key)){
            result="学区查询";
        }else {
            if(!IpApplication.moduleMap.containsKey(key))
                result = "建设中";
        }
        return result;
    }

    /**
     * These fixed keys are allowed whatever the module list holds. Any exception raised while
     * reading the module list makes the method return false.
     */
    public boolean hasAuthority(String key){
        try {
            if ("login".equals(key)) {
                return true;
            }
            if ("logout".equals(key)) {
                return true;
            }
            if ("regist".equals(key)) {
                return true;
            }
            if ("setting".equals(key)) {
                return true;
            }
            if ("wosmrl".equals(key)) {
                return true;
            }
            if ("myfamily".equals(key)) {
                return true;
            }
            if ("citychannel".equals(key)) {
                return true;
            }
            if ("cstq".equals(key)) {
                return true;
            }
            if ("gjshao".equals(key)) {
                return true;
            }
            // This uses DataManager's module map, not IpApplication.moduleMap, so the two checks
            // can disagree.
            Map<?, ?> moduleMap = DataManager.getInstance().getModuleListData().getModuleMap();

            if(moduleMap.containsKey(key)){
                return true;
            }
        }catch (Exception e){
            return false;
        }

        return false;
    }

    public boolean isHtmlModule(String key){

        // Unlike hasAuthority, this method catches no exceptions from DataManager.
        if(DataManager.getInstance().getModuleListData().getModuleMap().containsKey(key)){
            // Appending "" turns a null type into "null", so a null type counts as not HTML.
            return "2".equals(DataManager.getInstance().getModuleListData().getModuleMap().get(key).getMOUDLETYPE()+"");
        }
        return false;
    }

    public void showUnCompleteDialog(BaseActivity activity,String key) {
        // A key known to moduleMap yields "", so it also gets the fallback label. For example,
        // "gjpai" shows its own fixed name.
        String name = findUnCompleteModuleName(key);
        UnCompletedDialog.newInstance("".equals(name)?"建设中":name).show(activity.getSupportFragmentManager(), "UnCompletedDialog");
    }

}
