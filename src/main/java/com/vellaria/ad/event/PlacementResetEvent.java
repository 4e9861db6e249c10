package com.vellaria.ad.event;

/**
 * A native ad unit was opened (clicked): views showing it ask for a fresh ad.
 */
public class PlacementResetEvent {
    public final String placementKey;

    public PlacementResetEvent(String placementKey) {
        this.placementKey = placementKey;
    }

    public static PlacementResetEvent create(String placementKey) {
        return new PlacementResetEvent(placementKey);
    }
}
