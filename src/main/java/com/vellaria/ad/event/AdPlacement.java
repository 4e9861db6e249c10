package com.vellaria.ad.event;

/**
 * Posted once the consent flow is done: ads may be initialised and loaded.
 */
public class AdPlacement {
    public static AdPlacement create() {
        return new AdPlacement();
    }
}
