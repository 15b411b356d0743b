package com.talrolia.intelligenceportal.utils.emergencytreatment;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.IpApplication;
import com.talrolia.intelligenceportal.constants.Constants;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.net.ServerSetting;
import com.talrolia.intelligenceportal.utils.AesUtil;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 120急救：电话号码整理，以及拨打120后向平台上报呼救人的电话和位置。
 */
public class EmergencyTreatmentUtil {

    /** 呼救位置上报地址 */
    private static final String UPLOAD_PATH = "emergency/uploadLocation.action";

    /**
     * 取 SIM 卡号码的数字部分并去掉国家码 86，如 "+86 139-1234-5678" 得 "13912345678"。号码为空时返回 ""。
     */
    public static String formatPhoneNum(String phoneNum) {
        if (phoneNum == null) {
            return "";
        }
        String digits = phoneNum.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /**
     * 在后台线程上报呼救电话和位置（百度坐标），请求格式与 HttpManger 相同；应答不处理。
     */
    public static void sendUpdateLoc(String phoneNum, String latitude, String longitude) {
        Gson gson = new Gson();
        Map<String, String> body = new HashMap<String, String>();
        body.put("phone", phoneNum);
        body.put("latitude", latitude);
        body.put("longitude", longitude);
        Map<String, String> request = new HashMap<String, String>();
        request.put("header", gson.toJson(new HttpManger(IpApplication.getInstance(), null).wrapHeader()));
        request.put("body", AesUtil.encrypt(gson.toJson(body), Constants.NET_KEY));
        final String json = gson.toJson(request);
        final String url = ServerSetting.map(Constants.URLPRE + UPLOAD_PATH);
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    InputStream in = conn.getInputStream();
                    byte[] buffer = new byte[1024];
                    while (in.read(buffer) != -1) {
                        // 应答内容不使用
                    }
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }, "EmergencyLocationUpload").start();
    }
}
