// The device's part: like a device, opening a camera that the device doesn't have fails.
// Robolectric's own camera shadow opens any id.
package com.belmevel.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
    @Implementation
    protected static Camera open(int cameraId) {
        if (cameraId < 0 || cameraId >= getNumberOfCameras()) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return ShadowCamera.open(cameraId);
    }
}
