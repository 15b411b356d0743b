package replacement;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The BestPay client servers that the galtaria module posts its forms to (/MEPF_INF2/httppost on
 * client.payservice.example and client.payment.example, reached through the address setting).
 * Form fields in, {"ERRORCODE","ERRORMSG",...} out, "000000" meaning success. The plug-in update
 * check answers the version that the client has (no update). The account server sends login SMS
 * codes (kept in the state "bestpay.sms", number -> code) but holds no BestPay accounts, so the
 * need-SMS query and every login are refused, after the SMS code has been checked.
 */
final class BestPayApi {
    static final String SMS = "bestpay.sms";
    private static final SecureRandom RANDOM = new SecureRandom();

    private BestPayApi() {
    }

    static void register(ReplacementServer server) {
        server.http("/MEPF_INF2/httppost", request -> ReplacementServer.Reply.json(answer(server, request.json())));
    }

    @SuppressWarnings("unchecked")
    private static JSONObject answer(ReplacementServer server, JSONObject form) throws JSONException {
        Map<String, String> sent = (Map<String, String>) server.state.computeIfAbsent(SMS, k -> new LinkedHashMap<>());
        String phone = form.optString("PRODUCTNO");
        switch (form.optString("method")) {
            case "clientupdate.v2":
                String current = form.optString("CURRENTVERSION");
                if (current.isEmpty()) {
                    return reply("010001", "缺少参数CURRENTVERSION");
                }
                return reply("000000", "").put("VERSION", current).put("VERDESC", "当前已是最新版本")
                        .put("FORCEUPGRADE", "0").put("ISOPTIONAL", "1").put("URL", "");
            case "getLoginSms":
                if (!phone.matches("1[3-9]\\d{9}")) {
                    return reply("010002", "请输入正确的手机号码");
                }
                sent.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
                return reply("000000", "验证码已发送至" + phone);
            case "login":
                if ("1".equals(form.optString("TYPE"))) {
                    String code = sent.get(phone);
                    if (code == null) {
                        return reply("010003", "请先获取短信验证码");
                    }
                    if (!code.equals(form.optString("AUTHCODE"))) {
                        return reply("010004", "短信验证码错误");
                    }
                    sent.remove(phone);
                }
                return reply("010005", "手机号" + phone + "未开通翼支付账户");
            case "queryLoginNeedSms":
                return reply("010005", "手机号" + phone + "未开通翼支付账户");
            default:
                return reply("010000", "不支持的接口：" + form.optString("method"));
        }
    }

    private static JSONObject reply(String code, String message) throws JSONException {
        return new JSONObject().put("ERRORCODE", code).put("ERRORMSG", message);
    }
}
