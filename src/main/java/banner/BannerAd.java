package banner;

import android.content.Context;

/**
 * A banner of one ad mediation, as AdBanner drives it.
 */
public interface BannerAd {
    void show();

    void dismiss();

    boolean isDisplaying();

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);

    void setListener(BannerListener listener);
}
