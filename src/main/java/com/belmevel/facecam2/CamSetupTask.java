/*
 * Restarts the activity's camera when run, releasing the current one before starting a new one.
 */
package com.belmevel.facecam2;

class CamSetupTask implements Runnable {

    final CamActivity activity;

    public void run() {
        this.activity.releaseCamera();
        this.activity.startCamera();
    }

    CamSetupTask(CamActivity activity) {
        this.activity = activity;
    }
}
