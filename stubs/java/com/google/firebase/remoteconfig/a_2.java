/*
 * Stand-in for Firebase Remote Config (firebase-config is not served here and its server can't be
 * had), under the names the code calls. Its server is a properties file named by the system
 * property remoteconfig.file.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import i1.j_2;

import java.io.FileReader;
import java.io.Reader;
import java.util.Properties;

public class a_2 {
    private static a_2 instance = null;

    private long minimumFetchIntervalInSeconds = new j_2.b_2().c().getMinimumFetchIntervalInSeconds();
    private Properties fetched = null;
    private long fetchedAt = 0;
    private volatile Properties active = new Properties();

    /** The one instance. */
    public static synchronized a_2 k() {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Applies the settings. */
    public void u(j_2 settings) {
        minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
    }

    /**
     * Fetches the values, at most once per minimum fetch interval (within it, the values fetched
     * last), and activates them. The result is true when the active values changed.
     */
    public synchronized Task<Boolean> h() {
        long now = System.currentTimeMillis();
        if (fetched == null || now - fetchedAt >= minimumFetchIntervalInSeconds * 1000) {
            Properties properties = new Properties();
            try (Reader reader = new FileReader(System.getProperty("remoteconfig.file"))) {
                properties.load(reader);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            fetched = properties;
            fetchedAt = now;
        }
        boolean changed = !fetched.equals(active);
        active = fetched;
        return Tasks.forResult(changed);
    }

    /** The active boolean value, false when missing. */
    public boolean i(String key) {
        String value = active.getProperty(key);
        if (value == null || value.equalsIgnoreCase("false")) {
            return false;
        }
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        throw new IllegalArgumentException("[" + value + "] is not a boolean");
    }

    /** The active double value, 0.0 when missing. */
    public double j(String key) {
        String value = active.getProperty(key);
        return value == null ? 0.0 : Double.parseDouble(value);
    }

    /** The active long value, 0 when missing. */
    public long m(String key) {
        String value = active.getProperty(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    /** The active string value, "" when missing. */
    public String n(String key) {
        return active.getProperty(key, "");
    }
}
