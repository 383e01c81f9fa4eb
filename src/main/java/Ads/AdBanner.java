/*
 * Keeps one process-wide banner controller that native game code drives through static methods.
 * Show and dismiss requests are posted to the activity's UI thread. A show request that arrives
 * before ad mediation is initialized is remembered and replayed when onAdMediationInitCompleted is
 * called. On the first allowed show the banner object is created, with the implementation picked
 * from AdManager.getAdMediation(), and this class registers as its listener so display and dismiss
 * events reach native callbacks through ThreadDispatcher. Lifecycle calls are forwarded only when
 * the singleton already exists.
 */
package Ads;

import android.content.Context;
import android.os.Build;

import banner.BannerAd;
import banner.BannerListener;

import mediation.PrimaryMediationBanner;
import mediation.SecondaryMediationBanner;

import org.cocos2dx.cpp.AppActivity;

import threading.ThreadDispatcher;

public class AdBanner implements BannerListener {
    /**
     * Created by the first sharedInstance() call; the lifecycle and query entry points read it
     * under __shareAdBannerLock and never create it.
     */
    private static AdBanner __sharedAdBannerInstance = null;
    private static final Object __shareAdBannerLock = new Object();

    /**
     * Set when a show is requested before mediation init and cleared by a later show that gets
     * past that check or by dismissBanner, so a dismiss before init cancels the pending show.
     */
    private boolean m_isWaitingInitToShow = false;
    private BannerAd m_bannerAd = null;
    /**
     * Guards creation of and access to m_bannerAd; where both locks are held, __shareAdBannerLock
     * is taken first.
     */
    private final Object m_bannerLock = new Object();

    public static AdBanner sharedInstance() {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance == null)
            {
                __sharedAdBannerInstance = new AdBanner();
            }
            return __sharedAdBannerInstance;
        }
    }

    private void destroy(Context context) {
        if (this.m_bannerAd != null) {
            this.m_bannerAd.destroy(context);
        }
    }

    private void dismissBanner() {
        this.m_isWaitingInitToShow = false;
        synchronized (m_bannerLock) {
            if (this.m_bannerAd != null) {
                this.m_bannerAd.dismiss();
            }
        }
    }

    private boolean isBannerDisplaying() {
        synchronized (m_bannerLock) {
            if (this.m_bannerAd == null) {
                return false;
            }
            return this.m_bannerAd.isDisplaying();
        }
    }

    /**
     * Banners need API level 21 (Lollipop) or higher; on older devices showBanner returns before
     * creating anything.
     */
    private static boolean isBannerEnable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void onAdMediationInitCompleted() {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null)
                __sharedAdBannerInstance.onInitCompleted();
        }
    }

    public static void onDestroy(Context context) {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null)
                __sharedAdBannerInstance.destroy(context);
        }
    }

    /**
     * Shows only if a show was requested while mediation was uninitialized; otherwise init
     * completion displays nothing.
     */
    private void onInitCompleted() {
        if (this.m_isWaitingInitToShow)
            showBanner();
    }

    public static void onPause(Context context) {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null)
                __sharedAdBannerInstance.pause(context);
        }
    }

    public static void onResume(Context context) {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null)
                __sharedAdBannerInstance.resume(context);
        }
    }

    private void pause(Context context) {
        if (this.m_bannerAd != null) {
            this.m_bannerAd.pause(context);
        }
    }

    private void resume(Context context) {
        if (this.m_bannerAd != null) {
            this.m_bannerAd.resume(context);
        }
    }

    private void showBanner() {
        if (!isBannerEnable()) {
            return;
        }

        if (AdManager.isAdDisable()) {
            return;
        }

        if (!AdManager.isAdMediationInited()) {
            // Shown later from onInitCompleted()
            this.m_isWaitingInitToShow = true;
            return;
        }

        this.m_isWaitingInitToShow = false;

        synchronized (m_bannerLock) {
            if (this.m_bannerAd == null) {
                // Mediation 1 selects the primary banner and 2 the secondary; any other value
                // leaves m_bannerAd null, so nothing is shown and the next show request tries
                // again.
                final int ad_mediation = AdManager.getAdMediation();
                if (ad_mediation == 1) {
                    this.m_bannerAd = new PrimaryMediationBanner();
                } else if (ad_mediation == 2) {
                    this.m_bannerAd = new SecondaryMediationBanner();
                }
                if (this.m_bannerAd != null) {
                    this.m_bannerAd.setListener(this);
                }
            }
        }

        // show() is called on every request, including when the banner already existed.
        if (this.m_bannerAd != null) {
            this.m_bannerAd.show();
        }
    }

    public static void staticDismissBanner() {
        // sharedInstance() runs inside the posted task, so a dismiss can create the singleton;
        // with no banner yet it only clears the pending-show flag.
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdBanner.sharedInstance().dismissBanner();
            }
        });

    }

    /**
     * Returns false without creating the singleton when no show or dismiss has run yet.
     */
    public static boolean staticIsBannerDisplaying() {
        synchronized (__shareAdBannerLock) {
            if (__sharedAdBannerInstance != null)
                return __sharedAdBannerInstance.isBannerDisplaying();
        }
        return false;
    }

    public static void staticShowBanner() {
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdBanner.sharedInstance().showBanner();
            }
        });
    }

    @Override
    public void bannerWillDismiss() {
        ThreadDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                AdBanner.jniAdBannerWillDismiss();
            }
        });
    }

    @Override
    public void bannerWillDisplay(final float height) {
        ThreadDispatcher.dispatch(new Runnable() {
            @Override
            public void run() {
                AdBanner.jniAdBannerWillDisplay(height);
            }
        });
    }

    public static native void jniAdBannerWillDisplay(float bannerHeight);
    public static native void jniAdBannerWillDismiss();
}
