/*
 * Shows a full-screen popup that lets the user pick a media source: take a photo, record a video,
 * open the album or open a file picker. Each of these rows first asks for runtime permissions
 * through XXPermissions. The constructor uses captureEnabled and the accept string to decide which
 * rows are visible. show() either opens the popup or, for a capture request whose accept names
 * only image/ or only video/, launches the camera at once. Every open method clears isCancel and
 * hands off to FilePicker with one of the request codes, and the dismiss listener calls onCancel
 * only if isCancel is still true. The photo and video Uris created before a camera launch are kept
 * so a caller can read them back through the getters.
 */
package com.talrolia.intelligenceportal.utils.filepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.File;
import java.util.List;

public class PickFilePopupwindowNew extends PopupWindow {

    /**
     * Request codes passed to FilePicker with each launch, one per source, so a result can be
     * matched to the source that produced it by its code.
     */
    public static final int REQUEST_CAMERAPHOTO     = 11101;//拍照请求码
    public static final int REQUEST_CAMERAVIDEO     = 11102;//录视频请求码
    public static final int REQUEST_ALBUM           = 11103;//相册请求码
    public static final int REQUEST_FILE            = 11104;

    /**
     * Holds the accept string from the constructor. Its image/ and video/ substrings choose the
     * visible rows in the constructor and the launch path in show(), and it is passed through
     * unchanged to the album picker.
     */
    private String mAccept            = "";
    /**
     * When true, the album, file and capture-line rows are hidden, and show() may skip the popup
     * and launch the camera directly.
     */
    private boolean mCaptureEnabled   = true;

    private Activity mActivity;
    /**
     * Set only by the no-argument openCameraForImage and openCameraForVideo, just before the
     * camera launch, and null until then; the overloads taking an Activity return their Uri
     * instead of storing it.
     */
    private Uri      mImageUri        = null;
    private Uri      mVideoUri        = null;

    /**
     * Starts true and becomes false once a row is chosen or any open method runs. The dismiss listener reads it to
     * decide whether onCancel fires, and only setCancel(true) turns it back on.
     */
    boolean isCancel = true;

    /**
     * Builds the whole popup up front; nothing appears until show() runs. With captureEnabled true
     * only the photo and video rows remain, and their visibility is left as the layout sets it;
     * with false, album and file stay and accept chooses between photo and video.
     */
    public PickFilePopupwindowNew(final Activity activity, String accept, boolean captureEnabled) {
        mAccept         = accept;
        mActivity       = activity;
        mCaptureEnabled = captureEnabled;

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup with a background drawable lets the back key dismiss it, and that
        // dismissal goes through the dismiss listener, so it counts as a cancel while isCancel is
        // true.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        View view = LayoutInflater.from(activity).inflate(R.layout.h5_inputfile_dialog, null);//填充布局
        View.OnClickListener popupWindowItemListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.h5_inputfile_cameraphoto://拍照
                        // request() is asynchronous, so isCancel is cleared before dismiss() below and
                        // a denial reports onCancel from its own callback.
                        XXPermissions.with(activity)
                                .permission(Permission.Group.STORAGE)//读写权限
                                .permission("android.permission.CAMERA")
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        // Only a grant of every requested permission opens the
                                        // camera.
                                        if (isAll) {
                                            openCameraForImage();
                                        }
                                    }
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        // quick true marks a permanent denial, which gets a fixed
                                        // toast; other denials show the per-permission message
                                        // from PermissionUtils.
                                        if (quick) {
                                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(activity,denied);
                                        }
                                        PickFilePopupwindowNew.this.onCancel();
                                    }
                                });
                        isCancel = false;
                        dismiss();
                        break;

                    case R.id.h5_inputfile_cameravideo://录像
                        // Video asks for the same storage and camera permissions as photo plus
                        // RECORD_AUDIO, and follows the same grant, denial and isCancel sequence.
                        XXPermissions.with(activity)
                                .permission(Permission.Group.STORAGE)//读写权限
                                .permission("android.permission.CAMERA")
                                .permission("android.permission.RECORD_AUDIO")//拍摄视频时，需要获取麦克风权限
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            openCameraForVideo();
                                        }
                                    }
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        if (quick) {
                                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(activity,denied);
                                        }
                                        PickFilePopupwindowNew.this.onCancel();
                                    }
                                });
                        isCancel = false;
                        dismiss();
                        break;

                    case R.id.h5_inputfile_album://相册
                        // The album needs only storage access; openAlbumForPhotoAndVideo passes
                        // mAccept through to FilePicker.
                        XXPermissions.with(activity)
                                .permission(Permission.Group.STORAGE)//读写权限
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            openAlbumForPhotoAndVideo();
                                        }
                                    }
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        if (quick) {
                                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(activity,denied);
                                        }
                                        PickFilePopupwindowNew.this.onCancel();
                                    }
                                });
                        isCancel = false;
                        dismiss();
                        break;

                    case R.id.h5_inputfile_file://文件
                        // Same flow as the album row, but it launches openFilePicker, which passes
                        // no accept string.
                        XXPermissions.with(activity)
                                .permission(Permission.Group.STORAGE)//读写权限
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        if (isAll) {
                                            openFilePicker();
                                        }
                                    }
                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                        if (quick) {
                                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                        } else {
                                            PermissionUtils.showPermissionDeniedToast(activity,denied);
                                        }
                                        PickFilePopupwindowNew.this.onCancel();
                                    }
                                });
                        isCancel = false;
                        dismiss();
                        break;
                    case R.id.h5_inputfile_cancel://取消
                        // Cancel leaves isCancel untouched, so with its default true this
                        // dismissal reaches onCancel through the dismiss listener.
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        LinearLayout h5_inputfile_cameraphoto = (LinearLayout) view.findViewById(R.id.h5_inputfile_cameraphoto);
        LinearLayout h5_inputfile_cameravideo = (LinearLayout) view.findViewById(R.id.h5_inputfile_cameravideo);
        LinearLayout h5_inputfile_album       = (LinearLayout) view.findViewById(R.id.h5_inputfile_album);
        LinearLayout h5_inputfile_file        = (LinearLayout) view.findViewById(R.id.h5_inputfile_file);
        LinearLayout h5_inputfile_cancel      = (LinearLayout) view.findViewById(R.id.h5_inputfile_cancel);
        LinearLayout h5_inputfile_captureline = (LinearLayout) view.findViewById(R.id.h5_inputfile_captureline);

        if (mCaptureEnabled) {//mCaptureEnabled默认为true
            //只显示拍摄机制
            h5_inputfile_album.setVisibility(View.GONE);
            h5_inputfile_file.setVisibility(View.GONE);
            h5_inputfile_captureline.setVisibility(View.GONE);
        } else {
            // Matching is by substring, so "image/png,video/mp4" counts as both and shows both
            // camera rows. An accept naming neither type, such as "application/pdf", also shows
            // both.
            if (accept != null && !accept.equals("")) {
                if (accept.contains("image/") && accept.contains("video/")) {
                    h5_inputfile_cameraphoto.setVisibility(View.VISIBLE);
                    h5_inputfile_cameravideo.setVisibility(View.VISIBLE);
                } else if (accept.contains("image/")) {//只能拍照
                    h5_inputfile_cameraphoto.setVisibility(View.VISIBLE);
                    h5_inputfile_cameravideo.setVisibility(View.GONE);
                } else if (accept.contains("video/")) {//只能录视频
                    h5_inputfile_cameraphoto.setVisibility(View.GONE);
                    h5_inputfile_cameravideo.setVisibility(View.VISIBLE);
                } else {//所有项目都显示
                    h5_inputfile_cameraphoto.setVisibility(View.VISIBLE);
                    h5_inputfile_cameravideo.setVisibility(View.VISIBLE);
                }
            } else {
                //表明可以无限制地拍照或录制视频，所以所有项目都会显示
                h5_inputfile_cameraphoto.setVisibility(View.VISIBLE);
                h5_inputfile_cameravideo.setVisibility(View.VISIBLE);
            }
        }

        h5_inputfile_cameraphoto.setOnClickListener(popupWindowItemListener);
        h5_inputfile_cameravideo.setOnClickListener(popupWindowItemListener);
        h5_inputfile_album.setOnClickListener(popupWindowItemListener);
        h5_inputfile_file.setOnClickListener(popupWindowItemListener);
        h5_inputfile_cancel.setOnClickListener(popupWindowItemListener);

        this.setContentView(view);
        this.setOnDismissListener(new OnDismissListener() {//弹窗关闭时，若未选择任何操作则回调onCancel
            @Override
            public void onDismiss() {
                if (isCancel) {
                    PickFilePopupwindowNew.this.onCancel();
                }
            }
        });
    }

    /**
     * Chooses between the popup and a direct camera launch, so callers use show() rather than
     * showAtLocation. The popup is anchored to the bottom of the activity's decor view, but at
     * full size it covers the window.
     */
    public void show() {
        if (mCaptureEnabled) {//允许拍摄时，按accept类型决定直接打开相机或显示弹窗
            //判断可以拍照或录像，试着拍摄
            if (mAccept != null && !mAccept.equals("")) {
                if (mAccept.contains("image/") && mAccept.contains("video/")) {//判断图像和视频被允许了
                    //显示表明可以拍照或录像了
                    showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else if (mAccept.contains("image/")) {
                    //只接受图片时，摄像头会立即打开
                    openCameraForImage();
                } else if (mAccept.contains("video/")) {
                    openCameraForVideo();
                } else {
                    //屏幕显示表明可以拍照或录像了
                    showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            } else {
                //屏幕显示表明可以拍照或录像了
                showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else {
            //显示弹出窗口
            showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * The only way to turn cancellation reporting back on, for instance before showing the same
     * popup again after an open method cleared it.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }


    /**
     * Creates a fresh Uri on each call and stores it in mImageUri before launching, replacing any
     * earlier one, so getCurrentImageUri refers to the most recent photo launch.
     */
    public void openCameraForImage() {
        //已选择操作，关闭弹窗时不再回调onCancel
        isCancel = false;
        mImageUri = createNewImageUri(mActivity);
        FilePicker.openCameraForImageWithPermissions(mActivity, REQUEST_CAMERAPHOTO, mImageUri);//跳转至拍照
    }


    /**
     * Unlike the no-argument version, this returns FilePicker's Uri to the caller without storing
     * it, so getCurrentImageUri does not see it.
     */
    public Uri openCameraForImage(Activity activity, int requestCode) {
        isCancel = false;
        return FilePicker.openCameraForImage(activity, requestCode);
    }

    /**
     * Mirrors openCameraForImage for video: a new Uri goes into mVideoUri and REQUEST_CAMERAVIDEO
     * is the request code.
     */
    public void openCameraForVideo() {
        isCancel = false;
        mVideoUri = createNewVideoUri(mActivity);
        FilePicker.openCameraForVideoWithPermissions(mActivity, REQUEST_CAMERAVIDEO, mVideoUri);//跳转至录视频
    }

    /**
     * Returns FilePicker's Uri without touching mVideoUri.
     */
    public Uri openCameraForVideo(Activity activity, int requestCode) {
        isCancel = false;
        return FilePicker.openCameraForVideo(activity, requestCode);
    }

    /**
     * Uses the activity and accept string given to the constructor, with REQUEST_ALBUM.
     */
    public void openAlbumForPhotoAndVideo() {
        isCancel = false;
        openAlbumForPhotoAndVideo(mActivity, mAccept, REQUEST_ALBUM);
    }

    /**
     * Clears isCancel itself as well, so a direct call with another activity, accept string or
     * request code also stops a later dismissal from calling onCancel.
     */
    public void openAlbumForPhotoAndVideo(Activity activity, String accept, int requestCode) {
        isCancel = false;
        //打开选择器
        FilePicker.openAlbumForPhotoAndVideoWithPermissions(activity, accept, requestCode);
    }

    /**
     * Delegates with the constructor's activity and REQUEST_FILE.
     */
    public void openFilePicker() {

        isCancel = false;
        openFilePicker(mActivity, REQUEST_FILE);
    }

    public void openFilePicker(Activity activity, int requestCode) {
        isCancel = false;
        FilePicker.openFilePickerWithPermissions(activity, requestCode);
    }

    /**
     * Empty here; a subclass overrides it to learn that no source was taken. It is called from a
     * dismissal while isCancel is still true, or from a permission denial in one of the popup
     * rows.
     */
    public void onCancel() {
    }

    /**
     * Null until the no-argument openCameraForImage has run; after that, the Uri of the latest
     * photo launch.
     */
    public Uri getCurrentImageUri() {
        return mImageUri;
    }

    public Uri getCurrentVideoUri() {
        return mVideoUri;
    }

    /**
     * The create methods only delegate to FilePicker and store nothing; only the open methods
     * update mImageUri and mVideoUri.
     */
    public Uri createNewImageUri(Context context) {
        return FilePicker.createNewImageUri(context);
    }

    public Uri createNewVideoUri(Context context) {
        return FilePicker.createNewVideoUri(context);
    }

    public File createNewImageFile(Context context) {
        return FilePicker.createNewImageFile(context);
    }

    public File createNewVideoFile(Context context) {
        return FilePicker.createNewVideoFile(context);
    }
}
