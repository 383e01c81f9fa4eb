/*
 * Checks ExperimentCache, which mirrors a list of experiment payloads into the analytics client's
 * conditional user properties under origin "frc". An in-memory client capped at two properties and
 * read back oldest first shows which experiments are kept, dropped or added. Bad input must throw
 * and leave the stored properties as they were.
 */
package app.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import analytics.AnalyticsClient;
import analytics.InMemoryAnalyticsClient;

import inject.InstanceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExperimentCacheTest {
    /**
     * A cap of 2 makes three experiments more than the client can hold.
     */
    private final AnalyticsClient client = new InMemoryAnalyticsClient(2);
    /**
     * The client is reached through an InstanceProvider, so a provider returning null can model an
     * unavailable analytics SDK.
     */
    private final ExperimentCache cache = new ExperimentCache(null, new InstanceProvider<AnalyticsClient>() {
        @Override
        public AnalyticsClient get() {
            return client;
        }
    }, "frc");

    /**
     * Each payload has experimentId id and variantId id + "-variant", so "a" is stored as
     * a=a-variant.
     */
    private static Map experiment(String id) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("experimentId", id);
        payload.put("variantId", id + "-variant");
        return payload;
    }

    private List<String> cached() {
        List<String> names = new ArrayList<>();
        // An empty prefix matches every property name under "frc".
        for (AnalyticsClient.UserProperty property : client.getConditionalUserProperties("frc", "")) {
            names.add(property.name + "=" + property.value);
        }
        return names;
    }

    @Test
    public void replaceKeepsTheListWithinTheLimit() throws Exception {
        // Three experiments under a cap of two keep the newest two and drop a, the oldest.
        cache.replaceExperiments(Arrays.asList(experiment("a"), experiment("b"), experiment("c")));
        assertEquals(Arrays.asList("b=b-variant", "c=c-variant"), cached());

        // c stays where it was, b is stale, d is new.
        cache.replaceExperiments(Arrays.asList(experiment("c"), experiment("d")));
        assertEquals(Arrays.asList("c=c-variant", "d=d-variant"), cached());

        // An empty list removes every cached experiment.
        cache.replaceExperiments(Collections.<Map>emptyList());
        assertTrue(cached().isEmpty());

        cache.replaceExperiments(Arrays.asList(experiment("e")));
        cache.clear();
        assertTrue(cached().isEmpty());
    }

    @Test
    public void badInputLeavesTheCacheAsItWas() throws Exception {
        cache.replaceExperiments(Arrays.asList(experiment("a")));
        Map noId = experiment("b");
        noId.remove("experimentId");
        Map numericVariant = experiment("c");
        numericVariant.put("variantId", 3);

        // d is valid but the next payload has no id, so the whole call throws and d is never
        // added.
        assertThrows(ExperimentException.class, () -> cache.replaceExperiments(Arrays.asList(experiment("d"), noId)));
        assertThrows(ExperimentException.class, () -> cache.replaceExperiments(Arrays.asList(numericVariant)));
        // A null list gives IllegalArgumentException rather than ExperimentException.
        assertThrows(IllegalArgumentException.class, () -> cache.replaceExperiments(null));
        assertEquals(Arrays.asList("a=a-variant"), cached());
    }

    @Test
    public void aMissingClientIsReported() {
        ExperimentCache withoutClient = new ExperimentCache(null, new InstanceProvider<AnalyticsClient>() {
            @Override
            public AnalyticsClient get() {
                return null;
            }
        }, "frc");
        // Even a null list reports ExperimentException here, so the client's absence is found
        // before the list is checked.
        assertThrows(ExperimentException.class, () -> withoutClient.replaceExperiments(null));
        assertThrows(ExperimentException.class, withoutClient::clear);
    }
}
