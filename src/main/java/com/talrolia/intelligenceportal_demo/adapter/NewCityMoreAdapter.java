/*
 * Turns a list of module groups into list rows, each with an optional title, a divider and a
 * three-column grid of module icons, and launches the matching screen, plug-in or external app
 * when an icon is tapped. A tap flows from the grid's click listener to openModule, which may
 * first divert to a guide page and then either launches directly or registers verifyHandlerCity
 * with the application and asks ImportVerify to check the user. The handler's cases are keyed on
 * the same drawable ids that identify modules, and each launch it performs is followed by a usage
 * log sent through logUse. The objVerify field carries the tapped web-module cell from openModule
 * to the handler.
 */
package com.talrolia.intelligenceportal_demo.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hoperun.zxing.client.android.CaptureActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.CityPublicBikeActivity;
import com.talrolia.intelligenceportal.activity.city.EmergencyTreatmentActivity;
import com.talrolia.intelligenceportal.activity.city.IdQueryActivity;
import com.talrolia.intelligenceportal.activity.city.NJZXWebActivity;
import com.talrolia.intelligenceportal.activity.city.QuerySameNameActivity;
import com.talrolia.intelligenceportal.activity.city.SiteMonitorHelpActivity;
import com.talrolia.intelligenceportal.activity.city.blood.BloodRecordMainActivity;
import com.talrolia.intelligenceportal.activity.city.citymedicine.MedicineMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportMainActivity;
import com.talrolia.intelligenceportal.activity.city.docreport.DocReportTipActivity;
import com.talrolia.intelligenceportal.activity.city.flight.FlightMainActivity;
import com.talrolia.intelligenceportal.activity.city.newgynj.GynjTabActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationConfirmActivity;
import com.talrolia.intelligenceportal.activity.city.newreservation.ReservationWaitingActivity;
import com.talrolia.intelligenceportal.activity.elderlycare.ElderlyCareNewActivity;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.healthrecord.HealthHomeActivity;
import com.talrolia.intelligenceportal.activity.park.NewParkActivity;
import com.talrolia.intelligenceportal.activity.pronunciation.MoudleWebActivity;
import com.talrolia.intelligenceportal.activity.reservation.ReservationListActivity;
import com.talrolia.intelligenceportal.activity.scientific.MoreScientificActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsActivity;
import com.talrolia.intelligenceportal.activity.sports.SportsAssociationActivity;
import com.talrolia.intelligenceportal.activity.tool.swipe.SwipeMainActivity;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ImportVerify;
import com.talrolia.intelligenceportal.utils.OnClickUtil;
import com.talrolia.intelligenceportal.utils.SettingSharedPreferUtil;
import com.talrolia.intelligenceportal.utils.plug.InstallPlugUtil;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.GridHeight;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.List;

public class NewCityMoreAdapter extends BaseAdapter {

    /**
     * Context used to inflate rows, build intents and read resources; most launches themselves go
     * through mActivity instead.
     */
    public Context mContext;
    /**
     * Host activity that starts every screen launched here, supplies the fragment manager for
     * plug-in installs and receives the scanner result.
     */
    public BaseActivity mActivity;
    /**
     * Group data: each entry yields one list row, with a title and the list of module cells shown
     * in that row's grid.
     */
    public List<NewMoreEntity> listEntity;
    /**
     * Caller's handler, passed only into HttpManger, so replies to the usage-log requests go back
     * to the caller rather than to this adapter.
     */
    private android.os.Handler mHandler;
    /**
     * Client for the usage-log request; built in the constructor and rebuilt in logUse if it is
     * ever null.
     */
    private HttpManger http;
    /**
     * Shared plug-in helper whose instance methods are passed the helper itself as their first
     * argument.
     */
    private InstallPlugUtil installPlugUtil;
    /**
     * When false, every row hides its title text but still shows the divider line.
     */
    private boolean isNeedTitle;

    /**
     * Stores the collaborators and builds the HTTP and plug-in helpers up front; the verify
     * handler field is created during construction too, so the adapter must be built on a thread
     * that has a Looper.
     */
    public NewCityMoreAdapter(BaseActivity activity, Context mContext,
                              List<NewMoreEntity> listEntity, Handler handler, boolean isNeedTitle) {
        this.mContext = mContext;
        this.mActivity = activity;
        this.listEntity = listEntity;
        this.mHandler = handler;
        http = new HttpManger(mContext, mHandler);
        installPlugUtil = new InstallPlugUtil(mContext);
        this.isNeedTitle = isNeedTitle;
    }

    @Override
    public int getCount() {
        // A null group list is treated as empty, so the list shows no rows instead of failing.
        return listEntity == null ? 0 : listEntity.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the group entity; callers wanting data must
        // index listEntity.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldView holdView;
        // Standard row recycling: a new row is inflated and its holder stored in the tag only when
        // no old view is offered, otherwise the holder comes back from the tag.
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.new_city_more_group, null);
            // The holder constructor finds the grid and creates the row's own item adapter; the
            // title and divider are looked up here because the constructor does not.
            holdView = new HoldView(convertView);
            holdView.textTitle = (TextView) convertView.findViewById(R.id.textTitle);
            holdView.linearLine = (LinearLayout) convertView.findViewById(R.id.linearLine);
            convertView.setTag(holdView);
        } else {
            holdView = (HoldView) convertView.getTag();
        }
        // 获取列表
        final List<CityMainName> listMore;

        // Read before any emptiness check; getView is only called for positions below getCount, so
        // the index is within the list.
        listMore = listEntity.get(position).getListMore();

        // Both the title and the divider are hidden when the group list is empty.
        if (listEntity.size() == 0) {// 无数据
            holdView.textTitle.setVisibility(View.GONE);
            holdView.linearLine.setVisibility(View.GONE);
        } else {// 有数据
            // With titles enabled the group title is written and shown; without them only the
            // divider stays visible.
            if (isNeedTitle){
                holdView.textTitle.setText(listEntity.get(position).getTitle());
                holdView.textTitle.setVisibility(View.VISIBLE);
                holdView.linearLine.setVisibility(View.VISIBLE);
            }else{
                holdView.textTitle.setVisibility(View.GONE);
                holdView.linearLine.setVisibility(View.VISIBLE);
            }

        }
        // The row's grid adapter is reused across recycling, so it is refilled with this group's
        // cells and reattached on every bind.
        holdView.adapterCity.setmList(listMore);
        holdView.newGridView.setAdapter(holdView.adapterCity);
        // 根据listMore.size()设置GridView高度，每行3个
        GridHeight.setGridViewHeight(holdView.newGridView, holdView.adapterCity, listMore.size(), 3);
        // A fresh listener is attached on every bind and captures this bind's listMore, so a
        // recycled row reports taps against the group it now shows, not the one it showed before.
        holdView.newGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // When the click-rate helper reports true the tap is dropped, so rapid repeat taps
                // do not open a module twice.
                if (OnClickUtil.isMostPosts()) {
                    return;
                }
                // The inner position is the cell's index in the grid, shadowing the row position;
                // the id check confirms the event came from the module grid.
                if (parent.getId() == R.id.newGridView) {
                    // A cell's picture id is a drawable resource id and doubles as the module key
                    // that openModule and the handler switch on; the cell view's tag travels along
                    // for the guide check and web modules.
                    int intViewId = listMore.get(position).getPicId();
                    openModule(intViewId, view.getTag());
                }
            }

        });
        return convertView;
    }

    /**
     * Per-row view holder; each row owns one MoreItemAdapter so grids in different rows never
     * share cell data.
     */
    class HoldView {
        private TextView textTitle;

        private GridView newGridView;

        private LinearLayout linearLine;

        private MoreItemAdapter adapterCity;

        public HoldView(View view) {
            super();
            newGridView = (GridView) view.findViewById(R.id.newGridView);
            adapterCity = new MoreItemAdapter(mContext);
            // Sets the tag as well, so the holder is reachable from the row view as soon as it is
            // built.
            view.setTag(this);
        }
    }


    /**
     * Holds the tapped web-module cell between openModule and the handler; it is written only for
     * the default web module, so the handler's web case reads the cell from the most recent such
     * tap.
     */
    private Object objVerify;

    /**
     * Receives the verification outcome after openModule registers it with the application;
     * msg.what carries the drawable id of the module to open.
     */
    private Handler verifyHandlerCity = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Set before the switch, so it happens for every message, including ids with no
            // matching case.
            IpApplication.getInstance().setVERIFY_BLNSHOWGRID(true);
            switch (msg.what) {
                case R.drawable.city_main_plantsearch:
                    mActivity.startActivity(new Intent(mContext, FlightMainActivity.class));
                    logUse("cshbcx");
                    break;
                case R.drawable.city_main_trainsearch:
                    // This case, like the hot-topic, phone, school and tip cases below, records a
                    // usage log but starts no screen.
                    logUse("cshc");
                    break; 
                case R.drawable.city_scanner:
                    // The grid flag is raised before the scanner opens; the intent extras pass the
                    // real-name state, title, hint and a text colour from the scanner library's
                    // resources.
                    ConstRegister.isShowGrid = true;
                    Intent intent = new Intent(mContext, CaptureActivity.class);

                    intent.putExtra("realnamestate", IpApplication.getInstance().getRealNameState());
                    intent.putExtra("title", "扫一扫");
                    intent.putExtra("description", "将二维码放框内，即可自动扫描");
                    intent.putExtra("textcolor", mContext.getResources()
                            .getColor(com.hoperun.zxing.client.android.R.color.color_new_tool));
                    // Started for a result with request code 0, so the host activity's
                    // onActivityResult sees the scan outcome under that code.
                    mActivity.startActivityForResult(intent, 0);
                    logUse("gjshao");
                    break;
                case R.drawable.city_shua:
                    Intent intentsha = new Intent(mContext, SwipeMainActivity.class);
                    mActivity.startActivity(intentsha);
                    logUse("gjsha");
                    break;
                case R.drawable.city_main_gzq:
                    InstallPlugUtil.openGZQ(mContext);
                    logUse("cs_gzq");
                    break;
                case R.drawable.city_main_road:
                    Intent intent1 = new Intent();
                    // The target is addressed by package-qualified class name, so it has to be
                    // present in the installed app; the user id and stored verify token go with
                    // it.
                    intent1.setComponent(new ComponentName(mActivity, "com.tuhui.fangxun.MainActivity"));

                    intent1.putExtra("userId", IpApplication.getInstance().getUserId_2());
                    intent1.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));

                    mActivity.startActivity(intent1);
                    logUse("cssslk");
                    break;
                case R.drawable.city_main_fxzh:
                    Intent intent2 = new Intent();
                    // Same external target package as the previous case but a different entry
                    // activity, started through the context rather than the activity.
                    intent2.setComponent(new ComponentName(mContext, "com.tuhui.fangxun.FangxunLoginActivity"));

                    intent2.putExtra("userId", IpApplication.getInstance().getUserId_2());
                    intent2.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));

                    mContext.startActivity(intent2);
                    logUse("cs_flood");
                    break;
                case R.drawable.city_trafficsearch:
                    Intent intent3 = new Intent();
                    // Besides the user id and token, this launch also passes the user name and the
                    // stored phone number.
                    intent3.setComponent(new ComponentName(mContext,
                            "com.morantech.traffic.app.activity.TrafficSearchActivity"));

                    intent3.putExtra("userId", IpApplication.getInstance().getUserId_2());
                    intent3.putExtra("userName", IpApplication.getInstance().getUserName());
                    intent3.putExtra("serialNo", IpApplication.getInstance().getTelPhone());
                    intent3.putExtra("token", IpApplication.getInstance().getSPData("verifyToken"));
                    mActivity.startActivity(intent3);
                    logUse("cs_gjcx");
                    break;

                case R.drawable.city_main_bicycle:
                    mActivity.startActivity(new Intent(mContext,CityPublicBikeActivity.class));
                    logUse("cszxc");
                    break;
                case R.drawable.city_main_societyensure:
                    // 药品查询
                    mActivity.startActivity(new Intent(mContext, MedicineMainActivity.class));
                    logUse("ls_cs_ybyp");
                    break;
                case R.drawable.city_main_emergency:
                    // 急救直通车
                    mActivity.startActivity(new Intent(mContext, EmergencyTreatmentActivity.class));
                    logUse("cs120");
                    break;
                case R.drawable.city_main_hotconcern:
                    logUse("csrdgz");
                    break;
                case R.drawable.city_main_identitycard:
                    // 身份证查询
                    mActivity.startActivity(new Intent(mContext,IdQueryActivity.class));
                    logUse("ls_cssfzcx");
                    break;
                case R.drawable.city_main_telephone:
                    logUse("csbmrx");
                    break;
                case R.drawable.city_main_3dnavigation:
                    // Hands the plug-in name, short code, package and entry class to the helper,
                    // which installs or opens the plug-in using the host's fragment manager.
                    installPlugUtil.setPlug(installPlugUtil, mContext,
                            mActivity.getSupportFragmentManager(), "Portal3dNav_Apkplug",
                            "pd", "com.softwareexpo3d",
                            "com.softwareexpo3d");
                    logUse("cs3ddh");
                    break;
                case R.drawable.city_cgjk:
                    //主干道监控
                    boolean isInstallPlugSMkk = installPlugUtil.hasPlugVersion(
                            installPlugUtil, mContext,
                            mActivity.getSupportFragmentManager(), "SiteMonitor",
                            "sm", "com.cstor.test.MainActivity",
                            InstallPlugUtil.SITE_MONITOR_PACKAGE);
                    if (isInstallPlugSMkk) {
                        installPlugUtil.setPlug(installPlugUtil, mContext,
                                mActivity.getSupportFragmentManager(), "SiteMonitor",
                                "sm", "com.cstor.test.MainActivity",
                                InstallPlugUtil.SITE_MONITOR_PACKAGE);
                    } else {
                        Intent intentSM = new Intent(mContext, SiteMonitorHelpActivity.class);
                        intentSM.putExtra("moduleid", "50");
                        intentSM.putExtra("title", "主干道监控");
                        mActivity.startActivity(intentSM);
                    }
                    logUse("yogcgjk");
                    break;
                case R.drawable.city_qact:
                    installPlugUtil.setPlug(installPlugUtil, mContext, mActivity.getSupportFragmentManager(),
                            "YOG3DNavi_Android_Plugin", "ypd",
                            "com.th.YOG3DNavi_Plugin",
                            "com.th.YOG3DNavi_Plugin");
                    logUse("yogcgdh");
                    break;

                case R.drawable.city_bmtsweb:

                    Intent intent4 = new Intent(mContext, NJZXWebActivity.class);
                    // Defaults to an empty URL when the config map has no entry, so the web screen
                    // still opens, just with a blank address.
                    String url = "";
                    if (IpApplication.configMap.containsKey("bmts_url")) {
                        url = IpApplication.getInstance().configMap.get("bmts_url").getValue();
                    }
                    intent4.putExtra("url", url);
                    intent4.putExtra("title", "南京资讯");
                    mActivity.startActivity(intent4);
                    logUse("csbmtsweb");
                    break;

                case R.drawable.school_search:
                    logUse("csxqcx");
                    break;

                case R.drawable.ls_cs_xnyly_icon:
                    Intent intentxnyly = new Intent(mActivity, ElderlyCareNewActivity.class);
                    intentxnyly.putExtra("title", "虚拟养老院");
                    mActivity.startActivity(intentxnyly);
                    break;
                case R.drawable.ls_cs_bsgj:
                    // 打开微信小程序
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID";
                    req.miniprogramType = 0;
                    api.sendReq(req);
                    break;
                case R.drawable.ls_sjt_icon:
                    InstallPlugUtil.openSJT(mActivity);
                    break;
                case R.drawable.same_name_icon:
                    Intent intent6 = new Intent(mContext, QuerySameNameActivity.class);
                    mActivity.startActivity(intent6);
                    logUse("ls_cstmcx");

                    break;

                case R.drawable.bian_tip:
                    logUse("csbmts");
                    break;
                case R.drawable.city_gynj:
                    mActivity.startActivity(new Intent(mContext, GynjTabActivity.class));
                    logUse("csgynj");
                    break;
                case R.drawable.blood_record_btn:
                    //献血档案
                    mActivity.startActivity(new Intent(mContext, BloodRecordMainActivity.class));
                    logUse("csxxue");
                    break;
                case R.drawable.city_hospital://儿童医院
                    InstallPlugUtil.openChildHospital(mContext);
                    logUse("cs_etyy");
                    break;
                case R.drawable.city_webdefault:
                    // 默认跳转H5应用
                    if (objVerify != null) {
                        CityMainName xCityMainName = ((MoreItemAdapter.ViewHolder) objVerify).getMoudle();
                        String key = xCityMainName.getKey();
                        String url6 = xCityMainName.getMoudleUrl();
                        String name6 = xCityMainName.getName();
                        String svr = xCityMainName.getZnmhFlag();
                        String publickey6 = xCityMainName.getPublicKey();
                        Intent intent10 = new Intent(mActivity, MoudleWebActivity.class);
                        intent10.putExtra("url", url6);
                        intent10.putExtra("title", name6);
                        intent10.putExtra("key", key);
                        intent10.putExtra("znmhFlag", svr);
                        intent10.putExtra("publickey", publickey6);
                        mActivity.startActivity(intent10);
                        logUse(key);
                    }
                    break;
                case R.drawable.city_main_docreport:
                    // The stored flag decides between the tip page and the report screen. Example:
                    // first visit, flag empty, it is saved as "0" and the tip opens; a flag of "0"
                    // keeps opening the tip; any other value opens the main report screen.
                    String isNext = (String) SettingSharedPreferUtil.getParam(mContext, "String", "isNext");
                    if (TextUtils.isEmpty(isNext)) {
                        SettingSharedPreferUtil.setParam(mContext, "isNext",
                                "0");
                        Intent intentdoc = new Intent(mContext, DocReportTipActivity.class);
                        mActivity.startActivity(intentdoc);
                    } else {
                        if ("0".equals(isNext)) {
                            Intent intentdoc = new Intent(mContext, DocReportTipActivity.class);
                            mActivity.startActivity(intentdoc);
                        } else {
                            Intent intentdoc = new Intent(mContext, DocReportMainActivity.class);
                            mActivity.startActivity(intentdoc);
                        }
                    }
                    logUse("csxjbg");
                    break;
                case R.drawable.reservation:
                    // Re-checks the real-name state on arrival. For state "0", the confirm screen
                    // opens only when config marks booking on ("1") and has alert text; otherwise
                    // the waiting screen opens.
                    if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                        if (IpApplication.configMap.containsKey("is_yygh_ok")
                                && "1".equals(IpApplication.configMap.get("is_yygh_ok").getValue())) {
                            if (IpApplication.configMap.containsKey("yygh_alert_content")) {
                                String alertMsg = IpApplication.configMap.get("yygh_alert_content").getValue();
                                Intent intentConfirm = new Intent(mContext, ReservationConfirmActivity.class);
                                intentConfirm.putExtra("alertmsg", alertMsg);
                                mActivity.startActivity(intentConfirm);
                            } else {
                                mActivity.startActivity(new Intent(mContext, ReservationWaitingActivity.class));
                            }
                        } else {
                            mActivity.startActivity(new Intent(mContext, ReservationWaitingActivity.class));
                        }
                    } else {
                        // Any other state shows the help page for module 28, using the module
                        // map's title for "yyghnew" when present and the built-in title otherwise.
                        Intent intentyygh = new Intent(mContext, HelpActivity.class);
                        String titleyygh = "预约挂号";
                        if (IpApplication.moduleMap.containsKey("yyghnew")) {
                            titleyygh = IpApplication.moduleMap.get("yyghnew").getVALUE();
                        }
                        intentyygh.putExtra("moduleid", "28");
                        intentyygh.putExtra("title", titleyygh);
                        mActivity.startActivity(intentyygh);
                    }
                    logUse("csyxgh");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 判断是否认证降级，如果认证降级，跳转相应引导页
     *
     * @param object 点击项的ViewHolder
     * @return 是否已跳转引导页
     */
    private boolean showGuidePage(Object object) {
        // Returns true only after it has launched a guide page; openModule then stops, so neither
        // verification nor the module runs.
        boolean result = false;
        // Only real-name state "2" is checked; any other state returns false without inspecting
        // the cell.
        if (!"2".equals(IpApplication.getInstance().getRealNameState())) {
            // 实名状态不为2时直接返回
            return result;
        }
        // The object must be the tapped cell's MoreItemAdapter.ViewHolder, since its module key is
        // looked up in the application's module registry.
        MoreItemAdapter.ViewHolder holder = (MoreItemAdapter.ViewHolder) object;
        CityMainName xCityMainName = holder.getMoudle();
        String moduleKey = xCityMainName.getKey();
        CityModuleEntity moduleEntity = IpApplication.getInstance().getModule(moduleKey);
        // A guide is shown only for a registered module flagged as needing one; it opens the help
        // page with that module's id and display title.
        if (null != moduleEntity && moduleEntity.isNeedGuard()) {
            Intent intentSctxk = new Intent(mContext, HelpActivity.class);
            String titleSctxk = moduleEntity.getVALUE();
            intentSctxk.putExtra("moduleid", moduleEntity.getMODULEID());
            intentSctxk.putExtra("title", titleSctxk);
            mActivity.startActivity(intentSctxk);
            result = true;
        }
        return result;
    }

    /**
     * Dispatches a tap by drawable id. Most ids are routed through verification and are opened
     * later by the handler; a few open at once, and unknown ids do nothing.
     */
    private void openModule(int id, Object object) {
        //判断是否认证降级，如果降级跳转相应引导页面
        if (showGuidePage(object)) return;

        //点击模块时设置Handler接收验证结果
        IpApplication.getInstance().setVerifyHandler(verifyHandlerCity);

        switch (id) {
            case R.drawable.city_main_gzq:
                // Each verification call passes false, the module's usage-log code and the
                // drawable id that selects the handler case that finally opens the module.
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_gzq", R.drawable.city_main_gzq);
                break;
            case R.drawable.city_main_road:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cssslk", R.drawable.city_main_road);
                break;
            case R.drawable.city_main_fxzh:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_flood", R.drawable.city_main_fxzh);
                break;
            case R.drawable.city_trafficsearch:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_gjcx", R.drawable.city_trafficsearch);
                break;

            case R.drawable.city_main_bicycle:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cszxc", R.drawable.city_main_bicycle);
                break;

            case R.drawable.city_main_societyensure:
                // 药品查询
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cs_ybyp", R.drawable.city_main_societyensure);
                break;
            case R.drawable.city_main_emergency:
                // 急救直通车
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs120", R.drawable.city_main_emergency);
                break;
            case R.drawable.city_main_hotconcern:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csrdgz", R.drawable.city_main_hotconcern);
                break;
            case R.drawable.city_main_identitycard:
                // 身份证查询
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cssfzcx", R.drawable.city_main_identitycard);
                break;
            case R.drawable.city_main_telephone:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csbmrx", R.drawable.city_main_telephone);
                break;
            case R.drawable.city_main_plantsearch:
//                认证检测
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cshbcx", R.drawable.city_main_plantsearch);
                break;
            case R.drawable.city_main_trainsearch:
//                认证检测
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cshc", R.drawable.city_main_trainsearch);
                break;
            case R.drawable.city_main_3dnavigation:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs3ddh", R.drawable.city_main_3dnavigation);

                break;
            case R.drawable.city_cgjk:
                //主干道监控
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "yogcgjk", R.drawable.city_cgjk);

                break;
            case R.drawable.city_qact:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "yogcgdh", R.drawable.city_qact);
                break;

            case R.drawable.city_bmtsweb:

                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csbmtsweb", R.drawable.city_bmtsweb);
                break;
            case R.drawable.city_main_docreport:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csxjbg", R.drawable.city_main_docreport);
                break;

            case R.drawable.school_search:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csxqcx", R.drawable.school_search);
                break;

            case R.drawable.ls_cs_xnyly_icon:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cs_xnyly", R.drawable.ls_cs_xnyly_icon);
                break;

            case R.drawable.ls_cs_bsgj:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_bsgj", R.drawable.ls_cs_bsgj);
                break;
            case R.drawable.ls_sjt_icon:
                // Unverified users (state "0") go through verification; everyone else gets the
                // plug-in opened immediately, and the handler case opens the same plug-in after
                // verification.
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    ImportVerify.getInstance(mContext).isShowVerify(false,
                            "ls_cs_dst", R.drawable.ls_sjt_icon);
                    break;
                }
                InstallPlugUtil.openSJT(mActivity);
                break;
            case R.drawable.same_name_icon:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "ls_cstmcx", R.drawable.same_name_icon);
                break;

            case R.drawable.bian_tip:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csbmts", R.drawable.bian_tip);
                break;

            case R.drawable.city_gynj:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csgynj", R.drawable.city_gynj);
                break;

            case R.drawable.city_hospital:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "cs_etyy", R.drawable.city_hospital);
                break;

            case R.drawable.city_scanner:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "gjshao", R.drawable.city_scanner);
                break;

            case R.drawable.city_shua:
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "gjsha", R.drawable.city_shua);
                break;
            case R.drawable.blood_record_btn:
                //献血记录
                ImportVerify.getInstance(mContext).isShowVerify(false,
                        "csxxue", R.drawable.blood_record_btn);
                break;
            case R.drawable.city_webdefault:
                // The cell is saved for the handler before verification is requested, and the
                // module's own key is used as the log code; with a null tag neither happens.
                if (object != null) {
                    this.objVerify = object;
                    CityMainName xCityMainName = ((MoreItemAdapter.ViewHolder) object).getMoudle();
                    ImportVerify.getInstance(mContext).isShowVerify(false,
                            xCityMainName.getKey(), R.drawable.city_webdefault);
                }
                break;
            // This and the next five modules open directly with no verification step and no usage
            // log.
            case R.drawable.ls_cs_jkda:
                Intent intentjkda = new Intent(mActivity, HealthHomeActivity.class);
                intentjkda.putExtra("title", "健康档案");
                mActivity.startActivity(intentjkda);
                break;
            case R.drawable.ls_cs_kpzs_icon:
                Intent intentkpzs = new Intent(mActivity, MoreScientificActivity.class);
                intentkpzs.putExtra("title", "科普知识");
                mActivity.startActivity(intentkpzs);
                break;
            case R.drawable.ls_cs_tcc_icon:
                Intent intenttcc = new Intent(mActivity, NewParkActivity.class);
                intenttcc.putExtra("title", "停车场");
                mActivity.startActivity(intenttcc);
                break;
            case R.drawable.ls_cs_tyhd_icon:
                Intent intenttyhd = new Intent(mActivity, SportsActivity.class);
                mActivity.startActivity(intenttyhd);
                break;
            case R.drawable.ls_cs_tyxh_icon:
                Intent intenttyxh = new Intent(mActivity, SportsAssociationActivity.class);
                mActivity.startActivity(intenttyxh);
                break;
            case R.drawable.ls_jk_yygh_icon:
                Intent intentxzyygh = new Intent(mActivity, ReservationListActivity.class);
                intentxzyygh.putExtra("title", "乡镇预约挂号");
                mActivity.startActivity(intentxzyygh);
                break;
            case R.drawable.reservation:
                // Unverified users (state "0") are sent through verification under the key
                // "yyghnew"; others get the same module-28 help page that the handler shows.
                if ("0".equals(IpApplication.getInstance().getRealNameState())) {
                    //游客  走认证流程
                    ImportVerify.getInstance(mContext).isShowVerify(false,
                            "yyghnew", R.drawable.reservation);

                } else {
                    Intent intentyygh = new Intent(mContext, HelpActivity.class);
                    String titleyygh = "预约挂号";
                    if (IpApplication.moduleMap.containsKey("yyghnew")) {
                        titleyygh = IpApplication.moduleMap.get("yyghnew").getVALUE();
                    }
                    intentyygh.putExtra("moduleid", "28");
                    intentyygh.putExtra("title", titleyygh);
                    mActivity.startActivity(intentyygh);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts a usage record of request type 157 containing the visited path code and a login
     * status.
     */
    public void logUse(String logCode) {
        HashMap<String, String> paramLog = new HashMap<String, String>();
        paramLog.put("visitPath", logCode);

        // 0 为游客，1为登录
        String strLoginStatus = "0";
        // Only real-name state "2" counts as logged in ("1"); every other state is logged as
        // visitor "0".
        if (IpApplication.getInstance().getRealNameState().equals("2")) {
            strLoginStatus = "1";
        }
        paramLog.put("loginStatus", strLoginStatus);

        // Rebuilt with the same context and caller handler if the field is null, so logging still
        // sends.
        if (http == null)
            http = new HttpManger(mContext, mHandler);
        http.httpRequest(157, paramLog);
    }
}
