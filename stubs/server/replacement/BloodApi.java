package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Blood donation and medicine prices: the blood stock with its levels and the agencies (1000004,
 * data/blood_bank.json, whose note URL is the notes page served here), the donation outlets (1000005,
 * data/blood_outlets.json), the signed-in user's donation record by ID number and name (2945,
 * data/blood_records.json), and the medicine prices (data/blood_medicines.json): the search by name
 * (33), which counts a query for each match, and the most searched names (153).
 */
final class BloodApi {
    private static final String PORTAL = "/znmh_FEP/";
    private static final String NOTES = "/blood/notes.html";

    private BloodApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(PORTAL + "bloodRec/queryBloodBankTotalEntity.action", r -> bank(server));
        server.http(NOTES, r -> ReplacementServer.Reply.text("<html><head><meta charset=\"utf-8\"><title>注意事项</title></head><body>"
                + server.<JSONObject>stateFromData("blood_bank.json").getString("notes") + "</body></html>", "text/html;charset=UTF-8"));
        server.portal(PORTAL + "bloodRec/queryBloodBcpEntity.action",
                r -> new JSONObject().put("bloodBcpEntityList", server.<JSONArray>stateFromData("blood_outlets.json")));
        server.portal(PORTAL + "bloodRec/queryBloodRecNew.action", r -> record(server, r));
        server.portal(PORTAL + "city/mediprice/queryMediPrice.action", r -> searchMedicine(server, r.param("mediName")));
        server.portal(PORTAL + "city/mediprice/queryMediHot.action", r -> hotNames(server, r));
    }

    /** Each type's level follows from its stock: under "short" units 紧缺, under "low" 偏低, else 正常. */
    private static JSONObject bank(ReplacementServer server) throws Exception {
        JSONObject bank = server.stateFromData("blood_bank.json");
        JSONObject stock = bank.getJSONObject("stock");
        JSONObject status = new JSONObject().put("bloodMessage", bank.getString("message"))
                .put("bloodNote", "http://127.0.0.1:" + server.port() + NOTES);
        for (String type : new String[]{"A", "B", "O", "AB"}) {
            int units = stock.getInt(type);
            String level = units < bank.getInt("short") ? "紧缺" : units < bank.getInt("low") ? "偏低" : "正常";
            status.put("blood" + type, units + "U").put(type.toLowerCase(Locale.ROOT) + "Status", level);
        }
        return new JSONObject().put("bloodStatusEntity", status).put("bloodBankEntityList", bank.getJSONArray("agencies"));
    }

    /** Only a signed-in user's own ID number is looked up; status "1" with the record, "0" for none. */
    private static JSONObject record(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        String userId = CoreApi.user(server, r);
        if (userId.isEmpty()) {
            throw new ReplacementServer.Refusal("您尚未登录，请先登录！");
        }
        String idNumber = r.param("idnumber");
        if (!CoreApi.userRecord(server, userId).optString("idNumber").equalsIgnoreCase(idNumber)) {
            throw new ReplacementServer.Refusal("只能查询本人的献血记录");
        }
        for (JSONObject donor : ReplacementServer.objects(server.stateFromData("blood_records.json"))) {
            if (donor.getString("identityId").equalsIgnoreCase(idNumber) && donor.getString("name").equals(r.param("name"))) {
                return new JSONObject(donor.toString()).put("status", "1");
            }
        }
        return new JSONObject().put("status", "0");
    }

    /** The medicines whose trade or common name holds the query; each match counts one more query. */
    private static JSONObject searchMedicine(ReplacementServer server, String name) throws Exception {
        String query = name.trim().toLowerCase(Locale.ROOT);
        JSONArray matches = new JSONArray();
        for (JSONObject medicine : ReplacementServer.objects(server.stateFromData("blood_medicines.json"))) {
            if (!query.isEmpty() && (medicine.getString("mediName").toLowerCase(Locale.ROOT).contains(query)
                    || medicine.getString("commonName").toLowerCase(Locale.ROOT).contains(query))) {
                medicine.put("queries", medicine.optInt("queries") + 1);
                JSONObject match = new JSONObject(medicine.toString());
                match.remove("queries");
                matches.put(match);
            }
        }
        return new JSONObject().put("medicines", matches);
    }

    /** Page sn (from 1) of count names, the most searched first. */
    private static JSONObject hotNames(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        List<JSONObject> medicines = new ArrayList<>(ReplacementServer.objects(server.stateFromData("blood_medicines.json")));
        medicines.sort((a, b) -> b.optInt("queries") - a.optInt("queries"));
        int count = Integer.parseInt(r.param("count").isEmpty() ? "15" : r.param("count"));
        int from = (Math.max(1, Integer.parseInt(r.param("sn").isEmpty() ? "1" : r.param("sn"))) - 1) * count;
        JSONArray medis = new JSONArray();
        for (int i = from; i < Math.min(medicines.size(), from + count); i++) {
            medis.put(new JSONObject().put("MEDI_NAME", medicines.get(i).getString("mediName")));
        }
        return new JSONObject().put("medis", medis);
    }
}
