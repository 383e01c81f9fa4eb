package app.experiment;

import android.content.Context;

import analytics.AnalyticsClient;

import inject.InstanceProvider;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Mirrors a list of experiments into the analytics client's conditional user properties stored
 * under origin. The count is capped by the client's limit for that origin.
 */
public class ExperimentCache {
    /**
     * The origin under which the experiments are stored as conditional user properties.
     */
    private final String origin;
    private final InstanceProvider<AnalyticsClient> analyticsProvider;
    /**
     * Null means the limit has not been fetched yet. After the first fetch the same value is
     * reused for the life of this object.
     */
    private Integer cachedLimit;

    public ExperimentCache(Context context, InstanceProvider<AnalyticsClient> analyticsProvider, String origin) {
        this.analyticsProvider = analyticsProvider;
        this.origin = origin;
        this.cachedLimit = null;
    }

    /**
     * A helper method that sets a conditional user property.
     *
     * @param entry The condition property which will be added
     */
    private void setExperiment(AnalyticsClient.UserProperty entry) {
        this.analyticsProvider.get().setConditionalUserProperty(entry);
    }

    /**
     * Adds the provided experiments to the client cache system for later evaluation. If pushing an
     * experiment results in exceeding the limits of the cache size, the oldest records are evicted.
     *
     * @param experiments The experiments that should be added to the cache.
     */
    private void pushExperiments(List<Experiment> experiments) {
        // Get a collection that represents the currently cached experiments.
        // An iterator over this list will return the oldest experiments first.
        Deque<AnalyticsClient.UserProperty> cachedConditionals =
                new ArrayDeque<>(getExperiments());

        int maxActiveTests = getMaxEntries();

        // Add all of the new experiments to the local cache.
        for (Experiment exp : experiments) {
            // Eviction runs before each insertion, so the count never goes past the limit. For
            // example, with a limit of 3, 3 cached entries and 2 new ones, the two oldest are
            // cleared, one per new entry. New entries join the tail, so a batch larger than the
            // limit evicts its own earliest entries.
            while (cachedConditionals.size() >= maxActiveTests) {
                // Remove the oldest experiment when the local cache is full.
                AnalyticsClient.UserProperty expired = cachedConditionals.pollFirst();
                // This clears the property in the analytics client, not only in the local deque.
                this.clearExperiment(expired.name);
            }
            AnalyticsClient.UserProperty property = exp.toUserProperty(this.origin);
            this.setExperiment(property);
            cachedConditionals.offer(property);
        }
    }

    /**
     * Converts a list of {@link Map}s into a list of {@link Experiment}s.
     *
     * @param experimentPayloads List of {@link Map}s which represent experiments
     * @return A list of converted {@link
     * Experiment}s.
     * @throws ExperimentException Conversion to {@link Experiment}s failed.
     */
    private static List<Experiment> toExperiments(List<Map> experimentPayloads) throws ExperimentException {
        List<Experiment> experiments = new ArrayList<>();

        for (Map payload : experimentPayloads) {
            // A payload that fails conversion throws here. This happens before syncExperiments
            // runs, so a bad list leaves the cache untouched.
            Experiment experiment = Experiment.fromMap(payload);

            experiments.add(experiment);
        }

        return experiments;
    }

    /**
     * Fetches the conditional user properties that have been set.
     */
    private List<AnalyticsClient.UserProperty> getExperiments() {
        return this.analyticsProvider.get().getConditionalUserProperties(this.origin, "");
    }

    /**
     * Given a list of {@link Experiment} and a set of experiment IDs corresponding to
     * experiments which are already in the local cache, filter out all the repeat entries from the
     * new experiments list and return them.
     *
     * @param newExperiments All the experiments to be added to the local cache, which may or may
     * not already include a subset of experiments.
     * @param existingIDs {@link Set} of experiment IDs in the local cache.
     * @return A filtered list of new experiments which do not yet exist in the local cache.
     */
    private ArrayList<Experiment> filterNewExperiments(
            List<Experiment> newExperiments, Set<String> existingIDs) {
        ArrayList<Experiment> filteredExperiments = new ArrayList<>();

        // Only add experiments which are not repeats of those already in the local cache.
        for (Experiment exp : newExperiments) {
            // An experiment ID is compared against the names of the stored properties.
            if (!existingIDs.contains(exp.getExperimentId())) {
                filteredExperiments.add(exp);
            }
        }

        return filteredExperiments;
    }

    /**
     * Given a list of {@link AnalyticsClient.UserProperty} and a set of experiment IDs
     * which should stay, return the experiments from the local cache which should be cleared.
     *
     * @param oldExperiments All experiment payloads which exist in the local cache.
     * @param desiredIDs {@link Set} of experiment IDs which should not be cleared.
     * @return A filtered list of existing experiments which should be cleared.
     */
    private ArrayList<AnalyticsClient.UserProperty> filterStaleExperiments(
            List<AnalyticsClient.UserProperty> oldExperiments, Set<String> desiredIDs) {
        ArrayList<AnalyticsClient.UserProperty> filteredExperiments = new ArrayList<>();

        // Only add experiments which are not among the desired ones.
        for (AnalyticsClient.UserProperty exp : oldExperiments) {
            if (!desiredIDs.contains(exp.name)) {
                filteredExperiments.add(exp);
            }
        }

        return filteredExperiments;
    }

    /**
     * Returns the maximum number of entries which should be cached in the local storage system.
     *
     * @return The number of experiments to store locally.
     */
    private int getMaxEntries() {
        if (this.cachedLimit == null) {
            this.cachedLimit = analyticsProvider.get().getMaxUserProperties(this.origin);
        }

        return cachedLimit;
    }

    /**
     * A small helper method to clear active experiments.
     *
     * @param experimentName The name of the experiment to clear.
     */
    private void clearExperiment(String experimentName) {
        this.analyticsProvider.get().clearConditionalUserProperty(experimentName, null,
                null);
    }

    /**
     * A small helper method to clear active experiments.
     *
     * @param experiments The full experiment payloads of the experiments to remove from the cache.
     */
    private void clearExperiments(Collection<AnalyticsClient.UserProperty> experiments) {
        for (AnalyticsClient.UserProperty exp : experiments) {
            clearExperiment(exp.name);
        }
    }

    /**
     * A helper method that replaces the experiments currently in the local cache without
     * re-adding the experiments which already exist.
     *
     * @param replacements the new experiments which should exist in the local cache.
     * @throws ExperimentException The cache could not be updated.
     */
    private void syncExperiments(List<Experiment> replacements) throws ExperimentException {
        // An empty replacement list clears every cached experiment rather than doing nothing.
        if (replacements.isEmpty()) {
            this.clear();
            return;
        }

        // First, get the experiments IDs of the new experiments which should be added to the cache.
        Set<String> desiredIDs = new HashSet<>();

        for (Experiment exp : replacements) {
            desiredIDs.add(exp.getExperimentId());
        }

        // One snapshot feeds both the stale filter and the new filter.
        List<AnalyticsClient.UserProperty> oldExperiments = getExperiments();

        // Then, get the experiments IDs of the existing experiments.
        Set<String> existingIDs = new HashSet<>();

        for (AnalyticsClient.UserProperty exp : oldExperiments) {
            existingIDs.add(exp.name);
        }

        // Next, clear any experiments which should not still exist.
        this.clearExperiments(filterStaleExperiments(oldExperiments, desiredIDs));

        // Finally, add the new experiments which aren't already in the cache.
        this.pushExperiments(filterNewExperiments(replacements, existingIDs));
    }

    private void checkAvailable() throws ExperimentException {
        // The provider can yield null, and that is reported as an ExperimentException.
        if (this.analyticsProvider.get() == null) {
            throw new ExperimentException("The Analytics SDK is not available. Please check " +
                    "that the Analytics SDK is included in your app dependencies.");
        }
    }

    /**
     * Removes all of the experiments that are currently in the local cache.
     *
     * @throws ExperimentException The cache could not be updated.
     */
    public void clear() throws ExperimentException {
        checkAvailable();
        clearExperiments(this.getExperiments());
    }

    /**
     * Deletes the current experiment cache and adds all of the new experiments.
     *
     * @param replacementExperiments The experiments that should be in the cache.
     * @throws ExperimentException The cache could not be updated.
     * @throws IllegalArgumentException The {@code replacementExperiments} list is null.
     */
    public void replaceExperiments(List<Map> replacementExperiments) throws ExperimentException {
        checkAvailable();

        // Availability is checked before the argument, so a missing client is reported first even
        // when the list is null.
        if (replacementExperiments == null) {
            throw new IllegalArgumentException("The replacementExperiments list is null.");
        }

        syncExperiments(toExperiments(replacementExperiments));
    }
}
