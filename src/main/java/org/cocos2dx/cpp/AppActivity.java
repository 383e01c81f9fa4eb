package org.cocos2dx.cpp;

import Ads.AdBanner;
import Analysis.ThinkingAnalytics.TAManager;

import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity. The bridges reach the running activity through sharedInstance(), and the
 * lifecycle is handed on to the banner and to ThinkingAnalytics.
 */
public class AppActivity extends Cocos2dxActivity {
    private static AppActivity __sharedAppActivityInstance = null;

    public static AppActivity sharedInstance() {
        return __sharedAppActivityInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        __sharedAppActivityInstance = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdBanner.onResume(this);
        TAManager.appResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdBanner.onPause(this);
    }

    @Override
    protected void onDestroy() {
        AdBanner.onDestroy(this);
        super.onDestroy();
    }
}
