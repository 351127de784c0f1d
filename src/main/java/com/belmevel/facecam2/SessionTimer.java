/*
 * A process-wide singleton holding an active flag and a start time, used to decide whether three
 * minutes have passed.
 */
package com.belmevel.facecam2;

public class SessionTimer {
    private static SessionTimer instance = null;

    private boolean active;
    private long startTime;

    private SessionTimer() {}

    public static SessionTimer getInstance() {
        // Created lazily on the first call.
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public void setStartTime(long value) {
        startTime = value;
    }

    public void setActive(boolean value) {
        active = value;
    }

    public boolean isClockValid() {
        return System.currentTimeMillis() >= 0;
    }

    public boolean isActive() {
        return active;
    }

    // Three minutes since the start time
    public boolean isExpired() {
        // The limit is 180000 ms. startTime defaults to 0, so until it is set any clock value of
        // 180000 or more counts as expired.
        return System.currentTimeMillis() - startTime >= 1000 * 60 * 3;
    }
}
