package com.vellaria.ad.model;

import java.util.List;

/**
 * Ad data fetched from the config system: the ad ids and the placement keys.
 */
public class AdConfigModel {
    public AdConfigItem configItem;
    public List<AdKey> adKeys;
}
