/*
 * The UI-thread step after PreviewLoader: it rebuilds the same preview path and passes both the
 * original path and the preview path to openSaved.
 */
package com.belmevel.facecam2;

class PreviewUpdater implements Runnable {
    final PreviewLoader task;

    PreviewUpdater(PreviewLoader task) {
        this.task = task;
    }

    @Override
    public void run() {
        String preview = MediaFiles.getPreviewPath(task.activity);
        task.activity.openSaved(task.path, preview);
    }
}
