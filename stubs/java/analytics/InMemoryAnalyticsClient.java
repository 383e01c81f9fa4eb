/*
 * Stand-in for the analytics SDK's store of conditional user properties: it keeps them in memory,
 * per origin, in the order they were set, and reports the maximum per origin it was made with.
 */
package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class InMemoryAnalyticsClient implements AnalyticsClient {
    private final int maxUserProperties;
    private final List<UserProperty> properties = new ArrayList<>();

    public InMemoryAnalyticsClient(int maxUserProperties) {
        this.maxUserProperties = maxUserProperties;
    }

    @Override
    public synchronized void setConditionalUserProperty(UserProperty property) {
        properties.removeIf(p -> p.origin.equals(property.origin) && p.name.equals(property.name));
        properties.add(property);
    }

    @Override
    public synchronized List<UserProperty> getConditionalUserProperties(String origin, String namePrefix) {
        List<UserProperty> found = new ArrayList<>();
        for (UserProperty p : properties) {
            if (p.origin.equals(origin) && p.name.startsWith(namePrefix)) {
                found.add(p);
            }
        }
        return found;
    }

    @Override
    public int getMaxUserProperties(String origin) {
        return maxUserProperties;
    }

    @Override
    public synchronized void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        properties.removeIf(p -> p.name.equals(name));
    }
}
