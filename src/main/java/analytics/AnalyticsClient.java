package analytics;

import android.os.Bundle;

import java.util.List;

/**
 * The analytics SDK's store of conditional user properties.
 */
public interface AnalyticsClient {
    void setConditionalUserProperty(UserProperty property);

    /**
     * The properties set under origin whose names start with namePrefix, oldest first.
     */
    List<UserProperty> getConditionalUserProperties(String origin, String namePrefix);

    int getMaxUserProperties(String origin);

    void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams);

    class UserProperty {
        public String origin;
        public String name;
        public Object value;
    }
}
