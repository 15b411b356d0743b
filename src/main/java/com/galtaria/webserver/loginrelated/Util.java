package com.galtaria.webserver.loginrelated;

/**
 * 登录页的输入判断。
 */
public class Util {

    /** 是否为 11 位手机号（1 开头，第二位 3-9）。 */
    public static boolean isMobie(String account) {
        return account != null && account.matches("1[3-9]\\d{9}");
    }

    /** 弱密码：少于 8 位，或不同时含字母和数字。 */
    public static boolean isWeakPassWord(String pwd) {
        if (pwd == null || pwd.length() < 8) {
            return true;
        }
        return !(pwd.matches(".*[A-Za-z].*") && pwd.matches(".*\\d.*"));
    }
}
