package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * City services: the elderly-care service (2329-2337: categories and items from data/city_care.json,
 * each signed-in user's people and bookings kept in state), Lishui's realtime weather
 * (data/city_weather.json; the forecast is HomeApi's), the content catalogs that the sports
 * screens page through and their sub-catalogs and pages (data/city_content.json, one entry per
 * catalog), and today's flights (4098, data/city_flights.json, their state taken from the clock).
 */
final class CityApi {
    private static final String CARE = "/zjsy-ls-server/nusring/orders/";
    private static final String EDITOR = "/web-editor-web/public/";
    private static final String PAGES = "/web-editor-web/page/";
    /** Booking states that still wait for a service organisation, so can be cancelled. */
    private static final String CANCELLABLE = ",1,3,10,";

    private CityApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(CARE + "getServiceCategory.do", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : ReplacementServer.objects(care(server).getJSONArray("categories"))) {
                list.put(new JSONObject().put("categoryId", c.get("categoryId")).put("categoryName", c.get("categoryName")));
            }
            return new JSONObject().put("categoryList", list);
        });
        server.portal(CARE + "getServiceItem.do", r -> new JSONObject().put("itemList", category(server, r.param("categoryId")).getJSONArray("items")));
        server.portal(CARE + "commitOrder.do", r -> {
            JSONObject item = find(category(server, r.param("categoryId")).getJSONArray("items"), "itemId", r.param("itemId"), "服务项目不存在");
            JSONObject person = find(people(server, r), "id", r.param("cusId"), "服务对象不存在");
            Date time;
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(r.param("reservationBeginTime"));
            } catch (ParseException e) {
                throw new ReplacementServer.Refusal("请选择预约时间");
            }
            if (time.getTime() < System.currentTimeMillis() - 60000) {
                throw new ReplacementServer.Refusal("预约时间已过，请重新选择");
            }
            JSONArray orders = orders(server, r);
            String orderId = "O" + (System.currentTimeMillis() % 100000000) + orders.length();
            orders.put(new JSONObject().put("orderId", orderId).put("orderStatus", "1")
                    .put("itemId", item.get("itemId")).put("itemName", item.get("itemName"))
                    .put("cusId", person.get("id")).put("personName", person.get("cusName"))
                    .put("reservationBeginTime", r.param("reservationBeginTime"))
                    .put("serviceBeginTime", "").put("serviceFinishTime", "")
                    .put("totalFee", r.param("totalFee")).put("serviceRemark", r.param("serviceRemark")));
            return new JSONObject().put("orderId", orderId);
        });
        server.portal(CARE + "queryOrders.do", r -> {
            JSONArray newestFirst = new JSONArray();
            JSONArray orders = orders(server, r);
            for (int i = orders.length() - 1; i >= 0; i--) {
                newestFirst.put(orders.get(i));
            }
            return new JSONObject().put("orderList", newestFirst);
        });
        server.portal(CARE + "cancelOrder.do", r -> {
            JSONObject order = find(orders(server, r), "orderId", r.param("orderId"), "订单不存在");
            if (!CANCELLABLE.contains("," + order.getString("orderStatus") + ",")) {
                r.message = "该预约已受理，无法取消";
                return new JSONObject().put("flag", false);
            }
            order.put("orderStatus", "8");
            return new JSONObject().put("flag", true);
        });
        server.portal(CARE + "queryUsers.do", r -> new JSONObject().put("userList", people(server, r)));
        server.portal(CARE + "saveUser.do", r -> {
            JSONArray people = people(server, r);
            checkPerson(r);
            for (JSONObject p : ReplacementServer.objects(people)) {
                if (p.getString("cusName").equals(r.param("cusName")) && p.getString("userTel").equals(r.param("userTel"))) {
                    throw new ReplacementServer.Refusal("该人员已存在");
                }
            }
            String id = "P" + System.nanoTime() % 1000000000;
            people.put(person(new JSONObject().put("id", id).put("cusId", id), r));
            return new JSONObject().put("id", id);
        });
        server.portal(CARE + "updateUser.do", r -> {
            JSONObject person = find(people(server, r), "id", r.param("id"), "人员不存在");
            checkPerson(r);
            person(person, r);
            return new JSONObject();
        });
        server.portal(CARE + "deleteUser.do", r -> {
            JSONArray people = people(server, r);
            JSONObject person = find(people, "id", r.param("id"), "人员不存在");
            for (JSONObject o : ReplacementServer.objects(orders(server, r))) {
                if (o.getString("cusId").equals(person.getString("id")) && !",2,7,8,".contains("," + o.getString("orderStatus") + ",")) {
                    throw new ReplacementServer.Refusal("该人员还有未完成的预约，不能删除");
                }
            }
            for (int i = 0; i < people.length(); i++) {
                if (people.getJSONObject(i) == person) {
                    people.remove(i);
                }
            }
            return new JSONObject();
        });

        server.http("/zjsy-ls-server/weather/realtime", r -> ReplacementServer.Reply.json(server.stateFromData("city_weather.json")));

        server.http(EDITOR + "source/props/query.do", r -> {
            JSONObject q = r.json();
            JSONArray rows = content(server).getJSONObject("catalogs").optJSONArray(q.optString("catalogId"));
            int size = Math.max(1, q.optInt("pageSize", 10));
            int from = (Math.max(1, q.optInt("pageNo", 1)) - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = from; rows != null && i < Math.min(rows.length(), from + size); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONArray properties = new JSONArray();
                JSONObject values = row.getJSONObject("properties");
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    properties.put(new JSONObject().put("rowKey", key).put("rowValue", address(server, values.getString(key))));
                }
                page.put(new JSONObject().put("sourceLabel", row.getString("sourceLabel")).put("properties", properties));
            }
            return ReplacementServer.Reply.json(new JSONObject().put("result", "1").put("data", page)
                    .put("total", rows == null ? 0 : rows.length()));
        });
        server.http(EDITOR + "catalog/querySubCatalog.do", r -> {
            JSONArray subs = content(server).getJSONObject("subCatalogs").optJSONArray(r.json().optString("catalogId"));
            JSONArray data = new JSONArray();
            for (JSONObject sub : ReplacementServer.objects(subs == null ? new JSONArray() : subs)) {
                data.put(new JSONObject().put("catalogName", sub.getString("catalogName")).put("url", address(server, sub.getString("url"))));
            }
            return ReplacementServer.Reply.json(new JSONObject().put("result", "1").put("data", data));
        });
        server.http(PAGES + "*", r -> {
            String title = pageTitle(content(server), r.path);
            return title == null ? ReplacementServer.Reply.status(404, "no such page: " + r.path)
                    : ReplacementServer.Reply.text("<html><head><title>" + title + "</title></head><body><h1>" + title
                    + "</h1></body></html>", "text/html;charset=UTF-8");
        });

        server.portal("/znmh_FEP/city/flight/queryLeftArrive.action", r -> {
            JSONObject flights = server.stateFromData("city_flights.json");
            return new JSONObject().put("arriveList", flights(flights.getJSONArray("arrive"), true))
                    .put("leftList", flights(flights.getJSONArray("left"), false));
        });
    }

    private static JSONObject care(ReplacementServer server) {
        return server.stateFromData("city_care.json");
    }

    private static JSONObject content(ReplacementServer server) {
        return server.stateFromData("city_content.json");
    }

    private static JSONObject category(ReplacementServer server, String id) throws Exception {
        return find(care(server).getJSONArray("categories"), "categoryId", id, "服务类别不存在");
    }

    /** The signed-in user's list {@code name} ("people" or "orders") in the care state. */
    private static JSONArray userList(ReplacementServer server, ReplacementServer.PortalRequest r, String name) throws Exception {
        String user = CoreApi.requireUser(server, r);
        JSONObject lists = care(server).getJSONObject(name);
        if (!lists.has(user)) {
            lists.put(user, new JSONArray());
        }
        return lists.getJSONArray(user);
    }

    private static JSONArray people(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        return userList(server, r, "people");
    }

    private static JSONArray orders(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        return userList(server, r, "orders");
    }

    private static JSONObject find(JSONArray list, String key, String value, String missing) throws ReplacementServer.Refusal {
        for (JSONObject o : ReplacementServer.objects(list)) {
            if (o.optString(key).equals(value)) {
                return o;
            }
        }
        throw new ReplacementServer.Refusal(missing);
    }

    private static void checkPerson(ReplacementServer.PortalRequest r) throws ReplacementServer.Refusal {
        if (r.param("cusName").trim().isEmpty() || r.param("address").trim().isEmpty()) {
            throw new ReplacementServer.Refusal("姓名和现居住地不能为空");
        }
        if (!r.param("userTel").matches("1\\d{10}")) {
            throw new ReplacementServer.Refusal("联系电话格式不正确");
        }
    }

    private static JSONObject person(JSONObject person, ReplacementServer.PortalRequest r) throws Exception {
        return person.put("cusName", r.param("cusName")).put("userTel", r.param("userTel"))
                .put("address", r.param("address")).put("sex", "1".equals(r.param("sex")) ? "1" : "0");
    }

    /** A path of this server (as the data files write it) as the full address the app fetches. */
    private static String address(ReplacementServer server, String value) {
        return value.startsWith("/") ? "http://127.0.0.1:" + server.port() + value : value;
    }

    private static String pageTitle(JSONObject content, String path) throws Exception {
        JSONObject catalogs = content.getJSONObject("catalogs");
        for (Iterator<String> ids = catalogs.keys(); ids.hasNext(); ) {
            for (JSONObject row : ReplacementServer.objects(catalogs.getJSONArray(ids.next()))) {
                JSONObject p = row.getJSONObject("properties");
                if (path.equals(p.optString("url"))) {
                    return p.optString("title", p.optString("name", row.getString("sourceLabel")));
                }
            }
        }
        JSONObject subs = content.getJSONObject("subCatalogs");
        for (Iterator<String> ids = subs.keys(); ids.hasNext(); ) {
            for (JSONObject sub : ReplacementServer.objects(subs.getJSONArray(ids.next()))) {
                if (path.equals(sub.getString("url"))) {
                    return sub.getString("catalogName");
                }
            }
        }
        return null;
    }

    /**
     * Today's flights: the planned time, the changed time of a delayed one, and once that time has
     * passed the actual time and 到达/起飞; before it 计划 or 延误; a cancelled one 取消.
     */
    private static JSONArray flights(JSONArray data, boolean arriving) throws Exception {
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        JSONArray list = new JSONArray();
        for (JSONObject f : ReplacementServer.objects(data)) {
            String[] hm = f.getString("plan").split(":");
            int delay = f.optInt("delay");
            int expected = Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]) + delay;
            String changed = delay > 0 ? String.format(Locale.CHINA, "%02d:%02d", expected / 60 % 24, expected % 60) : "";
            boolean cancelled = f.optBoolean("cancelled");
            boolean done = !cancelled && expected <= minute;
            String actual = done ? String.format(Locale.CHINA, "%02d:%02d", expected / 60 % 24, expected % 60) : "";
            String state = cancelled ? "取消" : done ? (arriving ? "到达" : "起飞") : delay > 0 ? "延误" : "计划";
            JSONObject row = new JSONObject().put("hangbanhao", f.get("hangbanhao")).put("hangkonggongsi", f.get("hangkonggongsi"))
                    .put("zhuangtai", state);
            if (arriving) {
                row.put("shifazhan", f.get("station")).put("jihuajiangluo", f.get("plan"))
                        .put("biangenjiangluo", changed).put("shijijiangluo", actual);
            } else {
                row.put("mudizhan", f.get("station")).put("jihuaqifei", f.get("plan"))
                        .put("biangengqifei", changed).put("shijiqifei", actual);
            }
            list.put(row);
        }
        return list;
    }
}
