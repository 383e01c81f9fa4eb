/*
 * Creates one shared instance on first use and hands each event, by name and parameter bundle, to
 * Firebase Analytics for the activity that AppActivity registered in onCreate.
 */
package Analysis.Firebase;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import org.cocos2dx.cpp.AppActivity;

/**
 * Process-wide singleton that hands events to Firebase Analytics.
 */
public class FirebaseManager {
    private static FirebaseManager __sharedFirebaseManagerInstance = null;

    /**
     * Synchronized so that two threads asking at once still create a single instance.
     */
    public static synchronized FirebaseManager sharedInstance() {
        if (__sharedFirebaseManagerInstance == null) {
            __sharedFirebaseManagerInstance = new FirebaseManager();
        }
        return __sharedFirebaseManagerInstance;
    }

    public void logEvent(String name, Bundle params) {
        // The FirebaseAnalytics instance is looked up on every call, bound to whatever activity
        // sharedInstance() returns at that moment.
        FirebaseAnalytics.getInstance(AppActivity.sharedInstance()).logEvent(name, params);
    }
}
