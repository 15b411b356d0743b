package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The older home grid's actions: the user's settings (2939; "MOUDLE_SORT" is the module order
 * "key=index|...", which the module list 2623 then follows), the configuration (308, from
 * data/config.json as 2981), the published plug-ins (512, data/other_plugins.json) and today's
 * weather with the air quality (65539, data/home_weather.json and data/other_aqi.json).
 */
final class OtherApi {
    private static final String PORTAL = "/znmh_FEP/";

    private OtherApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(PORTAL + "setting/setUserSettings.action", r -> {
            String user = CoreApi.requireUser(server, r);
            String key = r.param("key");
            if (key.isEmpty()) {
                throw new ReplacementServer.Refusal("缺少设置项");
            }
            if ("MOUDLE_SORT".equals(key)) {
                for (String entry : order(r.param("value"))) {
                    if (HomeApi.module(server, entry) == null) {
                        throw new ReplacementServer.Refusal("没有这个模块：" + entry);
                    }
                }
            }
            settings(server).computeIfAbsent(user, k -> new HashMap<>()).put(key, r.param("value"));
            return new JSONObject();
        });
        server.portal(PORTAL + "config/queryConfig.action", r -> new JSONObject()
                .put("allConfig", server.<JSONObject>stateFromData("config.json").getJSONArray("allConfig")));
        server.portal(PORTAL + "version/getPlugVersion.action", r -> {
            JSONArray plugs = new JSONArray();
            for (JSONObject plug : ReplacementServer.objects(server.stateFromData("other_plugins.json"))) {
                if (r.param("versionPlug").isEmpty() || plug.getString("versionPlug").equals(r.param("versionPlug"))) {
                    plugs.put(plug);
                }
            }
            return new JSONObject().put("plugList", plugs);
        });
        server.portal(PORTAL + "city/weather/queryWeaAndAqi2.action", r -> {
            JSONObject today = server.<JSONArray>stateFromData("home_weather.json").getJSONObject(0);
            int aqi = server.<JSONObject>stateFromData("other_aqi.json").getInt("aqi");
            String[] grades = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
            int grade = aqi <= 100 ? (aqi - 1) / 50 : aqi <= 200 ? aqi / 50 : aqi <= 300 ? 4 : 5;
            return new JSONObject().put("code", today.getString("cwwc12Code"))
                    .put("wdate", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()))
                    .put("aqi", String.valueOf(aqi)).put("aqiStr", grades[Math.max(grade, 0)])
                    .put("dayTemper", today.getString("maxt")).put("nightTemper", today.getString("mint"));
        });
    }

    /** The modules of 2623 with the user's saved ones in their saved order, in the places they hold. */
    static JSONArray ordered(ReplacementServer server, String user, JSONArray modules) throws Exception {
        Map<?, ?> all = (Map<?, ?>) server.state.get("other.settings");
        Map<?, ?> mine = all == null ? null : (Map<?, ?>) all.get(user);
        List<String> order = order(mine == null || mine.get("MOUDLE_SORT") == null ? "" : (String) mine.get("MOUDLE_SORT"));
        List<JSONObject> saved = new ArrayList<>();
        for (String key : order) {
            for (JSONObject module : ReplacementServer.objects(modules)) {
                if (module.getString("KEY").equals(key)) {
                    saved.add(module);
                }
            }
        }
        JSONArray result = new JSONArray();
        for (JSONObject module : ReplacementServer.objects(modules)) {
            result.put(order.contains(module.getString("KEY")) ? saved.remove(0) : module);
        }
        return result;
    }

    /** The keys of "key=index|key=index|", by index. */
    private static List<String> order(String value) throws ReplacementServer.Refusal {
        List<String> keys = new ArrayList<>();
        List<Integer> places = new ArrayList<>();
        for (String entry : value.split("\\|")) {
            if (entry.isEmpty()) {
                continue;
            }
            String[] pair = entry.split("=");
            if (pair.length != 2 || !pair[1].matches("\\d+")) {
                throw new ReplacementServer.Refusal("排序格式不对：" + entry);
            }
            int place = Integer.parseInt(pair[1]);
            int at = 0;
            while (at < places.size() && places.get(at) < place) {
                at++;
            }
            keys.add(at, pair[0]);
            places.add(at, place);
        }
        return keys;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, String>> settings(ReplacementServer server) {
        return (Map<String, Map<String, String>>) server.state.computeIfAbsent("other.settings",
                k -> new HashMap<String, Map<String, String>>());
    }
}
