package com.qualenex.directbank.bridge;

/**
 * Holds the session token that the account-opening screen was started with.
 */
public class BankBridge {
    public static String token;
}
