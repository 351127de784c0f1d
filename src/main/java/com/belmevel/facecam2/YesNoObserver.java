/*
 * Receives the answer from YesNoDialogFragment: true for yes, false for no or cancel.
 */
package com.belmevel.facecam2;

public interface YesNoObserver {
    void onYesNoResult(boolean yes);
}
