package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The home screen's actions: the module list (2623, data/home_modules.json), the home template
 * (2307) with each user's saved "my apps" (2357), the banner (2309), points (2339), the 12319
 * cases (2341), news (2355, data/home_news.json), module search (2340), recent modules (2356, from
 * the usage log of 157), offline push messages (2349), the seven-day forecast GET
 * (data/home_weather.json, dated from today) and the web modules' pages.
 */
final class HomeApi {
    private static final String MENU = "/zjsy-menu-ls/";
    private static final String LS = "/zjsy-ls-server/";

    private HomeApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(MENU + "menu/getMenuForLs.action", r -> {
            JSONObject data = server.stateFromData("home_modules.json");
            String titles = "";
            for (int i = 0; i < data.getJSONArray("assortment").length(); i++) {
                titles += (i == 0 ? "" : ",") + data.getJSONArray("assortment").getString(i);
            }
            return new JSONObject().put("menuVersion", data.getString("menuVersion"))
                    .put("assortment", "[" + titles + "]")
                    .put("moduleList", OtherApi.ordered(server, CoreApi.user(server, r), modules(server)));
        });
        server.portal(MENU + "menu/getCityTemplateForLs.action", r -> {
            String user = CoreApi.user(server, r);
            String version = template(server).getString("version") + "." + saves(server).getOrDefault(user, 0);
            JSONObject reply = new JSONObject().put("version", version);
            return version.equals(r.param("templateVer")) ? reply : reply.put("templateData", templateData(server, user));
        });
        server.portal(MENU + "menu/updateTemplateForLs.action", r -> {
            String user = CoreApi.requireUser(server, r);
            JSONArray all = new JSONObject(r.param("menuKey")).getJSONArray("all");
            JSONArray mine = all.getJSONObject(0).getJSONArray("moduleList");
            if (mine.length() > 7) {
                throw new ReplacementServer.Refusal("最多添加7个应用");
            }
            for (JSONObject app : ReplacementServer.objects(mine)) {
                if (module(server, app.optString("key")) == null) {
                    throw new ReplacementServer.Refusal("没有这个应用：" + app.optString("key"));
                }
            }
            myApps(server).put(user, all);
            saves(server).merge(user, 1, Integer::sum);
            return new JSONObject();
        });
        server.portal(MENU + "menu/getImgInfoForLs.action", r -> {
            JSONArray banners = new JSONArray();
            for (JSONObject banner : ReplacementServer.objects(template(server).getJSONArray("banners"))) {
                if (banner.getString("type").equals(r.param("type"))) {
                    banners.put(new JSONObject(banner.toString()).put("URL", address(server, banner.getString("URL"))));
                }
            }
            return new JSONObject().put("newsInfo", banners);
        });
        server.portal(MENU + "menu/getTotalScoreForLs.action", r -> {
            String user = CoreApi.requireUser(server, r);
            int total = 0;
            for (JSONObject point : ReplacementServer.objects(people(server).getJSONArray("points"))) {
                total += point.getString("userId").equals(user) ? point.getInt("score") : 0;
            }
            return new JSONObject().put("totalScore", String.valueOf(total));
        });
        // 2341 and 2355 send their params as the plain body, with no header
        server.http(LS + "12319/queryByStatus.do", r -> {
            JSONArray cases = new JSONArray();
            for (JSONObject c : ReplacementServer.objects(people(server).getJSONArray("cases12319"))) {
                if (c.getString("userId").equals(r.json().optString("userId"))) {
                    cases.put(c);
                }
            }
            return reply(new JSONObject().put("data", cases));
        });
        server.http(LS + "lsnews/queryNewsList.do", r -> {
            JSONObject p = r.json();
            int count = p.optInt("count", 5);
            int page = p.optInt("offset", 1);
            JSONArray news = new JSONArray();
            int seen = 0;
            for (JSONObject item : ReplacementServer.objects(server.stateFromData("home_news.json"))) {
                if (item.getString("columnId").equals(p.optString("columnId")) && seen++ >= (page - 1) * count
                        && news.length() < count) {
                    String article = address(server, LS + "lsnews/" + item.getString("id") + ".html");
                    news.put(new JSONObject(item.toString()).put("index_pic", "")
                            .put("content_urls", new JSONObject().put("www", article).put("share", article)));
                }
            }
            return reply(new JSONObject().put("data", news.toString()));
        });
        server.http(LS + "lsnews/*", r -> {
            for (JSONObject item : ReplacementServer.objects(server.stateFromData("home_news.json"))) {
                if (r.path.endsWith("/" + item.getString("id") + ".html")) {
                    return page(item.getString("title"));
                }
            }
            return ReplacementServer.Reply.status(404, "no such article: " + r.path);
        });
        server.portal(MENU + "menu/searchLsMenu.action", r -> {
            String key = r.param("searchKey").trim();
            JSONArray found = new JSONArray();
            for (JSONObject module : ReplacementServer.objects(modules(server))) {
                if (!key.isEmpty() && (module.getString("VALUE").contains(key) || module.getString("KEY").equals(key))) {
                    found.put(new JSONObject().put("key", module.getString("KEY"))
                            .put("name", module.getString("VALUE")).put("pic", module.getString("MOUDLEPIC")));
                }
            }
            return new JSONObject().put("searchList", found);
        });
        server.portal(MENU + "log/getRecentModule.do", r -> {
            Set<String> keys = new LinkedHashSet<>();
            List<JSONObject> log = CoreApi.usageLog(server);
            for (int i = log.size() - 1; i >= 0 && keys.size() < 4; i--) {
                if (log.get(i).getString("userId").equals(r.userId) && module(server, log.get(i).getString("visitPath")) != null) {
                    keys.add(log.get(i).getString("visitPath"));
                }
            }
            JSONArray result = new JSONArray();
            for (String key : keys) {
                result.put(module(server, key));
            }
            return new JSONObject().put("result", result);
        });
        server.portal("/push-server/push/pushOfflineMsg.do", r -> new JSONObject().put("msgList", new JSONArray()));
        server.http(LS + "weather/forecast", r -> {
            JSONArray days = new JSONArray();
            Calendar day = Calendar.getInstance();
            for (JSONObject forecast : ReplacementServer.objects(server.stateFromData("home_weather.json"))) {
                String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
                days.put(new JSONObject(forecast.toString())
                        .put("foreDate", date.replace("-", ""))
                        .put("foreTime", date + " " + new SimpleDateFormat("E", Locale.CHINA).format(day.getTime()).replace("星期", "周"))
                        .put("foreStartTime", date + " 08:00:00"));
                day.add(Calendar.DATE, 1);
            }
            return ReplacementServer.Reply.json(days);
        });
        server.http("/zjsy-h5/*", r -> {
            for (JSONObject module : ReplacementServer.objects(modules(server))) {
                if (module.optString("MOUDLEURL").endsWith(r.path)) {
                    return page(module.getString("VALUE"));
                }
            }
            return ReplacementServer.Reply.status(404, "no such page: " + r.path);
        });
        // module icons (lishui_menuPic/<key>/<key>@3x.png) and banner pictures, from data/icons
        server.http("/zjsy-file/*", r -> {
            String[] parts = r.path.split("/");
            String name = r.path.contains("/lishui_menuPic/") ? parts[3] + ".png" : parts[parts.length - 1];
            java.io.File icon = ReplacementServer.dataFile("icons/" + name);
            return icon.isFile() ? ReplacementServer.Reply.bytes(java.nio.file.Files.readAllBytes(icon.toPath()), "image/png")
                    : ReplacementServer.Reply.status(404, "no such picture: " + r.path);
        });
    }

    /** The module list, each module with its picture path and its page on this server. */
    static JSONArray modules(ReplacementServer server) throws Exception {
        JSONArray modules = new JSONArray();
        for (JSONObject module : ReplacementServer.objects(server.<JSONObject>stateFromData("home_modules.json")
                .getJSONArray("moduleList"))) {
            String key = module.getString("KEY");
            modules.put(new JSONObject(module.toString())
                    .put("MOUDLEPIC", module.optString("MOUDLEPIC", "zjsy-file/lishui_menuPic/" + key + "/" + key))
                    .put("MOUDLEURL", address(server, module.optString("MOUDLEURL"))));
        }
        return modules;
    }

    static JSONObject module(ReplacementServer server, String key) throws Exception {
        for (JSONObject module : ReplacementServer.objects(modules(server))) {
            if (module.getString("KEY").equals(key)) {
                return module;
            }
        }
        return null;
    }

    /** The template: the home page and the groups of all services, whose first is the user's "my apps". */
    private static JSONObject templateData(ReplacementServer server, String user) throws Exception {
        JSONObject data = new JSONObject(template(server).toString());
        JSONObject home = new JSONObject();
        for (String part : new String[]{"news", "take", "navigation", "wallet", "score"}) {
            home.put(part, data.get(part));
        }
        for (JSONObject take : ReplacementServer.objects(home.getJSONArray("take"))) {
            // the take pictures are on this server
            take.put("imageUrl", "http://127.0.0.1:" + server.port() + "/" + take.getString("imageUrl"));
        }
        home.put("common", new JSONObject().put("bgColor", "#FFFFFF").put("moduleList", cells(server, data.getJSONArray("common"))));
        JSONArray special = new JSONArray();
        for (JSONObject section : ReplacementServer.objects(data.getJSONArray("special"))) {
            special.put(new JSONObject(section.toString()).put("moduleList", cells(server, section.getJSONArray("moduleList"))));
        }
        home.put("special", special);
        JSONArray all = (JSONArray) myApps(server).get(user);
        if (all == null) {
            all = new JSONArray().put(new JSONObject().put("classify", "常用").put("moduleList", cells(server, data.getJSONArray("myApps"))));
            JSONObject menu = server.stateFromData("home_modules.json");
            for (int i = 0; i < menu.getJSONArray("assortment").length(); i++) {
                String title = menu.getJSONArray("assortment").getString(i);
                JSONArray keys = new JSONArray();
                for (JSONObject module : ReplacementServer.objects(modules(server))) {
                    if (module.getString("CITYCLASSID").equals(title)) {
                        keys.put(module.getString("KEY"));
                    }
                }
                all.put(new JSONObject().put("classify", title).put("moduleList", cells(server, keys)));
            }
        }
        return new JSONObject().put("home", home).put("all", all);
    }

    /** The template's cells {key, name, pic} for module keys; "jn_more" is the all-services cell. */
    private static JSONArray cells(ReplacementServer server, JSONArray keys) throws Exception {
        JSONArray cells = new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            JSONObject module = module(server, keys.getString(i));
            String name = module == null ? "全部服务" : module.getString("VALUE");
            cells.put(new JSONObject().put("key", keys.getString(i)).put("name", name)
                    .put("pic", "zjsy-file/lishui_menuPic/" + keys.getString(i) + "/" + keys.getString(i)));
        }
        return cells;
    }

    private static JSONObject template(ReplacementServer server) {
        return server.stateFromData("home_template.json");
    }

    private static JSONObject people(ReplacementServer server) {
        return server.stateFromData("home_people.json");
    }

    private static ReplacementServer.Reply page(String title) {
        return ReplacementServer.Reply.text("<html><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1></body></html>", "text/html;charset=UTF-8");
    }

    private static ReplacementServer.Reply reply(JSONObject body) throws Exception {
        return ReplacementServer.Reply.json(new JSONObject().put("header",
                new JSONObject().put("retStatus", "0").put("retMessage", "")).put("body", body));
    }

    /** A path on this server as a full URL; "" stays "". */
    private static String address(ReplacementServer server, String path) {
        return path.startsWith("/") ? "http://127.0.0.1:" + server.port() + path : path;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> myApps(ReplacementServer server) {
        return (Map<String, Object>) server.state.computeIfAbsent("home.myApps", k -> new HashMap<String, Object>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> saves(ReplacementServer server) {
        return (Map<String, Integer>) server.state.computeIfAbsent("home.saves", k -> new HashMap<String, Integer>());
    }
}
