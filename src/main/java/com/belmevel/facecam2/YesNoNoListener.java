/*
 * Reports false to the yes or no dialog's observer when the negative button is clicked.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class YesNoNoListener implements DialogInterface.OnClickListener {
    final YesNoDialogFragment owner;

    YesNoNoListener(YesNoDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.observer.onYesNoResult(false);
    }
}
