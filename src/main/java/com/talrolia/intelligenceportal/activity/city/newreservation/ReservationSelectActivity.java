/*
 * Runs the appointment screen where the user picks a hospital and then a department. Two header
 * bars open list fragments in a sliding overlay, and picking a department hides the overlay and
 * shows a detail fragment in its own container. The current pair lives in selectedHospital and
 * selectedDepart. It is restored from per-user SharedPreferences JSON in onCreate, arrives from
 * other screens through onNewIntent, and is written back when back() leaves the screen. Network
 * calls go through HttpManger with numeric request codes, and their results come back in the two
 * onPostHandle overloads, while a location client keeps ReservationUtil's shared position current.
 */
package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.city.newreservation.search.ReservationSearchActivity;
import com.talrolia.intelligenceportal.activity.park.ListUtils;
import com.talrolia.intelligenceportal.model.newreservation.Hospital;
import com.talrolia.intelligenceportal.model.newreservation.ReservationDepart;
import com.talrolia.intelligenceportal.model.newreservation.ReservationHospital;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MsgTools;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every header click in onClick and routes them to the hospital list, the department list,
 * back, search or the member screen.
 */
public class ReservationSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Placeholder labels that the header text views fall back to when clearSelectHospital or
     * clearSelectDepart drops a choice.
     */
    private static final String CHOOSE_HOSPITAL = "选择医院";
    private static final String CHOOSE_DEPART = "选择科室";
    /**
     * Prefix of the preferences file name; the user id from getUserId_2 is appended, as in
     * "reservation_selection_" + id, so each user keeps a separate saved choice.
     */
    private final String SHARE_RESERVATION_SELECTION = "reservation_selection";
    /**
     * Holds the most recently created activity, set in onCreate and returned by getInstance.
     */
    private static ReservationSelectActivity instance = null;
    private RelativeLayout layoutContent;
    private RelativeLayout layoutBgContent;
    private RelativeLayout layoutDepartClinicContent;
    private TextView textTitle;
    private RelativeLayout btnBack;
    private RelativeLayout layoutChooseHospital;
    private RelativeLayout layoutChooseDepart;
    private RelativeLayout layoutMyInfo;
    private RelativeLayout layoutSearch;
    private TextView textChooseDepart;
    private TextView textChooseHospital;
    /**
     * Records which fragment was last shown in the overlay or detail container; back,
     * chooseHospital, chooseDepart and the slide-in animation compare it by equals against
     * hosListFragment and depListFragment.
     */
    private BaseFragment curFragment;
    private ReservationFamousDocFragment famousDoctorFragment;
    private ReservationDepListFragment depListFragment;
    private ReservationHosListFragment hosListFragment;
    private ReservationDepDetailFragment depDetailFragment;
    private ReservationHospital selectedHospital;
    /**
     * Snapshot of the last confirmed hospital and department pair, taken in selectDepart; back()
     * restores it when a list is dismissed without a department chosen.
     */
    private ReservationHospital lastSelectedHospital;
    private ReservationDepart selectedDepart;
    private ReservationDepart lastSelectedDepart;
    private ImageView imageHosDropDown;
    private ImageView imageDepDropDown;
    private PopupWindow window;
    private TextView textCount;
    private Animation animMenuIn;
    private Animation animMenuOut;
    private HttpManger http;
    private HttpManger dbManager;
    /**
     * Starts empty and is replaced by the parsed and sorted list from the 2310 response.
     */
    private List<Hospital> hospitalList;
    private TextView textNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loading the animations before super.onCreate works because the listeners only read
        // fields such as curFragment and layoutContent when an animation actually runs.
        animMenuIn = AnimationUtils.loadAnimation(this,
                R.anim.reservation_menu_in);
        animMenuOut = AnimationUtils.loadAnimation(this,
                R.anim.reservation_menu_out);

        animMenuIn.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Sets the arrows while the overlay slides in: up on the hospital bar for the
                // hospital list, up on the department bar for the department list, otherwise both
                // down.
                if (curFragment != null
                        && curFragment.equals(hosListFragment)) {
                    updateArrow(true, false);
                } else if (curFragment != null
                        && curFragment.equals(depListFragment)) {
                    updateArrow(false, true);
                } else {
                    updateArrow(false, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        animMenuOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the overlay only at the end of the slide-out lets the animation play in
                // full before the view disappears.
                layoutContent.setVisibility(View.GONE);
                updateArrow(false, false);
            }
        });

        super.onCreate(savedInstanceState);
        System.out.println("--SELECT-onCreate");
        instance = this;
        setContentView(R.layout.reservation_selector);
        RecordManager.getInstance(this).addRecordLSBehavior("moduleIn", "yyghnew");
        http = new HttpManger(this, mHandler);

        // 初始化View
        initView();

        // 加载选择条件
        loadSelection();

        sendQueryReservationBind();

        getHospitalSort();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        System.out.println("--SELECT-onNewIntent");

        // Both extras are null when absent; setSelection copes with either or both missing.
        ReservationHospital hos = (ReservationHospital) intent
                .getSerializableExtra("hospital");
        ReservationDepart dep = (ReservationDepart) intent.getSerializableExtra("depart");
        setSelection(hos, dep);
    }

    /**
     * With a department, a missing hospital is built from the department's hosCode and hosName,
     * and the department detail is then shown. With only a hospital, the department list opens for
     * it. With neither, nothing changes.
     */
    private void setSelection(ReservationHospital hos, ReservationDepart dep) {
        if (dep != null) {
            if (hos == null) {
                hos = new ReservationHospital();
                hos.setHosCode(dep.getHosCode());
                hos.setHosName(dep.getHosName());
            }
            // Uses setSelectedHospital instead of selectHospital so the department is not cleared
            // and the department list is not opened before selectDepart runs.
            setSelectedHospital(hos);

            selectDepart(dep);
        } else if (hos != null) {
            selectHospital(hos);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so the textNum badge from the 2954 response is refreshed each time
        // the screen comes back into view.
        sendQueryAutoList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void sendQueryReservationBind() {

        Map<String, String> param = new HashMap<>();

        // Identity values come from the application object; the reply is handled under code 2801
        // in onPostHandle.
        param.put("idnumber", IpApplication.getInstance().getIdNumber());
        param.put("phone", IpApplication.getInstance().getTelPhone());
        param.put("name", IpApplication.MY_NICKNAME);

        http.httpRequest(2801, param);

    }

    public static ReservationSelectActivity getInstance() {
        return instance;
    }

    /**
     * 初始化各个组件的监听
     */
    private void initView() {
        textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText("预约挂号");
        btnBack = (RelativeLayout) findViewById(R.id.btn_left);
        // A second HttpManger bound to the same handler as http.
        dbManager = new HttpManger(this, mHandler);
        layoutChooseDepart = (RelativeLayout) findViewById(R.id.choosedepartlayout);
        layoutChooseHospital = (RelativeLayout) findViewById(R.id.choosehospitallayout);
        textChooseHospital = (TextView) findViewById(R.id.choosehospitaltext);
        textChooseDepart = (TextView) findViewById(R.id.choosedeparttext);
        layoutSearch = (RelativeLayout) findViewById(R.id.layout_search);
        layoutMyInfo = (RelativeLayout) findViewById(R.id.btn_right);
        layoutDepartClinicContent = (RelativeLayout) findViewById(R.id.contentcliniclayout);
        imageHosDropDown = (ImageView) findViewById(R.id.image_dropdown_hospital);
        imageDepDropDown = (ImageView) findViewById(R.id.image_dropdown_depart);
        textCount = (TextView) findViewById(R.id.count);
        layoutSearch.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        layoutChooseDepart.setOnClickListener(this);
        layoutChooseHospital.setOnClickListener(this);
        layoutMyInfo.setOnClickListener(this);
        famousDoctorFragment = ReservationFamousDocFragment.newInstance();
        layoutContent = (RelativeLayout) findViewById(R.id.contentlayout);
        textNum = findViewById(R.id.textNum);
        hospitalList = new ArrayList<>();

        // The famous-doctor fragment goes into contentbglayout, beneath the overlay container
        // contentlayout, so it stays in place while the lists slide over it.
        showFamousDoctor();

        // The location client and the count request both start during view setup, so their
        // callbacks can rely on the views being bound.
        startLocation();
        sendGetReservationCount();
    }

    private void showFamousDoctor() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace instead of add, so repeated calls from back() swap the fragment rather than
        // stacking copies.
        ft.replace(R.id.contentbglayout, famousDoctorFragment);
        ft.commit();
    }

    /**
     * 获取预约统计信息
     */
    public void sendGetReservationCount() {
        HashMap<String, String> param = new HashMap<>();
        http.httpRequest(2824,
                param);
    }

    /**
     * 获取医院分类
     */
    public void getHospitalSort() {
        Map<String, String> params = new HashMap<>();
        params.put("hospitalVersion", "");
        http.httpRequest(2310, params);
    }


    /**
     * Ensures sendCreateInfoUpload runs once per activity instance, even though the client keeps
     * reporting every 5000 ms.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private LocationClient mLocationClient = null;
    private LatLng curLocation = null;

    /**
     * 开始定位
     */
    public void startLocation() {
        // 定位初始化
        mLocationClient = new LocationClient(ReservationSelectActivity.this);

        // 设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 5000 ms scan span makes the client deliver a fix about every five seconds until
        // onDestroy stops it.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(locListener); // 注册监听函数
        mLocationClient.start();

    }

    /**
     * 定位SDK监听类
     */
    private final BDLocationListener locListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // Kept in curLocation and handed to ReservationUtil on every fix; both branches
                // below store the newest value.
                curLocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (isFirstLoc) {
                    sendCreateInfoUpload(location.getLatitude() + "", location.getLongitude() + "");
                    isFirstLoc = false;
                }

                if (ReservationUtil.getCurLocation() == null) {
                    ReservationUtil.setCurLocation(curLocation);
                } else {
                    ReservationUtil.setCurLocation(curLocation);
                }
            }
        }
    };

    /**
     * 记住并持久化选择
     */
    public void saveSelection() {
        // Returns before the editor is cleared, so with no hospital chosen the previously saved
        // selection stays on disk.
        if (getSelectedHospital() == null) {
            return;
        }
        try {
            SharedPreferences settings = getSharedPreferences(SHARE_RESERVATION_SELECTION + "_" + IpApplication.getInstance().getUserId_2(),
                    MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // Clearing first means a hospital-only save also removes department keys written
            // earlier.
            editor.clear();
            if (getSelectedDepart() != null) {
                String departCode = getSelectedDepart().getDepId();
                String departName = getSelectedDepart().getDepName();
                String hospitalCode = getSelectedHospital().getHosCode();
                String hospitalName = getSelectedHospital().getHosName();
                String departType = getSelectedDepart().getDepType();
                String departTypeName = getSelectedDepart().getDepTypeName();
                JSONObject obj = new JSONObject();
                // JSONObject.put with a null value leaves the key out, and loadSelection then
                // reads it back as an empty string from optString.
                obj.put("depId", departCode);
                obj.put("depName", departName);
                obj.put("hosCode", hospitalCode);
                obj.put("hosName", hospitalName);
                obj.put("depType", departType);
                obj.put("depTypeName", departTypeName);
                editor.putString("selection", obj.toString());
                // commit writes synchronously, so the choice is on disk before back() calls
                // finish.
                editor.commit();
            } else if (getSelectedHospital() != null) {
                String hospitalCode = "" + getSelectedHospital().getHosCode();
                String hospitalName = "" + getSelectedHospital().getHosName();
                JSONObject obj = new JSONObject();
                obj.put("hosCode", hospitalCode);
                obj.put("hosName", hospitalName);
                editor.putString("selection", obj.toString());
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Decides whether back closes an open list or leaves the screen. For example, with the
     * department list open, no department set and an earlier pair remembered, it restores that
     * pair and calls chooseDepart; because the list is current, visible and now has a department,
     * chooseDepart slides the overlay out.
     */
    private void back() {
        if (layoutContent.getVisibility() == View.VISIBLE) {
            if (curFragment != null && curFragment.equals(depListFragment)) {
                if (getSelectedDepart() != null) {
                    chooseDepart();
                } else {
                    if (lastSelectedDepart != null) {
                        setSelectedDepart(lastSelectedDepart);
                        setSelectedHospital(lastSelectedHospital);
                        chooseDepart();
                    } else {
                        // Nothing to restore, so the hospital is dropped, the overlay slides away
                        // and the famous-doctor fragment is shown again.
                        clearSelectHospital();
                        layoutContent.startAnimation(animMenuOut);
                        showFamousDoctor();
                    }
                }
            } else if (curFragment != null
                    && curFragment.equals(hosListFragment)) {
                if (getSelectedDepart() != null) {
                    chooseHospital();
                } else {
                    if (lastSelectedDepart != null) {
                        setSelectedDepart(lastSelectedDepart);
                        setSelectedHospital(lastSelectedHospital);
                        chooseDepart();
                    } else {
                        clearSelectHospital();
                        layoutContent.startAnimation(animMenuOut);
                        showFamousDoctor();
                    }
                }
            } else {
                // The overlay is visible but shows neither list, so the screen is left, saving the
                // choice first.
                saveSelection();
                finish();
            }
        } else {
            saveSelection();
            finish();
        }
        // Recorded on every call, including those that only close the overlay without leaving.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "yyghnew");
    }

    /**
     * 加载上次选择信息
     */
    public void loadSelection() {
        SharedPreferences cache = getSharedPreferences(
                SHARE_RESERVATION_SELECTION + "_" + IpApplication.getInstance().getUserId_2(), MODE_PRIVATE);

        String selectionStr = cache.getString("selection", "");
        // With no saved choice, the overlay stays hidden and only the famous-doctor background
        // shows.
        if (selectionStr.equals("")) {
            layoutContent.setVisibility(View.GONE);
        } else {
            try {
                JSONObject selectObj = new JSONObject(selectionStr);

                String departCode = selectObj.optString("depId");
                String departName = selectObj.optString("depName");
                String hospitalCode = selectObj.optString("hosCode");
                String hospitalName = selectObj.optString("hosName");
                String departType = selectObj.optString("depType");
                String departTypeName = selectObj.optString("depTypeName");

                // A saved department without a hospital code is ignored. A hospital alone reopens
                // its department list, and a full pair goes straight to the department detail
                // through setSelection.
                if (departCode.equals("")) {
                    if (hospitalCode.equals("")) {

                    } else {
                        ReservationHospital hos = new ReservationHospital();
                        hos.setHosCode(hospitalCode);
                        hos.setHosName(hospitalName);
                        setSelection(hos, null);
                    }
                } else {
                    if (hospitalCode.equals("")) {

                    } else {

                        ReservationHospital hos = new ReservationHospital();
                        hos.setHosCode(hospitalCode);
                        hos.setHosName(hospitalName);

                        ReservationDepart dep = new ReservationDepart();
                        dep.setDepId(departCode);
                        dep.setDepName(departName);
                        dep.setHosCode(hospitalCode);
                        dep.setHosName(hospitalName);
                        dep.setDepType(departType);
                        dep.setDepTypeName(departTypeName);

                        setSelection(hos, dep);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public ReservationHospital getSelectedHospital() {
        return selectedHospital;
    }

    public void setSelectedHospital(ReservationHospital selectedHospital) {
        this.selectedHospital = selectedHospital;
        // The hospital must be non-null, since its name is read at once.
        textChooseHospital.setText(selectedHospital.getHosName());
    }

    public void selectHospital(ReservationHospital selectedHospital) {
        // The department is cleared first, so switching hospitals never keeps a department that
        // belongs to the previous one.
        clearSelectDepart();

        setSelectedHospital(selectedHospital);

        // The overlay must be visible before startAnimation, or the slide-in would not be seen.
        layoutContent.setVisibility(View.VISIBLE);
        layoutContent.startAnimation(animMenuIn);
        updateDepListFragment();
        updateArrow(false, true);
    }

    private void updateArrow(boolean hospital, boolean depart) {
        if (hospital) {
            imageHosDropDown.setBackgroundResource(R.drawable.reservation_select_arrowup);
        } else {
            imageHosDropDown.setBackgroundResource(R.drawable.reservation_select_arrowdown);
        }
        if (depart) {
            imageDepDropDown.setBackgroundResource(R.drawable.reservation_select_arrowup);
        } else {
            imageDepDropDown.setBackgroundResource(R.drawable.reservation_select_arrowdown);
        }

    }

    public ReservationDepart getSelectedDepart() {
        return selectedDepart;
    }

    public void setSelectedDepart(ReservationDepart selectedDepart) {
        this.selectedDepart = selectedDepart;
        // The department must be non-null, since its name is read at once.
        textChooseDepart.setText(selectedDepart.getDepName());
    }

    public void selectDepart(ReservationDepart selectedDepart) {
        // Takes the snapshot before the new department is applied, so lastSelectedHospital is the
        // hospital current at this moment.
        lastSelectedHospital = selectedHospital;
        lastSelectedDepart = selectedDepart;
        setSelectedDepart(selectedDepart);

        // The overlay slides out and its listener hides it at the end, while the detail fragment
        // appears in its own container.
        layoutContent.startAnimation(animMenuOut);
        updateArrow(false, false);
        showDepartClinic();
    }

    private void updateHosListFragment() {
        // Existing child views are removed before a new hospital list fragment replaces the
        // overlay's content.
        layoutContent.removeAllViews();
        hosListFragment = ReservationHosListFragment.newInstance();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentlayout, hosListFragment);
        ft.commit();
        updateBgImage();
        // curFragment is set right after commit, which runs asynchronously; the field only serves
        // identity comparisons, so the fragment need not be attached yet.
        curFragment = hosListFragment;
    }

    private void updateDepListFragment() {
        layoutContent.removeAllViews();

        depListFragment = ReservationDepListFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentlayout, depListFragment);
        ft.commit();
        updateBgImage();
        curFragment = depListFragment;
    }

    private void showDepartClinic() {
        // The department detail uses contentcliniclayout, separate from the overlay, so sliding
        // the overlay out leaves the detail visible.
        layoutDepartClinicContent.removeAllViews();
        layoutDepartClinicContent.setVisibility(View.VISIBLE);
        depDetailFragment = ReservationDepDetailFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.contentcliniclayout, depDetailFragment);
        ft.commit();
        curFragment = depDetailFragment;
    }

    /**
     * 清除选择的医院
     */
    public void clearSelectHospital() {
        // curFragment is reset only when the hospital list is current, so the next chooseHospital
        // builds a fresh list.
        selectedHospital = null;
        textChooseHospital.setText(CHOOSE_HOSPITAL);
        if (curFragment != null && curFragment.equals(hosListFragment)) {
            curFragment = null;
        }
    }

    /**
     * 清除选择的科室
     */
    public void clearSelectDepart() {
        selectedDepart = null;
        textChooseDepart.setText(CHOOSE_DEPART);
        if (curFragment != null && curFragment.equals(depListFragment)) {
            depListFragment = null;
        }
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is created in initView during onCreate, so it is set by the time
        // onDestroy runs.
        mLocationClient.stop();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right: // 我的

                Intent intent = new Intent(this, ReservationManageMemberActivity.class);
                intent.putExtra("IntentMyOper", "IntentMy");
                startActivity(intent);
                break;
            case R.id.btn_left:
                back();
                break;
            case R.id.choosehospitallayout:
                chooseHospital();
                break;
            case R.id.choosedepartlayout:
                chooseDepart();
                break;
            case R.id.layout_search:
                Intent intent1 = new Intent(this, ReservationSearchActivity.class);
                startActivity(intent1);
                break;
        }
    }

    /**
     * Toggles the hospital list. When it is current and visible, a tap closes it only if a
     * department is already chosen and otherwise does nothing. When it is current but hidden, the
     * same fragment slides back in. When another fragment is current, a new list is built and
     * slides in.
     */
    private void chooseHospital() {
        if (curFragment != null && curFragment.equals(hosListFragment)) {
            if (layoutContent.getVisibility() == View.VISIBLE) {
                if (getSelectedDepart() != null) {
                    layoutContent.startAnimation(animMenuOut);
                    updateArrow(false, false);
                }
            } else {
                layoutContent.setVisibility(View.VISIBLE);
                layoutContent.startAnimation(animMenuIn);
            }
        } else {
            layoutContent.setVisibility(View.VISIBLE);
            updateHosListFragment();
            layoutContent.startAnimation(animMenuIn);
        }
    }

    /**
     * Same toggle as chooseHospital, applied to the department list. It requires a hospital and
     * otherwise only shows a toast asking the user to choose a hospital first.
     */
    private void chooseDepart() {
        if (getSelectedHospital() != null) {
            if (curFragment != null && curFragment.equals(depListFragment)) {
                if (layoutContent.getVisibility() == View.VISIBLE) {
                    if (getSelectedDepart() != null) {
                        layoutContent.startAnimation(animMenuOut);
                        updateArrow(false, false);
                    }
                } else {
                    layoutContent.setVisibility(View.VISIBLE);
                    layoutContent.startAnimation(animMenuIn);
                }
            } else {
                layoutContent.setVisibility(View.VISIBLE);
                updateDepListFragment();
                layoutContent.startAnimation(animMenuIn);
            }
        } else {
            Toast.makeText(this, "请先选择医院", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onPostHandle(int requestCode, Object object, boolean result,
                                int postCode) {
        // This overload dismisses the progress dialog before calling super, and the five-argument
        // overload does it after.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(requestCode, object, result, postCode);
        if (result) {
            switch (requestCode) {
                // Reply to sendQueryReservationBind.
                case 2801:

                    JSONObject obj = (JSONObject) object;
                    String returnFlag = obj.optString("returnFlag");

                    // Only returnFlag "4" changes state, copying the returned account fields into
                    // ReservationUtil.CurrentAccount; any other flag leaves it as it was.
                    if (returnFlag.equals("1")) {
                    } else if (returnFlag.equals("2")) {
                    } else if (returnFlag.equals("3")) {
                    } else if (returnFlag.equals("4")) {
                        String yuyueAccount = obj.optString("yuyueAccount");
                        String password = obj.optString("password");
                        String idNumber = obj.optString("idnumber");
                        String name = obj.optString("name");
                        String phone = obj.optString("phone");
                        String nick = obj.optString("nick");

                        ReservationUtil.CurrentAccount.setYuyueAccount(yuyueAccount);
                        ReservationUtil.CurrentAccount.setPassword(password);
                        ReservationUtil.CurrentAccount.setIdnumber(idNumber);
                        ReservationUtil.CurrentAccount.setName(name);
                        ReservationUtil.CurrentAccount.setPhone(phone);
                        ReservationUtil.CurrentAccount.setNick(nick);

                    }
                    break;
                case 2824:
                    // Shows the yuYueCount value from the 2824 reply in a long toast centred on
                    // screen.
                    MsgTools.showToastInCenter(ReservationSelectActivity.this, ("已有" + (((JSONObject) object).optString("yuYueCount")) + "位预约成功"), Toast.LENGTH_LONG);
                    break;
            }
        }
    }

    /**
     * Called from the location listener on the first fix only; the key moudlekey is sent exactly
     * as spelled.
     */
    private void sendCreateInfoUpload(String lat, String lng) {
        Map<String, String> param = new HashMap<>();
        param.put("latitude", lat);
        param.put("longitude", lng);
        param.put("moudlekey", "csyxgh");
        http.httpRequest(2708, param);
    }

    private void updateBgImage() {
    }

    @Override
    protected void onPostHandle(int requestCode, Object object, boolean result,
                                int postCode, String errorInfo) {

        super.onPostHandle(requestCode, object, result, postCode, errorInfo);
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }

        if (result) {
            switch (requestCode) {
                case 2310:
                    Gson gson = new Gson();
                    JSONArray jsonArray = null;
                    try {
                        // The reply is reparsed from its string form. A parse failure or a missing
                        // hospitalList array leaves jsonArray null, and the break keeps the
                        // previous hospitalList.
                        JSONObject jsonObj = new JSONObject(object.toString());
                        jsonArray = jsonObj.getJSONArray("hospitalList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonArray == null) {
                        break;
                    }

                    Type listType = new TypeToken<List<Hospital>>() {
                    }.getType();
                    // The TypeToken keeps the generic element type, so Gson builds Hospital
                    // objects instead of plain maps.
                    hospitalList = gson.fromJson(jsonArray.toString(), listType);
                    int size = hospitalList.size();
                    for (int i = 0; i < size; i++) {
                        // Each HOSPITAL_SORT must be an integer string, since parseInt throws on
                        // anything else.
                        hospitalList.get(i).setSort(Integer.parseInt(hospitalList.get(i).getHOSPITAL_SORT()));
                    }

                    // The list is sorted by ListUtils on the sort field and then stored in the
                    // static IpApplication.hospitalList.
                    ListUtils.sort(hospitalList, true, "sort");
                    IpApplication.hospitalList = hospitalList;
                    break;
                case 2954:
                    // optString yields "" for a missing key. Empty or "0" hides the badge, values
                    // above 30 show "30+" (45 shows "30+", 7 shows "7"), and a non-numeric value
                    // hides it through the catch.
                    String count = (((JSONObject) object).optString("djzCount"));
                    if(count==null||"".equals(count)||"0".equals(count)) {
                        textNum.setVisibility(View.GONE);
                    }else{
                        textNum.setVisibility(View.VISIBLE);
                        try {
                            int tmpNum = Integer.parseInt(count);
                            if(tmpNum>30){
                                textNum.setText("30+");
                            }else{
                                textNum.setText(count);
                            }
                        }catch (Exception ex){
                            textNum.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } else {
            // On failure, a non-empty errorInfo is shown as a toast; otherwise the generic network
            // error is shown.
            if (errorInfo != null && !"".equals(errorInfo)) {
                Toast.makeText(this, errorInfo, Toast.LENGTH_LONG).show();
            } else {
                NetworkUtils.showNetWorkError(this);
            }
        }
    }

    private void sendQueryAutoList() {
        // Sent with no parameters; the reply arrives as code 2954 and drives the textNum badge.
        HashMap<String, String> param = new HashMap<>();
        http.httpRequest(2954,
                param);
    }
}
