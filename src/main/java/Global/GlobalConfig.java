package Global;

/**
 * The app's ThinkingAnalytics settings. Both are placeholders: set the real app id and receiver
 * URL here.
 */
public class GlobalConfig {
    private static final String TA_APP_ID = "TA_APP_ID";
    private static final String TA_SERVER_URL = "https://ta-receiver.invalid";

    public static String getTAAppID() {
        return TA_APP_ID;
    }

    public static String getTAServerUrl() {
        return TA_SERVER_URL;
    }
}
