// The host's part under Robolectric, which stands in for the device: a front and a back camera,
// launching what the app asks for, the preview's surface, camera frames and the focus callback.
// Shared by the start example and the tests.
package com.belmevel.facecam2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.belmevel.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

public class Host {

    /**
     * Gives the device a front camera (id 0), a back camera (id 1) and its media store. Each run
     * is a new process, so the singletons that Robolectric doesn't reset (the session timer, the
     * broadcast manager) go too.
     */
    public static void device() {
        ReflectionHelpers.setStaticField(SessionTimer.class, "instance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
        // As on a device, the public folders (Pictures) lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        addCamera(1, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
    }

    static void addCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
    }

    /** Starts the app from its launcher and returns the screen it hands over to. */
    public static Activity start() {
        device();
        return next(launch(StartActivity.class, null));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        if (activity instanceof CamActivity) {
            CameraPreview preview = ((CamActivity) activity).preview;
            // On a device the TextureView calls this listener itself once its surface exists;
            // Robolectric creates no surface, so the listener is called here with a fixed 320 by
            // 320 size.
            preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 320);
        }
        return activity;
    }

    /** Launches the activity that the given one asked for last, or returns null. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while the app's background work goes on, until done, for 10 s at most. */
    public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    /** Installs an app of Instagram's package that takes shared JPEGs. */
    public static void installInstagram() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.instagram.android";
        info.activityInfo.name = "com.instagram.android.Share";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/jpeg"), info);
    }

    /**
     * Hands the open camera's preview callback one NV21 frame: dark, with the given number of
     * light squares across its middle, as faces would be.
     */
    public static void frame(CamActivity activity, int faces) {
        Camera.Size size = activity.camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, 0, size.width * size.height, (byte) 16);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        int side = size.height / 4;
        for (int face = 0; face < faces; face++) {
            int left = (2 * face + 1) * size.width / (2 * faces) - side / 2;
            for (int y = (size.height - side) / 2; y < (size.height + side) / 2; y++) {
                Arrays.fill(frame, y * size.width + left, y * size.width + left + side, (byte) 235);
            }
        }
        // A device camera keeps delivering frames while it previews; here a frame arrives only
        // when a test calls this.
        shadowOf(activity.camera).invokePreviewCallback(frame);
        idle();
    }

    /** A finger put on the view and lifted. */
    public static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    /** Ends the autofocus that the camera screen asked for. */
    public static void focus(CamActivity activity) {
        // A device camera reports focus once the lens settles; here focus always succeeds, and
        // only when a test calls this.
        shadowOf(activity.camera).invokeAutoFocusCallback(true, activity.camera);
        idle();
    }
}
