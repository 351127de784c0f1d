/*
 * Keeps one shared instance, created on the first getInstance call, whose package-private fields
 * other classes in the package fill and read directly.
 */
package com.belmevel.facecam2;

/**
 * GL limits read once per process by CaptureRenderer; lazily created single instance.
 */
public class GlInfo {
    private static GlInfo instance = null;

    boolean initialized;
    String vendor;
    String renderer;
    int maxTextureSize;
    int maxTextureUnits;

    private GlInfo() {}

    public static GlInfo getInstance() {
        if (instance == null) {
            instance = new GlInfo();
        }
        return instance;
    }
}
