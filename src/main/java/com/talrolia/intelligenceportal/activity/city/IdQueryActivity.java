/*
 * Checks a person's name against an ID-card number. Entry and exit are logged as
 * moduleIn/moduleOut behaviour events, and the exit event is logged on the title back button, on
 * the system back key and when confirming the no-network dialog. Both input fields suggest
 * previously submitted values. A submission is validated locally, saved to that history and sent
 * as request 8885, with the progress dialog shown. onPostHandle then closes that dialog and
 * reports the outcome in a CustomDialog.
 */
package com.talrolia.intelligenceportal.activity.city;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.spinercontroller.SpinnerData;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_demo.idckeyboard.IdcKeyboardUtil;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class IdQueryActivity extends BaseActivity {
    public static final String SER_KEY = "com.talrolia.intelligenceportal.activity.city.ser";

    private TextView page_title;
    private RelativeLayout btn_left;

    private AutoCompleteTextView name_edit;// 姓名
    private AutoCompleteTextView id_car_num_edit;// 身份证号
    private String name;// 姓名
    private String idCarNum;// 身份证号
    private Button submit;// 查询

    /**
     * One HttpManger is reused for every submission, and its replies come back through mHandler to
     * onPostHandle.
     */
    HttpManger http;
    private IdcKeyboardUtil idcKeyboardUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_id_query);
        RecordManager.getInstance(this).addRecordLSBehavior("moduleIn", "ls_cssfzcx");
        page_title = (TextView) findViewById(R.id.text_title);
        page_title.setText("身份证验证");
        page_title.setTextColor(getResources().getColor(com.webank.mbank.ocr.R.color.white));
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                RecordManager.getInstance(IdQueryActivity.this).addRecordLSBehavior("moduleOut", "ls_cssfzcx");
                finish();
            }
        });

        name_edit = (AutoCompleteTextView) findViewById(R.id.name_edit);
        id_car_num_edit = (AutoCompleteTextView) findViewById(R.id.id_car_num_edit);

        // The ID field gets the custom ID-number keyboard instead of the system one.
        idcKeyboardUtil = new IdcKeyboardUtil(IdQueryActivity.this);
        idcKeyboardUtil.addIdcEditText(id_car_num_edit);

        submit = (Button) findViewById(R.id.btn_submit);
        http = new HttpManger(getApplicationContext(), mHandler, IdQueryActivity.this);

        // Suggestions appear after a single typed character.
        name_edit.setThreshold(1);
        id_car_num_edit.setThreshold(1);

        name_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The adapter is rebuilt on each tap, so it includes names saved by earlier
                // submissions on this screen.
                name_edit.setAdapter(SpinnerData.getInstance(IdQueryActivity.this).setAdapter("QuerySfzUserName",
                                "QuerySfzUserNameSize"));
            }
        });

        id_car_num_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                id_car_num_edit.setAdapter(SpinnerData.getInstance(IdQueryActivity.this).setAdapter("QuerySfzUserNum",
                                "QuerySfzUserNumSize"));
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                name = name_edit.getText().toString().trim();
                idCarNum = id_car_num_edit.getText().toString().trim();

                // Accepts 15 or 18 characters: 14 or 17 digits followed by one digit or letter.
                // matches() requires the whole string, so 17 digits plus X passes while 16 digits
                // plus X fails.
                String regExp = "(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
                Pattern p = Pattern.compile(regExp);
                Matcher m = p.matcher(idCarNum);

                // Checks run in order and the first failure only shows a toast, so nothing is
                // saved or sent.
                if ("".equals(name)) {
                    Toast.makeText(IdQueryActivity.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                } else if ("".equals(idCarNum)) {
                    Toast.makeText(IdQueryActivity.this, "请输入身份证号！", Toast.LENGTH_SHORT).show();
                } else if (!m.matches()) {
                    Toast.makeText(IdQueryActivity.this, "身份证号格式不正确", Toast.LENGTH_SHORT).show();
                } else {
                    // 保存下名字和证件号码
                    SpinnerData.getInstance(IdQueryActivity.this).putSpName("QuerySfzUserName", "QuerySfzUserNameSize",
                                    name);
                    SpinnerData.getInstance(IdQueryActivity.this).putSpName("QuerySfzUserNum", "QuerySfzUserNumSize",
                                    idCarNum);
                    Map<String, String> map = new HashMap<String, String>(2);
                    map.put("name", name);
                    map.put("idCardNumber", idCarNum);
                    http.httpRequest(8885, map);
                    // mPopupDialog is inherited; it is shown only when present and not already
                    // visible, and onPostHandle dismisses it.
                    if (null != mPopupDialog && !mPopupDialog.isShowing()) {
                        mPopupDialog.show();
                    }
                }
            }
        });

        // Checked once at start-up; without a network, confirming the dialog logs the exit and
        // closes the screen.
        if (!NetworkUtils.checkNetwork(IdQueryActivity.this)) {
            makeDialogTips("提示", getResources().getString(R.string.bind_hasnonettip), true);
        }
    }

    /**
     * With finish true, confirm logs moduleOut and closes the activity; otherwise it only
     * dismisses the dialog. Cancel does nothing.
     */
    private void makeDialogTips(String title, String msg, final boolean finish) {
        final CustomDialog dialog = new CustomDialog(IdQueryActivity.this, title, msg, "确定", "");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                if (finish) {
                    RecordManager.getInstance(IdQueryActivity.this).addRecordLSBehavior("moduleOut", "ls_cssfzcx");
                    IdQueryActivity.this.finish();
                } else {
                    dialog.dismiss();
                }
            }

            @Override
            public void doCancel() {

            }
        });
    }

    @Override
    protected void onPostHandle(int what, Object event, boolean result, int arg1) {
        super.onPostHandle(what, event, result, arg1);
        if (null != mPopupDialog && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (result) {
            try {
                if ("0".equals(((JSONObject) event).getString("status"))) {
                    makeDialogTips("验证结果", "此身份证信息正确", false);
                } else {
                    makeDialogTips("验证结果", "南京已登记的人口中，暂无此人信息", false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            makeDialogTips("提示", getResources().getString(R.string.bind_companylisterrortip), false);
        }
    }

    @Override
    public void onBackPressed() {
        // Logs the exit event so the system back key pairs with the moduleIn recorded in onCreate.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cssfzcx");
        super.onBackPressed();
    }
}
