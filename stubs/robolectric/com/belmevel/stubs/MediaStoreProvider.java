// Stand-in for Android's media store and media scanner, system parts that Robolectric lacks (its
// own fake renames files as it indexes them). It indexes the image files under external storage
// (path, id, date added, mime type) in an SQLite table: whenever it is queried, files that are new
// are added, as the scanner would; a row goes when its image is deleted through the provider. It
// answers the media store calls the app makes: query, delete of one image, getType
// and openFile of one image (which thumbnails are decoded from).
package com.belmevel.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Images.Media;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " date_added INTEGER, mime_type TEXT)");
        return true;
    }

    /** As the media scanner does: image files not yet indexed are added. */
    void scan() {
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            ContentValues values = new ContentValues();
            values.put(Media.DATA, file.getAbsolutePath());
            values.put(Media.DATE_ADDED, file.lastModified() / 1000);
            values.put(Media.MIME_TYPE, name.endsWith(".png") ? "image/png" : "image/jpeg");
            db.insertWithOnConflict("images", null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
    }

    static void collect(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName().toLowerCase();
            if (child.isDirectory()) {
                collect(child, files);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                files.add(child);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        scan();
        // The uri is ignored, so an item uri still returns every image, unlike Android's media
        // store, which returns just that one.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    String column(Uri uri, String column) {
        try (Cursor row = db.query("images", new String[] {column}, "_id = ?",
                new String[] {Long.toString(ContentUris.parseId(uri))}, null, null, null)) {
            return row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return column(uri, Media.MIME_TYPE);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        String path = column(uri, Media.DATA);
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        // Opens read-only whatever the mode, unlike the media store, which also grants write
        // access.
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Ignores the selection and deletes only the row, unlike the media store, which also
        // deletes the image file.
        return db.delete("images", "_id = ?", new String[] {Long.toString(ContentUris.parseId(uri))});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }
}
