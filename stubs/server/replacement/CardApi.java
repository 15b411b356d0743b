package replacement;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The card area's actions. The pay code: 2301 issues a barcode built from the request's signed
 * timestamp (the sign is checked against the header's device, user and token), 2302 reports a
 * payment once a merchant has charged one of the user's barcodes, 2932 makes the QR code text,
 * 2929/2931 read and set the user's dimenFlag ("0": the QR code carries the user's ID number).
 * The merchant's side (partners, plain HTTP): POST /barcode/merchantPay {barcode, amount in fen,
 * merchant} charges a barcode; /barcode/receipt?barcode= is the page that payURL opens.
 * The citizen-card server (stand-in for the one at port 9300): a TCP server on 127.0.0.1:9300,
 * one JSON line per request and reply, over the accounts of data/card_accounts.json. requestKey
 * answers the card's authentication challenge with the command computed from the account's key;
 * queryBalance gives the account balance (fen) for the right authorization code.
 */
final class CardApi {
    private static final String PORTAL = "/znmh_FEP/";
    static final int CARD_PORT = 9300;

    private CardApi() {
    }

    static void register(ReplacementServer server) {
        server.portal(PORTAL + "barcode/queryBarcode.action", r -> {
            String userId = signedUser(server, r);
            String sign = r.param("sign");
            String timestamp = r.param("timestamp");
            String barcode = "28" + String.format("%010d", Long.parseLong(sign.substring(0, 10), 16) % 10000000000L)
                    + timestamp.substring(Math.max(0, timestamp.length() - 6));
            barcodes(server).put(barcode, new JSONObject().put("userId", userId).put("time", timestamp));
            return new JSONObject().put("barcode", barcode);
        });
        server.portal(PORTAL + "barcode/queryPayResult.action", r -> {
            String userId = signedUser(server, r);
            JSONObject result = new JSONObject().put("resultCode", "3").put("resultMsg", "等待付款").put("payURL", "");
            for (Map.Entry<String, JSONObject> e : barcodes(server).entrySet()) {
                JSONObject code = e.getValue();
                if (code.getString("userId").equals(userId) && code.has("payment") && !code.has("reported")) {
                    code.put("reported", true);
                    result.put("resultCode", "0").put("resultMsg", "支付成功").put("payURL",
                            "http://127.0.0.1:" + server.port() + "/barcode/receipt?barcode=" + e.getKey());
                }
            }
            return new JSONObject().put("payResult", result);
        });
        server.portal(PORTAL + "dimension/createQR.action", r -> {
            String userId = CoreApi.requireUser(server, r);
            if (!userId.equals(r.param("userID"))) {
                return new JSONObject().put("resp", new JSONObject().put("resultCode", "1").put("resultMsg", "用户不符"));
            }
            Object serial = server.state.merge("card.qrSerial", 1, (a, b) -> (Integer) a + 1);
            String qr = "lsqr://pay?type=" + r.param("qrType") + "&partner=" + r.param("partnersCode") + "&user=" + userId
                    + ("0".equals(flag(server, userId)) ? "&id=" + CoreApi.userRecord(server, userId).optString("idNumber") : "")
                    + "&met=60&sn=" + serial;
            return new JSONObject().put("resp", new JSONObject().put("resultCode", "0").put("qrCode", qr));
        });
        server.portal(PORTAL + "me/queryPersonalInfo.action", r ->
                new JSONObject().put("dimenFlag", flag(server, CoreApi.requireUser(server, r))));
        server.portal(PORTAL + "me/updateUserRealInfo.action", r -> {
            String userId = CoreApi.requireUser(server, r);
            if (!r.param("dimenFlag").matches("[01]")) {
                throw new ReplacementServer.Refusal("参数错误");
            }
            flags(server).put(userId, r.param("dimenFlag"));
            return new JSONObject();
        });
        server.http("/barcode/merchantPay", r -> {
            JSONObject in = r.json();
            JSONObject code = barcodes(server).get(in.optString("barcode"));
            String refusal = code == null ? "付款码无效" : code.has("payment") ? "付款码已使用"
                    : in.optInt("amount") <= 0 ? "金额错误" : null;
            if (refusal == null) {
                code.put("payment", new JSONObject().put("amount", in.optInt("amount")).put("merchant", in.optString("merchant")));
            }
            return ReplacementServer.Reply.json(new JSONObject().put("status", refusal == null ? "0" : "1")
                    .put("message", refusal == null ? "" : refusal));
        });
        server.http("/barcode/receipt", r -> {
            JSONObject code = barcodes(server).get(r.query.get("barcode"));
            JSONObject pay = code == null ? null : code.optJSONObject("payment");
            String body = pay == null ? "<p>没有这笔支付</p>" : String.format("<h3>支付成功</h3><p>商户：%s</p><p>金额：%.2f 元</p>"
                    + "<p>付款码：%s</p>", pay.getString("merchant"), pay.getInt("amount") / 100.0, r.query.get("barcode"));
            return ReplacementServer.Reply.text("<html><body>" + body + "</body></html>", "text/html;charset=UTF-8");
        });
        startCardServer(server);
    }

    static void stop(ReplacementServer server) {
        Object socket = server.state.remove("card.socket");
        if (socket != null) {
            try {
                ((ServerSocket) socket).close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    /** The signed-in user of a pay-code request whose sign is MD5(device id, user id, token, timestamp). */
    private static String signedUser(ReplacementServer server, ReplacementServer.PortalRequest r) throws Exception {
        String userId = CoreApi.requireUser(server, r);
        String expected = hex(md5(r.header.optString("devId") + userId + r.header.optString("accessToken")
                + r.param("timestamp")));
        if (!expected.equalsIgnoreCase(r.param("sign"))) {
            throw new ReplacementServer.Refusal("签名错误");
        }
        return userId;
    }

    private static String flag(ReplacementServer server, String userId) {
        return flags(server).getOrDefault(userId, "1");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> flags(ReplacementServer server) {
        return (Map<String, String>) server.state.computeIfAbsent("card.dimenFlags", k -> new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JSONObject> barcodes(ReplacementServer server) {
        return (Map<String, JSONObject>) server.state.computeIfAbsent("card.barcodes", k -> new LinkedHashMap<String, JSONObject>());
    }

    // ---- the citizen-card server ----

    private static void startCardServer(ReplacementServer server) {
        final ServerSocket socket;
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress("127.0.0.1", CARD_PORT));
        } catch (IOException e) {
            System.err.println("card server: port " + CARD_PORT + " is taken: " + e.getMessage());
            return;
        }
        server.state.put("card.socket", socket);
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread t = new Thread(() -> serveCard(server, client), "card-client");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "card-server");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serveCard(ReplacementServer server, Socket client) {
        try (Socket c = client) {
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8));
            Writer out = new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8);
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject reply;
                synchronized (server) {
                    reply = cardReply(server, new JSONObject(line));
                }
                out.write(reply + "\n");
                out.flush();
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static JSONObject cardReply(ReplacementServer server, JSONObject request) throws Exception {
        JSONObject account = null;
        for (JSONObject a : ReplacementServer.objects(server.stateFromData("card_accounts.json"))) {
            if (a.getString("uid").equalsIgnoreCase(request.optString("uid"))) {
                account = a;
            }
        }
        if (account == null) {
            return status(404, "卡片未开户");
        }
        JSONObject cardInfo = request.optJSONObject("cardInfo");
        String file0F = cardInfo == null ? "" : cardInfo.optString("F15");
        String number = account.getString("cardNumber");
        if (file0F.length() < 62 || !number.endsWith(file0F.substring(50, 62))) {
            return status(409, "卡号与帐户不符");
        }
        switch (request.optString("action")) {
            case "requestKey": {
                String response = request.optString("cardResponse");
                String challenge = response.substring(0, Math.max(0, response.length() - 4));
                return status(0, "").put("data", new JSONObject().put("command",
                        "90AF000010" + hex(md5(account.getString("key") + challenge)) + "00"));
            }
            case "queryBalance":
                if (!account.getString("authorizationCode").equals(request.optString("authorizationCode"))) {
                    return status(401, "授权码错误");
                }
                return status(0, "").put("data", new JSONObject().put("accountBalance", account.getInt("accountBalance")));
            default:
                return status(400, "未知请求");
        }
    }

    private static JSONObject status(int status, String message) throws Exception {
        return new JSONObject().put("status", status).put("message", message);
    }

    static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02X", b & 0xff));
        }
        return s.toString();
    }
}
