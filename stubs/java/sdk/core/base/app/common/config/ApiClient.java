package sdk.core.base.app.common.config;

/**
 * Stand-in: the direct-bank base library's settings under its sdk.core spelling: the bank's
 * production and test interface addresses, which one is in use, the logged-in state, the user's
 * ID number, whether the U-key app has been opened yet, and the two crypto switches (off).
 */
public class ApiClient {

    public static String defaultIp = "https://bank.example/directbank/";
    public static String testIp = "https://test.bank.example/directbank/";
    public static boolean useDefaultIp = true;
    public static boolean loggedIn;
    public static String idNo;
    public static boolean firstRun = true;
    public static boolean nativeCrypto;
    public static boolean jsonCrypto;
}
