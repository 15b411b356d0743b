package replacement;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The core's actions: login (37) against data/users.json with the access tokens it hands out, the
 * ID registry check (8885, data/registry.json), the usage log (157), the version (2311, 2911,
 * data/version.json), the configuration (2981, data/config.json) and the single-device check
 * (2906: the device of the user's last login).
 */
final class CoreApi {
    private static final String PORTAL = "/znmh_FEP/";
    private static final String MENU = "/zjsy-menu-ls/";

    private CoreApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(PORTAL + "user/userLogin.action", r -> login(server, r));
        server.portal(PORTAL + "identity/queryIdentity.action", r -> {
            for (JSONObject person : ReplacementServer.objects(server.stateFromData("registry.json"))) {
                if (person.getString("name").equals(r.param("name"))
                        && person.getString("idCardNumber").equalsIgnoreCase(r.param("idCardNumber"))) {
                    return new JSONObject().put("status", "0");
                }
            }
            return new JSONObject().put("status", "1");
        });
        server.portal(PORTAL + "log/addLogByClient.action", r -> {
            usageLog(server).add(new JSONObject().put("visitPath", r.param("visitPath"))
                    .put("loginStatus", r.param("loginStatus")).put("userId", r.userId));
            return new JSONObject();
        });
        ReplacementServer.PortalAction version = r -> {
            JSONObject upgrade = new JSONObject(server.<JSONObject>stateFromData("version.json").toString());
            // the download is served here: the path in the data file on this server's address
            upgrade.put("downloadpath", "http://127.0.0.1:" + server.port() + upgrade.getString("downloadpath"));
            // 2311 and 2911 read versionUpgrade; 544 (the About screen), on the same path as 2911, the fields
            return new JSONObject(upgrade.toString()).put("versionUpgrade", upgrade);
        };
        server.portal(MENU + "version/getVersionUpgradeForLs.action", version);
        server.portal(PORTAL + "version/getCurVersionByType.action", version);
        server.http("/download/*", r -> {
            byte[] apk = new byte[256 * 1024];
            new java.util.Random(r.path.hashCode()).nextBytes(apk);
            return ReplacementServer.Reply.bytes(apk, "application/vnd.android.package-archive");
        });
        server.portal(MENU + "config/getConfigInfoForLs.action", r -> server.stateFromData("config.json"));
        server.portal(PORTAL + "user/querySsoRecord.action", r -> {
            String device = devices(server).get(requireUser(server, r));
            boolean other = device != null && !device.equals(r.header.optString("devId"));
            return new JSONObject().put("isMatch", other ? "1" : "0");
        });
    }

    private static JSONObject login(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        for (JSONObject user : ReplacementServer.objects(server.stateFromData("users.json"))) {
            if (user.getString("loginName").equals(r.param("loginName"))
                    || user.optString("telPhone").equals(r.param("loginName"))) {
                String password = user.getString("password");
                // the settings' password check sends the upper-case MD5 that the sign-on services compare
                if (!password.equals(r.param("password"))
                        && !com.talrolia.intelligenceportal.utils.MD5.getMD5ForSso(password).equals(r.param("password"))) {
                    return new JSONObject().put("resultFlag", 3);
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens(server).put(token, user.getString("userId"));
                devices(server).put(user.getString("userId"), r.header.optString("devId"));
                JSONObject reply = new JSONObject(user.toString());
                reply.remove("password");
                return reply.put("token", token).put("resultFlag", 1);
            }
        }
        // the reply's flag: 1 signed in, 2 no such user, 3 a wrong password
        return new JSONObject().put("resultFlag", 2);
    }

    /** The user whom the request's access token signs in, or "" for a guest. */
    static String user(ReplacementServer server, ReplacementServer.PortalRequest r) {
        String userId = tokens(server).get(r.header.optString("accessToken"));
        return userId != null && userId.equals(r.userId) ? userId : "";
    }

    /** The signed-in user of the request; a request without a valid token is refused as expired (9). */
    static String requireUser(ReplacementServer server, ReplacementServer.PortalRequest r)
            throws ReplacementServer.Refusal {
        String userId = user(server, r);
        if (userId.isEmpty()) {
            throw new ReplacementServer.Refusal("9", "登录已失效，请重新登录");
        }
        return userId;
    }

    /** The user's record in data/users.json. */
    static JSONObject userRecord(ReplacementServer server, String userId) {
        for (JSONObject user : ReplacementServer.objects(server.stateFromData("users.json"))) {
            if (user.optString("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> usageLog(ReplacementServer server) {
        return (List<JSONObject>) server.state.computeIfAbsent("usageLog", k -> new ArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> tokens(ReplacementServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("tokens", k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> devices(ReplacementServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("devices", k -> new HashMap<String, String>());
    }
}
