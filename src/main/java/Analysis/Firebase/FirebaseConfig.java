/*
 * Exposes typed lookups of remote configuration values to native game code. It also starts a
 * refresh whose outcome goes back through a native callback. One shared instance is created lazily
 * by init, called directly or by any getter or update that finds the field still null. The getters
 * never throw: with no instance, or when the lookup throws, they return false, 0.0, 0 or an empty
 * string. update switches to the UI thread to start the refresh and to the GL thread to deliver
 * its result.
 */
package Analysis.Firebase;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.a_2;

import i1.j_2;

import org.cocos2dx.cpp.AppActivity;

public class FirebaseConfig {
    /**
     * Runs on the GL thread with the task's Boolean result, and only when the refresh task
     * succeeds. A failed task or a thrown exception produces no call at all.
     */
    public static native void jniFirebaseConfigUpdateCompleted(boolean success);
    /**
     * Stays null until the a_2.k() call in init returns. Every getter and update test it before
     * use. It is public, so other code can read or overwrite it.
     */
    public static a_2 mFIRRemoteInstance = null;
    /**
     * Guards only the creation block in init; the getters read the field without taking this lock.
     */
    private static final Object mFIRConfigLock = new Object();

    /**
     * Returns false both for a real false and when no instance exists or i throws, so callers
     * cannot tell a failure from a stored false.
     */
    public static boolean getBoolForKey(String key) {
        if (mFIRRemoteInstance == null) {
            init();
        }
        if (mFIRRemoteInstance == null) {
            return false;
        }

        boolean result = false;
        try {
            result = mFIRRemoteInstance.i(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same lazy-init-then-default flow as getBoolForKey, with 0.0 as the fallback; for example, a
     * lookup that throws yields 0.0.
     */
    public static double getDoubleForKey(String key) {
        if (mFIRRemoteInstance == null) {
            init();
        }

        if (mFIRRemoteInstance == null) {
            return 0.0;
        }

        double result = 0.0;
        try {
            result = mFIRRemoteInstance.j(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Falls back to 0 when there is no instance or m throws, so a stored 0 and a failure look the
     * same.
     */
    public static long getLongForKey(String key) {
        if (mFIRRemoteInstance == null) {
            init();
        }

        if (mFIRRemoteInstance == null) {
            return 0;
        }

        long result = 0;
        try {
            result = mFIRRemoteInstance.m(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns an empty string rather than null on any failure, so callers can use the result
     * without a null check.
     */
    public static String getStringForKey(String key) {
        if (mFIRRemoteInstance == null) {
            init();
        }

        if (mFIRRemoteInstance == null) {
            return "";
        }

        String result = "";
        try {
            result = mFIRRemoteInstance.n(key);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Tests the field before locking and assigns it inside the lock. If u throws, the instance
     * from k stays assigned, so later calls skip init and u is not tried again.
     */
    public static void init()
    {
        if (mFIRRemoteInstance == null) {
            synchronized (mFIRConfigLock) {
                try {
                    mFIRRemoteInstance = a_2.k();
                    // minimum fetch interval: 12 hours
                    j_2 config = new j_2.b_2().d(43200L).c();
                    mFIRRemoteInstance.u(config);
                } catch (Exception e) {
                }
            }
        }
    }

    public static void update()
    {
        // The null check, init and the call to h all run on the UI thread; update itself returns
        // at once.
        AppActivity.sharedInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mFIRRemoteInstance == null) {
                    init();
                }
                if (mFIRRemoteInstance != null) {
                    try {
                        mFIRRemoteInstance.h().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                            @Override
                            public void onComplete(Task<Boolean> task) {
                                try {
                                    if (task.isSuccessful()) {
                                        final boolean result = task.getResult();

                                        // The native callback is posted to the GL thread instead
                                        // of being invoked from the listener's thread.
                                        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                jniFirebaseConfigUpdateCompleted(result);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            }
        });
    }
}
