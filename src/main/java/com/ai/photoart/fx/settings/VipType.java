/*
 * Integer VIP tier constants; SettingsManager treats TYPE_NONE as having no VIP.
 */
package com.ai.photoart.fx.settings;

public @interface VipType {

    int TYPE_NONE = 0;
    //Basic
    int TYPE_BASIC = 2;
    //Premium
    int TYPE_PREMIUM = 3;
}
