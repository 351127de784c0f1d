/*
 * Drives the background interstitial cycle. A failed load clears the activity's interstitialAd, so
 * the next showInterstitialIfReady call requests again, and closing an ad requests the next one at
 * once.
 */
package com.belmevel.facecam2;

import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {

    final BaseActivity activity;

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdClosed() {
        activity.requestInterstitial();
    }

    @Override
    public void onAdLeftApplication() {
    }

    InterstitialListener(BaseActivity activity) {
        this.activity = activity;
    }
}
