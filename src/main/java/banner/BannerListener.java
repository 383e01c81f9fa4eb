package banner;

/**
 * Told by a BannerAd when it is about to appear or go away.
 */
public interface BannerListener {
    void bannerWillDisplay(float height);

    void bannerWillDismiss();
}
