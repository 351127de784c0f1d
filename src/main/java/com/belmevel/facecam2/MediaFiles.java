/*
 * Builds the public album folder path and the private preview file path. It also deletes an image
 * both from disk and from the MediaStore images table.
 */
package com.belmevel.facecam2;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.topapp.face_swap_for_snapchat.R;

import java.io.File;

public class MediaFiles {

    static String getAlbumPath() {
        CamApplication app = CamApplication.getInstance();
        Resources res = app.getResources();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The album path is the public Pictures directory plus "/" and the app_name string, such
        // as Pictures/AppName.
        return String.format("%s/%s", pictures.getAbsolutePath(), res.getString(R.string.app_name));
    }

    static String getPreviewPath(Context context) {
        File workDir = context.getDir("work", Context.MODE_PRIVATE);
        // The file name is fixed, so each new preview overwrites the previous one in the app's
        // private work directory.
        return String.format("%s/%s", workDir.getAbsolutePath(), "preview.jpg");
    }

    static void deleteImageFile(Context context, String path) {
        File file = new File(path);
        file.delete();
        try {
            String[] columns = {MediaStore.Images.Media._ID};
            // Finds the MediaStore row whose DATA column equals the path, so the gallery index
            // drops the file that was just deleted.
            Cursor cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
            if (cursor != null) {
                // A row is removed only when exactly one row matches; with zero or several matches
                // the index is left as it is.
                if (cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    int id = cursor.getInt(index);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    context.getContentResolver().delete(uri, null, null);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Resolver errors are logged and swallowed, so the file deletion above still stands.
            Log.e("Util", "Delete from media", e);
        }
    }
}
