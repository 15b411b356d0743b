package com.talrolia.intelligenceportal.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.TestApp;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import replacement.ReplacementServer;

/** The request protocol and the reply cache that HttpManger and RestClient keep. */
@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {
    private ReplacementServer server;
    private final List<Message> replies = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = Message.obtain(msg);
            copy.setData(msg.getData());
            replies.add(copy);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Map<String, String> person(String name) {
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idCardNumber", "33110219850312001X");
        return params;
    }

    @Test
    public void aCachedRequestIsAnsweredFromTheCacheFirstThenFromTheServer() throws Exception {
        HttpManger http = new HttpManger(IpApplication.getInstance(), handler);
        http.httpRequest(8885, person("张伟"), true);
        TestApp.waitFor(() -> replies.size() == 1);
        assertTrue(!replies.get(0).getData().getBoolean("fromcache"));
        TestApp.settle(300);

        http.httpRequest(8885, person("张伟"), true);
        TestApp.waitFor(() -> replies.size() == 3);
        assertTrue(replies.get(1).getData().getBoolean("fromcache"));
        assertEquals(replies.get(0).obj, replies.get(1).obj);
        assertTrue(!replies.get(2).getData().getBoolean("fromcache"));
    }

    @Test
    public void anotherRequestMissesTheCacheAndAnUncachedOneIsNotKept() throws Exception {
        HttpManger http = new HttpManger(IpApplication.getInstance(), handler);
        http.httpRequest(8885, person("张伟"), false);
        TestApp.waitFor(() -> replies.size() == 1);
        TestApp.settle(300);
        http.httpRequest(8885, person("张伟"), true);
        TestApp.waitFor(() -> replies.size() == 2);
        TestApp.settle(300);
        assertEquals(2, replies.size());
        assertEquals("0", new JSONObject((String) replies.get(1).obj).getJSONObject("body").getString("status"));
        assertTrue(!replies.get(1).getData().getBoolean("fromcache"));
    }
}
