package com.talrolia.intelligenceportal.utils.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.model.ParseResponse1;
import com.talrolia.intelligenceportal.model.WeatherIndexEntity;
import com.talrolia.intelligenceportal.model.city.config.Config;
import com.talrolia.intelligenceportal.model.city.config.ConfigList;
import com.talrolia.intelligenceportal.model.city.module.CityModuleEntity;
import com.talrolia.intelligenceportal.model.city.module.CityModuleList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal_demo.util.DataDictionary;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局数据：模块列表（请求 2623）、基础配置（请求 308）和今日天气。数据更新后通过 EventBus 发出对应的事件。
 */
public class DataManager {
    private static DataManager instance;

    private final ModuleList moduleList = new ModuleList();
    private final SysConfig.SysConfigData sysConfigData = new SysConfig.SysConfigData();
    private Weather.WeatherData weatherData;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public ModuleList getModuleListData() {
        return moduleList;
    }

    public Weather.WeatherData getWeatherData() {
        return weatherData;
    }

    public void setWeatherData(Weather.WeatherData weatherData) {
        this.weatherData = weatherData;
        EventBus.getDefault().post(new Weather.WeatherChangedEvent());
    }

    /**
     * 请求模块列表，带上已保存的菜单版本。
     *
     * @param useCache true 先读缓存再请求
     */
    public void requestModuleListData(boolean useCache) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("menuVersion", DataDictionary.newInstance(IpApplication.getInstance()).getDataDictionaryUser("menuVersion"));
        new HttpManger(IpApplication.getInstance(), handler).httpRequest(2623, params, useCache);
    }

    /** 回到首页时刷新模块列表和基础配置 */
    public void requestMainResume() {
        requestModuleListData(false);
        Map<String, Object> params = new HashMap<String, Object>();
        new HttpManger(IpApplication.getInstance(), handler).httpRequest(308, params);
    }

    /** 切换首页标签时，模块列表还没有取到就再取一次 */
    public void requestMainTabChange() {
        if (IpApplication.moduleList == null || IpApplication.moduleList.isEmpty()) {
            requestModuleListData(true);
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!(msg.obj instanceof ParseResponse1)) {
                return;
            }
            ParseResponse1 response = (ParseResponse1) msg.obj;
            if (response.getHeader().getRetStatus() != 0 || response.getBody() == null) {
                return;
            }
            switch (msg.what) {
                case 2623:
                    // 请求发出后换了用户，这个结果不再属于当前用户
                    String userId = msg.getData().getString("userid");
                    if (userId != null && !userId.equals(IpApplication.getInstance().getUserId_2())) {
                        return;
                    }
                    onModuleList((CityModuleList) response.getBody());
                    break;
                case 308:
                    onConfigList((ConfigList) response.getBody());
                    break;
                default:
                    break;
            }
        }
    };

    private void onModuleList(CityModuleList list) {
        if (list.getMenuVersion() != null) {
            DataDictionary.newInstance(IpApplication.getInstance()).saveDataDictionaryUser("menuVersion", list.getMenuVersion());
        }
        List<CityModuleEntity> modules = list.getModuleList();
        if (modules == null || modules.isEmpty()) {
            return;
        }
        IpApplication.moduleMap.clear();
        for (CityModuleEntity module : modules) {
            IpApplication.moduleMap.put(module.getKEY(), module);
        }
        IpApplication.moduleList = modules;
        IpApplication.left_title = list.getAssortment();
        EventBus.getDefault().post(new ModuleList.ModuleListChangedEvent());
    }

    private void onConfigList(ConfigList list) {
        if (list.getAllConfig() == null || list.getAllConfig().isEmpty()) {
            return;
        }
        IpApplication.configMap.clear();
        for (Config config : list.getAllConfig()) {
            IpApplication.configMap.put(config.getKey(), config);
        }
        EventBus.getDefault().post(new SysConfig.SysConfigChangedEvent());
    }

    /** 模块列表：以模块 key 为键，即 IpApplication.moduleMap */
    public static class ModuleList {
        public Map<String, CityModuleEntity> getModuleMap() {
            return IpApplication.moduleMap;
        }

        /** 模块列表更新后发出 */
        public static class ModuleListChangedEvent {
        }
    }

    public static class Weather {
        public static class WeatherData {
            private WeatherIndexEntity weatherInfo;

            public WeatherIndexEntity getWeatherInfo() {
                return weatherInfo;
            }

            public void setWeatherInfo(WeatherIndexEntity weatherInfo) {
                this.weatherInfo = weatherInfo;
            }
        }

        /** 天气更新后发出；事件本身不带数据，取 DataManager 当前的天气 */
        public static class WeatherChangedEvent {
            public WeatherData getWeatherData() {
                return DataManager.getInstance().getWeatherData();
            }
        }
    }

    public static class SysConfig {
        /** 基础配置：以配置 key 为键，即 IpApplication.configMap */
        public static class SysConfigData {
            public Map<String, Config> getConfigMap() {
                return IpApplication.configMap;
            }
        }

        /** 基础配置更新后发出 */
        public static class SysConfigChangedEvent {
            public SysConfigData getSysConfigData() {
                return DataManager.getInstance().sysConfigData;
            }
        }
    }
}
