/*
 * Gives the app's activities shared behaviour for analytics, dialogs and ads. onCreate takes the
 * settings and analytics tracker from the CamApplication singleton, and onStart and onStop report
 * the activity to Google Analytics. Interstitial loading and showing are gated by the SessionTimer
 * singleton. An ad is loaded only when the clock is valid and the ad unit string is non-empty, and
 * it is shown only once the session has expired. One of two listeners is chosen per load: one
 * reloads after each close, the other forwards the load result and the close to empty hooks that
 * subclasses can override.
 */
package com.belmevel.facecam2;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.topapp.face_swap_for_snapchat.R;

public class BaseActivity extends Activity {
    /**
     * Filled in onCreate from the application and null before it.
     */
    UserPrefs settings;

    /**
     * Set in onCreate; sendEvent dereferences it, so trackButton, trackError and sendEvent must
     * not run before onCreate.
     */
    Tracker tracker;

    /**
     * Looked up lazily by loadBannerAd and destroyed and cleared in onDestroy.
     */
    AdView bannerAd;

    /**
     * Null means no load has been requested yet, or the last load failed; each loadInterstitial
     * call replaces it with a fresh instance.
     */
    InterstitialAd interstitialAd;

    /**
     * Listener for background loads: it clears interstitialAd on failure and requests the next ad
     * when one closes.
     */
    AdListener interstitialListener = new InterstitialListener(this);

    /**
     * Listener for load-and-show requests: it forwards the load result and the close to the
     * activity's hooks.
     */
    AdListener loadedListener = new LoadingAdListener(this);

    /**
     * Only starts a load and never shows the ad; showWhenLoaded just picks the listener. Any
     * exception is logged, tracked as "load_interstitial" and leaves interstitialAd null, so the
     * next showInterstitialIfReady call requests again.
     */
    private void loadInterstitial(boolean showWhenLoaded) {
        // An empty ad unit string turns interstitials off entirely.
        if (SessionTimer.getInstance().isClockValid()
                && getResources().getString(R.string.ad_i).length() != 0) {
            try {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.ad_i));
                interstitialAd.setAdListener(showWhenLoaded ? loadedListener : interstitialListener);
                interstitialAd.loadAd(buildAdRequest().build());
            } catch (Exception e) {
                Log.e("BaseActivity", "Cannot load interstitial", e);
                trackError("load_interstitial");
                interstitialAd = null;
            }
        }
    }

    /**
     * Shared by the banner and the interstitial, so the emulator and the listed device ids get
     * test ads from both.
     */
    private AdRequest.Builder buildAdRequest() {
        return new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("2375D2062EBBA62DD86269346496A95E")
                .addTestDevice("C33C0382A836A6B98160BE2122D8B57D")
                .addTestDevice("048FD55AA5A13BAFECBAE33DB3531A07")
                .addTestDevice("AC7B959B29CB9F91EAE13D3B46E1071B")
                .addTestDevice("CC349F722BEAC06192B8066F5EA911F0")
                .addTestDevice("0A9955540EAD8697E9B8CB641DBBEC69")
                .addTestDevice("D867077C6EC1283702BD8B0DBB1BD69B")
                .addTestDevice("974BF5B945987E0D34E0122D67C9BDAD")
                .addTestDevice("2ECA1615446458DE4AC6E09C0D6CB38F");
    }

    public void trackButton(String button) {
        sendEvent("button", button);
    }

    /**
     * The tag lets dismissDialog find the dialog later, and DismissListener passes it back to
     * onDialogDismissed.
     */
    void showMessage(String tag, int message) {
        MessageDialog m = MessageDialog.create(getString(message));
        m.show(getFragmentManager(), tag);
    }

    public void trackError(String error) {
        sendEvent("error", error);
    }


    /**
     * The hit category is always "ui". For example, trackError("load_banner") sends ui / error /
     * load_banner.
     */
    public void sendEvent(String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("ui")
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public void dismissDialog(String tag) {
        Fragment f = getFragmentManager().findFragmentByTag(tag);
        // Does nothing when no fragment has this tag; the cast assumes any fragment with the tag
        // is a DialogFragment.
        if (f != null) {
            ((DialogFragment) f).dismiss();
        }
    }

    /**
     * Hook that LoadingAdListener calls with true when the ad loads and false when it fails.
     */
    public void onInterstitialState(boolean loaded) {
    }

    void showToast(int message) {
        // Uses the application context, so the toast is not bound to this activity's window.
        Toast.makeText(getApplicationContext(), getResources().getText(message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Hook that DismissListener calls with the dismissed dialog's tag.
     */
    void onDialogDismissed(String tag) {
    }

    /**
     * Returns true only when an ad was actually shown. If the ad is missing, it starts a
     * background load and returns false; if the ad is still loading, it returns false without a
     * new request. For example, force=false with the timer inactive returns false and does
     * nothing.
     */
    public boolean showInterstitialIfReady(boolean force) {
        boolean shown = false;
        if (SessionTimer.getInstance().isClockValid() &&
                (force || SessionTimer.getInstance().isActive())) {
            if (SessionTimer.getInstance().isExpired()) {
                if (this.interstitialAd == null) {
                    this.requestInterstitial();
                } else if (this.interstitialAd.isLoaded()) {
                    this.interstitialAd.show();
                    // Restarting the timer from now begins a new wait, and marking it inactive
                    // blocks non-forced calls until markInterstitialShown is called.
                    SessionTimer.getInstance().setStartTime(System.currentTimeMillis());
                    SessionTimer.getInstance().setActive(false);
                    shown = true;
                }
            }
        }
        return shown;
    }

    /**
     * Hook run after the framework has handled a configuration change.
     */
    void onConfigChanged() {
    }

    /**
     * Hook that LoadingAdListener calls when a load-and-show ad closes.
     */
    public void onInterstitialClosed() {
    }

    public void requestInterstitial() {
        // Background load; the ad appears later only through showInterstitialIfReady.
        this.loadInterstitial(false);
    }

    public void requestInterstitialAndShow() {
        // Showing after the load is left to an override of onInterstitialState.
        this.loadInterstitial(true);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        this.onConfigChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CamApplication application = CamApplication.getInstance();
        this.settings = application.getSettings();
        this.tracker = application.getTracker();
    }

    @Override
    protected void onDestroy() {
        // Frees the banner before the activity is torn down; exceptions are swallowed so
        // super.onDestroy still runs.
        try {
            if (bannerAd != null) {
                bannerAd.destroy();
                bannerAd = null;
            }
        } catch (Exception ignored) {
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    /**
     * Sets the timer active again, which re-enables non-forced showInterstitialIfReady calls.
     */
    public void markInterstitialShown() {
        SessionTimer.getInstance().setActive(true);
    }

    public boolean tryShowInterstitial() {
        // Non-forced, so it shows an ad only while the timer is active.
        return this.showInterstitialIfReady(false);
    }

    /**
     * Runs its body once per activity while bannerAd is set. If the layout has no ad_view, the
     * field stays null and later calls look it up again. A failed load is logged and tracked as
     * "load_banner", but the field stays set, so it is not retried.
     */
    public void loadBannerAd() {
        if (bannerAd == null) {
            bannerAd = findViewById(R.id.ad_view);
            if (bannerAd != null) {
                bannerAd.setVisibility(View.VISIBLE);
                try {
                    bannerAd.loadAd(buildAdRequest().build());
                } catch (Exception e) {
                    Log.e("BaseActivity", "Cannot load banner", e);
                    trackError("load_banner");
                }
            }
        }
    }
}
