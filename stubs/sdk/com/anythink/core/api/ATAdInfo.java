/* Stand-in (not the real ad SDK): what the listener is told about the ad shown. */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    /** The stand-in has one ad network, 0. */
    public int getAdNetworkType() {
        return 0;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
