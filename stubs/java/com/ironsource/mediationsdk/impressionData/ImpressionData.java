/*
 * Stand-in for the ironSource SDK's ImpressionData (the SDK is not served here): what one
 * impression earned and where it was shown.
 */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final Double revenue;
    private final String adNetwork;
    private final String adUnit;
    private final String instanceName;

    public ImpressionData(Double revenue, String adNetwork, String adUnit, String instanceName) {
        this.revenue = revenue;
        this.adNetwork = adNetwork;
        this.adUnit = adUnit;
        this.instanceName = instanceName;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getAdUnit() {
        return adUnit;
    }

    public String getInstanceName() {
        return instanceName;
    }
}
