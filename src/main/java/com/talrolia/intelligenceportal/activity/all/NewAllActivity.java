/*
 * Shows an "all modules" screen with two lists: category titles on the left and, on the right, one
 * group of modules per title. The groups are built from the shared IpApplication.left_title string
 * and the module list that ModuleSort returns. onCreate first fills both lists from whatever is
 * already cached, then sends request 2623; its response replaces the shared IpApplication fields
 * and rebuilds both adapters. Tapping a title jumps the right list to that group, and scrolling
 * the right list by hand moves the highlighted title. The intent's "title" extra chooses which
 * group is selected first.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.NetworkUtils;
import com.talrolia.intelligenceportal.utils.modulelist.ModuleSort;
import com.talrolia.intelligenceportal_demo.adapter.NewCityMoreAdapter;
import com.talrolia.intelligenceportal_demo.adapter.NewLeftTitleAdapter;
import com.talrolia.intelligenceportal_demo.entity.NewMoreEntity;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewAllActivity extends BaseActivity implements View.OnClickListener {


    public static NewAllActivity newInstance() {
        NewAllActivity fragment = new NewAllActivity();
        return fragment;
    }


    public static final String MODULE_FLAG = "moduelFlag";

    //返回按钮
    private RelativeLayout btn_left;
    private RelativeLayout blank;
    private TextView text_title;
    private Activity mActivity;
    private BaseActivity baseActivity;
    private HttpManger httpManger;
    private ListView moreListView;
    private ListView leftListView;
    private String title;
    private NewCityMoreAdapter moreAdapter;
    private NewLeftTitleAdapter titleAdapter;
    private String left_list;
    private ArrayList<String> titlelist;
    private boolean isNeedTitle = true;
    private int selectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_city_more);
        // Read before showAdapter runs, because setAllData compares it with each category title to
        // pick selectIndex.
        title = this.getIntent().getStringExtra("title");
        // initRes must come first: setTitle and showAdapter use the views and listeners it sets
        // up.
        initRes();
        setTitle();
        showAdapter();
        sendModuelList();
    }

    private void initRes() {
        blank = (RelativeLayout) findViewById(R.id.blank);
        text_title = (TextView) findViewById(R.id.text_title);
        btn_left = (RelativeLayout) findViewById(R.id.btn_left);
        moreListView = (ListView) findViewById(R.id.moreListView);
        leftListView = (ListView) findViewById(R.id.leftListView);
        moreListView.setCacheColorHint(Color.parseColor("#ffffff"));
        mActivity = this;
        baseActivity = this;
        httpManger = new HttpManger(getApplicationContext(), mHandler, baseActivity);
        btn_left.setOnClickListener(this);
        blank.setOnClickListener(this);
        // A tapped title's position is also its group's position in the right list, because both
        // adapters get lists from setData, which keeps the category order.
        leftListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                titleAdapter.changeSelected(position);
                moreListView.setSelection(position);
            }
        });
        moreListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            /**
             * 当前滚动状态
             */
            private int scrollState ;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState  = scrollState;
            }

            /**
             *
             * firstVisibleItem 当前第一个可看到的item index
             * 索引，从0开始
             * visibleItemCount   当前能看见的列表项个数（小半个也算）
             * totalItemCount  列表项中的数量
             */
            //onScroll：滑动时一直会触发的事件
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // scrollState starts at 0, which is SCROLL_STATE_IDLE, and stays idle during
                // programmatic jumps such as setSelection. So only user scrolls or flings move the
                // left highlight, and a tap or the initial selection is not overwritten.
                if(this.scrollState  == SCROLL_STATE_IDLE){
                    return;
                }
                currentItem = firstVisibleItem;
                titleAdapter.changeSelected(currentItem);
            }
        });
    }

    private int currentItem ;

    private void setTitle() {
        text_title.setText("全部");
    }

    /**
     * Returns null when left_title is null or empty. Otherwise it returns one entry per category,
     * in the order of left_title, each holding the modules whose city class id equals that title.
     */
    private List<NewMoreEntity> setAllData() {
        List<NewMoreEntity> list = new ArrayList<NewMoreEntity>();
        List<CityMainName> moduleList = ModuleSort.getInstance().getCityModuleList(mActivity);
        if (IpApplication.left_title == null || "".equals(IpApplication.left_title)) {
            return null;
        }
        titlelist = new ArrayList<String>();
        int moduleSize = moduleList.size();
        // Removes the first and last character and splits on commas without trimming. For example,
        // "[a,b]" becomes "a,b" and then the titles "a" and "b". " b" with a space would not match
        // a class id of "b".
        left_list = IpApplication.left_title.substring(1, IpApplication.left_title.length() - 1);
        String[] left_titleAll = left_list.split(",");
        for (int i = 0; i < left_titleAll.length; i++) {
            titlelist.add(left_titleAll[i]);
        }
        int len = titlelist.size();
        if (title != null && !"".equals(title)) {
            // The loop does not stop at a match, so if the same title appears twice, the last
            // index is used. If nothing matches, selectIndex keeps its previous value, which
            // starts at 0.
            for (int i = 0; i < len; i++) {
                if(title.equals(titlelist.get(i))){
                    selectIndex = i;
                }
            }
        }
        for (int j = 0; j < len; j++) {
            NewMoreEntity moreEntity = new NewMoreEntity();
            List<CityMainName> moduleListMore = new ArrayList<CityMainName>();
            moreEntity.setTitle(titlelist.get(j));
            for (int i = 0; i < moduleSize; i++) {
                // Each module is checked against every title, so a module goes into every group
                // whose title equals its class id.
                if (moduleList.get(i).getCityClassid().equals(titlelist.get(j))) {
                    moduleListMore.add(moduleList.get(i));
                }
            }

            moreEntity.setListMore(moduleListMore);
            list.add(moreEntity);
        }
        return list;
    }

    private List<NewMoreEntity> setData() {
        List<NewMoreEntity> listData = setAllData();
        return listData;
    }

    @Override
    public void onClick(View v) {
        // Both the back button and the blank area close the screen.
        switch (v.getId()) {
            case R.id.blank:
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取模块列表数据
     */
    private void sendModuelList() {
        // The dialog is only shown when it exists and is not already visible. onPostHandle
        // dismisses it.
        if (mPopupDialog != null && !mPopupDialog.isShowing()) {
            mPopupDialog.show();
        }
        Map<String, Object> maps = new HashMap<String, Object>();
        String version = DataDictionary.newInstance(this).getDataDictionary("version_code");
        // When the stored version_code differs from the running app's version, the new code is
        // saved and the user's menuVersion is cleared, so this request sends an empty menuVersion.
        if (!("" + IpApplication.getVersionCode()).equals(version)) {
            DataDictionary.newInstance(this).saveDataDictionary("version_code", "" + IpApplication.getVersionCode());
            DataDictionary.newInstance(this).saveDataDictionaryUser("menuVersion", "");
        }
        maps.put("menuVersion", DataDictionary.newInstance(mActivity).getDataDictionaryUser("menuVersion"));
        // 2623 is the request id that onPostHandle matches to handle this response.
        httpManger.httpRequest(2623, maps, 2);
    }

    @Override
    protected void onPostHandle(int what, Object obj, boolean isSucess, int statusCode, String statusMsg) {
        super.onPostHandle(what, obj, isSucess, statusCode, statusMsg);
        // A failure for any request id shows the network error. The dialog is dismissed after both
        // success and failure.
        if (isSucess) {
            switch (what) {
                case 2623:
                    CityModuleList moduleList = (CityModuleList) obj;
                    if (moduleList != null && moduleList.getModuleList() != null) {
                        if (moduleList.getMenuVersion() != null) {
                            System.out.println("----QueryModuleList-v--" + moduleList.getMenuVersion());
                            // Saved so the next request sends this value as menuVersion.
                            DataDictionary.newInstance(mActivity).saveDataDictionaryUser("menuVersion", moduleList.getMenuVersion());
                        }
                        List<CityModuleEntity> list = moduleList.getModuleList();
                        String left_title = moduleList.getAssortment();
                        for (int i = 0; i < list.size(); i++) {
                            // Entries are keyed by getKEY. If two modules share a key, the later
                            // one overwrites the earlier one.
                            IpApplication.moduleMap.put(list.get(i).getKEY(), list.get(i));
                        }
                        IpApplication.moduleList = list;
                        IpApplication.left_title = left_title;
                        // Clearing moreAdapter makes showAdapter build new adapters from the
                        // updated left_title. notifyDataSetChanged alone would keep showing the
                        // lists built earlier.
                        moreAdapter = null;
                        showAdapter();
                    }
                    break;
                default:
                    break;
            }
        } else {
            NetworkUtils.showNetWorkError(mActivity);
        }
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    private void showAdapter(){
        if (moreAdapter == null) {
            // setData is called once for each adapter, so each adapter holds its own list, built
            // from the same shared state.
            moreAdapter = new NewCityMoreAdapter(baseActivity, mActivity, setData(), mHandler,isNeedTitle);
            moreListView.setAdapter(moreAdapter);
            titleAdapter = new NewLeftTitleAdapter(mActivity, setData());
            leftListView.setAdapter(titleAdapter);

        } else {
            moreAdapter.notifyDataSetChanged();
            titleAdapter.notifyDataSetChanged();

        }
        // Runs after both creation and refresh, so the selection chosen from the intent's title is
        // applied again after the server data replaces the lists.
        moreListView.setSelection(selectIndex);
        titleAdapter.changeSelected(selectIndex);
    }
}
