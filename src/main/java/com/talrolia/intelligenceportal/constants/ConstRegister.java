package com.talrolia.intelligenceportal.constants;

import android.content.Context;
import android.os.Handler;


/** Flags of the login and lock state that the screens share. */
public class ConstRegister {
    /** Whether a user is signed in. */
    public static boolean isLogin = false;
    /** Set while the lock screen is up, so that stopping then does not lock again. */
    public static boolean isShowGrid = false;
    /** Set when the app went to the background. */
    public static boolean isActivityBack = false;
    /** Whether the lock screen is enabled. */
    public static boolean blnShowGrid = false;
    /** Set while a registered user rebinds a card. */
    public static boolean isRegToBind = false;
    /** Set when the lock was shown on a return from the background. */
    public static boolean From_Back = false;

    private static ConstRegister instance;
    private final Context context;
    private String nfcCard;
    private boolean fromAuthority;
    private Handler zmxyHandler;

    private ConstRegister(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConstRegister getInstance(Context context) {
        if (instance == null) {
            instance = new ConstRegister(context);
        }
        return instance;
    }

    /** Keeps the number of the card that was read last (the account's own card is IpApplication's). */
    public void setNfcCard(String cardNumber) {
        nfcCard = cardNumber;
    }

    public void setFromAuthority(boolean fromAuthority) {
        this.fromAuthority = fromAuthority;
    }

    public boolean isFromAuthority() {
        return fromAuthority;
    }

    public void setZmxyHandler(Handler handler) {
        zmxyHandler = handler;
    }

    public Handler getZmxyHandler() {
        return zmxyHandler;
    }
}
