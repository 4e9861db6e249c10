package com.vellaria.ad.model;

import com.google.gson.annotations.SerializedName;

/**
 * One ad-revenue event of the remote config: the event is logged once the revenue
 * accumulated within the time limit (hours) reaches the threshold.
 */
public class AdrConfigBean {
    @SerializedName("event_name")
    private String eventName;

    @SerializedName("value_threshold")
    private double valueThreshold;

    @SerializedName("single_event")
    private boolean singleEvent;

    @SerializedName("time_limit")
    private int timeLimit;

    public String getEventName() {
        return eventName;
    }

    public double getValueThreshold() {
        return valueThreshold;
    }

    public boolean isSingleEvent() {
        return singleEvent;
    }

    public int getTimeLimit() {
        return timeLimit;
    }
}
