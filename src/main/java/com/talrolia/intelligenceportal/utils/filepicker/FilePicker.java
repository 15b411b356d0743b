/*
 * Starts photo capture, video capture, gallery picking and generic file picking through
 * startActivityForResult, so the result reaches the caller's onActivityResult under the request
 * code it passed in. Each action has a plain method that fires the intent and a WithPermissions
 * variant. The variant first asks XXPermissions for storage, adds camera and (for video) audio,
 * and calls the plain method only when the whole requested set is granted. For camera actions the
 * caller first builds an output Uri with createNewImageUri or createNewVideoUri. Those methods
 * clear the base directory from FileOperator, name a new file there, and wrap it in a FileProvider
 * content Uri on Android N and later. Exceptions are printed and swallowed, so a failed launch
 * simply produces no result.
 */
package com.talrolia.intelligenceportal.utils.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.talrolia.intelligenceportal.utils.FileOperator;
import com.talrolia.intelligenceportal.utils.PermissionUtils;

import java.io.File;
import java.util.List;

/**
 * Holds only static helpers and no fields, so no instance or shared state is involved.
 */
public class FilePicker {



    /**
     * 选择相机拍照
     */
    public static Uri openCameraForImage(final Activity activity, final int requestCode) {
        // Creates a fresh output Uri and launches the camera in one step, without any permission
        // request. It returns that Uri so the caller can read the photo from it later, or null if
        // building the Uri threw before the camera started.
        Uri uri = null;
        try {
            uri=createNewImageUri(activity);
            openCameraForImage(activity,requestCode,uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
    /**
     * 选择相机拍照
     */
    public static void openCameraForImageWithPermissions(final Activity activity, final int requestCode,final Uri uri) {

        // Storage and camera are requested together. When only some are granted, hasPermission
        // still fires but with all set to false, and nothing is launched, so the camera starts
        // only with the complete set.
        XXPermissions.with(activity)
                .permission(
                        Permission.Group.STORAGE
                ).permission(Permission.CAMERA)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            try {
                                openCameraForImage(activity, requestCode,uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        // never is true when the user chose not to be asked again, so only a
                        // manual change in system settings can grant it. Otherwise the denied list
                        // is handed to PermissionUtils to build the message.
                        if (never) {
                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(activity, denied);
                        }

                    }
                });
    }






    /**
     * 选择相机拍照
     */
    public static void openCameraForImage(Activity activity, int requestCode,Uri mCurrentImageUri) {
        try {
            // With EXTRA_OUTPUT set, the capture app writes the full image to the given Uri
            // instead of returning a small bitmap in the result intent. The caller must therefore
            // keep the Uri it passed in.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("orientation", 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on the Uri is a FileProvider content Uri, and the camera app can write to
                // it only through the read/write grants carried on this intent.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                System.out.println("-----openCameraForImage---"+mCurrentImageUri);

            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentImageUri);
            activity.startActivityForResult(intent, requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 选择相机录制
     */
    public static Uri openCameraForVideo(final Activity activity, final int requestCode) {
        // Video counterpart of the one-step photo method. It returns the output Uri, or null when
        // creating it threw.
        Uri uri = null;
        try {
            uri=createNewVideoUri(activity);
            openCameraForVideo(activity,requestCode,uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
    /**
     * 选择相机录制
     */
    public static void openCameraForVideoWithPermissions(final Activity activity, final int requestCode,final Uri mCurrentVideoUri) {
        // Recording also captures sound, so RECORD_AUDIO joins storage and camera, and all three
        // must be granted before the recorder opens.
        XXPermissions.with(activity)
                .permission(
                        Permission.Group.STORAGE
                ).permission(Permission.CAMERA)
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            try {
                                openCameraForVideo(activity, requestCode,mCurrentVideoUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(activity, denied);
                        }

                    }
                });
    }
    /**
     * 选择相机录制
     */
    public static void openCameraForVideo(Activity activity, int requestCode,Uri mCurrentVideoUri) {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentVideoUri);
            // In EXTRA_VIDEO_QUALITY, 0 asks for low quality and 1 for high, so recordings here
            // are small.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 选择相册图片和视频
     */
    public static void openAlbumForPhotoAndVideoWithPermissions(final Activity activity, final String accept, final int requestCode) {

        XXPermissions.with(activity)
                .permission(
                        Permission.Group.STORAGE
                )
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            try {
                                openAlbumForPhotoAndVideo(activity,accept,requestCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(activity, denied);
                        }

                    }
                });
    }
    /**
     * 选择相册图片和视频
     */
    public static void openAlbumForPhotoAndVideo(Activity activity, String accept, int requestCode) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            if (accept != null && !accept.equals("")) {
                if (accept.contains("video/") && accept.contains("image/")) {
                    setImageAndVideoType(intent);
                } else if (accept.contains("video/")) {
                    intent.setType("video/*");
                } else if (accept.contains("image/")) {
                    intent.setType("image/*");
                } else {
                    setImageAndVideoType(intent);
                }
            }else {
                setImageAndVideoType(intent);
            }
            System.out.println("----file-----openAlbumForPhotoAndVideo--"+intent.getType()+"|"+accept);
            activity.startActivityForResult(intent, requestCode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setImageAndVideoType(Intent intent) {
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
    }

    /**
     * 选择文件
     */
    public static void openFilePickerWithPermissions(final Activity activity, final int requestCode) {
        XXPermissions.with(activity)
                .permission(
                        Permission.Group.STORAGE
                )
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        if (all) {
                            try {
                                openFilePicker(activity,requestCode);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            Toast.makeText(activity, "被永久拒绝授权，请手动授予权限", Toast.LENGTH_SHORT).show();
                        } else {
                            PermissionUtils.showPermissionDeniedToast(activity, denied);
                        }

                    }
                });
    }
    /**
     * 选择文件
     */
    public static void openFilePicker(Activity activity,int requestCode) {
        try {
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
            // createChooser makes the system show the app chooser titled 选择文件 on every call.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
        } catch (Exception e) {
            // Unlike the other launchers, a failure here, such as no app handling the intent, is
            // also reported to the user with a toast.
            Toast.makeText(activity, "获取文件失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }


    /**
     * The authority is the package name plus ".fileprovider", which must match a provider declared
     * for this app whose paths cover the base file path. Otherwise getUriForFile throws
     * IllegalArgumentException. Before N a plain file Uri is returned instead.
     */
    public static Uri createNewImageUri(final Context mContext) {
        Uri uri=null;
        String authority = mContext.getApplicationContext().getPackageName()+ ".fileprovider";
        File imageFile = createNewImageFile(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext,
                    authority,
                    imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        return uri;
    }

    /**
     * Same flow as createNewImageUri, but it uses the fixed-name file from
     * createNewImageFileOnlyCamera, so every call yields the same path.
     */
    public static Uri createNewImageUriOnlyCamera(final Context mContext) {
        Uri uri=null;
        String authority = mContext.getApplicationContext().getPackageName()+ ".fileprovider";
        File imageFile = createNewImageFileOnlyCamera(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext,
                    authority,
                    imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        return uri;
    }

    public static Uri createNewVideoUri(final Context mContext) {
        Uri uri=null;
        String authority = mContext.getApplicationContext().getPackageName()+ ".fileprovider";
        File imageFile = createNewVideoFile(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext,
                    authority,
                    imageFile);
        } else {
            uri = Uri.fromFile(imageFile);
        }
        return uri;
    }

    public static File createNewImageFile(Context mContext) {
        // Images and videos share this one base directory, so creating any capture file affects
        // files left by the others.
        String fileSavePath = FileOperator.getBaseFilePath();
        File cameraPathFile = new File(fileSavePath);
        if (!cameraPathFile.exists()) {
            // When the directory is missing and cannot be created, null is returned instead of a
            // File.
            if (!cameraPathFile.mkdirs()) {
                Log.e("TAG", "文件夹创建失败");
                return null;
            }
        }
        // 清空目录中的旧文件
        try{
            // Tries to delete each entry in the base directory so that only the new capture is
            // kept. A previously recorded video or photo is removed as well. A non-empty
            // subdirectory stays because File.delete fails on it.
            File[] files = cameraPathFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // The name is "image" followed by the current epoch milliseconds, so two calls in the same
        // millisecond give the same name.
        String imageName = "image" + System.currentTimeMillis();
        File outputImage = new File(cameraPathFile + File.separator + imageName + ".jpg");
        // Only a File object is returned and nothing is created on disk. The capture app creates
        // the file when it writes its output.
        if (outputImage.exists()) {
            outputImage.delete();
        }
        return outputImage;
    }
    public static File createNewImageFileOnlyCamera(Context mContext) {
        // Same directory handling as createNewImageFile, including clearing every entry. Only the
        // file name differs.
        String fileSavePath = FileOperator.getBaseFilePath();
        File cameraPathFile = new File(fileSavePath);
        if (!cameraPathFile.exists()) {
            if (!cameraPathFile.mkdirs()) {
                Log.e("TAG", "文件夹创建失败");
                return null;
            }
        }
        // 清空目录中的旧文件
        try{
            File[] files = cameraPathFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // The fixed name imageUpload.jpg means each new capture takes over the same path.
        File outputImage = new File(cameraPathFile + File.separator + "imageUpload" + ".jpg");
        if (outputImage.exists()) {
            outputImage.delete();
        }
        return outputImage;
    }

    public static File createNewVideoFile(Context mContext) {
        String fileSavePath = FileOperator.getBaseFilePath();
        // Same directory creation and clearing as the image helpers, so a pending photo file is
        // removed here too.
        File cameraPathFile = new File(fileSavePath);
        if (!cameraPathFile.exists()) {
            if (!cameraPathFile.mkdirs()) {
                Log.e("TAG", "文件夹创建失败");
                return null;
            }
        }

        // 清空目录中的旧文件
        try{
            File[] files = cameraPathFile.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Named "video" plus epoch milliseconds with an .mp4 extension. As with images, only the
        // File object is built.
        String videoName = "video" + System.currentTimeMillis();
        File outputVideo = new File(cameraPathFile + File.separator + videoName + ".mp4");
        if (outputVideo.exists()) {
            outputVideo.delete();
        }
        return outputVideo;
    }
}
