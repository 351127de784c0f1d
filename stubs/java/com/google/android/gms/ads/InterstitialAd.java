// Stand-in for Google Play Services' interstitial ad. Nothing is fetched: loading reports
// onAdLoaded (or onAdFailedToLoad with no ad unit id) through the main looper after the call,
// and show() reports onAdOpened then onAdClosed the same way.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    final Handler handler = new Handler(Looper.getMainLooper());
    String adUnitId;
    AdListener listener = new AdListener() {};
    boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(() -> {
            // With no ad unit id this reports a failed load, while the library's InterstitialAd
            // throws IllegalStateException from loadAd.
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdFailedToLoad(0);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        handler.post(() -> {
            listener.onAdOpened();
            listener.onAdClosed();
        });
    }
}
