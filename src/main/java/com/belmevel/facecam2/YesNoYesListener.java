/*
 * Reports true to the yes or no dialog's observer when the positive button is clicked.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class YesNoYesListener implements DialogInterface.OnClickListener {
    final YesNoDialogFragment owner;

    YesNoYesListener(YesNoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.observer.onYesNoResult(true);
    }
}
