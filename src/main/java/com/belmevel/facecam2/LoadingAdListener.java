/*
 * Handles load-and-show requests by passing load success (true) or failure (false) to
 * onInterstitialState and the close to onInterstitialClosed. Unlike InterstitialListener, it
 * neither clears interstitialAd on failure nor reloads after a close.
 */
package com.belmevel.facecam2;

import com.google.android.gms.ads.AdListener;

class LoadingAdListener extends AdListener {

    final BaseActivity activity;

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        activity.onInterstitialState(true);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.onInterstitialState(false);
    }

    @Override
    public void onAdClosed() {
        activity.onInterstitialClosed();
    }

    @Override
    public void onAdLeftApplication() {
    }

    LoadingAdListener(BaseActivity activity) {
        this.activity = activity;
    }
}
