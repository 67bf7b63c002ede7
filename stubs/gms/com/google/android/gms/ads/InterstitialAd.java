// Stand-in for Google Mobile Ads' interstitial, which can't be had here: loadAd reports the ad
// loaded at once and show reports it closed at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) { }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    public void loadAd(AdRequest request) {
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() { return loaded; }

    public void show() {
        loaded = false;
        listener.onAdClosed();
    }
}
