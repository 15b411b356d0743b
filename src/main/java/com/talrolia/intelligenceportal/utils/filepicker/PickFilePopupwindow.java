/*
 * Dialog that offers photo capture, video capture, album picking and file picking, and launches
 * the choice through FilePicker with one of the four REQUEST_ constants. The accept string and the
 * capture flag decide which rows are visible. In capture mode, show() may skip the dialog and open
 * the camera directly. Each row click starts a permission request and then dismisses at once, so
 * the launch happens from the permission callback after the dialog is gone. Camera output Uris are
 * kept for getCurrentImageUri and getCurrentVideoUri. isCancel stays true until an action method
 * runs.
 */
package com.talrolia.intelligenceportal.utils.filepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.File;
import java.util.List;

/**
 * 文件选择
 */
public class PickFilePopupwindow extends Dialog {

    /**
     * These four request codes go to startActivityForResult, and onActivityResult receives the
     * same value, which tells photo, video, album and file results apart.
     */
    public static final int REQUEST_CAMERAPHOTO = 11101;
    public static final int REQUEST_CAMERAVIDEO = 11102;
    public static final int REQUEST_ALBUM = 11103;
    public static final int REQUEST_FILE = 11104;
    private Activity mActivity;

    private String mAccept = "";//指定接受的文件类型格式
    private boolean mCaptureEnabled = true;//指定是否要打开capture模式,选择视频/图像时将直接使用摄像机设备捕获新的文件，否则系统弹框询问调用那个程序处理

    /**
     * Set only by the no-argument openCameraForImage and openCameraForVideo. Each stays null until
     * then and keeps its last value afterwards.
     */
    private Uri mImageUri = null;
    private Uri mVideoUri = null;

    /**
     * accept may be null. Both init and show treat null the same as an empty string.
     */
    public PickFilePopupwindow(Activity context,String accept,boolean captureEnabled) {
        super(context);
        mAccept=accept;
        this.mActivity = context;
        mCaptureEnabled=captureEnabled;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog calls onCreate on its first real show, so the layout is built only once
        // super.show() runs. When show() goes straight to the camera, no view is inflated.
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Starts true. Every action method sets it to false, and only setCancel can change it back.
     */
    boolean isCancel=true;//是否是取消操作

    private boolean isTop = false;

    public void init() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.h5_inputfile_dialog, null);
        setContentView(view);

        setCancelable(true);
        setCanceledOnTouchOutside(true);


        LinearLayout cameraPhoto = (LinearLayout) view.findViewById(R.id.h5_inputfile_cameraphoto);
        LinearLayout cameraVideo = (LinearLayout) view.findViewById(R.id.h5_inputfile_cameravideo);
        LinearLayout album = (LinearLayout) view.findViewById(R.id.h5_inputfile_album);
        LinearLayout file = (LinearLayout) view.findViewById(R.id.h5_inputfile_file);
        LinearLayout cancel = (LinearLayout) view.findViewById(R.id.h5_inputfile_cancel);
        LinearLayout captureline = (LinearLayout) view.findViewById(R.id.h5_inputfile_captureline);
        //如果指定capture模式，相册和文件不显示
        if(mCaptureEnabled){
            album.setVisibility(View.GONE);
            file.setVisibility(View.GONE);
            captureline.setVisibility(View.GONE);
        }else {
            //如果accept参数控制是图片还是视频选择
            if(null==mAccept||mAccept.equals("")){
                cameraPhoto.setVisibility(View.VISIBLE);
                cameraVideo.setVisibility(View.VISIBLE);
            }else {
                if(mAccept.contains("image/")&&mAccept.contains("video/")){
                     cameraPhoto.setVisibility(View.VISIBLE);
                     cameraVideo.setVisibility(View.VISIBLE);
                }else if(mAccept.contains("image/")){
                    cameraPhoto.setVisibility(View.VISIBLE);
                    cameraVideo.setVisibility(View.GONE);
                }else if(mAccept.contains("video/")){
                    cameraPhoto.setVisibility(View.GONE);
                    cameraVideo.setVisibility(View.VISIBLE);
                }else {
                    cameraPhoto.setVisibility(View.VISIBLE);
                    cameraVideo.setVisibility(View.VISIBLE);
                }
            }
        }


        // One listener serves all five rows and branches on the clicked view's id.
        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.h5_inputfile_cameraphoto:
                        // The permission request here is separate from the one openCameraForImage
                        // makes through FilePicker. The camera therefore opens only after both
                        // report every permission granted.
                        XXPermissions.with(mActivity)
                                .permission(
                                        Permission.Group.STORAGE
                                ).permission(Permission.CAMERA)
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) {
                                            openCameraForImage();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {
                                        if (never) {
                                            Toast.makeText(mActivity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(mActivity, denied);
                                        }

                                    }
                                });
                        // dismiss runs as soon as the request is issued, not after the user
                        // answers. The callbacks use mActivity, not the dialog, so they still work
                        // after it closes.
                        dismiss();
                        break;
                    case R.id.h5_inputfile_cameravideo:
                        // The video row needs storage, camera and audio, matching FilePicker's own
                        // video request.
                        XXPermissions.with(mActivity)
                                .permission(
                                        Permission.Group.STORAGE
                                )
                                .permission(Permission.CAMERA)
                                .permission(Permission.RECORD_AUDIO)
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) {
                                            openCameraForVideo();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {
                                        if (never) {
                                            Toast.makeText(mActivity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(mActivity, denied);
                                        }

                                    }
                                });
                        dismiss();
                        break;
                    case R.id.h5_inputfile_album:

                        // Album picking needs only storage. The accept string passes through to
                        // FilePicker to choose the MIME filter.
                        XXPermissions.with(mActivity)
                                .permission(
                                        Permission.Group.STORAGE
                                )
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) {
                                            openAlbumForPhotoAndVideo();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {
                                        if (never) {
                                            Toast.makeText(mActivity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(mActivity, denied);
                                        }

                                    }
                                });
                        dismiss();
                        break;
                    case R.id.h5_inputfile_file:
                        // File picking needs only storage and always uses REQUEST_FILE.
                        XXPermissions.with(mActivity)
                                .permission(
                                        Permission.Group.STORAGE
                                )
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean all) {
                                        if (all) {
                                            openFilePicker();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean never) {
                                        if (never) {
                                            Toast.makeText(mActivity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(mActivity, denied);
                                        }

                                    }
                                });
                        dismiss();
                        break;
                    case R.id.h5_inputfile_cancel:
                        // Cancel only closes the dialog, so isCancel keeps its current value.
                        dismiss();
                        break;
                    default:
                        break;
                }
            }

        };

        cameraPhoto.setOnClickListener(clickListener);
        cameraVideo.setOnClickListener(clickListener);
        album.setOnClickListener(clickListener);
        file.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

        Window win = this.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The window is 80% of the screen width, for example 1080 px wide becomes 864. isTop is
        // false unless changed, so the dialog sits at the bottom.
        lp.width = (int) (mActivity.getResources().getDisplayMetrics().widthPixels*0.8);
        if(isTop){
            lp.gravity = Gravity.TOP;
        }else {
            lp.gravity = Gravity.BOTTOM;
        }

        win.setAttributes(lp);
        win.setWindowAnimations(R.style.BottomToTopAnim);

    }

    /**
     * In capture mode an accept of "image/jpeg" opens the photo camera and "video/mp4" opens the
     * recorder without showing the dialog. Both, neither, or an empty or null accept still show
     * it. Outside capture mode the dialog always shows.
     */
    @Override
    public void show() {
        //如果指定capture模式，拍照/录像/选择不要交予用户选择
        if(mCaptureEnabled){
            //如果accept参数控制是图片还是视频选择
            if(null==mAccept||mAccept.equals("")){
                super.show();
            }else {
                if(mAccept.contains("image/")&&mAccept.contains("video/")){
                    super.show();
                }else if(mAccept.contains("image/")){
                    openCameraForImage();
                }else if(mAccept.contains("video/")){
                    openCameraForVideo();
                }else {
                    super.show();
                }
            }
        }else {
            super.show();
        }
    }
    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    public void openCameraForImage() {
        // Builds the output Uri (clearing the base directory) and stores it before any permission
        // answer, so getCurrentImageUri returns it even if the camera never opens.
        isCancel=false;
        mImageUri = createNewImageUri(mActivity);
        FilePicker.openCameraForImageWithPermissions(mActivity,REQUEST_CAMERAPHOTO,mImageUri);
    }
    /**
     * 选择相机拍照
     */
    public Uri openCameraForImage(final Activity activity, final int requestCode) {
        // Unlike the no-argument version, this overload returns the Uri and does not store it in
        // mImageUri, and it asks for no permissions.
        isCancel=false;
        return FilePicker.openCameraForImage(activity,requestCode);
    }
    public void openCameraForVideo() {
        isCancel=false;
        // Same order as the photo path: the Uri is kept in mVideoUri first, and FilePicker then
        // requests permissions and launches with REQUEST_CAMERAVIDEO.
        mVideoUri = createNewVideoUri(mActivity);
        FilePicker.openCameraForVideoWithPermissions(mActivity,REQUEST_CAMERAVIDEO,mVideoUri);
    }
    /**
     * 选择相机录制
     */
    public Uri openCameraForVideo(final Activity activity, final int requestCode) {
        // Returns the Uri from FilePicker's one-step launch without storing it in mVideoUri.
        isCancel=false;
        return FilePicker.openCameraForVideo(activity,requestCode);
    }

    public void openAlbumForPhotoAndVideo() {
        // Uses the dialog's own activity, accept string and REQUEST_ALBUM.
        isCancel=false;
        openAlbumForPhotoAndVideo(mActivity,mAccept, REQUEST_ALBUM);
    }

    /**
     * 选择相册图片和视频
     */
    public void openAlbumForPhotoAndVideo(final Activity activity, final String accept, final int requestCode) {
        isCancel=false;
        // FilePicker asks for storage again before opening the album.
        FilePicker.openAlbumForPhotoAndVideoWithPermissions(activity, accept, requestCode);
    }

    public void openFilePicker() {
        isCancel=false;
        // Uses the dialog's own activity and REQUEST_FILE.
        openFilePicker(mActivity,REQUEST_FILE);
    }
    /**
     * 选择文件
     */
    public void openFilePicker(final Activity activity,final int requestCode) {
        isCancel=false;
        // The picker opens only when FilePicker's storage request is fully granted.
        FilePicker.openFilePickerWithPermissions(activity,requestCode);
    }


    public Uri getCurrentImageUri() {
        // Returns null until the no-argument openCameraForImage has run.
        return mImageUri;
    }

    public Uri getCurrentVideoUri() {
        // Returns null until the no-argument openCameraForVideo has run.
        return mVideoUri;
    }

    public void onCancel() {

    }


    public Uri createNewImageUri(final Context mContext) {
        // Each call clears the shared base directory through FilePicker before naming the new
        // image.
        return FilePicker.createNewImageUri(mContext);
    }

    public Uri createNewVideoUri(final Context mContext) {
        // Each call clears the shared base directory before naming the new video.
        return FilePicker.createNewVideoUri(mContext);
    }

    public File createNewImageFile(Context mContext) {
        // May return null when the base directory cannot be created.
        return FilePicker.createNewImageFile(mContext);
    }

    public File createNewVideoFile(Context mContext) {
        // May return null when the base directory cannot be created.
        return FilePicker.createNewVideoFile(mContext);
    }
}
