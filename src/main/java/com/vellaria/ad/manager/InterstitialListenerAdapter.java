/*
 * Gives every InterstitialListener callback an empty body, so subclasses override only the events
 * they need.
 */
package com.vellaria.ad.manager;

/**
 * InterstitialListener 的适配器
 */
public abstract class InterstitialListenerAdapter implements InterstitialListener{
    @Override
    public void onInterstitialAdLoaded(){}

    @Override
    public void onAdLoadFailed(){}

    @Override
    public void onAdShown(){}

    @Override
    public void onAdClicked(){}

    @Override
    public void onAdDismissed(){}
}
