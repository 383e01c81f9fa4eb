/*
 * Stand-in for the ad mediation SDK's initialisation (an ad service is not rebuilt): it contacts
 * no ad network and completes on a later turn of the UI thread.
 */
package mediation;

import android.os.Handler;
import android.os.Looper;

public class MediationSdk {
    public static void initialize(Runnable onInitCompleted) {
        new Handler(Looper.getMainLooper()).post(onInitCompleted);
    }
}
