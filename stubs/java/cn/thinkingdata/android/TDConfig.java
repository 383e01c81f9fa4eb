/*
 * Stand-in for the ThinkingAnalytics SDK's configuration (the SDK is not served here and its
 * receiver can't be had); see ThinkingAnalyticsSDK.
 */
package cn.thinkingdata.android;

import android.content.Context;

public class TDConfig {
    private final String appId;

    private TDConfig(String appId) {
        this.appId = appId;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId);
    }

    public String getAppId() {
        return appId;
    }
}
