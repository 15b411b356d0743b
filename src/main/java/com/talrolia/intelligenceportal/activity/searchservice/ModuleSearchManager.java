package com.talrolia.intelligenceportal.activity.searchservice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.TemplateInfo;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务搜索的搜索历史（最近的在前，最多 10 条，保存在 "modulesearch" 偏好中）和"最近使用"的模块
 * （DataDictionary 的 "recentModuleStr"，即请求 2356 的 result）。
 */
public class ModuleSearchManager {
    private static final int MAX_KEYS = 10;
    private static ModuleSearchManager instance;

    private OnSearchItemClickListener searchItemClickListener;
    private OnPopularItemClickListener popularItemClickListener;

    public static ModuleSearchManager getInstance() {
        if (instance == null) {
            instance = new ModuleSearchManager();
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return IpApplication.getInstance().getSharedPreferences("modulesearch", Activity.MODE_PRIVATE);
    }

    private List<String> getSearchKeys() {
        List<String> keys = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(preferences().getString("keys", "[]"));
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }

    /** 记下一个搜索词；空词不记，已有的移到最前。 */
    public void addSearchKey(String key) {
        if (key == null || TextUtils.isEmpty(key.trim())) {
            return;
        }
        key = key.trim();
        List<String> keys = getSearchKeys();
        keys.remove(key);
        keys.add(0, key);
        JSONArray array = new JSONArray();
        for (int i = 0; i < keys.size() && i < MAX_KEYS; i++) {
            array.put(keys.get(i));
        }
        preferences().edit().putString("keys", array.toString()).commit();
    }

    public void clearSearchKeys() {
        preferences().edit().remove("keys").commit();
    }

    /** 在初始面板中列出搜索历史；没有历史时隐藏历史一栏。 */
    public void showSearchKeyView(Activity activity, RelativeLayout initInfo) {
        LinearLayout list = (LinearLayout) initInfo.findViewById(R.id.modulesearch_historylist);
        View title = initInfo.findViewById(R.id.modulesearch_historytitle);
        list.removeAllViews();
        List<String> keys = getSearchKeys();
        title.setVisibility(keys.isEmpty() ? View.GONE : View.VISIBLE);
        for (final String key : keys) {
            TextView item = newItem(activity, key);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchItemClickListener != null) {
                        searchItemClickListener.onClick(key);
                    }
                }
            });
            list.addView(item);
        }
    }

    /** 列出最近使用的模块；没有时隐藏这一栏。 */
    public void showPopularKeyView(Activity activity, LinearLayout layout) {
        LinearLayout list = (LinearLayout) layout.findViewById(R.id.modulesearch_recentuselist);
        list.removeAllViews();
        List<TemplateInfo> modules = getRecentModules(activity);
        layout.setVisibility(modules.isEmpty() ? View.GONE : View.VISIBLE);
        for (final TemplateInfo module : modules) {
            TextView item = newItem(activity, module.getName());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popularItemClickListener != null) {
                        popularItemClickListener.onPopularClick(module);
                    }
                }
            });
            list.addView(item);
        }
    }

    private List<TemplateInfo> getRecentModules(Activity activity) {
        List<TemplateInfo> modules = new ArrayList<TemplateInfo>();
        String recent = DataDictionary.newInstance(activity).getDataDictionaryUser("recentModuleStr");
        if (TextUtils.isEmpty(recent)) {
            return modules;
        }
        try {
            JSONArray array = new JSONArray(recent);
            for (int i = 0; i < array.length(); i++) {
                JSONObject module = array.getJSONObject(i);
                if (!TextUtils.isEmpty(module.optString("KEY"))) {
                    modules.add(new TemplateInfo(module.optString("KEY"), module.optString("VALUE"), module.optString("MOUDLEPIC")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return modules;
    }

    private TextView newItem(Activity activity, String text) {
        TextView item = new TextView(activity);
        item.setText(text);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        item.setTextColor(0xFF333333);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        return item;
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        searchItemClickListener = listener;
    }

    public void setOnSePopularItemClickListener(OnPopularItemClickListener listener) {
        popularItemClickListener = listener;
    }

    /** 点了一条搜索历史 */
    public interface OnSearchItemClickListener {
        void onClick(String key);
    }

    /** 点了一个最近使用的模块 */
    public interface OnPopularItemClickListener {
        void onPopularClick(TemplateInfo entity);
    }
}
