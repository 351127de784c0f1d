/*
 * Checks the album screen reached from the camera screen: photos listed newest first with
 * thumbnails, a tap opening the saved screen with a scaled preview, and a message when the store
 * cannot be read or holds nothing. openAlbum clicks the album button, launches the requested
 * activity through Host.next and waits until loading clears, so every later check sees the
 * finished listing. message returns the message text only while it is visible, and otherwise an
 * empty string.
 */
package com.belmevel.facecam2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.topapp.face_swap_for_snapchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    static AlbumActivity openAlbum(CamActivity cam) throws InterruptedException {
        cam.albumButton.performClick();
        AlbumActivity album = (AlbumActivity) Host.next(cam);
        assertTrue(Host.idleUntil(() -> !album.loading));
        return album;
    }

    static String message(AlbumActivity album) {
        TextView message = album.findViewById(R.id.message);
        return message.getVisibility() == View.VISIBLE ? message.getText().toString() : "";
    }

    @Test
    public void albumShowsPhotosNewestFirstWithThumbnails() throws Exception {
        CamActivity cam = (CamActivity) Host.start();
        File older = new File(MediaFiles.getAlbumPath(), "older.jpg");
        older.getParentFile().mkdirs();
        // The image is 1000 by 500, twice as wide as it is tall, so the preview checked below is
        // expected to be the longer screen side by half of it.
        ImageIO.write(new BufferedImage(1000, 500, BufferedImage.TYPE_INT_RGB), "jpg", older);
        // Dated a minute back, so the photo shot below, written now, sorts ahead of it.
        older.setLastModified(System.currentTimeMillis() - 60000);
        Host.frame(cam, 1);
        Host.touch(cam.shootButton);
        Host.focus(cam);
        Host.frame(cam, 1);
        // Reading the saved-screen intent also consumes it, so Host.next inside openAlbum gets the
        // album intent rather than this one.
        String photo = shadowOf(cam).getNextStartedActivity().getStringExtra("fullPath");

        AlbumActivity album = openAlbum(cam);
        assertEquals(View.GONE, album.progressBar.getVisibility());
        assertEquals("", message(album));
        assertEquals(2, album.adapter.getCount());
        assertEquals(photo, album.getImagePath((int) album.adapter.getItemId(0)));
        assertEquals(older.getPath(), album.getImagePath((int) album.adapter.getItemId(1)));
        GridView grid = album.findViewById(R.id.grid);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.album_thumb);
        // The thumbnail is not set at once, so this polls through idleUntil until the first cell's
        // bitmap exists.
        assertTrue(Host.idleUntil(() -> ((BitmapDrawable) thumb.getDrawable()).getBitmap() != null));

        // A tap makes a preview no larger than the longer screen side and opens it.
        grid.performItemClick(grid.getChildAt(1), 1, album.adapter.getItemId(1));
        assertTrue(Host.idleUntil(() -> shadowOf(album).peekNextStartedActivity() != null));
        Intent saved = shadowOf(album).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), saved.getComponent().getClassName());
        assertEquals(older.getPath(), saved.getStringExtra("fullPath"));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved.getStringExtra("previewPath"), size);
        int longer = Math.max(album.getResources().getDisplayMetrics().widthPixels,
                album.getResources().getDisplayMetrics().heightPixels);
        // For example, with a longer side of 800 pixels the 1000 by 500 photo is expected to come
        // out at 800 by 400.
        assertEquals(longer, size.outWidth);
        assertEquals(longer / 2, size.outHeight);
    }

    @Test
    public void albumUnreadableOrEmptyShowsMessage() throws Exception {
        // Leaves the media authority with no provider, so this album cannot read a listing and is
        // expected to show the error message.
        ShadowContentResolver.registerProviderInternal("media", null);
        AlbumActivity unreadable = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        assertTrue(Host.idleUntil(() -> !unreadable.loading));
        assertEquals(unreadable.getString(R.string.msg_album_error), message(unreadable));

        // Host.start runs device() again, which registers the media store anew, so this album
        // reads an empty store.
        AlbumActivity album = openAlbum((CamActivity) Host.start());
        assertEquals(album.getString(R.string.msg_album_empty), message(album));
    }
}
