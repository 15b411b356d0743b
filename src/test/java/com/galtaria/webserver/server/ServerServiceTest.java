package com.galtaria.webserver.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.galtaria.webserver.app.PayPage;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import replacement.ReplacementServer;

/** The local plugin server, bound by the H5 page: POST /Bestpay with the binder's token runs a plugin. */
@RunWith(RobolectricTestRunner.class)
public class ServerServiceTest {
    private ReplacementServer server;
    private ServiceController<ServerService> service;
    private PayPage page;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // The host plays the binding: the page's bindService reaches the running service.
        service = Robolectric.buildService(ServerService.class).create();
        IpApplication app = IpApplication.getInstance();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ServerService.class),
                service.get().onBind(new Intent(app, ServerService.class)));
        page = PayPage.pay("S");
    }

    @After
    public void tearDown() {
        service.destroy();
        server.stop();
    }

    private String message(String service, String action) throws Exception {
        return new JSONObject(page.call(service, action, "{}")).getString("message");
    }

    /** A raw POST to the page's local server; the answer as it comes ("" when the server hangs up). */
    private String post(int port, String token) throws Exception {
        return post(port, token, "getLocation");
    }

    private String post(int port, String token, String action) throws Exception {
        String json = new JSONObject().put("token", token).put("service", "User").put("action", action)
                .put("args", "{}").toString();
        byte[] body = URLEncoder.encode(json, "UTF-8").getBytes(StandardCharsets.US_ASCII);
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket socket = new Socket(InetAddress.getLocalHost(), port)) {
                OutputStream out = socket.getOutputStream();
                out.write(("POST /Bestpay HTTP/1.1\r\nContent-Length: " + body.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.US_ASCII));
                out.write(body);
                out.flush();
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                for (int n; (n = in.read()) >= 0; ) {
                    answer.write(n);
                }
                return answer.toString("UTF-8");
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void aPostWithTheTokenRunsThePlugin() throws Exception {
        int port = Integer.parseInt(message("WebServer", "getPort"));
        String token = message("WebServer", "getToken");
        assertEquals(48080, port);
        String answer = post(port, token);
        assertTrue(answer, answer.startsWith("HTTP/1.1 200 OK\r\n\r\n"));
        assertEquals("{\"status\":\"OK\",\"message\":\"01\"}", answer.substring(answer.indexOf("\r\n\r\n") + 4));
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        int port = Integer.parseInt(message("WebServer", "getPort"));
        String token = message("WebServer", "getToken");
        assertEquals("", post(port, token + "x"));
    }

    @Test
    public void theAnswerKeepsChineseText() throws Exception {
        int port = Integer.parseInt(message("WebServer", "getPort"));
        String answer = post(port, message("WebServer", "getToken"), "run");
        assertEquals("{\"status\":\"ERROR\",\"message\":\"Plugin User不支持 action run\"}",
                answer.substring(answer.indexOf("\r\n\r\n") + 4));
    }
}
