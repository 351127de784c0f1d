/*
 * Sends action code 1 to the rating dialog's observer; it is wired to the positive OK button.
 */
package com.belmevel.facecam2;

import android.content.DialogInterface;

class RateOkListener implements DialogInterface.OnClickListener {
    final RateDialogFragment owner;

    RateOkListener(RateDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.observer.onRateAction(1);
    }
}
