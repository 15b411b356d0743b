/*
 * Shows a paged list of sports associations in a two-pane view, with names on the left and details
 * on the right. Each POST fetches up to ten records for page pageNo, turns each record's key/value
 * properties into an AssociationDetailBean and appends it to the shared detail list. Both adapters
 * read that one list, so a later page only needs a refresh. Tapping the footer asks for the next
 * page, and pageNo advances only after a parsed response. Phone numbers go through a confirmation
 * dialog and a CALL_PHONE permission request before a call intent starts, and entering and leaving
 * the screen are logged through RecordManager.
 */
package com.talrolia.intelligenceportal.activity.sports;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.ConstRegister;
import com.talrolia.intelligenceportal.model.sports.AssociationDetailBean;
import com.talrolia.intelligenceportal.model.sports.SportsAssociationBean;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.view.AsyncMeetingView;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_extends.recorddb.RecordManager;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体育协会
 */
public class SportsAssociationActivity extends BaseActivity implements OnClickListener {

    /**
     * Set to this activity in initRes and handed to both adapters for inflating rows.
     */
    private Context context;
    /**
     * Both adapters are created on the first response only; later responses just notify them,
     * because they hold the same detail list the activity appends to.
     */
    private RightContentAdapter rightContentAdapter;
    private LeftNameAdapter leftNameAdapter;
    private TextView textTitle,tv_tel;
    private RelativeLayout btn_left;

    /**
     * Footer that loads the next page when tapped; it is visible only when the last response held
     * exactly ten records.
     */
    private RelativeLayout xlistview_footer_content;
    private AsyncMeetingView meetingView = null;
    /**
     * Records of the most recent page only; this list is replaced on every response, unlike
     * detail.
     */
    private List<SportsAssociationBean.AssociationBean> data;
    /**
     * Collects parsed records across all pages; appending to this shared list is what makes a new
     * page show up in both panes.
     */
    private List<AssociationDetailBean> detail;
    /**
     * Holds the record being built; a new instance is made for each record so that list entries
     * never share one object.
     */
    private AssociationDetailBean associationDetail = null;

    /**
     * Page index sent with each request, starting at 1; it is increased only after a response
     * parses, so a failed page is asked for again.
     */
    private  int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports_association);
        // Logs module entry; the matching moduleOut record is written by both the header back
        // button and onBackPressed.
        RecordManager.getInstance(this).addRecordLSBehavior("moduleIn", "ls_cs_tyxh");
        initRes();
        // Requests page 1 at once; initRes must run first because the response handler writes into
        // detail, the footer and meetingView.
        getAssociation();

    }

    private void initRes() {
        associationDetail = new AssociationDetailBean();
        // detail is created once here and never reassigned, which keeps the adapters' references
        // valid across pages.
        detail = new ArrayList<>();

        textTitle = (TextView)findViewById(R.id.text_title);
        tv_tel = (TextView)findViewById(R.id.tv_tel);
        btn_left = (RelativeLayout)findViewById(R.id.btn_left);
        xlistview_footer_content = (RelativeLayout)findViewById(R.id.xlistview_footer_content);

        context = this;
        meetingView = (AsyncMeetingView) findViewById(R.id.meetingView);

        btn_left.setOnClickListener(this);
        tv_tel.setOnClickListener(this);
        xlistview_footer_content.setOnClickListener(this);

        setTitle();
    }


    private void setTitle(){
        textTitle.setText("体育协会");
    }

    @Override
    public void onClick(View v) {
        // Handles the three views registered in initRes: back logs the exit and closes, the header
        // phone text starts the call flow, and the footer loads the next page.
        switch (v.getId()) {
            case R.id.btn_left:
                RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_tyxh");
                finish();
                break;
            case R.id.tv_tel:
                callPhone(tv_tel.getText().toString());

                break;
            case R.id.xlistview_footer_content:
                getAssociation();
                break;
        }
    }

    /**
     * Confirmation, permission and dialing each happen in a callback, so the call starts inside
     * hasPermission rather than when this method returns; a null or blank number ends in a toast
     * instead of a call.
     */
    private void callPhone(final String phoneNum) {
        final CustomDialog dialog = new CustomDialog(this, "提示", getResources().getString(R.string.sure_phone), "拨打", "取消");
        dialog.show();
        dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

            public void doConfirm() {

                // The dialog is closed before any check, so it never stays open whether or not a
                // call follows.
                dialog.dismiss();
                if (phoneNum == null || "".equals(phoneNum.trim())) {
                    Toast.makeText(SportsAssociationActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                    return;
                }
                XXPermissions.with(SportsAssociationActivity.this)
                        .permission("android.permission.CALL_PHONE")
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                try {
                                    if (phoneNum == null || "".equals(phoneNum.trim())) {
                                        Toast.makeText(SportsAssociationActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    ConstRegister.isShowGrid = true;
                                    Intent intent = new Intent();
                                    // ACTION_CALL dials without the dialer's own confirm step,
                                    // which is why the CALL_PHONE grant is requested first.
                                    intent.setAction(Intent.ACTION_CALL);
                                    Uri data = Uri.parse("tel:" + phoneNum);
                                    intent.setData(data);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // When quick is set, the toast tells the user to grant the
                                // permission by hand; otherwise PermissionUtils reports the denied
                                // list.
                                if (quick) {
                                    Toast.makeText(SportsAssociationActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                } else {
                                    PermissionUtils.showPermissionDeniedToast(SportsAssociationActivity.this,denied);
                                }
                            }
                        });
            }

            public void doCancel() {
                dialog.dismiss();
            }

        });


    }
    /**
     * Fetches page pageNo with ten items per page and appends its records to detail; it runs once
     * at start and again on each footer tap. The inherited progress dialog is shown here and
     * dismissed in both callbacks.
     */
    private void getAssociation() {
        // Shown only if it exists and is not already up, so quick repeated taps do not stack it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }

        final Gson gson = new Gson();
        // Every value is sent as a string; pageSize 10 is the number the response handler compares
        // against to decide whether another page may exist.
        Map<String,String> parmas = new HashMap<String, String>();
        parmas.put("catalogId", "143");
        parmas.put("pageNo", pageNo+"");
        parmas.put("pageSize", "10");
        parmas.put("sourceType", "01");


        // The string map becomes a flat JSON body; for example, page 2 gives pageNo "2" next to
        // the three fixed fields.
        JSONObject jsonObject = new JSONObject(parmas);
        // Volley delivers both listeners on the main thread, so they can touch views and the
        // shared lists directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "http://203.0.113.10:8000/web-editor-web//public/source/props/query.do",jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject s) {
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }

                        try {
                            // getJSONArray throws JSONException when the data key is missing or is
                            // not an array; that path shows a toast and leaves pageNo unchanged.
                            JSONArray jsonArray = s.getJSONArray("data");
                            data = gson.fromJson(jsonArray.toString(),new TypeToken<List<SportsAssociationBean.AssociationBean>>() {}.getType());

                            // A full page of 10 means more may follow, so the footer shows; 4
                            // records means the last page, so it hides. If the total is an exact
                            // multiple of ten, the footer stays for one more tap, which returns 0
                            // records and then hides it.
                            int len = data.size();
                            if (len == 10){
                                xlistview_footer_content.setVisibility(View.VISIBLE);
                            } else {
                                xlistview_footer_content.setVisibility(View.GONE);
                            }
                            if (len != 0){
                                for (int i = 0; i < len; i++) {
                                    associationDetail = new AssociationDetailBean();
                                    // Each record carries its fields as rowKey/rowValue pairs;
                                    // only the six known keys are copied, other keys are ignored,
                                    // a repeated key keeps its last value and a missing key leaves
                                    // that field null.
                                    for (int j = 0; j < data.get(i).getProperties().size(); j++) {

                                        if ("name".equals(data.get(i).getProperties().get(j).getRowKey())){
                                            associationDetail.setName(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("tel".equals(data.get(i).getProperties().get(j).getRowKey())){
                                            associationDetail.setTel(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("president".equals(data.get(i).getProperties().get(j).getRowKey())){
                                            associationDetail.setPresident(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("secretary".equals(data.get(i).getProperties().get(j).getRowKey())){
                                            associationDetail.setSecretary(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("grade".equals(data.get(i).getProperties().get(j).getRowKey())){
                                            associationDetail.setGrade(data.get(i).getProperties().get(j).getRowValue());
                                        } else if ("url".equals(data.get(i).getProperties().get(j).getRowKey())){
                                            associationDetail.setUrl(data.get(i).getProperties().get(j).getRowValue());
                                        }

                                    }

                                    // Appends rather than replaces, so the rows of earlier pages
                                    // stay in the list.
                                    detail.add(associationDetail);

                                }
                            }

                            // Once both adapters exist, a refresh is enough because they wrap
                            // detail; the first response creates them and attaches them to
                            // meetingView.
                            if (rightContentAdapter != null && leftNameAdapter != null){
                                meetingView.Leftnotify(rightContentAdapter);
                                meetingView.Rightnotify(leftNameAdapter);
                            } else{
                                rightContentAdapter = new RightContentAdapter(context, detail);
                                leftNameAdapter = new LeftNameAdapter(context, detail);
                                meetingView.setRightContentAdapter(rightContentAdapter);
                                meetingView.setLeftNameAdapter(leftNameAdapter);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SportsAssociationActivity.this,"请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            // Returning here skips the pageNo increment below, so the footer
                            // retries the same page.
                            return;
                        }

                        // pageNo advances only after a response is parsed, so the next
                        // call asks for the following page.
                        pageNo++;
                    }

                },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error or timeout the dialog closes and pageNo stays as it
                        // is, so the next footer tap asks for the same page again.
                        if (mPopupDialog != null && mPopupDialog.isShowing()) {
                            mPopupDialog.dismiss();
                        }
                        Toast.makeText(SportsAssociationActivity.this,"请求失败，请稍后再试", 1000).show();

                    }
                }
        );

        // The first attempt waits 10 seconds and one retry is allowed; Volley adds timeout ×
        // multiplier before retrying, so the retry waits 10000 + 10000 × 1.0 = 20000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // 为该请求设置一个tag，所以你可以在它执行的过程中取消它
        jsonObjectRequest.setTag("ActivityListTag");

        // Adds the request to the app-wide Volley queue, where the tag set above lets queued
        // requests be cancelled as a group.
        IpApplication.getHttpQueues().add(jsonObjectRequest);

    }

    /**
     * Right pane: president, phone, secretary, grade and an optional link for each association, at
     * the same positions as the left name list because both read one list.
     */
    class RightContentAdapter extends BaseAdapter {

        /**
         * The same list object the activity appends to, so a notify is enough to show new pages.
         */
        private List<AssociationDetailBean> detail = null;
        private Context context;

        public RightContentAdapter(Context context, List<AssociationDetailBean> list) {

            this.detail=list;
            this.context=context;
        }

        @Override
        public int getCount() {
            return detail.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses convertView through its Viewholder tag to skip repeated lookups; every field and
         * listener is set again on each bind because a recycled row still holds its previous
         * record.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            Viewholder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.meeting_layout_item_userinfo, null);
                holder = new Viewholder();
                holder.tv_president = (TextView) convertView.findViewById(R.id.tv_president);
                holder.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
                holder.tv_secretary = (TextView) convertView.findViewById(R.id.tv_secretary);
                holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                holder.tv_zhangcheng = (TextView) convertView.findViewById(R.id.tv_zhangcheng);
                holder.lin_zhangcheng = (LinearLayout) convertView.findViewById(R.id.lin_zhangcheng);


                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }


            holder.tv_president.setText(detail.get(position).getPresident());
            holder.tv_tel.setText(detail.get(position).getTel());
            holder.tv_secretary.setText(detail.get(position).getSecretary());
            holder.tv_grade.setText(detail.get(position).getGrade());

            // The link shows only for values starting with http, which also admits https; other
            // values get INVISIBLE so the row keeps its layout, and clicks are turned off.
            if (detail.get(position).getUrl() != null && detail.get(position).getUrl().startsWith("http")){
                holder.lin_zhangcheng.setVisibility(View.VISIBLE);
                holder.lin_zhangcheng.setClickable(true);
            } else {
                holder.lin_zhangcheng.setVisibility(View.INVISIBLE);
                holder.lin_zhangcheng.setClickable(false);
            }
            // Set on every bind so the recycled row's old listener is replaced and the click uses
            // the current position.
            holder.lin_zhangcheng.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the association's name as the page title and its url for
                    // SportsWebViewActivity to load.
                    Intent intent = new Intent(SportsAssociationActivity.this,SportsWebViewActivity.class);
                    intent.putExtra("title",detail.get(position).getName());
                    intent.putExtra("url",detail.get(position).getUrl());
                    startActivity(intent);
                }
            });

            holder.tv_tel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dials the number of this row's record, not the header number.
                    callPhone(detail.get(position).getTel());
                }
            });

            return convertView;
        }

        /**
         * Same confirm, permission and dial flow as the activity's callPhone, but the dialog is
         * built on the adapter's context.
         */
        private void callPhone(final String phoneNum) {
            final CustomDialog dialog = new CustomDialog(context, "提示", getResources().getString(R.string.sure_phone), "拨打", "取消");
            dialog.show();
            dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                public void doConfirm() {

                    dialog.dismiss();
                    if (phoneNum == null || "".equals(phoneNum.trim())) {
                        Toast.makeText(SportsAssociationActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    XXPermissions.with(SportsAssociationActivity.this)
                            .permission("android.permission.CALL_PHONE")
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    try {
                                        if (phoneNum == null || "".equals(phoneNum.trim())) {
                                            Toast.makeText(SportsAssociationActivity.this, "无法获得电话号码", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        ConstRegister.isShowGrid = true;
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_CALL);
                                        Uri data = Uri.parse("tel:" + phoneNum);
                                        intent.setData(data);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        Toast.makeText(SportsAssociationActivity.this, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        PermissionUtils.showPermissionDeniedToast(SportsAssociationActivity.this,denied);
                                    }
                                }
                            });
                }

                public void doCancel() {
                    dialog.dismiss();
                }

            });
        }

        /**
         * Child views of one row, cached once and stored as the row's tag.
         */
        class Viewholder {
            TextView  tv_president, tv_secretary,
                    tv_tel,tv_grade,tv_zhangcheng;
            LinearLayout lin_zhangcheng;

        }

    }


    /**
     * Left pane: one association name per row, at the same position as its details in the right
     * pane.
     */
    class LeftNameAdapter extends BaseAdapter {

        private List<AssociationDetailBean> detail = null;
        private Context context;

        public LeftNameAdapter(Context context, List<AssociationDetailBean> list) {

            this.detail = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return detail.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup arg2) {
            Viewholder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.meeting_layout_item_name, null);
                holder = new Viewholder();

                holder.tv_meetingName = (TextView) convertView.findViewById(R.id.tv_meetingName);

                convertView.setTag(holder);
            } else {
                holder = (Viewholder) convertView.getTag();
            }

            // When a record had no name property this is null, and the row shows as empty.
            holder.tv_meetingName.setText(detail.get(position).getName());
            
            return convertView;
        }

        class Viewholder {
            TextView  tv_meetingName;

        }

    }

    /**
     * Logs the exit before closing so that the system back key records it the same way as the
     * header back button.
     */
    @Override
    public void onBackPressed() {
        RecordManager.getInstance(this).addRecordLSBehavior("moduleOut", "ls_cs_tyxh");
        super.onBackPressed();
        
    }
}
