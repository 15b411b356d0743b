package com.talrolia.intelligenceportal.net;

import android.os.Handler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 multipart 表单上传一个文件（头像）。成功向 handler 发 10000，失败发 10001。
 */
public class HttpSubmitForm extends Thread {
    private static final int SUCCESS = 10000;
    private static final int FAIL = 10001;
    private static final String BOUNDARY = "----HttpSubmitFormBoundary";

    private final Handler handler;
    private final String url;
    private final String filePath;
    private final String userId;
    private final String relationId;
    private final String fileType;
    private final String busiType;

    /**
     * @param relationId 文件所属对象的 id（头像为用户 id）
     * @param fileType   文件类型，"1" 为图片
     * @param busiType   业务类型，"4" 为头像
     */
    public HttpSubmitForm(Handler handler, String url, String filePath, String userId, String relationId,
                          String fileType, String busiType) {
        this.handler = handler;
        this.url = url;
        this.filePath = filePath;
        this.userId = userId;
        this.relationId = relationId;
        this.fileType = fileType;
        this.busiType = busiType;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(submit() ? SUCCESS : FAIL);
    }

    private boolean submit() {
        HttpURLConnection connection = null;
        try {
            File file = new File(filePath);
            connection = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            writeField(out, "userId", userId);
            writeField(out, "relationId", relationId);
            writeField(out, "fileType", fileType);
            writeField(out, "busiType", busiType);
            out.writeBytes("--" + BOUNDARY + "\r\n");
            out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
            out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.writeBytes("\r\n--" + BOUNDARY + "--\r\n");
            out.flush();
            out.close();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            String reply = read(connection.getInputStream());
            JSONObject header = new JSONObject(reply).optJSONObject("header");
            return header == null || "0".equals(header.optString("retStatus"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void writeField(DataOutputStream out, String name, String value) throws java.io.IOException {
        out.writeBytes("--" + BOUNDARY + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
