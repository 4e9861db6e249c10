package com.vellaria.ad.manager;

/**
 * 激励视频广告广告执行的回调
 */
public interface InterstitialListener {
    /**
     * 当前激励视频加载完成执行的回调
     */
    void onInterstitialAdLoaded();

    /**
     * 当前激励视频预加载失败执行的回调
     */
    void onAdLoadFailed();

    /**
     * 激励视频显示执行的回调
     */
    void onAdShown();

    /**
     * 激励视频点击执行的回调
     */
    void onAdClicked();

    /**
     * 激励视频关闭执行的回调
     */
    void onAdDismissed();
}
