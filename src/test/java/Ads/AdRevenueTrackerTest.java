/*
 * Checks how AdRevenueTracker logs each paid impression to Firebase Analytics and keeps a running
 * revenue total in SharedPreferences, reporting and zeroing it once it reaches one cent. AdMob
 * revenue arrives as an AdValue in micros and ironSource revenue as ImpressionData in dollars, and
 * both add into the same stored total. Each test drops the tracker's cached preference objects and
 * starts a fresh activity, so the store and the log begin empty.
 */
package Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.cocos2dx.cpp.NativeSide.logs;

import android.content.Context;

import com.google.android.gms.ads.AdValue;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {
    @Before
    public void start() throws Exception {
        // The tracker keeps its preference objects statically; nulling them makes it open them
        // again for the new activity.
        NativeSide.resetStatic(AdRevenueTracker.class, "preferences", "preferencesEditor");
        Robolectric.buildActivity(AppActivity.class).create().resume();
    }

    private static float storedTotal() {
        // The default of -1 tells a total that was never stored apart from one reset to 0.
        return AppActivity.sharedInstance().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE)
                .getFloat("TaichiTroasCache", -1);
    }

    private static double totalReported(String message) {
        // Exponent and minus characters are allowed so that a value written as, say, 1.1E-2 still
        // parses.
        Matcher value = Pattern.compile("value=([0-9.E-]+)").matcher(message);
        assertTrue(message, message.startsWith("Total_Ads_Revenue_001 ") && value.find());
        return Double.parseDouble(value.group(1));
    }

    @Test
    public void adMobRevenueReportsTheTotalOnceItReachesOneCent() {
        // 6000 micros is 0.006, under one cent, so it is only added to the stored total.
        AdRevenueTracker.trackAdMobRevenue(new AdValue(AdValue.PrecisionType.ESTIMATED, 6000));
        assertEquals(0.006f, storedTotal(), 1e-9);
        // 5000 more micros brings the total to 0.011, so a third event reports it and the stored
        // total goes back to 0.
        AdRevenueTracker.trackAdMobRevenue(new AdValue(AdValue.PrecisionType.PRECISE, 5000));

        List<String> events = logs("FirebaseAnalytics");
        assertEquals(3, events.size());
        assertTrue(events.get(0), events.get(0).matches("Ad_Impression_Revenue .*")
                && events.get(0).contains("value=0.006") && events.get(0).contains("precisionType=ESTIMATED"));
        assertTrue(events.get(1), events.get(1).contains("value=0.005") && events.get(1).contains("precisionType=PRECISE"));
        assertEquals(0.011, totalReported(events.get(2)), 1e-6);
        assertEquals(0f, storedTotal(), 0);
    }

    @Test
    public void zeroValueIsLoggedButLeavesTheTotal() {
        AdRevenueTracker.trackAdMobRevenue(new AdValue(AdValue.PrecisionType.UNKNOWN, 6000));
        // Precision 7 is no known type and is logged as "Invalid"; its zero value is still logged
        // but leaves the stored 0.006 unchanged.
        AdRevenueTracker.trackAdMobRevenue(new AdValue(7, 0));
        assertEquals(0.006f, storedTotal(), 1e-9);
        assertTrue(logs("FirebaseAnalytics").get(1).contains("precisionType=Invalid"));
    }

    @Test
    public void ironSourceRevenueAddsIntoTheSameTotal() {
        // A null impression is ignored and logs nothing.
        AdRevenueTracker.trackIronSourceRevenue(null);
        assertTrue(logs("FirebaseAnalytics").isEmpty());

        AdRevenueTracker.trackAdMobRevenue(new AdValue(AdValue.PrecisionType.PRECISE, 6000));
        // The 0.005 here plus the AdMob 0.006 makes 0.011, so this impression logs an
        // ad_impression event, an Ad_Impression_Revenue event and then the total.
        AdRevenueTracker.trackIronSourceRevenue(new ImpressionData(0.005, "AdMob", "Banner", "banner_main"));

        List<String> events = logs("FirebaseAnalytics");
        assertEquals(4, events.size());
        for (String field : Arrays.asList("ad_platform=ironSource", "ad_source=AdMob", "ad_format=Banner",
                "ad_unit_name=banner_main", "currency=USD", "value=0.005")) {
            assertTrue(events.get(1), events.get(1).startsWith("ad_impression ") && events.get(1).contains(field));
        }
        assertTrue(events.get(2), events.get(2).startsWith("Ad_Impression_Revenue ")
                && events.get(2).contains("precisionType=UNKNOWN"));
        assertEquals(0.011, totalReported(events.get(3)), 1e-6);
        assertEquals(0f, storedTotal(), 0);
    }
}
