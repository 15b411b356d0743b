/*
 * Shows a health-record home screen for the signed-in user. Name, masked ID number and cached
 * avatar come from the application object and local storage, while height, weight and BMI come
 * from one server request whose first returned examination fills the summary. onCreate creates the
 * HTTP helper, then initRes binds views and sends request 2313, then setListener attaches
 * handlers; the JSON reply passes through onPostHandle into setDatas and then setInfo. Three rows
 * open the personal record, examination and follow-up screens, while the buttons, the four
 * bottom-sheet pickers and the text field all write IpApplication's idNumberTest, which nothing in
 * this class reads.
 */
package com.talrolia.intelligenceportal.activity.healthrecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.park.BottomView;
import com.talrolia.intelligenceportal.adapter.healthrecord.HealthDateAdapter;
import com.talrolia.intelligenceportal.model.healthrecord.ExaminationInfo;
import com.talrolia.intelligenceportal.model.healthrecord.Healthdate;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.ImageUtil;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康档案首页
 */
public class HealthHomeActivity extends BaseActivity implements OnClickListener, HealthDateAdapter.ImpPostion {

    private TextView text_title;
    private ImageView img_head;
    private TextView tv_user_name, tv_idcard, tv_height, tv_weight, tv_bmi_type, tv_BMI;
    private RelativeLayout btn_left, rel_grda, rel_jktj, rel_sfxx;
    private TextView tv_height_unit, tv_weight_unit;
    /**
     * Created in onCreate before initRes, because initRes ends with requestGetInfo, which sends
     * through this helper; it is given mHandler, and the reply is handled in onPostHandle under
     * the same request code.
     */
    private HttpManger http;

    /**
     * Path of the cached avatar, built per user in setImagehead; it stays empty until then.
     */
    private String fileName = "";//用户头像

    /**
     * setDatas appends to this list and never clears it, so only its first element ever reaches
     * the screen.
     */
    private ArrayList<ExaminationInfo> examinationInfoList;//体检信息列表

    /**
     * btn1 to btn3 each set idNumberTest to one fixed value; btn_select1 to btn_select4 each open
     * a picker over mobile1 to mobile4.
     */
    private Button btn1, btn2, btn3;
    private Button btn_select1, btn_select2, btn_select3,btn_select4;
    /**
     * Every edit copies the whole text into idNumberTest, replacing whatever a button or picker
     * last stored.
     */
    private EditText et_idcard;

    //弹出筛选窗口
    private BottomView bottomView;
    /**
     * These three are looked up again in each new BottomView, so they always refer to the sheet
     * opened most recently.
     */
    private ListView lv_list;
    private TextView tv_cancel, tv_confirm;
    /**
     * Rebuilt on every picker opening over the shared healthdate list; this activity registers
     * itself as its position callback.
     */
    private HealthDateAdapter healthDateAdapter;
    /**
     * One list reused by all four pickers: each opening clears it and refills it from the matching
     * mobile array, so its contents match the last picker opened.
     */
    private ArrayList<Healthdate> healthdate;
    /**
     * Row most recently reported by the adapter through setposition; it is not reset when a picker
     * opens or is cancelled.
     */
    private int sposition = 0;
    /**
     * Last confirmed row, shared by all four pickers: it becomes the preselected row of whichever
     * picker opens next, so confirming row 5 in the first picker also preselects row 5 in the
     * second.
     */
    private int cposition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initRes, because every findViewById there looks up a view
        // from it.
        setContentView(R.layout.activity_healthhome);
        // Must exist before initRes, which sends the request through it.
        http = new HttpManger(this, mHandler);
        initRes();
        // Runs after initRes because each listener is attached to a view field that initRes
        // assigns; reversed, these calls would hit null fields.
        setListener();
    }

    private void initRes() {
        healthdate=new ArrayList<Healthdate>();
        // Starts idNumberTest at the user's own ID number; the buttons, pickers and text field may
        // overwrite it later.
        IpApplication.getInstance().idNumberTest = IpApplication.getInstance().getIdNumber();
        examinationInfoList = new ArrayList<ExaminationInfo>();
        text_title = (TextView) this.findViewById(R.id.text_title);
        img_head = (ImageView) this.findViewById(R.id.img_head);
        tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
        tv_idcard = (TextView) this.findViewById(R.id.tv_idcard);
        tv_height = (TextView) this.findViewById(R.id.tv_height);
        tv_weight = (TextView) this.findViewById(R.id.tv_weight);
        tv_bmi_type = (TextView) this.findViewById(R.id.tv_bmi_type);
        tv_BMI = (TextView) this.findViewById(R.id.tv_BMI);
        tv_height_unit = (TextView) this.findViewById(R.id.tv_height_unit);
        tv_weight_unit = (TextView) this.findViewById(R.id.tv_weight_unit);
        btn_left = (RelativeLayout) this.findViewById(R.id.btn_left);
        rel_grda = (RelativeLayout) this.findViewById(R.id.rel_grda);
        rel_jktj = (RelativeLayout) this.findViewById(R.id.rel_jktj);
        rel_sfxx = (RelativeLayout) this.findViewById(R.id.rel_sfxx);
        // The heading comes from the launching intent's "title" extra, the same key onClick uses
        // when opening the three child screens.
        text_title.setText(getIntent().getStringExtra("title"));

        setImagehead();
        tv_user_name.setText(IpApplication.getInstance().getUserName());
        // Shown through setIdCard, so 15- and 18-character numbers keep only their first and last
        // characters visible.
        tv_idcard.setText(setIdCard(IpApplication.getInstance().getIdNumber()));

        btn1 = (Button) this.findViewById(R.id.btn1);
        btn2 = (Button) this.findViewById(R.id.btn2);
        btn3 = (Button) this.findViewById(R.id.btn3);
        btn_select1 = (Button) this.findViewById(R.id.btn_select1);
        btn_select2 = (Button) this.findViewById(R.id.btn_select2);
        btn_select3 = (Button) this.findViewById(R.id.btn_select3);
        btn_select4 = (Button) this.findViewById(R.id.btn_select4);
        et_idcard = (EditText) this.findViewById(R.id.et_idcard);

        // Sent once per onCreate, before setListener has attached any handlers.
        requestGetInfo();
    }

    private void setListener() {
        btn_left.setOnClickListener(this);
        rel_grda.setOnClickListener(this);
        rel_jktj.setOnClickListener(this);
        rel_sfxx.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn_select1.setOnClickListener(this);
        btn_select2.setOnClickListener(this);
        btn_select3.setOnClickListener(this);
         btn_select4.setOnClickListener(this);

        et_idcard.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including deletions, so clearing the field leaves
                // idNumberTest as an empty string.
                IpApplication.getInstance().idNumberTest = s.toString();
            }
        });

    }

    /**
     * 获取体检信息集合
     */
    private void requestGetInfo() {
        Map<String, String> params = new HashMap<String, String>();
        // The user's own number, whose name and masked number the screen shows; the picker, the
        // buttons and et_idcard don't change what this screen loads.
        params.put("idCard", IpApplication.getInstance().getIdNumber());
        // 2313 is the code onPostHandle checks before parsing; a reply under any other code is not
        // parsed.
        http.httpRequest(2313, params);
        // The base class's loading dialog is shown only if it exists and is not already up;
        // onPostHandle dismisses it whatever the outcome.
        if(mPopupDialog!=null && !mPopupDialog.isShowing()){
            mPopupDialog.show();
        }
    }

    /**
     * 解析体检信息集合返回的json
     */
    private void setDatas(String json) {
        // One Gson instance maps each array element to ExaminationInfo by turning the element back
        // into a string first.
        Gson gson=new Gson();
        try {
            JSONObject object=new JSONObject(json);
            //体检信息集合
            JSONArray examinationList=object.getJSONArray("examinationList");
            int length = examinationList.length();
            // With an empty array nothing is added and setInfo is skipped, so the summary keeps
            // its initial text.
            if(length>0){
                for (int i=0;i<length;i++){
                    JSONObject json0=examinationList.getJSONObject(i);
                    ExaminationInfo info=gson.fromJson(json0.toString(),ExaminationInfo.class);
                    examinationInfoList.add(info);
                }
                // Because the list is only appended to, index 0 is the first element ever
                // received, not necessarily from the latest reply.
                ExaminationInfo info=examinationInfoList.get(0);
                setInfo(info);
            }
        } catch (JSONException e) {
            // A failure partway through the loop keeps the elements parsed so far in the list but
            // skips setInfo.
            e.printStackTrace();
        }
    }

    /**
     * 设置体检信息
     */
    private void setInfo(ExaminationInfo info){
        String height=info.getHEIGHT();
        String weight=info.getWEIGHT();
        String physique_INDEX=info.getPHYSIQUE_INDEX();

        // Null and empty values are treated alike and shown as "--".
        if(height == null || "".equals(height)){
            tv_height.setText("--");
        }else{
            tv_height.setText(height);
        }
        if(weight == null || "".equals(weight)){
            tv_weight.setText("--");
        }else{
            tv_weight.setText(weight);
        }
        // The BMI value and its description are written only when the weight is present; otherwise
        // tv_BMI shows "--" and tv_bmi_type keeps its previous text.
        if(weight == null || "".equals(weight)){
            tv_BMI.setText("--");
        }else{
            tv_BMI.setText(physique_INDEX);
            String physique_INDEX_INFO=info.getPHYSIQUE_INDEX_INFO();
            tv_bmi_type.setText(physique_INDEX_INFO);
        }

    }

    /**
     * 身份证号判断是18位还是15为，并且是星号隐藏中间的数字。
     */
    private String setIdCard(String idCard){
        // Null and empty input come back unchanged, as does any length other than 15 or 18.
        if(idCard != null && !"".equals(idCard)){
            int len=idCard.length();
            if(len==15){
                // Keeps the first and last characters with 13 stars between them, so the result
                // stays 15 characters long: 1 + 13 + 1.
                idCard=idCard.substring(0, 1)+"*************"+idCard.substring(len-1, len);
            }else if(len==18){
                // Same pattern with 16 stars, so an 18-character input gives 1 + 16 + 1 = 18
                // characters.
                idCard=idCard.substring(0, 1)+"****************"+idCard.substring(len-1, len);
            }
        }
        return idCard;
    }

    /**
     * 设置头像，有缓存加载缓存照片，否则将设置默认图像
     */
    private void setImagehead(){
        // The avatar is looked up per user, in a folder named by getUserId_2 under
        // FileOperator.filePath.
        fileName = FileOperator.filePath + "/" + IpApplication.getInstance().getUserId_2() + "/user.jpg";
        File file=new File(fileName);
        if(file.exists()){
            Bitmap bitmap=BitmapFactory.decodeFile(fileName);
            // decodeFile returns null for a file it cannot decode, so an unreadable cached file
            // also falls back to the default drawable.
            if(bitmap==null){
                img_head.setBackgroundResource(R.drawable.newmy_headunlogin);
            }else {
                // A decoded photo is made round by ImageUtil before display.
                bitmap=ImageUtil.getRoundBitmap(bitmap);
                img_head.setImageBitmap(bitmap);
            }
        }else{
            img_head.setBackgroundDrawable(null);
            img_head.setBackgroundResource(R.drawable.newmy_headunlogin);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.rel_grda:
                // Each of the three rows passes its heading as the "title" extra, the same key
                // this screen reads for its own title.
                Intent personnelRecord_Intent = new Intent(this, PersonnelRecordActivity.class);
                personnelRecord_Intent.putExtra("title", "个人档案");
                startActivity(personnelRecord_Intent);
                break;
            case R.id.rel_jktj:
                Intent healthExamination_Intent = new Intent(this, HealthExaminationActivity.class);
                healthExamination_Intent.putExtra("title", "健康体检");
                startActivity(healthExamination_Intent);
                break;
            case R.id.rel_sfxx:
                Intent followUpInfo_Intent = new Intent(this, FollowUpInfoActivity.class);
                followUpInfo_Intent.putExtra("title", "随访信息");
                startActivity(followUpInfo_Intent);
                break;
            case R.id.btn1:
                // btn1 to btn3 only store a fixed value in idNumberTest; nothing is reloaded or
                // redrawn.
                IpApplication.getInstance().idNumberTest = "990000190001010001";
                break;
            case R.id.btn2:
                IpApplication.getInstance().idNumberTest = "990000190001010002";
                break;
            case R.id.btn3:
                IpApplication.getInstance().idNumberTest = "990000190001010003";
                break;
            case R.id.btn_select1:
                // Clearing first keeps rows from an earlier picker from mixing into this one.
                healthdate.clear();
                for(int i=0;i<mobile1.length;i++){
                    Healthdate mhealthdate=new Healthdate();
                    mhealthdate.date = mobile1[i];
                    healthdate.add(mhealthdate);
                }
                // A new BottomView is built on every tap, so the views and listeners set up below
                // belong to this sheet only.
                bottomView = new BottomView(HealthHomeActivity.this, R.style.BottomViewTheme_Defalut, R.layout.healthdate_bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);
                lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
                tv_cancel = (TextView) bottomView.getView().findViewById(R.id.tv_cancel);
                tv_confirm = (TextView) bottomView.getView().findViewById(R.id.tv_confirm);
                // cposition is passed to the adapter and also scrolled to, so the sheet opens at
                // the last confirmed row.
                healthDateAdapter=new HealthDateAdapter(this,healthdate,lv_list,cposition);
                lv_list.setAdapter(healthDateAdapter);
                lv_list.setSelection(cposition);
                // Registers this activity's setposition, so row choices land in sposition before
                // confirm reads it.
                healthDateAdapter.setPostion(this);

                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Cancel dismisses without touching cposition or idNumberTest.
                        bottomView.dismissBottomView();

                    }
                });
                tv_confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Confirm promotes the last reported row to cposition and stores that
                        // row's value; it uses whatever row was reported last, which may come from
                        // an earlier sheet.
                        cposition=sposition;
                        IpApplication.getInstance().idNumberTest=healthdate.get(cposition).getDate();
                        bottomView.dismissBottomView();

                    }
                });
                break;
            // Same flow as btn_select1, over mobile2.
            case R.id.btn_select2:
                healthdate.clear();
                for(int i=0;i<mobile2.length;i++){
                    Healthdate mhealthdate=new Healthdate();
                    mhealthdate.date = mobile2[i];
                    healthdate.add(mhealthdate);
                }
                bottomView = new BottomView(HealthHomeActivity.this, R.style.BottomViewTheme_Defalut, R.layout.healthdate_bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);
                lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
                tv_cancel = (TextView) bottomView.getView().findViewById(R.id.tv_cancel);
                tv_confirm = (TextView) bottomView.getView().findViewById(R.id.tv_confirm);
                healthDateAdapter=new HealthDateAdapter(this,healthdate,lv_list,cposition);
                lv_list.setAdapter(healthDateAdapter);
                lv_list.setSelection(cposition);
                healthDateAdapter.setPostion(this);

                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bottomView.dismissBottomView();

                    }
                });
                tv_confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        cposition=sposition;
                        IpApplication.getInstance().idNumberTest=healthdate.get(cposition).getDate();
                        bottomView.dismissBottomView();

                    }
                });
                break;
            // Same flow as btn_select1, over mobile3.
            case R.id.btn_select3:
                healthdate.clear();
                for(int i=0;i<mobile3.length;i++){
                    Healthdate mhealthdate=new Healthdate();
                    mhealthdate.date = mobile3[i];
                    healthdate.add(mhealthdate);
                }
                bottomView = new BottomView(HealthHomeActivity.this, R.style.BottomViewTheme_Defalut, R.layout.healthdate_bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);
                lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
                tv_cancel = (TextView) bottomView.getView().findViewById(R.id.tv_cancel);
                tv_confirm = (TextView) bottomView.getView().findViewById(R.id.tv_confirm);
                healthDateAdapter=new HealthDateAdapter(this,healthdate,lv_list,cposition);
                lv_list.setAdapter(healthDateAdapter);
                lv_list.setSelection(cposition);
                healthDateAdapter.setPostion(this);

                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bottomView.dismissBottomView();

                    }
                });
                tv_confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        cposition=sposition;
                        IpApplication.getInstance().idNumberTest=healthdate.get(cposition).getDate();
                        bottomView.dismissBottomView();

                    }
                });
                break;
            // Same flow as btn_select1, over mobile4.
            case R.id.btn_select4:
                healthdate.clear();
                for(int i=0;i<mobile4.length;i++){
                    Healthdate mhealthdate=new Healthdate();
                    mhealthdate.date = mobile4[i];
                    healthdate.add(mhealthdate);
                }
                bottomView = new BottomView(HealthHomeActivity.this, R.style.BottomViewTheme_Defalut, R.layout.healthdate_bottom_view);
                bottomView.setAnimation(R.style.BottomToTopAnim);
                bottomView.showBottomView(true);
                lv_list = (ListView) bottomView.getView().findViewById(R.id.lv_list);
                tv_cancel = (TextView) bottomView.getView().findViewById(R.id.tv_cancel);
                tv_confirm = (TextView) bottomView.getView().findViewById(R.id.tv_confirm);
                healthDateAdapter=new HealthDateAdapter(this,healthdate,lv_list,cposition);
                lv_list.setAdapter(healthDateAdapter);
                lv_list.setSelection(cposition);
                healthDateAdapter.setPostion(this);

                tv_cancel.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        bottomView.dismissBottomView();

                    }
                });
                tv_confirm.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        cposition=sposition;
                        IpApplication.getInstance().idNumberTest=healthdate.get(cposition).getDate();
                        bottomView.dismissBottomView();

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostHandle(int requestCode, Object obj, boolean success, int status, String message) {
        // Dismissed before the base handler runs, so the loading dialog closes on failures as
        // well.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onPostHandle(requestCode, obj, success, status, message);
        // Only a successful reply to request 2313 is parsed; other codes and failures only close
        // the dialog.
        if(success && requestCode==2313){
            setDatas(obj.toString());
        }

    }

    @Override
    public void setposition(int postion) {
        // Called by HealthDateAdapter through ImpPostion; it records the row without applying it,
        // which waits for confirm.
        sposition=postion;
    }

    /**
     * Rows for the first picker, copied into healthdate in this order; the confirmed row's string
     * goes to idNumberTest.
     */
    private String [] mobile1={"990000190001010101","990000190001010102","990000190001010103","990000190001010104","990000190001010105","990000190001010106","990000190001010107","990000190001010108","990000190001010109","990000190001010110","990000190001010111","990000190001010112","990000190001010113","990000190001010114","990000190001010115","990000190001010116","990000190001010117","990000190001010118","990000190001010119","990000190001010120","990000190001010121","990000190001010122","990000190001010123","990000190001010124","990000190001010125","990000190001010126","990000190001010127","990000190001010128","990000190001010129","990000190001010130","990000190001010131","990000190001010132","990000190001010133","990000190001010134","990000190001010135","990000190001010136","990000190001010137","990000190001010138","990000190001010139","990000190001010140","990000190001010141"};
    /**
     * Rows for the second picker, used the same way as mobile1.
     */
    private String [] mobile2={"990000190001010201","990000190001010202","990000190001010203","990000190001010204","990000190001010205","990000190001010206","990000190001010207","990000190001010208","990000190001010209","990000190001010210","990000190001010211","990000190001010212","990000190001010213","990000190001010214","990000190001010215","990000190001010216","990000190001010217","990000190001010218","990000190001010219","990000190001010220","990000190001010221","990000190001010222","990000190001010223","990000190001010224","990000190001010225","990000190001010226","990000190001010227","990000190001010228","990000190001010229","990000190001010230","990000190001010231","990000190001010232","990000190001010233","990000190001010234","990000190001010235","990000190001010236","990000190001010237","990000190001010238","990000190001010239","990000190001010240","990000190001010241" };
    /**
     * Rows for the third picker; it also holds several of the second picker's values, in a
     * different order.
     */
    private String [] mobile3={"990000190001010301","990000190001010302","990000190001010303","990000190001010304","990000190001010201","990000190001010305","990000190001010306","990000190001010202","990000190001010203","990000190001010204","990000190001010205", "990000190001010207","990000190001010206","990000190001010208","990000190001010209","990000190001010210","990000190001010211","990000190001010212","990000190001010215","990000190001010213","990000190001010214","990000190001010218","990000190001010217","990000190001010219","990000190001010216","990000190001010307","990000190001010223","990000190001010222","990000190001010224","990000190001010225","990000190001010221","990000190001010220","990000190001010308","990000190001010309","990000190001010310","990000190001010311","990000190001010312","990000190001010226","990000190001010313","990000190001010314","990000190001010231"};
    /**
     * Rows for the fourth picker; some values repeat, and since the picker tracks rows by
     * position, each repeat is a separate row.
     */
    private String [] mobile4={"990000190001010401","990000190001010402","990000190001010403","990000190001010404","990000190001010405","990000190001010406","990000190001010407","990000190001010407","990000190001010408","990000190001010409","990000190001010408","990000190001010410","990000190001010408","990000190001010411","990000190001010412","990000190001010411","990000190001010412","990000190001010412","990000190001010413","990000190001010414","990000190001010415","990000190001010415","990000190001010416","990000190001010417","990000190001010418","990000190001010418","990000190001010418","990000190001010419","990000190001010419","990000190001010419","990000190001010420","990000190001010419","990000190001010421","990000190001010421","990000190001010421","990000190001010401","990000190001010422","990000190001010422","990000190001010422","990000190001010423","990000190001010423"};
}
