/*
 * Turns game calls into ThinkingAnalytics user-property updates and tracked events, keeping a
 * TAData cache so that unlock level, diamonds, language and the last game time are resent only
 * when they differ or the day has rolled over. init creates the SDK at most once, and appLaunch
 * calls it if it has not run yet. appResume counts nothing until appLaunch has set the in-memory
 * launched flag. Cached state is saved to preferences only when one of its fields was changed.
 */
package Analysis.ThinkingAnalytics;

import Global.GlobalConfig;

import android.content.Context;
import android.text.format.DateUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import java.util.Date;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;

/**
 * Static bridge from the game to ThinkingAnalytics. Every method posts its work to the UI thread,
 * so mTAData is read and changed there. Every method returns quietly while mTASDKInstance is null.
 */
public class TAManager {
    /**
     * Set only inside init; if SDK creation throws it stays null for the rest of the process,
     * because init does not run a second time.
     */
    private static ThinkingAnalyticsSDK mTASDKInstance = null;
    /**
     * Created by init, or by a posted task that finds it null; the comparisons against it decide
     * which properties are sent.
     */
    private static TAData mTAData = null;
    /**
     * Set before the SDK is created, so a failed creation is not retried.
     */
    private static boolean mIsInit = false;

    public static void abTestStart(final int abTestTag) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                // A tag equal to the stored one sends and saves nothing; e.g. stored 2 and a call
                // with 2 return here, while a call with 3 sends mk_ab_test=3 and persists it.
                if (mTAData.abTestTag == abTestTag) {
                    return;
                }

                // The field changes before user_set, so the new tag is saved even if building or
                // sending the property throws.
                mTAData.abTestTag = abTestTag;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mk_ab_test", abTestTag);
                    mTASDKInstance.user_set(jsonObject);
                } catch (Exception e) {

                }
                mTAData.save();
            }
        });
    }

    public static void appLaunch(final boolean isFirstTime, final int gameLanguage, final int unlockLevel, final int diamonds) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the only posted task that creates the SDK itself; init's own flag check
                // stops a second creation.
                if (!mIsInit) {
                    TAManager.init(AppActivity.sharedInstance().getApplicationContext());
                }

                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                Date date = new Date();
                boolean isChangeData = false;

                // Only before the first recorded launch are the channel and first game time sent,
                // through user_setOnce, which sets a property only if it has no value yet.
                if (mTAData.firstLaunch) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_channel", TAConstant.getChannel());
                        jsonObject.put("mk_first_game_time", date);
                        mTASDKInstance.user_setOnce(jsonObject);
                    } catch (Exception e) {

                    }
                    // Forces the save at the end, so the cleared firstLaunch flag reaches disk.
                    isChangeData = true;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    boolean isChange = false;
                    // Each property joins the batch on a first launch or when it differs from the
                    // cache; e.g. cached unlock 5 and diamonds 100, called with unlock 6 and
                    // diamonds 100, sends only mk_unlock_level=6.
                    if (mTAData.firstLaunch || mTAData.unlockLevel != unlockLevel) {
                        jsonObject.put("mk_unlock_level", unlockLevel);
                        mTAData.unlockLevel = unlockLevel;
                        isChangeData = true;
                        isChange = true;
                    }
                    // A cached language of 0 is treated as unknown and resent, which matches
                    // save() skipping a 0 language.
                    if (mTAData.firstLaunch || mTAData.gameLanguage == 0 || mTAData.gameLanguage != gameLanguage) {
                        jsonObject.put("mk_language", gameLanguage);
                        mTAData.gameLanguage = gameLanguage;
                        isChangeData = true;
                        isChange = true;
                    }
                    if (mTAData.firstLaunch || mTAData.diamonds != diamonds) {
                        jsonObject.put("mk_diamonds", diamonds);
                        mTAData.diamonds = diamonds;
                        isChangeData = true;
                        isChange = true;
                    }
                    // The last game time is refreshed at most once per local calendar day, judged
                    // by DateUtils.isToday on the stored millis.
                    if (mTAData.firstLaunch || mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                        jsonObject.put("mk_last_game_time", date);
                        mTAData.lastGameTime = date.getTime();
                        isChangeData = true;
                        isChange = true;
                    }
                    // All changed properties go out in one user_set call, and none when nothing
                    // differed.
                    if (isChange) {
                        mTASDKInstance.user_set(jsonObject);
                    }
                } catch (Exception e) {

                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("is_first_time", isFirstTime);
                    jsonObject.put("is_resume", false);
                    // The start event is tracked on each launch, whether or not properties
                    // changed; is_first_time comes from the caller, not from the cached
                    // firstLaunch.
                    mTASDKInstance.track("mk_app_start", jsonObject);
                } catch (Exception e) {

                }

                // launched and lastActiveTime live only in memory and gate appResume; firstLaunch
                // is cleared only after the checks above have used it.
                mTAData.launched = true;
                mTAData.lastActiveTime = System.currentTimeMillis();
                mTAData.firstLaunch = false;
                // On a first launch isChangeData is already true, so the cleared flag is saved;
                // later launches save only when a property moved.
                if (isChangeData) {
                    mTAData.save();
                }
            }
        });
    }

    public static void appResume() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                // Resumes before appLaunch has run in this process are ignored, because launched
                // is not loaded from disk.
                if (!mTAData.launched) {
                    return;
                }

                long currentTime = System.currentTimeMillis();
                // Ignore resumes within five minutes of the last activity on the same day
                if (mTAData.lastActiveTime > 0 && DateUtils.isToday(mTAData.lastActiveTime)) {
                    // The cool time is 300,000 ms. The day check comes first, so a resume just
                    // after midnight is always counted even when the gap is shorter.
                    if (currentTime - mTAData.lastActiveTime < TAConstant.TA_APP_LAUNCH_COOL_TIME) {
                        return;
                    }
                }

                try {
                    // A last game time refreshed here is saved at once, apart from the event
                    // below.
                    if (mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_last_game_time", new Date());
                        mTASDKInstance.user_set(jsonObject);
                        mTAData.lastGameTime = currentTime;
                        mTAData.save();
                    }
                } catch (Exception e) {

                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("is_first_time", false);
                    // Same event as a launch, marked as a resume.
                    jsonObject.put("is_resume", true);
                    mTASDKInstance.track("mk_app_start", jsonObject);
                } catch (Exception e) {

                }
                // Only counted resumes move lastActiveTime, so the cool time is measured from the
                // launch or the last counted resume; a run of quick resumes is each compared with
                // that earlier start, not with the previous skipped one.
                mTAData.lastActiveTime = currentTime;
            }
        });
    }

    public static void diamondChanged(final boolean isConsume, final int consumeScene, final int bonusScene, final int diamonds) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A change of zero diamonds sends nothing.
                if (diamonds == 0) {
                    return;
                }

                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                // The cached balance is not updated here, so mk_diamonds is sent only from
                // appLaunch, levelEnd, tcLevelEnd and pay.
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Exactly one scene key is sent, picked by isConsume; the other scene argument
                    // is ignored.
                    if (isConsume) {
                        jsonObject.put("consume_scene", consumeScene);
                    } else {
                        jsonObject.put("bonus_scene", bonusScene);
                    }
                    jsonObject.put("diamonds", diamonds);

                    if (isConsume) {
                        mTASDKInstance.track("mk_diamonds_consume", jsonObject);
                    } else {
                        mTASDKInstance.track("mk_diamonds_bonus", jsonObject);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Runs directly on the caller's thread, unlike the posted tasks.
     */
    public static void init(Context context) {
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        // The cache is loaded before the SDK is created, so it exists even if creation throws.
        mTAData = new TAData();

        try {
            // App ID and server URL come from GlobalConfig; any exception leaves mTASDKInstance
            // null.
            mTASDKInstance = ThinkingAnalyticsSDK.sharedInstance(TDConfig.getInstance(context, GlobalConfig.getTAAppID(), GlobalConfig.getTAServerUrl()));
        } catch (Exception e) {

        }
    }

    /**
     * True once init has been entered, even when SDK creation failed.
     */
    public static boolean isInit() {
        return mIsInit;
    }

    public static void levelEnd(final int levelType, final int levelId, final int playonNum, final int playonFree, final int playonDisplay, final int playonFreeDisplay,
                                final int useDiamonds, final int endStatus, final int shuffle, final int diamonds, final int unlockLevel) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                boolean isChangeData = false;

                // Properties are synced only when the unlock level changed; a diamond change alone
                // is not sent here and waits for pay or the next launch.
                if (mTAData.unlockLevel != unlockLevel) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_unlock_level", unlockLevel);
                        if (mTAData.diamonds != diamonds) {
                            jsonObject.put("mk_diamonds", diamonds);
                            mTAData.diamonds = diamonds;
                        }
                        // Also refreshes the last game time in the same user_set if the stored one
                        // is not from today.
                        if (mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                            jsonObject.put("mk_last_game_time", new Date());
                            mTAData.lastGameTime = System.currentTimeMillis();
                        }
                        mTAData.unlockLevel = unlockLevel;
                        mTASDKInstance.user_set(jsonObject);
                    } catch (Exception e) {

                    }
                    // Set outside the try, so the cache, already updated before user_set, is saved
                    // even if sending throws.
                    isChangeData = true;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("level_type", levelType);
                    jsonObject.put("level_id", levelId);
                    // Counters are sent only when nonzero (playon fields, end_status) or positive
                    // (use_diamonds, shuffle); e.g. playonNum 0 and shuffle -1 both leave their
                    // keys out, while playonNum -1 is sent.
                    if (playonNum != 0) {
                        jsonObject.put("playon_num", playonNum);
                    }
                    if (playonFree != 0) {
                        jsonObject.put("playon_free", playonFree);
                    }
                    if (playonDisplay != 0) {
                        jsonObject.put("playon_display", playonDisplay);
                    }
                    if (playonFreeDisplay != 0) {
                        jsonObject.put("playon_free_display", playonFreeDisplay);
                    }
                    if (useDiamonds > 0) {
                        jsonObject.put("use_diamonds", useDiamonds);
                    }
                    if (endStatus != 0) {
                        jsonObject.put("end_status", endStatus);
                    }
                    if (shuffle > 0) {
                        jsonObject.put("shuffle", shuffle);
                    }
                    mTASDKInstance.track("mk_level_end", jsonObject);
                } catch (Exception e) {

                }

                if (isChangeData) {
                    mTAData.save();
                }
            }
        });
    }

    public static void pay(final int productId, final boolean isFirstPay, final float payMoney, final int userLevel, final int levelType, final int levelId,
                           final int payScene, final int userDiamonds, final int payDiamonds) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                // Balance after the purchase, e.g. userDiamonds 50 plus payDiamonds 100 gives 150,
                // which is compared with the cached balance.
                int diamonds = userDiamonds + payDiamonds;
                boolean isChangeData = false;

                // user_add increments running totals: a payment of 4.99 adds 4.99 to mk_pay_total
                // and 1 to mk_pay_times, while zero or negative money adds nothing.
                if (payMoney > 0) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_pay_total", payMoney);
                        jsonObject.put("mk_pay_times", 1);
                        mTASDKInstance.user_add(jsonObject);
                    } catch (Exception e) {

                    }
                }

                Date date = new Date();
                // First-payment level, time and product go through user_setOnce, so a repeated
                // first-pay flag does not overwrite them.
                if (isFirstPay) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_first_pay_level", userLevel);
                        jsonObject.put("mk_first_pay_time", date);
                        jsonObject.put("mk_first_pay_product", productId);
                        mTASDKInstance.user_setOnce(jsonObject);
                    } catch (Exception e) {

                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    // The last-pay level and time are sent on each payment; mk_diamonds joins them
                    // only when the balance differs from the cache.
                    jsonObject.put("mk_last_pay_level", userLevel);
                    jsonObject.put("mk_last_pay_time", date);
                    if (diamonds != mTAData.diamonds) {
                        jsonObject.put("mk_diamonds", diamonds);
                        mTAData.diamonds = diamonds;
                        isChangeData = true;
                    }
                    mTASDKInstance.user_set(jsonObject);
                } catch (Exception e) {

                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("product_id", productId);
                    jsonObject.put("is_first_pay", isFirstPay);
                    jsonObject.put("pay_money", payMoney);
                    jsonObject.put("user_level", userLevel);
                    // Both level fields are sent only when levelType is nonzero; levelId alone
                    // does not decide.
                    if (levelType != 0) {
                        jsonObject.put("level_type", levelType);
                        jsonObject.put("level_id", levelId);
                    }
                    jsonObject.put("pay_scene", payScene);
                    jsonObject.put("user_diamonds", userDiamonds);
                    jsonObject.put("pay_diamonds", payDiamonds);
                    mTASDKInstance.track("mk_pay", jsonObject);
                } catch (Exception e) {

                }

                if (isChangeData) {
                    mTAData.save();
                }
            }
        });
    }

    public static void raceBegin(final int raceType, final int raceStatus, final int roundId) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A race type of 0 tracks nothing; the race and room tasks read no cached state,
                // so they do not create mTAData.
                if (raceType == 0) {
                    return;
                }

                if (mTASDKInstance == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("race_type", raceType);
                    jsonObject.put("race_status", raceStatus);
                    jsonObject.put("round_id", roundId);
                    mTASDKInstance.track("mk_race_begin", jsonObject);
                } catch (Exception e) {

                }
            }
        });
    }

    public static void raceEnd(final int raceType, final int raceStatus, final int roundId, final int ranking) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same guard as raceBegin; the end event adds the ranking.
                if (raceType == 0) {
                    return;
                }

                if (mTASDKInstance == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("race_type", raceType);
                    jsonObject.put("race_status", raceStatus);
                    jsonObject.put("round_id", roundId);
                    jsonObject.put("ranking", ranking);
                    mTASDKInstance.track("mk_race_end", jsonObject);
                } catch (Exception e) {

                }
            }
        });
    }

    public static void roomCompleted(final int buildingType, final int buildingId, final int roomId) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A building type of 0 sends nothing.
                if (buildingType == 0) {
                    return;
                }

                if (mTASDKInstance == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("building_type", buildingType);
                    jsonObject.put("building_id", buildingId);
                    jsonObject.put("room_id", roomId);
                    mTASDKInstance.track("mk_room_completed", jsonObject);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Sets any integer property by name, sending it on each call with no comparison against the
     * cache and nothing saved.
     */
    public static void setUserPropertyInt(final String key, final int value) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(key, value);
                    mTASDKInstance.user_set(jsonObject);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Same flow as levelEnd, with join_num and round_id in place of level_type, and the event
     * mk_tc_level_end.
     */
    public static void tcLevelEnd(final int joinNum, final int roundId, final int levelId, final int playonNum, final int playonFree, final int playonDisplay,
                                  final int playonFreeDisplay, final int useDiamonds, final int endStatus, final int shuffle, final int diamonds, final int unlockLevel) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                boolean isChangeData = false;

                // Property sync mirrors levelEnd: diamonds and the last game time ride along only
                // when the unlock level changed.
                if (mTAData.unlockLevel != unlockLevel) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_unlock_level", unlockLevel);
                        if (mTAData.diamonds != diamonds) {
                            jsonObject.put("mk_diamonds", diamonds);
                            mTAData.diamonds = diamonds;
                        }
                        if (mTAData.lastGameTime == 0 || !DateUtils.isToday(mTAData.lastGameTime)) {
                            jsonObject.put("mk_last_game_time", new Date());
                            mTAData.lastGameTime = System.currentTimeMillis();
                        }
                        mTAData.unlockLevel = unlockLevel;
                        mTASDKInstance.user_set(jsonObject);
                    } catch (Exception e) {

                    }
                    // As in levelEnd, the cache was updated before user_set, so it is saved even
                    // if sending threw.
                    isChangeData = true;
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("join_num", joinNum);
                    jsonObject.put("round_id", roundId);
                    jsonObject.put("level_id", levelId);
                    if (playonNum != 0) {
                        jsonObject.put("playon_num", playonNum);
                    }
                    if (playonFree != 0) {
                        jsonObject.put("playon_free", playonFree);
                    }
                    if (playonDisplay != 0) {
                        jsonObject.put("playon_display", playonDisplay);
                    }
                    if (playonFreeDisplay != 0) {
                        jsonObject.put("playon_free_display", playonFreeDisplay);
                    }
                    if (useDiamonds > 0) {
                        jsonObject.put("use_diamonds", useDiamonds);
                    }
                    if (endStatus != 0) {
                        jsonObject.put("end_status", endStatus);
                    }
                    if (shuffle > 0) {
                        jsonObject.put("shuffle", shuffle);
                    }
                    mTASDKInstance.track("mk_tc_level_end", jsonObject);

                } catch (Exception e) {

                }

                if (isChangeData) {
                    mTAData.save();
                }
            }
        });
    }

    public static void videoAdCompleted(final int videoScene, final int todayCompleted, final int levelType) {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTASDKInstance == null) {
                    return;
                }

                if (mTAData == null) {
                    mTAData = new TAData();
                }

                boolean isChangeData = false;

                // Only the first completion on this install sets mk_is_video_completed.
                if (!mTAData.videoCompleted) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("mk_is_video_completed", true);
                        mTASDKInstance.user_setOnce(jsonObject);
                        // The flag is set after user_setOnce returns, so if building or sending
                        // throws it stays false and the next completion tries again.
                        mTAData.videoCompleted = true;
                        isChangeData = true;
                    } catch (Exception e) {

                    }
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_scene", videoScene);
                    jsonObject.put("today_completed", todayCompleted);
                    // level_type is left out when it is 0.
                    if (levelType != 0) {
                        jsonObject.put("level_type", levelType);
                    }
                    mTASDKInstance.track("mk_video_completed", jsonObject);
                } catch (Exception e) {

                }

                if (isChangeData) {
                    mTAData.save();
                }
            }
        });
    }
}
