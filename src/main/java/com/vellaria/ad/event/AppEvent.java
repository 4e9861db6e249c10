package com.vellaria.ad.event;

/**
 * Posted when the ad SDK is ready; waiting loads go on.
 */
public class AppEvent {
    public final String name;

    public AppEvent(String name) {
        this.name = name;
    }

    public static AppEvent create(String name) {
        return new AppEvent(name);
    }
}
