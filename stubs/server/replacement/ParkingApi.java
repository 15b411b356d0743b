package replacement;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The parking SDK's server (https://parking.example/MobileServer): the SDK's initialisation
 * (sdk/init) checks the app's number and key against data/parking_apps.json, gives the phone its
 * SDK user number (kept in the state "parking.users") and a token (kept in "parking.tokens"), and
 * answers the address of the asked-for page on this server; the page is served in its plainest
 * form to the holder of a token, with the links to the SDK's native commands.
 */
final class ParkingApi {
    private static final String ROOT = "/MobileServer/";

    private ParkingApi() {
    }

    static void register(ReplacementServer server) {
        server.http(ROOT + "sdk/init", r -> {
            JSONObject request = r.json();
            JSONObject app = app(server, request.optString("appID"));
            if (app == null || !app.optString("appKey").equals(request.optString("appKey"))) {
                return ReplacementServer.Reply.json(failure("应用号或密钥无效"));
            }
            JSONObject page = app.getJSONObject("pages").optJSONObject(request.optString("page"));
            if (page == null) {
                return ReplacementServer.Reply.json(failure("页面不存在"));
            }
            String phone = request.optString("phone");
            Map<String, String> users = map(server, "parking.users");
            String appUserID = users.computeIfAbsent(phone, p -> String.valueOf(770001 + users.size()));
            String token = UUID.randomUUID().toString().replace("-", "");
            map(server, "parking.tokens").put(token, appUserID);
            return ReplacementServer.Reply.json(new JSONObject().put("success", true)
                    .put("pageURL", "http://127.0.0.1:" + server.port() + page.getString("path"))
                    .put("pageVersion", app.getString("pageVersion")).put("token", token)
                    .put("appUserID", appUserID));
        });
        server.http(ROOT + "h5/*", r -> {
            JSONObject page = null;
            for (JSONObject app : ReplacementServer.objects(server.stateFromData("parking_apps.json"))) {
                for (java.util.Iterator<String> it = app.getJSONObject("pages").keys(); it.hasNext(); ) {
                    JSONObject p = app.getJSONObject("pages").getJSONObject(it.next());
                    page = p.getString("path").equals(r.path) ? p : page;
                }
            }
            JSONObject options = new JSONObject(r.query.getOrDefault("options", "{}"));
            String user = map(server, "parking.tokens").get(options.optString("token"));
            if (page == null) {
                return ReplacementServer.Reply.status(404, "页面不存在");
            }
            if (user == null) {
                return ReplacementServer.Reply.status(401, "令牌无效，请重新进入");
            }
            String scheme = options.optString("schemeHeader").replaceAll("[^A-Za-z0-9]", "");
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page.getString("title")
                    + "</title></head><body><h1>" + page.getString("title") + "</h1><p>用户 " + user + "</p>"
                    + "<p><a href=\"" + scheme + "://scanCode?callback=onScan\">扫码停车</a></p>"
                    + "<p><a href=\"" + scheme + "://exitSDK\">退出</a></p><p id=\"result\"></p>"
                    + "<script>function onScan(code){document.getElementById('result').textContent=code;}</script>"
                    + "</body></html>";
            return ReplacementServer.Reply.text(html, "text/html;charset=UTF-8");
        });
    }

    private static JSONObject app(ReplacementServer server, String appID) {
        for (JSONObject app : ReplacementServer.objects(server.stateFromData("parking_apps.json"))) {
            if (app.optString("appID").equals(appID)) {
                return app;
            }
        }
        return null;
    }

    private static JSONObject failure(String message) throws org.json.JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(ReplacementServer server, String name) {
        return (Map<String, String>) server.state.computeIfAbsent(name, k -> new LinkedHashMap<String, String>());
    }
}
