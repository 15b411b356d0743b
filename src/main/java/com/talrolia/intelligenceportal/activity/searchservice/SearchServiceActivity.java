/*
 * Drives a search-as-you-type screen for app modules: every edit, search key press or history tap
 * goes through startSendSearchRequest, which allows one request for command 2340 at a time and
 * keeps only the latest keyword typed meanwhile. onPostHandle takes the reply and clears the busy
 * flag. It renders the reply through setData, then sends any pending keyword through
 * checkNewSearch, or through checkNewSearchNetworkError on failure. Three panels share the content
 * area: the initial history and popular panel, the result list and the not-found panel, and
 * handlers that switch panels set all three together. The ModuleSearchManager singleton draws
 * history and popular modules and reports taps on them back through listeners.
 */
package com.talrolia.intelligenceportal.activity.searchservice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.MyStatusBarUtil;
import com.talrolia.intelligenceportal.utils.SpeechUtil;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CustomDialog;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchServiceActivity extends BaseActivity {

    /**
     * Keyword typed while a request was in flight; null or empty means nothing is pending.
     */
    private String                 newKeyWord;
    /**
     * Keyword of the last sent request or search key press; used in the not-found message and
     * saved to history when a result is opened.
     */
    private String                 currentKeyWord;
    /**
     * True from sendSearchRequest until onPostHandle handles the 2340 reply, whether it succeeds
     * or fails.
     */
    private boolean                isSendingRequest = false;
    private RelativeLayout         modulesearch_clearkeyword;
    private RelativeLayout         modulesearch_initinfo;
    private RelativeLayout         modulesearch_searchresult;
    private RelativeLayout         modulesearch_notfound;
    private RelativeLayout         modulesearch_delinput;
    private RelativeLayout         modulesearch_titlebar;
    private ListView               modulesearch_resultlist;
    private TextView               modulesearch_notfoundtip;
    private LinearLayout           modulesearch_recentuselayout;

    private EditText               modulesearch_input;

    private Gson                   gson;
    private List<TemplateInfo> popularEntityList;
    /**
     * Results of the latest reply, replaced by setData; item clicks index into it by position,
     * matching the adapter built from the same list.
     */
    private List<TemplateInfo> zjsyCityModuleEntityList;
    private TextView               modulesearch_operate;
    private ImageView              img_voice;
    private HttpManger http;
    private JSONArray              mJsonArrayoudleList;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modulesearch_main);

        http = new HttpManger(this, mHandler);
        init();
    }

    private void init() {

        gson = new Gson();

        popularEntityList = new ArrayList<TemplateInfo>();
        zjsyCityModuleEntityList = new ArrayList<TemplateInfo>();

        modulesearch_initinfo = (RelativeLayout) findViewById(R.id.modulesearch_initinfo);
        modulesearch_searchresult = (RelativeLayout) findViewById(R.id.modulesearch_searchresult);
        modulesearch_notfound = (RelativeLayout) findViewById(R.id.modulesearch_notfound);
        modulesearch_input = (EditText) findViewById(R.id.modulesearch_input);
        modulesearch_resultlist = (ListView) findViewById(R.id.modulesearch_resultlist);
        modulesearch_notfoundtip = (TextView) findViewById(R.id.modulesearch_notfoundtip);
        modulesearch_clearkeyword = (RelativeLayout) findViewById(R.id.modulesearch_clearkeyword);
        modulesearch_delinput = (RelativeLayout) findViewById(R.id.modulesearch_delinput);
        modulesearch_titlebar = (RelativeLayout) findViewById(R.id.modulesearch_titlebar);
        modulesearch_recentuselayout = (LinearLayout) findViewById(R.id.modulesearch_recentuselayout);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        img_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechUtil.openSpeech();
            }
        });
        // Emptying the text also fires afterTextChanged, which hides this button and sets the same
        // panel visibility.
        modulesearch_delinput.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                modulesearch_input.setText("");
                ModuleSearchManager manager = ModuleSearchManager.getInstance();
                manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
                modulesearch_initinfo.setVisibility(View.VISIBLE);
                modulesearch_searchresult.setVisibility(View.INVISIBLE);
                modulesearch_notfound.setVisibility(View.INVISIBLE);
            }
        });

        modulesearch_clearkeyword.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Confirming clears stored history and restarts this activity with no transition,
                // so the whole screen is rebuilt from the cleared history.
                final CustomDialog dialog = new CustomDialog(SearchServiceActivity.this, "提示", "确认删除搜索历史？", "确定", "取消");
                dialog.show();
                dialog.setClicklistener(new CustomDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        ModuleSearchManager manager = ModuleSearchManager.getInstance();
                        manager.clearSearchKeys();
                        manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
                        Intent intent = new Intent(SearchServiceActivity.this, SearchServiceActivity.class);
                        startActivity(intent);
                        SearchServiceActivity.this.finish();
                        overridePendingTransition(0, 0);
                    }

                    @Override
                    public void doCancel() {

                    }
                });

            }
        });

        modulesearch_resultlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ModuleSearchManager manager = ModuleSearchManager.getInstance();

                manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);

                // Typed edits do not save history; only opening a result or pressing the search
                // key does.
                manager.addSearchKey(currentKeyWord);

                String moduleID = zjsyCityModuleEntityList.get(position).getKey();

                IpApplication.getInstance().getModule(moduleID);

                // A module with a null or empty key is not opened; the tapped view's id is passed
                // as the last argument.
                if (moduleID != null && !"".equals(moduleID)) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(SearchServiceActivity.this, moduleID, view.getId());
                }
            }
        });

        modulesearch_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false leaves the event unconsumed,
                // so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    String currentkey = modulesearch_input.getText().toString();

                    currentKeyWord = currentkey;

                    ModuleSearchManager manager = ModuleSearchManager.getInstance();
                    manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
                    manager.addSearchKey(currentKeyWord);

                    // An empty submit returns to the initial panel without sending a request.
                    if (currentkey == null || currentkey.equals("")) {
                        modulesearch_initinfo.setVisibility(View.VISIBLE);
                        modulesearch_searchresult.setVisibility(View.INVISIBLE);
                        modulesearch_notfound.setVisibility(View.INVISIBLE);
                    } else {
                        startSendSearchRequest(currentkey + "");
                    }
                }
                return false;
            }
        });

        modulesearch_input.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every edit requests the whole current text, and startSendSearchRequest keeps one
            // request in flight. Example: typing "a", "ab", "abc" quickly sends "a", stores "ab",
            // overwrites it with "abc", and sends "abc" after the "a" reply.
            public void afterTextChanged(Editable s) {

                String currentkey = s.toString();
                if (currentkey == null || currentkey.equals("")) {
                    modulesearch_delinput.setVisibility(View.INVISIBLE);
                    modulesearch_initinfo.setVisibility(View.VISIBLE);
                    modulesearch_searchresult.setVisibility(View.INVISIBLE);
                    modulesearch_notfound.setVisibility(View.INVISIBLE);
                } else {
                    modulesearch_delinput.setVisibility(View.VISIBLE);
                    startSendSearchRequest(currentkey + "");
                }
            }

        });

        modulesearch_operate = (TextView) findViewById(R.id.modulesearch_operate);
        modulesearch_operate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The operate button only closes the screen.
                SearchServiceActivity.this.finish();
            }
        });


        ModuleSearchManager manager = ModuleSearchManager.getInstance();
        manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
        manager.setOnSearchItemClickListener(new ModuleSearchManager.OnSearchItemClickListener() {
            public void onClick(String key) {
                // A tapped history entry is put in the box with the cursor moved to its end, then
                // searched for.
                modulesearch_input.setText(key);
                modulesearch_input.setSelection(key.length());

                startSendSearchRequest(key + "");
            }
        });

        ModuleSearchManager manager2 = ModuleSearchManager.getInstance();
        manager2.showPopularKeyView(SearchServiceActivity.this, modulesearch_recentuselayout);
        manager2.setOnSePopularItemClickListener(new ModuleSearchManager.OnPopularItemClickListener() {
            @Override
            public void onPopularClick(TemplateInfo entity) {
                // A popular entry opens its module directly by key, passing the fixed value 300
                // where result clicks pass a view id.
                String moduleID = entity.getKey();
                IpApplication.getInstance().getModule(moduleID);


                if (moduleID != null && !"".equals(moduleID)) {
                    SwitchFunctionManager.getInstance().switchFunctionWithVerify(SearchServiceActivity.this, moduleID, 300);
                }
            }
        });

    }

    /**
     * 检查如果有新的搜索请求，则显示新的搜索结果.网络不可用时使用这个
     */
    private void checkNewSearchNetworkError() {

        // After a failed request a pending keyword is still sent, and whenever the box is not
        // empty the not-found panel shows the network error tip.
        if (newKeyWord != null && !newKeyWord.equals("")) {
            startSendSearchRequest(newKeyWord);
        }
        String curKey = modulesearch_input.getText().toString();
        if (curKey != null && !curKey.equals("")) {
            modulesearch_initinfo.setVisibility(View.INVISIBLE);
            modulesearch_searchresult.setVisibility(View.INVISIBLE);
            modulesearch_notfound.setVisibility(View.VISIBLE);
            modulesearch_notfoundtip.setText("网络开小差了，请检查网络。");
        }
    }

    /**
     * 检查如果有新的搜索请求，则显示新的搜索结果
     */
    private void checkNewSearch() {

        // Runs after a successful reply, when isSendingRequest is already false, so a pending
        // keyword goes out at once. With nothing pending, an input cleared meanwhile sends the
        // screen back to the initial panel.
        if (newKeyWord != null && !newKeyWord.equals("")) {
            startSendSearchRequest(newKeyWord);
        } else {

            String curKey = modulesearch_input.getText().toString();

            if (curKey == null || curKey.equals("")) {
                modulesearch_initinfo.setVisibility(View.VISIBLE);
                modulesearch_searchresult.setVisibility(View.INVISIBLE);
                modulesearch_notfound.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void onBackPressed() {
        // Back first leaves the result or not-found panel for the initial panel and clears the
        // input; only from the initial panel does it close the activity.
        if (modulesearch_searchresult.getVisibility() == View.VISIBLE || modulesearch_notfound.getVisibility() == View.VISIBLE) {
            ModuleSearchManager manager = ModuleSearchManager.getInstance();
            manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
            modulesearch_input.setText("");
            modulesearch_initinfo.setVisibility(View.VISIBLE);
            modulesearch_searchresult.setVisibility(View.INVISIBLE);
            modulesearch_notfound.setVisibility(View.INVISIBLE);
        } else super.onBackPressed();
    }

    // While a request is running, only the latest keyword is kept and sent afterwards
    private void startSendSearchRequest(String key) {

        if (isSendingRequest) {
            newKeyWord = key;
        } else {
            // Clearing newKeyWord after a direct send drops any older pending keyword so that it
            // is not sent again later.
            sendSearchRequest(key);
            newKeyWord = "";
        }
    }

    private void sendSearchRequest(String key) {
        // Set before the request goes out, so edits that arrive before the reply are queued
        // instead of sent.
        isSendingRequest = true;
        currentKeyWord = key;
        ModuleSearchManager manager = ModuleSearchManager.getInstance();
        manager.showSearchKeyView(SearchServiceActivity.this, modulesearch_initinfo);
        Map<String, String> params = new HashMap<String, String>();
        // The keyword goes under the searchKey parameter with command code 2340, and onPostHandle
        // matches the reply by the same code.
        params.put("searchKey", key);
        http.httpRequest(2340, params);
    }

    private void sendPopularKey() {
        Map<String, String> params = new HashMap<String, String>();
        http.httpRequest(2340, params);
    }

    private void setData(Object response) {

        try {
            // The reply is read as a JSONObject whose searchList array Gson maps to a list of
            // TemplateInfo.
            mJsonArrayoudleList = ((JSONObject) response).optJSONArray("searchList");
            zjsyCityModuleEntityList = gson.fromJson(mJsonArrayoudleList.toString(),
                    new TypeToken<List<TemplateInfo>>() {
                    }.getType());
            // A null or empty list shows the not-found panel with the last sent keyword; otherwise
            // a new adapter replaces the old one and highlights the text now in the box.
            if (null != zjsyCityModuleEntityList && zjsyCityModuleEntityList.size() != 0) {
                ModuleSearchResultAdapter adapter = new ModuleSearchResultAdapter(SearchServiceActivity.this, zjsyCityModuleEntityList);

                String currentkey = modulesearch_input.getText().toString();
                adapter.setKeyWord(currentkey);

                modulesearch_resultlist.setAdapter(adapter);
                modulesearch_searchresult.setVisibility(View.VISIBLE);
                modulesearch_notfound.setVisibility(View.INVISIBLE);
                modulesearch_initinfo.setVisibility(View.INVISIBLE);

            } else {
                modulesearch_notfoundtip.setText("抱歉没有找到“" + currentKeyWord + "”的相关结果");
                modulesearch_searchresult.setVisibility(View.INVISIBLE);
                modulesearch_notfound.setVisibility(View.VISIBLE);
                modulesearch_initinfo.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Any parse error, including a missing searchList array, is printed and leaves the
            // panels as they were.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostHandle(int cmd, Object response, boolean result, int errCode, String errMsg) {
        super.onPostHandle(cmd, response, result, errCode, errMsg);
        // A progress dialog held by the base activity is closed on every reply, success or
        // failure.
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        if (result) {
            switch (cmd) {
                case 2340:
                    JSONObject jsonObject = (JSONObject) response;
                    // The busy flag is cleared before setData and checkNewSearch so that
                    // checkNewSearch can send the pending keyword straight away.
                    isSendingRequest = false;
                    System.out.println("------searchBykeyWord-success---" + response);
                    setData(jsonObject);
                    checkNewSearch();
                    break;

            }
        } else {

            switch (cmd) {

                case 2340:
                    // Cleared on failure as well; otherwise later keywords would only be queued
                    // and never sent.
                    isSendingRequest = false;
                    if (errMsg != null && !errMsg.equals("")) {
                        Toast.makeText(SearchServiceActivity.this, errMsg, Toast.LENGTH_SHORT).show();
                    }
                    checkNewSearchNetworkError();
                    break;
            }
        }
    }

    protected void setStatusBar() {
        // Paints the status bar the same light gray on the standard path and on the
        // vendor-specific path below.
        MyStatusBarUtil.setColor(this, Color.parseColor("#f0f0f0"), 0);
        setMiuiStatusBar(Color.parseColor("#f0f0f0"));
    }

    protected void setMiuiStatusBar(int statusBarColor) {
        // The light-status-bar flag gives dark icons on the light background; the two helper calls
        // set the same light mode for systems that use their own flags.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        MyStatusBarUtil.setColor(this, statusBarColor, 0);
        MyStatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        MyStatusBarUtil.FlymeSetStatusBarLightMode(getWindow(), true);

    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
