/*
 * Checks the launcher screen on a fresh device each time: a normal start, a start stopped after
 * create, a failed ad load, and the consent dialog's buttons and cancel. choose shows the consent
 * dialog on the given start screen, then presses the given button, or cancels the dialog when
 * passed 0, idling the looper after each step.
 */
package com.belmevel.facecam2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.topapp.face_swap_for_snapchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void newProcess() {
        Host.device();
    }

    @Test
    public void startShowsInterstitialThenOpensCamera() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A normal start is expected to hold consent already, leave the session timer unexpired,
        // finish, and hand over to the camera screen.
        assertTrue(start.settings.hasConsent());
        assertFalse(SessionTimer.getInstance().isExpired());
        assertTrue(start.isFinishing());
        assertTrue(Host.next(start) instanceof CamActivity);
    }

    @Test
    public void lateResultOnlyFinishesAndFailedLoadOpensCameraAtOnce() {
        // Created but never resumed, the screen is expected only to finish when the ad result
        // arrives, and to start nothing.
        StartActivity paused = Robolectric.buildActivity(StartActivity.class).create().get();
        Host.idle();
        assertTrue(paused.isFinishing());
        assertNull(shadowOf(paused).getNextStartedActivity());

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Clears the camera intent of the normal start, so the intent read after the failed load
        // is a new one.
        shadowOf(start).getNextStartedActivity();
        start.loadedListener.onAdFailedToLoad(0);
        assertEquals(CamActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    void choose(StartActivity start, int button) {
        ConsentDialog.showConsentDialog(start);
        Host.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (button == 0) {
            dialog.cancel();
        } else {
            dialog.getButton(button).performClick();
        }
        Host.idle();
    }

    @Test
    public void consentDialogChoices() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(start).getNextStartedActivity();
        // With consent cleared, positive grants it and goes on to the camera screen; neutral opens
        // the privacy URL; negative and cancel both finish.
        start.settings.setConsent(false);
        choose(start, DialogInterface.BUTTON_POSITIVE);
        assertTrue(start.settings.hasConsent());
        assertEquals(CamActivity.class.getName(),
                shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(start).getNextStartedActivity();
        choose(start, DialogInterface.BUTTON_NEUTRAL);
        Intent privacy = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(start.getString(R.string.url_privacy), privacy.getDataString());

        choose(start, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(start.isFinishing());

        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        choose(start, 0);
        assertTrue(start.isFinishing());
    }
}
