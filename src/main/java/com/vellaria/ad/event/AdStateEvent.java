package com.vellaria.ad.event;

/**
 * A native ad unit changed its load state (1 loading, 2 loaded, 4 failed).
 */
public class AdStateEvent {
    public final String scene;
    public final String placementKey;
    public final int state;

    public AdStateEvent(String scene, String placementKey, int state) {
        this.scene = scene;
        this.placementKey = placementKey;
        this.state = state;
    }

    public static AdStateEvent create(String scene, String placementKey, int state) {
        return new AdStateEvent(scene, placementKey, state);
    }
}
