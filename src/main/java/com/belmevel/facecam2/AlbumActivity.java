/*
 * Shows the album's JPEG images in a grid and opens a tapped one on the saved-photo screen. Each
 * resume calls setLoading(true) and starts an AlbumLoadTask. While loading is true, taps are
 * ignored. A tap treats the grid item id as a media id, resolves it to a file path through
 * getImagePath, and hands the path to a PreviewLoader on a new thread. queryImageIds lists
 * matching media ids newest first. openSaved passes the full and preview paths to SavedActivity as
 * extras.
 */
package com.belmevel.facecam2;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.topapp.face_swap_for_snapchat.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    String albumDir = MediaFiles.getAlbumPath();
    
    GridView gridView;
    ProgressBar progressBar;
    /**
     * Starts true, so taps made before the first load finishes are dropped.
     */
    boolean loading = true;
    AlbumAdapter adapter;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album);
        gridView = findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        progressBar = findViewById(R.id.progress);
        adapter = new AlbumAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // The album is reloaded on every resume, not only on create, so returning from another
        // screen starts a fresh load.
        setLoading(true);
        new AlbumLoadTask(this).execute();
    }

    /**
     * Looks up the DATA column (the file path) for one media id. Returns null and logs when the
     * query fails or the id does not match exactly one row.
     */
    String getImagePath(int mediaId) {
        String [] projection = { MediaStore.Images.Media.DATA };
        String selection = String.format("%s = ?", MediaStore.Images.Media._ID);
        String [] selectionArgs = { Integer.toString(mediaId) };
        String path = null;

        Cursor result = getContentResolver().query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        );
        if (result == null) 
           Log.e("Album", "ContentResolver.query failed");
        else {
           if (result.getCount() == 1 && result.moveToFirst())
              path = result.getString(result.getColumnIndex(MediaStore.Images.Media.DATA));
            // The cursor is closed before the null check, so it is released whether or not a path
            // was found.
            result.close();
            if (path == null)
               Log.e("Album", String.format("Image %d not found", mediaId));
        }
        
        return path;
    }
    
    void setLoading(boolean busy) {
        loading = busy;
        progressBar.setVisibility(busy ? View.VISIBLE : View.GONE);
    }
    
    void openSaved(String path, String previewPath) {
        Intent intent = new Intent(this, SavedActivity.class);
        Bundle extras = new Bundle();
        extras.putString("fullPath", path);
        extras.putString("previewPath", previewPath);
        intent.putExtras(extras);
        startActivity(intent);
    }
    
    /**
     * Code 1 shows the empty-album text and code 2 shows the read-error text. Any other value,
     * such as 0, hides and clears the message.
     */
    void showMessage(int messageType) {
        TextView message = findViewById(R.id.message);
        
        switch (messageType) {
        case 1: // album is empty
            message.setText(getResources().getString(R.string.msg_album_empty));
            message.setVisibility(View.VISIBLE);
            break;
        case 2: // album could not be read
            message.setText(getResources().getString(R.string.msg_album_error));
            message.setVisibility(View.VISIBLE);
            break;
        default:
            message.setVisibility(View.GONE);
            message.setText("");
        }
    }
    
    // AlbumActivity implements AdapterView.OnItemClickListener
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Taps are ignored while a load or a preview is in progress. setLoading(true) below also
        // blocks further taps until loading is cleared.
        if (!loading) {
            String imagePath = getImagePath((int)id);
            if (imagePath != null) {
                DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
                setLoading(true);
                new Thread(new PreviewLoader(this, imagePath, displaymetrics)).start();
            }
        }
    }
    
    /**
     * Returns null if the query fails, or an empty list if nothing matches.
     */
    List queryImageIds() {
        ArrayList ids = null;
        // SQL LIKE
        String selection = String.format("%s like ?", MediaStore.Images.Media.DATA);
        // The doubled %% yields a literal %. For an album path "/a/b" the pattern is "/a/b%.jpg",
        // which matches any path under that prefix ending in .jpg, including subfolders.
        String [] selectionArgs = { String.format("%s%%.jpg", MediaFiles.getAlbumPath()) };
        String order = String.format("%s DESC", MediaStore.Images.Media.DATE_ADDED);

        Cursor result = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                selection,
                selectionArgs,
                order
        );
        
        if (result != null) {
            ids = new ArrayList(result.getCount());
            while (result.moveToNext())
               ids.add(result.getInt(result.getColumnIndex(MediaStore.Images.Media._ID)));
            result.close();
        }
        
        return ids;
    }    
        
}
