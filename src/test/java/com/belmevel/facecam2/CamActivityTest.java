/*
 * Drives the camera screen from the state Host.start leaves: front camera open, preview surface
 * supplied and the start screen passed. The tests feed synthetic frames, touches and focus
 * callbacks through Host, then check face counting, the filter menu, camera switching, the
 * shoot-focus-save flow, refusals, camera errors, the rate prompt, interstitial timing and
 * analytics. The helpers read the visible message text, click a menu item by index, search logged
 * Tracker hits for a label, and list the album folder.
 */
package com.belmevel.facecam2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.topapp.face_swap_for_snapchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CamActivityTest {
    CamActivity cam;

    @Before
    public void startApp() {
        // Every test starts from a freshly launched app, because Host.start resets the cameras,
        // the media store and the session singletons first.
        cam = (CamActivity) Host.start();
    }

    String message() {
        TextView message = cam.findViewById(R.id.message);
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    void tapMenu(int index) {
        ((ViewGroup) cam.findViewById(R.id.menu)).getChildAt(index).performClick();
    }

    boolean tracked(String label) {
        // Tracker.send logs each hit's field map, whose text contains label=<value>, so a
        // substring match finds the event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            if (item.msg.contains("label=" + label)) {
                return true;
            }
        }
        return false;
    }

    String[] albumFiles() {
        String[] files = new File(MediaFiles.getAlbumPath()).list();
        // File.list returns null while the album folder does not exist yet, which is the case
        // before any photo is saved.
        return files == null ? new String[0] : files;
    }

    @Test
    public void cameraScreenTracksFacesFromFrames() {
        assertEquals(cam.frontCameraId, cam.cameraId);
        assertTrue(cam.preview.isReady());
        assertEquals(cam.previewBufferSize, cam.preview.bufferSize);
        assertEquals(cam.previewContainer.getLayoutParams().width, cam.previewContainer.getLayoutParams().height);
        assertEquals(View.VISIBLE, cam.bannerAd.getVisibility());

        // In mode 0 the hint tracks the face count: the zero-face message at first, the one-face
        // message after a frame with one square, and no message once two are seen.
        tapMenu(0);
        assertEquals(cam.getString(R.string.msg_cam_0face), message());
        Host.frame(cam, 1);
        assertEquals(1, cam.faceCount);
        assertEquals(cam.getString(R.string.msg_cam_1face), message());
        Host.frame(cam, 2);
        assertEquals(2, cam.faceCount);
        assertEquals("", message());
    }

    @Test
    public void filterMenuSelectsOneItem() {
        ViewGroup menu = cam.findViewById(R.id.menu);
        assertEquals(3, menu.getChildCount());
        // Item 1 is selected at start, and selecting another item clears the others.
        assertTrue(menu.getChildAt(1).isSelected());

        tapMenu(0);
        assertEquals(0, cam.mode);
        assertTrue(menu.getChildAt(0).isSelected());
        assertFalse(menu.getChildAt(1).isSelected());
        assertEquals(cam.getString(R.string.msg_cam_0face), message());

        tapMenu(2);
        assertEquals(2, cam.mode);
        assertFalse(menu.getChildAt(0).isSelected());
        assertEquals("", message());
    }

    @Test
    public void switchCameraSwapsFrontAndBack() {
        Camera front = cam.camera;
        cam.switchCamButton.performClick();
        // Runs whatever the click posted to the main looper before the camera ids are checked.
        Host.idle();
        assertEquals(cam.backCameraId, cam.cameraId);
        assertEquals(cam.backCameraId, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
        assertTrue(shadowOf(cam.camera).isPreviewing());

        cam.switchCamButton.performClick();
        Host.idle();
        assertEquals(cam.frontCameraId, ShadowCamera.getLastOpenedCameraId());

        // A second activity switched to the back camera is expected to keep that choice across
        // recreate, as after a rotation.
        ActivityController<CamActivity> rotated = Robolectric.buildActivity(CamActivity.class).setup();
        rotated.get().switchCamButton.performClick();
        Host.idle();
        assertEquals(cam.backCameraId, rotated.recreate().get().cameraId);

        ShadowCamera.clearCameraInfo();
        // With only a back camera registered, the switch button is hidden and that camera is still
        // opened.
        Host.addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        CamActivity single = Robolectric.buildActivity(CamActivity.class).setup().get();
        assertEquals(View.GONE, single.switchCamButton.getVisibility());
        assertNotNull(single.camera);
    }

    @Test
    public void shootFocusesSavesAndOpensSavedScreen() {
        Host.frame(cam, 1);
        Host.touch(cam.shootButton);
        // A touch on shoot only shows the focus indicator and requests autofocus; the save waits
        // for the focus callback and then the next frame.
        assertEquals(View.VISIBLE, cam.focusView.getVisibility());
        assertTrue(shadowOf(cam.camera).hasRequestedAutoFocus());

        Host.focus(cam);
        DialogFragment progress = (DialogFragment) cam.getFragmentManager().findFragmentByTag("dlgProgress");
        // Back on the progress dialog is expected not to cancel the capture.
        progress.getDialog().onBackPressed();
        assertTrue(progress.getDialog().isShowing());
        // This frame, taken after focus, completes the shot: the progress dialog goes away and
        // capturing clears.
        Host.frame(cam, 1);
        assertNull(cam.getFragmentManager().findFragmentByTag("dlgProgress"));
        assertFalse(cam.capturing);

        Intent saved = shadowOf(cam).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        String photo = saved.getStringExtra("fullPath");
        assertTrue(new File(photo).length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo));
        assertEquals(MediaFiles.getPreviewPath(cam), saved.getStringExtra("previewPath"));
        assertTrue(new File(saved.getStringExtra("previewPath")).length() > 0);
    }

    @Test
    public void shootRefusesTooFewFacesAndChangedFaces() {
        // In mode 0 a single face is refused with the need-two hint, and no autofocus is
        // requested.
        tapMenu(0);
        Host.frame(cam, 1);
        Host.touch(cam.shootButton);
        assertEquals(cam.getString(R.string.msg_shot_need2),
                ((TextView) cam.findViewById(R.id.hint)).getText().toString());
        assertFalse(cam.capturing);
        assertFalse(shadowOf(cam.camera).hasRequestedAutoFocus());

        // In mode 1 the shot starts with one face counted, but the frame after focus shows two, so
        // nothing is saved, the error dialog shows and detect_2_1 is logged.
        tapMenu(1);
        Host.touch(cam.shootButton);
        Host.focus(cam);
        Host.frame(cam, 2);
        assertEquals(0, albumFiles().length);
        assertNotNull(cam.getFragmentManager().findFragmentByTag("dlgError"));
        assertTrue(tracked("detect_2_1"));
        assertNull(shadowOf(cam).getNextStartedActivity());
    }

    @Test
    public void cameraErrorsRestartPreviewOrShowDialog() {
        Host.frame(cam, 1);
        Host.touch(cam.shootButton);
        Host.focus(cam);
        Camera broken = cam.camera;
        // A server-died error during a capture ends it with a toast; once the looper runs, the
        // broken camera is released and a new one previews.
        cam.onError(Camera.CAMERA_ERROR_SERVER_DIED, broken);
        assertEquals(cam.getString(R.string.msg_save_error), ShadowToast.getTextOfLatestToast());
        assertFalse(cam.capturing);
        Host.idle();
        assertTrue(shadowOf(broken).isReleased());
        assertTrue(shadowOf(cam.camera).isPreviewing());

        ShadowCamera.clearCameraInfo();
        // With no cameras registered the screen opens none and shows the error dialog.
        CamActivity none = Robolectric.buildActivity(CamActivity.class).setup().get();
        assertNull(none.camera);
        assertNotNull(none.getFragmentManager().findFragmentByTag("dlgError"));
    }

    @Test
    public void ratePromptOnEveryTwentiethStart() {
        assertFalse(cam.rateShown);
        // Records sessions from cam's launchCount up to 19, so the next start is the twentieth;
        // with a count of 1, for example, the loop records 18.
        for (int i = cam.launchCount; i < 19; i++) {
            cam.settings.recordSession();
        }
        CamActivity twentieth = Robolectric.buildActivity(CamActivity.class).setup().get();
        assertTrue(twentieth.rateShown);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // Negative leaves rating not done, so the prompt can come back; positive and neutral both
        // mark it done, and positive also opens the store link.
        rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(cam.settings.isRatingDone());
        assertTrue(tracked("rate_no"));

        RateDialogFragment.showRateDialog(twentieth);
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(cam.settings.isRatingDone());
        Intent store = shadowOf(twentieth).getNextStartedActivity();
        assertEquals(twentieth.getString(R.string.market_url), store.getDataString());
        assertTrue(tracked("rate_yes"));

        cam.settings.setRatingDone(false);
        RateDialogFragment.showRateDialog(twentieth);
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Host.idle();
        assertTrue(cam.settings.isRatingDone());
        assertTrue(tracked("rate_never"));
    }

    @Test
    public void interstitialAfterSavedScreenOnceThreeMinutesPassed() {
        ActivityController<CamActivity> controller = Robolectric.buildActivity(CamActivity.class).setup();
        CamActivity screen = controller.get();
        InterstitialAd loaded = screen.interstitialAd;
        assertTrue(loaded.isLoaded());
        // Pausing and then opening the saved screen starts the session timer. Backdating its start
        // by 180000 ms, three minutes, makes the resume show an interstitial, stop the timer and
        // load a fresh ad.
        controller.pause();
        String none = new File(screen.getFilesDir(), "none.jpg").getPath();
        Robolectric.buildActivity(SavedActivity.class, new Intent().putExtra("fullPath", none).putExtra("previewPath", none)).setup();
        assertTrue(SessionTimer.getInstance().isActive());
        SessionTimer.getInstance().setStartTime(System.currentTimeMillis() - 1000 * 60 * 3);

        controller.resume();
        Host.idle();
        assertFalse(SessionTimer.getInstance().isActive());
        assertFalse(SessionTimer.getInstance().isExpired());
        assertNotSame(loaded, screen.interstitialAd);
        assertTrue(screen.interstitialAd.isLoaded());
    }

    @Test
    public void analyticsEventsReachTracker() {
        // The application callback with these arguments is expected to log a hit labelled
        // save:3:-1.
        CamApplication.getInstance().callback(2, 3, -1, null, null);
        Host.idle();
        assertTrue(tracked("save:3:-1"));
        cam.onError(Camera.CAMERA_ERROR_UNKNOWN, cam.camera);
        assertTrue(tracked("err_cam_on_error"));
    }
}
