/*
 * Drives AdManager and AdBanner under Robolectric to check when a mediation banner is shown,
 * dismissed and given the activity lifecycle. Each test clears the shared banner and starts a
 * fresh AppActivity, then calls init and show from the test thread. NativeSide.idle flushes the UI
 * looper and then the GL thread before each check. Messages under "Mediation" record the calls the
 * banner receives, and those under "GameNative" record what the native side is told.
 */
package Ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.cocos2dx.cpp.NativeSide.idle;
import static org.cocos2dx.cpp.NativeSide.logs;

import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    private ActivityController<AppActivity> activity;

    @Before
    public void start() throws Exception {
        // The banner instance is static and outlives a test, so without this a banner from one
        // test would still be there in the next.
        NativeSide.resetStatic(AdBanner.class, "__sharedAdBannerInstance");
        activity = Robolectric.buildActivity(AppActivity.class).create().resume();
    }

    /** Initialises the mediation, lets it complete, then shows the banner. */
    private static void initAndShow(int adMediation, boolean adDisable) throws Exception {
        AdManager.init(adMediation, adDisable);
        // Letting the initialisation complete first means the show that follows is not held back
        // waiting for it.
        idle();
        AdBanner.staticShowBanner();
        idle();
    }

    @Test
    public void showsAndDismissesThePrimaryBanner() throws Exception {
        AdManager.init(1, false);
        idle();
        // With the GL thread held, the UI-thread show can be checked apart from the native
        // callback that is posted to the GL thread.
        CountDownLatch glThread = NativeSide.holdGLThread();
        AdBanner.staticShowBanner();
        // Only the main looper runs here, so the banner already counts as displayed while the
        // native side has heard nothing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdBanner.staticIsBannerDisplaying());
        // The native side hears of it on the GL thread.
        assertTrue(logs("GameNative").isEmpty());
        glThread.countDown();
        idle();
        assertEquals(Collections.singletonList("PrimaryMediationBanner show"), logs("Mediation"));

        AdBanner.staticDismissBanner();
        idle();
        assertFalse(AdBanner.staticIsBannerDisplaying());
        // A 50 dp banner at the default density of 1.
        assertEquals(Arrays.asList("jniAdBannerWillDisplay 50", "jniAdBannerWillDismiss"), logs("GameNative"));
    }

    @Test
    public void mediationTwoGivesTheSecondaryBannerAndOtherValuesNone() throws Exception {
        // Mediation 3 matches neither banner, so show leaves nothing displayed; a fresh init with
        // 2 then gives the secondary banner.
        initAndShow(3, false);
        assertFalse(AdBanner.staticIsBannerDisplaying());

        initAndShow(2, false);
        assertTrue(AdBanner.staticIsBannerDisplaying());
        assertEquals(Collections.singletonList("SecondaryMediationBanner show"), logs("Mediation"));
    }

    @Test
    public void showBeforeInitWaitsUnlessDismissed() throws Exception {
        AdManager.init(1, false);
        // This show comes before idle lets the initialisation finish, so it waits and is replayed
        // when the completion callback fires.
        AdBanner.staticShowBanner();
        assertFalse(AdBanner.staticIsBannerDisplaying());
        idle();
        assertTrue(AdBanner.staticIsBannerDisplaying());

        AdBanner.staticDismissBanner();
        AdManager.init(1, false);
        AdBanner.staticShowBanner();
        // A dismiss after a waiting show cancels it, so nothing appears once the initialisation
        // completes.
        AdBanner.staticDismissBanner();
        idle();
        assertFalse(AdBanner.staticIsBannerDisplaying());
    }

    @Test
    public void disabledAdsShowNothing() throws Exception {
        // With ads disabled, show neither displays a banner nor tells the native side anything.
        initAndShow(1, true);
        assertFalse(AdBanner.staticIsBannerDisplaying());
        assertTrue(logs("GameNative").isEmpty());
    }

    @Test
    public void activityLifecycleReachesTheBanner() throws Exception {
        initAndShow(1, false);
        // Pause, resume, pause and destroy reach the banner in that order, stop adds no call, and
        // after destroy the banner is no longer displayed.
        activity.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("PrimaryMediationBanner show", "PrimaryMediationBanner pause",
                "PrimaryMediationBanner resume", "PrimaryMediationBanner pause", "PrimaryMediationBanner destroy"),
                logs("Mediation"));
        assertFalse(AdBanner.staticIsBannerDisplaying());
    }
}
