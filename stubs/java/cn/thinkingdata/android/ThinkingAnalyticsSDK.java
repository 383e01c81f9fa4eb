/*
 * Stand-in for the ThinkingAnalytics SDK (not served here; its receiver can't be had): one
 * instance per app id; each call logs one line with the operation, the event name where there is
 * one, and the JSON (android.util.Log, tag ThinkingAnalytics). Nothing goes over the network.
 */
package cn.thinkingdata.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ThinkingAnalyticsSDK {
    private static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        return instances.computeIfAbsent(config.getAppId(), appId -> new ThinkingAnalyticsSDK());
    }

    private void log(String operation, JSONObject properties) {
        Log.i("ThinkingAnalytics", operation + " " + properties);
    }

    public void track(String eventName, JSONObject properties) {
        log("track " + eventName, properties);
    }

    public void user_set(JSONObject properties) {
        log("user_set", properties);
    }

    public void user_setOnce(JSONObject properties) {
        log("user_setOnce", properties);
    }

    public void user_add(JSONObject properties) {
        log("user_add", properties);
    }
}
