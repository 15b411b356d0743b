/*
 * Shows all service modules grouped by category in a vertical list, with a horizontal category
 * menu, a "my" grid of up to seven modules and a grid of recent modules. bindData builds
 * allInfoList and titleList from the cached template, takes the first group's keys as mMyModule,
 * and builds the list and menu; HTTP replies arrive in onPostHandle. selectPostion is a titleList
 * index and ties the two views together: a menu tap scrolls the list, and scrolling the list moves
 * the menu highlight. In edit mode, group taps add keys and edit-grid taps remove them; cancel
 * restores the backup taken on entry, and finish uploads the template (2357) and leaves edit mode
 * only on success.
 */
package com.talrolia.intelligenceportal.activity.all;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.BaseFragment;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.activity.family.HelpActivity;
import com.talrolia.intelligenceportal.activity.searchservice.SearchServiceActivity;
import com.talrolia.intelligenceportal.adapter.AllInfo;
import com.talrolia.intelligenceportal.model.city.CityMainName;
import com.talrolia.intelligenceportal.model.city.TempInfo;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal.view.CenterLayoutManager;
import com.talrolia.intelligenceportal_demo.recycleview.AutoFitItem;
import com.talrolia.intelligenceportal_demo.recycleview.AutoFitRecycleViewAdapter;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOperateFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initViews looks up every child view in it, so it must be
     * set first.
     */
    private View v;
    private RecyclerView lc_all_recyclerview;
    /**
     * Header shown outside edit mode; holds the "my" grid that bindViewMy fills.
     */
    private RelativeLayout lc_all_main_top;
    private RelativeLayout lc_all_top_search;
    /**
     * Header shown in edit mode; holds the "应用定制" grid that bindViewOperateMy fills.
     */
    private RelativeLayout lc_all_main_top_edit;
    private RelativeLayout lc_all_main_top_edit_cancel;
    private RelativeLayout lc_all_main_top_edit_finish;
    private RelativeLayout lc_all_main_startedit;
    private RecyclerView lc_all_main_menu_recycleview;
    private RelativeLayout lc_city_all_back;

    /**
     * Menu adapter, created by the first bindMenuData call and only refreshed after that.
     */
    private AutoFitRecycleViewAdapter autoFitRecycleViewAdapter;
    private HttpManger http;
    /**
     * Body of the last 2357 upload, {"all":[...]}. The success handler caches its "all" array as
     * the new template, so the cache matches what was sent.
     */
    private JsonObject jbTemp;
    private CenterLayoutManager layoutManagerMenu;
    /**
     * Adapter of the vertical group list, whose items are tagged with group titles for
     * findPositionByTitle and findTitleByPosition. It stays null until bindData finds at least one
     * group, and startEdit does nothing while it is null.
     */
    private AutoFitRecycleViewAdapter mAdpter;
    private LayoutInflater mInflater;
    /**
     * One entry per template group, in template order; index 0 is the "常用" group when
     * startposition is 1. parseGridAll clears and refills it.
     */
    private List<AllInfo> allInfoList = new ArrayList<AllInfo>();
    /**
     * True between startEdit and finishEdit. Group grids read it when they are bound and on each
     * tap, to choose between adding a module and opening it.
     */
    private boolean isEdit = false;
    private String title;

    /**
     * Group titles in template order, including a "常用" first group, so its indexes match
     * allInfoList and not the list adapter's positions.
     */
    private List<String> titleList = new ArrayList<String>();
    /**
     * Holds only the "my" modules as CityMainName objects, rebuilt from mMyModule by parseAllInfo.
     * The "my" grid, the edit grid and the seven-item cap all read its grid list.
     */
    private AllInfo mAllInfo = new AllInfo();
    /**
     * Keys of the "my" modules in display order; requestUpdateCommonMenus uploads them as the new
     * first group.
     */
    private List<String> mMyModule = new ArrayList<String>();
    private List<String> mMyModuleBak = new ArrayList<String>();//备份加入本人模块数据，防止取消时数据恢复
    /**
     * titleList index of the highlighted category; the menu position is this value minus
     * startposition.
     */
    int selectPostion = 0;
    private GridView gv_zjsy;
    private LinearLayout lin_zjsy;
    /**
     * Recent modules shown in gv_zjsy; its item click reads the key by grid position. Each place
     * that assigns it then sets a new AllZjsyAdapter built from it.
     */
    private List<CityModuleEntity> list;

    public static AllOperateFragment getInstance() {
        AllOperateFragment f = new AllOperateFragment();
        return f;
    }

    /**
     * Order matters: http must exist before bindData, which may request the template, and
     * initViews must run first because bindData and bindMenuData use the views and layout managers
     * it sets up. getRecentModule then requests the recent list (2356), which onPostHandle
     * handles.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println("--------onCreateView--------" + getTitle());
        mInflater = inflater;
        http = new HttpManger(getActivity(), mHandler);
        v = mInflater.inflate(R.layout.ls_all_main, null);

        initViews();
        bindData();
        getRecentModule();
        return v;
    }

    public String getTitle() {
        System.out.println("----title-----getTitle-----" + title);
        return title;
    }

    /**
     * Selects the category with this title as if its menu item were tapped: it gets highlighted,
     * and the list scrolls so its group is at the top. Nothing changes when the title is unknown
     * or already selected. If no template has been parsed yet, titleList is empty, so the call
     * only stores the title.
     */
    public void setTitle(String title) {
        System.out.println("----title-----setTitle-----" + title);
        this.title = title;
        for (int i = 0; i < titleList.size(); i++) {
            if (titleList.get(i).equals(this.title)) {
                if (i != selectPostion) {
                    selectPostion = i;
                    bindMenuData();

                    // The list position differs from the titleList index: with a "常用" first group,
                    // titleList index 2 is list item 1. A result of -1 (for example, the "常用"
                    // group itself) leaves the list where it is.
                    int findPositionByTitle = findPositionByTitle(title);
                    System.out.println("------findPositionByTitle-----" + title + "|" + findPositionByTitle);
                    if (findPositionByTitle != -1) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) lc_all_recyclerview.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(findPositionByTitle, 0);
                    }
                    return;
                }
            }
        }

    }

    /**
     * Copies mMyModule element by element, so later edits to mMyModule leave the backup unchanged.
     * Called when edit mode starts.
     */
    private void backUpMyModule() {
        mMyModuleBak.clear();
        for (int i = 0; i < mMyModule.size(); i++) {
            String moduleId = mMyModule.get(i);
            mMyModuleBak.add(moduleId);
        }
    }

    /**
     * Refills mMyModule from the backup in place, keeping the same list object.
     */
    private void recoverMyModule() {
        mMyModule.clear();
        for (int i = 0; i < mMyModuleBak.size(); i++) {
            String moduleId = mMyModuleBak.get(i);
            mMyModule.add(moduleId);
        }
    }

    /**
     * Cancel restores mMyModule and rebuilds mAllInfo before leaving edit mode, so the grids
     * redraw with the old selection. Finish only sends the upload; the screen stays in edit mode
     * until onPostHandle sees 2357 succeed, and a failure keeps the edits. Start takes the backup
     * before edit mode begins.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lc_all_main_top_edit_cancel) {
            System.out.println("----onClick---cancel--" + mMyModule.size() + "|" + mMyModuleBak.size());
            recoverMyModule();
            parseAllInfo();
            finishEdit();
        } else if (v.getId() == R.id.lc_all_main_top_edit_finish) {
            System.out.println("----onClick---finish--" + mMyModule.size() + "|" + mMyModuleBak.size());
            requestUpdateCommonMenus();
        } else if (v.getId() == R.id.lc_all_main_startedit) {
            System.out.println("----onClick---start--" + mMyModule.size() + "|" + mMyModuleBak.size());
            backUpMyModule();
            startEdit();
        } else if (v.getId() == R.id.lc_all_top_search) {
            Intent intent = new Intent(getActivity(), SearchServiceActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.lc_city_all_back) {
            // Closes the host activity, not just this fragment.
            getActivity().finish();
        }
    }

    /**
     * Builds one menu item per title from startposition on, so a "常用" first group gets no menu
     * entry. Each item colours itself by comparing its titleList index with selectPostion when
     * bound; a tap selects it, scrolls the list to the matching group and calls this method again.
     * On later calls the items built here are not given to the adapter, which is only refreshed,
     * but the old items reread selectPostion when bound, so the highlight still moves.
     */
    private void bindMenuData() {
        List<AutoFitItem> itemlist = new ArrayList<AutoFitItem>();
        for (int i = startposition; i < titleList.size(); i++) {
            String title = titleList.get(i);
            System.out.println("-----bindMenuData---" + title);
            // Captures the titleList index, not the menu position, so it can be compared with
            // selectPostion directly.
            final int position = i;
            AutoFitItem autofitItem = new AutoFitItem(getActivity(), R.layout.lc_all_main_menu_item) {
                @Override
                public void onBindView(int pos, View view, Object t) {

                    TextView menutitle = (TextView) view.findViewById(R.id.lc_all_main_menu_name);
                    RelativeLayout menulayout = (RelativeLayout) view.findViewById(R.id.lc_all_main_menu_layout);
                    LinearLayout menuimg = (LinearLayout) view.findViewById(R.id.lc_all_main_menu_img);
                    if (position == selectPostion) {
                        menuimg.setVisibility(View.VISIBLE);
                        menutitle.setTextColor(Color.parseColor("#5080FF"));
                    } else {
                        menuimg.setVisibility(View.INVISIBLE);
                        menutitle.setTextColor(Color.parseColor("#333333"));
                    }

                    menutitle.setText(title);
                    menulayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            selectPostion = position;

                            int findPositionByTitle = findPositionByTitle(title);
                            System.out.println("------findPositionByTitle-----" + title + "|" + findPositionByTitle);
                            if (findPositionByTitle != -1) {
                                LinearLayoutManager layoutManager = (LinearLayoutManager) lc_all_recyclerview.getLayoutManager();
                                layoutManager.scrollToPositionWithOffset(findPositionByTitle, 0);
                            }
                            bindMenuData();
                        }
                    });
                    super.onBindView(pos, view, t);
                }
            };

            itemlist.add(autofitItem);
        }

        if (autoFitRecycleViewAdapter == null) {
            autoFitRecycleViewAdapter = new AutoFitRecycleViewAdapter(getActivity(), itemlist);
            lc_all_main_menu_recycleview.setAdapter(autoFitRecycleViewAdapter);
        } else {
            autoFitRecycleViewAdapter.notifyDataSetChanged();
        }

        // This is the tapped title's menu position. For example, with startposition 1, titleList
        // index 3 is menu item 2.
        if (selectPostion >= startposition)
            layoutManagerMenu.smoothScrollToPosition(lc_all_main_menu_recycleview, new RecyclerView.State(), selectPostion - startposition);
    }

    /**
     * Requests the recent module list (2356) with no parameters; onPostHandle replaces gv_zjsy's
     * contents and cache with the reply.
     */
    private void getRecentModule() {
        Map<String, String> paramsMap = new HashMap<>();
        http.httpRequest(2356, paramsMap);
    }

    /**
     * Rebuilds the whole template with the current "my" keys as its first group and uploads it.
     * Each key is resolved to its module for key, name and pic, serialized with Gson and reparsed
     * as a Gson JsonArray, so it can sit beside the other groups. Example: cached groups [常用, A,
     * B] become {"all":[new 常用, A, B]}.
     */
    private void requestUpdateCommonMenus() {
        List<TempInfo.Common.CommonBean> list = new ArrayList<TempInfo.Common.CommonBean>();
        for (int i = 0; i < mMyModule.size(); i++) {
            TempInfo.Common.CommonBean commonBean = new TempInfo.Common.CommonBean();
            String moduleId = mMyModule.get(i);
            CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);

            commonBean.setKey(module.getKEY());
            commonBean.setName(module.getVALUE());
            commonBean.setPic(module.getMOUDLEPIC());

            list.add(commonBean);

        }
        String json = new Gson().toJson(list);
        JsonParser parser = new JsonParser();
        JsonArray jsonArray = parser.parse(json).getAsJsonArray();

        JsonObject jbCommon = new JsonObject();
        jbCommon.addProperty("classify", "常用");
        jbCommon.add("moduleList", jsonArray);

        // The first cached group is dropped whatever its classify is, and the new "常用" group takes
        // its place; the others keep their order.
        JSONArray cityTemp = getCityTemp();
        cityTemp.remove(0);
        JsonArray jarray = new JsonArray();
        jarray.add(jbCommon);

        // Cached groups are org.json objects, copied into the Gson array through their string
        // form. A group that fails to read is logged and left out.
        for (int i = 0; i < cityTemp.length(); i++) {
            try {
                JSONObject jsonObject = cityTemp.getJSONObject(i);
                String strTemp = jsonObject.toString();
                JsonObject jbTemp = new JsonParser().parse(strTemp).getAsJsonObject();
                jarray.add(jbTemp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JsonObject _jbTemp = new JsonObject();
        _jbTemp.add("all", jarray);
        // Kept in the field so the 2357 success handler caches exactly this body.
        this.jbTemp = _jbTemp;

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("menuKey", this.jbTemp.toString());
        http.httpRequest(2357, paramsMap);
    }

    /**
     * Does nothing until a template has been bound. It shows the edit header, binds its grid from
     * mAllInfo and refreshes the list, so each group grid is rebound with edit mode on.
     */
    private void startEdit() {
        if (mAdpter == null)
            return;
        isEdit = true;
        if (isEdit) {
            lc_all_main_top.setVisibility(View.GONE);
            lc_all_main_top_edit.setVisibility(View.VISIBLE);
        } else {
            lc_all_main_top.setVisibility(View.VISIBLE);
            lc_all_main_top_edit.setVisibility(View.GONE);
        }
        bindViewOperateMy();
        mAdpter.notifyDataSetChanged();
    }

    /**
     * Shows the normal header again and rebinds the list, the edit grid and the "my" grid from the
     * current mAllInfo. It runs after both cancel and a successful upload.
     */
    private void finishEdit() {
        isEdit = false;
        if (isEdit) {
            lc_all_main_top.setVisibility(View.GONE);
            lc_all_main_top_edit.setVisibility(View.VISIBLE);
        } else {
            lc_all_main_top.setVisibility(View.VISIBLE);
            lc_all_main_top_edit.setVisibility(View.GONE);
        }

        mAdpter.notifyDataSetChanged();
        bindViewOperateMy();
        bindViewMy();
    }

    private void loadMyModule() {
        String commenmenusStr = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("commenmenus");
        String[] commenmenus = commenmenusStr.split(",");

        mMyModule.clear();
        for (int i = 0; i < commenmenus.length; i++) {
            String commenmenu = commenmenus[i];
            mMyModule.add(commenmenu);
        }
    }

    private void saveMyModule() {
        String commenmenus = "";
        for (int i = 0; i < mMyModule.size(); i++) {
            String commenmenu = mMyModule.get(i);
            commenmenus += commenmenu;
            if (i < mMyModule.size() - 1)
                commenmenus += ",";
        }
        System.out.println("--------onResume---1-----" + commenmenus);
    }

    /**
     * Rebuilds mAllInfo's grid list from mMyModule in the same order, and removes from mMyModule
     * any key with no registered module. The i-- after a removal keeps the next key from being
     * skipped. For ["a","x","b"] with x unknown, removing at i=1 moves "b" to index 1, and i drops
     * to 0, so index 1 is read again. An exception is logged and leaves mAllInfo unchanged.
     */
    private void parseAllInfo() {
        try {
            List<CityMainName> list = new ArrayList<CityMainName>();
            for (int i = 0; i < mMyModule.size(); i++) {
                String moduleId = mMyModule.get(i);
                CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
                if (module == null) {
                    mMyModule.remove(i);
                    i--;
                    continue;
                }
                CityMainName mainName = new CityMainName(module.getKEY(), R.drawable.transparent, module.getVALUE());
                mainName.setMoudleUrl(module.getMOUDLEURL());
                mainName.setMoudlePicUrl(module.getMOUDLEPIC());
                mainName.setMoudleType(module.getMOUDLETYPE());
                mainName.setCityClassid(module.getCITYCLASSID());

                list.add(mainName);
            }
            mAllInfo.setGridModuleList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first group's keys as the "my" set and builds the list and menu from the template.
     * When there are no groups (no cache, unreadable cache or an empty array), it requests the
     * template (2307) instead. A reply that holds groups calls this method again.
     */
    private void bindData() {
        // Reading the template also refreshes IpApplication.moduleMap from the cached menu, before
        // the groups are parsed.
        JSONArray cityTemp = getCityTemp();
        parseGridAll(cityTemp);
        // 第一组的模块作为"我的"模块
        if (allInfoList != null && allInfoList.size() > 0) {
            // The first group supplies the "my" keys whatever its classify is; only when it is
            // "常用" does startposition also hide it from the list and menu.
            String[] modules = new String[allInfoList.get(0).getGridModuleList().size()];
            for (int i = 0; i < allInfoList.get(0).getGridModuleList().size(); i++) {
                String key = allInfoList.get(0).getGridModuleList().get(i).getKey();
                modules[i] = key;
            }

            mMyModule.clear();
            for (int i = 0; i < modules.length; i++) {
                String key = modules[i];
                mMyModule.add(key);
                System.out.println("------app_menu_queryCommenMenus------" + key);
            }

            saveMyModule();

            // Must run before bindViewMy, which reads mAllInfo.
            parseAllInfo();
            bindViewMy();

            List<AutoFitItem> mList = new ArrayList<AutoFitItem>();
            // List items start at startposition, so allInfoList index i is adapter position i -
            // startposition. The title tag set below is what findPositionByTitle matches.
            for (int i = startposition; i < allInfoList.size(); i++) {
                final AllInfo info = allInfoList.get(i);

                // Each group item inflates its own layout and calls bindViewGroupA on every bind,
                // so a refresh picks up the current isEdit and mAllInfo.
                AutoFitItem mAutofitItem = new AutoFitItem(getActivity()) {
                    @Override
                    public View onCreateView() {
                        View mContentView = mInflater.
                                inflate(R.layout.lc_all_main_groupa, null);

                        return mContentView;
                    }

                    @Override
                    public void bindData(Object obj) {
                        super.bindData(obj);
                    }

                    @Override
                    public void onBindView(int pos, View view, Object t) {
                        bindViewGroupA(view, info);
                        super.onBindView(pos, view, t);
                    }
                };

                mAutofitItem.setTag(info.getTitle());
                mList.add(mAutofitItem);
            }
            // Each call makes a new adapter, which replaces the previous one.
            mAdpter = new AutoFitRecycleViewAdapter(getActivity(), mList);
            lc_all_recyclerview.setAdapter(mAdpter);

            bindMenuData();
        } else {
            sendHomeTemplate();
        }
    }

    /**
     * Sends the cached "tempVersion" as templateVer with request 2307. onPostHandle caches a
     * non-empty "all" from the reply and calls bindData again.
     */
    private void sendHomeTemplate() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("templateVer", DataDictionary.newInstance(getActivity()).getDataDictionaryUser("tempVersion"));
        http.httpRequest(2307, paramsMap, false);
    }

    /**
     * Returns the list position of the first item tagged with this title, or -1. Positions are
     * list positions, offset by startposition from titleList indexes. mAdpter must already be set.
     */
    public int findPositionByTitle(String title) {
        List<AutoFitItem> mList = mAdpter.getmItemList();
        for (int i = 0; i < mList.size(); i++) {
            AutoFitItem item = mList.get(i);
            if (item.getTag() != null) {
                if (item.getTag().equals(title)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Inverse of findPositionByTitle: the tag at that list position, or null when the position is
     * past the end or the tag is not a String.
     */
    public String findTitleByPosition(int position) {
        List<AutoFitItem> mList = mAdpter.getmItemList();
        if (position < mList.size()) {
            AutoFitItem item = mList.get(position);
            if (item.getTag() instanceof String) {
                return (String) item.getTag();
            }

        }

        return null;
    }

    /**
     * Finds the views, wires the click listeners and both layout managers, and fills the recent
     * grid from the "recentModuleStr" cache before any reply arrives. The header shown follows
     * isEdit.
     */
    private void initViews() {
        list = new ArrayList<>();
        lc_all_recyclerview = (RecyclerView) v.findViewById(R.id.lc_all_recyclerview);
        lc_all_main_top = (RelativeLayout) v.findViewById(R.id.lc_all_main_top);
        lc_all_top_search = (RelativeLayout) v.findViewById(R.id.lc_all_top_search);
        lc_all_main_top_edit = (RelativeLayout) v.findViewById(R.id.lc_all_main_top_edit);
        lc_all_main_top_edit_cancel = (RelativeLayout) v.findViewById(R.id.lc_all_main_top_edit_cancel);
        lc_all_main_top_edit_finish = (RelativeLayout) v.findViewById(R.id.lc_all_main_top_edit_finish);
        lc_all_main_startedit = (RelativeLayout) v.findViewById(R.id.lc_all_main_startedit);
        lc_all_main_menu_recycleview = (RecyclerView) v.findViewById(R.id.lc_all_main_menu_recycleview);
        lc_city_all_back = (RelativeLayout) v.findViewById(R.id.lc_city_all_back);
        gv_zjsy = (GridView) v.findViewById(R.id.gv_zjsy);
        lin_zjsy = (LinearLayout) v.findViewById(R.id.lin_zjsy);

        if (isEdit) {
            lc_all_main_top.setVisibility(View.GONE);
            lc_all_main_top_edit.setVisibility(View.VISIBLE);
        } else {
            lc_all_main_top.setVisibility(View.VISIBLE);
            lc_all_main_top_edit.setVisibility(View.GONE);
        }

        lc_all_top_search.setOnClickListener(this);
        lc_all_main_top_edit_cancel.setOnClickListener(this);
        lc_all_main_top_edit_finish.setOnClickListener(this);
        lc_all_main_startedit.setOnClickListener(this);
        lc_city_all_back.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lc_all_recyclerview.setLayoutManager(layoutManager);
        lc_all_recyclerview.setOnScrollListener(new AllScorllListener());

        // Centred horizontal layout for the menu; bindMenuData smooth-scrolls it to the selected
        // item.
        layoutManagerMenu = new CenterLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        lc_all_main_menu_recycleview.setLayoutManager(layoutManagerMenu);
        // The start-edit button shows only when the real-name state is "0". Otherwise it is
        // INVISIBLE and still keeps its space.
        if (!"0".equals(IpApplication.getInstance().getRealNameState())) {
            lc_all_main_startedit.setVisibility(View.INVISIBLE);
        } else {
            lc_all_main_startedit.setVisibility(View.VISIBLE);
        }

        gv_zjsy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String moduleKey = list.get(position).getKEY();
                openMoudle(moduleKey, view);
            }
        });

        // The cache is checked by org.json and then read by Gson. An empty or unreadable cache
        // leaves the grid with one blank CityModuleEntity rather than an empty list.
        String jsonArray = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("recentModuleStr");

        if (!TextUtils.isEmpty(jsonArray)) {
            try {
                JSONArray json = new JSONArray(jsonArray);
                list = new Gson().fromJson(json.toString(), new TypeToken<List<CityModuleEntity>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
                CityModuleEntity cityModuleEntity = new CityModuleEntity();
                list.add(cityModuleEntity);
            }
        } else {
            CityModuleEntity cityModuleEntity = new CityModuleEntity();
            list.add(cityModuleEntity);
        }
        AllZjsyAdapter allZjsyAdapter = new AllZjsyAdapter(getActivity(), list);
        gv_zjsy.setAdapter(allZjsyAdapter);

    }

    /**
     * Binds the edit header's "应用定制" grid to mAllInfo's modules and passes mMyModule to its
     * adapter. A tap removes that key from mMyModule, rebuilds mAllInfo and rebinds this grid and
     * the list. Taps past the end of the list or on an item with an empty name are ignored. Each
     * call sets a new adapter and listener.
     */
    private void bindViewOperateMy() {
        GridView gvAll = (GridView) lc_all_main_top_edit.findViewById(R.id.lc_all_item_grid);
        TextView txtAll = (TextView) lc_all_main_top_edit.findViewById(R.id.lc_all_item_text);
        txtAll.setText("应用定制");
        System.out.println("---mAllInfo-----" + mAllInfo.getGridModuleList().size() + mMyModule.size());
        final AllGridAdapter allGridAdapter = new AllGridAdapter(getActivity(), mAllInfo.getGridModuleList(), true);
        allGridAdapter.setMyModule(mMyModule);
        gvAll.setAdapter(allGridAdapter);

        gvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<CityMainName> gridModuleList = mAllInfo.getGridModuleList();

                if (position >= gridModuleList.size())
                    return;
                CityMainName item = gridModuleList.get(position);
                if (item.getName() == null || item.getName().equals(""))
                    return;
                mMyModule.remove(item.getKey());
                parseAllInfo();
                bindViewOperateMy();
                if (mAdpter != null)
                    mAdpter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Binds the normal header's "my" grid to a fixed seven-item copy of mAllInfo's modules.
     */
    private void bindViewMy() {
        GridView gvMy = (GridView) lc_all_main_top.findViewById(R.id.lc_all_my_grid);
        AllMyAdapter allMyAdapter = new AllMyAdapter(getActivity(), getMyGridModule(mAllInfo));
        gvMy.setAdapter(allMyAdapter);
    }

    /**
     * Modules past the seventh are left out. Example: three modules give three real items and four
     * blanks with the default icon; nine modules show only the first seven.
     */
    private List<CityMainName> getMyGridModule(AllInfo _temp) {
        AllInfo temp = _temp;

        // 固定7格，不足的用空项补齐
        List<CityMainName> listMy = new ArrayList<CityMainName>();
        for (int j = 0; j < 7; j++) {
            if (j < temp.getGridModuleList().size())
                listMy.add(temp.getGridModuleList().get(j));
            else {
                CityMainName cityMainName = new CityMainName("", R.drawable.city_webdefault, "");
                cityMainName.setMoudleUrl("");
                cityMainName.setMoudlePicUrl("");
                cityMainName.setMoudleType("");
                cityMainName.setCityClassid("");
                listMy.add(cityMainName);

            }
        }
        return listMy;
    }

    /**
     * Binds one group's title and grid, sizing the grid to show every row at once. The row count
     * is the item count divided by 4, rounded up, and it is multiplied by the measured height of
     * the first item. Example: 9 modules give 9/4 = 2, plus 1 for the remainder, so 3 rows.
     */
    private void bindViewGroupA(View v, AllInfo info) {
        final List<CityMainName> moduleList = info.getGridModuleList();
        final String title = info.getTitle();
        final GridView grid = (GridView) v.findViewById(R.id.lc_all_item_grid);
        ImageView mark = (ImageView) v.findViewById(R.id.lc_all_item_mark);
        TextView txt = (TextView) v.findViewById(R.id.lc_all_item_text);
        txt.setText(title + "");


        final AllGridAdapter adapter = new AllGridAdapter(getActivity(), moduleList);
        int lc = adapter.getCount() / 4;
        if (adapter.getCount() % 4 != 0)
            lc++;
        // Measuring with 0 for both specs means unspecified width and height, which gives one
        // row's natural height.
        View itemView = adapter.getView(0, null, grid);
        itemView.measure(0, 0);
        int lh = itemView.getMeasuredHeight();
        System.out.println("--AllOperateFragment---getMeasuredHeight----lh:" + lh + "lc:" + lc);

        adapter.setEdit(isEdit);
        adapter.setmAllInfo(mAllInfo);

        ViewGroup.LayoutParams params = grid.getLayoutParams();
        params.height = lh * lc;
        grid.setLayoutParams(params);

        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an item whose key has no registered module does nothing, in either mode.
                CityMainName item = moduleList.get(position);

                CityModuleEntity module = IpApplication.getInstance().getModule(item.getKey());
                if (module != null) {
                    // In edit mode a tap adds the module to mAllInfo and mMyModule. The seven-item
                    // check comes first, so when the set is full, even a module already in it
                    // shows the "最多添加7个应用" toast. A duplicate below the cap only triggers a
                    // redraw.
                    if (isEdit) {
                        List<CityMainName> gridModuleList = mAllInfo.getGridModuleList();
                        if (gridModuleList == null)
                            gridModuleList = new ArrayList<CityMainName>();
                        if (gridModuleList.size() >= 7) {
                            Toast.makeText(getActivity(), "最多添加7个应用", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        boolean found = false;
                        for (int k = 0; k < gridModuleList.size(); k++) {
                            CityMainName param = gridModuleList.get(k);
                            if (item.getKey().equals(param.getKey())) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            CityMainName mainName = new CityMainName(module.getKEY(), R.drawable.city_webdefault, module.getVALUE());
                            mainName.setMoudleUrl(module.getMOUDLEURL());
                            mainName.setMoudlePicUrl(module.getMOUDLEPIC());
                            mainName.setMoudleType(module.getMOUDLETYPE());
                            mainName.setCityClassid(module.getCITYCLASSID());

                            gridModuleList.add(mainName);
                            mMyModule.add(mainName.getKey());
                        }

                        // The list is set back even when unchanged, which covers the case where it
                        // was null; the "my" grid, the edit grid and the list are then redrawn.
                        mAllInfo.setGridModuleList(gridModuleList);

                        bindViewMy();
                        bindViewOperateMy();
                        if (mAdpter != null)
                            mAdpter.notifyDataSetChanged();
                    } else {
                        // Outside edit mode the tap opens the module, and the grid's id is passed
                        // along.
                        openMoudle(item.getKey(), grid);
                    }
                }
            }
        });
    }

    /**
     * Returns the cached template ("allTemp") as a JSONArray, or null when it is missing or not
     * valid JSON. Before that, if a "menu" cache exists, it stores the menu's version as
     * "menuVersion". If the menu lists any modules, it also refills IpApplication.moduleMap with
     * them by key. A failure in the menu step is logged, and the template is still read.
     */
    private JSONArray getCityTemp() {
        JSONArray js = null;
        Gson gson = new Gson();
        try {
            String _templateJsonStr = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("allTemp");
            String menuJson = DataDictionary.newInstance(getActivity()).getDataDictionaryUser("menu");

            if (_templateJsonStr != null && !_templateJsonStr.equals("")) {
            }
            if (menuJson != null && !menuJson.equals("")) {
                try {
                MenuBean menuBean = gson.fromJson(menuJson.toString(), MenuBean.class);
                DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("menuVersion", menuBean.getMenuVersion());
                List<CityModuleEntity> cityModuleEntities = menuBean.getZjsyCityModuleEntities();
                int menuSize = cityModuleEntities.size();
                // An empty module list leaves the existing map as it is.
                if (menuSize > 0) {
                    IpApplication.moduleMap.clear();
                    for (int j = 0; j < menuSize; j++) {
                        IpApplication.moduleMap.put(cityModuleEntities.get(j).getKEY(), cityModuleEntities.get(j));
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            js = new JSONArray(_templateJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return js;
    }

    /**
     * Converts a template array into allInfoList and appends each group's title to titleList. A
     * null array leaves allInfoList empty. So does an empty array: reading its first group throws,
     * and the exception is caught.
     */
    public void parseGridAll(JSONArray jar) {
        allInfoList.clear();

        if (jar == null)
            return;

        try {
            Gson gson = new Gson();
            List<ALLMoudleInfo.ModuleListBeanX> moduleListBeans = new ArrayList<ALLMoudleInfo.ModuleListBeanX>();
            moduleListBeans = gson.fromJson(jar.toString(), new TypeToken<List<ALLMoudleInfo.ModuleListBeanX>>() {
            }.getType());

            if (isEdit) {
            } else {
                // Outside edit mode, a first group classified "常用" sets startposition to 1, which
                // hides that group from the list and menu; nothing here sets it back to 0.
                if ("常用".equals(moduleListBeans.get(0).getClassify())) {
                    startposition = 1;
                }
            }

            System.out.println("--parseGridAll--" + startposition + isEdit);
            for (int i = 0; i < moduleListBeans.size(); i++) {
                titleList.add(moduleListBeans.get(i).getClassify());
                List<CityMainName> mlist = new ArrayList<CityMainName>();
                mlist.clear();

                AllInfo allInfo = new AllInfo();
                List<ALLMoudleInfo.ModuleListBeanX.ModuleListBean> moduleList = new ArrayList<ALLMoudleInfo.ModuleListBeanX.ModuleListBean>();
                moduleList = moduleListBeans.get(i).getModuleList();
                String title = moduleListBeans.get(i).getClassify();

                // An unknown key still gets an item, built from the template's own name and pic
                // with empty URL, type and class id. A known key takes the registry values, except
                // the picture, which always comes from the template.
                for (int j = 0; j < moduleList.size(); j++) {
                    String key = moduleList.get(j).getKey();
                    CityModuleEntity param = IpApplication.getInstance().getModule(key);
                    if (param == null) {
                        CityMainName mainName = new CityMainName(key, R.drawable.city_webdefault, moduleList.get(j).getName());
                        mainName.setMoudleUrl("");
                        mainName.setMoudlePicUrl(moduleList.get(j).getPic());
                        mainName.setMoudleType("");
                        mainName.setCityClassid("");

                        mlist.add(mainName);
                    } else {
                        CityMainName mainName = new CityMainName(param.getKEY(), R.drawable.city_webdefault, param.getVALUE());
                        mainName.setMoudleUrl(param.getMOUDLEURL());
                        mainName.setMoudlePicUrl(moduleList.get(j).getPic());
                        mainName.setMoudleType(param.getMOUDLETYPE());
                        mainName.setCityClassid(param.getCITYCLASSID());

                        mlist.add(mainName);
                    }
                }
                allInfo.setTitle(title);
                allInfo.setGridModuleList(mlist);
                allInfoList.add(allInfo);
            }
            System.out.println("--------------");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Success of 2357 stores the sent "all" array as the new "allTemp", clears "tempVersion" and
     * redraws the "my" grids. 2307 stores a non-empty "all" as "allTemp" and re-runs bindData. 2356 replaces the
     * recent list and stores the raw result for initViews to load next time. Only a failed 2357 is
     * reported: the server message is shown, or "保存失败" when it is empty.
     */
    @Override
    protected void onPostHandle(int resultCode, Object obj, boolean isOk, int cid, String message) {
        // The popup dialog is dismissed on every reply, success or failure.
        super.onPostHandle(resultCode, obj, isOk, cid, message);
        if (mPopupDialog != null && mPopupDialog.isShowing())
            mPopupDialog.dismiss();
        if (isOk) {
            switch (resultCode) {
                case 2357:
                    // jbTemp holds the body sent by requestUpdateCommonMenus, so the cache now
                    // matches the upload. With "tempVersion" cleared, the next 2307 request
                    // carries an empty templateVer.
                    JsonArray jarray = jbTemp.getAsJsonArray("all");
                    String all = jarray.toString();
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("allTemp", all);
                    DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("tempVersion", "");
                    saveMyModule();
                    // mAllInfo is rebuilt before the grids are redrawn and edit mode ends.
                    parseAllInfo();
                    bindViewMy();
                    finishEdit();
                    break;
                case 2307:
                    // obj is cast to a JSONObject here. A reply without templateData, or with an
                    // empty "all", changes nothing, so bindData does not run again and no further
                    // template request follows.
                    JSONObject templateData = ((JSONObject) obj).optJSONObject("templateData");
                    JSONArray groups = templateData == null ? null : templateData.optJSONArray("all");
                    if (groups != null && groups.length() > 0) {
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("allTemp", groups.toString());
                        bindData();
                    }
                    break;
                case 2356:
                    try {
                        // The field gets the parsed list and a new adapter built from it, and the
                        // raw array is cached for initViews.
                        list.clear();
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        JSONArray result = jsonObject.getJSONArray("result");
                        list = new Gson().fromJson(result.toString(), new TypeToken<List<CityModuleEntity>>() {
                        }.getType());
                        AllZjsyAdapter allZjsyAdapter = new AllZjsyAdapter(getActivity(), list);
                        gv_zjsy.setAdapter(allZjsyAdapter);
                        DataDictionary.newInstance(getActivity()).saveDataDictionaryUser("recentModuleStr", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } else {
            if (resultCode == 2357) {
                if (message == null || message.equals("")) {
                    Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), message + "", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * With real-name state "0", every module goes through switchFunctionWithVerify. Otherwise, a
     * module flagged isNeedGuard opens HelpActivity with its module id as "moduleid" and its name
     * as "title". Any other module, including an unknown key, goes through
     * switchFunctionWithVerify. The view is used only for its id.
     */
    private void openMoudle(String moduleId, View view) {
        CityModuleEntity module = IpApplication.getInstance().getModule(moduleId);
        if ("0".equals(IpApplication.getInstance().getRealNameState())) {
            SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moduleId, view.getId());
        } else {
            if (moduleId != null && module != null && module.isNeedGuard()) {
                Intent intent = new Intent(getActivity(), HelpActivity.class);
                String MoudleName = module.getVALUE();
                String MoudleID = module.getMODULEID();
                intent.putExtra("moduleid", MoudleID);
                intent.putExtra("title", MoudleName);
                getActivity().startActivity(intent);
            } else {
                SwitchFunctionManager.getInstance().switchFunctionWithVerify((BaseActivity) getActivity(), moduleId, view.getId());
            }
        }
    }

    /**
     * Set to 1 when the template's first group is "常用", otherwise 0. It is the offset between
     * titleList or allInfoList indexes and list or menu positions.
     */
    int startposition = 0;

    /**
     * Keeps the menu in step with the list. On each scroll it finds the topmost visible item's
     * title in titleList; if that index differs from selectPostion, it selects it and rebinds the
     * menu.
     */
    class AllScorllListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) lc_all_recyclerview.getLayoutManager();
            // LastVisibleItem holds the first visible position, so the group at the top of the
            // screen is the one highlighted.
            int LastVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (LastVisibleItem != -1) {
                String findTitleByPosition = findTitleByPosition(LastVisibleItem);
                for (int i = 0; i < titleList.size(); i++) {
                    if (titleList.get(i).equals(findTitleByPosition)) {
                        if (i != selectPostion) {
                            selectPostion = i;
                            bindMenuData();
                            return;
                        }
                    }
                }
            }
        }
    }
}
