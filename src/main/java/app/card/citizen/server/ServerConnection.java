package app.card.citizen.server;

import android.util.Log;

import app.util.ApiResult;

import com.talrolia.intelligenceportal.net.ServerSetting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市民卡服务器的连接：一条 TCP 连接，每个请求与应答各是一行 UTF-8 的 JSON。
 * 请求 {"action":..., ...}，应答 {"status":0,"message":"","data":{...}}，status 为 0 表示成功。
 * 地址经 ServerSetting.socket 取得。
 */
public class ServerConnection {
    private static final String TAG = "ServerConnection";

    /** 连接与读应答的超时（秒）。 */
    public static int timeoutSeconds = 30;
    /** 为 true 时连接走 TLS。 */
    public static boolean secureChannel = false;

    private static ServerConnection instance;

    private Socket socket;
    private BufferedReader reader;
    private Writer writer;

    private ServerConnection() {
    }

    public static synchronized ServerConnection getInstance() {
        if (instance == null) {
            instance = new ServerConnection();
        }
        return instance;
    }

    /**
     * 连接服务器；失败时不抛出，isConnected() 返回 false。
     */
    public synchronized void connect(String host, int port) {
        close();
        try {
            Socket plain = new Socket();
            socket = plain;
            plain.connect(ServerSetting.socket(host, port), timeoutSeconds * 1000);
            Socket s = plain;
            if (secureChannel) {
                SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(plain, host, port, true);
                socket = ssl;
                ssl.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, ssl.getSession())) {
                    throw new SSLPeerUnverifiedException("hostname mismatch: " + host);
                }
                s = ssl;
            }
            s.setSoTimeout(timeoutSeconds * 1000);
            reader = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            writer = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
            socket = s;
        } catch (IOException e) {
            Log.w(TAG, "connect " + host + ":" + port + " failed: " + e.getMessage());
            close();
        }
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * 请求消费密钥认证指令：送上卡片 UID、卡片对认证请求的应答和卡片信息，返回要发给卡片的指令（16进制），
     * 服务器拒绝时返回 null。
     */
    public String requestKey(String hexUid, String cardResponse, HashMap cardInfo) throws IOException {
        JSONObject request = new JSONObject();
        try {
            request.put("action", "requestKey");
            request.put("uid", hexUid);
            request.put("cardResponse", cardResponse);
            request.put("cardInfo", toJson(cardInfo));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        JSONObject reply = send(request);
        if (reply.optInt("status", -1) != 0) {
            return null;
        }
        JSONObject data = reply.optJSONObject("data");
        String command = data == null ? null : data.optString("command", null);
        return command == null || command.isEmpty() ? null : command;
    }

    /**
     * 查询在线账户余额（分）：结果的 data 中 accountBalance 为 Integer。
     */
    public ApiResult queryBalance(String hexUid, HashMap cardInfo, String authorizationCode) throws IOException {
        JSONObject request = new JSONObject();
        try {
            request.put("action", "queryBalance");
            request.put("uid", hexUid);
            request.put("cardInfo", toJson(cardInfo));
            request.put("authorizationCode", authorizationCode);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        JSONObject reply = send(request);
        ApiResult result = new ApiResult();
        result.setStatus(reply.optInt("status", -1));
        result.setMessage(reply.optString("message", ""));
        HashMap data = new HashMap();
        JSONObject replyData = reply.optJSONObject("data");
        if (replyData != null && replyData.has("accountBalance")) {
            data.put("accountBalance", Integer.valueOf(replyData.optInt("accountBalance")));
        }
        result.setData(data);
        return result;
    }

    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
        socket = null;
        reader = null;
        writer = null;
    }

    private synchronized JSONObject send(JSONObject request) throws IOException {
        if (!isConnected()) {
            throw new IOException("未连接服务器");
        }
        writer.write(request.toString());
        writer.write('\n');
        writer.flush();
        String line = reader.readLine();
        if (line == null) {
            close();
            throw new IOException("服务器已断开连接");
        }
        try {
            return new JSONObject(line);
        } catch (JSONException e) {
            throw new IOException("服务器应答格式错误", e);
        }
    }

    private static JSONObject toJson(Map map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Iterator it = map.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        return json;
    }
}
