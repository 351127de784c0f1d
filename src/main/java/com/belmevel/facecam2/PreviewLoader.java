/*
 * Runs off the UI thread. It asks Capture.preview to write a scaled copy of the image at path into
 * the private preview file, then posts a PreviewUpdater to the UI thread.
 */
package com.belmevel.facecam2;

import android.util.DisplayMetrics;

import com.belmevel.lib.Capture;

class PreviewLoader implements Runnable {
    final AlbumActivity activity;
    final String path;
    final DisplayMetrics metrics;

    PreviewLoader(AlbumActivity activity, String path, DisplayMetrics metrics) {
        this.activity = activity;
        this.path = path;
        this.metrics = metrics;
    }

    @Override
    public void run() {
        String preview = MediaFiles.getPreviewPath(activity);
        // The bound is the larger screen side; on a 1080x1920 display maxSize is 1920.
        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        Capture.preview(path, preview, maxSize);
        activity.runOnUiThread(new PreviewUpdater(this));
    }
}
