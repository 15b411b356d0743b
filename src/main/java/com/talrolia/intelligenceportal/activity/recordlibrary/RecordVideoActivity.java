package com.talrolia.intelligenceportal.activity.recordlibrary;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.talrolia.intelligenceportal.BaseActivity;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.File;

/**
 * Records a video for a module page with the camera app: "time" is the longest recording in
 * milliseconds (0 for no limit), "face" 1 asks for the front camera, "size" is the page's limit in
 * MB (the page compresses larger videos itself). The recorded file's path goes back as "path"
 * with RESULT_OK; leaving without a recording cancels.
 */
public class RecordVideoActivity extends BaseActivity {
    private static final int REQUEST_VIDEO = 1;

    private int time;
    private int face;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_video);
        time = getIntent().getIntExtra("time", 0);
        face = getIntent().getIntExtra("face", 0);
        int size = getIntent().getIntExtra("size", 50);

        ((TextView) findViewById(R.id.text_title)).setText("视频录制");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String hint = time > 0 ? "最长录制" + (time / 1000) + "秒，" : "";
        ((TextView) findViewById(R.id.record_video_hint)).setText(hint + "视频不超过" + size + "MB");
        findViewById(R.id.record_video_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });
    }

    private void record() {
        File dir = new File(FileOperator.getBaseFilePath());
        if (!dir.exists() && !dir.mkdirs()) {
            Toast.makeText(this, "文件夹创建失败", Toast.LENGTH_SHORT).show();
            return;
        }
        videoFile = new File(dir, "video" + System.currentTimeMillis() + ".mp4");
        Uri output = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", videoFile)
                : Uri.fromFile(videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (time > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, time / 1000);
        }
        if (face == 1) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (Exception e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VIDEO || resultCode != RESULT_OK) {
            return;
        }
        if (videoFile == null || !videoFile.exists() || videoFile.length() == 0) {
            Toast.makeText(this, "录制失败，请重新录制", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", videoFile.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }
}
