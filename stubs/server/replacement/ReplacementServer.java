package replacement;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal.utils.AesUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in: the small working replacement for the servers that the app talks to and that can't
 * be had here (the portal backend and its partners). One HTTP server on 127.0.0.1 that speaks the
 * portal's protocol (a JSON body {"header": ..., "body": AES(params)} in, {"header":{"retStatus",
 * "retMessage"},"body":{...}} out) and plain HTTP for the screens that call partners directly.
 * Each answer is computed from the request, from the data files under stubs/server/data and from
 * the state that earlier requests left. Each area of the app registers its actions in its own
 * class (CoreApi, HomeApi, ...). {@link #start(int)} points the app at it through
 * {@link ServerSetting}.
 */
public class ReplacementServer {

    /** A portal action: params in, the reply body out; throw {@link Refusal} for a failed reply. */
    public interface PortalAction {
        Object handle(PortalRequest request) throws Exception;
    }

    /** A plain HTTP action. */
    public interface HttpAction {
        Reply handle(HttpRequest request) throws Exception;
    }

    /** A failed portal reply: retStatus and retMessage. */
    public static class Refusal extends Exception {
        public final String status;

        public Refusal(String message) {
            this("1", message);
        }

        public Refusal(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    public static class HttpRequest {
        public String method;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as JSON, or the form fields and query parameters as a JSON object. */
        public JSONObject json() throws JSONException {
            String text = bodyText().trim();
            if (text.startsWith("{")) {
                return new JSONObject(text);
            }
            JSONObject fields = new JSONObject(query);
            for (Map.Entry<String, String> e : parseQuery(text).entrySet()) {
                fields.put(e.getKey(), e.getValue());
            }
            return fields;
        }
    }

    public static class PortalRequest {
        public String path;
        public JSONObject header;
        /** The request's params (the decrypted body). */
        public JSONObject params;
        /** The user id that the header carries, or "" for a guest. */
        public String userId;
        /** The retMessage of a successful reply (an action may set it). */
        public String message = "";

        public String param(String name) {
            return params.optString(name, "");
        }
    }

    public static class Reply {
        public int status = 200;
        public String contentType = "application/json;charset=UTF-8";
        public byte[] body;

        public static Reply json(Object json) {
            return text(json.toString(), "application/json;charset=UTF-8");
        }

        public static Reply text(String text, String contentType) {
            Reply reply = new Reply();
            reply.body = text.getBytes(StandardCharsets.UTF_8);
            reply.contentType = contentType;
            return reply;
        }

        public static Reply bytes(byte[] body, String contentType) {
            Reply reply = new Reply();
            reply.body = body;
            reply.contentType = contentType;
            return reply;
        }

        public static Reply status(int status, String text) {
            Reply reply = text(text, "text/plain;charset=UTF-8");
            reply.status = status;
            return reply;
        }
    }

    private static ReplacementServer running;

    private final HttpServer server;
    private final Map<String, PortalAction> portal = new LinkedHashMap<>();
    private final Map<String, HttpAction> http = new LinkedHashMap<>();
    /** The state that requests leave behind, by name; each area keeps its own entries. */
    public final Map<String, Object> state = new LinkedHashMap<>();

    private ReplacementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        CoreApi.register(this);
        HomeApi.register(this);
        MyApi.register(this);
        WebApi.register(this);
        ReservationApi.register(this);
        BloodApi.register(this);
        CityApi.register(this);
        MapApi.register(this);
        CardApi.register(this);
        BestPayApi.register(this);
        ParkingApi.register(this);
        BankApi.register(this);
        OtherApi.register(this);
    }

    /**
     * Starts a fresh server on {@code port} (0: any free port), stopping the one that ran before,
     * and sets the app's address setting to it.
     */
    public static synchronized ReplacementServer start(int port) throws IOException {
        if (running != null) {
            running.stop();
        }
        running = new ReplacementServer(port);
        running.server.start();
        System.setProperty(ServerSetting.PROPERTY, "127.0.0.1:" + running.port());
        return running;
    }

    public static synchronized ReplacementServer running() {
        return running;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        CardApi.stop(this);
        System.clearProperty(ServerSetting.PROPERTY);
    }

    /** Registers a portal action under its path, e.g. "/znmh_FEP/user/userLogin.action". */
    public void portal(String path, PortalAction action) {
        portal.put(normalize(path), action);
    }

    /** Registers a plain HTTP action under its path; a path ending in "*" matches a prefix. */
    public void http(String path, HttpAction action) {
        http.put(path.endsWith("*") ? path : normalize(path), action);
    }

    /** The data file stubs/server/data/{@code name} as JSON (an object or an array). */
    public static Object data(String name) {
        try {
            return new JSONTokener(new String(Files.readAllBytes(dataFile(name).toPath()),
                    StandardCharsets.UTF_8)).nextValue();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("data file " + name, e);
        }
    }

    public static JSONObject dataObject(String name) {
        return (JSONObject) data(name);
    }

    public static JSONArray dataArray(String name) {
        return (JSONArray) data(name);
    }

    /** The objects of a JSON array, for a for-each loop. */
    public static java.util.List<JSONObject> objects(JSONArray array) {
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    public static File dataFile(String name) {
        return new File(System.getProperty("replacement.data", "stubs/server/data"), name);
    }

    /** The state entry {@code name}, made from the data file of the same name on first use. */
    @SuppressWarnings("unchecked")
    public synchronized <T> T stateFromData(String name) {
        return (T) state.computeIfAbsent(name, ReplacementServer::data);
    }

    static String normalize(String path) {
        return path.replaceAll("/{2,}", "/");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            HttpRequest request = new HttpRequest();
            request.method = exchange.getRequestMethod();
            request.path = normalize(exchange.getRequestURI().getRawPath());
            request.query = parseQuery(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            request.body = readAll(exchange.getRequestBody());
            synchronized (this) {
                reply = dispatch(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.status(500, String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpRequest request) throws Exception {
        PortalAction action = portal.get(request.path);
        if (action != null) {
            return Reply.json(portalReply(action, request));
        }
        HttpAction plain = http.get(request.path);
        if (plain == null) {
            for (Map.Entry<String, HttpAction> e : http.entrySet()) {
                String key = e.getKey();
                if (key.endsWith("*") && request.path.startsWith(key.substring(0, key.length() - 1))) {
                    plain = e.getValue();
                    break;
                }
            }
        }
        if (plain != null) {
            return plain.handle(request);
        }
        return Reply.status(404, "no such path: " + request.path);
    }

    private JSONObject portalReply(PortalAction action, HttpRequest request) throws JSONException {
        JSONObject header = new JSONObject();
        JSONObject reply = new JSONObject();
        try {
            PortalRequest portalRequest = new PortalRequest();
            portalRequest.path = request.path;
            JSONObject envelope = request.json();
            Object rawHeader = envelope.opt("header");
            portalRequest.header = rawHeader instanceof JSONObject ? (JSONObject) rawHeader
                    : rawHeader == null ? new JSONObject() : new JSONObject(rawHeader.toString());
            portalRequest.userId = decryptOrEmpty(portalRequest.header.optString("userId"));
            portalRequest.params = params(envelope.opt("body"));
            Object body = action.handle(portalRequest);
            header.put("retStatus", "0").put("retMessage", portalRequest.message);
            reply.put("header", header).put("body", body == null ? new JSONObject() : body);
        } catch (Refusal refusal) {
            header.put("retStatus", refusal.status).put("retMessage", refusal.getMessage());
            reply.put("header", header).put("body", new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            header.put("retStatus", "-1").put("retMessage", "服务器错误: " + e.getMessage());
            reply.put("header", header).put("body", new JSONObject());
        }
        return reply;
    }

    /** The request params: AES-encrypted JSON, AES-encrypted Map.toString(), or plain JSON. */
    static JSONObject params(Object body) throws JSONException {
        if (body == null) {
            return new JSONObject();
        }
        if (body instanceof JSONObject) {
            return (JSONObject) body;
        }
        String text = body.toString().trim();
        if (text.startsWith("{") && text.contains("\"")) {
            return new JSONObject(text);
        }
        String plain = decryptOrEmpty(text);
        if (plain.isEmpty()) {
            plain = text;
        }
        plain = plain.trim();
        if (plain.startsWith("{") && (plain.length() == 2 || plain.contains("\""))) {
            return new JSONObject(plain);
        }
        return mapString(plain);
    }

    /** Parses the form that java.util.Map.toString() writes: {a=b, c=d}. */
    static JSONObject mapString(String text) throws JSONException {
        JSONObject result = new JSONObject();
        String inner = text.startsWith("{") && text.endsWith("}") ? text.substring(1, text.length() - 1) : text;
        for (String pair : inner.split(", ")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                result.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return result;
    }

    static String decryptOrEmpty(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            String plain = AesUtil.decrypt(text, Constants.NET_KEY);
            return plain == null ? "" : plain;
        } catch (RuntimeException e) {
            return "";
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> result = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                result.put(key, value);
            }
        }
        return result;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server from the command line: {@code java replacement.ReplacementServer [port]}. */
    public static void main(String[] args) throws IOException {
        ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("replacement server on 127.0.0.1:" + server.port());
    }
}
