package threading;

import org.cocos2dx.cpp.AppActivity;

/**
 * Hands work to the GL thread, where the native code runs.
 */
public class ThreadDispatcher {
    public static void dispatch(Runnable runnable) {
        AppActivity.sharedInstance().runOnGLThread(runnable);
    }
}
