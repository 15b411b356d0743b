package com.talrolia.intelligenceportal.httpprogress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.talrolia.intelligenceportal.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one picture to the URL that a page named, as a multipart form with the file in the part
 * "file", showing the progress. The server's answer text goes to the handler as message 2, a
 * failure as message 3. The single parameter is the HTTP method ("POST").
 */
public class BitmapUpload extends AsyncTask<String, Integer, String> {
    private static final int UPLOAD_OK = 2;
    private static final int UPLOAD_FAILED = 3;
    private static final String BOUNDARY = "----BitmapUpload" + System.currentTimeMillis();

    private final Activity activity;
    private final String path;
    private final String url;
    private final Handler handler;
    private ProgressDialog progressDialog;

    /** count is the number of pictures that the page allows; one file is sent per task. */
    public BitmapUpload(Activity activity, String path, String url, Handler handler, int count) {
        this.activity = activity;
        this.path = path;
        this.url = url;
        this.handler = handler;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("图片上传中...");
        progressDialog.setCancelable(false);
        progressDialog.setMax(100);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(String... methods) {
        HttpURLConnection conn = null;
        try {
            File file = new File(path);
            byte[] head = ("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes("utf-8");
            byte[] tail = ("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8");
            long total = head.length + file.length() + tail.length;

            conn = (HttpURLConnection) new URL(ServerSetting.map(url)).openConnection();
            conn.setRequestMethod(methods.length > 0 ? methods[0] : "POST");
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setFixedLengthStreamingMode(total);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            out.write(head);
            long sent = head.length;
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    sent += n;
                    publishProgress((int) (sent * 100 / total));
                }
            } finally {
                in.close();
            }
            out.write(tail);
            out.flush();
            out.close();

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream reply = conn.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = reply.read(buffer)) != -1) {
                text.write(buffer, 0, n);
            }
            reply.close();
            return text.toString("utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressDialog.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Message msg = handler.obtainMessage(result == null ? UPLOAD_FAILED : UPLOAD_OK, result);
        handler.sendMessage(msg);
    }
}
