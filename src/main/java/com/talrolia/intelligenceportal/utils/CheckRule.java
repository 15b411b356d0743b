package com.talrolia.intelligenceportal.utils;

import java.util.regex.Pattern;

/** Input checks of the forms. */
public class CheckRule {
    private static final Pattern TEL = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean checkTel(String tel) {
        return tel != null && TEL.matcher(tel.trim()).matches();
    }

    /** An 18-digit resident ID number whose last character is its check code. */
    public static boolean checkShenfenzheng(String id) {
        if (id == null || !ID.matcher(id.trim()).matches()) {
            return false;
        }
        String number = id.trim().toUpperCase();
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == number.charAt(17);
    }
}
