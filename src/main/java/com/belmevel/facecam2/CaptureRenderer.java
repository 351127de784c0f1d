/*
 * Acts as the GLSurfaceView renderer that hands drawing to Capture. On the first surface change it
 * also records GL vendor, renderer and texture limits into the shared GlInfo. It then passes the
 * new surface size to Capture. onDrawFrame simply calls Capture.draw.
 */
package com.belmevel.facecam2;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.belmevel.lib.Capture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class CaptureRenderer implements GLSurfaceView.Renderer {
    int width, height;

    @Override
    public void onDrawFrame(GL10 gl) {
        Capture.draw();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The GL queries must run on the GL thread with a current context, which holds inside this
        // callback. The initialized flag limits them to the first surface change of the process.
        GlInfo info = GlInfo.getInstance();
        if (!info.initialized) {
            // Slot 0 receives the maximum texture size and slot 1 the number of texture image
            // units.
            int[] params = new int[2];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, params, 0);
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, params, 1);
            info.vendor = GLES20.glGetString(GLES20.GL_VENDOR);
            info.renderer = GLES20.glGetString(GLES20.GL_RENDERER);
            info.maxTextureSize = params[0];
            info.maxTextureUnits = params[1];
            info.initialized = true;
        }
        this.width = width;
        this.height = height;
        // Capture gets every size change, not only the first, so its viewport follows rotations
        // and resizes.
        Capture.surface(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
