/*
 * Shows the camera preview on a TextureView and sends each preview frame, with its size and
 * orientation flags, to Capture. openPreview may be called before the surface texture exists. In
 * that case the request is kept in a PendingPreview and run from onSurfaceTextureAvailable. Frames
 * arrive through a callback that uses two reusable byte buffers, and each frame is reported to the
 * FrameListener.
 */
package com.belmevel.facecam2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.TextureView;

import com.belmevel.lib.Capture;

import java.util.ArrayList;
import java.util.List;

class CameraPreview extends TextureView implements Camera.PreviewCallback, TextureView.SurfaceTextureListener {
    /**
     * Non-null only while a preview request waits for the surface texture.
     */
    PendingPreview pending;
    Camera camera;
    SurfaceTexture surfaceTexture;
    Camera.Size previewSize;
    /**
     * The two byte arrays registered with the camera as callback buffers, each bufferSize bytes
     * long.
     */
    List buffers;
    int bufferSize;
    int rotation;
    boolean mirrored;
    boolean flipped;

    FrameListener frameListener;

    public CameraPreview(Context context, FrameListener listener) {
        super(context);
        frameListener = listener;
        setSurfaceTextureListener(this);
    }

    void releaseBuffers() {
        if (buffers != null) {
            buffers.clear();
            buffers = null;
        }
        bufferSize = 0;
    }

    void setCaptureRotation(int value) {
        rotation = value;
    }

    /**
     * A null camera stops any running preview and frees the buffers. Otherwise the request is
     * applied now, or deferred if there is no surface yet. Any earlier pending request is always
     * dropped first.
     */
    void openPreview(Camera camera, int bufferSize, Camera.Size previewSize) {
        pending = null;
        if (camera == null) {
            if (this.camera != null) {
                this.camera.stopPreview();
            }
            this.camera = null;
            releaseBuffers();
        } else if (surfaceTexture == null) {
            // Surface not ready yet; configure once it becomes available
            pending = new PendingPreview(this);
            pending.camera = camera;
            pending.bufferSize = bufferSize;
            pending.previewSize = previewSize;
        } else {
            configurePreview(camera, bufferSize, previewSize);
        }
    }

    void setMirrored(boolean value) {
        mirrored = value;
    }

    void stopPreview() {
        openPreview(null, 0, null);
    }

    void configurePreview(Camera camera, int bufferSize, Camera.Size previewSize) {
        this.camera = camera;
        this.previewSize = previewSize;

        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.setPreviewCallbackWithBuffer(this);

            // Buffers are reallocated only when the requested size differs from the current one.
            // For example, a first call with size 0 after releaseBuffers always allocates.
            if (this.bufferSize != bufferSize) {
                releaseBuffers();
                this.bufferSize = bufferSize;
                buffers = new ArrayList(2);
                // Two buffers let the camera fill one while the other is still being processed in
                // onPreviewFrame.
                for (int i = 0; i < 2; i++) {
                    byte[] buffer = new byte[this.bufferSize];
                    buffers.add(buffer);
                }
                for (int i = 0; i < 2; i++) {
                    byte[] buffer = (byte[]) buffers.get(i);
                    camera.addCallbackBuffer(buffer);
                }
            }

            camera.startPreview();
        } catch (Exception e) {
            Log.e("Preview", "Configure preview", e);
        }
    }

    void setFlipped(boolean value) {
        flipped = value;
    }

    /**
     * True only once both a surface and a camera are in place, meaning configurePreview has run.
     */
    boolean isReady() {
        return surfaceTexture != null && camera != null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Capture.frame(data, previewSize.width, previewSize.height, rotation, mirrored, flipped);
        // The buffer goes back to the camera after Capture has used it. Without this the camera
        // runs out of buffers and stops delivering frames.
        camera.addCallbackBuffer(data);

        frameListener.onFrameAvailable();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // Runs a deferred openPreview now that the texture it needs exists.
        if (pending != null) {
            configurePreview(pending.camera, pending.bufferSize, pending.previewSize);
            pending = null;
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The camera is stopped before the texture reference is dropped, so it never renders into
        // a destroyed surface.
        stopPreview();
        surfaceTexture = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
