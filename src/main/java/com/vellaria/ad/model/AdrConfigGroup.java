/*
 * Holds three lists of ad-revenue event configs that Gson fills from keys matching the field names
 * as written; a key absent from the config leaves its list null, and the getter returns that null.
 */
package com.vellaria.ad.model;

import java.util.ArrayList;

/**
 * The ad-revenue event groups of the remote config (parsed with Gson).
 */
public class AdrConfigGroup {
    private ArrayList<AdrConfigBean> ac30_AdrConfigs;
    private ArrayList<AdrConfigBean> ac25_24hAdrConfigs;
    private ArrayList<AdrConfigBean> ac25_48hAdrConfigs;

    public ArrayList<AdrConfigBean> getAc30_AdrConfigs() {
        return ac30_AdrConfigs;
    }

    public ArrayList<AdrConfigBean> getAc25_24hAdrConfigs() {
        return ac25_24hAdrConfigs;
    }

    public ArrayList<AdrConfigBean> getAc25_48hAdrConfigs() {
        return ac25_48hAdrConfigs;
    }
}
