/*
 * When the positive button is pressed, passes the MessageDialog's fragment tag to the activity's
 * onDialogDismissed, so the activity knows which dialog closed.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final MessageDialog dialog;

    final BaseActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        this.activity.onDialogDismissed(this.dialog.getTag());
    }

    DismissListener(MessageDialog dialog, BaseActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }
}
