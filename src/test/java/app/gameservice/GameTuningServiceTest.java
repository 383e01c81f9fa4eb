/*
 * Checks the proxy that GameTuningService.Stub.asInterface returns for a GameTuningServiceBinder:
 * each call must return the service's own answer, and an IllegalArgumentException the service
 * throws must reach the caller unchanged.
 */
package app.gameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.enhance.gameservice.GameTuningServiceBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTuningServiceTest {
    @Test
    public void eachCallReturnsTheServicesAnswer() throws Exception {
        GameTuningService service = GameTuningService.Stub.asInterface(new GameTuningServiceBinder());
        assertEquals(2, service.setProfile(2));
        // getProfile returns the profile 2 set just before.
        assertEquals(2, service.getProfile(0));
        assertEquals(4, service.setLevel(4));
        // The status is 0 before enabling and 1 after setEnabled(true), which itself returns 1.
        assertEquals(0, service.getStatus());
        assertEquals(1, service.setEnabled(true));
        assertEquals(1, service.getStatus());
        assertEquals(0, service.setEnabled(false));
    }

    @Test
    public void aRefusedArgumentRethrowsTheServicesException() {
        GameTuningService service = GameTuningService.Stub.asInterface(new GameTuningServiceBinder());
        // Negative arguments are refused by the service and rethrown through the proxy as the same
        // exception type.
        assertThrows(IllegalArgumentException.class, () -> service.setLevel(-1));
        assertThrows(IllegalArgumentException.class, () -> service.setProfile(-1));
    }
}
