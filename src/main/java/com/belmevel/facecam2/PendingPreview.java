/*
 * Holds the camera, buffer size and preview size that CameraPreview keeps when asked to open
 * before its surface texture exists.
 */
package com.belmevel.facecam2;

import android.hardware.Camera;

class PendingPreview {
    final CameraPreview owner;
    Camera camera;
    Camera.Size previewSize;
    int bufferSize;

    PendingPreview(CameraPreview owner) {
        this.owner = owner;
    }

}
