/*
 * CameraPreview calls this after each preview frame has been passed to Capture.frame.
 */
package com.belmevel.facecam2;

public interface FrameListener {
    void onFrameAvailable();
}
