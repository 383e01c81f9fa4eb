package app.experiment;

import analytics.AnalyticsClient;

import java.util.Map;

/**
 * One experiment and the variant this user is in, read from an experiment payload.
 */
public class Experiment {
    private final String experimentId;
    private final String variantId;

    private Experiment(String experimentId, String variantId) {
        this.experimentId = experimentId;
        this.variantId = variantId;
    }

    /**
     * @throws ExperimentException "experimentId" or "variantId" is missing or not a string.
     */
    public static Experiment fromMap(Map payload) throws ExperimentException {
        Object experimentId = payload.get("experimentId");
        Object variantId = payload.get("variantId");
        if (!(experimentId instanceof String) || !(variantId instanceof String)) {
            throw new ExperimentException("The experiment payload needs the strings experimentId and variantId.");
        }
        return new Experiment((String) experimentId, (String) variantId);
    }

    public String getExperimentId() {
        return experimentId;
    }

    /**
     * The conditional user property named by the experiment id, with the variant as its value.
     */
    public AnalyticsClient.UserProperty toUserProperty(String origin) {
        AnalyticsClient.UserProperty property = new AnalyticsClient.UserProperty();
        property.origin = origin;
        property.name = experimentId;
        property.value = variantId;
        return property;
    }
}
