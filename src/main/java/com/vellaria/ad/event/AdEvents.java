/*
 * An immutable event value for a native ad shown in a placement; the private constructor means
 * instances come only from shown, which stores its three arguments as given.
 */
package com.vellaria.ad.event;

/**
 * A native ad was shown in a placement.
 */
public class AdEvents {
    public final String placement;
    public final String placementKey;
    public final boolean firstShow;

    private AdEvents(String placement, String placementKey, boolean firstShow) {
        this.placement = placement;
        this.placementKey = placementKey;
        this.firstShow = firstShow;
    }

    public static AdEvents shown(String placement, String placementKey, boolean firstShow) {
        return new AdEvents(placement, placementKey, firstShow);
    }
}
