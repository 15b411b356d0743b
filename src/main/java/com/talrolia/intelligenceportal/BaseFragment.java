package com.talrolia.intelligenceportal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.talrolia.intelligenceportal.model.BaseParseResponse;
import com.talrolia.intelligenceportal.model.ParseResponse;
import com.talrolia.intelligenceportal.model.WeatherIndexEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodBankTotalEntity;
import com.talrolia.intelligenceportal.model.city.blood.BloodPointerList;
import com.talrolia.intelligenceportal.model.city.plug.PlugVersionList;
import com.talrolia.intelligenceportal.net.HttpManger;
import com.talrolia.intelligenceportal.utils.ErrorTracker;
import com.talrolia.intelligenceportal.view.LoadingDiaolog;
import com.talrolia.intelligenceportal_extends.TokenOper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The base of the app's fragments. Replies to the requests made with {@link #mHandler} arrive at
 * the onPostHandle overload that the fragments handle them in: the codes of {@link #FOUR_ARG} at
 * the four-argument one, every other code, with the server's message, at the five-argument one.
 * A negative code passes its object unparsed, as in BaseActivity.
 */
public class BaseFragment extends Fragment {
    /** The codes that the fragments handle in the four-argument onPostHandle. */
    private static final Set<Integer> FOUR_ARG = new HashSet<Integer>(Arrays.asList(
            308, 512, 2904, 2939, 2959, 65539));
    /** The codes whose body the fragments read as a bean. */
    private static final Map<Integer, Class<?>> BEANS = new HashMap<Integer, Class<?>>();

    static {
        BEANS.put(512, PlugVersionList.class);
        BEANS.put(65539, WeatherIndexEntity.class);
        BEANS.put(1000004, BloodBankTotalEntity.class);
        BEANS.put(1000005, BloodPointerList.class);
    }

    public Dialog mPopupDialog;
    private HttpManger http;

    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what < 0) {
                if (msg.obj != null) {
                    onPostHandle(msg.what, msg.obj, true, 0);
                } else {
                    onPostHandle(msg.what, msg.obj, false, -20001);
                }
                return;
            }
            boolean fromCache = msg.getData().getBoolean("fromcache");
            String requestUserId = msg.getData().getString("userid");
            if (msg.what == 2623 && requestUserId != null
                    && !requestUserId.equals(IpApplication.getInstance().getUserId_2())) {
                return;
            }
            ParseResponse reply;
            try {
                reply = msg.obj instanceof ParseResponse ? (ParseResponse) msg.obj
                        : new BaseParseResponse().parseResponse(msg.obj);
            } catch (Exception e) {
                ErrorTracker.e(e, BaseFragment.class, "parse error in fragment request:" + msg.what);
                if (!fromCache) {
                    IpApplication.getInstance().getTokenMap().remove(msg.what);
                }
                deliver(msg.what, "", false, -10001, "");
                return;
            }
            int status = reply.getHeader().getRetStatus();
            String message = reply.getHeader().getRetMessage();
            if (getActivity() instanceof BaseActivity && TokenOper.getInstnce((BaseActivity) getActivity(), mHandler,
                    msg.what).checkTokenValid(status, message, fromCache)) {
                return;
            }
            Object body = reply.getBody();
            Class<?> bean = BEANS.get(msg.what);
            if (bean != null && status == 0) {
                body = new Gson().fromJson(body.toString(), bean);
            }
            deliver(msg.what, body, status == 0, status, message);
        }
    };

    private void deliver(int what, Object body, boolean ok, int status, String message) {
        if (!isAdded()) {
            return;
        }
        if (FOUR_ARG.contains(what)) {
            onPostHandle(what, body, ok, status);
        } else {
            onPostHandle(what, body, ok, status, message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPopupDialog = new LoadingDiaolog(getActivity());
        mPopupDialog.setCancelable(true);
        mPopupDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Records that the user opened the function {@code menuid} (request 157). */
    public void logUse(String menuid) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("visitPath", menuid);
        params.put("loginStatus", IpApplication.getInstance().getRealNameState().equals("2") ? "1" : "0");
        if (http == null) {
            http = new HttpManger(IpApplication.getInstance(), mHandler);
        }
        http.httpRequest(157, params);
    }

    /** Asks the fragment to load its data again. */
    public void refresh() {
    }

    protected void onPostHandle(int resultMSG, Object data, boolean isOK, int errorCode, String httpMSG) {
    }

    protected void onPostHandle(int resultMSG, Object data, boolean isOK, int errorCode) {
    }
}
