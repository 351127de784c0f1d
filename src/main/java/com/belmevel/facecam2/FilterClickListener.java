/*
 * Makes the clicked view the only selected filter item and reads its Integer tag as the new mode,
 * which is passed to Capture.setImage. Mode 0 shows the face hint and any other mode clears it.
 */
package com.belmevel.facecam2;

import android.view.View;

import com.belmevel.lib.Capture;

class FilterClickListener implements View.OnClickListener {

    final CamActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.selectedMenuItem != null) {
            activity.selectedMenuItem.setSelected(false);
        }
        v.setSelected(true);
        activity.selectedMenuItem = v;
        // Each filter view's tag must be an Integer, or this cast throws.
        activity.mode = (Integer) v.getTag();
        if (activity.mode == 0) {
            activity.showFaceHint();
        } else {
            activity.clearHint();
        }
        Capture.setImage(activity.mode);
    }

    FilterClickListener(CamActivity activity) {
        this.activity = activity;
    }
}
