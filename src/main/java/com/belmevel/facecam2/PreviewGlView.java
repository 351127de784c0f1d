/*
 * Sets up a GLSurfaceView for OpenGL ES 2 with an 8-bit RGBA config, no depth or stencil buffers
 * and a translucent surface. It draws only when a render is requested.
 */
package com.belmevel.facecam2;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

class PreviewGlView extends GLSurfaceView {

    public PreviewGlView(Context context, CaptureRenderer renderer) {
        super(context);
        setEGLContextClientVersion(2);
        setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        setRenderer(renderer);
        // setRenderMode must come after setRenderer, and the version and config calls must come
        // before it.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

}
