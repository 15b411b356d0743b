/*
 * Offers a bottom sheet for picking media, and launches the matching system camera, album or file
 * picker through FilePicker. showBottomDialog builds the Dialog around convertView and shows or
 * hides options from accept and isCaptureEnabled; it may skip the sheet and open the camera
 * directly. Option clicks request runtime permissions via XXPermissions, open a picker and then
 * close the sheet. The isCancel flag, which every opener clears, decides whether closing the sheet
 * reports dialogDismiss. The context is cast to Activity throughout, and picker results return to
 * that Activity under the REQUEST_ constants.
 */
package com.talrolia.intelligenceportal.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.utils.PermissionUtils;
import com.talrolia.intelligenceportal.utils.filepicker.FilePicker;
import com.talrolia.intelligenceportal_lishui.R;

import java.io.File;
import java.util.List;

public class NewDialog {

    /**
     * Request codes handed to the launched pickers, so the host Activity's result handling can
     * tell camera photo, camera video, album and file results apart.
     */
    public static final int REQUEST_CAMERAPHOTO = 11101;
    public static final int REQUEST_CAMERAVIDEO = 11102;
    public static final int REQUEST_ALBUM = 11103;
    public static final int REQUEST_FILE = 11104;

    private Context context;
    private Dialog bottomDialog;
    private int theme;
    private View convertView;
    private ClickListenerInterface clickListenerInterface;

    private boolean isTop = false;
    private int animationStyle;

    /**
     * Output locations set by the no-argument openCameraForImage and openCameraForVideo, and read
     * back through the getCurrent getters once the result arrives.
     */
    private Uri mImageUri = null;
    private Uri mVideoUri = null;

    /**
     * A MIME filter string. The substrings "image/" and "video/" decide which rows appear and, in
     * capture mode, which camera opens.
     */
    private String accept;
    private boolean isCaptureEnabled;

    /**
     * Stays true until a picker is launched, and the dismiss listener reports dialogDismiss only
     * while it is true. Only setCancel sets it back to true, so an instance reused after a pick
     * needs setCancel(true).
     */
    boolean isCancel = true;

    /**
     * The given view must contain lin_camera, lin_album, lin_video and tv_cancel, because
     * showBottomDialog looks them up. accept stays null here, so both the camera and video rows
     * show.
     */
    public NewDialog(Context context, int theme, View convertView) {
        this.theme = theme;
        this.context = context;
        this.convertView = convertView;
    }

    public NewDialog(Context context, int theme, String accept, boolean isCaptureEnabled) {
        this.theme = theme;
        this.context = context;
        this.accept = accept;
        this.isCaptureEnabled = isCaptureEnabled;
        this.convertView = View.inflate(context, R.layout.bottom_dialog, null);
    }


    public void showBottomDialog() {
        // A theme of 0 falls back to the platform's default dialog theme.
        if (theme == 0) {
            bottomDialog = new Dialog(context);
        } else {
            bottomDialog = new Dialog(context, theme);
        }
        bottomDialog.setCancelable(true);
        bottomDialog.setCanceledOnTouchOutside(true);
        // requestFeature has to run before setContentView, or Android throws.
        bottomDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        bottomDialog.setContentView(convertView);
        final Window window = bottomDialog.getWindow();
        final Display display = window.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        // Spans the full display width; gravity pins the sheet to the bottom unless isTop is set.
        lp.width = 1 * (display.getWidth());

        if (isTop) {
            lp.gravity = Gravity.TOP;
        } else {
            lp.gravity = Gravity.BOTTOM;
        }

        // setAnimation must be called before showBottomDialog; 0 keeps the theme's default window
        // animation.
        if (animationStyle != 0) {
            // 设置窗口弹出动画
            window.setWindowAnimations(animationStyle);
        }
        window.setAttributes(lp);

        LinearLayout lin_camera = (LinearLayout) convertView.findViewById(R.id.lin_camera);
        LinearLayout lin_album = (LinearLayout) convertView.findViewById(R.id.lin_album);
        LinearLayout lin_video = (LinearLayout) convertView.findViewById(R.id.lin_video);
        TextView tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);

        if(isCaptureEnabled){
            lin_album.setVisibility(View.GONE);
        }else{
            if(accept == null || accept.equals("")){
                lin_camera.setVisibility(View.VISIBLE);
                lin_video.setVisibility(View.VISIBLE);
            }else{
                if(accept.contains("image/") && accept.contains("video/")){
                    lin_camera.setVisibility(View.VISIBLE);
                    lin_video.setVisibility(View.VISIBLE);
                }else if(accept.contains("image/")){
                    lin_camera.setVisibility(View.VISIBLE);
                    lin_video.setVisibility(View.GONE);
                }else if(accept.contains("video/")){
                    lin_camera.setVisibility(View.GONE);
                    lin_video.setVisibility(View.VISIBLE);
                }else{
                    lin_camera.setVisibility(View.VISIBLE);
                    lin_video.setVisibility(View.VISIBLE);
                }
            }
        }

        lin_camera.setOnClickListener(new clickListener());
        lin_album.setOnClickListener(new clickListener());
        lin_video.setOnClickListener(new clickListener());
        tv_cancel.setOnClickListener(new clickListener());

        // With capture on and accept "image/png", openCameraForImage runs at once and the sheet
        // never opens, so the dismiss listener set below does not fire for this call.
        if(isCaptureEnabled) {
            if (accept == null || accept.equals("") || (accept.contains("image/") && accept.contains("video/"))) {
                // no single media type: show the sheet so the user can choose
                bottomDialog.show();
            } else {
                if(accept.contains("image/")) {
                    openCameraForImage();
                }else if(accept.contains("video/")) {
                    openCameraForVideo();
                }
            }
        }

        // With capture on, the sheet is shown only when no single media type is given.
        if(!isCaptureEnabled) {
            bottomDialog.show();
        }
        // The listener is attached after show but still runs when the dialog is dismissed later.
        // Every close path leads here: cancel text, outside touch, back key and the permission
        // callbacks.
        bottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isCancel && clickListenerInterface != null) {
                    clickListenerInterface.dialogDismiss();
                }
            }
        });
    }

    public void setAnimation(int style) {
        this.animationStyle = style;
    }

    public View getView() {
        return convertView;
    }

    public void dismissBottomView() {
        if (bottomDialog != null) {
            bottomDialog.dismiss();
        }
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {

        void openCamera();

        void openAlbum();

        void dialogDismiss();

    }

    private class clickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.lin_camera:
                    // Needs the storage group plus camera. Only a full grant (all true) opens the
                    // camera, so a partial grant just closes the sheet.
                    XXPermissions.with((Activity) context)
                            .permission(Permission.Group.STORAGE)
                            .permission(Permission.CAMERA)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        openCameraForImage();
                                    }
                                    dismissBottomView();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // quick true shows a fixed toast, while any other refusal
                                    // hands the denied list to PermissionUtils for its toast.
                                    if (quick) {
                                        Toast.makeText(context, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        PermissionUtils.showPermissionDeniedToast(context, denied);
                                    }
                                    dismissBottomView();
                                }

                            });
                    // The sheet closes once the permission answer arrives. dialogDismiss
                    // fires if isCancel is still true when the dismiss listener runs.
                    break;
                case R.id.lin_album:
                    // The album needs only storage, and the album it opens is filtered by the
                    // stored accept value.
                    XXPermissions.with((Activity) context)
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        openAlbumForPhotoAndVideo();
                                    }
                                    dismissBottomView();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        Toast.makeText(context, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        PermissionUtils.showPermissionDeniedToast(context, denied);
                                    }
                                    dismissBottomView();
                                }

                            });
                    break;
                case R.id.lin_video:
                    // Video recording also needs microphone access; all three permissions must be
                    // granted before the camera opens.
                    XXPermissions.with((Activity) context)
                            .permission(Permission.Group.STORAGE)
                            .permission(Permission.CAMERA)
                            .permission(Permission.RECORD_AUDIO)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean all) {
                                    if (all) {
                                        openCameraForVideo();
                                    }
                                    dismissBottomView();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    if (quick) {
                                        Toast.makeText(context, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                                    } else {
                                        PermissionUtils.showPermissionDeniedToast(context, denied);
                                    }
                                    dismissBottomView();
                                }

                            });
                    break;
                case R.id.tv_cancel:
                    // A plain close that leaves isCancel as it is, so a listener still gets
                    // dialogDismiss if nothing was launched.
                    dismissBottomView();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 是否取消
     */
    public boolean isCancel() {
        return isCancel;
    }

    /**
     * 设置取消
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }

    // using system camera to take picture
    public void openCameraForImage() {
        // Cleared before the launch so that the sheet's dismissal right after is not reported as a
        // cancel. The new Uri is kept in mImageUri for getCurrentImageUri.
        isCancel = false;
        mImageUri = createNewImageUri(context);
        FilePicker.openCameraForImageWithPermissions((Activity) context, REQUEST_CAMERAPHOTO, mImageUri);
    }

    // using system camera to take picture
    public Uri openCameraForImage(Activity activity, int requestCode) {
        // This overload returns FilePicker's Uri without storing it, so getCurrentImageUri does
        // not reflect it.
        isCancel = false;
        return FilePicker.openCameraForImage(activity, requestCode);
    }

    // using system camera to record video
    public void openCameraForVideo() {
        isCancel = false;
        // The Uri is stored so that getCurrentVideoUri can return it after the recording comes
        // back under REQUEST_CAMERAVIDEO.
        mVideoUri = createNewVideoUri(context);
        FilePicker.openCameraForVideoWithPermissions((Activity) context, REQUEST_CAMERAVIDEO, mVideoUri);
    }

    // using system camera to record video
    public Uri openCameraForVideo(Activity activity, int requestCode) {
        isCancel = false;
        return FilePicker.openCameraForVideo(activity, requestCode);
    }

    // using system album to pick photo or video
    public void openAlbumForPhotoAndVideo() {
        isCancel = false;
        // Passes the stored accept filter and REQUEST_ALBUM to the overload, which clears isCancel
        // again.
        openAlbumForPhotoAndVideo((Activity) context, accept, REQUEST_ALBUM);
    }

    // using system album, filtered by accept to pick photo or video
    public void openAlbumForPhotoAndVideo(Activity activity, String accept, int requestCode) {
        isCancel = false;
        FilePicker.openAlbumForPhotoAndVideoWithPermissions(activity, accept, requestCode);
    }

    // using file picker to select file
    public void openFilePicker() {
        isCancel = false;
        // Uses REQUEST_FILE; the sheet itself has no row that leads here.
        openFilePicker((Activity) context, REQUEST_FILE);
    }

    // using file picker to select file
    public void openFilePicker(Activity activity, int requestCode) {
        isCancel = false;
        FilePicker.openFilePickerWithPermissions(activity, requestCode);
    }

    /**
     * Null until the no-argument openCameraForImage has run; later calls replace the value.
     */
    public Uri getCurrentImageUri() {
        return mImageUri;
    }

    public Uri getCurrentVideoUri() {
        return mVideoUri;
    }

    public void onCancel() {
        // Closes the sheet; dialogDismiss follows only if no picker has been launched since
        // isCancel was last true.
        dismissBottomView();
    }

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
