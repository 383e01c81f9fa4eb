/*
 * Checks how TAManager turns the game's calls into ThinkingAnalytics user and track events, seen
 * as messages under the "ThinkingAnalytics" tag in the form "kind json". Each test clears
 * TAManager's SDK instance, saved data and init flag, lines Robolectric's clock up with the wall
 * clock and starts a fresh activity, whose onResume also calls TAManager.appResume. Most tests
 * first call launch, which saves a known state and clears the log. Optional fields are left out
 * when zero, and user properties are sent only when they differ from the saved value.
 */
package Analysis.ThinkingAnalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.cocos2dx.cpp.NativeSide.logs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TAManagerTest {
    private ActivityController<AppActivity> activity;

    @Before
    public void start() throws Exception {
        // Booleans go back to false and the other fields to null, as at a new start of the
        // process.
        NativeSide.resetStatic(TAManager.class, "mTASDKInstance", "mTAData", "mIsInit");
        // TAManager's clock (Robolectric's) starts at the wall-clock time that new Date() gives.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        activity = Robolectric.buildActivity(AppActivity.class).create().resume();
    }

    private static List<String> sent() {
        return logs("ThinkingAnalytics");
    }

    private static void launch() {
        // Saves language 2, unlock level 5 and 100 diamonds, which the later calls are compared
        // against.
        TAManager.appLaunch(true, 2, 5, 100);
        ShadowLog.clear();
    }

    @Test
    public void appLaunchSendsAllOnTheFirstLaunchAndThenOnlyChanges() throws Exception {
        TAManager.appLaunch(true, 2, 5, 100);
        List<String> sent = sent();
        assertEquals(3, sent.size());
        // The channel 3 comes from the native library, which the build's tests run with
        // GAME_CHANNEL=3.
        assertTrue(sent.get(0), sent.get(0).startsWith("user_setOnce {\"mk_channel\":3,\"mk_first_game_time\":"));
        assertTrue(sent.get(1), sent.get(1).startsWith(
                "user_set {\"mk_unlock_level\":5,\"mk_language\":2,\"mk_diamonds\":100,\"mk_last_game_time\":"));
        assertEquals("track mk_app_start {\"is_first_time\":true,\"is_resume\":false}", sent.get(2));
        // What appLaunch saved is checked directly in the preference file it writes.
        SharedPreferences stored = activity.get().getSharedPreferences("TAData.xml", Context.MODE_PRIVATE);
        assertFalse(stored.getBoolean("mIsTAFirstLaunched", true));
        assertEquals(5, stored.getInt("mTAUnlockLevel", 0));
        assertEquals(2, stored.getInt("mTAGameLanguage", 0));
        assertEquals(100, stored.getInt("mTADiamonds", 0));

        // The next start of the app reads what was saved.
        NativeSide.resetStatic(TAManager.class, "mTASDKInstance", "mTAData", "mIsInit");
        ShadowLog.clear();
        // Not a first launch and only the diamonds changed, 100 to 150, so no setOnce is sent and
        // only mk_diamonds is set.
        TAManager.appLaunch(false, 2, 5, 150);
        assertEquals(Arrays.asList("user_set {\"mk_diamonds\":150}",
                "track mk_app_start {\"is_first_time\":false,\"is_resume\":false}"), sent());
    }

    @Test
    public void appResumeCountsOnlyAfterFiveMinutes() throws Exception {
        launch();
        // This resume comes right after launch, well inside five minutes, so nothing is sent.
        activity.pause().resume();
        assertTrue(sent().isEmpty());

        // Advancing the looper clock six minutes puts the next resume past the five-minute limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        activity.pause().resume();
        List<String> sent = sent();
        assertEquals("track mk_app_start {\"is_first_time\":false,\"is_resume\":true}", sent.get(sent.size() - 1));

        // Called from the game's thread, the resume is handled on the UI thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        ShadowLog.clear();
        // From another thread appResume only posts its work to the main looper, so nothing is sent
        // until that looper runs.
        Thread gameThread = new Thread(TAManager::appResume);
        gameThread.start();
        gameThread.join();
        assertTrue(sent().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        sent = sent();
        assertEquals("track mk_app_start {\"is_first_time\":false,\"is_resume\":true}", sent.get(sent.size() - 1));
    }

    @Test
    public void abTestTagIsSentWhenItChanges() {
        launch();
        TAManager.abTestStart(3);
        // The repeated 3 matches the saved tag and sends nothing; 4 differs and is sent.
        TAManager.abTestStart(3);
        TAManager.abTestStart(4);
        assertEquals(Arrays.asList("user_set {\"mk_ab_test\":3}", "user_set {\"mk_ab_test\":4}"), sent());
    }

    @Test
    public void diamondsAreConsumedOrGiven() {
        launch();
        // true sends a consume with the first scene, false a bonus with the second, and an amount
        // of 0 sends nothing.
        TAManager.diamondChanged(true, 7, 8, 30);
        TAManager.diamondChanged(false, 7, 8, 40);
        TAManager.diamondChanged(true, 7, 8, 0);
        assertEquals(Arrays.asList("track mk_diamonds_consume {\"consume_scene\":7,\"diamonds\":30}",
                "track mk_diamonds_bonus {\"bonus_scene\":8,\"diamonds\":40}"), sent());
    }

    @Test
    public void levelEndSendsTheSetFieldsAndAChangedUnlockLevel() {
        launch();
        // Arguments are level type, level id, playon_num, playon_free, playon_display,
        // playon_free_display, use_diamonds, end_status, shuffle, diamonds and unlock level; zero
        // fields and the -3 for use_diamonds are left out, and 100 diamonds with level 5 match the
        // saved state, so no user_set follows.
        TAManager.levelEnd(1, 12, 0, 2, 0, 1, -3, 1, 0, 100, 5);
        // Diamonds 80 and unlock level 6 both differ, so a user_set with both comes before the
        // track event.
        TAManager.levelEnd(1, 13, 1, 0, 1, 0, 20, 0, 2, 80, 6);
        assertEquals(Arrays.asList(
                "track mk_level_end {\"level_type\":1,\"level_id\":12,\"playon_free\":2,\"playon_free_display\":1,\"end_status\":1}",
                "user_set {\"mk_unlock_level\":6,\"mk_diamonds\":80}",
                "track mk_level_end {\"level_type\":1,\"level_id\":13,\"playon_num\":1,\"playon_display\":1,\"use_diamonds\":20,\"shuffle\":2}"),
                sent());
    }

    @Test
    public void timeCapsuleLevelEndFollowsTheSameRule() {
        launch();
        // Only the unlock level differs, 7 against the saved 5, and the zero fields are left out
        // of the track event.
        TAManager.tcLevelEnd(4, 9, 14, 0, 0, 0, 0, 0, 0, 0, 100, 7);
        assertEquals(Arrays.asList("user_set {\"mk_unlock_level\":7}",
                "track mk_tc_level_end {\"join_num\":4,\"round_id\":9,\"level_id\":14}"), sent());
    }

    @Test
    public void payAddsTotalsAndSetsFirstAndLastPay() {
        launch();
        // With 120 diamonds held and 500 bought, mk_diamonds becomes 620; a non-zero price adds to
        // the pay totals and a first pay also sets the first-pay properties once.
        TAManager.pay(7, true, 4.99f, 12, 1, 30, 2, 120, 500);
        List<String> sent = sent();
        assertEquals(4, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches("user_add \\{\"mk_pay_total\":4\\.9\\d*,\"mk_pay_times\":1}"));
        assertTrue(sent.get(1), sent.get(1).matches(
                "user_setOnce \\{\"mk_first_pay_level\":12,\"mk_first_pay_time\":\".+\",\"mk_first_pay_product\":7}"));
        assertTrue(sent.get(2), sent.get(2).matches(
                "user_set \\{\"mk_last_pay_level\":12,\"mk_last_pay_time\":\".+\",\"mk_diamonds\":620}"));
        assertTrue(sent.get(3), sent.get(3).matches("track mk_pay \\{\"product_id\":7,\"is_first_pay\":true,\"pay_money\":4\\.9\\d*,"
                + "\"user_level\":12,\"level_type\":1,\"level_id\":30,\"pay_scene\":2,\"user_diamonds\":120,\"pay_diamonds\":500}"));

        // No money, not the first pay, no level and the diamonds unchanged.
        ShadowLog.clear();
        // Level type 0 drops both level_type and level_id, and 620 plus 0 diamonds matches the
        // saved 620, while pay_money 0 is still sent.
        TAManager.pay(8, false, 0f, 12, 0, 30, 3, 620, 0);
        sent = sent();
        assertEquals(2, sent.size());
        assertTrue(sent.get(0), sent.get(0).matches("user_set \\{\"mk_last_pay_level\":12,\"mk_last_pay_time\":\"[^\"]+\"}"));
        assertEquals("track mk_pay {\"product_id\":8,\"is_first_pay\":false,\"pay_money\":0,\"user_level\":12,"
                + "\"pay_scene\":3,\"user_diamonds\":620,\"pay_diamonds\":0}", sent.get(1));
    }

    @Test
    public void racesAndRoomsAreSentUnlessTheirTypeIsZero() {
        launch();
        TAManager.raceBegin(2, 1, 5);
        TAManager.raceEnd(2, 3, 5, 1);
        TAManager.roomCompleted(1, 4, 9);
        // A race or building type of 0 sends nothing.
        TAManager.raceBegin(0, 1, 5);
        TAManager.raceEnd(0, 3, 5, 1);
        TAManager.roomCompleted(0, 4, 9);
        assertEquals(Arrays.asList("track mk_race_begin {\"race_type\":2,\"race_status\":1,\"round_id\":5}",
                "track mk_race_end {\"race_type\":2,\"race_status\":3,\"round_id\":5,\"ranking\":1}",
                "track mk_room_completed {\"building_type\":1,\"building_id\":4,\"room_id\":9}"), sent());
    }

    @Test
    public void firstCompletedVideoIsSetOnce() {
        launch();
        TAManager.videoAdCompleted(3, 1, 2);
        // Only the first of the two calls sends the user_setOnce, and level type 0 drops
        // level_type from the second.
        TAManager.videoAdCompleted(3, 2, 0);
        assertEquals(Arrays.asList("user_setOnce {\"mk_is_video_completed\":true}",
                "track mk_video_completed {\"video_scene\":3,\"today_completed\":1,\"level_type\":2}",
                "track mk_video_completed {\"video_scene\":3,\"today_completed\":2}"), sent());
    }

    @Test
    public void userPropertyIsSet() {
        launch();
        TAManager.setUserPropertyInt("mk_stars", 42);
        assertEquals(Collections.singletonList("user_set {\"mk_stars\":42}"), sent());
    }
}
