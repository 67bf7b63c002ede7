// Stand-in for Google Mobile Ads' rewarded video, which can't be had here: loadAd reports the ad
// loaded at once and show reports it closed at once.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) { listener.onRewardedVideoAdLoaded(); }

    public void show() { listener.onRewardedVideoAdClosed(); }
}
