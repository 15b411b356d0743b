package com.talrolia.intelligenceportal.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.talrolia.intelligenceportal_lishui.R;

/**
 * 底部弹出面板，另有选头像照片的用法：拍照（请求码 6，照片写到给定 Uri）或从相册选择（请求码 1），
 * 结果回到传入的 Activity。
 */
public class BottomView extends com.talrolia.intelligenceportal.activity.park.BottomView {

    /** 拍照的请求码 */
    private static final int REQUEST_TAKE_PHOTO = 6;
    /** 相册选图的请求码 */
    private static final int REQUEST_PICK_PHOTO = 1;

    public BottomView(Context context, int theme, int resource) {
        super(context, theme, resource);
    }

    public void showPickPhotoWindow(boolean canceledOnTouchOutside, final Activity activity, final Uri imageUri) {
        showBottomView(canceledOnTouchOutside);
        getView().findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomView();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
            }
        });
        getView().findViewById(R.id.btn_pick_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomView();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
            }
        });
        getView().findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissBottomView();
            }
        });
    }
}
