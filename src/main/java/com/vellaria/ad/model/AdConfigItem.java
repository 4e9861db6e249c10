package com.vellaria.ad.model;

/**
 * The ad ids of a configuration fetched from the config system (see AdConfig.ConfigBuilder#applyConfig).
 */
public class AdConfigItem {
    public String configId;
    public String backupId;
}
