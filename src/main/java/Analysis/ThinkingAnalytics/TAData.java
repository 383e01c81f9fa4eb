/*
 * Keeps the analytics state that must survive restarts, loading it from the private preferences
 * file TAData.xml on construction and writing it back with save(). A missing key or a failed read
 * leaves a field at its declared default. launched and lastActiveTime are never read or written
 * there, so they start at false and 0 in each new process.
 */
package Analysis.ThinkingAnalytics;

import android.content.Context;
import android.content.SharedPreferences;

import org.cocos2dx.cpp.AppActivity;

public class TAData {
    public boolean launched = false;
    public long lastActiveTime = 0;
    /**
     * Defaults to true, so an install with no stored key counts as a first launch.
     */
    public boolean firstLaunch = true;
    public int gameLanguage = 0;
    public int unlockLevel = 0;
    public int diamonds = 0;
    public long lastGameTime = 0;
    public boolean videoCompleted = false;
    public int abTestTag = 0;

    public TAData() {
        try {
            SharedPreferences preferences = AppActivity.sharedInstance().getSharedPreferences("TAData.xml", Context.MODE_PRIVATE);
            if (preferences != null) {
                firstLaunch = preferences.getBoolean("mIsTAFirstLaunched", true);
                gameLanguage = preferences.getInt("mTAGameLanguage", 0);
                unlockLevel = preferences.getInt("mTAUnlockLevel", 0);
                diamonds = preferences.getInt("mTADiamonds", 0);
                lastGameTime = preferences.getLong("mTALastGameTime", 0);
                videoCompleted = preferences.getBoolean("mTAVideoCompleted", false);
                abTestTag = preferences.getInt("mABTestTag", 0);
            }
        } catch (Exception e) {

        }
    }

    public void save() {
        try {
            SharedPreferences preferences = AppActivity.sharedInstance().getSharedPreferences("TAData.xml", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("mIsTAFirstLaunched", firstLaunch);
                // A language of 0 is not written, so a nonzero language already on disk survives a
                // save while this field holds 0.
                if (gameLanguage != 0) {
                    editor.putInt("mTAGameLanguage", gameLanguage);
                }
                editor.putInt("mTAUnlockLevel", unlockLevel);
                editor.putInt("mTADiamonds", diamonds);
                editor.putLong("mTALastGameTime", lastGameTime);
                editor.putBoolean("mTAVideoCompleted", videoCompleted);
                editor.putInt("mABTestTag", abTestTag);
                // apply() updates the in-memory preferences at once and writes the file in the
                // background.
                editor.apply();
            }
        } catch (Exception e) {

        }
    }
}
