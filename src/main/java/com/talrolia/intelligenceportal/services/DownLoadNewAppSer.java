/*
 * Downloads an APK in the background, resuming across reconnects, and shows its progress in a
 * notification and in DownloadProgressDialog. onStartCommand saves the intent's url and starts the
 * one DownloadThread, which runs startDownload. startDownload posts start, progress, completion or
 * error messages to mUpdateHandler. The handler builds the notification, refreshes it and the
 * dialog, and on completion shows an install notification and stops the service. Messages are
 * handled in the order they were posted, so the notification exists before any progress message
 * reaches it.
 */
package com.talrolia.intelligenceportal.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.talrolia.intelligenceportal.components.DownloadProgressDialog;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.LogUtil;
import com.talrolia.intelligenceportal.utils.NotificationUtils;
import com.talrolia.intelligenceportal.utils.SpUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 说明 ：下载新版本，作为一个service来完成*/

public class DownLoadNewAppSer extends Service {
    /**
     * 下载完毕*/
    private static final int HANDLER_MESSAGE_DOWNLOAD_COMPLETE = 2;
    /**
     * 开始下载*/
    private static final int HANDLER_MESSAGE_START_DOWNLOADING = 0;
    /**
     * 正在下载*/
    private static final int HANDLER_MESSAGE_IS_DOWNLOADING = 1;
    /**
     * 安装完成*/
    private static final int HANDLER_MESSAGE_INSTALL_COMPLETE = 3;
    /**
     * 网络错误
     * */
    private static final int CURRENT_NETWORK_ERROR = 10000;
    /**
     * Progress messages are sent only while this is false.
     */
    private boolean isStopDownload; // 是否停止下载

    /**
     * Built by setUpNotification when the start message is handled; setCurrentProgressInfo edits
     * its contentView, so it must not run before the start message.
     */
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * The service itself, used as the Context for notifications, toasts and SpUtils.
     */
    private Context mContext = DownLoadNewAppSer.this;
    private String url;
    /**
     * A single Thread instance, and a Thread can be started only once, so a second onStartCommand
     * makes thread.start() throw IllegalThreadStateException.
     */
    private DownloadThread thread = new DownloadThread();

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the fixed key string through SpUtils each time the service is created.
        SpUtils.getInstance(mContext).setShowGuide("IS_UPDATE_FIRST_0");
    }

    /**一直从服务器下载文件直到下载完成**/
    private void startDownload() {
        LogUtil.v("update", "------test--test-----");
        // The start message is posted before any network work, so the progress notification exists
        // before the first progress message arrives.
        Message startMsg = mUpdateHandler.obtainMessage();
        startMsg.what = HANDLER_MESSAGE_START_DOWNLOADING;
        startMsg.arg1 = 0;
        mUpdateHandler.sendMessage(startMsg);

        File file = null;
        HttpClient httpClient = null;
        HttpGet get = null;
        InputStream io = null;
        FileOutputStream output = null;
        // Reset on every chunk read, so the 15-second reconnect limit counts from the last data
        // received, not from the start.
        long startTime = System.currentTimeMillis();
        // Becomes true once the bytes written reach the content length, which ends the reconnect
        // loop.
        boolean isFinishView = false;

        try {
            File rootPath = new File(FileOperator.getBaseFilePath());
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            file = new File(FileOperator.getBaseFilePath(), getString(R.string.app_name) + ".apk");
            // The output stream is opened once, outside the retry loop, so each reconnect appends
            // to the same file and localSize counts bytes already saved.
            output = new FileOutputStream(file);
            long localSize = 0L;

            // Each pass opens a fresh connection and resumes. Example: if 300,000 bytes were saved
            // before a failure, the next pass skips the first 300,000 bytes of the new response
            // and keeps writing.
            while (!isFinishView) {
                try {
                    // The previous attempt's client and stream are released before a new
                    // connection is opened.
                    if (httpClient != null) {
                        httpClient.getConnectionManager().shutdown();
                    }
                    if (io != null) {
                        try {
                            io.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        io = null;
                    }

                    httpClient = new DefaultHttpClient();
                    HttpParams params = httpClient.getParams();
                    // Connect, socket read and connection-manager wait each time out after 60
                    // seconds.
                    HttpConnectionParams.setConnectionTimeout(params, 60000);
                    HttpConnectionParams.setSoTimeout(params, 60000);
                    ConnManagerParams.setTimeout(params, 60000L);
                    get = new HttpGet(com.talrolia.intelligenceportal.net.ServerSetting.map(url));
                    HttpResponse httpResponse = httpClient.execute(get);
                    int statusCode = httpResponse.getStatusLine().getStatusCode();
                    // A non-2xx status is thrown as an IOException; the inner catch treats it like
                    // any other failure and the loop retries.
                    if (statusCode < 200 || statusCode >= 300) {
                        throw new IOException("http status " + statusCode);
                    }
                    HttpEntity entity = httpResponse.getEntity();
                    // HttpEntity reports -1 when the length is unknown. Then localSize < length is
                    // false after the first chunk, so the download counts as finished at end of
                    // stream, and the progress total is 0 KB.
                    long length = entity.getContentLength();

                    LogUtil.i("DownLoadNewAppSer", "length is " + length);

                    // 获取到输入的内容
                    io = entity.getContent();

                    byte[] buf = new byte[4096];
                    int len = 0;
                    long skipped = 0L;
                    // Skips the prefix already on disk. skip can return 0 without being at end of
                    // stream, so one byte is read to move on; if that read hits end of stream, the
                    // attempt fails and is retried.
                    while (skipped < localSize) {
                        long n = io.skip(localSize - skipped);
                        if (n <= 0) {
                            if (io.read() == -1) {
                                throw new IOException("skip failed");
                            }
                            n = 1;
                        }
                        skipped += n;
                    }
                    long beginTime = System.currentTimeMillis();
                    while ((len = io.read(buf)) != -1) {
                        startTime = System.currentTimeMillis();

                        long endTime = System.currentTimeMillis();
                        output.write(buf, 0, len);
                        localSize += len;
                        if (!isStopDownload) {
                            // 每秒钟发送一次进度消息交给handler
                            if ((endTime - beginTime) > 1 * 1000) {
                                Message msg = mUpdateHandler.obtainMessage();
                                msg.what = HANDLER_MESSAGE_IS_DOWNLOADING;
                                msg.arg1 = (int) (localSize / 1024);
                                msg.arg2 = (int) (length / 1024);
                                mUpdateHandler.sendMessage(msg);
                                beginTime = endTime;
                            }
                            isStopDownload = false;
                        }
                        // Recomputed after every chunk, so when the stream ends the loop exits
                        // with the value from the last chunk.
                        if (localSize < length) {
                            isFinishView = false;
                        } else {
                            isFinishView = true;
                        }
                        System.out.println("------downloaderror----read:" + len);
                    }
                } catch (Exception ex) {
                    // Swallowing the failure here keeps the outer loop running, so the code below
                    // waits and reconnects.
                    ex.printStackTrace();
                    System.out.println("------downloaderror-noerror---" + ex.getMessage());
                }
                // Unfinished: wait one second, then retry. If more than 15 seconds have passed
                // since the last chunk, the throw goes to the outer catch and becomes
                // CURRENT_NETWORK_ERROR.
                if (!isFinishView) {
                    Thread.sleep(1 * 1000);
                    System.out.println("------downloaderror-noerror---" + (System.currentTimeMillis() - startTime));
                    if (System.currentTimeMillis() - startTime > 15 * 1000) {
                        System.out.println("------downloaderror-noerror-waittimeout--");
                        throw new IOException("reconnect time out");// 抛异常，直接结束
                    }
                }
            }

            // 先关闭文件和输入流，再通知下载完成
            output.flush();
            output.close();
            output = null;
            // Both streams are nulled once closed, so the finally block below does not close them
            // again.
            io.close();
            io = null;

            // Posted only after the file is closed, so the install action points at the complete
            // APK.
            Message msgComplt = mUpdateHandler.obtainMessage();
            msgComplt.what = HANDLER_MESSAGE_DOWNLOAD_COMPLETE;
            mUpdateHandler.sendMessage(msgComplt);
            isStopDownload = false;

            try {
                Thread.sleep(10);
            } catch (InterruptedException ieex) {
                ieex.printStackTrace();
            }

        } catch (Exception ex) {
            // Any failure outside the per-attempt catch ends here: the file cannot be created, the
            // reconnect time runs out, or the sleep is interrupted.
            Message msgComplt = mUpdateHandler.obtainMessage();
            msgComplt.what = CURRENT_NETWORK_ERROR;
            mUpdateHandler.sendMessage(msgComplt);
            ex.printStackTrace();
        } finally {
            // On failure this closes whatever is still open; on success only the HTTP client is
            // still left to shut down.
            if (null != output) {
                try {
                    output.flush();
                    output.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (null != io) {
                try {
                    io.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }

    }

    /**
     * Created when the service is instantiated, so messages from the download thread are handled
     * on the thread that created it, where the notification, dialog and Toast calls run.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_START_DOWNLOADING:
                    setUpNotification();
                    break;
                case HANDLER_MESSAGE_IS_DOWNLOADING:
                    setCurrentProgressInfo(msg.arg1, msg.arg2);
                    DownloadProgressDialog.getInstance().updateProgress(msg.arg1, msg.arg2);
                    break;
                case HANDLER_MESSAGE_DOWNLOAD_COMPLETE:
                    setUpOkNotification();
                    DownloadProgressDialog.getInstance().downLoadFinished();
                    // Both the completion and the error branch stop the service. The Toast still
                    // shows because it is queued with the service context.
                    stopSelf();
                    Toast.makeText(mContext, "下载完成!", Toast.LENGTH_SHORT).show();

                    break;
                case CURRENT_NETWORK_ERROR:

                    Toast.makeText(DownLoadNewAppSer.this, "安装包下载失败", Toast.LENGTH_SHORT).show();
                    DownloadProgressDialog.getInstance().closseProgressDialog();
                    stopSelf();

                    break;
            }
        }
    };

    /* 设置进度时调用 */
    private void setCurrentProgressInfo(int tempFilesize, int filesize) {
        // 修改size，和progressbar
        RemoteViews contentView = mNotification.contentView;
        contentView.setTextViewText(R.id.download_file_tempsize, tempFilesize + "KB");
        contentView.setTextViewText(R.id.download_file_size, filesize + "KB");
        // Percent for the bar is KB done × 100 / total KB. Example: 2500 of 10000 gives 25. A
        // total of 0 gives 0 and avoids division by zero.
        contentView.setProgressBar(R.id.download_file_progressBar, 100,
                filesize > 0 ? tempFilesize * 100 / filesize : 0, false);

        // The same id as in setUpNotification, so each call replaces the progress notification in
        // place.
        mNotificationManager.notify(R.string.app_name, mNotification);
    }

    /* 设置向Notification添加程序相关信息、点击的动作，加入到状态栏 */
    private void setUpNotification() {
        // 建立通知
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // 将要执行的intent
        Intent downIntent = new Intent(this, DownloadProgressDialog.class);
        // NEW_TASK is required because the activity is launched from a service context rather than
        // from an activity.
        downIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, R.string.app_name, downIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // From API 26, a notification must belong to a channel. Creating a channel that already
        // exists with the same id does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0以上
            //创建一个通道通知、ID、名字、Importance(通知显示的类型)
            NotificationChannel channel = new NotificationChannel("myls_updateprogress","myls_updateprogress",NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            Notification.Builder builder = new Notification.Builder(this,"myls_updateprogress");

            RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.update_download_apk_progressbar);

            // setOnlyAlertOnce keeps each later progress notify from sounding or vibrating again.
            builder.setSmallIcon(com.hoperun.zxing.client.android.R.drawable.icon)
                    .setContentTitle("智慧溧水")
                    .setContentText("正在下载")
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setWhen(System.currentTimeMillis())
                    .setCustomContentView(contentView)
                    .setOnlyAlertOnce(true);

            mNotification = builder.build();
            mNotificationManager.notify(R.string.app_name, mNotification);

        }else{
        // Before API 26 the compat builder takes no channel, and the custom layout is set with
        // setContent.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.update_download_apk_progressbar);

        builder.setSmallIcon(com.hoperun.zxing.client.android.R.drawable.icon)
               .setContentTitle("智慧溧水")
               .setContentText("正在下载")
               .setContentIntent(pendingIntent)
               .setAutoCancel(true)
               .setWhen(System.currentTimeMillis())
               .setContent(contentView)
               .setOnlyAlertOnce(true);

        mNotification = builder.build();
        mNotificationManager.notify(R.string.app_name, mNotification);
        }

    }


    public class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            startDownload();
        }
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The url is stored before the thread starts, and startDownload reads it from the field.
        url = intent.getStringExtra("url");
        try {
            // On a repeated start command the thread is already started; the exception is ignored,
            // so the running download continues unchanged.
            thread.start();
        } catch (Exception e) {
        }
        // If the system kills the service, it is not restarted, so an interrupted download is not
        // resumed automatically.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**下载完成显示完成下载
     * 点击到安装页面*/
    private void setUpOkNotification() {
        Intent intentInstall = new Intent(Intent.ACTION_VIEW);
        intentInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File fileDir = new File(FileOperator.getBaseFilePath());
        if (fileDir.exists()) {
            fileDir.mkdirs();
        }
        // The same path and name startDownload writes to; if either changes, the other must change
        // with it.
        File file = new File(FileOperator.getBaseFilePath(), getString(R.string.app_name) + ".apk");

        Uri contentUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0适配
            contentUri = FileProvider.getUriForFile(this, "com.talrolia.intelligenceportal_lishui.fileprovider", file);
            intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(file);
        }
        intentInstall.setDataAndType(contentUri, "application/vnd.android.package-archive");
        PendingIntent pi = PendingIntent.getActivity(this, R.string.app_name, intentInstall,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationUtils.showNotification(mContext, NotificationUtils.CHANNELID_0001, NotificationUtils.CHANNEName_0001,
                "下载完成", "文件已下载完毕", pi, System.currentTimeMillis(),
                R.string.app_name);
    }
}
