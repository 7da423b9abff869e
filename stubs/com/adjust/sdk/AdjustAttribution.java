package com.adjust.sdk;

/**
 * Stand-in for the Adjust SDK's AdjustAttribution: where this install was attributed.
 */
public class AdjustAttribution {
    /**
     * Only the tracker token is kept; the SDK's attribution also carries network, campaign and
     * other fields.
     */
    private final String trackerToken;

    public AdjustAttribution(String trackerToken) {
        this.trackerToken = trackerToken;
    }

    @Override
    public String toString() {
        return "tracker " + trackerToken;
    }
}
