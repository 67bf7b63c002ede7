// Stand-in for Google Mobile Ads' rewarded video listener, which can't be had here.
package com.google.android.gms.ads.reward;

/**
 * The real interface also declares onRewarded and other callbacks.
 */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdClosed();
}
