/*
 * Base activity that the app's screens extend. In onCreate it restores the picked image path,
 * builds a Gson, an image picker and an HTTP client, and registers the activity with AppSession;
 * finish removes it again. The back key and the title-bar left icon both go through
 * finishIfAllowed, which closeOnBack controls. Permission requests end in onPermissionGranted or
 * onPermissionDenied. Camera and gallery results for codes 1001 and 1002 go to an upload, a picker
 * callback or the onImagePicked hook. On API 26 with a translucent theme, orientation requests are
 * avoided.
 */
package com.qualenex.directbank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import lib.base.common.media.image.callback.JsonCallback;
import lib.base.common.media.image.callback.PathCallback;
import lib.base.common.media.image.picker.ImagePicker;
import lib.base.common.media.image.util.ImageCompressor;
import lib.base.common.media.image.util.ScreenUtil;
import lib.base.support.http.HttpClient;
import lib.base.support.http.HttpClientImpl;
import lib.base.support.http.ResponseCallback;
import lib.base.support.session.AppSession;
import lib.base.support.util.CrashHandler;
import lib.base.support.util.DialogUtil;
import lib.base.support.util.JsonUtil;
import lib.base.support.util.LogUtil;
import lib.base.support.util.UriUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity {

    /**
     * Set to this in onCreate and used by later methods as the context, so it stays null until
     * onCreate runs.
     */
    public BaseFragmentActivity activity;

    public HttpClient httpClient;
    public Context appContext;
    public Gson gson;
    /**
     * Controls whether the back key and the title-bar left icon finish the activity;
     * setupTitleBar's case 2 clears it and its default branch sets it back to true.
     */
    public boolean closeOnBack = true;

    public ImagePicker mediaPicker;
    /**
     * Path of the image being captured or picked; it is written to the saved instance state and
     * read back in onCreate, so it survives the activity being recreated while the camera or
     * gallery is in front.
     */
    public String resultPath;

    public BaseFragmentActivity() {
        new CrashHandler(this);
        String.valueOf(System.currentTimeMillis());
    }

    /**
     * Initialize {@link #httpClient}.
     */
    private void initHttpClient() {
    	httpClient = new HttpClientImpl(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate. On Android 8.0 the platform throws when a translucent or
        // floating activity has a fixed orientation, so the orientation in this activity's info is
        // cleared first. A failed reset is only logged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentTheme()) {
            boolean result = resetScreenOrientation();
            LogUtil.log("activity", "onCreate fixOrientation when Oreo, result = "
                    + result);
        }
    	super.onCreate(savedInstanceState);
        // Restores the path saved in onSaveInstanceState, so a result arriving after recreation
        // still finds it.
        if (savedInstanceState != null) {
            resultPath = savedInstanceState.getString("resultPath");
        }
        activity = this;
        LogUtil.logLifecycle(this, "onCreate");
        gson = new Gson();

    	// The setRequestedOrientation call below goes through this class's override, which drops
    	// the request in the Oreo translucent case.
    	appContext = activity.getApplicationContext();
        // force portrait
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        // The picker must exist before any activity result arrives, because onActivityResult uses
        // it without a null check.
        mediaPicker = new ImagePicker(activity);
        initHttpClient();
        AppSession.addActivity(activity);
    }

    /**
     * Restore "screenOrientation" in {@link ActivityInfo}.
     */
    private boolean resetScreenOrientation() {
        try {
            // Reaches the private mActivityInfo field of Activity by reflection and sets its
            // orientation to unspecified; any exception, such as a missing field or blocked
            // access, makes the method return false.
            Field activityInfo = Activity.class
                    .getDeclaredField("mActivityInfo");
            activityInfo.setAccessible(true);
            ActivityInfo info = (ActivityInfo) activityInfo.get(this);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfo.setAccessible(false);
            return true;
        } catch (Exception exc) {
            return false;
        }
    }

    /**
     * Checks if this theme translucent.
     */
    private boolean isTranslucentTheme() {
        boolean isTranslucent = false;
        try {
            // Reads the platform's internal Window styleable array by reflection, resolves it
            // against this activity's theme and passes the result to the hidden static
            // ActivityInfo.isTranslucentOrFloating. Any failure leaves the result false, so the
            // theme is then treated as opaque.
            final TypedArray na = obtainStyledAttributes((int[]) Class.forName(
                    "com.android.internal.R$styleable").getField("Window")
                    .get(null));

            final Method m = ActivityInfo.class.getMethod(
                    "isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucent = (boolean) m.invoke(null, na);
            m.setAccessible(false);
        } catch (Exception e) {
        }
        return isTranslucent;
    }

    /**
     * Back is always consumed and returns true, even when closeOnBack is false, so in that case
     * pressing back does nothing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监听按键，捕捉到按下的是返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishIfAllowed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void finishIfAllowed() {
        if (closeOnBack) {
            activity.finish();
        }
    }



    /**
     * Uses spinner_item for the closed view and spinner_item_drop for the drop-down rows;
     * setSpinnerList does the same but returns the adapter to the caller.
     */
    public void setSpinnerData(Spinner spinner, String[] list){
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_drop);
        spinner.setAdapter(arrayAdapter);
    }

    public ArrayAdapter setSpinnerList(Spinner spinner, List<?> list) {
        ArrayAdapter  arrayAdapter = new ArrayAdapter(this, R.layout.spinner_item, list);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_item_drop);
        spinner.setAdapter(arrayAdapter);
        return arrayAdapter;
    }

    /**
     * Runs on every onStart. The optional placeholder view with id statusBar in the content view
     * is sized to the status bar height whenever the content is drawn under the status bar.
     * Example: on API 21 and above the window gets a transparent status bar with a full-screen
     * layout, and the placeholder takes the height from ScreenUtil, so the content below it clears
     * the bar.
     */
    public void setupStatusBar() {
        View statusBar = getWindow().getDecorView().findViewById(android.R.id.content).findViewById(R.id.statusBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if(statusBar!=null){
                statusBar.setVisibility(View.VISIBLE);
                // The height is changed in place, and setLayoutParams is then called with the same
                // object so the view lays itself out again.
                statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
                statusBar.setLayoutParams(statusBar.getLayoutParams());
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 have no status bar colour, so the bar is made translucent instead, and
            // the placeholder again covers the space under it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            if(statusBar!=null){
                statusBar.setVisibility(View.VISIBLE);
                statusBar.getLayoutParams().height =ScreenUtil.getStatusBarHeight(this);
                statusBar.setLayoutParams(statusBar.getLayoutParams());
            }
        } else {// 4.4以下
            if(statusBar!=null){
                statusBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * index picks which title-bar views show. 0 shows the left icon only. 1 shows the left icon
     * and the right text. 3 and 4 show the left and right icons. 2 hides all four and turns off
     * back-closing. Any other value changes no views and only sets closeOnBack to true. The layout
     * must contain the views each branch looks up.
     */
    protected void setupTitleBar(String title, int index) {
        switch (index) {
            case 1:
                ((TextView) findViewById(R.id.tvTitle)).setText(title);
                findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
                findViewById(R.id.tvLeft).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivRight).setVisibility(View.INVISIBLE);
                findViewById(R.id.tvRight).setVisibility(View.VISIBLE);
                break;
            case 2:
                closeOnBack = false;
                ((TextView) findViewById(R.id.tvTitle)).setText(title);
                findViewById(R.id.ivLeft).setVisibility(View.INVISIBLE);
                findViewById(R.id.tvLeft).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivRight).setVisibility(View.INVISIBLE);
                findViewById(R.id.tvRight).setVisibility(View.INVISIBLE);
                break;
            case 3:
                ((TextView) findViewById(R.id.tvTitle)).setText(title);
                findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
                findViewById(R.id.tvLeft).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivRight).setVisibility(View.VISIBLE);
                findViewById(R.id.tvRight).setVisibility(View.INVISIBLE);
                break;
            case 0:
                ((TextView) findViewById(R.id.tvTitle)).setText(title);
                findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
                findViewById(R.id.tvLeft).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivRight).setVisibility(View.INVISIBLE);
                findViewById(R.id.tvRight).setVisibility(View.INVISIBLE);
                break;
            case 4:
                ((TextView) findViewById(R.id.tvTitle)).setText(title);
                findViewById(R.id.ivLeft).setVisibility(View.VISIBLE);
                findViewById(R.id.tvLeft).setVisibility(View.INVISIBLE);
                findViewById(R.id.ivRight).setVisibility(View.VISIBLE);
                findViewById(R.id.tvRight).setVisibility(View.INVISIBLE);
                break;
            default:
                closeOnBack = true;
                break;
        }

        // Wired for every index, and routed through finishIfAllowed, so after index 2 the left
        // icon does not close the screen.
        findViewById(R.id.ivLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishIfAllowed();
            }
        });
    }

    @Override
    public void finish() {
        Log.e("finish()", this.getLocalClassName() + "");
    // Unregisters by class, matching the registration in onCreate; it relies on the activity field
    // that onCreate sets.
    AppSession.removeActivity(activity.getClass());
    super.finish();
    }

    /**
     * Give you a chance to redirect data (picked path) to listener.
     * @param path Picked path
     */
    protected void onImagePicked(String path) {
    }

    /**
     * Call this method to start a permission request in a version safe manner.
     * @param requestCode
     * @param permissions
     */
    public void requestPermissionsSafely(int requestCode, String... permissions) {
        // Below API 23 permissions are granted at install time, so the grant hook runs at once. On
        // newer versions, if every permission is already held, the hook runs synchronously without
        // a prompt. Otherwise the answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (hasAllPermissions(permissions)) {
                onPermissionGranted(requestCode);
            } else {
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        } else {
            onPermissionGranted(requestCode);
        }
    }

    /**
     * Returns true for an empty list, so requesting no permissions counts as granted.
     */
    private boolean hasAllPermissions(String... permissions) {
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only codes 101, 102 and 1004 get a callback here; for any other code, neither the grant
        // hook nor the deny hook runs after a prompt. Only the first result is checked, so when
        // several permissions are requested, a denial of a later one is ignored.
        switch (requestCode) {
            case 101:
            case 102:
            case 1004:
                // an interrupted request delivers empty results
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(requestCode);
                } else {
                    // Shows a message saying the feature may not work and that the permission can
                    // be turned on again in system settings, and then calls the deny hook.
                    DialogUtil.showMessage(activity,"您拒绝授权,会导致功能无法正常使用，可以在系统设置中重新开启权限");
                    onPermissionDenied(requestCode);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Subclasses that override this should call super to keep the picker handling: code 101 copies
     * the picker's pending path into resultPath, and code 103 clears the picker. Code 103 is not
     * handled in onRequestPermissionsResult, so it reaches here only through
     * requestPermissionsSafely's immediate grant paths.
     */
    protected void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case 101:
                if (mediaPicker != null) {
                    resultPath = mediaPicker.getPendingPath();
                }
                break;
            case 103:
                if (mediaPicker != null) {
                    mediaPicker.clear();
                }
                break;
            default:
                break;
        }
    }
    protected void onPermissionDenied(int requestCode) {
    }

    /**
     * Upload  Identity Image.
     */
    public void uploadIdentityImage(String path, final JsonCallback jsonCallback) {
        // Sends one JSON array with a single entry, holding the file name, a fixed parameter name
        // and the string that ImageCompressor returns for the file. It is posted as the ImgList
        // form field to UserIdentityImg.do. Only onResponse is overridden, and a null callback
        // drops the response.
        Map<String, String> params = new HashMap<>();
        JSONArray jArray = new JSONArray();
        JSONObject li = new JSONObject();
        File file = new File(path);
        JsonUtil.put(li, "OrgImgName", file.getName());
        JsonUtil.put(li, "ParaName", "IdentifyHandImg");
        String strRet = ImageCompressor.compress(appContext, path, 100);
        JsonUtil.put(li, "FileStream", strRet);
        jArray.put(li);
        params.put("ImgList", jArray.toString());
        httpClient.post("UserIdentityImg.do", params, new ResponseCallback<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (jsonCallback != null) {
                    jsonCallback.onResult(response);
                }
            }
        });
    }




    /**
     * Jump to each Activity
     * @param targetClass
     * @param obj
     */
    public void navigateWithData(Class targetClass, Object obj) {
        // Both shortcuts pass a null callback, so they always take AppSession.start's plain form.
        navigateWithCallback(targetClass, obj, null);
    }
    public void navigateTo(Class targetClass) {
        navigateWithCallback(targetClass, null, null);
    }
    /**
     * Jump to each Activity
     * @param targetClass
     * @param obj
     */
    public void navigateWithCallback(Class targetClass, Object obj, AppSession.NavCallback jsonCallback) {
        if (null != jsonCallback) {
            AppSession.start(activity, targetClass, obj, jsonCallback);
        } else {
            AppSession.start(activity, targetClass, obj);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.logLifecycle(activity, "onStart");
        // Called here, not in onCreate, so that it runs after the subclass has set its content
        // view and runs again each time the activity becomes visible.
        setupStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.logLifecycle(activity, "onResume");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("resultPath", resultPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored and leave resultPath unchanged.
        if(resultCode==RESULT_OK){
            switch (requestCode) {
                case 1001:
                    // Code 1001 uses the resultPath stored before the camera started, for example
                    // by onPermissionGranted(101), not the Intent. In mode 1 the picker resolves
                    // the file and returns the new path. Otherwise the first available of the
                    // picker's jsonCallback (upload), its pathCallback, or onImagePicked gets the
                    // path.
                    if (mediaPicker.getMode() == 1) {
                        resultPath = mediaPicker.resolveResult(1001,
                                Uri.fromFile(new File(resultPath)));
                    } else {
                        JsonCallback jsonCallback = mediaPicker.jsonCallback;
                        if (jsonCallback != null) {
                            uploadIdentityImage(resultPath, jsonCallback);
                        } else {
                            PathCallback pathCallback = mediaPicker.pathCallback;
                            if (pathCallback != null) {
                                pathCallback.onResult(1001, resultPath);
                            } else {
                                onImagePicked(resultPath);
                            }
                        }
                    }
                    break;
                case 1002:
                    // Code 1002 takes the Uri from the returned Intent and, outside mode 1, turns
                    // it into a file path with UriUtil. For example, a gallery pick with
                    // jsonCallback set is uploaded, and its response goes to that callback. Unlike
                    // 1001, there is no onImagePicked fallback.
                    if (data != null) {
                        Uri resultUri = data.getData();
                        if (mediaPicker.getMode() == 1) {
                            resultPath = mediaPicker.resolveResult(1002, resultUri);
                        } else {
                            resultPath = UriUtil.getPath(appContext, resultUri);
                            JsonCallback jsonCallback = mediaPicker.jsonCallback;
                            if (jsonCallback != null) {
                                uploadIdentityImage(resultPath, jsonCallback);
                            } else {
                                PathCallback pathCallback = mediaPicker.pathCallback;
                                if (pathCallback != null) {
                                    pathCallback.onResult(1002, resultPath);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }
    /**
     * Applies the same check as onCreate, so on API 26 with a translucent theme every orientation
     * request, including the forced portrait in onCreate, is dropped. The reflective theme check
     * runs again on each call.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Skipped on Oreo for translucent themes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentTheme()) {
            LogUtil.log("activity",
                    "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    @Override
    protected void onDestroy() {
        Log.e("onDestroy()", this.getLocalClassName() + "");
        // Drops the client reference so the destroyed activity no longer holds it.
        if (httpClient != null) {
            httpClient = null;
        }
        super.onDestroy();
    }
}
