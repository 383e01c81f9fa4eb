/*
 * Turns ad-network revenue reports into Firebase analytics events. Each AdMob paid event or
 * ironSource impression is logged as Ad_Impression_Revenue, and its value is added to a running
 * total kept in a private SharedPreferences file. Once that total reaches 0.01 it is logged as
 * Total_Ads_Revenue_001 and reset to zero. Both tracking methods read and write the same stored
 * total under the same key, so revenue from the two networks combines. Preferences are opened
 * lazily on first use, and every exception inside tracking is swallowed.
 */
package Ads;

import Analysis.Firebase.FirebaseManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.AdValue;
import com.ironsource.mediationsdk.impressionData.ImpressionData;

import org.cocos2dx.cpp.AppActivity;

public abstract class AdRevenueTracker {

    private static SharedPreferences preferences = null;
    private static SharedPreferences.Editor preferencesEditor = null;

    /**
     * If opening the preferences throws, both fields stay null and later calls retry; until then
     * totals are neither read nor stored, so each impression is compared with 0.01 on its own.
     */
    private static void initPreferences() {
        if (preferences == null)
        {
            try {
                preferences =
                        AppActivity.sharedInstance().getApplicationContext().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
                preferencesEditor = preferences.edit();
            } catch (Exception e) {
            }
        }
    }

    public static void trackAdMobRevenue(final AdValue adValue) {
        initPreferences();
        try {
            Bundle paidEventBundle = new Bundle();
            // Micros become currency units: 2500 micros gives 0.0025.
            double microsPrice = adValue.getValueMicros();
            double val = microsPrice / 1000000;
            paidEventBundle.putDouble("value", val);
            paidEventBundle.putString("currency", "USD");
            int precision = adValue.getPrecisionType();
            // Stays "Invalid" when the precision code matches none of the four known constants.
            String precisionTypeStr = "Invalid";
            switch (precision) {
                case AdValue.PrecisionType.UNKNOWN:
                    precisionTypeStr = "UNKNOWN";
                    break;
                case AdValue.PrecisionType.ESTIMATED:
                    precisionTypeStr = "ESTIMATED";
                    break;
                case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                    precisionTypeStr = "PUBLISHER_PROVIDED";
                    break;
                case AdValue.PrecisionType.PRECISE:
                    precisionTypeStr = "PRECISE";
                    break;
            }
            paidEventBundle.putString("precisionType", precisionTypeStr);

            FirebaseManager.sharedInstance().logEvent("Ad_Impression_Revenue", paidEventBundle);

            // Zero-value events are still logged above but skip the running total, so no
            // preferences read or write happens for them.
            if (microsPrice == 0)
                return;

            // Accumulate revenue and report it once the total reaches 0.01
            float totalAdsRevenue = 0;
            // The total is a float, so the double value is narrowed when added; for example a
            // stored 0.008 plus 0.0025 gives 0.0105, which is logged before the store is reset to
            // 0.
            if (preferences != null)
                totalAdsRevenue = preferences.getFloat("TaichiTroasCache", 0);
            totalAdsRevenue += val;
            if (totalAdsRevenue >= 0.01) {
                Bundle args = new Bundle();
                args.putDouble("value", totalAdsRevenue);
                args.putString("currency", "USD");
                FirebaseManager.sharedInstance().logEvent("Total_Ads_Revenue_001", args);
                if (preferencesEditor != null)
                    preferencesEditor.putFloat("TaichiTroasCache", 0);
            } else {
                if (preferencesEditor != null)
                    preferencesEditor.putFloat("TaichiTroasCache", totalAdsRevenue);
            }
            // commit() writes to storage synchronously on the calling thread.
            if (preferencesEditor != null)
                preferencesEditor.commit();
        } catch (Exception e)
        {

        }
    }

    public static void trackIronSourceRevenue(final ImpressionData impressionData) {
        if (impressionData == null)
            return;
        initPreferences();

        try {
            // Revenue is used as is, with no micros conversion, and there is no zero-value early
            // return, so a zero impression rewrites the unchanged total.
            double value = impressionData.getRevenue();

            Bundle params = new Bundle();
            params.putString("ad_platform", "ironSource");

            // Optional fields are left out of the ad_impression event when the SDK returns null
            // for them.
            final String adNetwork = impressionData.getAdNetwork();
            if (adNetwork != null)
                params.putString("ad_source", adNetwork);

            final String adUnit = impressionData.getAdUnit();
            if (adUnit != null)
                params.putString("ad_format", adUnit);

            final String instanceName = impressionData.getInstanceName();
            if (instanceName != null)
                params.putString("ad_unit_name", instanceName);

            params.putString("currency", "USD");
            params.putDouble("value", value);

            FirebaseManager.sharedInstance().logEvent("ad_impression", params);

            Bundle paidEventBundle = new Bundle();
            paidEventBundle.putDouble("value", value);
            paidEventBundle.putString("currency", "USD");
            // ironSource gives no precision, so a fixed UNKNOWN fills the same field the AdMob
            // path sets.
            paidEventBundle.putString("precisionType", "UNKNOWN");

            FirebaseManager.sharedInstance().logEvent("Ad_Impression_Revenue", paidEventBundle);

            // Accumulate revenue and report it once the total reaches 0.01
            float totalAdsRevenue = 0;
            if (preferences != null)
                totalAdsRevenue = preferences.getFloat("TaichiTroasCache", 0);
            totalAdsRevenue += value;
            if (totalAdsRevenue >= 0.01) {
                Bundle args = new Bundle();
                args.putDouble("value", totalAdsRevenue);
                args.putString("currency", "USD");
                FirebaseManager.sharedInstance().logEvent("Total_Ads_Revenue_001", args);
                if (preferencesEditor != null)
                    preferencesEditor.putFloat("TaichiTroasCache", 0);
            } else {
                if (preferencesEditor != null)
                    preferencesEditor.putFloat("TaichiTroasCache", totalAdsRevenue);
            }
            if (preferencesEditor != null)
                preferencesEditor.commit();
        } catch (Exception e)
        {

        }
    }
}
