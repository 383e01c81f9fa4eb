/*
 * Stand-in for Firebase Remote Config's settings, under the names the code calls; see
 * com.google.firebase.remoteconfig.a_2.
 */
package i1;

public class j_2 {
    private final long minimumFetchIntervalInSeconds;

    private j_2(b_2 builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class b_2 {
        // 12 hours unless set.
        private long minimumFetchIntervalInSeconds = 43200L;

        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            this.minimumFetchIntervalInSeconds = seconds;
            return this;
        }

        /** Builds the settings. */
        public j_2 c() {
            return new j_2(this);
        }
    }
}
