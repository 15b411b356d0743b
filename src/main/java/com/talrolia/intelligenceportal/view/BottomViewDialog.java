package com.talrolia.intelligenceportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.util.List;

/**
 * The bottom sheet with which a page's picture upload starts: take a photo with the camera (request
 * 6; the camera writes into the given output Uri) or pick one from the album (request 1).
 * selectPhotoType "1" offers the camera only, "2" the album only, anything else both.
 */
public class BottomViewDialog extends Dialog {
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 6;

    private final Activity activity;
    private final Uri outputUri;
    private final String selectPhotoType;

    public BottomViewDialog(Activity context, int theme, Activity activity, Uri outputUri, String selectPhotoType) {
        super(context, theme);
        this.activity = activity;
        this.outputUri = outputUri;
        this.selectPhotoType = selectPhotoType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_view_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.BottomToTopAnim);

        View camera = findViewById(R.id.bottom_view_camera);
        View album = findViewById(R.id.bottom_view_album);
        if ("1".equals(selectPhotoType)) {
            album.setVisibility(View.GONE);
        } else if ("2".equals(selectPhotoType)) {
            camera.setVisibility(View.GONE);
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                XXPermissions.with(activity)
                        .permission(Permission.Group.STORAGE)
                        .permission(Permission.CAMERA)
                        .request(new Requested() {
                            @Override
                            void granted() {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                                activity.startActivityForResult(intent, REQUEST_CAMERA);
                            }
                        });
            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                XXPermissions.with(activity)
                        .permission(Permission.Group.STORAGE)
                        .request(new Requested() {
                            @Override
                            void granted() {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                activity.startActivityForResult(intent, REQUEST_ALBUM);
                            }
                        });
            }
        });
        findViewById(R.id.bottom_view_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Runs granted() once every permission asked for is granted; otherwise tells the user. */
    private abstract class Requested implements OnPermission {
        abstract void granted();

        @Override
        public void hasPermission(List<String> granted, boolean isAll) {
            if (isAll) {
                granted();
            }
        }

        @Override
        public void noPermission(List<String> denied, boolean quick) {
            if (quick) {
                Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
            } else {
                PermissionUtils.showPermissionDeniedToast(activity, denied);
            }
        }
    }
}
