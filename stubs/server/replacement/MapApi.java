package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The map services' actions: the public-bike stations (8000) and their bike and dock counts (2973)
 * from data/map_bikes.json, the location uploads of the modules (2708) and the 120 emergency
 * reports (emergency/uploadLocation.action), both kept in the state ("mapUploads",
 * "emergencyReports"), and the parking notice page (data/map_parking_notice.html). The car parks are
 * catalog 135 of the content query (CityApi).
 */
final class MapApi {
    private static final String PORTAL = "/znmh_FEP/";

    private MapApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(PORTAL + "bicycle/queryPublicStations.action", r -> {
            JSONArray stations = new JSONArray();
            for (JSONObject s : ReplacementServer.objects(server.stateFromData("map_bikes.json"))) {
                JSONObject station = new JSONObject();
                for (String key : new String[]{"stationId", "stationName", "areaid", "areaName", "latitude", "longitude"}) {
                    station.put(key, s.getString(key));
                }
                stations.put(station);
            }
            return new JSONObject().put("bicycleEntities", stations);
        });
        server.portal(PORTAL + "bicycle/queryBicyleCount.action", r -> {
            JSONArray counts = new JSONArray();
            for (JSONObject s : ReplacementServer.objects(server.stateFromData("map_bikes.json"))) {
                counts.put(new JSONObject().put("stationId", s.getString("stationId"))
                        .put("arailableCount", String.valueOf(s.getInt("bikes")))
                        .put("vacanciesCount", String.valueOf(s.getInt("docks") - s.getInt("bikes"))));
            }
            return new JSONObject().put("bicycleEntities", counts);
        });
        server.portal(PORTAL + "infoUpload/createInfoUpload.action", r -> {
            list(server, "mapUploads").add(new JSONObject().put("moudlekey", r.param("moudlekey"))
                    .put("latitude", coordinate(r, "latitude")).put("longitude", coordinate(r, "longitude"))
                    .put("userId", CoreApi.user(server, r)));
            return new JSONObject();
        });
        server.portal(PORTAL + "emergency/uploadLocation.action", r -> {
            if (r.param("phone").isEmpty()) {
                throw new ReplacementServer.Refusal("缺少呼救电话");
            }
            list(server, "emergencyReports").add(new JSONObject().put("phone", r.param("phone"))
                    .put("latitude", coordinate(r, "latitude")).put("longitude", coordinate(r, "longitude")));
            return new JSONObject();
        });
        // the parking notice that both car-park screens open (the new one under myls-, the older under portal-)
        for (String app : new String[]{"myls", "portal"}) {
            server.http("/" + app + "-third-party/static/parkingNotice.html", r -> ReplacementServer.Reply.bytes(
                    java.nio.file.Files.readAllBytes(ReplacementServer.dataFile("map_parking_notice.html").toPath()),
                    "text/html;charset=UTF-8"));
        }
    }

    private static double coordinate(ReplacementServer.PortalRequest r, String name) throws ReplacementServer.Refusal {
        try {
            return Double.parseDouble(r.param(name));
        } catch (NumberFormatException e) {
            throw new ReplacementServer.Refusal("位置信息有误");
        }
    }

    /** The state's list {@code name}: what the reports and uploads left. */
    @SuppressWarnings("unchecked")
    static List<JSONObject> list(ReplacementServer server, String name) {
        return (List<JSONObject>) server.state.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }
}
