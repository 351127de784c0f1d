/*
 * Runs the startup screen. It handles the consent choice and then either opens the camera screen
 * directly or first shows an interstitial. It waits for the interstitial with a spinning image,
 * and launchCamera always finishes this activity.
 */
package com.belmevel.facecam2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.topapp.face_swap_for_snapchat.R;

public class StartActivity extends BaseActivity implements ConsentObserver {
    /**
     * True between onResume and onPause; used to drop ad results that arrive while the screen is
     * hidden.
     */
    boolean resumed;

    @Override
    public void onConsentChoice(int choice) {
        // Choice 1 grants consent and continues, 2 closes the app screen, 3 opens the privacy
        // policy URL.
        switch (choice) {
            case 1:
                settings.setConsent(true);
                continueStart();
                break;
            case 2:
                finish();
                break;
            case 3:
                String url = getResources().getString(R.string.url_privacy);
                Intent privacyPolicy = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(privacyPolicy);
                break;
        }
    }

    @Override
    public void onInterstitialState(boolean isReady) {
        // If the ad state arrives while paused, the activity just finishes instead of launching
        // anything.
        if (!resumed) {
            finish();
        } else if (isReady) {
            hideSpinner();
            showInterstitialIfReady(true);
        } else {
            launchCamera();
        }
    }

    void continueStart() {
        SessionTimer timer = SessionTimer.getInstance();
        // Within three minutes of the timer's start time the interstitial is skipped.
        if (!timer.isExpired()) {
            launchCamera();
            return;
        }
        showSpinner();
        requestInterstitialAndShow();
    }

    @Override
    public void onInterstitialClosed() {
        launchCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);
        // Consent is stored as granted before the check, so the check passes and startup continues
        // from here.
        settings.setConsent(true);
        if (settings.hasConsent()) {
            continueStart();
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (!settings.hasConsent()) {
            // Only EU users see the consent dialog; everyone else has consent granted
            // automatically.
            if (GeoHelper.isEuCountry(this)) {
                ConsentDialog.showConsentDialog(this);
            } else {
                settings.setConsent(true);
                continueStart();
            }
        }
    }

    void launchCamera() {
        startActivity(new Intent(this, CamActivity.class));
        // Finishing means back from the camera screen does not return here.
        finish();
    }

    void showSpinner() {
        // Spins the start image about its centre, one full turn per second, without end.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        ImageView view = findViewById(R.id.start_image);
        view.startAnimation(anim);
    }

    void hideSpinner() {
        ImageView view = findViewById(R.id.start_image);
        view.setAnimation(null);
    }

}
