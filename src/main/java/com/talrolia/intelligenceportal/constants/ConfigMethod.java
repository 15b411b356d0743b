package com.talrolia.intelligenceportal.constants;

import android.content.Context;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import org.json.JSONObject;

/** Keeps the configuration that request 2981 returns: its entries in IpApplication.configMap. */
public class ConfigMethod {
    private final Context context;

    private ConfigMethod(Context context) {
        this.context = context;
    }

    public static ConfigMethod getInstance(Context context) {
        return new ConfigMethod(context);
    }

    /** The body {"configUpId": ..., "allConfig": [{"key","value"}]}; an empty list keeps the old entries. */
    public void saveConfig(Object body) {
        JSONObject data = (JSONObject) body;
        ConfigList list = new Gson().fromJson(data.toString(), ConfigList.class);
        if (list.getAllConfig() != null && !list.getAllConfig().isEmpty()) {
            IpApplication.configMap.clear();
            for (Object item : list.getAllConfig()) {
                Config config = (Config) item;
                IpApplication.configMap.put(config.getKey(), config);
            }
        }
        if (data.has("configUpId")) {
            DataDictionary.newInstance(context).saveDataDictionary("configUpId", data.optString("configUpId"));
        }
    }
}
