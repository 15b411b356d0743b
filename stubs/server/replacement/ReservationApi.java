package replacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Appointments and health records. The township hospitals with their departments, doctors and the
 * daily time slots are in data/reservation_hospitals.json (the slots run from tomorrow for "days"
 * days); each user's patients in reservation_patients.json; the appointments made before in
 * reservation_appointments.json (day offsets from today); the health records by ID number in
 * reservation_health.json. A slot's remaining numbers are its capacity less the appointments on it
 * that are not cancelled; an appointment waits until its start, then it is history, and so is a
 * cancelled one. BMI and its category are computed from height and weight. The new booking entry
 * (2310, 2801, 2824, 2954) reads the same hospitals and appointments.
 */
final class ReservationApi {
    private static final String WJ = "/zjsy-ls-wj/";
    private static final String PORTAL = "/znmh_FEP/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WEEK = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private ReservationApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(WJ + "appoint/getHospitalList.action", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject h : hospitals(server)) {
                list.put(new JSONObject(h, new String[]{"HOSPITAL_ID", "HOSPITAL_NAME", "HOSPITAL_PIC", "HOSPITAL_LAT", "HOSPITAL_LON"}));
            }
            return new JSONObject().put("hospitalList", list);
        });
        server.portal(WJ + "appoint/getHospitalInfo.action", r -> {
            JSONObject h = hospital(server, r.param("hospitalId"));
            return new JSONObject().put("hospitalIntro", h.optString("intro")).put("doctorList", h.getJSONArray("doctors"));
        });
        server.portal(WJ + "appoint/getAppointmentSectionInfo.action",
                r -> new JSONObject().put("sectionInfo", hospital(server, r.param("hospitalId")).getJSONArray("sections")));
        server.portal(WJ + "appoint/getAppointmentTimeInfo.action", r -> timeInfo(server, r));
        server.portal(WJ + "appoint/sendAppointment.action", r -> book(server, r));
        server.portal(WJ + "appoint/cancelAppointment.action", r -> cancel(server, r));
        server.portal(WJ + "appoint/getAppointmentList.action", r -> {
            String user = CoreApi.requireUser(server, r);
            JSONArray waiting = new JSONArray();
            JSONArray history = new JSONArray();
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject a : appointments(server)) {
                if (a.getString("userId").equals(user) && a.getString("patientCard").equalsIgnoreCase(r.param("patientCard"))) {
                    mine.add(a);
                }
            }
            mine.sort(Comparator.comparing(a -> a.optString("startTime")));
            for (int i = 0; i < mine.size(); i++) {
                JSONObject a = mine.get(mine.size() - 1 - i);
                if (waiting(mine.get(i))) {
                    waiting.put(view(mine.get(i)));
                }
                if (!waiting(a)) {
                    history.put(view(a));
                }
            }
            return new JSONObject().put("appointmentList", new JSONObject().put("data",
                    new JSONObject().put("waitList", waiting).put("hirstoyList", history)));
        });
        server.portal(WJ + "person/getPersonInfoList.action",
                r -> new JSONObject().put("personInfoList", patients(server, CoreApi.requireUser(server, r))));
        server.portal(WJ + "person/insertPersonInfo.action", r -> savePatient(server, r, null));
        server.portal(WJ + "person/updatePersonInfo.action", r -> savePatient(server, r, r.param("id")));
        server.portal(WJ + "person/deletePersonInfo.action", r -> {
            JSONArray list = patients(server, CoreApi.requireUser(server, r));
            list.remove(indexOf(list, "ID", r.param("id")));
            return new JSONObject();
        });
        server.portal(WJ + "health/getExaminationInfo.action", r -> healthList(server, r, "examinationList", "EXAMINATION_DATE", "暂无体检记录"));
        server.portal(WJ + "health/getFollowInfo.action", r -> healthList(server, r, "followList", "FOLLOW_DATE", "暂无随访信息"));

        server.portal("/zjsy-ls-server/hospital/getHospitalList.action", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject h : hospitals(server)) {
                JSONArray departs = new JSONArray();
                JSONArray sections = h.getJSONArray("sections");
                for (int i = 0; i < sections.length(); i++) {
                    for (JSONObject s : ReplacementServer.objects(sections.getJSONObject(i).getJSONArray("section"))) {
                        departs.put(new JSONObject().put("DEP_ID", s.getString("id")).put("DEP_NAME", s.getString("name"))
                                .put("DEP_TYPE", String.valueOf(i + 1)).put("DEP_TYPE_NAME", sections.getJSONObject(i).getString("classify")));
                    }
                }
                list.put(new JSONObject().put("HOSPITAL_CODE", h.getString("HOSPITAL_ID")).put("HOSPITAL_NAME", h.getString("HOSPITAL_NAME"))
                        .put("HOSPITAL_SORT", h.getString("HOSPITAL_SORT")).put("DEPART_LIST", departs).put("DOCTOR_LIST", h.getJSONArray("doctors")));
            }
            return new JSONObject().put("hospitalList", list);
        });
        server.portal(PORTAL + "reservation/queryReservationBind.action", r -> {
            for (JSONObject u : ReplacementServer.objects(server.stateFromData("users.json"))) {
                if ("0".equals(u.optString("realNameState")) && u.getString("idNumber").equalsIgnoreCase(r.param("idnumber"))) {
                    return new JSONObject().put("returnFlag", "4").put("yuyueAccount", u.getString("loginName")).put("password", "")
                            .put("idnumber", u.getString("idNumber")).put("name", u.getString("userName"))
                            .put("phone", u.getString("telPhone")).put("nick", u.getString("userName"));
                }
            }
            return new JSONObject().put("returnFlag", "1");
        });
        server.portal(PORTAL + "reservation/queryTotalYuYueCount.action", r -> {
            int count = 0;
            for (JSONObject a : appointments(server)) {
                count += "1".equals(a.getString("isCancel")) ? 0 : 1;
            }
            return new JSONObject().put("yuYueCount", String.valueOf(count));
        });
        server.portal(PORTAL + "reservation/querydjzCount.action", r -> {
            String user = CoreApi.user(server, r);
            int count = 0;
            for (JSONObject a : appointments(server)) {
                count += a.getString("userId").equals(user) && waiting(a) ? 1 : 0;
            }
            return new JSONObject().put("djzCount", String.valueOf(count));
        });
    }

    private static List<JSONObject> hospitals(ReplacementServer server) throws JSONException {
        return ReplacementServer.objects(server.<JSONObject>stateFromData("reservation_hospitals.json").getJSONArray("hospitals"));
    }

    private static JSONObject hospital(ReplacementServer server, String id) throws Exception {
        for (JSONObject h : hospitals(server)) {
            if (h.getString("HOSPITAL_ID").equals(id)) {
                return h;
            }
        }
        throw new ReplacementServer.Refusal("医院不存在");
    }

    /** The department {@code id} of the hospital, or null. */
    private static JSONObject section(JSONObject hospital, String id) throws JSONException {
        for (JSONObject classify : ReplacementServer.objects(hospital.getJSONArray("sections"))) {
            for (JSONObject s : ReplacementServer.objects(classify.getJSONArray("section"))) {
                if (s.getString("id").equals(id)) {
                    return s;
                }
            }
        }
        return null;
    }

    private static JSONObject timeInfo(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        JSONObject h = hospital(server, r.param("hospitalId"));
        if (section(h, r.param("sectionId")) == null) {
            throw new ReplacementServer.Refusal("科室不存在");
        }
        JSONObject data = server.stateFromData("reservation_hospitals.json");
        JSONArray days = new JSONArray();
        for (int d = 1; d <= data.getInt("days"); d++) {
            LocalDate date = LocalDate.now().plusDays(d);
            JSONArray times = new JSONArray();
            for (JSONObject slot : ReplacementServer.objects(data.getJSONArray("timeList"))) {
                String start = date + " " + slot.getString("startTime");
                times.put(new JSONObject().put("startTime", slot.getString("startTime")).put("endTime", slot.getString("endTime"))
                        .put("surplusNumber", String.valueOf(slot.getInt("number") - booked(server, h, r.param("sectionId"), start, null))));
            }
            days.put(new JSONObject().put("dateInfo", date.toString()).put("weekDay", WEEK[date.getDayOfWeek().ordinal()]).put("timeList", times));
        }
        return new JSONObject().put("timeInfo", days);
    }

    /** The appointments on a slot that are not cancelled (of one patient, when {@code card} is given). */
    private static int booked(ReplacementServer server, JSONObject h, String sectionId, String start, String card) throws JSONException {
        int count = 0;
        for (JSONObject a : appointments(server)) {
            if (a.getString("hospitalId").equals(h.getString("HOSPITAL_ID")) && a.getString("sectionId").equals(sectionId)
                    && a.getString("startTime").equals(start) && !"1".equals(a.getString("isCancel"))
                    && (card == null || a.getString("patientCard").equalsIgnoreCase(card))) {
                count++;
            }
        }
        return count;
    }

    /** The capacity of the offered slot that starts and ends at these times, or -1. */
    private static int capacity(ReplacementServer server, String start, String end) throws JSONException {
        JSONObject data = server.stateFromData("reservation_hospitals.json");
        try {
            LocalDateTime from = LocalDateTime.parse(start, TIME);
            long day = ChronoUnit.DAYS.between(LocalDate.now(), from.toLocalDate());
            if (day < 1 || day > data.getInt("days") || !end.startsWith(from.toLocalDate() + " ")) {
                return -1;
            }
        } catch (DateTimeParseException e) {
            return -1;
        }
        for (JSONObject slot : ReplacementServer.objects(data.getJSONArray("timeList"))) {
            if (start.endsWith(" " + slot.getString("startTime")) && end.endsWith(" " + slot.getString("endTime"))) {
                return slot.getInt("number");
            }
        }
        return -1;
    }

    private static JSONObject book(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        String user = CoreApi.requireUser(server, r);
        JSONObject h = hospital(server, r.param("hospitalId"));
        JSONObject section = section(h, r.param("sectionId"));
        JSONArray patients = patients(server, user);
        int patient = -1;
        for (int i = 0; i < patients.length(); i++) {
            patient = patients.getJSONObject(i).getString("ID_CARD").equalsIgnoreCase(r.param("patientCard")) ? i : patient;
        }
        String start = r.param("startTime");
        int capacity = capacity(server, start, r.param("endTime"));
        String error = section == null ? "科室不存在" : patient < 0 ? "请选择本账号的就诊人" : capacity < 0 ? "该时段不可预约"
                : booked(server, h, section.getString("id"), start, r.param("patientCard")) > 0 ? "该就诊人已预约此时段"
                : booked(server, h, section.getString("id"), start, null) >= capacity ? "该时段号源已约满" : null;
        if (error != null) {
            r.message = error;
            return new JSONObject().put("result", new JSONObject().put("result", "0").put("errMsg", error));
        }
        List<JSONObject> all = appointments(server);
        JSONObject a = new JSONObject().put("userId", user).put("hospitalId", h.getString("HOSPITAL_ID"))
                .put("hospital", h.getString("HOSPITAL_NAME")).put("hospitalPic", h.getString("HOSPITAL_PIC"))
                .put("sectionId", section.getString("id")).put("section", section.getString("name"))
                .put("patientCard", patients.getJSONObject(patient).getString("ID_CARD"))
                .put("patientName", patients.getJSONObject(patient).getString("NAME"))
                .put("startTime", start).put("endTime", r.param("endTime")).put("isCancel", "0")
                .put("codeImg", "LS" + start.substring(0, 10).replace("-", "") + String.format(Locale.ROOT, "%04d", all.size() + 1));
        all.add(a);
        return new JSONObject().put("result", new JSONObject().put("result", "1").put("data", view(a)));
    }

    private static JSONObject cancel(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        String user = CoreApi.requireUser(server, r);
        String error = "未找到该预约";
        for (JSONObject a : appointments(server)) {
            if (a.getString("userId").equals(user) && a.getString("hospitalId").equals(r.param("hospitalId"))
                    && a.getString("sectionId").equals(r.param("sectionId")) && a.getString("startTime").equals(r.param("startTime"))
                    && a.getString("patientCard").equalsIgnoreCase(r.param("patientCard")) && !"1".equals(a.getString("isCancel"))) {
                if (waiting(a)) {
                    a.put("isCancel", "1");
                    return new JSONObject().put("result", new JSONObject().put("result", "1"));
                }
                error = "已过就诊时间，不能取消";
            }
        }
        r.message = error;
        return new JSONObject().put("result", new JSONObject().put("result", "0").put("errMsg", error));
    }

    private static boolean waiting(JSONObject a) throws JSONException {
        return !"1".equals(a.getString("isCancel")) && LocalDateTime.parse(a.getString("startTime"), TIME).isAfter(LocalDateTime.now());
    }

    /** An appointment as the app reads it (ResSuccessInfo). */
    private static JSONObject view(JSONObject a) throws JSONException {
        JSONObject copy = new JSONObject(a.toString());
        copy.remove("userId");
        return copy;
    }

    /** The appointments made, the seeds of the data file first (their day offsets made dates). */
    @SuppressWarnings("unchecked")
    private static List<JSONObject> appointments(ReplacementServer server) throws JSONException {
        List<JSONObject> all = (List<JSONObject>) server.state.get("reservation_appointments");
        if (all == null) {
            all = new ArrayList<>();
            for (JSONObject seed : ReplacementServer.objects(ReplacementServer.dataArray("reservation_appointments.json"))) {
                JSONObject h = seedHospital(server, seed.getString("hospitalId"));
                String date = LocalDate.now().plusDays(seed.getInt("day")).toString();
                seed.put("hospital", h.getString("HOSPITAL_NAME")).put("hospitalPic", h.getString("HOSPITAL_PIC"))
                        .put("section", section(h, seed.getString("sectionId")).getString("name"))
                        .put("startTime", date + " " + seed.getString("startTime")).put("endTime", date + " " + seed.getString("endTime"))
                        .put("codeImg", "LS" + date.replace("-", "") + String.format(Locale.ROOT, "%04d", all.size() + 1));
                seed.remove("day");
                all.add(seed);
            }
            server.state.put("reservation_appointments", all);
        }
        return all;
    }

    private static JSONObject seedHospital(ReplacementServer server, String id) throws JSONException {
        for (JSONObject h : hospitals(server)) {
            if (h.getString("HOSPITAL_ID").equals(id)) {
                return h;
            }
        }
        throw new JSONException("no hospital " + id);
    }

    private static JSONArray patients(ReplacementServer server, String user) throws JSONException {
        JSONObject all = server.stateFromData("reservation_patients.json");
        if (!all.has(user)) {
            all.put(user, new JSONArray());
        }
        return all.getJSONArray(user);
    }

    private static int indexOf(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return i;
            }
        }
        throw new ReplacementServer.Refusal("就诊人不存在");
    }

    /** Adds a patient ({@code id} null) or changes patient {@code id}; one ID number once per user. */
    private static JSONObject savePatient(ReplacementServer server, ReplacementServer.PortalRequest r, String id) throws Exception {
        JSONArray list = patients(server, CoreApi.requireUser(server, r));
        String card = r.param("idCard").trim().toUpperCase(Locale.ROOT);
        int index = id == null ? -1 : indexOf(list, "ID", id);
        for (int i = 0; i < list.length(); i++) {
            if (i != index && list.getJSONObject(i).getString("ID_CARD").equalsIgnoreCase(card)) {
                throw new ReplacementServer.Refusal("该身份证号的就诊人已存在");
            }
        }
        if (id == null) {
            int next = 0;
            JSONObject all = server.stateFromData("reservation_patients.json");
            for (java.util.Iterator<String> users = all.keys(); users.hasNext(); ) {
                for (JSONObject p : ReplacementServer.objects(all.getJSONArray(users.next()))) {
                    next = Math.max(next, Integer.parseInt(p.getString("ID")));
                }
            }
            list.put(new JSONObject().put("ID", String.valueOf(next + 1)));
            index = list.length() - 1;
        }
        // the 17th digit of an ID number is odd for a man
        String sex = card.length() == 18 && (card.charAt(16) - '0') % 2 == 1 ? "1" : "0";
        list.getJSONObject(index).put("NAME", r.param("name")).put("MOBILE", r.param("mobile")).put("ID_CARD", card).put("sex", sex);
        return new JSONObject();
    }

    /**
     * The signed-in user's own examinations or follow-up visits, latest first, with BMI computed;
     * none for another ID number. An empty list comes with {@code empty} as the message.
     */
    private static JSONObject healthList(ReplacementServer server, ReplacementServer.PortalRequest r, String key, String dateKey,
                                         String empty) throws JSONException {
        JSONObject user = CoreApi.userRecord(server, CoreApi.user(server, r));
        JSONObject record = user != null && user.getString("idNumber").equalsIgnoreCase(r.param("idCard"))
                ? server.<JSONObject>stateFromData("reservation_health.json").optJSONObject(user.getString("idNumber")) : null;
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject item : ReplacementServer.objects(record == null ? new JSONArray() : record.getJSONArray(key))) {
            JSONObject copy = new JSONObject(item.toString());
            bmi(copy.has("SIGN") ? copy.getJSONObject("SIGN") : copy, !copy.has("SIGN"));
            items.add(copy);
        }
        items.sort(Comparator.comparing((JSONObject o) -> o.optString(dateKey)).reversed());
        if (items.isEmpty()) {
            r.message = empty;
        }
        return new JSONObject().put(key, new JSONArray(items));
    }

    private static void bmi(JSONObject o, boolean withCategory) throws JSONException {
        double height = Double.parseDouble(o.optString("HEIGHT", "0")) / 100;
        double weight = Double.parseDouble(o.optString("WEIGHT", "0"));
        if (height > 0 && weight > 0) {
            double bmi = weight / (height * height);
            o.put("PHYSIQUE_INDEX", String.format(Locale.ROOT, "%.1f", bmi));
            if (withCategory) {
                o.put("PHYSIQUE_INDEX_INFO", bmi < 18.5 ? "偏瘦" : bmi < 24 ? "正常" : bmi < 28 ? "超重" : "肥胖");
            }
        }
    }
}
