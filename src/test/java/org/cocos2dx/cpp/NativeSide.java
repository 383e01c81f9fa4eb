package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.ShadowLog;

/**
 * What the tests need to act as the game's native side.
 */
public class NativeSide {
    /** Runs what is queued on the UI thread, then waits until the GL thread has run its work. */
    public static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        final CountDownLatch drained = new CountDownLatch(1);
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                drained.countDown();
            }
        });
        if (!drained.await(5, TimeUnit.SECONDS)) {
            throw new AssertionError("the GL thread did not run its work");
        }
    }

    /** Keeps the GL thread busy until the returned latch is counted down. */
    public static CountDownLatch holdGLThread() {
        final CountDownLatch release = new CountDownLatch(1);
        AppActivity.sharedInstance().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        return release;
    }

    /** The messages logged under tag, oldest first. */
    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The bridges keep static state for the life of the process: this starts them anew. */
    public static void resetStatic(Class<?> type, String... fields) throws ReflectiveOperationException {
        for (String name : fields) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }
}
