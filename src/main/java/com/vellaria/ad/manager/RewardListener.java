/*
 * Callback interface with a single completion notification that takes no arguments.
 */
package com.vellaria.ad.manager;

public interface RewardListener {
    void onComplete();
}
