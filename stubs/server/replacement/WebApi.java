package replacement;

import com.talrolia.intelligenceportal.utils.AesUtil;
import com.talrolia.intelligenceportal.utils.MD5;
import com.talrolia.intelligenceportal.utils.SignatureUtil;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.imageio.ImageIO;

/**
 * The hybrid web page's actions: the module pages themselves (their timestamp, powerSign and token
 * checked), payment records and keys (2971), personal-data authorisation (2972), third-party
 * access tokens (2342-2345), scanned codes (2989), face comparison (2328, and the identity-photo
 * service 2353 with its HMAC sign), partner messages (2994), payout
 * links (2305), share records (2913), the water-payment link (2338) and a page's picture upload.
 * Partners, keys and enrolled faces are in data/web_partners.json, pages and codes in
 * data/web_pages.json. Faces are compared as 8x8 grey thumbnails: the score is 100 less the mean
 * difference, and 80 or more is a match.
 */
final class WebApi {
    private static final String PORTAL = "/znmh_FEP/";
    private static final String MENU = "/zjsy-menu-ls/";

    private WebApi() {
    }

    static void register(ReplacementServer server) {
        server.http("/lsh5/*", r -> page(server, r));
        server.portal(PORTAL + "thirdPayment/querykeyAndSavePayRecords.action", r -> {
            String userId = CoreApi.requireUser(server, r);
            JSONObject app = app(server, r.param("key"));
            if (app == null) {
                throw new ReplacementServer.Refusal("商户未注册");
            }
            list(server, "web.payRecords").add(new JSONObject().put("userId", userId).put("key", r.param("key"))
                    .put("paymentType", r.param("paymentType")).put("sign", r.param("sign")));
            return new JSONObject().put("paymentType", r.param("paymentType"))
                    .put("params", URLEncoder.encode(app.getString("privateKey"), "utf-8"));
        });
        server.portal(PORTAL + "thirdPayment/userAuthorization.action", r -> authorize(server, r));
        server.portal(MENU + "auth/getAccessTokenNew.action", r -> {
            String userId = CoreApi.requireUser(server, r);
            if (app(server, r.param("appId")) == null) {
                throw new ReplacementServer.Refusal("应用未注册");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            appTokens(server).put(token, new JSONObject().put("appId", r.param("appId")).put("userId", userId)
                    .put("expires", System.currentTimeMillis() + 7200_000L));
            return new JSONObject().put("accessToken", token).put("expiresIn", 7200);
        });
        server.portal(MENU + "auth/setRenewal.action", r -> {
            JSONObject token = appToken(server, r);
            token.put("expires", System.currentTimeMillis() + 7200_000L);
            return new JSONObject().put("accessToken", r.param("accessToken")).put("expiresIn", 7200);
        });
        server.portal(MENU + "auth/checkAccessToken.action", r -> {
            JSONObject token = appTokens(server).get(r.param("accessToken"));
            boolean valid = token != null && token.getString("appId").equals(r.param("appId"))
                    && token.getLong("expires") > System.currentTimeMillis();
            return new JSONObject().put("valid", valid ? "1" : "0");
        });
        server.portal(MENU + "auth/getUserInfoByToken.action", r -> {
            JSONObject user = new JSONObject(CoreApi.userRecord(server, appToken(server, r).getString("userId")).toString());
            user.remove("password");
            return user;
        });
        server.portal(PORTAL + "dimension/scanQR.action", r -> {
            for (JSONObject code : ReplacementServer.objects(pages(server).getJSONArray("qrcodes"))) {
                if (code.getString("content").equals(r.param("qrContent"))) {
                    return new JSONObject().put("resp", new JSONObject().put("respCode", "0").put("respMsg", "")
                            .put("url", here(server) + code.getString("path")));
                }
            }
            return new JSONObject().put("resp", new JSONObject().put("respCode", "1").put("respMsg", "无法识别的二维码"));
        });
        server.portal(PORTAL + "faceRecognition/checkFaceResult.action", r -> {
            double score = compare(server, r.param("idNumber"), r.param("funcId"));
            if (score < 0) {
                throw new ReplacementServer.Refusal("未找到该身份证号的登记照片");
            }
            list(server, "web.faceChecks").add(new JSONObject().put("idNumber", r.param("idNumber")).put("score", score));
            return new JSONObject().put("result", score >= 80 ? "1" : "0").put("score", String.valueOf(score));
        });
        server.http("/api/router/rest", r -> ReplacementServer.Reply.json(identityPhoto(server, r.json())));
        server.portal(PORTAL + "message/getDecryptedData.action", r -> {
            for (JSONObject oem : ReplacementServer.objects(partners(server).getJSONArray("oems"))) {
                if (oem.getString("oemid").equals(r.param("oemid"))) {
                    JSONObject data = new JSONObject(AesUtil.decrypt(r.param("data"), oem.getString("key")));
                    return new JSONObject().put("oemid", r.param("oemid")).put("userid", data.optString("userid"))
                            .put("count", data.optString("count"));
                }
            }
            throw new ReplacementServer.Refusal("未知的消息来源");
        });
        server.portal(PORTAL + "ewallet/queryPayoutUrl.action", r -> {
            CoreApi.requireUser(server, r);
            for (JSONObject payout : ReplacementServer.objects(pages(server).getJSONArray("payouts"))) {
                if (payout.getString("code").equals(r.param("data"))) {
                    return new JSONObject().put("url", here(server) + payout.getString("path"));
                }
            }
            throw new ReplacementServer.Refusal("提现单不存在");
        });
        server.portal(PORTAL + "config/addShareRecord.action", r -> {
            list(server, "web.shares").add(new JSONObject().put("userId", CoreApi.requireUser(server, r))
                    .put("shareKey", r.param("shareKey")));
            return new JSONObject();
        });
        server.portal("/zjsy-ls-server/icbc/water.action", r -> {
            String item = pages(server).getJSONObject("payitems").optString(r.param("payitemCode"), null);
            if (item == null) {
                throw new ReplacementServer.Refusal("缴费项目不存在");
            }
            return new JSONObject().put("returnUrl", here(server) + "/lsh5/water/pay.html?pageType="
                    + URLEncoder.encode(r.param("pageType"), "utf-8") + "&payitemCode=" + r.param("payitemCode")
                    + "&customInfo=" + URLEncoder.encode(r.param("customInfo"), "utf-8"));
        });
        server.http("/web/upload", r -> {
            byte[] file = filePart(r);
            if (file == null) {
                return ReplacementServer.Reply.status(400, "no file");
            }
            List<JSONObject> uploads = list(server, "web.uploads");
            String url = here(server) + "/web/files/" + (uploads.size() + 1) + ".jpg";
            uploads.add(new JSONObject().put("url", url).put("size", file.length)
                    .put("data", Base64.getEncoder().encodeToString(file)));
            return ReplacementServer.Reply.json(new JSONObject().put("code", "0").put("url", url).put("size", file.length));
        });
        server.http("/web/files/*", r -> {
            for (JSONObject upload : list(server, "web.uploads")) {
                if (upload.getString("url").endsWith(r.path)) {
                    return ReplacementServer.Reply.bytes(Base64.getDecoder().decode(upload.getString("data")), "image/jpeg");
                }
            }
            return ReplacementServer.Reply.status(404, "no such file");
        });
    }

    /** A module page: the DES timestamp within 10 minutes, the powerSign and the login token checked. */
    private static ReplacementServer.Reply page(ReplacementServer server, ReplacementServer.HttpRequest r) throws Exception {
        for (JSONObject page : ReplacementServer.objects(pages(server).getJSONArray("pages"))) {
            if (!page.getString("path").equals(r.path)) {
                continue;
            }
            Map<String, String> q = r.query;
            if (q.containsKey("timestamp")) {
                long time;
                try {
                    time = Long.parseLong(des(q.get("timestamp"), page.optString("desKey", "YOUR_DES_KEY")));
                } catch (Exception e) {
                    return ReplacementServer.Reply.status(403, "timestamp invalid");
                }
                if (Math.abs(System.currentTimeMillis() - time) > 600_000L) {
                    return ReplacementServer.Reply.status(403, "timestamp expired");
                }
            }
            if (q.containsKey("sign") && !MD5.getMD5(q.get("userId") + q.get("timestamp")).equals(q.get("sign"))) {
                return ReplacementServer.Reply.status(403, "sign invalid");
            }
            if (q.containsKey("token") && !CoreApi.tokens(server).containsKey(q.get("token"))) {
                return ReplacementServer.Reply.status(401, "token invalid");
            }
            return ReplacementServer.Reply.text("<html><head><title>" + page.getString("title")
                    + "</title></head><body></body></html>", "text/html;charset=UTF-8");
        }
        return ReplacementServer.Reply.status(404, "no such page: " + r.path);
    }

    private static JSONObject authorize(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        String userId = CoreApi.requireUser(server, r);
        JSONObject app = app(server, r.param("appId"));
        if (app == null || !app.getString("oemkey").equals(r.param("oemkey"))) {
            return new JSONObject().put("stateCode", "-2").put("stateMes", "应用未注册");
        }
        JSONObject user = CoreApi.userRecord(server, userId);
        JSONObject values = new JSONObject();
        List<String> names = new ArrayList<>();
        for (String field : r.param("parameter").split("\\|")) {
            String name = app.getJSONObject("fields").optString(field, null);
            if (name == null) {
                return new JSONObject().put("stateCode", "-3").put("stateMes", "不支持的授权项: " + field);
            }
            names.add(name);
            values.put(field, user.optString(field));
        }
        list(server, "web.authorizations").add(new JSONObject().put("userId", userId).put("appId", r.param("appId"))
                .put("parameter", r.param("parameter")));
        return new JSONObject().put("stateCode", "1").put("stateMes", "授权信息获取成功")
                .put("params", values.toString()).put("paramsInfo", String.join("|", names));
    }

    /** The identity-photo service (2353): sign checked as the app makes it, then name, ID and face. */
    private static JSONObject identityPhoto(ReplacementServer server, JSONObject request) throws Exception {
        String secret = null;
        for (JSONObject app : ReplacementServer.objects(partners(server).getJSONArray("faceApps"))) {
            if (app.getString("appKey").equals(request.optString("appKey"))) {
                secret = app.getString("secret");
            }
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (java.util.Iterator<String> names = request.keys(); names.hasNext(); ) {
            String name = names.next();
            params.put(name, request.optString(name));
        }
        if (secret == null || !SignatureUtil.computeSignature(secret, SignatureUtil.getSignatureContent(params))
                .equals(request.optString("sign"))) {
            return new JSONObject().put("code", "1001").put("message", "签名验证失败");
        }
        boolean registered = false;
        for (JSONObject person : ReplacementServer.objects(server.stateFromData("registry.json"))) {
            registered |= person.getString("name").equals(request.optString("realname"))
                    && person.getString("idCardNumber").equalsIgnoreCase(request.optString("idcard"));
        }
        double score = registered ? compare(server, request.optString("idcard"), request.optString("image")) : -1;
        JSONObject data = new JSONObject().put("score", Math.max(score, 0));
        if (!registered) {
            data.put("incorrect", 102).put("message", "姓名与身份证号不一致");
        } else if (score < 80) {
            data.put("incorrect", 101).put("message", "人脸比对不一致");
        } else {
            data.put("incorrect", 100).put("message", "比对一致");
        }
        return new JSONObject().put("code", "0").put("message", "成功").put("data", data);
    }

    /** The face score of a base64 photo against the ID's enrolled photo, or -1 when none is enrolled. */
    private static double compare(ReplacementServer server, String idNumber, String photo) throws Exception {
        String enrolled = partners(server).getJSONObject("faces").optString(idNumber.toUpperCase(), null);
        if (enrolled == null) {
            return -1;
        }
        int[] a = thumbnail(enrolled);
        int[] b = thumbnail(photo);
        if (b == null) {
            return 0;
        }
        double diff = 0;
        for (int i = 0; i < 64; i++) {
            diff += Math.abs(a[i] - b[i]);
        }
        return Math.round(1000 - diff / 64 / 2.55 * 10) / 10.0;
    }

    private static int[] thumbnail(String base64) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64)));
            int[] grey = new int[64];
            for (int i = 0; i < 64; i++) {
                int rgb = image.getRGB((i % 8) * image.getWidth() / 8, (i / 8) * image.getHeight() / 8);
                grey[i] = (((rgb >> 16) & 255) + ((rgb >> 8) & 255) + (rgb & 255)) / 3;
            }
            return grey;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject appToken(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        JSONObject token = appTokens(server).get(r.param("accessToken"));
        if (token == null || token.getLong("expires") < System.currentTimeMillis()
                || (r.params.has("appId") && !token.getString("appId").equals(r.param("appId")))) {
            throw new ReplacementServer.Refusal("accessToken无效或已过期");
        }
        return token;
    }

    /** The DES (ECB, PKCS5, the key's first 8 bytes) plain text of a Base64 cipher text. */
    private static String des(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    /** The part named "file" of a multipart form. */
    private static byte[] filePart(ReplacementServer.HttpRequest r) {
        String type = r.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + type.substring(at + 9);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start > 0 && part.substring(0, start).contains("name=\"file\"")) {
                return part.substring(start + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static String here(ReplacementServer server) {
        return "http://127.0.0.1:" + server.port();
    }

    private static JSONObject app(ReplacementServer server, String appId) throws Exception {
        for (JSONObject app : ReplacementServer.objects(partners(server).getJSONArray("apps"))) {
            if (app.getString("appId").equals(appId)) {
                return app;
            }
        }
        return null;
    }

    private static JSONObject partners(ReplacementServer server) {
        return server.stateFromData("web_partners.json");
    }

    private static JSONObject pages(ReplacementServer server) {
        return server.stateFromData("web_pages.json");
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(ReplacementServer server, String name) {
        return (List<JSONObject>) server.state.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> appTokens(ReplacementServer server) {
        return (Map<String, JSONObject>) server.state.computeIfAbsent("web.appTokens", k -> new HashMap<String, JSONObject>());
    }
}
