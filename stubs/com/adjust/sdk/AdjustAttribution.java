// Stand-in for the Adjust SDK's attribution result: the public fields that the page bridge reads.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName, trackerToken, network, campaign, adgroup, creative, clickLabel, adid, costType, costCurrency, fbInstallReferrer;
    public Double costAmount;
}
