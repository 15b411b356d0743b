package com.melvitix.core.util;

/**
 * Stand-in: the melvitix network layer's settings. Ip is the bank's interface address that
 * requests go to (SDKUtil switches it between ApiClient.defaultIp and ApiClient.testIp).
 */
public class Constant {

    public static String Ip = "https://bank.example/directbank/";
}
