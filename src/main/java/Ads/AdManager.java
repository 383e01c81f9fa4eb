package Ads;

import mediation.MediationSdk;

/**
 * What the native side chose for ads: the mediation (1 primary, 2 secondary) and whether ads are
 * disabled, set by init(), which also starts the mediation SDK's initialisation.
 */
public class AdManager {
    private static volatile int mAdMediation = 0;
    private static volatile boolean mAdDisable = false;
    private static volatile boolean mAdMediationInited = false;

    /**
     * Called from native code. When the initialisation completes, a banner show that waited for it
     * is replayed.
     */
    public static void init(final int adMediation, final boolean adDisable) {
        mAdMediation = adMediation;
        mAdDisable = adDisable;
        mAdMediationInited = false;
        MediationSdk.initialize(new Runnable() {
            @Override
            public void run() {
                mAdMediationInited = true;
                AdBanner.onAdMediationInitCompleted();
            }
        });
    }

    public static int getAdMediation() {
        return mAdMediation;
    }

    public static boolean isAdDisable() {
        return mAdDisable;
    }

    public static boolean isAdMediationInited() {
        return mAdMediationInited;
    }
}
