package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The My tab's actions: person info (2986, 2983; data/my_person.json with the avatar last
 * uploaded), the person template (2988, data/my_template.json), the avatar upload and the picture
 * it serves, password change (291, against the users of data/users.json), feedback (292), the
 * gesture pattern and its switch (4129, 2918), the push id removed at logout (2346), the social
 * and tip rows (2904, 2959), the calendar (12 add, 21 the user's tasks of a day, 17 the public
 * activities of a day, data/my_calendar.json), the family's gas accounts (2943, 156, 67 delete;
 * data/my_gas.json) and its water accounts and power account count (509, 2927; data/my_fees.json).
 */
final class MyApi {
    private static final String PORTAL = "/znmh_FEP/";

    private MyApi() {
    }

    static void register(ReplacementServer server) {
        ReplacementServer.PortalAction person = r -> {
            String userId = CoreApi.requireUser(server, r);
            JSONObject data = new JSONObject(record(server, userId).toString());
            data.getJSONObject("person").put("pictureId", map(server, "my.avatar").getOrDefault(userId, ""));
            data.remove("social");
            data.remove("tips");
            return data;
        };
        server.portal(PORTAL + "data/getPersonInfo.action", person);
        server.portal("/zjsy-menu-ls/menu/getHomeTemplateForLs.action", r -> {
            JSONObject template = server.stateFromData("my_template.json");
            String version = template.getString("version");
            // an unchanged version gets no template: the app keeps the one it stored
            return new JSONObject().put("version", version).put("templateData",
                    version.equals(r.param("templateVer")) ? "" : template.getJSONObject("template").toString());
        });
        server.http(PORTAL + "commons/upload.action", r -> upload(server, r));
        server.http(PORTAL + "loadpic.jsp", r -> {
            byte[] picture = (byte[]) map(server, "my.pictures").get(r.query.get("path"));
            return picture == null ? ReplacementServer.Reply.status(404, "no picture")
                    : ReplacementServer.Reply.bytes(picture, "image/jpeg");
        });
        server.portal(PORTAL + "user/modifyUserPwd.action", r -> {
            JSONObject user = CoreApi.userRecord(server, CoreApi.requireUser(server, r));
            if (!user.getString("password").equals(r.param("oldPwd"))) {
                throw new ReplacementServer.Refusal("原密码错误");
            }
            if (r.param("newPwd").length() < 6 || !r.param("newPwd").equals(r.param("repeatNewPwd"))) {
                throw new ReplacementServer.Refusal("新密码不符合要求");
            }
            user.put("password", r.param("newPwd"));
            return new JSONObject();
        });
        server.portal(PORTAL + "user/createFeedback.action", r -> {
            if (r.param("contend").trim().isEmpty()) {
                throw new ReplacementServer.Refusal("反馈内容不能为空");
            }
            list(server, "my.feedback").add(new JSONObject().put("userId", CoreApi.user(server, r))
                    .put("contend", r.param("contend")).put("extrainfo", r.param("extrainfo")));
            return new JSONObject();
        });
        server.portal(PORTAL + "user/squaredUpdate.action", r -> {
            if (!r.param("squared").matches("[0-8](,[0-8]){3,8}")) {
                throw new ReplacementServer.Refusal("手势密码格式错误");
            }
            map(server, "my.squared").put(CoreApi.requireUser(server, r), r.param("squared"));
            return new JSONObject();
        });
        server.portal(PORTAL + "user/updateSquaredSwitch.action", r -> {
            map(server, "my.squaredSwitch").put(CoreApi.requireUser(server, r), r.param("switchFlag"));
            return new JSONObject();
        });
        server.portal("/push-server/push/deleteRegistId.do", r -> {
            list(server, "my.deregistered").add(new JSONObject().put("registId", r.param("registId"))
                    .put("userId", CoreApi.user(server, r)));
            return new JSONObject();
        });
        server.portal(PORTAL + "me/socialSecurity/querySocialNewPay.action",
                r -> record(server, CoreApi.requireUser(server, r)).getJSONObject("social"));
        server.portal(PORTAL + "dfunctip/queryTip.action", r -> new JSONObject().put("key", r.param("key"))
                .put("tip", record(server, CoreApi.requireUser(server, r)).getJSONObject("tips").optString(r.param("key"))));
        calendar(server);
        gas(server);
        server.portal(PORTAL + "water/water.action", r -> {
            JSONObject family = family(server, "my_fees.json", CoreApi.requireUser(server, r), null);
            return new JSONObject().put("familyId", family.getString("familyId")).put("details", family.getJSONArray("water"));
        });
        server.portal(PORTAL + "power/getDefaultPower.action", r -> {
            JSONArray power = family(server, "my_fees.json", CoreApi.requireUser(server, r), null).getJSONArray("power");
            // the default account is the first
            return new JSONObject().put("totalCount", power.length()).put("zhh", power.optString(0, null));
        });
    }

    private static JSONObject record(ReplacementServer server, String userId) throws Exception {
        JSONObject record = server.<JSONObject>stateFromData("my_person.json").optJSONObject(userId);
        if (record == null) {
            throw new ReplacementServer.Refusal("未找到个人信息");
        }
        return record;
    }

    /** The upload form: userId, relationId, fileType, busiType and the file; the avatar of userId. */
    private static ReplacementServer.Reply upload(ReplacementServer server, ReplacementServer.HttpRequest r)
            throws Exception {
        Map<String, byte[]> form = multipart(r);
        String userId = new String(form.getOrDefault("userId", new byte[0]), StandardCharsets.UTF_8);
        byte[] file = form.get("file");
        JSONObject header = new JSONObject().put("retStatus", "0").put("retMessage", "");
        JSONObject body = new JSONObject();
        if (CoreApi.userRecord(server, userId) == null || file == null || file.length == 0) {
            header.put("retStatus", "1").put("retMessage", "上传失败");
        } else {
            String id = "pic" + (map(server, "my.pictures").size() + 1);
            map(server, "my.pictures").put(id, file);
            map(server, "my.avatar").put(userId, id);
            body.put("picId", id);
        }
        return ReplacementServer.Reply.json(new JSONObject().put("header", header).put("body", body));
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(ReplacementServer.HttpRequest r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + type.substring(at + 9).trim())) {
            int end = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (end < 0 || name < 0 || name > end) {
                continue;
            }
            String content = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static void calendar(ReplacementServer server) {
        server.portal(PORTAL + "calendar/addCalendarTask.action", r -> {
            String userId = CoreApi.requireUser(server, r);
            if (r.param("taskName").isEmpty() || !r.param("startTime").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")) {
                throw new ReplacementServer.Refusal("日程信息不完整");
            }
            List<JSONObject> tasks = list(server, "my.tasks");
            JSONObject task = new JSONObject().put("taskId", "T" + (tasks.size() + 1)).put("userId", userId);
            for (String key : new String[]{"taskName", "startTime", "endTime", "remindTime"}) {
                task.put(key, r.param(key));
            }
            tasks.add(task);
            return new JSONObject().put("taskId", task.getString("taskId"));
        });
        server.portal(PORTAL + "calendar/queryMyCalendarByDay.action", r -> {
            String userId = CoreApi.requireUser(server, r);
            JSONArray day = new JSONArray();
            for (JSONObject task : list(server, "my.tasks")) {
                if (task.getString("userId").equals(userId) && task.getString("startTime").startsWith(r.param("day"))) {
                    day.put(task);
                }
            }
            return new JSONObject().put("taskList", day);
        });
        server.portal(PORTAL + "calendar/queryCommCalTaskByDay.action", r -> {
            JSONArray day = new JSONArray();
            for (JSONObject task : ReplacementServer.objects(server.stateFromData("my_calendar.json"))) {
                if (!r.param("day").isEmpty() && task.getString("startTime").startsWith(r.param("day"))) {
                    day.put(task);
                }
            }
            return new JSONObject().put("taskList", day);
        });
    }

    private static void gas(ReplacementServer server) {
        server.portal(PORTAL + "gas/gasFeeList.action", r -> family(server, "my_gas.json", CoreApi.requireUser(server, r), null));
        server.portal(PORTAL + "gas/gasList.action", r -> new JSONObject().put("gasList",
                family(server, "my_gas.json", CoreApi.requireUser(server, r), r.param("familyId")).getJSONArray("gasFeeList")));
        server.portal(PORTAL + "home/deleteBandBiz.action", r -> {
            JSONArray accounts = family(server, "my_gas.json", CoreApi.requireUser(server, r), null).getJSONArray("gasFeeList");
            for (int i = 0; i < accounts.length(); i++) {
                if (accounts.getJSONObject(i).getString("id").equals(r.param("id"))) {
                    accounts.remove(i);
                    return new JSONObject();
                }
            }
            throw new ReplacementServer.Refusal("户号不存在");
        });
    }

    /** The user's family (the one named, when familyId is given) with its accounts in {@code file}. */
    private static JSONObject family(ReplacementServer server, String file, String userId, String familyId) throws Exception {
        for (JSONObject family : ReplacementServer.objects(server.stateFromData(file))) {
            if (family.getString("userId").equals(userId)
                    && (familyId == null || family.getString("familyId").equals(familyId))) {
                return family;
            }
        }
        throw new ReplacementServer.Refusal("未找到家庭信息");
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> list(ReplacementServer server, String name) {
        return (List<JSONObject>) server.state.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    private static <T> Map<String, T> map(ReplacementServer server, String name) {
        return (Map<String, T>) server.state.computeIfAbsent(name, k -> new HashMap<String, T>());
    }
}
