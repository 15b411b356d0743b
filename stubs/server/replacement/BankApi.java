package replacement;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The direct bank's interface (https://bank.example/directbank/ and its test twin), at
 * /directbank/{Name}.do: JSON params in, a JSON object out whose ReturnCode "000000" is success
 * (else ReturnMsg tells why). LishuiLogin.do signs a portal user in (name and ID checked against
 * users.json) and issues a Token; GetTransRedisToken.do gives a one-use _RdsTokenName that each
 * transaction request must carry. The issuing regions (bank_regions.json, by parent code), the card
 * BINs (bank_cardbins.json) and the accounts (bank_accounts.json, then the state) answer the
 * open-wallet wizard: the SMS code sent to a phone is kept in the state ("bankSms", the phone's
 * inbox), FaceCompare.do passes a photo that is a JPEG or PNG, and OpenAccountForTd.do opens the
 * account once the code, the two passwords, the face check and the card hold. Payments
 * (MidWalletPay.do, MidAliAndWechatPay.do, PayResultQry.do) are kept in "bankPayments" and never
 * paid.
 */
final class BankApi {
    private static final String OK = "000000";
    private static final Random RANDOM = new Random();

    private BankApi() {
    }

    private interface Action {
        JSONObject handle(JSONObject p) throws Exception;
    }

    private static void bank(ReplacementServer server, String name, Action action) {
        server.http("/directbank/" + name, r -> {
            JSONObject reply;
            try {
                reply = action.handle(r.json());
                reply.put("ReturnCode", OK).put("ReturnMsg", "交易成功");
            } catch (ReplacementServer.Refusal refusal) {
                reply = new JSONObject().put("ReturnCode", refusal.status).put("ReturnMsg", refusal.getMessage());
            }
            return ReplacementServer.Reply.json(reply);
        });
    }

    static void register(ReplacementServer server) {
        bank(server, "LishuiLogin.do", p -> {
            String idNo = p.optString("znmh_idNumber");
            String name = p.optString("znmh_userName");
            if (idNo.isEmpty() || name.isEmpty()) {
                throw new ReplacementServer.Refusal("LS0001", "请先登录智慧丽水");
            }
            for (JSONObject user : ReplacementServer.objects(ReplacementServer.dataArray("users.json"))) {
                if (user.getString("idNumber").equalsIgnoreCase(idNo) && !user.getString("userName").equals(name)) {
                    throw new ReplacementServer.Refusal("LS0002", "姓名与证件号码不符");
                }
            }
            JSONObject account = account(server, idNo);
            String token = "T" + Long.toHexString(RANDOM.nextLong());
            JSONObject session = new JSONObject().put("IdNo", idNo).put("RealName", name)
                    .put("MobileNo", account != null ? account.getString("GenPhone") : p.optString("znmh_mobile"));
            map(server, "bankTokens").put(token, session);
            return new JSONObject(session.toString()).put("Token", token);
        });
        bank(server, "GetTransRedisToken.do", p -> {
            session(server, p);
            String name = "R" + Long.toHexString(RANDOM.nextLong());
            map(server, "bankRdsTokens").put(name, p.getString("Token"));
            return new JSONObject().put("_RdsTokenName", name);
        });
        bank(server, "NationOrRegionQry.do", p -> {
            transaction(server, p);
            JSONArray list = new JSONArray();
            for (JSONObject region : ReplacementServer.objects(server.stateFromData("bank_regions.json"))) {
                if (region.getString("Parent").equals(p.optString("RegionId"))) {
                    list.put(new JSONObject().put("RegionId", region.getString("Parent"))
                            .put("RegionCode", region.getString("RegionCode")).put("RegionName", region.getString("RegionName")));
                }
            }
            return new JSONObject().put("NationOrRegionList", list);
        });
        bank(server, "CarBinQry.do", p -> {
            transaction(server, p);
            JSONArray cards = new JSONArray();
            JSONObject bin = bin(server, p.optString("BindCardNo"));
            if (bin != null) {
                cards.put(new JSONObject().put("BankName", bin.getString("BankName")).put("BankSeq", bin.getString("BankSeq")));
            }
            return new JSONObject().put("Result", new JSONObject().put("CardList", cards));
        });
        bank(server, "GenPhoneTokenForPublic.do", p -> {
            transaction(server, p);
            String phone = p.optString("MobileNo");
            if (!phone.matches("1\\d{10}")) {
                throw new ReplacementServer.Refusal("SM0001", "手机号码格式不正确");
            }
            String id = "M" + Long.toHexString(RANDOM.nextLong());
            map(server, "bankSms").put(id, new JSONObject().put("MobileNo", phone)
                    .put("Code", String.format("%06d", RANDOM.nextInt(1000000))));
            return new JSONObject().put("GenMessage", id).put("GenPhone", phone);
        });
        bank(server, "FaceCompare.do", p -> {
            JSONObject session = session(server, p);
            byte[] img;
            try {
                img = Base64.getMimeDecoder().decode(p.optString("Img"));
            } catch (IllegalArgumentException e) {
                img = new byte[0];
            }
            boolean jpeg = img.length > 2 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8;
            boolean png = img.length > 4 && img[1] == 'P' && img[2] == 'N' && img[3] == 'G';
            if (!jpeg && !png) {
                throw new ReplacementServer.Refusal("FC0001", "人脸比对不通过");
            }
            session.put("FaceChecked", true);
            return new JSONObject().put("Score", "0.93");
        });
        bank(server, "OpenAccountForTd.do", p -> {
            JSONObject session = transaction(server, p);
            JSONObject sms = BankApi.<JSONObject>map(server, "bankSms").get(p.optString("GenMessage"));
            if (sms == null || !sms.getString("MobileNo").equals(p.optString("GenPhone"))
                    || !sms.getString("Code").equals(p.optString("_pTokenName"))) {
                throw new ReplacementServer.Refusal("OA0001", "短信验证码错误");
            }
            if (!p.optString("TrsPassWord").equals(p.optString("ConfirmTrsPassword"))) {
                throw new ReplacementServer.Refusal("OA0002", "两次输入的交易密码不一致");
            }
            if (!p.optString("TrsPassWord").matches("\\d{6}")) {
                throw new ReplacementServer.Refusal("OA0003", "交易密码须为6位数字");
            }
            if (!session.optBoolean("FaceChecked") || !session.getString("IdNo").equalsIgnoreCase(p.optString("IdNo"))) {
                throw new ReplacementServer.Refusal("OA0004", "请本人完成人脸识别后再开户");
            }
            if (account(server, p.optString("IdNo")) != null) {
                throw new ReplacementServer.Refusal("OA0005", "该证件已开立钱包账户");
            }
            JSONObject bin = bin(server, p.optString("BindCardNo"));
            if (bin == null) {
                throw new ReplacementServer.Refusal("OA0006", "暂不支持绑定该银行卡");
            }
            map(server, "bankSms").remove(p.optString("GenMessage"));
            JSONArray accounts = server.stateFromData("bank_accounts.json");
            JSONObject account = new JSONObject().put("AccountNo", String.format("62315800%08d", accounts.length() + 1))
                    .put("BankName", bin.getString("BankName"));
            for (String key : new String[]{"IdNo", "RealName", "GenPhone", "BindCardNo", "NationOrRegion", "IdTime",
                    "IdentEffectiveDate", "WorkCode", "OccupaType", "Address"}) {
                account.put(key, p.optString(key));
            }
            accounts.put(account);
            return new JSONObject().put("AccountNo", account.getString("AccountNo"));
        });
        bank(server, "UserIdentityImg.do", p -> {
            JSONArray images = new JSONArray(p.optString("ImgList", "[]"));
            JSONArray ids = new JSONArray();
            for (JSONObject image : ReplacementServer.objects(images)) {
                if (image.optString("FileStream").isEmpty()) {
                    throw new ReplacementServer.Refusal("UI0001", "图片内容为空");
                }
                list(server, "bankIdentityImages").add(image);
                ids.put(new JSONObject().put("ParaName", image.optString("ParaName"))
                        .put("ImgId", "IMG" + list(server, "bankIdentityImages").size()));
            }
            return new JSONObject().put("ImgList", ids);
        });
        // payments: kept, never paid
        bank(server, "MidWalletPay.do", p -> {
            transaction(server, p);
            list(server, "bankPayments").add(new JSONObject().put("OrderSeq", p.optString("OrderSeq"))
                    .put("Amount", p.optString("Amount")).put("status", "WAIT_BUYER_PAY"));
            throw new ReplacementServer.Refusal("PY0001", "支付未完成，订单未付款");
        });
        bank(server, "MidAliAndWechatPay.do", p -> {
            transaction(server, p);
            String order = p.optString("merOrderId");
            order = order.isEmpty() ? "MO" + Long.toHexString(RANDOM.nextLong()) : order;
            list(server, "bankPayments").add(new JSONObject().put("merOrderId", order)
                    .put("OrderSeq", p.optString("OrderSeq")).put("Amount", p.optString("totalAmount"))
                    .put("status", "WAIT_BUYER_PAY"));
            return new JSONObject().put("merOrderId", order)
                    .put("appPayRequest", new JSONObject().put("qrCode", "unpaid:" + order));
        });
        bank(server, "PayResultQry.do", p -> {
            transaction(server, p);
            for (JSONObject payment : list(server, "bankPayments")) {
                if (payment.optString("merOrderId").equals(p.optString("merOrderId"))) {
                    return new JSONObject().put("status", payment.getString("status"));
                }
            }
            throw new ReplacementServer.Refusal("PY0002", "订单不存在");
        });
    }

    /** The signed-in session of the request's Token. */
    private static JSONObject session(ReplacementServer server, JSONObject p) throws ReplacementServer.Refusal {
        JSONObject session = BankApi.<JSONObject>map(server, "bankTokens").get(p.optString("Token"));
        if (session == null) {
            throw new ReplacementServer.Refusal("SE0001", "会话已失效，请重新登录");
        }
        return session;
    }

    /** The session of a transaction request, whose _RdsTokenName is taken (once) from that session. */
    private static JSONObject transaction(ReplacementServer server, JSONObject p) throws ReplacementServer.Refusal {
        JSONObject session = session(server, p);
        if (!p.optString("Token").equals(map(server, "bankRdsTokens").remove(p.optString("_RdsTokenName")))) {
            throw new ReplacementServer.Refusal("SE0002", "交易令牌无效，请重试");
        }
        return session;
    }

    private static JSONObject account(ReplacementServer server, String idNo) throws org.json.JSONException {
        for (JSONObject account : ReplacementServer.objects(server.stateFromData("bank_accounts.json"))) {
            if (account.getString("IdNo").equalsIgnoreCase(idNo)) {
                return account;
            }
        }
        return null;
    }

    /** The BIN entry that the card number starts with. */
    private static JSONObject bin(ReplacementServer server, String cardNo) throws org.json.JSONException {
        for (JSONObject bin : ReplacementServer.objects(server.stateFromData("bank_cardbins.json"))) {
            if (cardNo.matches("\\d{16,19}") && cardNo.startsWith(bin.getString("Bin"))) {
                return bin;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <V> Map<String, V> map(ReplacementServer server, String name) {
        return (Map<String, V>) server.state.computeIfAbsent(name, k -> new HashMap<String, V>());
    }

    @SuppressWarnings("unchecked")
    static List<JSONObject> list(ReplacementServer server, String name) {
        return (List<JSONObject>) server.state.computeIfAbsent(name, k -> new ArrayList<JSONObject>());
    }
}
