package com.talrolia.intelligenceportal.activity.city.newreservation;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.talrolia.intelligenceportal.utils.NetworkUtils;

/**
 * State that the booking screens share (the bound booking account, the last position) and their
 * error toast.
 */
public class ReservationUtil {
    /** The booking account that the bind query (2801) found for the user. */
    public static final Account CurrentAccount = new Account();

    private static LatLng curLocation;

    public static LatLng getCurLocation() {
        return curLocation;
    }

    public static void setCurLocation(LatLng location) {
        curLocation = location;
    }

    /**
     * Tells the user that a request failed: negative codes are the client's own (no reply, or
     * one that could not be read), others the server's status.
     */
    public static void showNetWorkError(Activity activity, int errorCode) {
        if (errorCode < 0) {
            NetworkUtils.showNetWorkError(activity);
        } else {
            Toast.makeText(activity, "请求失败，错误码：" + errorCode, Toast.LENGTH_SHORT).show();
        }
    }

    public static class Account {
        private String yuyueAccount;
        private String password;
        private String idnumber;
        private String name;
        private String phone;
        private String nick;

        public void setYuyueAccount(String yuyueAccount) {
            this.yuyueAccount = yuyueAccount;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setIdnumber(String idnumber) {
            this.idnumber = idnumber;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getYuyueAccount() {
            return yuyueAccount;
        }

        public String getIdnumber() {
            return idnumber;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
