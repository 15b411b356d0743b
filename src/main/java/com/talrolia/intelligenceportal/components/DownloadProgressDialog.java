package com.talrolia.intelligenceportal.components;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * The screen that shows the progress of the app download (DownLoadNewAppSer). The service reports
 * to {@link #getInstance()}: the screen when it is open, otherwise an instance that only keeps
 * the figures, so that the screen shows them when it opens.
 */
public class DownloadProgressDialog extends Activity {
    private static DownloadProgressDialog instance;
    private boolean onFront;
    private int downloaded;
    private int total;
    private ProgressBar progressBar;
    private TextView progressText;

    public static synchronized DownloadProgressDialog getInstance() {
        if (instance == null) {
            instance = new DownloadProgressDialog();
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.download_progress);
        progressBar = (ProgressBar) findViewById(R.id.download_progress);
        progressText = (TextView) findViewById(R.id.download_text);
        synchronized (DownloadProgressDialog.class) {
            if (instance != null) {
                downloaded = instance.downloaded;
                total = instance.total;
            }
            instance = this;
        }
        show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onFront = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onFront = false;
    }

    public boolean isOnFront() {
        return onFront;
    }

    public void updateProgress(int downloaded, int total) {
        this.downloaded = downloaded;
        this.total = total;
        show();
    }

    public void downLoadFinished() {
        updateProgress(total, total);
        closseProgressDialog();
    }

    public void closseProgressDialog() {
        if (progressBar != null) {
            finish();
        }
        synchronized (DownloadProgressDialog.class) {
            instance = null;
        }
    }

    private void show() {
        if (progressBar == null) {
            return;
        }
        int percent = total > 0 ? (int) (downloaded * 100L / total) : 0;
        progressBar.setProgress(percent);
        progressText.setText("正在下载新版本 " + percent + "%");
    }
}
