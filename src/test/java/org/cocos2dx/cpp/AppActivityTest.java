/*
 * Checks that creating AppActivity makes it the shared instance, loads the native library and
 * starts a GL thread that runs posted work.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import Analysis.ThinkingAnalytics.TAConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void startsWithNativeLibraryAndGLThread() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).create().resume().get();
        assertSame(activity, AppActivity.sharedInstance());
        // The native library answers: the build's tests run with GAME_CHANNEL=3.
        assertEquals(3, TAConstant.getChannel());

        final String[] threadName = new String[1];
        // The one-element array lets the runnable pass the thread name out; NativeSide.idle waits
        // until the GL thread has run it, so the array is filled before the assertion.
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                threadName[0] = Thread.currentThread().getName();
            }
        });
        NativeSide.idle();
        assertEquals("GLThread", threadName[0]);
    }
}
