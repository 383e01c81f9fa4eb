/*
 * Stand-in for a banner of the ad mediation SDK (an ad service is not rebuilt): it loads no ad,
 * keeps whether it is displayed, tells its listener as a banner would, and logs each call
 * (android.util.Log, tag Mediation).
 */
package mediation;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import banner.BannerAd;
import banner.BannerListener;

public class MediationBanner implements BannerAd {
    private BannerListener listener;
    private boolean displaying = false;

    private void log(String call) {
        Log.i("Mediation", getClass().getSimpleName() + " " + call);
    }

    @Override
    public void show() {
        log("show");
        displaying = true;
        // A standard banner is 50 dp high.
        listener.bannerWillDisplay(50 * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void dismiss() {
        log("dismiss");
        displaying = false;
        listener.bannerWillDismiss();
    }

    @Override
    public boolean isDisplaying() {
        return displaying;
    }

    @Override
    public void pause(Context context) {
        log("pause");
    }

    @Override
    public void resume(Context context) {
        log("resume");
    }

    @Override
    public void destroy(Context context) {
        log("destroy");
        displaying = false;
    }

    @Override
    public void setListener(BannerListener listener) {
        this.listener = listener;
    }
}
