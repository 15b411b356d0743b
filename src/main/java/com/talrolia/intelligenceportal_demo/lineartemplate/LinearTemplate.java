package com.talrolia.intelligenceportal_demo.lineartemplate;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.utils.xmpp.SwitchFunctionManager;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;
import com.talrolia.intelligenceportal_lishui.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 由模板生成的各行。一行有标题、右侧的值和未读数；值取自个人数据中 value 给出的路径
 * （如 person.fundData.fundBalance），或用户数据字典中 dict 给出的键。值中 "##" 之间的部分突出显示。
 * 点一行按模块打开（带核验）。
 */
public class LinearTemplate {
    private final Context context;
    private final List<Row> rows = new ArrayList<Row>();
    private JSONObject dynamicData;
    private boolean moduleInited = false;

    private static class Row {
        String moudleKey;
        String title;
        String valuePath;
        String dict;
        TextView titleView;
        TextView valueView;
        TextView countView;
    }

    LinearTemplate(Context context, LinearLayout layout, JSONArray items) {
        this.context = context;
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            final Row row = new Row();
            row.moudleKey = item.optString("moudleKey");
            row.title = item.optString("title");
            row.valuePath = item.optString("value");
            row.dict = item.optString("dict");
            View view = inflater.inflate(R.layout.my_template_row, layout, false);
            row.titleView = (TextView) view.findViewById(R.id.my_template_title);
            row.valueView = (TextView) view.findViewById(R.id.my_template_value);
            row.countView = (TextView) view.findViewById(R.id.my_template_count);
            row.titleView.setText(row.title);
            view.setTag(row.moudleKey);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LinearTemplate.this.context instanceof BaseActivity && !"".equals(row.moudleKey)) {
                        SwitchFunctionManager.getInstance().switchFunctionWithVerify(
                                (BaseActivity) LinearTemplate.this.context, row.moudleKey, R.id.newmy_content);
                    }
                }
            });
            layout.addView(view);
            rows.add(row);
        }
        updateAllDict();
    }

    /**
     * Takes the person data (a JSONObject, or a bean that is read as JSON) and shows the values
     * that the rows name.
     */
    public void setAllDynamicValue(Object data) {
        if (data == null) {
            return;
        }
        try {
            dynamicData = data instanceof JSONObject ? (JSONObject) data : new JSONObject(new Gson().toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        for (Row row : rows) {
            if (!"".equals(row.valuePath)) {
                row.valueView.setText(highlight(valueAt(row.valuePath)));
            }
        }
    }

    /** Refreshes titles and unread counts from the module list. */
    public void updateModuleMy() {
        for (Row row : rows) {
            CityModuleEntity module = IpApplication.getInstance().getModule(row.moudleKey);
            if ("".equals(row.title) && module != null) {
                row.titleView.setText(module.getVALUE());
            }
            int count = IpApplication.getInstance().getUnReadCount(row.moudleKey);
            row.countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            row.countView.setText(String.valueOf(count));
        }
        moduleInited = IpApplication.moduleMap != null && !IpApplication.moduleMap.isEmpty();
    }

    /** True once the rows were refreshed with a loaded module list. */
    public boolean isModuleInited() {
        return moduleInited;
    }

    /** Reloads every row whose value comes from the data dictionary. */
    public void updateAllDict() {
        for (Row row : rows) {
            if (!"".equals(row.dict)) {
                showDict(row);
            }
        }
    }

    /** Reloads the step count row (dictionary key "todaystep"). */
    public void updateStep() {
        for (Row row : rows) {
            if ("todaystep".equals(row.dict)) {
                showDict(row);
            }
        }
    }

    private void showDict(Row row) {
        row.valueView.setText(highlight(DataDictionary.newInstance(context).getDataDictionaryUser(row.dict)));
    }

    private String valueAt(String path) {
        if (dynamicData == null) {
            return "";
        }
        String[] keys = path.split("\\.");
        JSONObject obj = dynamicData;
        for (int i = 0; i < keys.length - 1; i++) {
            obj = obj.optJSONObject(keys[i]);
            if (obj == null) {
                return "";
            }
        }
        return obj.optString(keys[keys.length - 1]);
    }

    /** "欠费##30.5##元" shows as "欠费30.5元" with "30.5" in orange. */
    private CharSequence highlight(String text) {
        if (text == null) {
            return "";
        }
        String[] parts = text.split("##", -1);
        if (parts.length < 3) {
            return text;
        }
        SpannableString span = new SpannableString(text.replace("##", ""));
        span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.newmy_orange)),
                parts[0].length(), parts[0].length() + parts[1].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
