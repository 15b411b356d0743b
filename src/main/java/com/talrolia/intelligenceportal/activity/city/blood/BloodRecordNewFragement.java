/*
 * Loads and shows the signed-in user's blood record: name, id number, blood group and a list of
 * collection entries. onCreateView inflates the layout, binds views in initRes and starts request
 * 2945 through HttpManger. The reply returns through the shared handler to onPostHandle, which
 * hides the host's loading dialog and either fills the record panel through showData or shows the
 * empty panel. After a failed request the empty panel is clickable and resends the query. showTips
 * styles one part of a resource tip so that tapping it places a phone call.
 */
package com.talrolia.intelligenceportal.activity.city.blood;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.adapter.city.blood.BloodRecordNewAdapter;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.city.blood.BloodListItem;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BloodRecordNewFragement extends BaseFragment implements View.OnClickListener{
    private LinearLayout linearNothing;
    private TextView textTip,textName,textIdNum,textBloodType,textBottomTips;
    private LinearLayout linearSomething;
    /**
     * Set in onCreateView by a cast, so this fragment must be hosted by a BloodRecordMainActivity;
     * its mPopupDialog is shown and hidden around each request.
     */
    private BloodRecordMainActivity mActivity;
    private ListView listRecord;
    private HttpManger httpManger;
    private BloodRecordNewAdapter recordAdapter;
    /**
     * Tip text and phone number, read from resources in initRes before showTips needs them.
     */
    private String bloodTips;
    private String bloodTipsPhone;

    public static BloodRecordNewFragement newInstance(){
        BloodRecordNewFragement recordFragement = new BloodRecordNewFragement();
        return recordFragement;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blood_record_new, null);
        mActivity = (BloodRecordMainActivity) getActivity();
        httpManger = new HttpManger(mActivity.getApplicationContext(),mHandler,mActivity);
        // Views are bound before the request is sent, so they already exist when onPostHandle
        // handles the reply.
        initRes(view);
        sendQueryBloodRecNew();
        return view;
    }



    private void initRes(View view){
        linearNothing = (LinearLayout)view.findViewById(R.id.linearNothing);
        textTip = (TextView)view.findViewById(R.id.textTip);
        linearSomething = (LinearLayout)view.findViewById(R.id.linearSomething);
        textName = (TextView)view.findViewById(R.id.textName);
        textIdNum = (TextView)view.findViewById(R.id.textIdNum);
        textBloodType = (TextView)view.findViewById(R.id.textBloodType);
        listRecord = (ListView)view.findViewById(R.id.listRecord);
        textBottomTips = (TextView)view.findViewById(R.id.textBottomTips);
        // The empty panel works as a retry button, but only while it is enabled; onPostHandle
        // enables it after a failure and showData disables it when the server says there is no
        // record.
        linearNothing.setOnClickListener(this);

        bloodTips = getResources().getString(R.string.blood_tips);
        bloodTipsPhone = getResources().getString(R.string.blood_tips_phone);
        showTips(textBottomTips);
    }

    private void sendQueryBloodRecNew(){
        // Shows the loading dialog only if it exists and is not already up, so a repeat tap does
        // not show it twice; onPostHandle dismisses it.
        if(null != mActivity.mPopupDialog && !mActivity.mPopupDialog.isShowing()){
            mActivity.mPopupDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        // Request 2945 identifies the user by the id number and nickname held by the application.
        map.put("idnumber", IpApplication.getInstance().getIdNumber());
        map.put("name", IpApplication.MY_NICKNAME);
        httpManger.httpRequest(2945, map);
    }

    @Override
    protected void onPostHandle(int what, Object json, boolean isSuccess, int type, String loginStr) {
        super.onPostHandle(what, json, isSuccess, type, loginStr);
        // The dialog is dismissed for every reply, whether it succeeded or failed.
        if(null != mActivity.mPopupDialog && mActivity.mPopupDialog.isShowing()){
            mActivity.mPopupDialog.dismiss();
        }
        if (isSuccess){
            switch (what){
                case 2945:
                    showData(json);
                    break;
            }
        }else {
            // A failed 2945 shows blood_record_tip2 with the panel enabled, so a tap retries;
            // failures of any other request code show loginStr if it is non-empty, otherwise the
            // generic network error.
            if (what == 2945) {
                linearNothing.setVisibility(View.VISIBLE);
                linearSomething.setVisibility(View.GONE);
                textTip.setText(getResources().getString(R.string.blood_record_tip2));
                linearNothing.setEnabled(true);
            }else {
                if (loginStr !=null && !"".equals(loginStr)){
                    Toast.makeText(mActivity, loginStr, Toast.LENGTH_LONG).show();
                }else {
                    NetworkUtils.showNetWorkError(mActivity);
                }
            }
        }
    }

    private void showData(Object json){
        JSONObject jsonData = (JSONObject)json;
        String status = jsonData.optString("status");

        // Only status "1" counts as having records; any other value, including a missing one
        // (optString gives ""), shows blood_record_tip1 and disables the panel, so it cannot
        // retry.
        if ("1".equals(status)){
            linearNothing.setVisibility(View.GONE);
            linearSomething.setVisibility(View.VISIBLE);
            String name = jsonData.optString("name");
            String identityId = jsonData.optString("identityId");
            String bloodgroup = jsonData.optString("bloodgroup");
            textName.setText(name);
            textIdNum.setText(identityId);
            textBloodType.setText(bloodgroup);

            JSONArray collections = jsonData.optJSONArray("collections");
            BloodListItem bloodListItem;
            List<BloodListItem> recordList = new ArrayList<BloodListItem>();
            // Each element of collections becomes one BloodListItem with four string fields; a
            // missing key becomes an empty string through optString.
            for (int i = 0; i < collections.length(); i++) {
                JSONObject jsonObject = collections.optJSONObject(i);
                bloodListItem =new BloodListItem();
                bloodListItem.setColBlood(jsonObject.optString("colBlood"));
                bloodListItem.setColTime(jsonObject.optString("colTime"));
                bloodListItem.setColType(jsonObject.optString("colType"));
                bloodListItem.setNum(jsonObject.optString("num"));

                recordList.add(bloodListItem);
            }
            // The footer repeats the clickable tip below the last entry; it is added before
            // setAdapter, which older Android versions require for footers.
            listRecord.addFooterView(bottomView());
            recordAdapter = new BloodRecordNewAdapter(mActivity,recordList);
            listRecord.setAdapter(recordAdapter);
        }else {
            linearNothing.setVisibility(View.VISIBLE);
            linearSomething.setVisibility(View.GONE);
            textTip.setText(getResources().getString(R.string.blood_record_tip1));
            linearNothing.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linearNothing:
                sendQueryBloodRecNew();
                break;
        }
    }

    /**
     * 添加提示
     * @param textView
     */
    private void showTips(TextView textView){
        // bloodTips must contain at least one "##" so the split gives two pieces; the second piece
        // gets the colour and the click. For example, "A##B##C" splits into A, B and C, displays
        // as "ABC", and the spans cover index 1 to 2, the "B".
        String[] tipsStr = bloodTips.split("##");
        SpannableString spBloody = new SpannableString(bloodTips.replace("##", ""));
        ForegroundColorSpan fcsBloody_0 = new ForegroundColorSpan(getResources().getColor(R.color.register_fast));
        spBloody.setSpan(fcsBloody_0, tipsStr[0].length(), tipsStr[0].length()+tipsStr[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // A tap sets ConstRegister.isShowGrid and starts ACTION_CALL to bloodTipsPhone, which
        // places the call directly instead of opening the dialer and needs the call-phone
        // permission.
        spBloody.setSpan(new IntentSpan(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstRegister.isShowGrid = true;
                Intent it = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + bloodTipsPhone));
                mActivity.startActivity(it);
            }
        }),  tipsStr[0].length(), tipsStr[0].length()+tipsStr[1].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes touches to ClickableSpans; without it the text would
        // only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spBloody);
    }

    private View bottomView(){
        // Inflates a separate footer that has its own textBottomTips, styled by the same showTips
        // as the one in the main layout.
        View bottomLayout = LayoutInflater.from(mActivity).inflate(R.layout.blood_bottom_tip, null);;
        TextView textTips = (TextView)bottomLayout.findViewById(R.id.textBottomTips);
        showTips(textTips);
        return bottomLayout;
    }

    // -------------把点击交给传入监听器的 clickspan
    public class IntentSpan extends ClickableSpan {
        private final View.OnClickListener listener;
        public IntentSpan(View.OnClickListener listener) {
            this.listener = listener;
        }
        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
    }



}
