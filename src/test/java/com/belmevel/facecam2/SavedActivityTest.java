/*
 * Checks the screen shown after a shot. Each test first shoots one photo through the camera screen
 * and launches the saved screen it asked for. mediaRows counts media store rows whose data column
 * equals the photo's path. answerDelete taps delete and then the given button of the question
 * dialog, idling the looper after each step so the dialog and its result are in place.
 */
package com.belmevel.facecam2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.topapp.face_swap_for_snapchat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SavedActivityTest {
    SavedActivity saved;

    @Before
    public void shootPhoto() {
        CamActivity cam = (CamActivity) Host.start();
        Host.frame(cam, 1);
        Host.touch(cam.shootButton);
        Host.focus(cam);
        Host.frame(cam, 1);
        saved = (SavedActivity) Host.next(cam);
    }

    int mediaRows() {
        try (Cursor rows = saved.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.DATA + " = ?", new String[] {saved.fullPath}, null)) {
            return rows.getCount();
        }
    }

    void answerDelete(int button) {
        saved.findViewById(R.id.delete).performClick();
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void savedScreenShowsSharesAndDeletes() {
        BitmapDrawable preview = (BitmapDrawable) ((ImageView) saved.findViewById(R.id.image)).getDrawable();
        assertNotNull(preview.getBitmap());

        saved.findViewById(R.id.share_instagram).performClick();
        // With no app for that package taking JPEG shares, the button only shows a toast; once one
        // is installed it starts a chooser whose inner intent targets that package.
        assertEquals(saved.getString(R.string.no_instgram), ShadowToast.getTextOfLatestToast());
        Host.installInstagram();
        saved.findViewById(R.id.share_instagram).performClick();
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", share.getPackage());

        saved.findViewById(R.id.share_any).performClick();
        share = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(saved.fullPath)), share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The shot is in the media store once. Declining delete keeps the file, the row and the
        // screen; confirming removes the file and the row and finishes the screen.
        assertEquals(1, mediaRows());
        answerDelete(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(saved.fullPath).exists());
        assertEquals(1, mediaRows());
        assertFalse(saved.isFinishing());

        answerDelete(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(saved.fullPath).exists());
        assertEquals(0, mediaRows());
        assertTrue(saved.isFinishing());
    }

    @Test
    public void deleteQuestionOutlivesRecreation() {
        // A second screen built on the same intent can be recreated through its controller; the
        // delete question is expected to show again after recreation and still delete when
        // confirmed.
        ActivityController<SavedActivity> controller = Robolectric.buildActivity(SavedActivity.class, saved.getIntent()).setup();
        saved = controller.get();
        saved.findViewById(R.id.delete).performClick();
        Host.idle();
        saved = controller.recreate().get();
        Host.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(new File(saved.fullPath).exists());
    }
}
