/*
 * Loads one micro thumbnail from the MediaStore for a row in the background and sets it on the
 * row's image view. This happens only when the row still shows the position the task was started
 * for. The position check runs both before the query and again on the UI thread.
 */
package com.belmevel.facecam2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {
    private int position;
    private AlbumViewHolder holder;
    final AlbumAdapter adapter;

    public ThumbnailLoadTask(AlbumAdapter adapter, AlbumViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    protected Bitmap loadThumbnail(Void... params) {
        // Skip if the view was recycled for another position
        if (holder.position != position) {
            return null;
        }

        Context context = adapter.context;
        // A small thumbnail, looked up by the image id stored in the holder.
        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(),
                holder.imageId, MediaStore.Images.Thumbnails.MICRO_KIND, null);
    }

    protected void onThumbnailLoaded(Bitmap result) {
        // The row may have been rebound while loading. For example, a task for position 5 whose
        // row now shows 12 drops its bitmap.
        if (result != null && holder.position == position) {
            holder.thumb.setImageBitmap(result);
        }
    }

    @Override
    protected Bitmap doInBackground(Void[] params) {
        return loadThumbnail(params);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        onThumbnailLoaded(result);
    }
}
