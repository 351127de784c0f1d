/*
 * Receives the rating dialog choice as a code: 1 for OK, 2 for not now, 3 for never.
 */
package com.belmevel.facecam2;

public interface RateObserver {
    void onRateAction(int action);
}
