/*
 * Declares static JNI entry points into the native Capture library; the Java class keeps no state,
 * so every behavior shown here lives in native code.
 */
package com.belmevel.lib;

public class Capture
{
    /**
     * Runs once when the class initializes, so the first call to any method below loads both
     * libraries, and a library that cannot be found throws UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("gnustl_shared");
        System.loadLibrary("Capture");
    }

    // SDK Support...
    public static native void create   (Object context, Object assets, String albumPath, String workPath);
    public static native void surface  (int width, int height);
    public static native void camera   (int facing);
    public static native void frame    (byte[] array, int width, int height, int orientation, boolean mirror, boolean flip);
    public static native void resume   ();
    public static native void draw     ();
    public static native void pause    ();

    // SDK Advanced...
    public static native void preview  (String imagePath, String previewPath, int maxSize);
    public static native void setImage (int mode);
    public static native void save     (String imagePath, String previewPath);

};
