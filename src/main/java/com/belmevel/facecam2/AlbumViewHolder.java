/*
 * Per-row state kept in a view tag; position is volatile because thumbnail tasks read it from a
 * background thread.
 */
package com.belmevel.facecam2;

import android.widget.ImageView;

class AlbumViewHolder {
    final AlbumAdapter adapter;
    ImageView thumb;
    int imageId;
    volatile int position;

    AlbumViewHolder(AlbumAdapter adapter) {
        this.adapter = adapter;
    }
}
