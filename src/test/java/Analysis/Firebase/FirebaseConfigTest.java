/*
 * Checks that FirebaseConfig.update fetches and activates remote values, reports success to the
 * native side on the GL thread, and that the typed getters fall back to defaults. The remote
 * values are read from the properties file named by the "remoteconfig.file" system property. A
 * getter gives 0, 0.0, false or "" for a key that is missing or whose value does not parse as the
 * asked type.
 */
package Analysis.Firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.cocos2dx.cpp.NativeSide.idle;
import static org.cocos2dx.cpp.NativeSide.logs;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeSide;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseConfigTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void updateActivatesTheRemoteValues() throws Exception {
        Robolectric.buildActivity(AppActivity.class).create().resume();
        // The file is only written later, so the first update runs while it does not exist.
        File remote = new File(folder.getRoot(), "remote.properties");
        System.setProperty("remoteconfig.file", remote.getPath());

        // A failed fetch gives no callback, and the getters give their defaults.
        FirebaseConfig.update();
        idle();
        assertTrue(logs("GameNative").isEmpty());
        assertFalse(FirebaseConfig.getBoolForKey("sale_on"));

        // bad_long holds text on purpose, so that reading it as a long shows the fallback to 0.
        Files.write(remote.toPath(), "sale_on=true\nprice_scale=1.5\nmax_lives=5\ngreeting=hello\nbad_long=many\n".getBytes());
        // Holding the GL thread shows the completion callback is posted there, not run on the UI
        // thread.
        CountDownLatch glThread = NativeSide.holdGLThread();
        FirebaseConfig.update();
        shadowOf(Looper.getMainLooper()).idle();
        // The native side hears of it on the GL thread.
        assertTrue(logs("GameNative").isEmpty());
        glThread.countDown();
        idle();
        assertEquals(Collections.singletonList("jniFirebaseConfigUpdateCompleted true"), logs("GameNative"));
        assertTrue(FirebaseConfig.getBoolForKey("sale_on"));
        assertEquals(1.5, FirebaseConfig.getDoubleForKey("price_scale"), 0);
        assertEquals(5, FirebaseConfig.getLongForKey("max_lives"));
        assertEquals("hello", FirebaseConfig.getStringForKey("greeting"));
        // A missing key and a value of the wrong type give the type's default.
        assertEquals(0, FirebaseConfig.getLongForKey("missing"));
        assertEquals("", FirebaseConfig.getStringForKey("missing"));
        // "many" does not parse as a long and "hello" is neither a double nor a boolean, so each
        // read gives its type's default.
        assertEquals(0, FirebaseConfig.getLongForKey("bad_long"));
        assertEquals(0.0, FirebaseConfig.getDoubleForKey("greeting"), 0);
        assertFalse(FirebaseConfig.getBoolForKey("greeting"));
    }
}
